/*
 * Builds a single TextView in code, with 20 sp text and 32 px padding on every side, fills it from
 * the "email" extra and lets Linkify make any email address in it tappable.
 */
package com.soltezo.epg;

import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the "email" extra as a mail link.
 */
public class InfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView email = new TextView(this);
        email.setTextSize(20);
        email.setPadding(32, 32, 32, 32);
        email.setText(getIntent().getStringExtra("email"));
        Linkify.addLinks(email, Linkify.EMAIL_ADDRESSES);
        setContentView(email);
    }
}
