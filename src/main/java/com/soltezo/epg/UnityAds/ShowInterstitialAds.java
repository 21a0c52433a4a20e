/*
 * Activity that initialises the Unity Ads SDK when created and can show an ad for the "video"
 * placement. onCreate registers the listener before initialize, so callbacks raised during
 * initialisation reach it, and onDestroy removes the listener before the activity is torn down.
 * DisplayInterstitialAd shows an ad only when the SDK reports that placement as ready; otherwise
 * it does nothing.
 */
package com.soltezo.epg.UnityAds;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.epg.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class ShowInterstitialAds extends AppCompatActivity {
    private String unityGameID = "1234567";
    private Boolean testMode = false;
    private String surfacingId = "video";
    private final UnityAdsListener listener = new UnityAdsListener();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UnityAds.addListener(listener);
        UnityAds.initialize(this, unityGameID, testMode);
    }

    @Override
    protected void onDestroy() {
        UnityAds.removeListener(listener);
        super.onDestroy();
    }
    public void DisplayInterstitialAd() {
        if (UnityAds.isReady(surfacingId))
            UnityAds.show(this, surfacingId);
    }

    /**
     * Every callback body is empty, so readiness, start, finish and error events have no effect on
     * this activity.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }
}
