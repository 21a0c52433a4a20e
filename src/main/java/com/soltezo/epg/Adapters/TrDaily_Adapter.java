/*
 * Fills card rows from the current_chan layout with Gunluk records, setting each row's title and
 * loading its icon with Picasso and falling back to the launcher icon on error. Rows are recycled
 * where possible and the inflater is obtained lazily. A click on a card builds an intent for
 * DailyChnActivity carrying the record's title, url, icon and ad ids, and starts it from the
 * adapter's activity. The same list the caller passed is read for count, items and rows, and
 * emptied by clearData.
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
import com.soltezo.epg.guide.DailyChnActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TrDaily_Adapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Gunluk> titleList;
    Picasso picasso;
    public TextView title;
    public ImageView flag;
    CardView cardView;

    public TrDaily_Adapter(Activity activity, List<Gunluk> titleList) {
        this.activity = activity;
        this.titleList = titleList;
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
        // Position serves as the item id, so ids shift whenever earlier items are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Created lazily from the activity's system service on the first row request.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a missing view triggers inflation; a recycled row is reused and fully rebound
        // below.
        if (view == null)
            view = inflater.inflate(R.layout.current_chan, null);

        title = view.findViewById(R.id.baslik);
        flag = view.findViewById(R.id.thumbnail);
        cardView = view.findViewById(R.id.card_view);
        // The record is fixed per bind so the click handler sends this row's data, not whatever
        // the row shows later.
        final Gunluk gunluk = titleList.get(position);
        title.setText(gunluk.getTitle());
        // The image is resized to the ImageView via fit(), with the launcher icon as the error
        // image.
        Picasso.get().load(gunluk.getIcon()).error(activity.getResources().getDrawable(R.mipmap.ic_launcher)).fit()
                .into(flag);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DailyChnActivity.class);
                intent.putExtra("title", gunluk.getTitle());
                intent.putExtra("url", gunluk.getUrl());
                intent.putExtra("logo", gunluk.getIcon());
                intent.putExtra("ad_id", gunluk.getad_id());
                intent.putExtra("app_id", gunluk.getapp_id());
                intent.putExtra("banner_unit_id", gunluk.getbanner_unit_id());
                intent.putExtra("inter_unit_id", gunluk.getinter_unit_id());
                intent.putExtra("iron_id", gunluk.getiron_id());
                activity.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Clears the caller's list in place because the adapter holds the same reference.
     */
    public void clearData() {
        titleList.clear(); // clear list
    }
}
