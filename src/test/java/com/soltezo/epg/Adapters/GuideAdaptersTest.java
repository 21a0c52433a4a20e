/*
 * A Robolectric test that builds one guide row and checks which screen a tap on the row's
 * card_view starts, for both RusListAdapter and TrDaily_Adapter. Host.start runs first so
 * Picasso's provider is set up and the local backend can answer the logo and page urls.
 */
package com.soltezo.epg.Adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.soltezo.epg.Host;
import com.soltezo.epg.Models.Gunluk;
import com.soltezo.epg.R;
import com.soltezo.epg.guide.DailyChnActivity;
import com.soltezo.epg.guide.RusChnActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideAdaptersTest {
    @Test
    public void rusAndDailyRowsOpenTheirScreens() {
        Host.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Gunluk> rows = new ArrayList<>(Arrays.asList(
                new Gunluk("Russia", Host.BACKEND + "img/logo.png", Host.BACKEND + "pages/guide_ru.html", "admob", "p", "b", "i", "")));

        assertEquals(RusChnActivity.class.getName(), open(activity, new RusListAdapter(activity, rows)).getComponent().getClassName());
        Intent daily = open(activity, new TrDaily_Adapter(activity, rows));
        assertEquals(DailyChnActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("Russia", daily.getStringExtra("title"));
        assertEquals(Host.BACKEND + "pages/guide_ru.html", daily.getStringExtra("url"));
        // The row's seventh constructor argument comes back as "inter_unit_id", so the daily
        // adapter passes it along in the intent.
        assertEquals("i", daily.getStringExtra("inter_unit_id"));
    }

    private static Intent open(Activity activity, BaseAdapter adapter) {
        // Inflates row 0 into a throwaway FrameLayout parent and clicks its card, which runs the
        // adapter's own listener.
        adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.card_view).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees a new start. It
        // gives null if the click started nothing, and getComponent on that result would then
        // throw.
        return shadowOf(activity).getNextStartedActivity();
    }
}
