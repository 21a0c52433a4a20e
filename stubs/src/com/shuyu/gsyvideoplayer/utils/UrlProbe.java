// Stand-in helper shared by the GSYVideoPlayer and Vitamio stand-ins (not a library class): opens a url
// with headers on a worker thread and reports "2xx or not" on the main thread, unless superseded.
package com.shuyu.gsyvideoplayer.utils;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UrlProbe {
    public interface Result {
        void onResult(boolean ok);
    }

    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-url-probe");
        t.setDaemon(true);
        return t;
    });

    private int generation;
    private boolean pending;

    /** Starts an attempt; any earlier attempt of this probe is superseded. Call on the main thread. */
    public void open(final String url, final Map<String, String> headers, final Result result) {
        final int gen = ++generation;
        pending = true;
        final Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            final boolean ok = isOk(url, headers);
            main.post(() -> {
                if (gen == generation) {
                    pending = false;
                    result.onResult(ok);
                }
            });
        });
    }

    /** Drops the pending attempt, if any. */
    public void cancel() {
        generation++;
        pending = false;
    }

    public boolean isPending() {
        return pending;
    }

    private static boolean isOk(String url, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
            }
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
