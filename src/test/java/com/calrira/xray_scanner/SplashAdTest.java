/*
 * Checks that the manifest's launcher activity is SplashAd and, by moving the paused main looper's
 * clock by hand, that it starts nothing within 2.9 seconds, then starts Start_Main_Activity
 * exactly once and finishes by 4.9 seconds.
 */
package com.calrira.xray_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void launcherSplashOpensStartScreenOnceAfterItsAdFails() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashAd.class.getName(), launch.getComponent().getClassName());
        SplashAd splash = Robolectric.buildActivity(SplashAd.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(splash);

        // idleFor advances the looper clock and runs every task due by then, so delayed posts run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadow.getNextStartedActivity());

        // Two more seconds brings the total to 4.9; the null from the second read below proves
        // only one start happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Start_Main_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
