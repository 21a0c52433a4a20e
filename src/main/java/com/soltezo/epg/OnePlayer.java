/*
 * A full-screen stream player activity receives a JSON channel list and a start index by intent,
 * lists the channels in a RecyclerView, and plays the selected one through a GSY player view
 * backed by ExoPlayer or IJK, with a Vitamio VideoView as a further fallback. Every rebuild goes
 * through reCreatIjk or reCreateVitamio: each releases both players, asks Strat for a URL for the
 * shared static position, and then calls init or setupVitamio. Failures move along a fallback
 * chain driven by playerFactory, isIjkAutoCompleteEnable, isBuggable and say, and when retries run
 * out or no URL comes back, the channel is sent to DataService.addBug. SetupAds picks AdMob or
 * Unity Ads, whose ads appear on channel switches and on back, with a switch counter kept in
 * SharedPreferences. Overlay controls set screen brightness and music volume and toggle full
 * screen.
 */
package com.soltezo.epg;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.transition.Transition;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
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
import com.soltezo.epg.Libs.EmptyControlVideo;
import com.soltezo.epg.Libs.Globals;
import com.soltezo.epg.Libs.OnTransitionListener;
import com.soltezo.epg.Libs.RecyclerItemClickListener;
import com.soltezo.epg.Libs.Strat;
import com.soltezo.epg.Libs.tag;
import com.soltezo.epg.Models.kanalItem;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * The Vitamio listener interfaces are implemented here, so onPrepared, onError and onCompletion
 * below serve only the Vitamio view. The GSY view gets its callbacks in init.
 */
public class OnePlayer extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    public static final String TRANSITION = "TRANSITION";
    /**
     * Index into mList of the channel being played. It is static, so every instance shares it. It
     * is set from the "pos" extra and on item click, and read by both rebuild methods and the
     * error handlers.
     */
    static int position;
    @BindView(R.id.video_player)
    EmptyControlVideo IjkPlayer;
    @BindView(R.id.vitamioPlayer)
    VideoView VitamioPlayer;
    @BindView(R.id.hepsi)
    LinearLayout hepsi;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tum_sahne)
    FrameLayout tum_sahne;
    @BindView(R.id.seek_bar2)
    SeekBar volumeSeekbar;
    /**
     * Replaced on every SetupAds call, which runs first in onCreate and again on a channel switch
     * when ads cannot be shown.
     */
    AdControl adControl;
    kanalListAdapter kanalListAdapter;
    List<kanalItem> mList;
    /**
     * Parsed with Integer.parseInt in onCreate, so a missing or non-numeric extra throws there.
     */
    String pos;
    String items;
    OrientationUtils orientationUtils;
    ProgressDialog progressDialog;
    /**
     * Current stream address and referer. Both rebuild methods overwrite them, and init may
     * replace url with its Base64-decoded form.
     */
    String url = "";
    String referer = "";
    Activity _this = this;
    /**
     * Reused for every GSY setup. Only the "Referer" key is put, so each init overwrites the
     * previous value.
     */
    Map<String, String> mapHeadData = new HashMap<>();
    Globals globals;
    int count = 0;
    private boolean isTransition;
    private FullScreenListener fullScreenListener = new FullScreenListener();
    /**
     * Ad network key from DataService. "mix" is resolved by AdControl, "admob" and "bos" get their
     * own branches, and any other value is handled as Unity Ads.
     */
    String ads = "";
    private Transition transition;
    private String GameID = "YOUR_UNITY_GAME_ID";
    private String interstitialAdPlacement = "video";
    private String rewardedAdPlacement = "rewardedVideo";
    /**
     * Set by onBackPressed so that a finished or failed Unity ad closes the activity instead of
     * resuming playback. SetupAds clears it.
     */
    private boolean unityAdsGoBackClicked = false;
    private IUnityAdsListener unityAdsListener;
    boolean adManagerInitialized = false;
    private boolean testMode;
    private InterstitialAd mInterstitialAd;
    /**
     * Channel switches since the last interstitial. It is persisted as "counter" in the "PLAYER"
     * preferences, so the count carries over to the next time the activity opens.
     */
    private int click = 0;
    private AudioManager audioManager = null;
    private CountDownTimer timer;
    private CountDownTimer timing;
    private Context mContext;
    /**
     * Keeps the overlay in step with the system fullscreen bit, whichever side changes it. When
     * the bars come back on their own, the overlay reappears.
     */
    private class FullScreenListener implements View.OnSystemUiVisibilityChangeListener {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hepsi.setVisibility(View.VISIBLE);
            } else {
                hepsi.setVisibility(View.INVISIBLE);
            }
        }
    }

    DataService helper = new DataService();
    Strat strat = new Strat();

    String elite = "";
    /**
     * Picks the GSY backend in init: 0 is ExoPlayer and 1 is IJK. onPlayError moves it from 0 to
     * 1; on the next failure it resets to 0 and hands off to Vitamio.
     */
    int playerFactory = 0;
    /**
     * Vitamio error state. At 0, the next onError retries through reCreatIjk(true) and sets it to
     * 1. At 1, the error is reported. A successful prepare resets it.
     */
    int isBuggable = 0;
    /**
     * True only after a GSY stream reached the playing state. It decides whether an auto-complete
     * rebuilds GSY or switches to Vitamio.
     */
    boolean isIjkAutoCompleteEnable = false;
    /**
     * Retry count for "fox" channels. Errors with say at 0, 1 and 2 each retry, so the fourth
     * consecutive error is reported, and say goes back to 0.
     */
    int say = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneplayer);
        ButterKnife.bind(this);
        // Runs before the adapter is built, so the mInterstitialAd and adManagerInitialized passed
        // to kanalListAdapter come from this call.
        SetupAds();
        // This only warns. Setup continues, and Vitamio may still be reached later through the
        // fallback chain.
        if (!Vitamio.isInitialized(this)) {
            Toast.makeText(_this, "Player not supported on this phone! Please contact us.", Toast.LENGTH_SHORT).show();
        }

        initUiFlags();
        initControls();
        // Restores the persisted switch count, so the interstitial rhythm continues from the last
        // time the activity was open.
        click = getCounter();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The "" + prefix turns a null ANDROID_ID into the text "null", so hashCode cannot throw.
        // The id's hash becomes the high bits and 16 the low bits: a hash of 1 gives
        // 00000000-0000-0001-0000-000000000010 before the suffix is added.
        String androidID = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        elite = new UUID(androidID.hashCode(), 16L).toString() + "-" + DataService.getUniquePsuedoID();
        Bundle extras = getIntent().getExtras();
        // Without extras, mList and the adapter stay unset and init runs with the empty url.
        if(extras != null){
            url = extras.getString("url");
            referer = extras.getString("referer");
            items = extras.getString("items");
            pos = extras.getString("pos");
            position = Integer.parseInt(pos);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds kanalItem
            // objects instead of plain maps.
            Type type = new TypeToken<ArrayList<kanalItem>>() {
            }.getType();
            mList = gson.fromJson(items, type);
            Picasso picasso = Picasso.get();
            kanalListAdapter = new kanalListAdapter(mList,picasso,this,"player","no",interstitialAdPlacement,mInterstitialAd,adManagerInitialized);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(kanalListAdapter);
        }


        // From API 23 on, writing system brightness needs the WRITE_SETTINGS grant. The dialog
        // opens the system screen for this package; until the grant is given, setScreenBrightness
        // writes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!Settings.System.canWrite(this))
            {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(R.string.app_name);
                alertBuilder.setMessage(R.string.izinler);
                alertBuilder.setPositiveButton(R.string.duzenle, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                });
                alertBuilder.create().show();
            }
        }

        // Playback starts on the GSY view. The Vitamio view only becomes visible through
        // reCreateVitamio.
        IjkPlayer.setVisibility(View.VISIBLE);
        VitamioPlayer.setVisibility(View.INVISIBLE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");
        progressDialog.show();
        // Read before init because init calls initTransition, which uses the flag and then clears
        // it.
        isTransition = getIntent().getBooleanExtra(TRANSITION, false);
        init();
        // Keeps the controls overlay above both player views.
        hepsi.bringToFront();
        // Has to be assigned before the next line, because getScreenBrightness reads the content
        // resolver through mContext.
        mContext = getApplicationContext();
        // Starts the seek bar at the raw system value, which setScreenBrightness accepts only in
        // 0..255.
        mSeekBar.setProgress(getScreenBrightness());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setScreenBrightness(progress);
            }
        });


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Pauses or stops the current stream before any ad or switch.
                        // playerFactory is then reset so each newly chosen channel starts on
                        // ExoPlayer.
                        stopPlayers();
                        playerFactory = 0;
                        if(adControl.canShowAds(ads) && adManagerInitialized) {
                            // an interstitial after every 2 or 3 channel switches, otherwise a rewarded offer
                            double x = 2.0;
                            if(Math.random() < 0.5)
                                x = 3.0;
                            if(ads.equals("admob")){
                                if(click >= x){
                                    click = 0;
                                    updateCounter(click);
                                    // The counter was already reset, so a switch whose
                                    // interstitial was not loaded still restarts the count.
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();

                                    }
                                } else {
                                    click += 1;
                                    updateCounter(click);
                                    adControl.RewardedVideoOffer(globals.getAdmob_rewarded(),"admob",OnePlayer.this);
                                }
                            } else if(ads.equals("admob") || ads.equals("bos")){
                                if(ads.equals("bos")){
                                    click = 0;
                                }
                            } else {
                                // Unity Ads uses the same counter rule. The rewarded offer is made
                                // only when the rewarded placement is ready.
                                if(click >= x) {
                                    click = 0;
                                    updateCounter(click);
                                    ShowUnityInterstitialAd();
                                } else {
                                    click += 1;
                                    updateCounter(click);
                                    if (UnityAds.isReady(rewardedAdPlacement)) {
                                        adControl.RewardedVideoOffer(rewardedAdPlacement, "unity", OnePlayer.this);
                                    }
                                }
                            }
                        } else {
                            // When ads cannot be shown now, the network choice and initialisation
                            // are redone for the next switch.
                            SetupAds();
                        }
                        // "embed" channels open their first server URL in WebViewActivity.
                        // OnePlayer.position stays on the previous channel.
                        if(mList.get(position).getPlayerType().equals("embed")){
                            String url = mList.get(position).getYayinlar().getServerUrl().get(0);
                            Intent webIntent = new Intent(_this, WebViewActivity.class);
                            webIntent.putExtra("url", url);
                            startActivity(webIntent);
                        } else {
                            // Must be set before reCreatIjk, which passes the static position to
                            // Strat.
                            OnePlayer.position = position;
                            reCreatIjk(false);
                        }
                    }
                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    void SetupAds(){
        adControl = new AdControl(this);
        // Test mode is on unless the string resource is exactly "false".
        testMode = !getString(R.string.adddds).equals("false");
        ads = helper.getAds(this);
        globals = helper.getAdmobID(this);
        // "mix" becomes a concrete network chosen by AdControl.ActiveAd, and the branches below
        // use that value.
        if(ads.equals("mix")){
            ads = adControl.ActiveAd();
        }
        // "bos" never initialises an ad SDK. Other networks initialise only if AdControl allows
        // ads now.
        if(ads.equals("bos"))
            adManagerInitialized = false;
        else
            adManagerInitialized = adControl.canShowAds(ads);

        if(adManagerInitialized){
            if(ads.equals("admob") || ads.equals("bos")){
                if(ads.equals("admob")) {
                    MobileAds.initialize(this, globals.getAdmob_profile());

                    // Loaded up front so isLoaded can already be true at the first qualifying
                    // switch. Closing an ad loads the next one and resumes the stream.
                    mInterstitialAd = new InterstitialAd(this);
                    mInterstitialAd.setAdUnitId(globals.getAdmob_inter());
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                            adControl.AdShowed(ads);
                        }

                        @Override
                        public void onAdClosed() {
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            resumePlayer();
                        }
                    });
                }

            }  else {
                // One listener serves both switch ads and back-press ads. The flag set in
                // onBackPressed decides whether a finished ad closes the activity.
                unityAdsGoBackClicked = false;
                UnityAds.initialize(this, GameID, testMode);
                // The listener is kept in a field so onDestroy can remove it.
                UnityAds.setListener(unityAdsListener = new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String s) {

                    }

                    @Override
                    public void onUnityAdsStart(String s) {
                        adControl.AdShowed(ads);
                    }

                    @Override
                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                        if(unityAdsGoBackClicked){
                            finish();
                        } else {
                            resumePlayer();
                        }
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        if(unityAdsGoBackClicked){
                            finish();
                        } else {
                            resumePlayer();
                        }
                    }
                });
            }
        }
    }
    /**
     * When the placement is not ready, nothing is shown and no Unity listener callback follows.
     */
    private void ShowUnityInterstitialAd(){
        if(UnityAds.isReady(interstitialAdPlacement)){
            UnityAds.show(this, interstitialAdPlacement);
        }
    }
    /**
     * Detaches the GSY callback before releasing, so stopping the old stream does not re-enter the
     * fallback handlers. autotry goes to Strat and is true only for the retry from the Vitamio
     * onError.
     */
    public void reCreatIjk(boolean autotry){
        IjkPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        VitamioPlayer.stopPlayback();
        tag myurl = strat.reCreatUrl(this,mList,position,autotry);
        if(myurl.getUrl() != null){
            url = myurl.getUrl();
            referer = myurl.getReferer();
            IjkPlayer.setVisibility(View.VISIBLE);
            VitamioPlayer.setVisibility(View.INVISIBLE);
            // A new dialog is made only when none is showing, so back-to-back rebuilds do not
            // stack dialogs.
            if(!progressDialog.isShowing()){
                progressDialog = new ProgressDialog(OnePlayer.this);
                progressDialog.setMessage("loading...");
                progressDialog.show();
            }
            init();
        } else {
            // With no URL from Strat, both players stay released, the channel is reported as JSON
            // with its name, and isBuggable is reset.
            IjkPlayer.setVideoAllCallBack(null);
            GSYVideoManager.releaseAllVideos();
            VitamioPlayer.stopPlayback();
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            isBuggable = 0;
            Gson gson = new Gson();
            kanalItem bug = mList.get(position);
            String jsonString = gson.toJson(bug);
            helper.addBug(this,jsonString,bug.getKanalAdi());
            Toast.makeText(OnePlayer.this, R.string.editable, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same URL step as reCreatIjk, but it switches the visible view to Vitamio, so resumePlayer
     * and onResume pick Vitamio afterwards. With no URL it does nothing.
     */
    public void reCreateVitamio(){
        IjkPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        VitamioPlayer.stopPlayback();
        tag myurl = strat.reCreatUrl(this,mList,position,false);
        if(myurl.getUrl() != null){
            url = myurl.getUrl();
            referer = myurl.getReferer();
            IjkPlayer.setVisibility(View.INVISIBLE);
            VitamioPlayer.setVisibility(View.VISIBLE);
            setupVitamio();
        }
    }

    @OnClick(R.id.submit)
    public void submit(View view) {
        // The overlay being invisible means full screen is on, so this button and a tap on blank
        // video area toggle the same way.
        if(hepsi.getVisibility() == View.INVISIBLE){
            exitFullscreen();
        } else {
            goFullscreen();
        }
    }
    /**
     * Picks the player by which view is visible. Vitamio is set up again because the pause paths
     * fully stop it.
     */
    private void resumePlayer(){
        Log.e("PlayerLog","devam ediyor");
        if(IjkPlayer.getVisibility() == View.VISIBLE){
            IjkPlayer.onVideoResume();
        } else if(VitamioPlayer.getVisibility() == View.VISIBLE) {
            setupVitamio();
        }
    }
    private void init() {
        // Any playerFactory value other than 0 or 1 leaves the previously set manager in place.
        if(playerFactory == 0) {
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        } else if (playerFactory == 1) {
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
        }
        // urls without a known scheme are stored Base64-encoded
        if (!(url.contains("http") || url.contains("rtmp:") || url.contains("mmsh:") || url.contains("mms:") || url.contains("rtsp:"))) {
            url = decodeBase64(this, url);
        }
        mapHeadData.put("Referer", referer);
        // The URL is set before initTransition, because startPlayLogic plays whatever was set
        // here.
        IjkPlayer.setUp(url, false, null,mapHeadData, "");
        initTransition();
        IjkPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onClickBlank(String url, Object... objects) {
                super.onClickBlank(url, objects);
                if(hepsi.getVisibility() == View.INVISIBLE){
                    exitFullscreen();
                } else {
                    goFullscreen();
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                // A stream that had been playing ends: the flag is cleared and GSY is rebuilt with
                // the current backend. If it ends again before reaching playback, the else branch
                // moves to Vitamio with playerFactory back at 0.
                super.onAutoComplete(url, objects);
                if(isIjkAutoCompleteEnable){
                    Log.e("bitti","autocomplete");
                    isIjkAutoCompleteEnable = false;
                    reCreatIjk(false);
                } else {
                    playerFactory = 0;
                    reCreateVitamio();
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Acts only once playback has really started. It then clears both error counters
                // and arms the auto-complete retry.
                if(IjkPlayer.isInPlayingState()){
                    progressDialog.dismiss();
                    isIjkAutoCompleteEnable = true;
                    if(timing != null)
                        timing.cancel();
                    isBuggable = 0;
                    say = 0;

                }
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                // Non-"fox" channels move from ExoPlayer to IJK, then to Vitamio. "fox" channels
                // retry the same backend until say passes 2, then report.
                if(!mList.get(position).getPlayerType().equals("fox")){
                    // Exo2 -> Ijk -> Vitamio fallback chain
                    isIjkAutoCompleteEnable = false;
                    if(playerFactory == 0){
                        playerFactory = 1;
                        reCreatIjk(false);
                    } else if (playerFactory == 1){
                        playerFactory = 0;
                        reCreateVitamio();
                    }
                } else {
                    if(say <= 2){
                        say++;
                        reCreatIjk(false);
                    }
                    else {
                        say = 0;
                        Gson gson = new Gson();
                        kanalItem bug = mList.get(position);
                        String jsonString = gson.toJson(bug);
                        helper.addBug(_this,jsonString,bug.getKanalAdi());
                        Toast.makeText(OnePlayer.this, R.string.editable, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The decoded bytes become a String in the platform default charset. Invalid Base64 throws
     * IllegalArgumentException and returns data unchanged; any other exception is rethrown
     * unchecked.
     */
    private static String decodeBase64(Context context, String data) {
        try {
            byte[] decoded = Base64.decode(data, Base64.DEFAULT);
            return new String(decoded);
        } catch (IllegalArgumentException ie) {
            return data;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * The seek bar runs from 0 to the music stream's maximum index, so its progress is used
     * directly as the volume. Flags of 0 show no system volume UI. If anything throws, the trace
     * is printed and the bar is left without a listener.
     */
    private void initControls() {
        try {
            audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeekbar.setMax(maxVolume);
            volumeSeekbar.setProgress(currentVolume);

               volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                  @Override
                  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                  }

                  @Override
                  public void onStartTrackingTouch(SeekBar seekBar) {}

                  @Override
                  public void onStopTrackingTouch(SeekBar seekBar) {}
              }
            );
        } catch(Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Below API 23 WRITE_SETTINGS is granted at install; from API 23 on, nothing is written without
     * the grant and the seek bar moves but brightness stays the same. Values outside 0..255 are
     * dropped.
     */
    public void setScreenBrightness(int brightness) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
            if (brightness >= 0 && brightness <= 255) {
                // Writes the system-wide setting, so the new brightness stays after this activity
                // closes.
                Settings.System.putInt(
                        mContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS,
                        brightness);
            }
        }
    }

    /**
     * Returns 0 when the setting is absent. It reads through mContext, so it must not run before
     * onCreate assigns it.
     */
    protected int getScreenBrightness() {
        return Settings.System.getInt(
                mContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
    }


    private void goFullscreen() {
        setUiFlags(true);
    }

    private void exitFullscreen() {
        setUiFlags(false);
    }

    /**
     * Shows the bars and registers the fullscreen listener once, when the activity is created.
     */
    private void initUiFlags() {
        final Window window = getWindow();
        final View decorView = window.getDecorView();

        if(decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            decorView.setOnSystemUiVisibilityChangeListener(fullScreenListener);
        }
        hepsi.setVisibility(View.VISIBLE);
    }

    private void setUiFlags(boolean isFullScreen) {
        final Window window = getWindow();
        final View decorView = window.getDecorView();

        if(decorView != null) {
            decorView.setSystemUiVisibility(isFullScreen ? getFullscreenUiFlags() : View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // The overlay is set directly as well, so it changes even when no visibility callback
        // arrives.
        if(isFullScreen)
            hepsi.setVisibility(View.INVISIBLE);
        else
            hepsi.setVisibility(View.VISIBLE);
    }

    /**
     * Below API 16 only the navigation bar is hidden. From API 16 the status bar is hidden too.
     */
    private int getFullscreenUiFlags() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        return flags;
    }
    public int getCounter() {
        SharedPreferences settings = getSharedPreferences("PLAYER", MODE_PRIVATE);
        return settings.getInt("counter", 0);
    }
    /**
     * apply() writes in the background, and getCounter sees the new value at once through the
     * shared preferences instance.
     */
    public void updateCounter(int counter) {
        SharedPreferences settings = getSharedPreferences("PLAYER", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("counter", counter);
        editor.apply();

    }
    /**
     * Stops at most one player. Vitamio is fully stopped and needs setupVitamio again, while GSY
     * is only paused and can resume.
     */
    public void stopPlayers(){
        if(VitamioPlayer.isPlaying()){
            VitamioPlayer.stopPlayback();
        } else if(IjkPlayer.isInPlayingState()){
            IjkPlayer.onVideoPause();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(VitamioPlayer.isPlaying()){
            VitamioPlayer.stopPlayback();
        } else if(IjkPlayer.isInPlayingState()){
            IjkPlayer.onVideoPause();
        }
    }
    /**
     * Vitamio has no paused stream to return to after onPause, so it is set up again with the
     * current url and referer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(IjkPlayer.getVisibility() == View.VISIBLE){
            IjkPlayer.onVideoResume();
        } else if(VitamioPlayer.getVisibility() == View.VISIBLE) {
            setupVitamio();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(VitamioPlayer.isPlaying()){
            VitamioPlayer.stopPlayback();
        } else if(IjkPlayer.isInPlayingState()){
            IjkPlayer.onVideoPause();
        }
    }

    /**
     * Stops any current Vitamio stream before loading the new one. Playback itself starts in
     * onPrepared, once the URI with its Referer header is prepared.
     */
    private void setupVitamio() {
        if(VitamioPlayer.isBuffering() || VitamioPlayer.isPlaying()){
            VitamioPlayer.stopPlayback();
        }
        VitamioPlayer.setOnCompletionListener(this);
        VitamioPlayer.setOnPreparedListener(this);
        VitamioPlayer.setOnErrorListener(this);
        Map<String, String> head = new HashMap<>();
        head.put("Referer",referer);
        VitamioPlayer.setVideoURI(Uri.parse(url),head);
        VitamioPlayer.requestFocus();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        VitamioPlayer.stopPlayback();
        if(progressDialog.isShowing())
            progressDialog.dismiss();
        if(isBuggable == 1) {
            isBuggable = 0;
            Gson gson = new Gson();
            kanalItem bug = mList.get(position);
            String jsonString = gson.toJson(bug);
            helper.addBug(this,jsonString,bug.getKanalAdi());
            Toast.makeText(OnePlayer.this, R.string.editable, Toast.LENGTH_SHORT).show();

        } else {
            isBuggable = 1;
            progressDialog = new ProgressDialog(OnePlayer.this);
            progressDialog.setMessage("Connecting Again, Please Wait...");
            progressDialog.show();
            reCreatIjk(true);
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
        isBuggable = 0;
        VitamioPlayer.start();
        VitamioPlayer.resume();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        reCreateVitamio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnityAds.removeListener(unityAdsListener);
        IjkPlayer.release();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }
    @Override
    public void onBackPressed() {
        IjkPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();

        if(adControl.canShowAds(ads) && adControl.AdShowProbability() && adManagerInitialized) {
            if (ads.equals("admob")){
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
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
            }  else if(ads.equals("admob") || ads.equals("bos")){
                if(ads.equals("bos")){
                    super.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            } else {
                unityAdsGoBackClicked = true;
                ShowUnityInterstitialAd();
            }
        } else {
            super.onBackPressed();
        }

    }

    private void initTransition() {
        // With a shared-element transition, playback starts only once the transition ends. If no
        // enter transition exists, the listener is not added and playback does not start. The
        // enter transition runs once, so later calls (a channel switch, a retry) start at once.
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isTransition = false;
            postponeEnterTransition();
            ViewCompat.setTransitionName(IjkPlayer, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();
        } else {
            IjkPlayer.startPlayLogic();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    IjkPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }
}
