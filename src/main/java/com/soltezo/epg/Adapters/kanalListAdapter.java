/*
 * Inflates a country_list_row card for each kanalItem. On each bind it puts the channel name in
 * sayfa_adi and has Picasso load the logo url scaled to fit country_foto. The mode string decides
 * on every bind whether the card gets a click listener. That listener reads the item's player type
 * only when tapped, so the choice between WebViewActivity and Strat follows the item as it is at
 * that moment.
 */
package com.soltezo.epg.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.soltezo.epg.Libs.Strat;
import com.soltezo.epg.Models.kanalItem;
import com.soltezo.epg.R;
import com.soltezo.epg.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Channel list adapter showing each channel's name and logo. In "player" mode the player handles
 * taps itself; otherwise a tap opens the channel: "embed" in WebViewActivity with its first
 * server url, the rest through Strat. The ad arguments are not used: this list shows no ads.
 */
public class kanalListAdapter extends RecyclerView.Adapter<kanalListAdapter.kanalViewHolder> {

    Picasso picasso;
    Activity _activity;
    /**
     * Compared with "player" through equals on every bind, so a null mode makes onBindViewHolder
     * throw.
     */
    String reklam_goster;
    /**
     * Kept by reference: getItemCount and each bind read the caller's list directly, so changes to
     * it show only after a notify call.
     */
    List<kanalItem> mList;

    public kanalListAdapter(List<kanalItem> mList, Picasso picasso, Activity activity, String reklam_goster, String ads,
                            String unityInterstitialAdId, InterstitialAd mInterstitialAd,
                            boolean adManagerInitialized) {
        this.mList = mList;
        this.picasso = picasso;
        this._activity = activity;
        this.reklam_goster = reklam_goster;
    }

    @NonNull
    @Override
    public kanalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_list_row, parent, false);
        return new kanalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull kanalViewHolder holder, final int position) {
        // position is final so the click listener can capture it; a tap acts on the index this row
        // had when it was last bound.
        final kanalItem kanal = mList.get(position);
        holder.sayfa_adi.setText(kanal.getKanalAdi());
        picasso.load(kanal.getKanalLogo()).fit().into(holder.country_foto);
        // Returning here leaves the card without a listener from this bind.
        if (reklam_goster.equals("player"))
            return;
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kanal.getPlayerType().equals("embed")) {
                    Intent intent = new Intent(_activity, WebViewActivity.class);
                    // Only the first server url is used; an empty url list makes get(0) throw at
                    // tap time rather than at bind time.
                    intent.putExtra("url", kanal.getYayinlar().getServerUrl().get(0));
                    _activity.startActivity(intent);
                } else {
                    // Strat gets the whole list and the tapped position rather than the single
                    // item, with an empty string as its last argument.
                    new Strat().intent(mList, position, _activity, "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class kanalViewHolder extends RecyclerView.ViewHolder {
        private TextView sayfa_adi;
        private ImageView country_foto;
        private CardView card_view;

        public kanalViewHolder(@NonNull View itemView) {
            super(itemView);
            sayfa_adi = itemView.findViewById(R.id.sayfa_adi);
            card_view = itemView.findViewById(R.id.card_view);
            country_foto = itemView.findViewById(R.id.country_foto);
        }
    }
}
