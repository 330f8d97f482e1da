/*
 * Times the splash screen on Robolectric's main looper. The clock is read before setup, so the
 * time setup itself takes counts toward the 3500 ms. Nothing has started at 3499 ms, and one more
 * millisecond starts StartActivity and finishes the splash.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void opensStartActivityAfterTheSplashTime() {
        long start = SystemClock.uptimeMillis();
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowActivity splash = shadowOf(activity);

        // Showing the screen takes a frame of the 3500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 3499 - SystemClock.uptimeMillis()));
        assertNull(splash.getNextStartedActivity());
        // A single extra millisecond reaches the delay exactly, which pins it at 3500 ms and not
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(StartActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
        // Back from the start screen leaves the app instead of returning to the splash.
        assertTrue(activity.isFinishing());
    }
}
