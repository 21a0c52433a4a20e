/*
 * Plays a channel stream in an embedded Vitamio VideoView, with a channel list for switching,
 * brightness and volume sliders, a tap-to-toggle fullscreen overlay, and ads between switches and
 * on exit. onCreate parses the channel list from the intent's JSON extra, runs SetupAds, and calls
 * play for the starting index. A list tap or the end of playback resolves a stream address from
 * the item's server entries, then replays it here, opens WebViewActivity, or hands the list to
 * Strat for "SPlayer" and finishes. play stores the index in default preferences and, depending on
 * PREF_PLAYER, may launch an external app instead. The ad network choice in ads and the tap
 * counter in the PLAYER preferences are shared by list taps, back presses and ad callbacks.
 */
package com.soltezo.epg;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltezo.epg.Adapters.kanalListAdapter;
import com.soltezo.epg.Libs.AdControl;
import com.soltezo.epg.Libs.DataService;
import com.soltezo.epg.Libs.GetSource;
import com.soltezo.epg.Libs.Globals;
import com.soltezo.epg.Libs.RecyclerItemClickListener;
import com.soltezo.epg.Libs.Strat;
import com.soltezo.epg.Libs.VideoControlsVisibilityListener;
import com.soltezo.epg.Libs.tag;
import com.soltezo.epg.Models.kanalItem;
import com.soltezo.epg.Models.yayinItem;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import io.vov.vitamio.Vitamio;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VitamioPlayerActivity extends AppCompatActivity {

    /**
     * Spinner shown while a stream prepares or is being resolved; the prepared, error and
     * IOException paths hide it again.
     */
    @BindView(R.id.load)
    ProgressBar load;
    /**
     * JSON text of the channel list from the "data" extra, parsed once into modelList.
     */
    String data;
    AdControl adControl;
    Globals globals;
    @BindView(R.id.tv)
    TextView mTextView;
    @BindView(R.id.tv2)
    TextView mTextView2;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.seek_bar2)
    SeekBar volumeSeekbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.hepsi)
    LinearLayout hepsi;
    @BindView(R.id.surface_view)
    io.vov.vitamio.widget.VideoView mVideoView;
    @BindView(R.id.exo_pause)
    ImageButton exo_pause;
    @BindView(R.id.exo_play)
    ImageButton exo_play;
    /**
     * Current stream address; it may still be Base64 text until play decodes it, and a non-null
     * result from Strat.reCreatUrl replaces it.
     */
    String url = "";
    /**
     * Sent as the Referer header when the stream is loaded; only updated when Strat.reCreatUrl
     * returns a non-null url.
     */
    String referer = "";
    kanalListAdapter kanalListAdapter;
    /**
     * Replaced by the Gson result in onCreate; stays this empty list when the activity starts
     * without extras.
     */
    private List<kanalItem> modelList = new ArrayList<>();
    /**
     * Index in modelList of the channel now loaded; play assigns it and the ad-close and Unity
     * callbacks replay it.
     */
    int position;
    private Context mContext;
    private AudioManager audioManager = null;
    /**
     * Taps since the last interstitial, mirrored under the "counter" key of the PLAYER preferences
     * so it survives restarts.
     */
    private int click = 0;
    /**
     * Row index of the last list tap, handed to play by the click handler.
     */
    int posi = 0;
    String title = "";
    private final FullScreenListener fullScreenListener = new FullScreenListener();
    DataService helper = new DataService();
    /**
     * Ad network choice from DataService; "mix" is resolved by AdControl.ActiveAd, "admob" and
     * "bos" are matched by name, and any other value takes the Unity Ads branch.
     */
    String ads = "";
    /**
     * True unless the adddds string resource is exactly "false"; passed to UnityAds.initialize.
     */
    private boolean testMode;
    private InterstitialAd mInterstitialAd;
    private CountDownTimer timer;
    private String GameID = "YOUR_UNITY_GAME_ID";
    private String interstitialAdPlacement = "video";
    private String rewardedAdPlacement = "rewardedVideo";
    /**
     * Set by onBackPressed before a Unity interstitial so that its finish or error callback closes
     * the activity instead of replaying the stream; SetupAds resets it.
     */
    private boolean unityAdsGoBackClicked = false;
    private IUnityAdsListener unityAdsListener;
    /**
     * True only when ads is not "bos" and AdControl.canShowAds accepts it; gates the tap and
     * back-press ad logic.
     */
    boolean adManagerInitialized = false;
    String elite = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SetupAds runs before the adapter is built at 148, because the adapter is given the
        // current mInterstitialAd and adManagerInitialized.
        SetupAds();
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_vitamio_player);
        // Every @BindView field is null until this bind, which must follow setContentView;
        // initUiFlags, initControls and all later view access depend on it.
        ButterKnife.bind(this);
        // Restores the tap counter from preferences so the interstitial cadence carries across
        // launches.
        click = getCounter();
        initUiFlags();
        initControls();
        hepsi.setVisibility(View.VISIBLE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Concatenating with "" turns a null ANDROID_ID into the text "null" rather than a null
        // reference.
        elite = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
                + "";
        // The ID's hash becomes the most significant bits of a UUID and 16 the least significant;
        // the result is then joined with DataService.getUniquePsuedoID.
        UUID uuid = new UUID(elite.hashCode(), 16);
        elite = uuid.toString() + "-" + DataService.getUniquePsuedoID();
        Bundle extras = getIntent().getExtras();
        // Without extras, url, title and position keep their defaults and no adapter is attached
        // to the list.
        if (extras != null) {
            url = extras.getString("url");
            data = extras.getString("data");
            title = extras.getString("title");
            position = extras.getInt("position");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures the generic type ArrayList<kanalItem>, so
            // Gson builds kanalItem objects instead of generic maps.
            Type type = new TypeToken<ArrayList<kanalItem>>() {
            }.getType();
            modelList = gson.fromJson(data, type);
            Picasso picasso = Picasso.get();

            kanalListAdapter = new kanalListAdapter(modelList, picasso, VitamioPlayerActivity.this, "player", "no", interstitialAdPlacement, mInterstitialAd, adManagerInitialized);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(VitamioPlayerActivity.this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(kanalListAdapter);
        }
        // From Android 6.0, writing the system brightness needs the WRITE_SETTINGS grant; the
        // dialog opens that settings screen for this package, and until it is granted
        // setScreenBrightness writes nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VitamioPlayerActivity.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.izinler);
                builder.setPositiveButton(R.string.duzenle, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        // Raises the overlay and spinner above the video surface so they stay visible and
        // clickable.
        hepsi.bringToFront();
        load.bringToFront();
        play(position);
        // mContext must be set before getScreenBrightness below and before any slider change,
        // since both read through it.
        mContext = getApplicationContext();
        // The slider starts at the current system brightness, or 0 if unset; the listener is
        // attached afterwards, so this initial value is not written back.
        mSeekBar.setProgress(getScreenBrightness());

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setScreenBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(VitamioPlayerActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Pauses the current stream before any ad or switch; the AdMob close callback and
                // the Unity callbacks restart it through play.
                mVideoView.pause();
                posi = pos;

                // Interstitial cadence: val is picked as 2 or 3 on each tap. With click at 2 and
                // val 2, the counter resets to 0 and an interstitial is shown. With click at 1,
                // the counter becomes 2 and a rewarded offer is made instead.
                if (adControl.canShowAds(ads)
                        && adManagerInitialized) {
                    int val;
                    if (Math.random() < 0.5) {
                        val = 3;
                    } else {
                        val = 2;
                    }

                    if (ads.equals("admob")) {
                        if (click >= val) {
                            click = 0;
                            updateCounter(click);
                            // The counter is reset even when no interstitial is loaded, so that
                            // tap shows nothing.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        } else {
                            click++;
                            updateCounter(click);
                            adControl.RewardedVideoOffer(globals.getAdmob_rewarded(), "admob", VitamioPlayerActivity.this);
                        }
                    } else if (!ads.equals("admob")
                            && !ads.equals("bos")) {
                        if (click >= val) {
                            click = 0;
                            updateCounter(click);
                            ShowUnityInterstitialAd();
                        } else {
                            click++;
                            updateCounter(click);
                            if (UnityAds.isReady(rewardedAdPlacement)) {
                                adControl.RewardedVideoOffer(rewardedAdPlacement, "unity", VitamioPlayerActivity.this);
                            }
                        }
                    } else if (ads.equals("bos")) {
                        click = 0;
                    }
                } else {
                    // When ads cannot be shown or were never initialised, SetupAds rereads the
                    // network choice so later taps can show ads.
                    SetupAds();
                }
                yayinItem yayinlar = modelList.get(pos).getYayinlar();
                // Server entries are parallel lists read at the same index i, so the pattern,
                // static text, header and user-agent lists must be at least as long as the server
                // URL list.
                String server_url, pattern_text, headers, atur, static_text, userAgent;
                for (int i = 0; i < yayinlar.getServerUrl().size(); i++) {
                    server_url = yayinlar.getServerUrl().get(i);
                    Log.e("server_url ", "-" + server_url);
                    pattern_text = yayinlar.getPatternText().get(i);
                    Log.e("pattern_text ", "-" + pattern_text);
                    static_text = yayinlar.getStaticText().get(i);
                    Log.e("static_text ", "-" + static_text);
                    headers = yayinlar.getHeaders().get(i);
                    Log.e("headers ", "-" + headers);
                    atur = "";
                    userAgent = yayinlar.getUserAgent().get(i);
                    Log.e("useragent ", "-" + userAgent);
                    // A non-empty pattern means the page is fetched and the address is extracted
                    // from it; an empty pattern uses server_url directly and stops after the first
                    // entry.
                    if (pattern_text.length() > 0) {
                        try {
                            GetSource getSource = new GetSource();
                            // The player type picks the request: "espana" uses post with the user
                            // agent, "espana2" uses postNew, and every other type uses run with
                            // headers only.
                            switch (modelList.get(pos).getPlayerType()) {
                                case "espana":
                                    atur = getSource.post(server_url, headers, atur, userAgent);
                                    break;
                                case "espana2":
                                    atur = getSource.postNew(server_url, headers, atur, userAgent);
                                    break;
                                default:
                                    atur = getSource.run(server_url, headers, atur);
                                    break;
                            }
                            // An empty response skips this entry and the loop moves on to the next
                            // index.
                            if (atur.length() > 0) {
                                Pattern pattern = Pattern.compile(pattern_text);
                                Matcher matcher = pattern.matcher(atur);
                                // pattern_text needs at least one capturing group, since
                                // matcher.group(1) throws IndexOutOfBoundsException without one;
                                // no match empties atur and the entry is skipped.
                                if (matcher.find()) {
                                    atur = matcher.group(1);
                                } else atur = "";
                                // For "filman", the captured value is appended to the
                                // rebuilder_link resource and fetched again, and that response
                                // becomes the address.
                                if (modelList.get(pos).getPlayerType().equals("filman") && atur.length() > 0) {
                                    atur = getSource.run(getString(R.string.rebuilder_link) + atur, "", "");
                                }
                                if (atur.length() > 0) {
                                    // Example: static text "p" plus captured "x\/y" gives "px\/y";
                                    // the regex removes every backslash, leaving "px/y".
                                    atur = static_text + atur;
                                    atur = atur.replaceAll("\\\\", "");
                                    // These five types only use the resolved address as a success
                                    // signal; Strat receives the whole list and the tapped index,
                                    // not atur.
                                    switch (modelList.get(pos).getPlayerType()) {
                                        case "vitamio":
                                        case "mxplayerplus":
                                        case "espana2":
                                        case "filman":
                                        case "espana":
                                            new Strat().intent(modelList, pos, VitamioPlayerActivity.this, "SPlayer");
                                            finish();
                                            break;
                                        case "embed":
                                            Intent intent = new Intent(VitamioPlayerActivity.this, WebViewActivity.class);
                                            intent.putExtra("url", atur);
                                            startActivity(intent);
                                            break;
                                        // The resolved address becomes url before play, but play
                                        // still lets a non-null Strat.reCreatUrl result override
                                        // it.
                                        default:
                                            VitamioPlayerActivity.this.url = atur;
                                            title = modelList.get(pos).getKanalAdi();
                                            play(posi);
                                            break;
                                    }
                                    // Stops at the first server entry that yields an address;
                                    // failed entries fall through to the next index.
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no pattern, "exoplayer" and "defaultplayer" play server_url here,
                        // "embed" opens it in WebViewActivity, and every other type hands off to
                        // Strat.
                        switch (modelList.get(pos).getPlayerType()) {
                            case "exoplayer":
                            case "defaultplayer":
                                VitamioPlayerActivity.this.url = server_url;
                                title = modelList.get(pos).getKanalAdi();
                                play(posi);
                                break;
                            case "embed":
                                Intent intent = new Intent(VitamioPlayerActivity.this, WebViewActivity.class);
                                intent.putExtra("url", server_url);
                                startActivity(intent);
                                break;
                            default:
                                new Strat().intent(modelList, pos, VitamioPlayerActivity.this, "SPlayer");
                                finish();
                                break;
                        }
                        break;
                    }

                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // The play and pause buttons are always hidden; the VideoView has no media controller, so
        // taps on the overlay only toggle fullscreen.
        exo_play.setVisibility(View.GONE);
        exo_pause.setVisibility(View.GONE);
    }

    /**
     * Builds a new AdControl, reads the network choice and IDs through DataService, and
     * initialises either Unity Ads or a preloaded AdMob interstitial. It is called from onCreate
     * and again from the tap handler whenever ads were unavailable, so the SDK setup and listeners
     * can be repeated.
     */
    void SetupAds() {
        adControl = new AdControl(this);
        testMode = !getString(R.string.adddds).equals("false");
        ads = helper.getAds(this);
        globals = helper.getAdmobID(this);

        if (ads.equals("mix")) {
            // "mix" is replaced by whichever network AdControl.ActiveAd returns, so later checks
            // compare against a concrete value.
            ads = adControl.ActiveAd();
        }

        if (ads.equals("bos")) {
            adManagerInitialized = false;
        } else {
            adManagerInitialized = adControl.canShowAds(ads);
        }
        if (adManagerInitialized) {
            if (!ads.equals("admob")
                    && !ads.equals("bos")) {
                unityAdsGoBackClicked = false;
                UnityAds.initialize(this, GameID, testMode);
                // The listener is kept in a field so onDestroy can unregister it.
                UnityAds.setListener(unityAdsListener = new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String placementId) {
                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {
                        adControl.AdShowed(ads);
                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                        // After a Unity ad, a back press closes the activity; otherwise the stream
                        // paused on tap is restarted at position.
                        if (unityAdsGoBackClicked)
                            finish();
                        else
                            play(position);
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
                        if (unityAdsGoBackClicked)
                            finish();
                        else
                            play(position);
                    }
                });
            } else if (ads.equals("admob")) {
                // The interstitial is loaded right after setup so that isLoaded can already be
                // true on the first qualifying tap.
                MobileAds.initialize(this, globals.getAdmob_profile());
                mInterstitialAd = new InterstitialAd(VitamioPlayerActivity.this);
                mInterstitialAd.setAdUnitId(globals.getAdmob_inter());
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        adControl.AdShowed(ads);
                    }

                    @Override
                    public void onAdClosed() {
                        // Preloads the next interstitial and restarts the stream, which the tap
                        // handler paused before showing the ad.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        play(position);
                    }
                });
            }
        }

    }

    private void ShowUnityInterstitialAd() {
        // When the placement is not ready, nothing is shown and no callback fires.
        if (UnityAds.isReady(interstitialAdPlacement)) {
            UnityAds.show(this, interstitialAdPlacement);
        }
    }

    @Override
    protected void onPause() {
        // The stream is stopped, not paused, when the activity leaves the foreground; onResume
        // calls start on the same view.
        mVideoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape and portrait pass different layout modes to the Vitamio view. Android only
        // calls this method when the manifest declares orientation changes as handled; otherwise
        // the activity is recreated.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoView.setVideoLayout(2, 0);
            Log.e("On Config Change", "LANDSCAPE");
        } else {
            mVideoView.setVideoLayout(0, 0);
            Log.e("On Config Change", "PORTRAIT");
        }
    }

    @OnClick(R.id.hepsi)
    public void submit(View view) {
        // An INVISIBLE overlay marks the fullscreen state, so a tap leaves it; a visible overlay
        // enters it.
        if (hepsi.getVisibility() == View.INVISIBLE) {
            exitFullscreen();
        } else {
            // yêu cầu hiến thị toàn màn hình
            goFullscreen();

        }
    }

    @Override
    public void onBackPressed() {
        if (adControl.canShowAds(ads)) {
            // An exit ad also needs AdShowProbability to pass; otherwise back behaves normally.
            if (adControl.AdShowProbability() && adManagerInitialized) {
                if (ads.equals("admob")) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        // Replaces the listener from SetupAds so that closing this ad finishes the
                        // activity instead of replaying the stream.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdOpened() {
                                adControl.AdShowed(ads);
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finish();
                            }
                        });
                    } else {
                        super.onBackPressed();
                    }
                } else if (!ads.equals("admob")
                        && !ads.equals("bos")) {
                    // The flag makes the Unity finish or error callback call finish; if the
                    // placement is not ready, no ad appears and the activity stays open.
                    unityAdsGoBackClicked = true;
                    ShowUnityInterstitialAd();
                } else if (ads.equals("bos")) {
                    super.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            } else super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads the channel at pos. It asks Strat.reCreatUrl for the url and referer, installs the
     * error and completion handlers, and decodes Base64 when no known scheme appears. It then
     * records the index, possibly hands off to an external app, and finally loads the VideoView
     * with the Referer header.
     */
    private void play(int pos) {
        position = pos;
        load.setVisibility(View.VISIBLE);
        tag tag = Strat.reCreatUrl(this, modelList, position, false);
        // A null tag url keeps the current url, which comes from the extras or from a resolver
        // branch.
        if (tag.getUrl() != null) {
            url = tag.getUrl();
            referer = tag.getReferer();
        }
        // Any playback error hands the list and current index to Strat for "SPlayer" and finishes;
        // returning true marks the error as handled.
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            load.setVisibility(View.GONE);
            Toast.makeText(VitamioPlayerActivity.this, R.string.player_change, Toast.LENGTH_SHORT).show();
            new Strat().intent(modelList, position, VitamioPlayerActivity.this, "SPlayer");
            finish();
            return true;
        });

        // When a stream ends, the same channel's server entries are resolved again with the tap
        // handler's rules, and the stream is restarted or handed off.
        mVideoView.setOnCompletionListener(mp -> {
            load.setVisibility(View.VISIBLE);
            yayinItem yayinlar = modelList.get(position).getYayinlar();
            String server_url, pattern_text, headers, atur, static_text, userAgent;
            for (int i = 0; i < yayinlar.getServerUrl().size(); i++) {
                server_url = yayinlar.getServerUrl().get(i);
                Log.e("server_url ", "-" + server_url);
                pattern_text = yayinlar.getPatternText().get(i);
                Log.e("pattern_text ", "-" + pattern_text);
                static_text = yayinlar.getStaticText().get(i);
                Log.e("static_text ", "-" + static_text);
                headers = yayinlar.getHeaders().get(i);
                Log.e("headers ", "-" + headers);
                atur = "";
                userAgent = yayinlar.getUserAgent().get(i);
                Log.e("useragent ", "-" + userAgent);

                if (pattern_text.length() > 0) {
                    try {
                        GetSource getSource = new GetSource();
                        if (modelList.get(position).getPlayerType().equals("espana")) {
                            atur = getSource.post(server_url, headers, atur, userAgent);
                        } else if (modelList.get(position).getPlayerType().equals("espana2")) {
                            atur = getSource.postNew(server_url, headers, atur, userAgent);
                        } else {
                            atur = getSource.run(server_url, headers, atur);
                        }
                        if (atur.length() > 0) {
                            Pattern pattern = Pattern.compile(pattern_text);
                            Matcher matcher = pattern.matcher(atur);

                            if (matcher.find()) {
                                atur = matcher.group(1);
                            } else atur = "";
                            if (modelList.get(position).getPlayerType().equals("filman") && atur.length() > 0) {
                                atur = getSource.run(getString(R.string.rebuilder_link) + atur, "", "");
                            }
                            if (atur.length() > 0) {
                                atur = static_text + atur;
                                atur = atur.replaceAll("\\\\", "");
                                switch (modelList.get(position).getPlayerType()) {
                                    case "vitamio":
                                    case "mxplayerplus":
                                    case "espana2":
                                    case "filman":
                                    case "espana":
                                        // Hands the list and current index to Strat for "SPlayer"
                                        // and finishes, as on a tap.
                                        new Strat().intent(modelList, position, this, "SPlayer");
                                        finish();
                                        break;
                                    case "embed":
                                        Intent intent = new Intent(VitamioPlayerActivity.this, WebViewActivity.class);
                                        intent.putExtra("url", atur);
                                        startActivity(intent);
                                        break;
                                    default:
                                        url = atur;
                                        title = modelList.get(position).getKanalAdi();
                                        // Re-enters play, which installs fresh listeners on the
                                        // view before reloading.
                                        play(position);
                                        break;
                                }
                                break;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a failed fetch the spinner is hidden and the loop moves on to the
                        // next entry.
                        load.setVisibility(View.GONE);
                    }
                } else {
                    switch (modelList.get(position).getPlayerType()) {
                        case "exoplayer":
                        case "defaultplayer":
                            url = server_url;
                            title = modelList.get(position).getKanalAdi();
                            play(position);
                            break;
                        case "embed":
                            Intent intent = new Intent(VitamioPlayerActivity.this, WebViewActivity.class);
                            intent.putExtra("url", server_url);
                            startActivity(intent);
                            break;
                        default:
                            new Strat().intent(modelList, position, this, "SPlayer");
                            finish();
                            break;
                    }
                    break;
                }
            }

        });
        // These are substring tests, so "http" anywhere also covers https. A value containing none
        // of them is treated as Base64, and decodeBase64 returns it unchanged if decoding fails.
        if (!(url.contains("http") || url.contains("rtmp:") || url.contains("mmsh:") || url.contains("mms:") || url.contains("rtsp:"))) {
            url = decodeBase64(VitamioPlayerActivity.this, url);
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stores the playing index under PlayLinked in the default preferences on every play call.
        editor.putInt("PlayLinked", position);
        editor.apply();
        String playerName = sharedPref.getString("PREF_PLAYER", "0");
        final int playerTag = Integer.parseInt(playerName);
        String MX = "com.mxtech.videoplayer.ad";
        boolean AppInstall = appInstalledOrNot(MX);
        boolean ProInstall = appInstalledOrNot("com.mxtech.videoplayer.pro");
        // Stays null when neither package is installed; setPackage(null) then leaves the view
        // intent open to any matching app.
        String PlayerPlus = null;
        if (AppInstall) {

            PlayerPlus = MX;
        } else {
            if (ProInstall) {
                PlayerPlus = "com.mxtech.videoplayer.pro";
            }
        }
        try {
            if (playerTag == 2) {
                Intent dv = new Intent(Intent.ACTION_VIEW);
                dv.setPackage(PlayerPlus);
                dv.setData(Uri.parse(url));
                // finish does not return early, so the lines below still run and load the stream
                // into this view before the activity closes.
                startActivity(dv);
                finish();
            } else if (playerTag == 3) {
                Intent dv = new Intent(Intent.ACTION_VIEW);
                dv.setDataAndType(Uri.parse(url), "video/*");
                startActivity(dv);
                finish();
            }
        } catch (ActivityNotFoundException e) {
            // no external player app: the stream plays here
            Toast.makeText(this, R.string.player_change, Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> headers = new HashMap<>();
        // The Referer header is passed to Vitamio with the stream URI.
        headers.put("Referer", referer);
        mVideoView.setVideoURI(Uri.parse(url), headers);
        mVideoView.setMediaController(null);
        mVideoView.requestFocus();
        // start waits until the source is prepared; the spinner stays up until then.
        mVideoView.setOnPreparedListener(mp -> {
            mVideoView.start();
            load.setVisibility(View.GONE);
        });
    }


    /**
     * Decodes with Base64.DEFAULT and builds a String with the platform default charset. Malformed
     * input raises IllegalArgumentException, and the original text is returned in that case.
     */
    private static String decodeBase64(final Context context, final String urlother) {
        try {
            return new String(Base64.decode(urlother, Base64.DEFAULT));
        } catch (IllegalArgumentException i) {
            return urlother;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Returns true when PackageManager can resolve the package name and false on
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Returns the saved tap counter from the PLAYER preferences, or 0 on first use.
     */
    public int getCounter() {

        SharedPreferences sharedPref = getSharedPreferences("PLAYER", MODE_PRIVATE);
        return sharedPref.getInt("counter", 0);
    }

    /**
     * Writes the counter with apply, which saves asynchronously and returns at once.
     */
    public void updateCounter(int counter) {


        SharedPreferences sharedPreferences = getSharedPreferences("PLAYER", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("counter", counter);
        editor.apply();
    }

    /**
     * Writes the system-wide brightness setting, not just this window's, so the value persists
     * after leaving. Values outside 0 to 255 are ignored, and on Android 6.0+ nothing is written
     * without the WRITE_SETTINGS grant.
     */
    public void setScreenBrightness(int value) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
            if (value >= 0 && value <= 255) {
                Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
            }
        }
    }

    /**
     * Reads the system brightness, or 0 when the setting is missing.
     */
    protected int getScreenBrightness() {
        return Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);

    }

    /**
     * Moves to fullscreen whenever video controls are hidden; showing controls does nothing.
     */
    private class ControlsVisibilityListener implements VideoControlsVisibilityListener {
        @Override
        public void onControlsShown() {

        }

        @Override
        public void onControlsHidden() {
            goFullscreen();
        }
    }

    private class FullScreenListener implements View.OnSystemUiVisibilityChangeListener {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // The overlay is shown whenever the fullscreen bit is clear, for example when the user
            // swipes the system bars back, and hidden while it is set.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hepsi.setVisibility(View.VISIBLE);
            } else {
                hepsi.setVisibility(View.INVISIBLE);
            }
        }
    }

    // ẩn các thành phần
    private void goFullscreen() {
        // Hides the system bars and the overlay.
        setUiFlags(true);
    }

    private void exitFullscreen() {
        // Shows the system bars and the overlay again.
        setUiFlags(false);
    }

    /**
     * Starts with the system bars visible and registers fullScreenListener, so later visibility
     * changes, including ones made by the system, update the overlay.
     */
    private void initUiFlags() {
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_VISIBLE;
        } else {
            flags = View.SYSTEM_UI_FLAG_VISIBLE;
        }
        final View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(flags);
            decorView.setOnSystemUiVisibilityChangeListener(fullScreenListener);
        }
        hepsi.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the decor flags and the overlay directly, so the overlay changes even if the visibility
     * listener does not fire.
     */
    private void setUiFlags(boolean enterFullscreen) {
        final View decorView = getWindow().getDecorView();
        if (decorView != null) {
            int visibility = enterFullscreen ? getFullscreenUiFlags() : View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(visibility);
        }
        if (enterFullscreen) {
            hepsi.setVisibility(View.INVISIBLE);
        } else {
            hepsi.setVisibility(View.VISIBLE);
        }
    }

    private int getFullscreenUiFlags() {
        int flags;
        // From Android 4.1 both the status bar and the navigation bar are hidden; on older
        // versions only the navigation bar flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        return flags;
    }

    // khởi tạo các giá trị ban đầu để em điều khiển âm lượng
    private void initControls() {
        // The slider range matches the music stream: a maximum of 15 gives positions 0 to 15,
        // starting at the current volume. If this setup throws, the error is logged and the slider
        // keeps its layout defaults.
        try {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Flag 0 changes the volume without showing the system volume panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }


    }


    @Override
    protected void onDestroy() {
        // Restores the system bars before the activity is destroyed.
        exitFullscreen();
        // Unregisters the Unity listener held in the field; the field is still null if Unity Ads
        // was never set up.
        UnityAds.removeListener(unityAdsListener);
        super.onDestroy();
    }


}
