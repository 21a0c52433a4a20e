/*
 * Drives KanalListActivity against the news channel feed served under Host.BACKEND. It waits for
 * the RecyclerView to fill, reads each row's sayfa_adi title, then clicks rows and inspects the
 * Intent that Robolectric records as the next started activity. Row 0 must open OnePlayer with the
 * resolved stream, the backend as referer, the position as a string and the whole feed as Gson
 * JSON. Row 7 must open WebViewActivity on an embed page. The row helper forces a measure and
 * layout pass after scrolling, so the view holder for an off-screen position exists before it is
 * looked up.
 */
package com.soltezo.epg;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soltezo.epg.Libs.DataService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KanalListActivityTest {
    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void listsTheChannelsAndOpensThem() throws Exception {
        String feed = Host.BACKEND + "kanallar_news.json";
        KanalListActivity activity = Robolectric.buildActivity(KanalListActivity.class,
                new Intent().putExtra("cat_id", feed)).setup().get();
        RecyclerView list = activity.recyclerView;
        // The adapter fills asynchronously, so the test waits until at least one child is attached
        // before reading any row.
        assertTrue(Host.idleUntil(() -> list.getChildCount() > 0));

        List<String> names = new ArrayList<>();
        // The loop runs to the adapter's item count rather than the child count, because rows
        // beyond the screen only get a view holder once row() scrolls to them.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(list, i).findViewById(R.id.sayfa_adi)).getText().toString());
        assertEquals(Arrays.asList("Plain One", "Pattern Two", "Fallback Three", "Espana Four", "Espana2 Five",
                "Foot Six", "Fox Seven", "Embed Eight", "Broken Nine", "Filman Ten"), names);

        row(list, 0).findViewById(R.id.card_view).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnePlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(Host.BACKEND + "streams/one.m3u8", player.getStringExtra("url"));
        assertEquals(Host.BACKEND, player.getStringExtra("referer"));
        assertEquals("0", player.getStringExtra("pos"));
        // The items extra is compared with a fresh Gson serialisation of the same feed, so it must
        // match field for field, not just in length.
        assertEquals(new Gson().toJson(new DataService().getDetay(activity, feed)), player.getStringExtra("items"));

        // Position 7 is Embed Eight, which goes to a web page instead of the player.
        row(list, 7).findViewById(R.id.card_view).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Host.BACKEND + "pages/embed.html", web.getStringExtra("url"));
    }

    /** The row at the position, scrolled into view and laid out. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only requests a scroll. The explicit measure and layout, at the list's
        // current size, apply it so that findViewHolderForAdapterPosition finds a holder instead
        // of returning null.
        list.measure(makeMeasureSpec(list.getWidth(), EXACTLY), makeMeasureSpec(list.getHeight(), EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
