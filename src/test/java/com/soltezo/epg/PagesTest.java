/*
 * Checks three simple screens that take their content from the start Intent. BulgChnActivity must
 * show its title and load its page, WebViewActivity must load its url and use the title as the
 * activity title, and InfoActivity must render the email as a single mailto link. WebView loads
 * are read back as the shadow's last loaded URL, since Robolectric does not render pages.
 */
package com.soltezo.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.soltezo.epg.guide.BulgChnActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void guideEntryShowsItsTitleAndPage() {
        Intent start = new Intent().putExtra("title", "Bulgaria").putExtra("logo", Host.BACKEND + "img/logo.png")
                .putExtra("url", Host.BACKEND + "pages/guide_bg.html");
        BulgChnActivity activity = Robolectric.buildActivity(BulgChnActivity.class, start).setup().get();
        assertEquals("Bulgaria", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        WebView page = activity.findViewById(R.id.webView);
        assertEquals(Host.BACKEND + "pages/guide_bg.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void webViewLoadsItsUrlUnderItsTitle() {
        Intent start = new Intent().putExtra("url", Host.BACKEND + "pages/notice.html").putExtra("title", "Notice");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
        assertEquals(Host.BACKEND + "pages/notice.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Notice", activity.getTitle().toString());
    }

    @Test
    public void infoShowsTheEmailAsAMailLink() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, new Intent().putExtra("email", "info@example.com"))
                .setup().get();
        // The email view is taken as the first child of the content frame, so the layout must keep
        // it there.
        TextView email = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        URLSpan[] links = ((Spanned) email.getText()).getSpans(0, email.length(), URLSpan.class);
        // Exactly one URLSpan must be found over the text, and its URL must be the address under
        // the mailto scheme.
        assertTrue(links.length == 1);
        assertEquals("mailto:info@example.com", links[0].getURL());
    }
}
