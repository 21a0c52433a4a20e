/*
 * Binds a list of Gunluk records to card rows inflated from the current_chan layout, showing each
 * record's title beside an icon that Picasso loads from the record. getView fetches the layout
 * inflater on first use and rebinds recycled rows when the list view supplies them. It also
 * attaches a click listener that opens BulgChnActivity with the row's title, url, icon and ad
 * identifiers as intent extras. The list is kept by reference, so clearData empties the caller's
 * list as well.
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
import com.soltezo.epg.guide.BulgChnActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BulgListAdapter extends  BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Gunluk> titleList;
    Picasso picasso;
    public TextView title;
    public ImageView flag;
    CardView cardView;

    public BulgListAdapter(Activity activity, List<Gunluk> titleList){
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
        // The position doubles as the id, so row 5 reports id 5, and an id follows the position
        // rather than the record if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Looked up from the activity once and cached for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null view means no recycled row is available; otherwise the supplied row is reused and
        // only its contents are replaced.
        if (view == null)
            view = inflater.inflate(R.layout.current_chan, null);

        title = view.findViewById(R.id.baslik);
        flag = view.findViewById(R.id.thumbnail);
        cardView=view.findViewById(R.id.card_view);
        // Final so the listener below keeps this row's record; when the card is recycled for
        // another position, a new listener replaces this one.
        final Gunluk gunluk = titleList.get(position);
        title.setText(gunluk.getTitle());
        // fit() scales the image to the ImageView's size, and the launcher icon is shown if the
        // load fails.
        Picasso.get().load(gunluk.getIcon()).error(activity.getResources().getDrawable(R.mipmap.ic_launcher)).fit()
                .into(flag);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,BulgChnActivity.class);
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
     * Removes every element from the same list object the caller passed to the constructor.
     */
    public void clearData() {
        titleList.clear(); // clear list
    }
}
