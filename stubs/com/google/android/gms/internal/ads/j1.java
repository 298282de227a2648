package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's callback that receives a loaded ad.
 */
public abstract class j1 {
    public abstract void a(g1 ad);
}
