package com.google.android.gms.ads.o;

import com.google.android.gms.internal.ads.f1;

/**
 * Stand-in for the ad SDK's listener that is handed a loaded ad.
 */
public interface c_2 {
    void a(f1 ad);
}
