/*
 * Registered for the application's activities, it replaces each new activity's window callback
 * with a proxy. The proxy sends a copy of every dispatched touch to the handler as MSG_TOUCH, then
 * passes the call to the window's previous callback and returns that callback's result. Other
 * lifecycle events are ignored.
 */
package com.netease.htprotect.touch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * 把应用各 Activity 上的每个触摸事件（副本）作为 MSG_TOUCH 发给 ReportHandler
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
 private final Handler handler;

 public LifecycleCallbacks(Handler handler) {
  this.handler = handler;
 }

 /**
  * Wraps the window's callback: each touch it dispatches is copied to the handler, then passed on.
  */
 @Override
 public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  Window window = activity.getWindow();
  final Window.Callback callback = window.getCallback();
  window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
      new Class[]{Window.Callback.class}, (proxy, method, args) -> {
       if ("dispatchTouchEvent".equals(method.getName())) {
        // MotionEvent.obtain makes a copy because the framework may recycle the original after
        // dispatch; the message carries the copy to its handler.
        handler.obtainMessage(TouchReporter.MSG_TOUCH, MotionEvent.obtain((MotionEvent) args[0])).sendToTarget();
       }
       try {
        return method.invoke(callback, args);
       } catch (InvocationTargetException e) {
        // The callback's own exception is rethrown instead of the reflection wrapper, so callers
        // see the same exception they would see without the proxy.
        throw e.getCause();
       }
      }));
 }

 @Override
 public void onActivityStarted(Activity activity) {
 }

 @Override
 public void onActivityResumed(Activity activity) {
 }

 @Override
 public void onActivityPaused(Activity activity) {
 }

 @Override
 public void onActivityStopped(Activity activity) {
 }

 @Override
 public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
 }

 @Override
 public void onActivityDestroyed(Activity activity) {
 }
}
