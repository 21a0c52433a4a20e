/*
 * Tests BulgActivity, which lists entries from the feed URL in its start Intent and opens each one
 * as a BulgChnActivity with its title, page, logo and ad settings. setUp builds the activity on
 * ulke.json and waits for three rows, so every test starts from a filled list. The drawer and
 * refresh are checked. volleyDispatchers counts live Volley NetworkDispatcher threads, to show
 * that repeated refreshes reuse one request queue and that destroying a screen brings the count
 * back down. A JDK HttpServer answering 500 counts requests so the retry count can be asserted
 * exactly.
 */
package com.soltezo.epg.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.google.android.material.navigation.NavigationView;
import com.soltezo.epg.Host;
import com.soltezo.epg.R;
import com.soltezo.epg.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BulgActivityTest {
    BulgActivity activity;
    ListView list;

    @Before
    public void setUp() {
        Host.start();
        Intent start = new Intent().putExtra("url", Host.BACKEND + "ulke.json");
        activity = Robolectric.buildActivity(BulgActivity.class, start).setup().get();
        list = activity.findViewById(R.id.listView);
        assertTrue(Host.idleUntil(() -> list.getChildCount() == 3));
    }

    @Test
    public void listsTheFeedAndOpensAnEntry() {
        assertEquals("Turkey", ((TextView) list.getChildAt(0).findViewById(R.id.baslik)).getText().toString());

        list.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BulgChnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bulgaria", next.getStringExtra("title"));
        assertEquals(Host.BACKEND + "pages/guide_bg.html", next.getStringExtra("url"));
        assertEquals(Host.BACKEND + "img/logo.png", next.getStringExtra("logo"));
        // ad_id and banner_unit_id are passed on to the opened entry along with its content.
        assertEquals("admob", next.getStringExtra("ad_id"));
        assertEquals("ca-app-pub-3940256099942544/6300978111", next.getStringExtra("banner_unit_id"));
    }

    @Test
    public void drawerTermsOpensTheInfoPageAndRefreshReloads() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The handler is called directly with the terms item rather than through a drawer click.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.terms));
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(activity.getString(R.string.info_link), terms.getStringExtra("url"));

        activity.onRefresh();
        // onRefresh empties the adapter at once, before the reload arrives; the three rows then
        // return.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 3));
    }

    private static long volleyDispatchers() {
        // Counts every live thread in the JVM that is a NetworkDispatcher, the Volley worker that
        // runs network requests.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void refreshesShareOneQueueAndAFailingFeedIsRetriedThreeTimes() throws Exception {
        long dispatchers = volleyDispatchers();
        for (int i = 0; i < 2; i++) {
            activity.onRefresh();
            assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 3));
        }
        // The count after two refreshes must equal the baseline taken before them, so a refresh
        // must not create a new request queue with its own dispatchers.
        assertEquals(dispatchers, volleyDispatchers());

        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // Each hit gets status 500 and no body (length -1), which Volley treats as a failed
            // request.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            Intent start = new Intent().putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            ActivityController<BulgActivity> failing = Robolectric.buildActivity(BulgActivity.class, start).setup();
            // Four hits are the first request plus three retries.
            assertTrue(Host.idleUntil(() -> hits.get() >= 4));
            // Both the main looper and the wall clock move on for about a second, giving any fifth
            // attempt time to arrive. The exact count of four then shows that retries stop at
            // three.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            assertEquals(4, hits.get());
            // Destroying the failing screen must let the dispatcher count fall back to the
            // baseline.
            failing.destroy();
            assertTrue(Host.idleUntil(() -> volleyDispatchers() == dispatchers));
        } finally {
            server.stop(0);
        }
    }
}
