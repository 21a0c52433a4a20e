package com.soltezo.epg.Libs;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.soltezo.epg.Models.kanalItem;
import com.soltezo.epg.Models.yayinItem;
import com.soltezo.epg.OnePlayer;
import com.soltezo.epg.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Strat {
    /**
     * Resolves the stream URL and referer for items[position] and returns them in a tag without
     * starting playback. When isTrTv100 is true, entry 0 of each server list is skipped and the
     * loop starts at index 1. If no entry yields a URL, the returned tag keeps whatever defaults
     * tag has.
     */
    public static tag reCreatUrl(Activity activity, List<kanalItem> items, int position, boolean isTrTv100) {
        tag veri=new tag();
        String finalReferer = "";

        // Every list read below by index i (pattern, static text, headers, user agent, regex
        // contains) must be at least as long as getServerUrl(), or get(i) throws
        // IndexOutOfBoundsException.
        yayinItem yayinItem=items.get(position).getYayinlar();
        String player_type=items.get(position).getPlayerType();

        if (isTrTv100) {
            // Entries are tried in order, and the first one that produces a URL ends the loop
            // through break. An entry whose fetch or match yields nothing falls through to the
            // next index.
            for (int i = 1; i < yayinItem.getServerUrl().size(); i++) {
                String server_url = yayinItem.getServerUrl().get(i);
                String pattern_text = yayinItem.getPatternText().get(i);
                String static_text = yayinItem.getStaticText().get(i);
                String headers = yayinItem.getHeaders().get(i);
                String userAgent = yayinItem.getUserAgent().get(i);
                String regex_contain = yayinItem.getRegexContains().get(i);
                // The whole regexContains list is kept because espana2 reads its items 0 and 1 as
                // the search text and target position, independent of i.
                ArrayList<String> regexContains = yayinItem.getRegexContains();
                String special_headers = yayinItem.getSpecialHeaders();


                Log.e("server_url ", "-" + server_url);
                Log.e("pattern_text ", "-" + pattern_text);
                Log.e("static_text ", "-" + static_text);
                Log.e("headers ", "-" + headers);
                Log.e("useragent ", "-" + userAgent);
                Log.e("regex_contains ", "-" + regex_contain);
                Log.e("special_headers ", "-" + special_headers);


                // "foot" and "fox" always stop at the first tried entry, whatever their result, so
                // later entries are never used for these player types.
                if (player_type.equals("foot")) {
                    HacknCurl hacknCurl = new HacknCurl(activity);
                    veri.setUrl(hacknCurl.hacked(server_url));
                    veri.setReferer(server_url);
                    break;
                } else if (player_type.equals("fox")) {
                    // The referer comes from fox[1], so elope must return at least two elements.
                    String[] fox = new Fox(activity).elope(server_url);
                    veri.setUrl(fox[0]);
                    veri.setReferer(fox[1]);
                    break;
                } else if (pattern_text.length() > 0) {
                    try {
                        String page = "";
                        String inreferer = "";
                        GetSource getSource = new GetSource();
                        // Every branch uses headers as the referer. Only the fetch call differs:
                        // post, postNew or run.
                        if (player_type.equals("espana")) {
                            inreferer = headers;
                            page = getSource.post(server_url, headers, "", userAgent);
                        } else if (player_type.equals("espana2")) {
                            inreferer = headers;
                            page = getSource.postNew(server_url, inreferer, "", userAgent);
                        } else if (player_type.equals("filman")) {
                            inreferer = headers;
                            page = getSource.run(server_url, headers, "");
                        } else {
                            inreferer = headers;
                            page = getSource.run(server_url, headers, "");
                        }
                        // An empty response skips this entry and the loop continues with the next
                        // server.
                        if (page.length() > 0) {
                            Pattern mPat = Pattern.compile(pattern_text);
                            Matcher match = mPat.matcher(page);
                            String href = "";
                            if (match.find()) {
                                // Group 1 of the first match is the default href, so pattern_text
                                // must define at least one capturing group or group(1) throws.
                                href = match.group(1);
                            }
                            if (player_type.equals("espana2")) {


                                // pick the remaining match that contains regexContains[0] at the 1-based index regexContains[1]
                                List<String> list = new ArrayList<String>();
                                // find() continues after the first match, so this list holds only
                                // the second and later matches. regexContains[1] = "2" selects
                                // list index 1, which is the third match overall.
                                while (match.find()) {
                                    list.add(match.group(1));
                                }
                                String findstr = regexContains.get(0);
                                // regexContains[1] must parse as an integer, or
                                // NumberFormatException escapes, because only IOException is
                                // caught. If no match satisfies both the contains test and the
                                // position, href keeps the first-match value.
                                int matchPosition = Integer.parseInt(regexContains.get(1));
                                Log.e("0sefa search",findstr);
                                Log.e("0sefa selected",regexContains.get(1));
                                for (int i1 = 0; i1 < list.size(); i1++) {
                                    if (list.get(i1).contains(findstr) && i1 == matchPosition-1) {
                                        href=list.get(i1);
                                        Log.e("0sefa",href);
                                    }

                                }
                            }
                            // For filman, the captured href is only an id, and the response body
                            // from this second request replaces it as href. Without an id the
                            // entry yields nothing.
                            if (player_type.equals("filman") && href.length() > 0) {
                                href = getSource.run(activity.getString(R.string.rebuilder_link) + href, "", "");

                            }
                            if (href.length() > 0) {
                                String final_url = (static_text + href).replaceAll("\\\\", "");

                                veri.setUrl(final_url);
                                // espana2 sends server_url as the referer, while other types send
                                // the headers value.
                                if (player_type.equals("espana2")) {

                                    finalReferer = server_url;
                                } else {
                                    finalReferer = inreferer;
                                }
                                veri.setReferer(finalReferer);

                                break;

                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a pattern, the server URL is used as is and the headers value
                    // becomes the referer.
                    veri.setUrl(server_url);
                    veri.setReferer(headers);
                    break;
                }
            }
        }
        else {
            // Same resolution as the branch above, except it starts at entry 0, so every server is
            // tried.
            for (int i = 0; i < yayinItem.getServerUrl().size(); i++) {
                String server_url = yayinItem.getServerUrl().get(i);
                String pattern_text = yayinItem.getPatternText().get(i);
                String static_text = yayinItem.getStaticText().get(i);
                String headers = yayinItem.getHeaders().get(i);
                String userAgent = yayinItem.getUserAgent().get(i);
                String regex_contain = yayinItem.getRegexContains().get(i);
                ArrayList<String> regexContains = yayinItem.getRegexContains();
                String special_headers = yayinItem.getSpecialHeaders();

                Log.e("server_url ", "-" + server_url);
                Log.e("pattern_text ", "-" + pattern_text);
                Log.e("static_text ", "-" + static_text);
                Log.e("headers ", "-" + headers);
                Log.e("useragent ", "-" + userAgent);
                Log.e("regex_contains ", "-" + regex_contain);
                Log.e("special_headers ", "-" + special_headers);

                if (player_type.equals("foot")) {
                    HacknCurl hacknCurl = new HacknCurl(activity);
                    veri.setUrl(hacknCurl.hacked(server_url));
                    veri.setReferer(server_url);
                    break;
                } else if (player_type.equals("fox")) {
                    String[] fox = new Fox(activity).elope(server_url);
                    veri.setUrl(fox[0]);
                    veri.setReferer(fox[1]);
                    break;
                } else if (pattern_text.length() > 0) {
                    try {
                        String page = "";
                        String inreferer = "";
                        GetSource getSource = new GetSource();
                        if (player_type.equals("espana")) {

                            inreferer = headers;
                            page = getSource.post(server_url, headers, "", userAgent);
                        } else if (player_type.equals("espana2")) {
                            inreferer = headers;
                            page = getSource.postNew(server_url, inreferer, "", userAgent);
                        } else if (player_type.equals("filman")) {
                            inreferer = headers;
                            page = getSource.run(server_url, headers, "");
                        } else {
                            inreferer = headers;
                            page = getSource.run(server_url, headers, "");
                        }
                        if (page.length() > 0) {


                            Pattern mPat = Pattern.compile(pattern_text);
                            Matcher match = mPat.matcher(page);
                            String href = "";
                            if (match.find()) {
                                href = match.group(1);
                            }
                            // Same selection as above: regexContains[1] is a 1-based index into
                            // the matches that follow the first one.
                            if (player_type.equals("espana2")) {
                                // pick the remaining match that contains regexContains[0] at the 1-based index regexContains[1]
                                List<String> list = new ArrayList<String>();
                                while (match.find()) {
                                    list.add(match.group(1));
                                }
                                String findstr = regexContains.get(0);
                                int matchPosition = Integer.parseInt(regexContains.get(1));
                                Log.e("1sefa search",findstr);
                                Log.e("1sefa selected",regexContains.get(1));
                                for (int i1 = 0; i1 < list.size(); i1++) {
                                    if (list.get(i1).contains(findstr) && i1 == matchPosition-1) {
                                        href=list.get(i1);
                                        Log.e("1sefa",href);
                                    }

                                }
                            }
                            if (player_type.equals("filman") && href.length() > 0) {
                                href = getSource.run(activity.getString(R.string.rebuilder_link) + href, "", "");

                            }
                            if (href.length() > 0) {
                                String final_url = (static_text + href).replaceAll("\\\\", "");

                                veri.setUrl(final_url);
                                if (player_type.equals("espana2")) {

                                    finalReferer = server_url;
                                } else {
                                    finalReferer = inreferer;
                                }
                                veri.setReferer(finalReferer);

                                break;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    veri.setUrl(server_url);
                    veri.setReferer(headers);
                    break;
                }
            }
        }
        return veri;
    }


    /**
     * Resolves the stream like reCreatUrl, starting from entry 0, then opens OnePlayer with extras
     * "url", "referer", "items" (the full list as Gson JSON) and "pos" (the position as a String).
     * finalReferer is not read.
     */
    public void intent(List<kanalItem> items, int position, Activity activity,String finalReferer) {
        yayinItem yayinItem=items.get(position).getYayinlar();
        String player_type=items.get(position).getPlayerType();
        // startActivity runs at most once, because each launch is followed by break. If no
        // entry resolves, no activity is started.
        for (int i = 0; i < yayinItem.getServerUrl().size(); i++) {
            String server_url = yayinItem.getServerUrl().get(i);
            String pattern_text = yayinItem.getPatternText().get(i);
            String static_text = yayinItem.getStaticText().get(i);
            String headers = yayinItem.getHeaders().get(i);
            String userAgent = yayinItem.getUserAgent().get(i);
            String regex_contain = yayinItem.getRegexContains().get(i);
            ArrayList<String> regexContains = yayinItem.getRegexContains();
            String special_headers = yayinItem.getSpecialHeaders();

            Log.e("server_url ", "-" + server_url);
            Log.e("pattern_text ", "-" + pattern_text);
            Log.e("static_text ", "-" + static_text);
            Log.e("headers ", "-" + headers);
            Log.e("useragent ", "-" + userAgent);
            Log.e("regex_contains ", "-" + regex_contain);
            Log.e("special_headers ", "-" + special_headers);

            if (player_type.equals("foot")) {
                // The toast is shown only for foot and fox, before their resolution call.
                Toast.makeText(activity, "Please wait, stream is preparing...", Toast.LENGTH_LONG).show();
                HacknCurl hacknCurl = new HacknCurl(activity);
                String linkm =hacknCurl.hacked(server_url);
                Intent govideo = new Intent(activity,
                        OnePlayer.class);
                govideo.putExtra("url", linkm);
                govideo.putExtra("referer", server_url);
                Gson gson=new Gson();
                String json=gson.toJson(items);
                govideo.putExtra("items",json);
                // "pos" is passed as a String, so the receiver has to parse it back to an int.
                govideo.putExtra("pos",String.valueOf(position));
                activity.startActivity(govideo);
                break;
            } else if (player_type.equals("fox")) {
                Log.e("hello","again");
                Toast.makeText(activity, "Please wait, stream is preparing...", Toast.LENGTH_LONG).show();
                String[] fox = new Fox(activity).elope(server_url);
                Intent govideo = new Intent(activity,
                        OnePlayer.class);
                govideo.putExtra("url", fox[0]);
                govideo.putExtra("referer", fox[1]);
                Gson gson=new Gson();
                String json=gson.toJson(items);
                govideo.putExtra("items",json);
                govideo.putExtra("pos",String.valueOf(position));
                activity.startActivity(govideo);
                break;
            } else if (pattern_text.length() > 0) {
                try {
                    String page = "";
                    String inreferer = "";
                    GetSource getSource = new GetSource();
                    if (player_type.equals("espana")) {
                        // For espana, unlike reCreatUrl, inreferer takes userAgent. It is not
                        // passed on, though, because the launch below uses headers as the
                        // referer.
                        inreferer = userAgent;
                        page = getSource.post(server_url, headers, "", userAgent);
                    }
                    else if (player_type.equals("espana2")) {
                        inreferer = headers;
                        page=getSource.postNew(server_url, inreferer, "", userAgent);
                    }
                    else if (player_type.equals("filman")) {
                        inreferer = headers;
                        page = getSource.run(server_url, headers, "");
                    } else {
                        inreferer = headers;
                        page = getSource.run(server_url, headers, "");
                    }

                    if (page.length() > 0) {
                        Pattern mPat = Pattern.compile(pattern_text);
                        Matcher match = mPat.matcher(page);
                        String href = "";
                        if (match.find()) {
                            href = match.group(1);
                        }
                        // Same selection as in reCreatUrl: the entry at 1-based position
                        // regexContains[1] among the matches after the first one, and only if
                        // it contains regexContains[0].
                        if (player_type.equals("espana2")) {
                            // pick the remaining match that contains regexContains[0] at the 1-based index regexContains[1]
                            List<String> list = new ArrayList<String>();
                            while (match.find()) {
                                list.add(match.group(1));
                            }
                            String findstr = regexContains.get(0);
                            int matchPosition = Integer.parseInt(regexContains.get(1));
                            for (int i1 = 0; i1 < list.size(); i1++) {
                                Log.e("sefa " + i1, list.get(i1));
                                if (list.get(i1).contains(findstr) && i1==matchPosition-1) {
                                    href=list.get(i1);
                                }

                            }
                        }
                        if (player_type.equals("filman") && href.length() > 0) {
                            href = getSource.run(activity.getString(R.string.rebuilder_link) + href, "", "");
                        }
                        if (href.length() > 0) {
                            String final_url = (static_text + href).replaceAll("\\\\", "");
                            Intent govideo = new Intent(activity,
                                    OnePlayer.class);
                            govideo.putExtra("url", final_url);
                            // espana2 sends server_url as the referer, as in reCreatUrl;
                            // other types send the headers value.
                            govideo.putExtra("referer", player_type.equals("espana2") ? server_url : headers);
                            Gson gson=new Gson();
                            String json=gson.toJson(items);
                            govideo.putExtra("items",json);
                            govideo.putExtra("pos",String.valueOf(position));
                            activity.startActivity(govideo);
                            break;
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Intent govideo = new Intent(activity,
                        OnePlayer.class);
                govideo.putExtra("url", server_url);
                govideo.putExtra("referer", headers);
                Gson gson=new Gson();
                String json=gson.toJson(items);
                govideo.putExtra("items",json);
                govideo.putExtra("pos",String.valueOf(position));
                activity.startActivity(govideo);
                break;
            }
        }
    }
}
