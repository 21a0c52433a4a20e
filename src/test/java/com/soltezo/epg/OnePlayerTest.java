/*
 * Starts OnePlayer the way Strat does, with url, referer, the news feed as JSON and pos as a
 * string. It then checks playback, the fallback from the Ijk player to the Vitamio one, the
 * fullscreen toggle and moving on to the next channel. The feed is fetched through DataService,
 * with a WebViewActivity as Context, before OnePlayer is built. brokenNineReports counts
 * occurrences of the Broken Nine name in the bugs feed, so the failure test can tell that a new
 * report was added, not merely that one exists.
 */
package com.soltezo.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.soltezo.epg.Libs.DataService;
import com.soltezo.epg.Libs.GetSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnePlayerTest {
    @Before
    public void setUp() {
        Host.start();
    }

    /** OnePlayer as Strat starts it, on the channel at pos of the news feed. */
    private static OnePlayer start(String url, int pos) throws Exception {
        return start(url, pos, false);
    }

    private static OnePlayer start(String url, int pos, boolean transition) throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", Host.BACKEND + "pages/info.html")).setup().get();
        String items = new Gson().toJson(new DataService().getDetay(web, Host.BACKEND + "kanallar_news.json"));
        Intent intent = new Intent().putExtra("url", url).putExtra("referer", Host.BACKEND)
                .putExtra("items", items).putExtra("pos", String.valueOf(pos)).putExtra(OnePlayer.TRANSITION, transition);
        return Robolectric.buildActivity(OnePlayer.class, intent).setup().get();
    }

    private static int brokenNineReports() {
        try {
            // split with limit -1 keeps trailing empty pieces, so the piece count minus one equals
            // the number of occurrences even when the name ends the text. -1 is returned when the
            // fetch fails.
            return new GetSource().get(Host.BACKEND + "bugs.json").split("Broken Nine", -1).length - 1;
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void playsTheServedStream() throws Exception {
        OnePlayer player = start(Host.BACKEND + "streams/one.m3u8", 0);
        // The dialog must have closed and the Ijk view must be in its playing state, so a stuck
        // dialog fails the test as well.
        assertTrue(Host.idleUntil(() -> !player.progressDialog.isShowing() && player.IjkPlayer.isInPlayingState()));
    }

    @Test
    public void unreachableStreamWalksThePlayersAndReportsTheChannel() throws Exception {
        int before = brokenNineReports();
        OnePlayer player = start(Host.BACKEND + "streams/missing.m3u8", 8);
        // missing.m3u8 cannot play, so the Ijk player must give way to the Vitamio view. Position
        // 8 is the Broken Nine channel, whose new report is counted next.
        assertTrue(Host.idleUntil(() -> player.VitamioPlayer.getVisibility() == View.VISIBLE));
        assertTrue(Host.idleUntil(() -> brokenNineReports() > before));
        assertEquals(View.INVISIBLE, player.IjkPlayer.getVisibility());
        // After the fallback, the play manager returned by the static PlayerFactory must be
        // IjkPlayerManager again, since later players read it.
        assertEquals(IjkPlayerManager.class, PlayerFactory.getPlayManager());
        assertTrue(!player.progressDialog.isShowing() && !player.VitamioPlayer.isPlaying());
    }

    @Test
    public void tapOnThePlayerTogglesFullscreen() throws Exception {
        OnePlayer player = start(Host.BACKEND + "streams/one.m3u8", 0);
        // A tap on the video hides hepsi, the submit button shows it again, and a second tap hides
        // it once more, so the toggle is repeatable.
        player.IjkPlayer.performClick();
        assertEquals(View.INVISIBLE, player.hepsi.getVisibility());
        player.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, player.hepsi.getVisibility());
        player.IjkPlayer.performClick();
        assertEquals(View.INVISIBLE, player.hepsi.getVisibility());
    }

    @Test
    public void openedWithTheTransitionFlagItPlaysTheNextChannelToo() throws Exception {
        OnePlayer player = start(Host.BACKEND + "streams/one.m3u8", 0, true);
        // position is static. Setting it before reCreatIjk selects channel 1, and the url field
        // must follow to two.m3u8.
        OnePlayer.position = 1;
        player.reCreatIjk(false);
        assertTrue(Host.idleUntil(() -> player.IjkPlayer.isInPlayingState()));
        assertEquals(Host.BACKEND + "streams/two.m3u8", player.url);
    }
}
