package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener: every callback does nothing until a screen overrides it.
 */
public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
