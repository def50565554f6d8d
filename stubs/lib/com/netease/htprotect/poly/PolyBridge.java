package com.netease.htprotect.poly;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the protection SDK's native bridge, which cannot be had: it keeps and prints what
 * reaches it.
 */
public class PolyBridge {
 /** What reached acd, in order. */
 public static final List<String> acdCalls = new ArrayList<>();
 /** What reached wli, in order. */
 public static final List<String> wliCalls = new ArrayList<>();

 public static synchronized void acd(String s) {
  acdCalls.add(s);
  System.out.println("PolyBridge.acd: " + s);
 }

 public static synchronized void wli(String s) {
  wliCalls.add(s);
  System.out.println("PolyBridge.wli: " + s);
 }
}
