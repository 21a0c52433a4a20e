/*
 * Fetches JSON from remote endpoints whose URLs are built from string resources and maps each
 * entry to a model object: categories, countries, channels, home-page items, selections and
 * channel links. It also caches the ad type and ad ids in the shared Globals object, sends bug and
 * event reports with device details, and derives a device id that it sends to the server. A user
 * channel list is kept as Gson JSON under the "liste" key in the default SharedPreferences. Every
 * network method blocks its caller, either inside GetSource/BasicGet or in a Volley RequestFuture
 * wait of up to three seconds. The JSON parsers share one pattern: find a named array, map each
 * object to a model, and skip any entry that fails to parse.
 */
package com.soltezo.epg.Libs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltezo.epg.Models.anaItem;
import com.soltezo.epg.Models.catItem;
import com.soltezo.epg.Models.chItem;
import com.soltezo.epg.Models.kanalItem;
import com.soltezo.epg.Models.selectionItem;
import com.soltezo.epg.Models.ulkeItem;
import com.soltezo.epg.Models.yayinItem;
import com.soltezo.epg.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
    /**
     * Log tag used only by the Volley-based methods when a wait is interrupted or the request
     * fails.
     */
    private String TAG = "F CLASS: ";
    /**
     * Shared holder from Globals.getInstance(). getAds reads and writes the ad type here,
     * getAdmobID reads and writes the ad ids here, and getAdmobID returns this same object.
     */
    Globals sharedData = Globals.getInstance();

    /**
     * Returns an empty list when the response is null or has no keys. Otherwise it returns one
     * catItem for every "Kategory" entry that carries all six string fields, in array order.
     */
    public List<catItem> getCat(Activity activity, String url) throws IOException {
        List<catItem> catItems = new ArrayList<>();
        JSONObject jsonObj = new GetSource().get_object(url);
        // Getting JSON Array node
        if (jsonObj != null && jsonObj.length() > 0) {
            // Walks the top-level keys by index, and only the key "Kategory" fills respond. For a
            // reply with keys "Kategory" and "Ulke", the loop runs twice, and the "Ulke" pass
            // leaves respond empty so the inner loop does nothing.
            for (int i = 0; i < jsonObj.length(); i++) {
                JSONArray respond = new JSONArray();
                try {
                    if (jsonObj.names().getString(i).equals("Kategory")) {
                        respond = jsonObj.getJSONArray("Kategory");
                        // Keeps only the JSONObject entries, so getJSONObject(a) below does not
                        // fail on strings, numbers or nulls inside the array.
                        respond = remove(respond);
                    }

                } catch (JSONException e) {
                    // Reached when names() cannot be read or "Kategory" is not an array. respond
                    // then stays the empty array from above, and the key is skipped.
                    e.printStackTrace();
                }

                // An array with no object entries left after filtering yields nothing for this
                // key.
                if (respond.length() > 0) {
                    for (int a = 0; a < respond.length(); a++) {
                        try {
                            JSONObject c = respond.getJSONObject(a);
                            // getString throws when "kategory" is missing, so such an entry
                            // reaches the catch below before any catItem is built.
                            Log.e("mrb", c.getString("kategory"));
                            catItem item = new catItem();
                            item.setCat_id(c.getString("cat_id"));
                            item.setKategory(c.getString("kategory"));
                            item.setAction(c.getString("action"));
                            item.setUlke(c.getString("ulke"));
                            item.setCat_url(c.getString("cat_url"));
                            item.setCat_foto(c.getString("cat_foto"));
                            catItems.add(item);
                        } catch (final JSONException e) {
                            // Only the entry with the missing or unreadable field is lost; the
                            // loop goes on with the next index.
                            Log.e("aa" + a, e.getMessage());
                        }

                    }
                }
            }
        }
        return catItems;

    }

    /**
     * Same flow as getCat, but the URL comes from the ulke_link resource and the array key is
     * "Ulke". Each entry becomes a ulkeItem built from six string fields.
     */
    public List<ulkeItem> getUlke(Activity activity) throws IOException {
        String url = activity.getString(R.string.ulke_link);
        List<ulkeItem> ulkeItems = new ArrayList<>();
        JSONObject jsonObj = new GetSource().get_object(url);

        // Getting JSON Array node
        if (jsonObj != null && jsonObj.length() > 0) {
            for (int i = 0; i < jsonObj.length(); i++) {
                JSONArray respond = new JSONArray();
                try {
                    // Exact, case-sensitive key match; a reply that uses another spelling returns
                    // an empty list.
                    if (jsonObj.names().getString(i).equals("Ulke")) {
                        respond = jsonObj.getJSONArray("Ulke");
                        respond = remove(respond);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (respond.length() > 0) {
                    for (int a = 0; a < respond.length(); a++) {
                        try {
                            JSONObject c = respond.getJSONObject(a);
                            ulkeItem ulkeItem = new ulkeItem();
                            ulkeItem.setUlke_id(c.getString("ulke_id"));
                            ulkeItem.setCountry(c.getString("country"));
                            ulkeItem.setUlke_flag(c.getString("ulke_flag"));
                            ulkeItem.setUlke(c.getString("ulke"));
                            ulkeItem.setUlke_url(c.getString("ulke_url"));
                            ulkeItem.setCountry_foto(c.getString("country_foto"));
                            ulkeItems.add(ulkeItem);
                        } catch (final JSONException e) {
                            Log.e("aa" + a, e.getMessage());
                        }

                    }
                }
            }
        }
        return ulkeItems;

    }

    /**
     * Reads the "Kanallar" array. For each channel it sets ten scalar fields and builds one
     * yayinItem from comma-separated strings. Each string is split, stripped of backslashes and
     * trimmed, and the lists are padded so every list has at least as many entries as ServerUrl.
     */
    public List<kanalItem> getDetay(Activity activity, String url) throws IOException {
        List<kanalItem> kanalItems = new ArrayList<>();
        JSONObject jsonObj = new GetSource().get_object(url);
        // Getting JSON Array node
        if (jsonObj != null && jsonObj.length() > 0) {
            for (int i = 0; i < jsonObj.length(); i++) {
                JSONArray respond = new JSONArray();
                try {
                    if (jsonObj.names().getString(i).equals("Kanallar")) {
                        respond = jsonObj.getJSONArray("Kanallar");
                        respond = remove(respond);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (respond.length() > 0) {
                    for (int a = 0; a < respond.length(); a++) {
                        try {
                            JSONObject c = respond.getJSONObject(a);
                            kanalItem item = new kanalItem();
                            item.setKanalNo(c.getString("KanalNo"));
                            item.setKanalAdi(c.getString("KanalAdi"));
                            item.setKategoriNo(c.getString("KategoriNo"));
                            item.setBayrak(c.getString("Bayrak"));
                            item.setAciklama(c.getString("Aciklama"));
                            item.setKanalLogo(c.getString("KanalLogo"));
                            item.setPlayerType(c.getString("PlayerType"));
                            item.setPlayerControl(c.getString("PlayerControl"));
                            item.setOpenType(c.getString("OpenType"));
                            item.setLinkIndex(c.getString("LinkIndex"));

                            // yayinlar
                            yayinItem yayinItem = new yayinItem();
                            ArrayList<String> ServerUrl = new ArrayList<>();
                            // getString throws when ServerUrl is missing, and the whole channel is
                            // then dropped. An empty value gives an empty ServerUrl list.
                            String ServerUrlResoruce = c.getString("ServerUrl").trim();
                            if (ServerUrlResoruce.length() > 0) {
                                // String.split drops trailing empty pieces but keeps inner ones.
                                // "a,,b" gives three URLs, one of them "", while "a,b," gives two.
                                String[] ServerUrlArray = ServerUrlResoruce.split(",");

                                for (String StreamUrl : ServerUrlArray) {
                                    // Removing every backslash turns escaped slashes back into
                                    // plain ones. For example, "x\/y , z" becomes the two entries
                                    // "x/y" and "z".
                                    ServerUrl.add(StreamUrl.replace("\\", "").trim());
                                }
                            }

                            ArrayList<String> PatternText = new ArrayList<>();
                            // PatternText is required like ServerUrl; when it is absent, getString
                            // throws and the channel is skipped.
                            String PatternTextResoruce = c.getString("PatternText").trim();
                            if (PatternTextResoruce.length() > 0) {
                                String[] PatternTextArray = PatternTextResoruce.split(",");

                                for (String StreamPatternText : PatternTextArray) {
                                    StreamPatternText = StreamPatternText.replace("\\", "").trim();
                                    // The size check runs before each add, so the list can reach
                                    // ServerUrl.size() + 1 entries. With two URLs and
                                    // "p1,p2,p3,p4", p1 is added at size 0, p2 at 1 and p3 at 2,
                                    // and p4 is dropped because 3 > 2.
                                    if (ServerUrl.size() >= PatternText.size()) {
                                        PatternText.add(StreamPatternText);
                                    }

                                }
                            } else {
                                // An empty PatternText gets one "" per piece of the raw URL
                                // string. Because "".split(",") returns one element, a channel
                                // with no URLs still ends up with one "" here.
                                for (String StreamUrl : ServerUrlResoruce.split(",")) {
                                    PatternText.add("");
                                }
                            }


                            ArrayList<String> StaticText = new ArrayList<>();
                            // StaticText follows the same rules as PatternText: it is required,
                            // capped by the same pre-add size check, and filled with one "" per
                            // URL piece when empty.
                            String StaticTextResoruce = c.getString("StaticText").trim();
                            if (StaticTextResoruce.length() > 0) {
                                String[] StaticTextArray = StaticTextResoruce.split(",");

                                for (String StreamStaticText : StaticTextArray) {
                                    StreamStaticText = StreamStaticText.replace("\\", "").trim();
                                    if (ServerUrl.size() >= StaticText.size()) {
                                        StaticText.add(StreamStaticText);
                                    }

                                }
                            } else {
                                for (String StreamUrl : ServerUrlResoruce.split(",")) {
                                    StaticText.add("");
                                }
                            }

                            // Headers uses the same split, cap and empty fill, so header i lines
                            // up with ServerUrl i.
                            ArrayList<String> Headers = new ArrayList<>();
                            String HeadersResoruce = c.getString("Headers").trim();
                            if (HeadersResoruce.length() > 0) {
                                String[] HeadersArray = HeadersResoruce.split(",");

                                for (String StreamHeaders : HeadersArray) {
                                    StreamHeaders = StreamHeaders.replace("\\", "").trim();
                                    if (ServerUrl.size() >= Headers.size()) {
                                        Headers.add(StreamHeaders);
                                    }

                                }
                            } else {
                                for (String StreamUrl : ServerUrlResoruce.split(",")) {
                                    Headers.add("");
                                }
                            }

                            // UserAgent uses the same split, cap and empty fill; a missing key
                            // drops the channel through the catch below.
                            ArrayList<String> UserAgent = new ArrayList<>();
                            String UserAgentResoruce = c.getString("UserAgent").trim();
                            if (UserAgentResoruce.length() > 0) {
                                String[] UserAgentArray = UserAgentResoruce.split(",");

                                for (String StreamUserAgent : UserAgentArray) {
                                    StreamUserAgent = StreamUserAgent.replace("\\", "").trim();
                                    if (ServerUrl.size() >= UserAgent.size()) {
                                        UserAgent.add(StreamUserAgent);
                                    }

                                }
                            } else {
                                for (String StreamUrl : ServerUrlResoruce.split(",")) {
                                    UserAgent.add("");
                                }
                            }

                            ArrayList<String> RegexContains = new ArrayList<>();
                            // RegexContains is optional. The has check keeps a missing key from
                            // throwing, unlike the four required lists above.
                            if (c.has("RegexContains")) {
                                String RegexContainsResoruce = c.getString("RegexContains").trim();
                                if (RegexContainsResoruce.length() > 0) {
                                    String[] RegexContainsArray = RegexContainsResoruce.split(",");

                                    for (String StreamRegexContains : RegexContainsArray) {
                                        StreamRegexContains = StreamRegexContains.replace("\\", "").trim();
                                        if (ServerUrl.size() >= RegexContains.size()) {
                                            RegexContains.add(StreamRegexContains);
                                        }

                                    }
                                } else {
                                    for (String StreamUrl : ServerUrlResoruce.split(",")) {
                                        RegexContains.add("");
                                    }
                                }

                            } else {
                                // With no RegexContains key, the list gets one "" per piece of the
                                // raw URL string, the same as for an empty value.
                                for (String StreamUrl : ServerUrlResoruce.split(",")) {
                                    RegexContains.add("");
                                }
                            }

                            // Pad every list to the number of server urls
                            int MaxTextLoop = ServerUrl.size();

                            // The padding only grows lists. A list that is already longer than
                            // ServerUrl keeps its extra entry, so index i of each list pairs with
                            // ServerUrl i, and readers must not assume equal sizes. For example,
                            // with three URLs and "p1", PatternText becomes p1, "", "".
                            if (MaxTextLoop > PatternText.size()) {
                                for (int j = PatternText.size(); j < MaxTextLoop; j++) {
                                    PatternText.add("");
                                }
                            }
                            if (MaxTextLoop > StaticText.size()) {
                                for (int j = StaticText.size(); j < MaxTextLoop; j++) {
                                    StaticText.add("");
                                }
                            }
                            if (MaxTextLoop > Headers.size()) {
                                for (int j = Headers.size(); j < MaxTextLoop; j++) {
                                    Headers.add("");
                                }
                            }
                            if (MaxTextLoop > UserAgent.size()) {
                                for (int j = UserAgent.size(); j < MaxTextLoop; j++) {
                                    UserAgent.add("");
                                }
                            }
                            if (MaxTextLoop > RegexContains.size()) {
                                for (int j = RegexContains.size(); j < MaxTextLoop; j++) {
                                    RegexContains.add("");
                                }
                            }

                            // The six lists are handed over only after padding, so the yayinItem
                            // sees the final sizes.
                            yayinItem.setServerUrl(ServerUrl);
                            yayinItem.setPatternText(PatternText);
                            yayinItem.setStaticText(StaticText);
                            yayinItem.setHeaders(Headers);
                            yayinItem.setUserAgent(UserAgent);
                            yayinItem.setRegexContains(RegexContains);

                            // SpecialHeaders is kept as one trimmed string, not split, and is ""
                            // when the key is absent.
                            String SpecialHeadersResource = "";
                            if (c.has("SpecialHeaders")) {
                                SpecialHeadersResource = c.getString("SpecialHeaders").trim();
                            }
                            yayinItem.setSpecialHeaders(SpecialHeadersResource);

                            item.setYayinlar(yayinItem);

                            kanalItems.add(item);
                        } catch (final JSONException e) {
                            // Any missing scalar field or missing required list lands here and
                            // drops only this channel.
                            Log.e("aa" + a, e.getMessage());
                        }
                    }
                }
            }
        }
        return kanalItems;
    }

    /**
     * Reads the same "Kanallar" key and scalar fields as getDetay. The stream data here comes from
     * a nested "yayinlar" object of JSON arrays, taken as is: no splitting, trimming or padding,
     * and no RegexContains or SpecialHeaders.
     */
    public List<kanalItem> getBugs(Activity activity, String url) throws IOException {
        List<kanalItem> kanalItems = new ArrayList<>();
        JSONObject jsonObj = new GetSource().get_object(url);
        // Getting JSON Array node
        if (jsonObj != null && jsonObj.length() > 0) {
            for (int i = 0; i < jsonObj.length(); i++) {
                JSONArray respond = new JSONArray();
                try {
                    if (jsonObj.names().getString(i).equals("Kanallar")) {
                        respond = jsonObj.getJSONArray("Kanallar");
                        respond = remove(respond);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (respond.length() > 0) {
                    for (int a = 0; a < respond.length(); a++) {
                        try {
                            JSONObject c = respond.getJSONObject(a);
                            kanalItem item = new kanalItem();
                            item.setKanalNo(c.getString("KanalNo"));
                            item.setKanalAdi(c.getString("KanalAdi"));
                            item.setKategoriNo(c.getString("KategoriNo"));
                            item.setBayrak(c.getString("Bayrak"));
                            item.setAciklama(c.getString("Aciklama"));
                            item.setKanalLogo(c.getString("KanalLogo"));
                            item.setPlayerType(c.getString("PlayerType"));
                            item.setPlayerControl(c.getString("PlayerControl"));
                            item.setOpenType(c.getString("OpenType"));
                            item.setLinkIndex(c.getString("LinkIndex"));

                            // yayinlar
                            JSONObject yayinlar = new JSONObject();
                            // The lists start empty, so a channel without usable stream data still
                            // gets a yayinItem with five empty lists.
                            ArrayList<String> ServerUrl = new ArrayList<>();
                            ArrayList<String> PatternText = new ArrayList<>();
                            ArrayList<String> StaticText = new ArrayList<>();
                            ArrayList<String> Headers = new ArrayList<>();
                            ArrayList<String> UserAgent = new ArrayList<>();
                            // This inner try keeps a broken "yayinlar" from dropping the channel;
                            // the channel is still added after the catch.
                            try {
                                // Without a "yayinlar" key, all five lists stay empty.
                                if (c.has("yayinlar")) {
                                    yayinlar = c.getJSONObject("yayinlar");

                                    // The arrays are read in a fixed order, and the first missing
                                    // one ends the filling. If "StaticText" is absent, ServerUrl
                                    // and PatternText keep their values while StaticText, Headers
                                    // and UserAgent stay empty.
                                    JSONArray ServerUrlArray = yayinlar.getJSONArray("ServerUrl");
                                    for (int k = 0; k < ServerUrlArray.length(); k++) {
                                        ServerUrl.add(ServerUrlArray.getString(k));
                                    }

                                    JSONArray PatternTextArray = yayinlar.getJSONArray("PatternText");
                                    for (int k = 0; k < PatternTextArray.length(); k++) {
                                        PatternText.add(PatternTextArray.getString(k));
                                    }

                                    JSONArray StaticTextArray = yayinlar.getJSONArray("StaticText");
                                    for (int k = 0; k < StaticTextArray.length(); k++) {
                                        StaticText.add(StaticTextArray.getString(k));
                                    }

                                    JSONArray HeadersArray = yayinlar.getJSONArray("Headers");
                                    for (int k = 0; k < HeadersArray.length(); k++) {
                                        Headers.add(HeadersArray.getString(k));
                                    }

                                    JSONArray UserAgentArray = yayinlar.getJSONArray("UserAgent");
                                    for (int k = 0; k < UserAgentArray.length(); k++) {
                                        UserAgent.add(UserAgentArray.getString(k));
                                    }
                                }
                            } catch (JSONException e) {
                                // Lists already filled before the failure are kept as they are and
                                // are not cleared.
                                e.printStackTrace();
                            }

                            yayinItem yayinItem = new yayinItem();
                            yayinItem.setServerUrl(ServerUrl);
                            yayinItem.setPatternText(PatternText);
                            yayinItem.setStaticText(StaticText);
                            yayinItem.setHeaders(Headers);
                            yayinItem.setUserAgent(UserAgent);
                            item.setYayinlar(yayinItem);

                            // Channels are added in response order; entries whose scalar fields
                            // fail are left out through the outer catch.
                            kanalItems.add(item);
                        } catch (final JSONException e) {
                            Log.e("aa" + a, e.getMessage());
                        }
                    }
                }
            }
        }
        return kanalItems;
    }

    /**
     * Returns the ad type string, taking it from sharedData when a non-empty value is cached and
     * otherwise fetching it. An empty string comes back when nothing could be fetched.
     */
    public String getAds(Activity activity) {
        // ad type admob or none
        String CacheAds = sharedData.getValue();
        String tempResponce = "";

        // The type is fetched only when the cached value is null or "". An empty server reply is
        // therefore requested again on the next call.
        if (CacheAds == null) {
            GetSource getSource = new GetSource();
            try {
                // The URL is joined from the li_0, li_1 and get_ads resources with "&", plus a
                // fixed version parameter.
                String url = activity.getString(R.string.li_0) + "&" + activity.getString(R.string.li_1) + "&" + activity.getString(R.string.get_ads) + "&ver=1.1";
                tempResponce = getSource.get(url);

                // The reply is cached before the type check, so a later call returns it without
                // another request, whatever the reply was.
                sharedData.setValue(tempResponce);
                // ADDS type is admob, set admob Ids
                if(tempResponce.equals("admob")) {
                    // Only the type "admob" triggers the second request, and that request returns
                    // the ids as one "|"-separated line.
                    String AdmobIdCaching = getSource.get(activity.getString(R.string.li_0) + "&" + activity.getString(R.string.li_1) + "&olay=getAdmobId&ver=1.1");
                    if (AdmobIdCaching.length() > 0) {
                        // split takes a regex, so the pipe is escaped. "p|i|b" sets profile "p",
                        // inter "i" and banner "b"; a rewarded id is not read here.
                        String[] AdmobIdCachingArray = AdmobIdCaching.split("\\|");
                        sharedData.setAdmob_profile(AdmobIdCachingArray[0]);
                        sharedData.setAdmob_inter(AdmobIdCachingArray[1]);
                        sharedData.setAdmob_banner(AdmobIdCachingArray[2]);
                    }
                }
            } catch (IOException e) {
                // If the first request fails, nothing is cached and "" is returned. If only the id
                // request fails, the type stays cached.
                e.printStackTrace();
            }
        } else {
            // A cached empty string is handled like null: the same two requests are made again.
            if(sharedData.getValue().equals("")) {
                GetSource getSource = new GetSource();
                try {
                    String url = activity.getString(R.string.li_0) + "&" + activity.getString(R.string.li_1) + "&" + activity.getString(R.string.get_ads) + "&ver=1.1";
                    tempResponce = getSource.get(url);

                    sharedData.setValue(tempResponce);
                    // ADDS type is admob, set admob Ids
                    if(tempResponce.equals("admob")) {
                        String AdmobIdCaching = getSource.get(activity.getString(R.string.li_0) + "&" + activity.getString(R.string.li_1) + "&olay=getAdmobId&ver=1.1");
                        if (AdmobIdCaching.length() > 0) {
                            String[] AdmobIdCachingArray = AdmobIdCaching.split("\\|");
                            sharedData.setAdmob_profile(AdmobIdCachingArray[0]);
                            sharedData.setAdmob_inter(AdmobIdCachingArray[1]);
                            sharedData.setAdmob_banner(AdmobIdCachingArray[2]);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Cache hit: no network call is made.
                tempResponce = sharedData.getValue();
            }
        }

        Log.e("ADDS", tempResponce);
        // The same value is both logged and returned, so an empty log line means no ad type is
        // known.
        return tempResponce;
    }

    /**
     * Fetches the admob ids only when the profile id is null or "", or the rewarded id (which
     * getAds does not store) is null. This path expects four "|"-separated fields, with the
     * rewarded id fourth.
     */
    public Globals getAdmobID(Activity activity) {
        // ad type admob or none
        if (sharedData.getAdmob_profile() == null || sharedData.getAdmob_rewarded() == null) {
            // The reply is expected to hold profile, inter, banner and rewarded ids in that order,
            // separated by "|".
            String tempResponce = "";
            GetSource getSource = new GetSource();
            try {
                // This is the same id request that getAds sends after an "admob" reply.
                String url = activity.getString(R.string.li_0) + "&" + activity.getString(R.string.li_1) + "&olay=getAdmobId&ver=1.1";
                tempResponce = getSource.get(url);

                // An empty reply leaves all four ids as they were.
                if (tempResponce.length() > 0) {
                    String[] AdmobIdCachingArray = tempResponce.split("\\|");
                    sharedData.setAdmob_profile(AdmobIdCachingArray[0]);
                    sharedData.setAdmob_inter(AdmobIdCachingArray[1]);
                    sharedData.setAdmob_banner(AdmobIdCachingArray[2]);
                    sharedData.setAdmob_rewarded(AdmobIdCachingArray[3]);
                }
            } catch (IOException e) {
                // A failed request also leaves the ids unchanged; sharedData is still returned
                // below.
                e.printStackTrace();
            }
        } else {
            // Here both ids are non-null, and an empty profile id alone triggers a refetch. Filled
            // ids are not requested again.
            if(sharedData.getAdmob_profile().equals("")) {
                String tempResponce = "";
                GetSource getSource = new GetSource();
                try {
                    String url = activity.getString(R.string.li_0) + "&" + activity.getString(R.string.li_1) + "&olay=getAdmobId&ver=1.1";
                    tempResponce = getSource.get(url);

                    if (tempResponce.length() > 0) {
                        String[] AdmobIdCachingArray = tempResponce.split("\\|");
                        sharedData.setAdmob_profile(AdmobIdCachingArray[0]);
                        sharedData.setAdmob_inter(AdmobIdCachingArray[1]);
                        sharedData.setAdmob_banner(AdmobIdCachingArray[2]);
                        sharedData.setAdmob_rewarded(AdmobIdCachingArray[3]);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The shared object itself is returned, so callers read the ids from it and see the same
        // values as every other user of Globals.getInstance().
        return sharedData;
    }

    /**
     * Sends one bug report about the named channel and logs the server reply. Failures are
     * printed, and the caller gets no result.
     */
    public void addBug(Activity activity, String GsonData, String Name) {
        // error, data and version
        String langText = Locale.getDefault().getLanguage();

        // One readable device line is built from the SDK level, model and product, and is
        // URL-encoded before it goes into the query.
        String deviceInfo = "VERSION.SDK.NUMBER : " + Build.VERSION.SDK_INT;
        deviceInfo += " - MODEL : " + Build.MODEL;
        deviceInfo += " - PRODUCT : " + Build.PRODUCT;

        // Unix time in whole seconds, cast to int.
        int time = (int) (System.currentTimeMillis() / 1000);


        // BasicGet is used here because the report goes out as a POST body; the two empty strings
        // are passed as given.
        BasicGet getSource = new BasicGet();
        try {
            // lang and the encoded channel name travel in the query string. Name and GsonData are
            // URL-encoded as UTF-8, so spaces and "&" cannot break the parameters.
            String url = activity.getString(R.string.li_0) + "&" + activity.getString(R.string.li_1) + "&" + activity.getString(R.string.add_bug) + "&lang=" + langText + "&ver=1.1&deviceInfo=" + URLEncoder.encode(deviceInfo, "utf-8") + "&time=" + time + "&kanaladi=" + URLEncoder.encode(Name, "utf-8");
            Log.e("bug", url);
            // GsonData goes URL-encoded in the request body as the "error" field, not in the URL.
            String res = getSource.post(url, "", "",  "error=" + URLEncoder.encode(GsonData, "utf-8"));
            Log.e("GSONDATA", GsonData);
            Log.e("ADDBUG", res);
        } catch (IOException e) {
            // URLEncoder's UnsupportedEncodingException is an IOException, so an encoding failure
            // also ends here, before any request is sent.
            e.printStackTrace();
        }
    }

    public void addEvent(Activity activity, String todo) {
        // error, data and version
        String langText = Locale.getDefault().getLanguage();

        String deviceInfo = "VERSION.SDK.NUMBER : " + Build.VERSION.SDK_INT;
        deviceInfo += " - MODEL : " + Build.MODEL;
        deviceInfo += " - PRODUCT : " + Build.PRODUCT;

        int time = (int) (System.currentTimeMillis() / 1000);


        GetSource getSource = new GetSource();
        try {
            String url = activity.getString(R.string.li_0) + "&" + activity.getString(R.string.li_1) + "&" + activity.getString(R.string.add_event) + "&lang=" + langText + "&ver=1.1&deviceInfo=" + URLEncoder.encode(deviceInfo, "utf-8") + "&time=" + time + "&error=" + URLEncoder.encode(todo, "utf-8");
            Log.e("bug", url);
            getSource.get(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends elite unencoded in the query and maps the "Anasayfa" array to anaItem objects with six
     * fields, including the image.
     */
    public List<anaItem> getHome(Activity activity, String elite) throws IOException {
        String langText = Locale.getDefault().getLanguage();

        List<anaItem> system = new ArrayList<>();
        // The parameters are appended without encoding, so an elite value that contains "&" or
        // spaces changes the query.
        String url = activity.getString(R.string.li_0) + "&" + activity.getString(R.string.li_1) + "&" + activity.getString(R.string.ana_listele) + "&lang=" + langText + "&ver=1.1&elite=" + elite;
        JSONObject ajaxrespond = new GetSource().get_object(url);
        // A null response returns an empty list.
        if (ajaxrespond != null) {
            // Getting JSON Array node
            JSONArray respond = new JSONArray();
            // Unlike the Kanallar parsers, this array is not filtered through remove. A non-object
            // entry makes getJSONObject throw, and that entry is skipped by the catch below.
            try {
                if (ajaxrespond.has("Anasayfa")) {
                    respond = ajaxrespond.getJSONArray("Anasayfa");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // respond starts as a new JSONArray and is only replaced by a non-null array, so this
            // check always passes.
            if (respond != null) {
                if (respond.length() > 0) {
                    for (int a = 0; a < respond.length(); a++) {
                        try {
                            JSONObject c = respond.getJSONObject(a);
                            anaItem item = new anaItem();
                            // getInt also accepts numeric strings, so "7" and 7 both work; a
                            // non-numeric value skips the entry.
                            item.setId(c.getInt("sayfa_id"));
                            item.setIsImp(c.getInt("isImp"));
                            item.setSayfa_adi(c.getString("sayfa_adi"));
                            item.setAction(c.getString("action"));
                            item.setData(c.getString("data"));
                            item.setImg(c.getString("img"));
                            system.add(item);
                        } catch (final JSONException e) {
                            // One bad entry is logged and skipped; the rest of the list is still
                            // built.
                            Log.e("[f class] : ", "JSON Parsing error: " + e.getMessage());
                        }
                    }
                }
            }

        }

        return system;
    }

    /**
     * Fetches the same list endpoint through Volley without the elite parameter. It maps five
     * fields, leaving out the image, and returns an empty list on timeout or error.
     */
    public List<anaItem> ana_list(Context context) {
        List<anaItem> system = new ArrayList<>();
        // A new RequestQueue is created on every call and stopped once the answer is in.
        RequestQueue queue = Volley.newRequestQueue(context);

        String langText = Locale.getDefault().getLanguage();
        // The future acts as both the success listener and the error listener of the request, so
        // get() returns the JSON or throws.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        String url = context.getString(R.string.li_0) + "&" + context.getString(R.string.li_1) + "&" + context.getString(R.string.ana_listele) + "&lang=" + langText + "&ver=1.1";
        // A null body with this constructor sends a GET request.
        JsonObjectRequest stringRequest = new JsonObjectRequest(url, null, future, future);
        queue.add(stringRequest);
        JSONObject ajaxrespond = null;
        try {
            // Blocks up to three seconds. On a timeout, interruption or request error, ajaxrespond
            // stays null and the result is an empty list.
            ajaxrespond = future.get(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        // The queue is stopped on every path, after the wait has ended one way or another.
        queue.stop();
        if (ajaxrespond != null) {
            // Getting JSON Array node
            JSONArray respond = new JSONArray();
            try {
                if (ajaxrespond.has("Anasayfa")) {
                    respond = ajaxrespond.getJSONArray("Anasayfa");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (respond.length() > 0) {
                for (int a = 0; a < respond.length(); a++) {
                    try {
                        JSONObject c = respond.getJSONObject(a);
                        anaItem item = new anaItem();
                        // The same getInt and getString rules as getHome apply; an entry missing
                        // any of the five fields is dropped.
                        item.setId(c.getInt("sayfa_id"));
                        item.setIsImp(c.getInt("isImp"));
                        item.setSayfa_adi(c.getString("sayfa_adi"));
                        item.setAction(c.getString("action"));
                        item.setData(c.getString("data"));
                        system.add(item);
                    } catch (final JSONException e) {
                        Log.e("[f class] : ", "JSON Parsing error: " + e.getMessage());
                    }
                }
            }
        }

        return system;
    }

    /**
     * Uses the cat_listele resource with cat_id as the listele value, and turns each entry of
     * array "R" into a selectionItem built from "r1" and "r2".
     */
    public List<selectionItem> cat_list(Context context, String cat_id) {

        List<selectionItem> select = new ArrayList<>();
        RequestQueue queue = Volley.newRequestQueue(context);

        String langText = Locale.getDefault().getLanguage();
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // cat_id and lang go into the query unencoded, and no version parameter is sent here.
        String url = context.getString(R.string.li_0) + "&" + context.getString(R.string.li_1) + "&" + context.getString(R.string.cat_listele) + "&listele=" + cat_id + "&lang=" + langText;
        JsonObjectRequest stringRequest = new JsonObjectRequest(url, null, future, future);
        queue.add(stringRequest);
        JSONObject ajaxrespond = null;
        try {
            ajaxrespond = future.get(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        queue.stop();
        if (ajaxrespond != null) {
            // Getting JSON Array node
            JSONArray respond = new JSONArray();
            try {
                // A reply without "R" keeps respond empty, and the method returns an empty list.
                if (ajaxrespond.has("R")) {
                    respond = ajaxrespond.getJSONArray("R");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (respond.length() > 0) {
                for (int a = 0; a < respond.length(); a++) {
                    try {
                        JSONObject c = respond.getJSONObject(a);
                        selectionItem item = new selectionItem();
                        // Both fields are required; a missing "r1" or "r2" skips the entry.
                        item.setId(c.getString("r1"));
                        item.setCat_name(c.getString("r2"));
                        select.add(item);
                    } catch (final JSONException e) {
                        Log.e("[f class] : ", "JSON Parsing error: " + e.getMessage());
                    }
                }
            }
        }

        return select;
    }

    /**
     * Calls the same cat_listele endpoint as cat_list but reads array "R" as channel links. Each
     * entry must carry eight fields, from "r_0" to "r_4", with "r_3_0" to "r_3_3" between them.
     */
    public List<chItem> ch_list(Context context, String listele) {
        List<chItem> system = new ArrayList<>();
        RequestQueue queue = Volley.newRequestQueue(context);

        String langText = Locale.getDefault().getLanguage();

        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        // The URL matches cat_list's, so only the listele value decides which kind of list comes
        // back.
        String url = context.getString(R.string.li_0) + "&" + context.getString(R.string.li_1) + "&" + context.getString(R.string.cat_listele) + "&listele=" + listele + "&lang=" + langText;
        JsonObjectRequest stringRequest = new JsonObjectRequest(url, null, future, future);
        queue.add(stringRequest);
        JSONObject ajaxrespond = null;
        try {
            ajaxrespond = future.get(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        queue.stop();
        if (ajaxrespond != null) {
            // Getting JSON Array node
            JSONArray respond = new JSONArray();
            try {
                if (ajaxrespond.has("R")) {
                    respond = ajaxrespond.getJSONArray("R");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (respond.length() > 0) {
                for (int a = 0; a < respond.length(); a++) {
                    try {
                        JSONObject c = respond.getJSONObject(a);
                        chItem item = new chItem();
                        // Field keys map one to one: r_0 the name, r_1 the photo, r_2 the link,
                        // r_3_0 to r_3_3 the first, end, referer and UA values, and r_4 PoB.
                        item.setName(c.getString("r_0"));
                        item.setPhoto(c.getString("r_1"));
                        item.setLink(c.getString("r_2"));
                        item.setFirst(c.getString("r_3_0"));
                        item.setEnd(c.getString("r_3_1"));
                        item.setReferer(c.getString("r_3_2"));
                        item.setUA(c.getString("r_3_3"));
                        item.setPoB(c.getString("r_4"));
                        system.add(item);
                    } catch (final JSONException e) {
                        Log.e("[f class] : ", "JSON Parsing error: " + e.getMessage());
                    }
                }
            }
        }

        return system;
    }

    /**
     * The result depends only on Build fields, so the same device and build give the same string
     * on every call.
     */
    public static String getUniquePsuedoID() {
        // ID built from the lengths of several Build fields
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10);

        // Combined with the serial when it can be read, otherwise with a fixed value
        String serial = null;
        try {
            // SERIAL is read by reflection as a static field, hence get(null). Any exception,
            // including a null value failing toString, falls back to the fixed text.
            serial = Build.class.getField("SERIAL").get(null).toString();

            // Both hash codes are ints that get widened to the two long halves of the UUID;
            // negative hashes are sign-extended.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // The fixed text makes the fallback path deterministic too; the return below then uses
            // its hash.
            serial = "serial";
        }

        // Reached only through the catch, with serial set to the fixed text.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Builds a device id from ANDROID_ID and getUniquePsuedoID and sends it as elite together with
     * the token. Returns the "user_id" string from the reply, or "" on any failure.
     */
    public String getId(Context context, String token) {
        String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String concatenation turns a null ANDROID_ID into the text "null", so the hashCode call
        // below cannot throw.
        m_szAndroidID += "";
        int derivedId = m_szAndroidID.hashCode();
        // The first UUID takes the ANDROID_ID hash as its high half and 16 as its low half, and
        // the pseudo id is appended after a "-".
        String uniqueNumber = (new UUID(derivedId, 16L)).toString() + "-" + getUniquePsuedoID();

        String idResponce = "";
        RequestQueue queue = Volley.newRequestQueue(context);
        String langText = Locale.getDefault().getLanguage();
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // token and uniqueNumber are appended unencoded; the UUID text uses only hex digits and
        // dashes.
        String url = context.getString(R.string.li_0) + "&" + context.getString(R.string.li_1) + "&" + context.getString(R.string.getId) + "&token=" + token + "&lang=" + langText + "&elite=" + uniqueNumber;
        JsonObjectRequest stringRequest = new JsonObjectRequest(url, null, future, future);
        queue.add(stringRequest);
        JSONObject ajaxrespond = null;
        try {
            ajaxrespond = future.get(3, TimeUnit.SECONDS);
            Log.e(TAG, ajaxrespond.toString());
        } catch (InterruptedException e) {
            Log.d(TAG, "interrupted");
        } catch (ExecutionException e) {
            Log.d(TAG, "execution");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        queue.stop();
        // With no reply, idResponce keeps its initial "".
        if (ajaxrespond != null) {

            try {
                // A reply without "user_id" throws here and leaves the result "".
                idResponce = ajaxrespond.getString("user_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return idResponce;
    }

    /**
     * Returns the stored channel list, or null when nothing has been saved under "liste" yet,
     * because Gson returns null for null input.
     */
    public List<kanalItem> getExternalChannels(Activity activity) {
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = mSettings.getString("liste", null);
        Type type = new TypeToken<ArrayList<kanalItem>>() {
        }.getType();
        // The TypeToken keeps the generic element type, so the entries come back as kanalItem
        // objects instead of maps.
        return gson.fromJson(json, type);
    }

    /**
     * Adds a channel to the stored list unless one with the same name is already there. Matching
     * uses getKanalAdi only, so two channels with equal names but different streams count as one.
     */
    public void addExternalChannels(Activity activity, kanalItem data) {
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = mSettings.getString("liste", null);
        Type type = new TypeToken<ArrayList<kanalItem>>() {
        }.getType();
        List<kanalItem> kanalList = gson.fromJson(json, type);
        // signal becomes true when any stored entry has the same name as the new channel.
        boolean signal = false;
        if (kanalList != null) {
            if (kanalList.size() > 0) {
                for (kanalItem kanalItem : kanalList) {
                    if (kanalItem.getKanalAdi().equals(data.getKanalAdi())) {
                        signal = true;
                    }
                }
            }
        } else {
            // A missing stored list starts a new one, so the first add creates the "liste" key.
            kanalList = new ArrayList<>();
        }

        if (!signal) {
            // New entries go to the front, so the list is ordered newest first.
            kanalList.add(0, data);
        }

        SharedPreferences.Editor prefsEditor = mSettings.edit();
        // The list is written back even when nothing was added, with Gson re-serializing it
        // unchanged.
        json = gson.toJson(kanalList);

        prefsEditor.putString("liste", json);
        // commit writes synchronously, so a following read in the same process sees the new list.
        prefsEditor.commit();
    }

    /**
     * Returns true when any stored channel has the same name as data. A missing or empty list
     * gives false.
     */
    public Boolean searchExternalChannels(Activity activity, kanalItem data) {
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = mSettings.getString("liste", null);
        Type type = new TypeToken<ArrayList<kanalItem>>() {
        }.getType();
        List<kanalItem> kanalList = gson.fromJson(json, type);
        boolean signal = false;
        if (kanalList != null) {
            if (kanalList.size() > 0) {
                for (kanalItem kanalItem : kanalList) {
                    if (kanalItem.getKanalAdi().equals(data.getKanalAdi())) {
                        signal = true;
                    }
                }
            }
        }

        // The loop does not stop at the first match, but the answer is the same whether one or
        // several entries match.
        return signal;
    }

    /**
     * Removes only the first stored channel whose name equals data and writes the list back.
     */
    public void removeExternalChannels(Activity activity, String data) {
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = mSettings.getString("liste", null);
        Type type = new TypeToken<ArrayList<kanalItem>>() {
        }.getType();
        List<kanalItem> kanalList = gson.fromJson(json, type);
        // Tracks the loop position so that remove(int) deletes exactly the matched entry.
        int matchCount = 0;
        for (kanalItem kanalItem : kanalList) {
            if (kanalItem.getKanalAdi().equals(data)) {
                // remove(matchCount) uses the int index overload, not remove(Object).
                kanalList.remove(matchCount);
                // The loop must stop right after the removal; one more step of the for-each over
                // the changed ArrayList would throw ConcurrentModificationException.
                break;
            }
            matchCount += 1;
        }

        SharedPreferences.Editor prefsEditor = mSettings.edit();
        json = gson.toJson(kanalList);

        prefsEditor.putString("liste", json);
        prefsEditor.commit();
    }

    /**
     * Example: [obj1, "x", null, obj2] becomes [obj1, obj2], with order kept.
     */
    public static org.json.JSONArray remove(org.json.JSONArray list) {
        // Rebuilds the array keeping only its JSONObject entries
        List<JSONObject> listJson = asList(list);
        // A new array is built, so the array passed in is left unchanged.
        JSONArray temp = new JSONArray();
        for (Object element : listJson) {
            temp.put(element);
        }
        return temp;
    }

    /**
     * optJSONObject returns null for any entry that is not a JSONObject, including strings,
     * numbers and JSON null. Only real objects are collected, in their original order.
     */
    public static List<JSONObject> asList(org.json.JSONArray list) {
        final int len = list.length();
        final List<JSONObject> result = new ArrayList<>(len);
        for (int i = 0; i < len; ++i) {
            // The capacity is len as an upper bound; the list ends up shorter when some entries
            // are skipped.
            final JSONObject obj = list.optJSONObject(i);
            // Must not allow the object to be null
            if (obj != null) {
                result.add(obj);
            }
        }
        // An empty input, or one with no objects, gives an empty list rather than null.
        return result;
    }
}
