/*
 * Builds a ListView in code and fetches the categories for the "url" extra on a background thread
 * through DataService.getCat. On the UI thread it shows their names with the stock one-line row
 * layout. Tapping a row opens KanalListActivity with the category url as "cat_id" and the name as
 * "title", the two extras that screen reads.
 */
package com.soltezo.epg;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.epg.Libs.DataService;
import com.soltezo.epg.Models.catItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The categories of the feed at the "url" extra; a tap opens the category's channel list.
 */
public class SelectionActivity extends AppCompatActivity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        if (getIntent().getStringExtra("title") != null)
            setTitle(getIntent().getStringExtra("title"));
        final String url = getIntent().getStringExtra("url");
        new Thread(() -> {
            // Stays empty on IOException, which leaves a blank list on screen.
            List<catItem> cats = new ArrayList<>();
            try {
                cats = new DataService().getCat(SelectionActivity.this, url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final List<catItem> list = cats;
            runOnUiThread(() -> show(list));
        }).start();
    }

    private void show(final List<catItem> cats) {
        List<String> names = new ArrayList<>();
        // names is built in the same order as cats, so a row's position indexes straight back into
        // cats in the click listener.
        for (catItem cat : cats)
            names.add(cat.getKategory());
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(SelectionActivity.this, KanalListActivity.class);
            intent.putExtra("cat_id", cats.get(position).getCat_url());
            intent.putExtra("title", cats.get(position).getKategory());
            startActivity(intent);
        });
    }
}
