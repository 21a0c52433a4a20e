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
        assertTrue(Host.idleUntil(() -> activity.recyclerView.getChildCount() == 6));
        TextView first = activity.recyclerView.getChildAt(0).findViewById(R.id.sayfa_adi);
        assertEquals("Categories", first.getText().toString());

        activity.recyclerView.getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Host.BACKEND + "kategory.json", next.getStringExtra("url"));
        assertEquals("list", next.getStringExtra("cat_id"));
        assertEquals("Categories", next.getStringExtra("title"));
    }
}
