/*
 * Lists font files from a resource array and stores the tapped one as the chosen text style.
 * loadFonts rebuilds the items and marks as active the font matching the stored value. A tap
 * writes the new file and reloads. A banner ad sits in a layout that is hidden when offline and
 * shown once an ad loads, and it follows the activity's pause, resume and destroy.
 */
package com.quanotra.clock.Dashboard;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quanotra.usadigitalclock.R;

import wallpaper.clock.common.adapter.FontStyleAdapter;
import wallpaper.clock.common.util.AppUtils;
import wallpaper.clock.common.util.PrefsStore;

import java.util.ArrayList;

public class FontStyleActivity extends BaseActivity {

    private AdView bannerAd;

    private ListView listView;
    private FontStyleAdapter adapter;
    private ProgressDialog progressDialog;

    /**
     * Rebuilt in place by loadFonts; index i matches index i of the font array.
     */
    private ArrayList<FontStyleItem> fonts = new ArrayList<FontStyleItem>();
    private void loadFonts(){
        try {

            this.fonts.clear();

            String[] fontFiles = this.getResources().getStringArray(R.array.array_font);
            for (int i = 0; i < fontFiles.length; i++) {
                // With no stored value, f0.ttf is the default, and the comparison ignores case.
                Boolean isActive = PrefsStore.get(this.getActivity(), "PREF_TextStyle", "f0.ttf").equalsIgnoreCase(fontFiles[i]);
                // Every item gets the same two XYZ strings; only the font file and the active flag
                // vary between items.
                FontStyleItem item = new FontStyleItem("XYZ", fontFiles[i], isActive, "XYZ");
                this.fonts.add(item);
            }

            this.adapter.setItems(fonts);
        } catch (Resources.NotFoundException e) {
            // do nothing
        }
    }

    private void setupAds() {
            try {
                final LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout);
                bannerAd = new AdView(this);
                bannerAd.setAdUnitId(this.getResources().getString(R.string.banner_ad_unit_id));
                bannerAd.setAdSize(AdSize.FULL_BANNER);
                bannerAd.loadAd(this.buildAdRequest(this.getActivity()));
                layout.addView(bannerAd);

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

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_font_style);

        progressDialog = new ProgressDialog(this.getActivity());
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait while loading ads...");

        // setupAds runs before the list is built, and the adapter must exist before loadFonts
        // calls setItems.
        this.setupAds();

        this.listView = (ListView) this.findViewById(R.id.lv_Categories);
        this.adapter = new FontStyleAdapter(this.getActivity());
        this.listView.setAdapter(adapter);
        this.loadFonts();

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The font file comes from the adapter's item rather than from fonts, and is
                    // stored under the same key that loadFonts reads.
                    PrefsStore.put(getActivity(),"PREF_TextStyle", adapter.getItem(position).fontFile);
                    loadFonts();
                    AppUtils.showToast(getActivity(),"Font Style Selected successfully");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the superclass call, paused before super in onPause and
        // resumed after super in onResume. Failures are only printed.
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
