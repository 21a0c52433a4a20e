package com.soltezo.epg.Libs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a url's body as text. Callers may be on the main thread, so each request runs on a
 * worker thread and the call waits for it.
 */
public class GetSource {
    /**
     * A cached pool creates threads as needed and reuses idle ones. It sets no limit on concurrent
     * requests.
     */
    private static final ExecutorService worker = Executors.newCachedThreadPool();

    public String get(String url) throws IOException {
        return run(url, "", "");
    }

    /**
     * The body as a JSONObject, or null when it is not JSON.
     */
    public JSONObject get_object(String url) throws IOException {
        try {
            return new JSONObject(get(url));
        } catch (JSONException e) {
            return null;
        }
    }

    public String run(String url, String referer, String cookie) throws IOException {
        // A null body means no output stream is opened, so a GET sends no body.
        return request("GET", url, referer, cookie, "", null);
    }

    public String post(String url, String referer, String cookie, String userAgent) throws IOException {
        // An empty, non-null body makes this a POST with the form Content-Type and zero body
        // bytes.
        return request("POST", url, referer, cookie, userAgent, "");
    }

    public String postNew(String url, String referer, String cookie, String userAgent) throws IOException {
        return post(url, referer, cookie, userAgent);
    }

    /**
     * Sends the request with the Referer, Cookie and User-Agent headers that are not empty, and
     * a form body when body is not null. A status of 400 or more is thrown as an IOException.
     */
    static String request(final String method, final String url, final String referer, final String cookie,
                          final String userAgent, final String body) throws IOException {
        try {
            // get() blocks the caller until the request ends. The 10 s timeouts each bound the
            // connect and a single read, not the whole request.
            return worker.submit(() -> {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod(method);
                if (referer != null && referer.length() > 0)
                    connection.setRequestProperty("Referer", referer);
                if (cookie != null && cookie.length() > 0)
                    connection.setRequestProperty("Cookie", cookie);
                if (userAgent != null && userAgent.length() > 0)
                    connection.setRequestProperty("User-Agent", userAgent);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // getInputStream throws IOException for a status of 400 or more; the unwrap below
                // passes it to the caller.
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; )
                        text.write(buffer, 0, n);
                    // The body is decoded as UTF-8 whatever charset the response declares.
                    return new String(text.toByteArray(), StandardCharsets.UTF_8);
                } finally {
                    connection.disconnect();
                }
            }).get();
        } catch (ExecutionException e) {
            // Unwrapping lets callers see the original IOException. Any other failure from the
            // worker is wrapped in a new IOException.
            throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
        } catch (InterruptedException e) {
            // An interrupted wait is also reported as IOException, so callers handle a single
            // exception type.
            throw new IOException(e);
        }
    }
}
