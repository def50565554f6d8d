import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.netease.htprotect.poly.PolyBridge;
import com.netease.htprotect.touch.TouchReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example: an app initialises TouchReporter, then an activity is touched seven times, 2.1 s apart
 * (each a down and an up at once), and what reached the bridge is printed. The touch package is
 * instrumented so that its System.currentTimeMillis() follows Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.netease.htprotect.touch")
public class TouchExample {
 @Test
 public void run() {
  System.out.println("init: " + TouchReporter.init(RuntimeEnvironment.getApplication()));
  Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  Looper yd = null;
  for (Looper l : ShadowLooper.getAllLoopers()) {
   if ("YDHandler".equals(l.getThread().getName())) {
    yd = l;
   }
  }
  View decor = activity.getWindow().getDecorView();
  for (int i = 1; i <= 7; i++) {
   shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
   long t = SystemClock.uptimeMillis();
   System.out.println("touch " + i + " at (" + 10 * i + ", " + 20 * i + ")");
   decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10 * i, 20 * i, 0));
   decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 * i, 20 * i, 0));
   shadowOf(yd).idle();
  }
  // One minute after init, TimeoutTask hands the collected touches on as a log line.
  shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
  shadowOf(yd).idle();
  System.out.println("bridge received: acd " + PolyBridge.acdCalls + ", wli " + PolyBridge.wliCalls);
 }
}
