package com.netease.htprotect.touch;

import android.app.Application;

/**
 * 在主线程注册 LifecycleCallbacks，使应用各 Activity 的触摸到达 ReportHandler
 */
public class InitTask implements Runnable {
 private final TouchReporter.ReportHandler handler;
 private final Application application;

 public InitTask(TouchReporter.ReportHandler handler, Application application) {
  this.handler = handler;
  this.application = application;
 }

 @Override
 public void run() {
  TouchRecorder.getInstance().handler = handler;
  // Kept in TouchReporter so that release can unregister it.
  TouchReporter.lifecycleCallbacks = new LifecycleCallbacks(handler);
  application.registerActivityLifecycleCallbacks(TouchReporter.lifecycleCallbacks);
  TouchReporter.callbacksRegistered = true;
 }
}
