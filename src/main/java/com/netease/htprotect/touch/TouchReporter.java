package com.netease.htprotect.touch;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.netease.htprotect.poly.PolyBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 负责采集用户触摸操作的位置和时间
 */
public class TouchReporter {
 public TouchReporter() {
 }

 public static final int MSG_TOUCH = 10001;
 public static final int MSG_REPORT = 10002;
 public static final int MSG_LOG = 10003;
 private static volatile boolean initialized = false;
 private static HandlerThread handlerThread = null;
 static volatile LifecycleCallbacks lifecycleCallbacks;
 static volatile boolean
     callbacksRegistered;
 static final Handler mainHandler = new Handler(Looper.getMainLooper());

 /**
  * 初始化触摸采集
  *
  * @param context 上下文
  * @return true:接口调用成功， false：接口调用失败
  */
 public synchronized static boolean init(Context context) {
  if (context == null) {
   return false;
  }
  if (initialized) {
   return true;
  }
  // Set before the setup below runs, so every later call returns true without setting up again.
  initialized = true;
  // Assumes the application context is an Application; any other type throws ClassCastException.
  Application application = (Application) context.getApplicationContext();
  TouchRecorder.getInstance().init(context);
  ReportHandler handler = null;
  synchronized (ReportHandler.class) {
   handlerThread = new HandlerThread("YDHandler");
   handlerThread.start();
   handler = new ReportHandler(handlerThread.getLooper());
  }
  Runnable r = new InitTask(handler, application);
  // InitTask always runs on the main thread: immediately when already there, otherwise posted.
  if (Looper.myLooper() == Looper.getMainLooper()) {
   r.run();
  } else {
   mainHandler.post(r);
  }
  scheduleTimeout(handler);

  return true;
 }

 private static void scheduleTimeout(final Handler h) {
  Runnable r = new TimeoutTask(h);
  // TimeoutTask runs on the main thread 60000 ms (one minute) after this call.
  mainHandler.postDelayed(r, 60000L);
 }

 private static boolean release(Context context) {
  if (context == null) {
   return false;
  }
  if (!initialized) {
   return false;
  }
  Application application = (Application) context.getApplicationContext();
  if (lifecycleCallbacks != null) {
   // Checked again under the class lock so that only one caller unregisters and stops the thread.
   synchronized (TouchReporter.class) {
    if (lifecycleCallbacks != null) {
     application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
     if (handlerThread != null) {
      // quitSafely lets messages that are already due finish before the looper stops.
      handlerThread.quitSafely();
      handlerThread = null;
     }
     return true;
    }
   }
  }
  return false;
 }

 /**
  * Messages are handled on its looper thread only, so its fields need no locking.
  */
 public static class ReportHandler extends Handler {
  private long lastTouchTime = 0;
  private long lastReportTime = 0;
  /**
   * Holds at most 5 pending reports.
   */
  private final ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<>(5);

  public ReportHandler(Looper looper) {
   super(looper);
  }

  /**
   * When the queue is full, the incoming item is not stored; the 5 buffered items are joined with
   * commas and passed to PolyBridge.acd instead.
   */
  private void enqueue(String item) {
   if (this.queue.remainingCapacity() > 0) {
    this.queue.offer(item);
    return;
   }
   // 队列已满时，取出全部缓存数据一并上报
   boolean drained = false;
   try {
    if (this.queue.size() > 0) {
     List<String> items = new ArrayList<>();
     int count = this.queue.drainTo(items);
     if (count <= 0) {
      return;
     }
     drained = true;
     if (items.size() > 0) {
      PolyBridge.acd(String.join(",", items));
     }
    }
   } catch (Exception ignored) {
   } finally {
    if (!drained) {
     this.queue.clear();
    }
   }
  }

  @Override
  public void handleMessage(Message msg) {
   if (msg == null) {
    return;
   }
   TouchRecorder recorder = TouchRecorder.getInstance();
   if (msg.what == TouchReporter.MSG_TOUCH) {
    // Needs the global switch plus at least one of collect or upload.
    if (!TouchRecorder.isEnabled()) {
     return;
    }
    if (!recorder.isCollectEnabled() && !recorder.isUploadEnabled()) {
     return;
    }
    try {
     Object o = msg.obj;
     if (o instanceof MotionEvent) {

      long currentTime = System.currentTimeMillis();
      // Keeps at most one touch per 200 ms and records it as "x,y,millis".
      if (currentTime - this.lastTouchTime > 200) {
       this.lastTouchTime = currentTime;
       MotionEvent mt = (MotionEvent) o;
       recorder.record(mt.getX() + "," + mt.getY() + "," + currentTime);
      }
     }
    } catch (Exception ignored) {
    }
   } else if (msg.what == TouchReporter.MSG_REPORT) {
    Object o = msg.obj;
    if (o instanceof String) {
     String s = (String) o;
     if (!TextUtils.isEmpty(s)) {
      long currentTime = System.currentTimeMillis();
      // Keeps at most one report per 2000 ms; others are dropped.
      if (currentTime - this.lastReportTime > 2000) {
       this.lastReportTime = currentTime;

       this.enqueue(s);
      }
     }
    }
   } else if (msg.what == TouchReporter.MSG_LOG) {
    try {
     Object o = msg.obj;
     if (o instanceof String) {
      String s = (String) o;
      if (!TextUtils.isEmpty(s)) {
       PolyBridge.wli(s);
      }
     }
    } catch (Exception ignored) {
    }
   }
  }

 }
}
