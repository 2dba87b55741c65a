// Stand-in helper for the Google Mobile Ads SDK (not served here): every callback comes on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
