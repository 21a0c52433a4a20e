package com.soltezo.epg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the start command (mvn test -Pstart). Starts the backend stand-in, then starts an
 * activity under Robolectric as Android's "am start" does, with string extras, and prints what
 * the screen shows once it has loaded. -Dstart="guide.BulgActivity url=..." names the activity
 * (relative to com.soltezo.epg) and its extras; MainActivity by default.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // An unset or blank property splits to one empty word, which selects MainActivity below.
        String[] words = System.getProperty("start", "").trim().split("\\s+");
        String name = words[0].isEmpty() ? "MainActivity" : words[0];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.soltezo.epg." + name));
        for (int i = 1; i < words.length; i++) {
            // Limit 2 keeps any later '=' in the value: url=a?b=c gives key url and value a?b=c. A
            // word with no '=' gets an empty value.
            String[] extra = words[i].split("=", 2);
            intent.putExtra(extra[0], extra.length > 1 ? extra[1] : "");
        }
        Host.start();
        try {
            Activity activity = Robolectric.buildActivity(Class.forName("com.soltezo.epg." + name).asSubclass(Activity.class), intent)
                    .setup().get();
            // the screen has loaded when what it shows stays the same for a second
            List<String> shown = new ArrayList<>();
            int same = 0;
            // Ends after 10 unchanged readings in a row, or after 200 passes (at least 10 s of
            // sleeping) if the screen never settles.
            for (int i = 0; i < 200 && same < 10; i++) {
                Host.idleUntil(() -> true);
                List<String> now = new ArrayList<>();
                collect(activity.getWindow().getDecorView(), now);
                // An empty reading never counts, so a screen that is still blank keeps the loop
                // waiting.
                same = now.equals(shown) && !now.isEmpty() ? same + 1 : 0;
                shown = now;
                Thread.sleep(50);
            }
            // If the screen never settled, the last reading is printed anyway.
            System.out.println("== " + name + ": " + activity.getTitle());
            for (String line : shown)
                System.out.println(line);
        } finally {
            Host.stop();
        }
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE is skipped with all its
     * children. A WebView is listed by the url it last loaded rather than by its content.
     */
    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof WebView)
            lines.add("[page] " + shadowOf((WebView) view).getLastLoadedUrl());
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            lines.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), lines);
    }
}
