/*
 * Edits the settings of a clock live wallpaper: each option is read from PrefsStore into switches,
 * a slider, colour swatches and a preview text, and each change is written back under the same
 * key. onCreate creates the progress dialog, then the ads, then binds the views and applies the
 * stored values, and each step relies on the ones before it. The shared static
 * AdCounter.clickCount and the exitAfterAd and adFailed flags route most user actions to one
 * interstitial. That ad is shown on every seventh counted action, or at once when the counter is
 * preset to 6. Font, date format and background are edited in child activities, and
 * onActivityResult re-reads their keys when they return.
 */
package com.quanotra.clock.Dashboard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quanotra.usadigitalclock.R;

import colorpicker.ColorPickerDialog;
import core.common.ui.font.FontHelper;
import wallpaper.clock.common.util.AdCounter;
import wallpaper.clock.common.util.AppLinks;
import wallpaper.clock.common.util.AppUtils;
import wallpaper.clock.common.util.DebugLog;
import wallpaper.clock.common.util.PrefsStore;

import java.util.Calendar;

import material.Slider;
import material.Switch;

/**
 * Extends BaseActivity, whose getActivity, buildAdRequest and setScreenTitle are used throughout
 * without being declared here.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Shown during the 800 ms before an interstitial and dismissed by the ad listener on open or
     * load failure; it is created in onCreate before setupAds because those listeners call dismiss
     * on it.
     */
    private ProgressDialog progressDialog;
    /**
     * A single interstitial serves the whole activity; after each close it is loaded again unless
     * the activity is exiting.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private LinearLayout wallpaperLayout, resetLayout, moreAppLayout, shareLayout, rateLayout;
    private LinearLayout textColorLayout, bgColorLayout, fontLayout, dateFormatLayout;
    private Switch glowSwitch, flareSwitch, snowSwitch, autoChangeSwitch, hour24Switch,
            secondSwitch, dateSwitch, dayWeekSwitch;
    private FrameLayout textColorFrame, bgColorFrame;
    private TextView dateFormatText, nightSettingText, previewText, hour24Text;
    private Slider textSizeSlider;
    /**
     * These four hold the last values chosen in the night-mode pickers. They are seeded from the
     * stored prefs each time a picker opens and also take rejected choices, so only the prefs hold
     * the accepted window.
     */
    private int toHour;
    private int toMinute;
    private int fromHour;
    private int fromMinute;
    /**
     * exitAfterAd makes the next interstitial close finish the activity; only onBackPressed sets
     * it, and the other triggers clear it before counting. adFailed records a load failure and
     * blocks the back-press ad until a later load or close resets it.
     */
    private Boolean exitAfterAd = false, adFailed = false;

    /**
     * Builds the banner inside R.id.layout and the interstitial with its listener, then starts the
     * first interstitial load. Only a missing resource is caught here, so any other failure
     * reaches onCreate.
     */
    private void setupAds() {
        try {

            final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            bannerAd.setAdSize(AdSize.BANNER);
            bannerAd.loadAd(buildAdRequest(getActivity()));
            layout.addView(bannerAd);
            // When offline the banner container is hidden at once; it can reappear later only
            // through onAdLoaded.
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                layout.setVisibility(View.GONE);
            }

            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdLoaded() {
                    // Reveals the container even if it was hidden for lack of network when setup
                    // ran.
                    layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {

                }
            });


            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.int_ad_unit_id));
            // On close, adFailed is cleared and the activity either finishes (the back-press path)
            // or preloads the next ad, so one is ready for the next seventh action.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adFailed = false;
                    if (exitAfterAd) {
                        finish();
                    } else {
                        loadInterstitialAd();
                    }

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    DebugLog.log("Int ADVT", "onAdFailedToLoad()");
                    // Setting this makes onBackPressed skip the ad and finish directly; the
                    // dismiss below clears the wait dialog in case it is up.
                    adFailed = true;
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    DebugLog.log("Int ADVT", "onAdLoaded()");
                    adFailed = false;
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    try {
                        // Removes the wait dialog once the ad is covering the screen.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            loadInterstitialAd();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the system wallpaper picker to preview ClockLiveWallpaperService directly. If no
     * activity handles this action, startActivity throws ActivityNotFoundException, which the
     * catch absorbs.
     */
    private void openWallpaperChooser() {
        try {

            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            ComponentName componentName = new ComponentName(getActivity(), ClockLiveWallpaperService.class);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up every control and attaches the shared clickListener to the tappable rows. It must
     * run before applySettings, which writes into these fields.
     */
    private void bindViews() {

        textColorFrame = (FrameLayout) findViewById(R.id.frame_text_color);
        bgColorFrame = (FrameLayout) findViewById(R.id.frame_bg_color);
        textSizeSlider = (Slider) findViewById(R.id.slider_text_size);
        previewText = (TextView) findViewById(R.id.txt_data);
        glowSwitch = (Switch) findViewById(R.id.switch_glow);
        flareSwitch = (Switch) findViewById(R.id.switch_flare);
        snowSwitch = (Switch) findViewById(R.id.switch_snow);
        autoChangeSwitch = (Switch) findViewById(R.id.switch_auto_change);
        hour24Text = (TextView) findViewById(R.id.txt_24hour);
        hour24Switch = (Switch) findViewById(R.id.switch_Hour);
        secondSwitch = (Switch) findViewById(R.id.switch_Second);
        dateSwitch = (Switch) findViewById(R.id.switch_date);
        dayWeekSwitch = (Switch) findViewById(R.id.switch_day_week);
        dateFormatText = (TextView) findViewById(R.id.txt_date_format);
        nightSettingText = (TextView) findViewById(R.id.txt_night_setting);
        textColorLayout = (LinearLayout) findViewById(R.id.lin_lay_textColor);
        bgColorLayout = (LinearLayout) findViewById(R.id.lin_lay_bgColor);
        fontLayout = (LinearLayout) findViewById(R.id.lin_lay_FontActivity);
        dateFormatLayout = (LinearLayout) findViewById(R.id.lin_lay_dateFormatActivity);
        wallpaperLayout = (LinearLayout) findViewById(R.id.lin_lay_setWalllpaper);
        resetLayout = (LinearLayout) findViewById(R.id.txt_reset);
        moreAppLayout = (LinearLayout) findViewById(R.id.txt_moreApp);
        shareLayout = (LinearLayout) findViewById(R.id.txt_share);
        rateLayout = (LinearLayout) findViewById(R.id.txt_Rate);

        wallpaperLayout.setOnClickListener(clickListener);
        textColorLayout.setOnClickListener(clickListener);
        bgColorLayout.setOnClickListener(clickListener);
        fontLayout.setOnClickListener(clickListener);
        dateFormatLayout.setOnClickListener(clickListener);
        nightSettingText.setOnClickListener(clickListener);
        resetLayout.setOnClickListener(clickListener);
        rateLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        moreAppLayout.setOnClickListener(clickListener);

        // Stores the integer step position, not the float value, under PREF_TextSize;
        // applySettings reads the same key back as the slider value.
        textSizeSlider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, float oldValue, float value, int oldPosition, int position) {
                PrefsStore.put(getActivity(), "PREF_TextSize", position);

            }

        });
    }


    /**
     * Pushes each stored preference into its control, using the default passed to PrefsStore.get
     * when a key is absent, and attaches the change listeners again. resetSettings calls it after
     * deleting the keys, so these defaults are what a reset shows.
     */
    private void applySettings() {

        String fontName = PrefsStore.get(getActivity(), "PREF_TextStyle", "f0.ttf");
        previewText.setTypeface(FontHelper.getTypeface(getActivity(), fontName));

        int color = PrefsStore.get(getActivity(), "PREF_TEXTCOLOR", Color.WHITE);
        textColorFrame.setBackgroundColor(color);

        int backgroundIndex = PrefsStore.get(getActivity(), "PREF_BGCOLOR", 0);
        bgColorFrame.setBackgroundResource(AppUtils.getBackgroundResource(getActivity(), backgroundIndex));

        String dateFormat = PrefsStore.get(getActivity(), "USA Digital Clock: PREF_DATEFORMAT", "dd/MMM/yyyy");
        dateFormatText.setText(AppUtils.formatDate(getActivity(), dateFormat));

        textSizeSlider.setMaxValue(AdCounter.maxTextSize);

        // With no stored size, the slider starts at half of AdCounter.maxTextSize.
        float textSize = PrefsStore.get(getActivity(), "PREF_TextSize", AdCounter.maxTextSize / 2);
        textSizeSlider.setValue(textSize, true);

        // Stops a scrolling parent from taking over a drag on the slider: interception is blocked
        // on press and released on lift. Every event is then passed to the slider itself and
        // consumed by returning true.
        textSizeSlider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Handle Slider touch events.
                v.onTouchEvent(event);
                return true;
            }
        });


        // Each toggle below follows the same pattern: set the switch from its key, then on a
        // change clear exitAfterAd, count the action toward the interstitial and store the new
        // state. Glow and night mode default to off; flare and the falling animation default to
        // on.
        if (PrefsStore.get(getActivity(), "PREF_TextGlow", false)) {
            glowSwitch.setChecked(true);
        } else {
            glowSwitch.setChecked(false);
        }
        glowSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean isChecked) {
                try {
                    exitAfterAd = false;
                    maybeShowInterstitial();
                    PrefsStore.put(getActivity(), "PREF_TextGlow", isChecked);
                    glowSwitch.setChecked(isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (PrefsStore.get(getActivity(), "PREF_Flare", true)) {
            flareSwitch.setChecked(true);
        } else {
            flareSwitch.setChecked(false);
        }
        flareSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean isChecked) {
                try {
                    exitAfterAd = false;
                    maybeShowInterstitial();
                    PrefsStore.put(getActivity(), "PREF_Flare", isChecked);
                    flareSwitch.setChecked(isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // This key has a prefix that most others lack; resetSettings removes it under the same
        // string, so the two must change together.
        if (PrefsStore.get(getActivity(), "USA Digital Clock: PREF_IS_FALLING_ANIM", true)) {
            snowSwitch.setChecked(true);
        } else {
            snowSwitch.setChecked(false);
        }
        snowSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean isChecked) {
                try {
                    exitAfterAd = false;
                    maybeShowInterstitial();
                    PrefsStore.put(getActivity(), "USA Digital Clock: PREF_IS_FALLING_ANIM", isChecked);
                    snowSwitch.setChecked(isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (PrefsStore.get(getActivity(), "PREF_ISNIGHT_MODE", false)) {
            autoChangeSwitch.setChecked(true);
        } else {
            autoChangeSwitch.setChecked(false);
        }
        autoChangeSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean isChecked) {
                try {
                    exitAfterAd = false;
                    maybeShowInterstitial();
                    PrefsStore.put(getActivity(), "PREF_ISNIGHT_MODE", isChecked);
                    autoChangeSwitch.setChecked(isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The label previews how 1 PM reads in the chosen mode: 13:00 for 24-hour and 1:00
        // otherwise.
        if (PrefsStore.get(getActivity(), "PREF_IS24HOUR", false)) {
            hour24Text.setText("13:00");
            hour24Switch.setChecked(true);
        } else {
            hour24Text.setText("1:00");
            hour24Switch.setChecked(false);
        }
        hour24Switch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean isChecked) {
                try {

                    PrefsStore.put(getActivity(), "PREF_IS24HOUR", isChecked);
                    hour24Switch.setChecked(isChecked);
                    // Only turning 24-hour mode on counts toward the interstitial; turning it off
                    // just updates the label.
                    if (isChecked) {
                        exitAfterAd = false;
                        maybeShowInterstitial();
                        hour24Text.setText("13:00");
                    } else {
                        hour24Text.setText("1:00");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (PrefsStore.get(getActivity(), "PREF_IS_SECOND_SHOW", true)) {
            exitAfterAd = false;
            maybeShowInterstitial();
            secondSwitch.setChecked(true);
        } else {
            secondSwitch.setChecked(false);
        }
        secondSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean isChecked) {
                try {
                    exitAfterAd = false;
                    maybeShowInterstitial();
                    PrefsStore.put(getActivity(), "PREF_IS_SECOND_SHOW", isChecked);
                    secondSwitch.setChecked(isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (PrefsStore.get(getActivity(), "PREF_IS_DATE_SHOW", true)) {
            dateSwitch.setChecked(true);
        } else {
            dateSwitch.setChecked(false);
        }
        dateSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean isChecked) {
                try {
                    exitAfterAd = false;
                    maybeShowInterstitial();
                    PrefsStore.put(getActivity(), "PREF_IS_DATE_SHOW", isChecked);
                    dateSwitch.setChecked(isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (PrefsStore.get(getActivity(), "PREF_IS_DAYWEEK_SHOW", true)) {
            dayWeekSwitch.setChecked(true);
        } else {
            dayWeekSwitch.setChecked(false);
        }
        dayWeekSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean isChecked) {
                try {
                    exitAfterAd = false;
                    maybeShowInterstitial();
                    PrefsStore.put(getActivity(), "PREF_IS_DAYWEEK_SHOW", isChecked);
                    dayWeekSwitch.setChecked(isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dispatches row taps by view id. Each row first passes a label to setScreenTitle and then
     * runs its action. The date format, font and background rows share request code 10101, and
     * onActivityResult refreshes all three whichever one returned.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_lay_setWalllpaper:
                        setScreenTitle("USA Digital Clock: Open Wallpaper");
                        openWallpaperChooser();
                        break;

                    case R.id.lin_lay_textColor:
                        setScreenTitle("USA Digital Clock: Text Color");
                        openTextColorPicker();
                        break;

                    case R.id.lin_lay_bgColor:
                        setScreenTitle("USA Digital Clock: BG Color");
                        openBackgroundSelection();
                        break;

                    case R.id.lin_lay_FontActivity:
                        setScreenTitle("USA Digital Clock: Font Style");
                        openFontStyle();
                        break;

                    case R.id.lin_lay_dateFormatActivity:
                        try {
                            setScreenTitle("USA Digital Clock: DateFormat Style");
                            Intent intent = new Intent(getActivity(), DateFormatActivity.class);
                            startActivityForResult(intent, 10101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.txt_night_setting:
                        showNightDialog();
                        break;

                    // Presetting the counter to 6 makes the increment in maybeShowInterstitial
                    // reach 7, so 7 % 7 == 0 and a loaded interstitial is shown; if none is
                    // loaded, it only starts a load. The reset runs in either case.
                    case R.id.txt_reset:
                        exitAfterAd = false;
                        AdCounter.clickCount = 6;
                        maybeShowInterstitial();
                        setScreenTitle("USA Digital Clock: Reset");
                        resetSettings();
                        break;

                    case R.id.txt_Rate:
                        setScreenTitle("USA Digital Clock: Rate");
                        new AppLinks().openStorePage(getActivity(), getPackageName());
                        break;

                    case R.id.txt_share:
                        setScreenTitle("USA Digital Clock: Share");
                        AppUtils.shareApp(getActivity(), getPackageName());
                        break;

                    case R.id.txt_moreApp:
                        setScreenTitle("USA Digital Clock: MoreApp");
                        new AppLinks().openMoreApps(getActivity());
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a modal night-mode dialog with a colour swatch and from/to times, each saved to prefs
     * as soon as it is picked. Back and outside taps cannot close it; the cancel icon and Done
     * both dismiss it, and Done also forces an interstitial through the counter preset of 6.
     */
    private void showNightDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_night_setting_layout);
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            ImageView imgCancel = (ImageView) dialog.findViewById(R.id.img_cancel);
            final FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.frame_night_color);
            final TextView fromTimeText = (TextView) dialog.findViewById(R.id.txt_from_time);
            final TextView toTimeText = (TextView) dialog.findViewById(R.id.txt_to_time);
            TextView doneText = (TextView) dialog.findViewById(R.id.txt_done);

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            doneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    exitAfterAd = false;
                    AdCounter.clickCount = 6;
                    maybeShowInterstitial();
                }
            });

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The picker opens at the saved night colour, or at R.color.NightModeColor
                        // when none is saved.
                        int color = PrefsStore.get(getActivity(), "PREF_NIGHTCOLOR", getResources().getColor(R.color.NightModeColor));
                        new ColorPickerDialog(getActivity(), color, new ColorPickerDialog.OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int color) {
                                // Color.rgb rebuilds the colour from its channels with full alpha,
                                // so a pick of 0x80FF0000 is stored as 0xFFFF0000 while the swatch
                                // is painted with the original value.
                                PrefsStore.put(getActivity(), "PREF_NIGHTCOLOR", Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
                                layout.setBackgroundColor(color);
                            }
                        }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            fromTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final Calendar c = Calendar.getInstance();
                        fromHour = c.get(Calendar.HOUR_OF_DAY);
                        fromMinute = c.get(Calendar.MINUTE);
                        // The saved start time replaces the current time read just above; when
                        // nothing is saved it starts at 18:00.
                        fromHour = PrefsStore.get(getActivity(), "PREF_FROM_NIGHT_HOUR", 18);
                        fromMinute = PrefsStore.get(getActivity(), "PREF_FROM_NIGHT_MIN", 0);

                        // The last argument, false, opens the picker in 12-hour view. A start time
                        // is saved only when its hour is 18 to 23: 19:30 is saved, while 17:45
                        // gets the toast and leaves the prefs unchanged.
                        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                DebugLog.log("Selected:", hourOfDay + ":" + minute);
                                fromHour = hourOfDay;
                                fromMinute = minute;

                                // Built without zero padding, so 19:05 reaches AppUtils.formatTime
                                // as "19:5".
                                String time = hourOfDay + ":" + minute;
                                if (hourOfDay >= 18 && minute >= 0) {
                                    DebugLog.log("Time", "Valid");
                                    fromTimeText.setText(AppUtils.formatTime(time));
                                    PrefsStore.put(getActivity(), "PREF_FROM_NIGHT_HOUR", hourOfDay);
                                    PrefsStore.put(getActivity(), "PREF_FROM_NIGHT_MIN", minute);
                                } else {
                                    DebugLog.log("Time", "InValid Reselect Time");
                                    Toast.makeText(getActivity(), "Please select Time Between 6 PM To 12 AM", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, fromHour, fromMinute, false).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            toTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final Calendar c = Calendar.getInstance();
                        toHour = c.get(Calendar.HOUR_OF_DAY);
                        toMinute = c.get(Calendar.MINUTE);
                        DebugLog.log("Current:", toHour + ":" + toMinute);
                        // The saved end time, or 06:00 when nothing is saved.
                        toHour = PrefsStore.get(getActivity(), "PREF_TO_NIGHT_HOUR", 6);
                        toMinute = PrefsStore.get(getActivity(), "PREF_TO_NIGHT_MIN", 0);

                        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                toHour = hourOfDay;
                                toMinute = minute;
                                // An end time is saved only when its hour is 0 to 5: 05:59 is
                                // saved and 06:00 is rejected. An accepted choice is also shown as
                                // a toast in raw hour:minute form.
                                if (hourOfDay < 6 && minute >= 0) {
                                    DebugLog.log("Time", "Valid Night");
                                    String time = hourOfDay + ":" + minute;
                                    Toast.makeText(getActivity(), hourOfDay + ":" + minute, Toast.LENGTH_SHORT).show();
                                    toTimeText.setText(AppUtils.formatTime(time));
                                    PrefsStore.put(getActivity(), "PREF_TO_NIGHT_HOUR", hourOfDay);
                                    PrefsStore.put(getActivity(), "PREF_TO_NIGHT_MIN", minute);
                                } else {
                                    DebugLog.log("Time", "InValid Reselect Time");
                                    Toast.makeText(getActivity(), "Please select Time Between 12 AM To 6 AM", Toast.LENGTH_SHORT).show();

                                }
                            }
                        }, toHour, toMinute, false).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Choosing a background needs the network, so when offline the child activity is not opened
     * and a toast says why.
     */
    private void openBackgroundSelection() {
        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                Intent intent = new Intent(getActivity(), BackgroundSelectionActivity.class);
                startActivityForResult(intent, 10101);
            } else {
                AppUtils.showToast(getActivity(), getString(R.string.Internet_connection_required));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the loaded interstitial on every seventh counted action, otherwise keeps it loading.
    private void maybeShowInterstitial() {
        try {
            // clickCount advances only while an ad is ready; with none loaded, the action starts a
            // load and is not counted.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                AdCounter.clickCount++;
                if ((AdCounter.clickCount % 7) == 0) {
                    // For example, a counter going from 13 to 14 gives 14 % 7 == 0 and triggers
                    // this branch. The wait dialog shows for 800 ms, then the ad; the no-argument
                    // Handler posts to the calling thread's looper, which here is the UI thread.
                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            interstitialAd.show();
                        }
                    }, 800);
                }
            } else {
                loadInterstitialAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the colour picker at the saved text colour, white by default. The chosen colour is
     * stored opaque, as in the night dialog, and painted on the swatch.
     */
    private void openTextColorPicker() {
        try {
            int color = PrefsStore.get(getActivity(), "PREF_TEXTCOLOR", Color.WHITE);
            new ColorPickerDialog(this, color, new ColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    PrefsStore.put(getActivity(), "PREF_TEXTCOLOR", Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
                    textColorFrame.setBackgroundColor(color);
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the request while one is in progress or an ad is already waiting, so repeated calls
     * from the counter and the listeners do not stack loads.
     */
    private void loadInterstitialAd() {
        try {
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                interstitialAd.loadAd(buildAdRequest(getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The font is chosen in FontStyleActivity; onActivityResult reloads the preview typeface
     * afterwards.
     */
    public void openFontStyle() {
        Intent intent = new Intent(getActivity(), FontStyleActivity.class);
        startActivityForResult(intent, 10101);
    }

    /**
     * Deletes each settings key this screen writes and then runs applySettings again, so the
     * controls show the defaults. The strings must match those in applySettings and the night
     * dialog exactly, prefixes included. PREF_NIGHTCOLOR is not removed, so the night colour
     * survives a reset.
     */
    public void resetSettings() {
        PrefsStore.remove(getActivity(), "PREF_BGCOLOR");
        PrefsStore.remove(getActivity(), "PREF_TEXTCOLOR");
        PrefsStore.remove(getActivity(), "PREF_TextSize");
        PrefsStore.remove(getActivity(), "PREF_TextGlow");
        PrefsStore.remove(getActivity(), "PREF_TextStyle");
        PrefsStore.remove(getActivity(), "PREF_Flare");
        PrefsStore.remove(getActivity(), "USA Digital Clock: PREF_IS_FALLING_ANIM");
        PrefsStore.remove(getActivity(), "USA Digital Clock: PREF_DATEFORMAT");
        PrefsStore.remove(getActivity(), "PREF_ISNIGHT_MODE");
        PrefsStore.remove(getActivity(), "PREF_IS24HOUR");
        PrefsStore.remove(getActivity(), "PREF_IS_SECOND_SHOW");
        PrefsStore.remove(getActivity(), "PREF_IS_DATE_SHOW");
        PrefsStore.remove(getActivity(), "PREF_IS_DAYWEEK_SHOW");
        PrefsStore.remove(getActivity(), "PREF_FROM_NIGHT_HOUR");
        PrefsStore.remove(getActivity(), "PREF_FROM_NIGHT_MIN");
        PrefsStore.remove(getActivity(), "PREF_TO_NIGHT_HOUR");
        PrefsStore.remove(getActivity(), "PREF_TO_NIGHT_MIN");
        applySettings();
        Toast.makeText(this, "Reset successfully.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs for every child activity result, ignoring the request and result codes, and re-reads
     * the keys those activities may have changed. The background refresh has its own try, so a
     * failure in the font or date step does not skip it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            String fontName = PrefsStore.get(getActivity(), "PREF_TextStyle", "f0.ttf");
            previewText.setTypeface(FontHelper.getTypeface(getActivity(), fontName));

            String dateFormat = PrefsStore.get(getActivity(), "USA Digital Clock: PREF_DATEFORMAT", "dd/MMM/yyyy");
            dateFormatText.setText(AppUtils.formatDate(getActivity(), dateFormat));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int backgroundIndex = PrefsStore.get(getActivity(), "PREF_BGCOLOR", 0);
            bgColorFrame.setBackgroundResource(AppUtils.getBackgroundResource(getActivity(), backgroundIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a final interstitial only when online, when an ad is loaded and when no failure is
     * recorded. exitAfterAd makes its close finish the activity, and the counter preset of 6 makes
     * it show now; otherwise the activity finishes at once.
     */
    @Override
    public void onBackPressed() {

        if (AppUtils.isNetworkAvailable(getActivity()) && interstitialAd.isLoaded() && (!adFailed)) {
            Log.e("isFailedLoad", "isFailedLoad=" + adFailed);
            exitAfterAd = true;
            AdCounter.clickCount = 6;
            maybeShowInterstitial();
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before setupAds and bindViews look up views in it.
        setContentView(R.layout.activity_setting);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait while loading Ads...");

        setupAds();
        bindViews();
        applySettings();

        setScreenTitle("USA Digital Clock: Setting");
    }

    @Override
    public void onDestroy() {
        try {
            // bannerAd stays null if setupAds stopped before creating it.
            if (bannerAd != null) {
                bannerAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            // The banner follows the activity lifecycle: it is paused here before super and
            // resumed in onResume after super.
            if (bannerAd != null) {
                bannerAd.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (bannerAd != null) {
                bannerAd.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
