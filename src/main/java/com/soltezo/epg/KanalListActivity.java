/*
 * Builds a RecyclerView in code and sets the optional "title" extra as the screen title. It then
 * loads the channels for the "cat_id" extra on a plain background thread through
 * DataService.getDetay. The result is posted back with runOnUiThread, where a kanalListAdapter in
 * "list" mode is attached. On IOException the screen shows zero rows rather than an error.
 */
package com.soltezo.epg;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.epg.Adapters.kanalListAdapter;
import com.soltezo.epg.Libs.DataService;
import com.soltezo.epg.Models.kanalItem;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The channels of the feed at the "cat_id" extra; a tap opens the channel.
 */
public class KanalListActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        if (getIntent().getStringExtra("title") != null)
            setTitle(getIntent().getStringExtra("title"));
        final String url = getIntent().getStringExtra("cat_id");
        new Thread(() -> {
            // Starts empty so that a failed fetch still yields an adapter with zero rows.
            List<kanalItem> channels = new ArrayList<>();
            try {
                channels = new DataService().getDetay(KanalListActivity.this, url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Copied to a final local because the lambda below can only capture effectively final
            // variables.
            final List<kanalItem> list = channels;
            runOnUiThread(() -> recyclerView.setAdapter(new kanalListAdapter(list, Picasso.get(), KanalListActivity.this,
                    "list", "no", "video", null, false)));
        }).start();
    }
}
