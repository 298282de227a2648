package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's banner view: a BaseAdView that serves no ads. A load is answered later
 * on the main thread, with no fill unless a test has switched fill on.
 */
public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdRequest.answer(getAdListener());
            }
        });
    }

    /** Nothing is shown, so there is nothing to free, stop or restart. */
    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
