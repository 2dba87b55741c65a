// Stand-in for the Google Mobile Ads SDK (not served here).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class MainThread {
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
