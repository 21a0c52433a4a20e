/*
 * Inflates activity_chn and fills it from three intent extras. "title" becomes both the screen
 * title and the title view, "logo" is fitted into the logo view by Picasso with the launcher icon
 * on error, and "url" is loaded into the WebView.
 */
package com.soltezo.epg.guide;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.epg.R;
import com.squareup.picasso.Picasso;

/**
 * A guide entry: its "title" and "logo", and its "url" page.
 */
public class BulgChnActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chn);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        ((TextView) findViewById(R.id.title)).setText(title);
        Picasso.get().load(getIntent().getStringExtra("logo")).error(R.mipmap.ic_launcher).fit()
                .into((ImageView) findViewById(R.id.logo));
        WebView webView = findViewById(R.id.webView);
        // With a plain WebViewClient, followed links stay inside this WebView instead of opening a
        // browser; JavaScript stays at its default, which is off.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
