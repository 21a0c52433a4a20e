package com.soltezo.epg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The host's part in tests and the start command: the backend stand-in on its port, Picasso's
 * provider (Android creates it at app start), and running the main looper until a screen loads.
 */
public class Host {
    public static final String BACKEND = "http://127.0.0.1:8385/";
    private static Process backend;

    public static synchronized void start() {
        // Picasso.get() needs this provider's context, which nothing creates in tests. It is
        // registered on every call, even when the backend is already up.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // An open port 8385 means a backend is already running and is reused.
        if (listening())
            return;
        try {
            String java = System.getProperty("java.home") + "/bin/java";
            // Runs the single-file source with the current JVM; its output goes to
            // target/backend.log.
            backend = new ProcessBuilder(java, "stubs/backend/Backend.java")
                    .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
            // The hook ends the child process when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Waits up to 300 × 100 ms = 30 s for the port. It returns either way, so a backend that
        // never starts shows up as failing requests.
        for (int i = 0; i < 300 && !listening(); i++)
            sleep(100);
    }

    public static void stop() {
        if (backend != null)
            backend.destroy();
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 8385)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs the main looper until the condition holds; false after 20 s.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            // idleFor runs tasks posted to the main looper, such as runOnUiThread from fetch
            // threads. The real sleep lets those threads progress, so 400 × 50 ms gives 20 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean())
                return true;
            sleep(50);
        }
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
