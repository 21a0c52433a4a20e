/*
 * Drives VitamioPlayerActivity with a stream URL, the news feed as JSON under data, a title and a
 * position. playing() counts the screen as playing only when the load view is gone and the video
 * view reports playback. Row taps are sent as real down and up touch events on the channel
 * RecyclerView rather than through performClick. The main looper is advanced a second first, so
 * each tap lands well after the previous one. The tests cover playing here, switching in place
 * versus handing over to OnePlayer, handing over on a failing stream, and playing here when the
 * external player cannot be started.
 */
package com.soltezo.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soltezo.epg.Libs.DataService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VitamioPlayerActivityTest {
    private String data;

    @Before
    public void setUp() throws Exception {
        Host.start();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", Host.BACKEND + "pages/info.html")).setup().get();
        // The feed is fetched once per test, with a WebViewActivity as Context, and serialised as
        // the player expects it under data.
        data = new Gson().toJson(new DataService().getDetay(web, Host.BACKEND + "kanallar_news.json"));
    }

    private VitamioPlayerActivity start(String stream, String title, int position) {
        Intent intent = new Intent().putExtra("url", Host.BACKEND + "streams/" + stream).putExtra("data", data)
                .putExtra("title", title).putExtra("position", position);
        return Robolectric.buildActivity(VitamioPlayerActivity.class, intent).setup().get();
    }

    private static boolean playing(VitamioPlayerActivity activity) {
        return activity.load.getVisibility() == View.GONE && activity.mVideoView.isPlaying();
    }

    /** A finger tap at the centre of the row at the position, a second after any earlier tap. */
    private static void tap(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A row may not be bound yet, so the test waits for its view holder before reading its
        // bounds.
        assertTrue(Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch point is the row's centre in the list's coordinates, since a row's left, top,
        // right and bottom are relative to its parent.
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so it counts as a tap rather
        // than a drag or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void playsTheChannel() {
        VitamioPlayerActivity activity = start("one.m3u8", "Plain One", 0);
        assertTrue(Host.idleUntil(() -> playing(activity)));
    }

    @Test
    public void rowTapPlaysExoplayerChannelsHereAndHandsOthersToOnePlayer() {
        VitamioPlayerActivity activity = start("two.m3u8", "Pattern Two", 1);
        tap(activity.recyclerView, 0);
        // No activity is started for row 0: its channel plays in this screen, and position and url
        // switch to it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, activity.position);
        assertEquals(Host.BACKEND + "streams/one.m3u8", activity.url);
        assertTrue(Host.idleUntil(() -> playing(activity)));

        // Row 1 is handed on instead: OnePlayer is started with its stream and pos as text, and
        // this screen finishes.
        tap(activity.recyclerView, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnePlayer.class.getName(), next.getComponent().getClassName());
        assertEquals(Host.BACKEND + "streams/two.m3u8", next.getStringExtra("url"));
        assertEquals("1", next.getStringExtra("pos"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unplayableStreamHandsOverToOnePlayer() {
        VitamioPlayerActivity activity = start("missing.m3u8", "Broken Nine", 8);
        // The hand-over is detected by the screen finishing. The started intent must then keep the
        // same failing URL and position 8.
        assertTrue(Host.idleUntil(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnePlayer.class.getName(), next.getComponent().getClassName());
        assertEquals(Host.BACKEND + "streams/missing.m3u8", next.getStringExtra("url"));
        assertEquals("8", next.getStringExtra("pos"));
        assertEquals(View.GONE, activity.load.getVisibility());
    }

    @Test
    public void withoutTheChosenExternalPlayerAppItPlaysHere() {
        // PREF_PLAYER is set to 3, and checkActivities(true) makes startActivity throw for intents
        // no registered activity resolves. The screen must nonetheless stay open and play the
        // stream itself.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("PREF_PLAYER", "3").commit();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        VitamioPlayerActivity activity = start("one.m3u8", "Plain One", 0);
        assertFalse(activity.isFinishing());
        assertTrue(Host.idleUntil(() -> playing(activity)));
    }
}
