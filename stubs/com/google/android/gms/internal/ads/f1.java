package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's public wrapper around a loaded ad.
 */
public class f1 {
    final g1 a;

    public f1(g1 ad) {
        this.a = ad;
    }
}
