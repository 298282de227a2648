/*
 * Main dashboard screen. Six controls share one click listener, which opens the live wallpaper
 * picker or settings, or runs rate, share, more apps or the disclaimer. It builds its own
 * AdRequest instead of the cached one from BaseActivity, and puts a large banner in a placeholder
 * frame only once an ad has loaded. When offline it loads nothing and shows a promo background
 * instead. Back press shows a confirm dialog, and the banner follows the activity's pause, resume
 * and destroy.
 */
package com.quanotra.clock.Dashboard;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quanotra.usadigitalclock.R;

import wallpaper.clock.common.util.AppLinks;
import wallpaper.clock.common.util.AppUtils;
import wallpaper.clock.common.util.DialogHelper;

public class DashActivity extends BaseActivity {
    /**
     * Assigned in setupViews; the click listener tells them apart by reference.
     */
    private LinearLayout settingButton,startButton,shareButton;
    private TextView rateButton, moreAppButton ,disclaimerButton;
    private ProgressDialog progressDialog;
    private AdView bannerAd;

    /**
     * One helper instance serves both the disclaimer message and the back-press confirm dialog.
     */
    private DialogHelper dialogHelper = new DialogHelper();

    private void setupAds() {
            try {


                // A fresh request on every call, with one test device, separate from the request
                // cached by BaseActivity.buildAdRequest.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("30B54DE66B545A5231C86F1E4FB3FA0B")
                        .build();

                final FrameLayout adPlaceholder = (FrameLayout) this.findViewById(R.id.fl_adplaceholder);
                bannerAd = new AdView(this);

                bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
                // FULL_WIDTH makes the banner follow its container's width, with a fixed height of
                // 250.
                bannerAd.setAdSize(new AdSize(AdSize.FULL_WIDTH, 250));
                if (AppUtils.isNetworkAvailable(this.getActivity()))
                    bannerAd.loadAd(adRequest);
                else
                {
                    adPlaceholder.setBackgroundResource(R.drawable.promo_banner);
                }

                // /-----------------------------------------------//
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


                        try {
                            // Clearing the placeholder first detaches the banner if an earlier
                            // onAdLoaded already added it, because adding a view that still has a
                            // parent throws IllegalStateException. Any other children of the
                            // placeholder are removed too.
                            adPlaceholder.removeAllViews();
                        } catch (Exception e) {
                        }

                        // /---------------------------------------------//
                        try {
                            adPlaceholder.addView(bannerAd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

    /**
     * clickListener is a field initializer, so it already exists when onCreate calls this. A
     * missing id in activity_dash makes findViewById return null, and the setOnClickListener call
     * on it then throws.
     */
    private void setupViews() {
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.progressDialog.setMessage("Please wait...");

        this.settingButton = (LinearLayout) this.findViewById(R.id.txt_setting);
        this.startButton= (LinearLayout) this.findViewById(R.id.txt_Start);
        this.shareButton = (LinearLayout) this.findViewById(R.id.txt_share);
        this.rateButton = (TextView) this.findViewById(R.id.txt_Rate);
        this.moreAppButton = (TextView) this.findViewById(R.id.txt_more_app);
        this.disclaimerButton = (TextView) this.findViewById(R.id.txt_disclimer);
        this.settingButton.setOnClickListener(this.clickListener);
        this.startButton.setOnClickListener(this.clickListener);
        this.shareButton.setOnClickListener(this.clickListener);
        this.rateButton.setOnClickListener(this.clickListener);
        this.moreAppButton.setOnClickListener(this.clickListener);
        this.disclaimerButton.setOnClickListener(this.clickListener);
    }

    /**
     * Each branch is a separate if, but a view equals at most one of the fields, so a click runs
     * at most one action.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view == startButton) {
                try {
                    // Asks the system to open the live wallpaper chooser for
                    // ClockLiveWallpaperService. If no activity handles the intent, the exception
                    // is only printed.
                    Intent myIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    myIntent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(getActivity(), ClockLiveWallpaperService.class));
                    startActivity(myIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }// end try-catch
            }

            if (view == settingButton) {
                Intent intent = new Intent(getActivity(),SettingActivity.class);
                startActivity(intent);
            }

            if (view == rateButton) {
                setScreenTitle("USA Digital Clock: Rate");
                new AppLinks().openStorePage(getActivity(), getPackageName());
            }

            if (view == shareButton) {
                setScreenTitle("USA Digital Clock: Share");
                // The dialog stays up for 200 ms before the share runs; the Handler posts to the
                // UI thread's Looper.
                progressDialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        AppUtils.shareApp(getActivity(),
                                getPackageName());
                    }
                }, 200);
            }

            if (view == moreAppButton) {
                setScreenTitle("USA Digital Clock: MoreApp");
                new AppLinks().openMoreApps(getActivity());
            }

            if (view == disclaimerButton) {
                setScreenTitle("USA Digital Clock: Disclaimer");
                dialogHelper.showMessageDialog(getActivity(), getString(R.string.DISCLAIMER), getString(R.string.Disclaimer_msg));
            }
        }// end method
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish the activity here;
        // what happens next is left to the dialog.
        dialogHelper.showConfirmDialog(getActivity(),"Rate", "Would you like to give rate this app before exit?", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before setupViews and setupAds look up views by id.
        this.setContentView(R.layout.activity_dash);
        this.setupViews();
        this.setupAds();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the superclass call. A failure is only printed, so
        // super.onDestroy still runs.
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
