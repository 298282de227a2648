package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the ad SDK's view state: keeps the listener, sizes and unit id that an ad view hands
 * it and gives them back.
 */
public final class u {
    private AdListener listener;
    private AdSize[] sizes;
    private String adUnitId;

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void a(AdSize[] sizes) {
        this.sizes = sizes;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener b() {
        return listener;
    }

    /**
     * The first size, or null before one is set.
     */
    public AdSize c() {
        return sizes != null ? sizes[0] : null;
    }

    public String e() {
        return adUnitId;
    }
}
