// Stand-in for Vitamio (not served here): needs no native libraries, so it is always initialized.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
