/*
 * Adapts a list of Gunluk records into card rows for a list widget, using the current_chan layout
 * with a title text and a Picasso-loaded thumbnail. Each call to getView reuses a recycled row if
 * one is handed in, creating the inflater lazily the first time. Tapping a card starts
 * RusChnActivity and passes that record's title, url, icon and ad-related ids under fixed extra
 * keys. clearData works on the caller's own list, because the constructor stores the reference
 * rather than a copy.
 */
package com.soltezo.epg.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.soltezo.epg.Models.Gunluk;
import com.soltezo.epg.R;
import com.soltezo.epg.guide.RusChnActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RusListAdapter extends  BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Gunluk> titleList;
    Picasso picasso;
    public TextView title;
    public ImageView flag;
    CardView cardView;

    public RusListAdapter(Activity activity, List<Gunluk> titleList){
        this.activity=activity;
        this.titleList=titleList;
    }


    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public Object getItem(int position) {
        return titleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, e.g. the third row gets id 2.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The inflater is requested from the activity only on the first call and reused
        // afterwards.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation happens only when no recycled view is passed; a reused row keeps its views and
        // gets new text, image and listener.
        if (view == null)
            view = inflater.inflate(R.layout.current_chan, null);

        title = view.findViewById(R.id.baslik);
        flag = view.findViewById(R.id.thumbnail);
        cardView=view.findViewById(R.id.card_view);
        // Declared final so the anonymous listener can capture it, tying each click to the record
        // shown at bind time.
        final Gunluk gunluk = titleList.get(position);
        title.setText(gunluk.getTitle());
        Picasso.get().load(gunluk.getIcon()).error(activity.getResources().getDrawable(R.mipmap.ic_launcher)).fit()
                .into(flag);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras below carry the tapped record's fields, keyed as title, url, logo and
                // the ad and app ids.
                Intent intent=new Intent(activity,RusChnActivity.class);
                intent.putExtra("title",gunluk.getTitle());
                intent.putExtra("url",gunluk.getUrl());
                intent.putExtra("logo",gunluk.getIcon());
                intent.putExtra("ad_id",gunluk.getad_id());
                intent.putExtra("app_id",gunluk.getapp_id());
                intent.putExtra("banner_unit_id",gunluk.getbanner_unit_id());
                intent.putExtra("inter_unit_id",gunluk.getinter_unit_id());
                intent.putExtra("iron_id",gunluk.getiron_id());
                activity.startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Empties the list shared with the caller, since titleList is the caller's object.
     */
    public void clearData() {
        titleList.clear(); // clear list
    }

}
