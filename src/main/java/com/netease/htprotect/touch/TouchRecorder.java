package com.netease.htprotect.touch;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存 ReportHandler 记录的触摸，并持有它读取的开关
 */
public class TouchRecorder {
 private static final TouchRecorder instance = new TouchRecorder();
 private static volatile boolean enabled = false;
 volatile boolean collectEnabled = true;
 volatile boolean uploadEnabled = true;
 /**
  * The ReportHandler that uploaded touches go to as reports; set by InitTask.
  */
 volatile Handler handler;
 private final List<String> records = new ArrayList<>();

 public static TouchRecorder getInstance() {
  return instance;
 }

 public void init(Context context) {
  enabled = true;
 }

 public static boolean isEnabled() {
  return enabled;
 }

 public boolean isCollectEnabled() {
  return collectEnabled;
 }

 public boolean isUploadEnabled() {
  return uploadEnabled;
 }

 /**
  * Keeps the touch while collecting, and sends it on as a report (MSG_REPORT) while uploading.
  */
 public void record(String touch) {
  if (collectEnabled) {
   synchronized (records) {
    records.add(touch);
   }
  }
  Handler h = handler;
  if (uploadEnabled && h != null) {
   h.obtainMessage(TouchReporter.MSG_REPORT, touch).sendToTarget();
  }
 }

 /**
  * Ends collecting and returns the collected touches joined with ";".
  */
 String take() {
  collectEnabled = false;
  synchronized (records) {
   String s = TextUtils.join(";", records);
   records.clear();
   return s;
  }
 }
}
