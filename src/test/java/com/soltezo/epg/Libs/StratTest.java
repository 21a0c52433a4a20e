/*
 * Checks how Strat.reCreatUrl turns a channel of the news feed into a tag holding a stream url and
 * a referer, with one test per resolution path keyed by the channel's position in the list. setUp
 * loads the feed through DataService, using a WebViewActivity as Context. Each case resolves a
 * fixed position against the pages and streams served under Host.BACKEND. The last test goes
 * through Strat.intent, which must produce the same url and referer as the direct calls and then
 * start OnePlayer with them.
 */
package com.soltezo.epg.Libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.soltezo.epg.Host;
import com.soltezo.epg.Models.kanalItem;
import com.soltezo.epg.OnePlayer;
import com.soltezo.epg.WebViewActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StratTest {
    private static final String STREAMS = Host.BACKEND + "streams/";
    private Activity activity;
    private List<kanalItem> items;

    @Before
    public void setUp() throws Exception {
        Host.start();
        activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", Host.BACKEND + "pages/info.html")).setup().get();
        items = new DataService().getDetay(activity, Host.BACKEND + "kanallar_news.json");
    }

    /**
     * isTrTv100 is passed straight through; it changes which of the channel's servers are tried.
     */
    private tag resolve(int position, boolean isTrTv100) {
        return Strat.reCreatUrl(activity, items, position, isTrTv100);
    }

    @Test
    public void patternMatchOfTheServedPageGetsTheStaticText() {
        tag two = resolve(1, false);
        assertEquals(STREAMS + "two.m3u8", two.getUrl());
        assertEquals(Host.BACKEND, two.getReferer());
    }

    @Test
    public void pageWithoutMatchFallsThroughToTheNextServer() {
        tag three = resolve(2, false);
        assertEquals(STREAMS + "three.m3u8", three.getUrl());
        assertEquals(Host.BACKEND, three.getReferer());
    }

    @Test
    public void isTrTv100SkipsTheFirstServer() {
        // With the first server skipped, position 2 still reaches three.m3u8, which comes from a
        // later server. Position 0, whose stream comes from the first server, resolves to a null
        // url.
        assertEquals(STREAMS + "three.m3u8", resolve(2, true).getUrl());
        assertNull(resolve(0, true).getUrl());
    }

    @Test
    public void espana2PicksTheMatchNamedByRegexContains() {
        tag five = resolve(4, false);
        // The referer becomes the page the stream was found on, not the backend root.
        assertEquals(STREAMS + "five_hd.m3u8", five.getUrl());
        assertEquals(Host.BACKEND + "pages/five.html", five.getReferer());
    }

    @Test
    public void footAndFoxFindTheStreamInTheirPage() {
        tag foot = resolve(5, false);
        assertEquals(STREAMS + "six.m3u8?token=abc", foot.getUrl());
        assertEquals(Host.BACKEND + "pages/six.html", foot.getReferer());
        tag fox = resolve(6, false);
        assertEquals(STREAMS + "seven.m3u8", fox.getUrl());
        assertEquals(Host.BACKEND + "pages/seven.html", fox.getReferer());
    }

    @Test
    public void filmanAsksTheRebuilderForTheStreamOfTheMatchedId() {
        // Here the referer is the pages directory, not the matched page itself.
        tag ten = resolve(9, false);
        assertEquals(STREAMS + "ten.m3u8", ten.getUrl());
        assertEquals(Host.BACKEND + "pages/", ten.getReferer());
    }

    @Test
    public void intentOpensOnePlayerWithTheResolvedStream() {
        // The started intent must carry pos as the position's text and the whole list serialised
        // with Gson.
        new Strat().intent(items, 1, activity, "");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnePlayer.class.getName(), next.getComponent().getClassName());
        assertEquals(STREAMS + "two.m3u8", next.getStringExtra("url"));
        assertEquals(Host.BACKEND, next.getStringExtra("referer"));
        assertEquals("1", next.getStringExtra("pos"));
        assertEquals(new Gson().toJson(items), next.getStringExtra("items"));

        new Strat().intent(items, 4, activity, "");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(STREAMS + "five_hd.m3u8", next.getStringExtra("url"));
        assertEquals(Host.BACKEND + "pages/five.html", next.getStringExtra("referer"));
    }
}
