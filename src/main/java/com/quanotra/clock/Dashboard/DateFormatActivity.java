/*
 * Lists date format patterns from a resource array, each shown with today's date formatted by it,
 * and stores the tapped pattern as the chosen date format. loadDateFormats rebuilds the list and
 * marks the stored pattern active; a tap writes the new pattern and reloads. A banner ad sits in a
 * layout that is hidden when offline and shown once an ad loads, and it follows the activity's
 * pause, resume and destroy.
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

import wallpaper.clock.common.adapter.DateFormatAdapter;
import wallpaper.clock.common.util.AppUtils;
import wallpaper.clock.common.util.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DateFormatActivity extends BaseActivity {

    private AdView bannerAd;
    private ListView listView;
    private DateFormatAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Kept in the same order as the adapter's items, so a tapped position selects its pattern from
     * here.
     */
    private ArrayList<DateFormatItem> dateFormats = new ArrayList<DateFormatItem>();

    private void loadDateFormats(){
        try {
            this.dateFormats.clear();
            // One Calendar instant is used for every row, so all previews show the same moment.
            Calendar calendar = Calendar.getInstance();
            String[] patterns = this.getResources().getStringArray(R.array.array_date_format);
            for (int i = 0; i < patterns.length; i++) {
                SimpleDateFormat sdf = new SimpleDateFormat(patterns[i]);

                // The stored pattern, or dd/MMM/yyyy when none is stored, is compared ignoring
                // case, so patterns that differ only in letter case count as a match.
                Boolean isActive = PrefsStore.get(this.getActivity(), "USA Digital Clock: PREF_DATEFORMAT", "dd/MMM/yyyy").equalsIgnoreCase(patterns[i]);
                DateFormatItem item = new DateFormatItem(
                        sdf.format(calendar.getTime()), patterns[i], isActive);
                this.dateFormats.add(item);
            }

            this.adapter.setItems(dateFormats);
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
                // Uses the request cached in BaseActivity; the layout is then hidden when offline
                // until onAdLoaded makes it visible again.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_date_format);


        progressDialog = new ProgressDialog(this.getActivity());
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait while loading ads...");

        // setupAds runs before the list is built. The adapter must exist before loadDateFormats
        // calls setItems.
        this.setupAds();

        this.listView = (ListView) this.findViewById(R.id.lv_Categories);
        this.adapter = new DateFormatAdapter(this.getActivity());
        this.listView.setAdapter(adapter);
        this.loadDateFormats();

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The key must match the one loadDateFormats reads, or the reload would not
                    // mark the new choice active.
                    PrefsStore.put(getActivity(),"USA Digital Clock: PREF_DATEFORMAT", dateFormats.get(position).pattern);
                    loadDateFormats();
                    AppUtils.showToast(getActivity(),"Date format selected successfully");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.setScreenTitle("USA Digital Clock: DateFormatActivity");
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the superclass call. In onPause it is paused before
        // super, and in onResume it is resumed after super.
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
