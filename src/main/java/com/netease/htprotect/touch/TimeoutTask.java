/*
 * When run, it ends collection through TouchRecorder.take and sends the joined touches to the
 * handler as one MSG_LOG text, prefixed with "touches: ".
 */
package com.netease.htprotect.touch;

import android.os.Handler;

/**
 * 采集期结束时在主线程运行：把采集到的触摸作为一行日志（MSG_LOG）交给 ReportHandler
 */
public class TimeoutTask implements Runnable {
 private final Handler handler;

 public TimeoutTask(Handler handler) {
  this.handler = handler;
 }

 @Override
 public void run() {
  String touches = TouchRecorder.getInstance().take();
  handler.obtainMessage(TouchReporter.MSG_LOG, "touches: " + touches).sendToTarget();
 }
}
