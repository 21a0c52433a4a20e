/*
 * Screen that downloads a JSON list of countries from the URL in its starting intent and shows
 * each one as a row through BulgListAdapter, with a navigation drawer, swipe-to-refresh and AdMob
 * ads. onCreate reads the ad settings, prepares the interstitial, wires up the list and calls
 * fetchTitles. Each fetch clears the adapter and sends a GET through a Volley queue. The response
 * handler turns each "Ulke" entry into a Gunluk carrying the ad settings, then loads a banner. Ads
 * are used only when the ad setting equals "Admob", and a failed fetch is retried automatically a
 * limited number of times.
 */
package com.soltezo.epg.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.soltezo.epg.Adapters.BulgListAdapter;
import com.soltezo.epg.Libs.DataService;
import com.soltezo.epg.Libs.Globals;
import com.soltezo.epg.MainActivity;
import com.soltezo.epg.Models.Gunluk;
import com.soltezo.epg.R;
import com.soltezo.epg.WebViewActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulgActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, NavigationView.OnNavigationItemSelectedListener {
     FrameLayout frAdView;
    private SwipeRefreshLayout swipeRefreshLayout;
    AdView adView;
    private List<Gunluk> gunlukList = new ArrayList<>();
    private ListView listView;
    private BulgListAdapter mAdapter;
    private String TAG = MainActivity.class.getSimpleName();
    private final String FALLBACK_USER_ID = "userId";
    DataService helper = new DataService();
    private InterstitialAd mInterstitialAd;
    ArrayList<HashMap<String, String>> arraylist;
    /**
     * Feed address read from the "url" extra in onCreate; every fetch uses it, and it stays null
     * if the extra is absent.
     */
    String url;

    /**
     * Filled from DataService and Globals in onCreate and copied into every Gunluk built from the
     * feed; ad_id also decides whether any AdMob ad is loaded or shown.
     */
    String ad_id,app_id,banner_unit_id,inter_unit_id,iron_id;
    Globals globals;

    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    RequestQueue requestQueue;
    /**
     * Counts failed fetches since the last success: onResponse resets it to 0, and onErrorResponse
     * increments it each time it decides whether to retry.
     */
    int retries = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawerLayout);
        // The toggle links the drawer to the toolbar's home button, and syncState makes its icon
        // match the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navView = findViewById(R.id.nav_view);

        navView.setNavigationItemSelectedListener(this);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        // Every ad id below comes from helper DataService and Globals.
        globals = helper.getAdmobID(BulgActivity.this);

        ad_id = helper.getAds(BulgActivity.this);
        app_id = globals.getAdmob_profile();
        banner_unit_id = globals.getAdmob_banner();
        inter_unit_id = globals.getAdmob_inter();
        // Always empty, so every Gunluk built by this screen carries an empty iron_id.
        iron_id = "";




        // Ad container stays hidden until a banner has loaded
        frAdView = findViewById(R.id.frAdView);
        frAdView.setVisibility(View.GONE);

        // The unit id has to be set before loadGecisReklam requests an ad, which is why these
        // lines come first.
        mInterstitialAd = new InterstitialAd(BulgActivity.this);
        mInterstitialAd.setAdUnitId(inter_unit_id);

        loadGecisReklam();


        listView = findViewById(R.id.listView);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE);

        // Reassigned just before the adapter is built, so the adapter and the response handler
        // share this one list: onResponse appends to it and then calls notifyDataSetChanged.
        gunlukList = new ArrayList<>();
        mAdapter = new BulgListAdapter(this, gunlukList);
        listView.setAdapter(mAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);


        fetchTitles();
   }
    /**
     * Requests an interstitial only when ad_id is exactly "Admob". equals is case-sensitive, so
     * "admob" loads nothing. The request registers one fixed device as a test device.
     */
    public void loadGecisReklam() {

        if (ad_id.equals("Admob")) {
            final String deviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId).build();
            mInterstitialAd.loadAd(adRequest);
        }

    }



    @Override
    public void onBackPressed() {

        // Back first closes an open drawer. Only when the drawer is already closed does it show
        // the interstitial (for AdMob) and then leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (ad_id.equals("Admob")) {
                mInterstitialAd.show();
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_refresh) {
            onRefresh();
            return true;
        }
        // The toggle handles the home/hamburger item.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        String appPackageName = getPackageName();
        item.setChecked(true);
        int id = item.getItemId();
        // Goes back to MainActivity and finishes this screen, so it is removed from the back
        // stack.
        if (id == R.id.country) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.terms) {
            String url = getString(R.string.info_link);
            Intent intentlink = new Intent(BulgActivity.this, WebViewActivity.class);
            intentlink.putExtra("url", url);
            intentlink.putExtra("title", "Attention of Publication Owner");
            startActivity(intentlink);
            drawer.closeDrawers();

        } else if (id == R.id.waste) {
            clearApplicationData();
        } else if (id == R.id.nav_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareBody = "This is the best TV app. Enjoy it. https://play.google.com/store/apps/details?id=" + appPackageName;
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            drawer.closeDrawers();
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }

        // The drawer is closed for every item, even items that already closed it, and returning
        // true marks the selected item as handled.
        drawer.closeDrawers();
        return true;
    }

    /**
     * Treats the parent of the cache directory as the app's data directory and recursively deletes
     * every entry in it except "lib". The toast appears whenever that directory exists, because
     * deleteDir's result is ignored even when some files remain.
     */
    public void clearApplicationData() {
        File cacheDirectory = getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(applicationDirectory, fileName));

                }

            }
            Toast.makeText(this, "Cache cleared.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes depth-first, because File.delete removes only empty directories. It returns false at
     * the first child it cannot delete and leaves the rest in place; for a plain file it simply
     * returns the result of delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }


    /**
     * Called by the swipe gesture, the refresh menu item and the error handler's retry. Each call
     * queues a new request without cancelling one that is already in flight.
     */
    @Override
    public void onRefresh() {
        fetchTitles();

    }

    /**
     * Fetching the country list json by making http call
     */
    private void fetchTitles() {
        // showing refresh animation before making http call
        mAdapter.clearData();
        swipeRefreshLayout.setRefreshing(true);

        ObjectRequest jsonReq = new ObjectRequest(
                Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Starts as an empty array, so a missing "Ulke" key leaves its length at 0. The
                // loop, the banner and the notify are then skipped, and the list stays empty.
                JSONArray feedArray = new JSONArray();


                try {
                    feedArray = response.getJSONArray("Ulke");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (feedArray.length() > 0) {
                    for (int i = 0; i < feedArray.length(); i++) {
                        // Each entry is parsed in its own try, so an entry missing a key is logged
                        // and skipped while the others are still added. For example, three entries
                        // where the second lacks "ulke_url" give two rows.
                        try {
                            JSONObject c = feedArray.getJSONObject(i);


                            String title = c.getString("country");

                            String image = c.getString("country_foto");


                            String link = c.getString("ulke_url");

                            Gunluk gunluk = new Gunluk(title, image, link, ad_id, app_id, banner_unit_id, inter_unit_id, iron_id);


                            gunlukList.add(gunluk);


                        } catch (JSONException e) {
                            Log.e(TAG, "JSON Parsing error: " + e.getMessage());
                        }
                    }
                    // Runs after every non-empty fetch, so each refresh replaces the previous
                    // AdView with a new one.
                    showAds();

                    mAdapter.notifyDataSetChanged();
                }
                swipeRefreshLayout.setRefreshing(false);
                retries = 0;

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Trace from retries = 0: the checks 0<3, 1<3 and 2<3 each start a retry. The
                // fourth failure fails 3<3 and leaves retries at 4, so later failures get no
                // automatic retry until a success resets the count.
                swipeRefreshLayout.setRefreshing(false);
                // On error it retries at once, up to three times in a row; a refresh can try again.
                if (retries++ < 3)
                    onRefresh();


            }
        });

        // Adding request to the activity's request queue
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonReq);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Builds a new smart-banner AdView, replaces whatever the container held and requests an ad.
     * The container, hidden in onCreate, becomes visible only in onAdLoaded, so a failed load
     * leaves it hidden.
     */
    private void showAds() {
        if (ad_id.equals("Admob")) {
            adView = new AdView(BulgActivity.this);
            adView.setAdUnitId(banner_unit_id);

            adView.setAdSize(AdSize.SMART_BANNER);

            frAdView.removeAllViews();
            frAdView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    frAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Volley request that sends requestBody (null for this GET) and decodes the reply as UTF-8
     * text into a JSONObject. It attaches the cache entry built from the response headers.
     */
    private class ObjectRequest extends JsonRequest<JSONObject> {
        public ObjectRequest(int method, String url,
                             String requestBody, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        "UTF-8");
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JSONException e) {
                return null;
            }
        }
    }
}
