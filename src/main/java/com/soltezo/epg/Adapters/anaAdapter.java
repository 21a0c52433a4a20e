/*
 * Drives a RecyclerView of menu cards built from anaItem records, and on each tap may show an
 * interstitial ad before running the item's action. The constructor takes the ad provider in ads;
 * when the ad manager is initialized and ads is neither admob nor bos, it registers a global Unity
 * Ads listener. A tap first passes AdControl's checks: for admob, a loaded interstitial is shown
 * and navigation waits until it closes, while for Unity the tapped position is stored in yollaPos
 * so the listener's finish or error callback can navigate. yolla then dispatches on the item's
 * action code to an activity or to sh, which opens a store listing.
 */
package com.soltezo.epg.Adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.soltezo.epg.InfoActivity;
import com.soltezo.epg.KanalListActivity;
import com.soltezo.epg.Libs.AdControl;
import com.soltezo.epg.Models.anaItem;
import com.soltezo.epg.R;
import com.soltezo.epg.SelectionActivity;
import com.soltezo.epg.WebViewActivity;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class anaAdapter extends RecyclerView.Adapter<anaAdapter.anaViewHolder> {

    Picasso picasso;
    Activity _activity;
    AdControl adControl;
    String reklam_goster;
    InterstitialAd mInterstitialAd;
    String ads;
    String unityInterstitialAdId;
    List<anaItem> mList = new ArrayList<>();
    /**
     * -1 means no navigation is waiting on a Unity ad; any other value is the list position to
     * open when that ad finishes or fails.
     */
    int yollaPos = -1;
    /**
     * When false, the constructor registers no Unity listener and every tap navigates directly
     * without an ad.
     */
    boolean adManagerInitialized = false;

    public anaAdapter(List<anaItem> mList, Picasso picasso, Activity activity, String reklam_goster, String ads,
                      String unityInterstitialAdId, InterstitialAd mInterstitialAd,
                      boolean adManagerInitialized) {
        this.mList = mList;
        this.picasso = picasso;
        this._activity = activity;
        this.reklam_goster = reklam_goster;
        this.mInterstitialAd = mInterstitialAd;
        this.ads = ads;
        this.unityInterstitialAdId = unityInterstitialAdId;
        this.adManagerInitialized = adManagerInitialized;
        this.adControl = new AdControl(activity);
        if (this.adManagerInitialized) {
            if (!ads.equals("admob") && !ads.equals("bos")) {
                // The listener is set on UnityAds globally, so the most recently constructed
                // adapter receives these callbacks.
                UnityAds.setListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String placementId) {

                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {
                        // Reports the show to AdControl under the current provider name.
                        adControl.AdShowed(ads);
                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                        // Navigates only if a tap has stored a position; e.g. tapping row 3 sets
                        // yollaPos to 3 and this opens row 3 after the ad ends.
                        if (yollaPos != -1)
                            yolla(yollaPos);
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError e, String placementId) {
                        // An ad error still completes the pending navigation so the tap is not
                        // lost.
                        if (yollaPos != -1)
                            yolla(yollaPos);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public anaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_list_row, parent, false);
        return new anaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull anaViewHolder holder, final int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sets horizontal margins of _1sdp and vertical margins of _2sdp around every card.
        params.setMargins((int) _activity.getResources().getDimension(R.dimen._1sdp), (int) _activity.getResources().getDimension(R.dimen._2sdp), (int) _activity.getResources().getDimension(R.dimen._1sdp), (int) _activity.getResources().getDimension(R.dimen._2sdp));
        holder.card_view.setLayoutParams(params);
        holder.sayfa_adi.setText(mList.get(position).getSayfa_adi());
        holder.country_foto.setVisibility(View.VISIBLE);
        picasso.load(mList.get(position).getImg()).fit().into(holder.country_foto);
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three checks must pass: the ad manager is set up, AdControl allows ads for
                // this provider, and AdControl's probability check succeeds; otherwise the item
                // opens at once.
                if (adManagerInitialized && adControl.canShowAds(ads) && adControl.AdShowProbability()) {
                    if (ads.equals("admob")) {
                        // If no interstitial is loaded yet, the tap navigates immediately instead
                        // of waiting.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdOpened() {
                                    // Code to be executed when the ad is displayed.
                                    adControl.AdShowed(ads);
                                }

                                @Override
                                public void onAdClosed() {
                                    // Requests the next interstitial before navigating, so a later
                                    // tap can show an ad again.
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    yolla(position);
                                }
                            });
                        } else
                            yolla(position);
                    } else {
                        // Reached only when ads is not admob; bos navigates directly and any other
                        // value goes through Unity.
                        if (ads.equals("admob") || ads.equals("bos")) {
                            yolla(position);
                        } else {
                            // Saved so the Unity listener knows which item to open after the ad.
                            yollaPos = position;
                            ShowUnityInterstitialAd();
                        }
                    }
                } else {
                    yolla(position);
                }
            }
        });
    }

    private void ShowUnityInterstitialAd() {
        // Shows the ad only when the placement is ready; if it is not, nothing is shown.
        if (UnityAds.isReady(unityInterstitialAdId)) {
            UnityAds.show(_activity, unityInterstitialAdId);
        }
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Matches the item's action code case-sensitively; a code matching none of the branches opens
     * nothing.
     */
    public void yolla(int position) {
        String action = mList.get(position).getAction();
        // p opens the item's data as a url in WebViewActivity under a fixed title.
        if (action.equals("p")) {
            Intent intent = new Intent(_activity, WebViewActivity.class);
            intent.putExtra("url", mList.get(position).getData());
            intent.putExtra("title", "Attention of Publication Owner");
            _activity.startActivity(intent);
        } else if (action.equals("c")) {
            Intent intent = new Intent(_activity, SelectionActivity.class);
            intent.putExtra("cat_id", "list");
            intent.putExtra("url", mList.get(position).getData());
            intent.putExtra("title", mList.get(position).getSayfa_adi());
            _activity.startActivity(intent);
        } else if (action.equals("L")) {
            Intent intent = new Intent(_activity, KanalListActivity.class);
            intent.putExtra("cat_id", mList.get(position).getData());
            intent.putExtra("title", "BUGS");
            _activity.startActivity(intent);
        } else if (action.equals("s")) {
            // s passes an empty name, so sh falls back to this app's own package name.
            sh("");
        } else if (action.equals("d")) {
            // d passes the item's data to sh as the package name.
            sh(mList.get(position).getData());
        } else if (action.equals("b")) {
            Intent intent = new Intent(_activity, InfoActivity.class);
            intent.putExtra("email", mList.get(position).getData());
            _activity.startActivity(intent);
        }
    }
    public void sh(String paketadi) {
        // A non-empty name opens that package's listing; an empty one opens this app's listing.
        if (paketadi.length() > 0) {
            Uri uri = Uri.parse("market://details?id=" + paketadi);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // These flags start the store in a separate task and keep it out of the back stack
            // history.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                _activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                _activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + paketadi)));
            }
        } else {
            Uri uri = Uri.parse("market://details?id=" + _activity.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                _activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                _activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + _activity.getPackageName())));
            }
        }
    }

    /**
     * Looks up the row's views once per holder so binding only sets text, image and click
     * listener.
     */
    public class anaViewHolder extends RecyclerView.ViewHolder {
        private TextView sayfa_adi;
        private ImageView country_foto;
        private CardView card_view;

        public anaViewHolder(@NonNull View itemView) {
            super(itemView);
            sayfa_adi = itemView.findViewById(R.id.sayfa_adi);
            card_view = itemView.findViewById(R.id.card_view);
            country_foto = itemView.findViewById(R.id.country_foto);
        }
    }
}
