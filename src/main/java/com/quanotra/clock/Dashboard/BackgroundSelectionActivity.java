/*
 * Shows a grid of background thumbnails from a resource array, saves the tapped position as the
 * chosen background and marks the saved one active. A tap runs saveBackground, which stores the
 * position, rebuilds the item list, shows a toast and may show an interstitial ad. onCreate
 * creates the adapter before loading items, then sets up a banner and an interstitial. The
 * banner's container is hidden when offline until an ad loads. The banner is paused, resumed and
 * destroyed along with the activity.
 */
package com.quanotra.clock.Dashboard;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quanotra.usadigitalclock.R;

import wallpaper.clock.common.adapter.BackgroundGridAdapter;
import wallpaper.clock.common.util.AdCounter;
import wallpaper.clock.common.util.AppUtils;
import wallpaper.clock.common.util.PrefsStore;

import java.util.ArrayList;

public class BackgroundSelectionActivity extends BaseActivity {

    // /------------------------------------------------------------------//
    // Member Variables
    // /------------------------------------------------------------------//
    private AdView bannerAd;
    /**
     * Null until setupAds runs. showInterstitial checks it for null, while loadInterstitial relies
     * on its catch.
     */
    private InterstitialAd interstitialAd;
    private GridView gridView;
    private BackgroundGridAdapter gridAdapter;
    /**
     * Created in onCreate, before any grid tap can reach showInterstitial, which shows it without
     * a null check.
     */
    private ProgressDialog progressDialog;

    /**
     * Rebuilt in place by loadBackgrounds. Index i holds the thumbnail at index i of the resource
     * array, so a grid position equals the stored preference value.
     */
    private ArrayList<BackgroundItem> backgrounds = new ArrayList<BackgroundItem>();

    // /------------------------------------------------------------------//
    // Click Listeners
    // /------------------------------------------------------------------//
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    // /------------------------------------------------------------------//
    // UI Related Methods
    // /------------------------------------------------------------------//
    private void saveBackground(int position){
        PrefsStore.put(this.getActivity(), "PREF_BGCOLOR", position);
        this.loadBackgrounds();
        AppUtils.showToast(getActivity(),"BG Selected successfully");
        this.showInterstitial();
    }

    /**
     * Needs gridAdapter to exist, so setupGrid must run first. With no saved value the default 0
     * marks the first thumbnail active, and getResourceId gives -1 for an entry that is not a
     * resource.
     */
    private void loadBackgrounds(){
        try {
            backgrounds.clear();
            // If this array resource is missing, the NotFoundException skips setItems and recycle
            // and leaves backgrounds empty.
            TypedArray thumbnails = this.getResources().obtainTypedArray(R.array.imgs_temp_array);
            for (int i = 0; i < thumbnails.length(); i++) {
                Boolean isActive = (PrefsStore.get(
                        this.getActivity(), "PREF_BGCOLOR", 0) == i);
                BackgroundItem item = new BackgroundItem(
                        thumbnails.getResourceId(i, -1), isActive, isActive);
                backgrounds.add(item);
            }
            gridAdapter.setItems(backgrounds);
            // After recycle the TypedArray must not be read again.
            thumbnails.recycle();
        } catch (Resources.NotFoundException e) {
            // do nothing
        }
    }

    /**
     * Only Resources.NotFoundException is caught, such as from a missing ad unit id string. If it
     * is thrown, every setup step after that point is skipped, including the interstitial.
     */
    private void setupAds() {
        try {
            final LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout);
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(this.getResources().getString(R.string.banner_ad_unit_id));
            bannerAd.setAdSize(AdSize.BANNER);
            // buildAdRequest returns the request cached in BaseActivity, so the banner and the
            // interstitial use one AdRequest object.
            bannerAd.loadAd(this.buildAdRequest(this.getActivity()));
            layout.addView(bannerAd);

            // When offline the layout is hidden. The listener's onAdLoaded() is the only place that shows
            // it again.
            if (!AppUtils.isNetworkAvailable(this.getActivity()))
                layout.setVisibility(View.GONE);


            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Do Nothing
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Do Nothing
                }

                @Override
                public void onAdOpened() {
                    // Do Nothing
                }

                @Override
                public void onAdLoaded() {
                    layout.setVisibility(View.VISIBLE);
                }
            });


            // Setup Interstitial Ad
            interstitialAd = new InterstitialAd(this.getActivity());
            interstitialAd.setAdUnitId(this.getResources().getString(R.string.int_ad_unit_id));

            interstitialAd.setAdListener(new AdListener(){
                // After onAdClosed() fires, the next interstitial is requested so one can be ready for a
                // later selection.
                @Override
                public void onAdClosed() {
                    // load the next interstitial
                    loadInterstitial();
                }
            });

            // The first interstitial request is made here, so one may already be loaded when the
            // user first picks a background.
            loadInterstitial();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setupGrid() {
        this.setScreenTitle(this.getString(R.string.app_name) + ": Image Selection Activity");
        // The view with id listView is cast to GridView, so the layout must declare a GridView
        // under that id.
        this.gridView = (GridView) this.findViewById(R.id.listView);
        this.gridAdapter = new BackgroundGridAdapter(this.getActivity(), itemClickListener);
        this.gridView.setAdapter(gridAdapter);

        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                saveBackground(position);
            }
        });
    }

    private void showInterstitial(){
        try{
            // The counter lives in AdCounter, not in this activity, and only advances when isLoaded()
            // is true. Only every 4th such selection shows an ad, at counts 4, 8, 12 and so on.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                AdCounter.interstitialCounter++;
                if (AdCounter.interstitialCounter % 4 == 0) {
                    // The progress dialog stays up for 800 ms before show() is called on the ad.
                    progressDialog.show();
                    // new Handler() binds to the calling thread's Looper. Here that is the UI
                    // thread from the grid tap, so the Runnable also runs there and may touch the
                    // dialog.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            interstitialAd.show();
                        }
                    }, 800);
                }
            } else {
                // When isLoaded() is false, a load is attempted so a later selection may find it true.
                loadInterstitial();
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void loadInterstitial(){
        try{
            // Does nothing while isLoading() or isLoaded() is true. Any exception, including a null
            // interstitialAd, is only printed.
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                interstitialAd.loadAd(this.buildAdRequest(this.getActivity()));
            } // end if

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    // /------------------------------------------------------------------//
    // Activity Related Methods
    // /------------------------------------------------------------------//
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_bg_selection);
        progressDialog = new ProgressDialog(this.getActivity());
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait while loading ads...");

        // Order matters: setupGrid creates gridAdapter, which loadBackgrounds fills. setupAds
        // comes last, so interstitialAd is still null while the grid first loads.
        this.setupGrid();
        this.loadBackgrounds();
        this.setupAds();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy. A failure is only printed, so the
        // superclass call still runs.
        try {
            if (bannerAd != null)
                bannerAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call here and resumed after it in onResume,
        // so it is active only between those two points.
        try {
            if (bannerAd != null)
                bannerAd.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (bannerAd != null)
                bannerAd.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
