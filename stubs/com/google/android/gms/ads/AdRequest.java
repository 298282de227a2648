package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request. Ad services are not rebuilt: a request is answered with
 * no fill, unless a test has switched fill on with setFill.
 */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    static boolean fill;

    /**
     * For tests only: with fill on, loads succeed.
     */
    public static void setFill(boolean on) {
        fill = on;
    }

    /**
     * Tells the listener, if any, how a load went.
     */
    static void answer(AdListener listener) {
        if (listener == null) {
            return;
        }
        if (fill) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public static final class Builder {
        public Builder b(boolean unused) {
            return this;
        }

        /** This stand-in has no use for the test device id. */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
