/*
 * Checks that Front_Back_Activity still works when no ad is served under Robolectric. Its empty
 * native-ad slot must be hidden, it must hold a Unity banner, and it must move on after an
 * interstitial that had nothing to show.
 */
package com.calrira.xray_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ads.AdUtils;

import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen's ads go through AdUtils, and with no ad served the screen goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    @Test
    public void failedAdsHideTheNativeContainerAndLeaveTheScreenWorking() {
        Front_Back_Activity screen = Robolectric.buildActivity(Front_Back_Activity.class).setup().get();
        View nativeContainer = screen.findViewById(R.id.native_ad_container);
        // Runs the main-thread tasks queued so far, so the native ad's load has failed before the
        // GONE check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, nativeContainer.getVisibility());
        assertTrue(((ViewGroup) screen.findViewById(R.id.banner_container)).getChildAt(0) instanceof BannerView);

        // No interstitial has been loaded here, so nothing shows; the screen must neither finish
        // nor start another activity until btn_next is tapped.
        AdUtils.showInterstitial(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(Upper_Under_Portion.class.getName(), StepsTest.started(screen));
    }
}
