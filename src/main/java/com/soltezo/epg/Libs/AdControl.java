package com.soltezo.epg.Libs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.soltezo.epg.R;
import com.unity3d.ads.UnityAds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How many ads each network may show a day, counted in preferences, and which network shows
 * them.
 */
public class AdControl {
    /**
     * The quota applies to each network separately and to each calendar day.
     */
    static final int DAILY_QUOTA = 10;
    private SharedPreferences settings;

    public AdControl(Activity activity) {
        settings = activity.getSharedPreferences("ADS", Context.MODE_PRIVATE);
    }

    private String today() {
        // The day key follows the device's default time zone. Locale.US keeps the digits ASCII
        // whatever the user's locale.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * The number of ads the network has shown today.
     */
    private int shown(String network) {
        // A count stored under an earlier day counts as zero, so the quota resets on the first
        // call of a new day without clearing anything.
        if (!today().equals(settings.getString(network + "_day", "")))
            return 0;
        return settings.getInt(network + "_count", 0);
    }

    public boolean canShowAds(String network) {
        // With a quota of 10, counts 0 to 9 allow a show; from 10 on the network is blocked until
        // the day changes.
        return shown(network) < DAILY_QUOTA;
    }

    public void AdShowed(String network) {
        // shown() is read before writing, so the first show of a new day stores 1 instead of
        // adding to the previous day's count.
        settings.edit().putString(network + "_day", today()).putInt(network + "_count", shown(network) + 1).apply();
    }

    /**
     * A coin toss: whether this chance to show an ad is taken.
     */
    public boolean AdShowProbability() {
        // Math.random is in [0, 1), so each outcome comes up half the time.
        return Math.random() < 0.5;
    }

    /**
     * The network that serves the "mix" setting this time.
     */
    public String ActiveAd() {
        return Math.random() < 0.5 ? "admob" : "unity";
    }

    /**
     * Asks whether the user wants to watch a rewarded video; on yes, plays it from AdMob (id is
     * its unit id) or Unity (id is its placement).
     */
    public void RewardedVideoOffer(final String id, final String network, final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.reward_offer)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    if (network.equals("admob")) {
                        final RewardedAd rewardedAd = new RewardedAd(activity, id);
                        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                            @Override
                            public void onRewardedAdLoaded() {
                                rewardedAd.show(activity, new RewardedAdCallback() {
                                    @Override
                                    public void onRewardedAdOpened() {
                                        // The show is counted when the ad opens, not when the
                                        // reward is earned. Unity shows from this dialog are not
                                        // counted here.
                                        AdShowed(network);
                                    }

                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem reward) {
                                    }
                                });
                            }
                        });
                    } else {
                        UnityAds.show(activity, id);
                    }
                })
                .show();
    }
}
