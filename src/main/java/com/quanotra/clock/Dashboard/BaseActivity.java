/*
 * Base for the dashboard activities. On creation it stores network availability in the static
 * AdCounter.networkAvailable. It builds one AdRequest per activity instance, caches it, and gives
 * subclasses getActivity and setScreenTitle.
 */
package com.quanotra.clock.Dashboard;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import wallpaper.clock.common.util.AdCounter;
import wallpaper.clock.common.util.AppUtils;
import wallpaper.clock.common.util.DebugLog;

public class BaseActivity extends Activity {
    // /------------------------------------------------------------------//
    // Member variables
    // /------------------------------------------------------------------//
    private AdRequest adRequest = null;

    /**
     * reuse adRequest/AdTargeting Object across views/ads
     */
    public AdRequest buildAdRequest(Activity activity) {
        // If building throws, the field stays null and null is returned, so the next call tries
        // again.
        if (adRequest == null) {
            try {
                DebugLog.log("AdRequest", "NEW");
                AdRequest.Builder reqObj = new AdRequest.Builder();
                reqObj.b(false);
                reqObj.addTestDevice("CC322FAEE0902CA1C734FB9337AB3691");
                reqObj.addTestDevice("30B54DE66B545A5231C86F1E4FB3FA0B");

                adRequest = reqObj.build();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DebugLog.log("AdRequest", "OLD");
        }
        return adRequest;
    }

    /**
     * The body is empty, so titles that subclasses pass here are not shown by this class.
     */
    public void setScreenTitle(String title) {
    }

    /**
     * Returns this activity, for use inside anonymous listeners where a Context or Activity is
     * needed.
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Runs on every subclass onCreate and overwrites the shared static value. Any
            // exception leaves the previous value in place.
            AdCounter.networkAvailable = AppUtils.isNetworkAvailable(this.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
