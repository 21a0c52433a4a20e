/*
 * Covers MainActivity's home list. Once its six rows load from the backend, clicking each card
 * must start the screen that row's action selects, and the test reads the started Intent back from
 * Robolectric's shadow. Row 0 opens SelectionActivity for the category list, row 1 a channel list,
 * row 2 a web page, row 3 the info screen with an email, and rows 4 and 5 market links. tap relies
 * on rows 0 to 5 all being attached children, which the wait for exactly six guarantees.
 */
package com.soltezo.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void showsHomeRowsAndOpensTheSelection() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows arrive asynchronously; reading child 0 before the count reaches six could hit an
        // empty list.
        assertTrue(Host.idleUntil(() -> activity.recyclerView.getChildCount() == 6));
        TextView first = activity.recyclerView.getChildAt(0).findViewById(R.id.sayfa_adi);
        assertEquals("Categories", first.getText().toString());

        activity.recyclerView.getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Host.BACKEND + "kategory.json", next.getStringExtra("url"));
        // cat_id carries the literal list here, whereas a channel row passes its feed URL under
        // cat_id.
        assertEquals("list", next.getStringExtra("cat_id"));
        assertEquals("Categories", next.getStringExtra("title"));
    }

    @Test
    public void eachActionCodeOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.idleUntil(() -> activity.recyclerView.getChildCount() == 6));

        Intent channels = tap(activity, 1);
        assertEquals(KanalListActivity.class.getName(), channels.getComponent().getClassName());
        assertEquals(Host.BACKEND + "kanallar_sport.json", channels.getStringExtra("cat_id"));
        Intent page = tap(activity, 2);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Host.BACKEND + "pages/notice.html", page.getStringExtra("url"));
        Intent info = tap(activity, 3);
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("info@example.com", info.getStringExtra("email"));
        // For rows 4 and 5 only the data URI is compared, since these intents are identified by
        // their market link rather than a component.
        assertEquals("market://details?id=com.soltezo.epg", tap(activity, 4).getDataString());
        assertEquals("market://details?id=com.example.guide", tap(activity, 5).getDataString());
    }

    private static Intent tap(MainActivity activity, int row) {
        // getNextStartedActivity also removes the intent from Robolectric's queue, so each tap
        // reads back only its own launch.
        activity.recyclerView.getChildAt(row).findViewById(R.id.card_view).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
