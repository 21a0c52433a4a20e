/*
 * Loads the category list into SelectionActivity and checks the first entry's text. It then clicks
 * the second entry to confirm it opens KanalListActivity with that category's feed URL as cat_id
 * and its name as title.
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
public class SelectionActivityTest {
    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void listsTheCategoriesAndOpensOne() {
        Intent start = new Intent().putExtra("url", Host.BACKEND + "kategory.json").putExtra("cat_id", "list");
        SelectionActivity activity = Robolectric.buildActivity(SelectionActivity.class, start).setup().get();
        // Two categories are expected from kategory.json; the click below depends on child 1
        // existing.
        assertTrue(Host.idleUntil(() -> activity.listView.getChildCount() == 2));
        assertEquals("News", ((TextView) activity.listView.getChildAt(0)).getText().toString());

        // performItemClick passes position 1 and id 1 and goes through the list's item click
        // listener, as a real tap would.
        activity.listView.performItemClick(activity.listView.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KanalListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Host.BACKEND + "kanallar_sport.json", next.getStringExtra("cat_id"));
        assertEquals("Sport", next.getStringExtra("title"));
    }
}
