/*
 * Tests DataService's feed parsing, its ad settings cached in the Globals singleton, and its bug
 * and saved-channel stores. The parsing test stands up a JDK HttpServer on a free port. It returns
 * one valid channel, a bare string and an object lacking fields, plus one category, so getDetay,
 * getBugs and getCat can all be checked against the same body. The other tests use the feeds under
 * Host.BACKEND. The ad test clears Globals first and resets its value afterwards, because that
 * singleton outlives a single test.
 */
package com.soltezo.epg.Libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.soltezo.epg.Host;
import com.soltezo.epg.Models.kanalItem;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {
    Activity activity;
    DataService helper = new DataService();

    @Before
    public void setUp() {
        Host.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void getDetaySplitsCleansAndPadsTheCommaListsAndEachListIsReadOnce() throws Exception {
        // ServerUrl holds two comma-separated URLs with surrounding spaces and backslash-escaped
        // slashes. PatternText has one entry, StaticText and RegexContains none. The expected
        // lists therefore show trimming, unescaping and padding with empty strings up to the
        // server count.
        String channel = "{\"KanalNo\":\"1\",\"KanalAdi\":\"A\",\"KategoriNo\":\"1\",\"Bayrak\":\"\",\"Aciklama\":\"\","
                + "\"KanalLogo\":\"\",\"PlayerType\":\"vitamio\",\"PlayerControl\":\"\",\"OpenType\":\"\",\"LinkIndex\":\"\","
                + "\"ServerUrl\":\" http:\\\\/\\\\/a\\\\/1.m3u8 , http:\\\\/\\\\/a\\\\/2.m3u8\",\"PatternText\":\"p1\","
                + "\"StaticText\":\"\",\"Headers\":\"h1,h2\",\"UserAgent\":\"\"}";
        // Port 0 lets the OS pick a free port, which is read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The second and third array entries are not usable channels; the size of one checked
            // below shows that both are dropped.
            byte[] body = ("{\"Kanallar\":[" + channel + ",\"not a channel\",{\"KanalAdi\":\"no fields\"}],\"Kategory\":[{\"cat_id\":\"1\","
                    + "\"kategory\":\"News\",\"action\":\"L\",\"ulke\":\"tr\",\"cat_url\":\"\",\"cat_foto\":\"\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            List<kanalItem> items = helper.getDetay(activity, url);
            assertEquals(1, items.size());
            assertEquals(Arrays.asList("http://a/1.m3u8", "http://a/2.m3u8"), items.get(0).getYayinlar().getServerUrl());
            assertEquals(Arrays.asList("p1", ""), items.get(0).getYayinlar().getPatternText());
            assertEquals(Arrays.asList("", ""), items.get(0).getYayinlar().getStaticText());
            assertEquals(Arrays.asList("h1", "h2"), items.get(0).getYayinlar().getHeaders());
            assertEquals(Arrays.asList("", ""), items.get(0).getYayinlar().getRegexContains());
            // getBugs parses the same channel list and again keeps only the one valid entry, while
            // getCat reads the single Kategory entry.
            assertEquals(1, helper.getBugs(activity, url).size());
            assertEquals(1, helper.getCat(activity, url).size());
        } finally {
            // stop(0) closes the server at once, so the port does not outlive the test even when
            // an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void adTypeAndAdmobIdsAreFetchedOnceAndCached() {
        Globals globals = Globals.getInstance();
        // With value and the admob profile both null, getAds and getAdmobID must load their data
        // instead of returning cached fields.
        globals.setValue(null);
        globals.setAdmob_profile(null);
        try {
            assertEquals("admob", helper.getAds(activity));
            assertEquals("ca-app-pub-3940256099942544/1033173712", globals.getAdmob_inter());
            // Once value is set, getAds returns it directly, which shows up as it echoing bos.
            globals.setValue("bos");
            assertEquals("bos", helper.getAds(activity));

            // With the profile set to an empty string, getAdmobID still loads the ids. Afterwards
            // it serves what Globals holds, so a rewarded id written directly comes back
            // unchanged.
            globals.setAdmob_profile("");
            assertEquals("ca-app-pub-3940256099942544/5224354917", helper.getAdmobID(activity).getAdmob_rewarded());
            globals.setAdmob_rewarded("cached");
            assertEquals("cached", helper.getAdmobID(activity).getAdmob_rewarded());
        } finally {
            // Resetting value keeps later tests from being handed the bos ad type.
            globals.setValue(null);
        }
    }

    @Test
    public void aBugReportIsReadBackByGetBugs() throws Exception {
        kanalItem channel = helper.getDetay(activity, Host.BACKEND + "kanallar_sport.json").get(0);
        // A nanoTime suffix makes the name unique, so the search below cannot match a report left
        // by an earlier run.
        channel.setKanalAdi("Reported " + System.nanoTime());
        helper.addBug(activity, new Gson().toJson(channel), channel.getKanalAdi());

        boolean found = false;
        // The loop checks the stream list of every report with a matching name and records whether
        // at least one matched.
        for (kanalItem bug : helper.getBugs(activity, Host.BACKEND + "bugs.json")) {
            if (bug.getKanalAdi().equals(channel.getKanalAdi())) {
                found = true;
                assertEquals(channel.getYayinlar().getServerUrl(), bug.getYayinlar().getServerUrl());
            }
        }
        assertTrue(found);
    }

    @Test
    public void savedChannelsAreAddedOnceSearchedAndRemoved() throws Exception {
        List<kanalItem> channels = helper.getDetay(activity, Host.BACKEND + "kanallar_sport.json");
        helper.addExternalChannels(activity, channels.get(0));
        helper.addExternalChannels(activity, channels.get(1));
        // Adding channel 0 a second time must not create a duplicate. Checking that channel 1
        // comes first pins the order in which getExternalChannels returns entries.
        helper.addExternalChannels(activity, channels.get(0));
        assertEquals(2, helper.getExternalChannels(activity).size());
        assertEquals(channels.get(1).getKanalAdi(), helper.getExternalChannels(activity).get(0).getKanalAdi());
        assertTrue(helper.searchExternalChannels(activity, channels.get(0)));

        // Removal is by channel name, after which searchExternalChannels must report the channel
        // as gone.
        helper.removeExternalChannels(activity, channels.get(0).getKanalAdi());
        assertFalse(helper.searchExternalChannels(activity, channels.get(0)));
        assertEquals(1, helper.getExternalChannels(activity).size());
    }
}
