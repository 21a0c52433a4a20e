/*
 * Exercises AdControl's per-network daily limit, kept in the ADS shared preferences, and its
 * random choice between the two ad networks.
 */
package com.soltezo.epg.Libs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdControlTest {
    @Test
    public void dailyQuotaIsKeptPerNetworkAndRenewsNextDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdControl adControl = new AdControl(activity);
        // Each of the DAILY_QUOTA shows is first allowed and then counted. After the last one,
        // admob is refused while unity, with its own counter, is still allowed.
        for (int i = 0; i < AdControl.DAILY_QUOTA; i++) {
            assertTrue(adControl.canShowAds("admob"));
            adControl.AdShowed("admob");
        }
        assertFalse(adControl.canShowAds("admob"));
        assertTrue(adControl.canShowAds("unity"));

        // Overwriting admob_day with an earlier day stamp makes a new AdControl see a different
        // day and allow admob again. commit() writes synchronously, so the value is stored before
        // the new instance is built.
        activity.getSharedPreferences("ADS", Context.MODE_PRIVATE).edit().putString("admob_day", "20000101").commit();
        assertTrue(new AdControl(activity).canShowAds("admob"));
    }

    @Test
    public void mixPicksAnAdNetwork() {
        AdControl adControl = new AdControl(Robolectric.buildActivity(Activity.class).setup().get());
        // Twenty draws only check that every pick is one of the two names; they cannot show that
        // both get chosen.
        for (int i = 0; i < 20; i++)
            assertTrue(Arrays.asList("admob", "unity").contains(adControl.ActiveAd()));
    }
}
