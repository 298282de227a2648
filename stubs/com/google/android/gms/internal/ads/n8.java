package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger.
 */
public final class n8 {
    public static void b(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
