/*
 * Tests touch collection and reporting. TouchReporter.init starts one thread named YDHandler, and
 * touches on a window reach it. ReportHandler drops a touch that follows another within 100 ms and
 * a report that follows another within 1 s, while gaps of 2.1 s always pass. Five reports go
 * joined to PolyBridge's acd, and after a 60 s advance all touches go to its wli. TouchRecorder is
 * a shared singleton, so reset restores it and clears the PolyBridge call lists before each test.
 */
package com.netease.htprotect.touch;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.netease.htprotect.poly.PolyBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The touch package is instrumented so that its System.currentTimeMillis() follows Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.netease.htprotect.touch")
public class TouchReporterTest {
 private final TouchRecorder recorder = TouchRecorder.getInstance();

 @Before
 public void reset() {
  PolyBridge.acdCalls.clear();
  PolyBridge.wliCalls.clear();
  recorder.init(RuntimeEnvironment.getApplication());
  // take() empties whatever an earlier test recorded.
  recorder.take();
  recorder.collectEnabled = true;
  recorder.handler = null;
 }

 /**
  * Moves Robolectric's clock forward and runs the main-looper tasks that fall due in that span.
  */
 private static void advance(long millis) {
  shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
 }

 @Test
 public void initOnceThenTouchesReachBridgeAndTimeoutLogs() {
  // A null context is refused; a second init succeeds but starts no second thread, as the single
  // YDHandler looper shows.
  assertFalse(TouchReporter.init(null));
  assertTrue(TouchReporter.init(RuntimeEnvironment.getApplication()));
  assertTrue(TouchReporter.init(RuntimeEnvironment.getApplication()));
  List<Looper> yd = new ArrayList<>();
  for (Looper l : ShadowLooper.getAllLoopers()) {
   if ("YDHandler".equals(l.getThread().getName())) {
    yd.add(l);
   }
  }
  assertEquals(1, yd.size());
  View decor = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
  List<String> touches = new ArrayList<>();
  for (int i = 1; i <= 6; i++) {
   advance(2100);
   long t = SystemClock.uptimeMillis();
   decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, i, 2 * i, 0));
   // Each expected entry is x, y and time, with floats: i = 3 gives 3.0,6.0 followed by the clock
   // value.
   touches.add((float) i + "," + (float) (2 * i) + "," + ShadowSystem.currentTimeMillis());
   // The touch is handled on the YDHandler looper, which runs only when it is idled here.
   shadowOf(yd.get(0)).idle();
  }
  // Only the first five touches reached acd, joined by commas; the sixth stays queued.
  assertEquals(Collections.singletonList(String.join(",", touches.subList(0, 5))), PolyBridge.acdCalls);
  advance(60000);
  shadowOf(yd.get(0)).idle();
  // After 60 s more, the wli log holds all six touches, joined by semicolons.
  assertEquals(Collections.singletonList("touches: " + String.join(";", touches)), PolyBridge.wliCalls);
 }

 @Test
 public void handlerKeepsOneTouchPer200msOneReportPer2sAndHandsOnFive() {
  TouchReporter.ReportHandler h = new TouchReporter.ReportHandler(Looper.getMainLooper());
  // The touch sent 100 ms after the first is dropped and the one 300 ms later is kept, leaving two
  // entries.
  for (long gap : new long[]{2100, 100, 300}) {
   advance(gap);
   h.obtainMessage(TouchReporter.MSG_TOUCH, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)).sendToTarget();
   advance(0);
  }
  assertEquals(2, recorder.take().split(";").length);

  for (String s : new String[]{"a", "b", "c", "d", "e", "f", "g"}) {
   advance("b".equals(s) ? 1000 : 2100);
   h.obtainMessage(TouchReporter.MSG_REPORT, s).sendToTarget();
   advance(0);
  }
  // b came 1 s after a; g found the queue full: the five are joined and handed on, g is dropped.
  assertEquals(Collections.singletonList("a,c,d,e,f"), PolyBridge.acdCalls);
 }
}
