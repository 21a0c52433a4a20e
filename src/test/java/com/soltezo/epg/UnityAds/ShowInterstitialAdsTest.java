/*
 * Checks that once ShowInterstitialAds is paused, stopped and destroyed nothing else holds it, by
 * watching a WeakReference to it clear.
 */
package com.soltezo.epg.UnityAds;

import static org.junit.Assert.assertTrue;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShowInterstitialAdsTest {
    @Test
    public void aDestroyedScreenIsNotKeptByTheAdService() throws Exception {
        ActivityController<ShowInterstitialAds> controller = Robolectric.buildActivity(ShowInterstitialAds.class).setup();
        WeakReference<ShowInterstitialAds> screen = new WeakReference<>(controller.get());
        controller.pause().stop().destroy();
        // Dropping the controller removes the test's own strong path to the activity.
        controller = null;
        // System.gc() is only a request, so it is repeated up to twenty times, 50 ms apart, and
        // the loop stops early once the reference clears.
        for (int i = 0; i < 20 && screen.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertTrue(screen.get() == null);
    }
}
