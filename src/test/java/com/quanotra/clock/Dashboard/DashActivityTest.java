/*
 * Tests the main menu's buttons through the intents they start and the dialogs they show. It also
 * tests the back-to-exit prompt, and the ad slot with and without a network.
 */
package com.quanotra.clock.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.quanotra.usadigitalclock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashActivityTest {
    /**
     * A new menu is opened before every test.
     */
    private DashActivity menu;

    @Before
    public void start() {
        Screens.reset();
        menu = Screens.open(DashActivity.class);
    }

    private Intent click(int id) {
        menu.findViewById(id).performClick();
        // Idling 300 ms lets delayed click work run before the recorded intent is read.
        Screens.idleFor(300);
        return Screens.nextStarted(menu);
    }

    @Test
    public void startOpensTheLiveWallpaperChooserOnTheClock() {
        Intent intent = click(R.id.txt_Start);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The chooser must be pointed at this app's wallpaper service by component.
        ComponentName wallpaper = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(ClockLiveWallpaperService.class.getName(), wallpaper.getClassName());
    }

    @Test
    public void settingsOpensTheSettingScreen() {
        assertEquals(SettingActivity.class.getName(), click(R.id.txt_setting).getComponent().getClassName());
    }

    @Test
    public void rateMoreAppsAndShareOpenTheStore() {
        Intent rate = click(R.id.txt_Rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("id=" + menu.getPackageName()));
        assertEquals(Intent.ACTION_VIEW, click(R.id.txt_more_app).getAction());
        Intent chooser = click(R.id.txt_share);
        // The share intent arrives wrapped in a chooser, which holds the real intent in
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + menu.getPackageName()));
    }

    @Test
    public void disclaimerShowsItsDialog() {
        // The view id is spelled as the layout declares it.
        menu.findViewById(R.id.txt_disclimer).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(menu.getString(R.string.Disclaimer_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void backAsksToRateBeforeExit() {
        menu.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back alone must not finish the menu: the prompt comes first.
        assertFalse(menu.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent store = Screens.nextStarted(menu);
        assertNotNull(store);
        assertTrue(store.getDataString().endsWith("id=" + menu.getPackageName()));

        // The second round shows that No finishes the menu.
        menu.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void offlineTheAdSlotShowsThePromoBanner() {
        // Only the offline menu has its placeholder background checked. The online menu from
        // start() must have no child in the slot and no background.
        Screens.offline();
        DashActivity offline = Screens.open(DashActivity.class);
        assertNotNull(offline.findViewById(R.id.fl_adplaceholder).getBackground());
        assertEquals(0, ((android.view.ViewGroup) menu.findViewById(R.id.fl_adplaceholder)).getChildCount());
        assertEquals(null, menu.findViewById(R.id.fl_adplaceholder).getBackground());
    }
}
