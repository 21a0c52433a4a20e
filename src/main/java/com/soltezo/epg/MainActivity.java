/*
 * Sets up ads first, on the main thread, then loads the home items on a background thread using an
 * id built from the device. Once the items arrive it attaches an anaAdapter. SetupAds picks the
 * network from DataService.getAds and resolves "mix" by coin toss through AdControl. The resolved
 * network name, the placement, the interstitial and the initialized flag are all handed to the
 * adapter, so SetupAds must finish before the adapter is built.
 */
package com.soltezo.epg;

import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.soltezo.epg.Adapters.anaAdapter;
import com.soltezo.epg.Libs.AdControl;
import com.soltezo.epg.Libs.DataService;
import com.soltezo.epg.Libs.Globals;
import com.soltezo.epg.Models.anaItem;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.UnityAds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The home menu: the backend's home items, each opening its screen through anaAdapter.
 */
public class MainActivity extends AppCompatActivity {
    private String GameID = "YOUR_UNITY_GAME_ID";
    private String interstitialAdPlacement = "video";
    RecyclerView recyclerView;
    DataService helper = new DataService();
    String ads = "";
    boolean adManagerInitialized = false;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        SetupAds();

        // Concatenating with "" turns a null ANDROID_ID into the text "null", so hashCode below
        // never meets null.
        String androidID = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The UUID takes the id's 32-bit hash, sign-extended, as its high 64 bits and 16 as its
        // low bits. For example, a hash of -1 gives ffffffff-ffff-ffff-0000-000000000010, which is
        // then joined with the pseudo id and sent to getHome.
        final String elite = new UUID(androidID.hashCode(), 16L).toString() + "-" + DataService.getUniquePsuedoID();
        new Thread(() -> {
            List<anaItem> items = new ArrayList<>();
            try {
                items = helper.getHome(MainActivity.this, elite);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final List<anaItem> home = items;
            runOnUiThread(() -> recyclerView.setAdapter(new anaAdapter(home, Picasso.get(), MainActivity.this, "main",
                    ads, interstitialAdPlacement, mInterstitialAd, adManagerInitialized)));
        }).start();
    }

    void SetupAds() {
        AdControl adControl = new AdControl(this);
        ads = helper.getAds(this);
        if (ads.equals("mix"))
            ads = adControl.ActiveAd();
        // Ads count as initialized only when the type is not "bos" and the chosen network is still
        // under its daily quota.
        adManagerInitialized = !ads.equals("bos") && adControl.canShowAds(ads);
        if (!adManagerInitialized)
            return;
        if (ads.equals("admob")) {
            Globals globals = helper.getAdmobID(this);
            // The cached admob_profile value serves as the app id for MobileAds.initialize.
            MobileAds.initialize(this, globals.getAdmob_profile());
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(globals.getAdmob_inter());
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            // The test-mode flag is true for every value of the adddds string except "false".
            UnityAds.initialize(this, GameID, !getString(R.string.adddds).equals("false"));
        }
    }
}
