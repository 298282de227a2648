/*
 * Robolectric tests of the settings screen. Each test opens SettingActivity through Screens,
 * clicks its rows, switches, slider and dialogs, and then checks the views or the values in
 * PrefsStore. The @Before reset leaves ad fill off and the ad counters at zero unless a test turns
 * fill on. The last two tests count clicks and back presses from that zero.
 */
package com.quanotra.clock.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.quanotra.usadigitalclock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import colorpicker.ColorPickerDialog;
import core.common.ui.font.FontHelper;
import material.Slider;
import material.Switch;
import wallpaper.clock.common.util.AppUtils;
import wallpaper.clock.common.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void reset() {
        Screens.reset();
    }

    private static String text(SettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The text colour row shows the colour as a ColorDrawable background. This reads it back, and
     * fails with a ClassCastException if that background is any other drawable.
     */
    private static int swatch(SettingActivity screen) {
        return ((ColorDrawable) screen.findViewById(R.id.frame_text_color).getBackground()).getColor();
    }

    @Test
    public void showsTheStoredValues() {
        // Values are stored before the screen opens, so the screen has to pick them up while it
        // starts.
        PrefsStore.put(Screens.app(), "PREF_TEXTCOLOR", Color.RED);
        PrefsStore.put(Screens.app(), "PREF_IS24HOUR", true);
        PrefsStore.put(Screens.app(), "PREF_TextGlow", true);
        PrefsStore.put(Screens.app(), "PREF_TextSize", 123);
        PrefsStore.put(Screens.app(), "PREF_TextStyle", "f2.ttf");
        PrefsStore.put(Screens.app(), "USA Digital Clock: PREF_DATEFORMAT", "yyyy-MM-dd");
        SettingActivity screen = Screens.open(SettingActivity.class);
        assertEquals(Color.RED, swatch(screen));
        // With PREF_IS24HOUR on, the sample time row reads 13:00.
        assertEquals("13:00", text(screen, R.id.txt_24hour));
        assertTrue(((Switch) screen.findViewById(R.id.switch_Hour)).isChecked());
        assertTrue(((Switch) screen.findViewById(R.id.switch_glow)).isChecked());
        // The switch test shows switch_auto_change is backed by PREF_ISNIGHT_MODE. That key is not
        // stored here, so the switch shows its default, off.
        assertFalse(((Switch) screen.findViewById(R.id.switch_auto_change)).isChecked());
        assertEquals(123, ((SeekBar) screen.findViewById(R.id.slider_text_size)).getProgress());
        assertEquals(FontHelper.getTypeface(screen, "f2.ttf"), ((TextView) screen.findViewById(R.id.txt_data)).getTypeface());
        assertEquals(AppUtils.formatDate(screen, "yyyy-MM-dd"), text(screen, R.id.txt_date_format));
    }

    @Test
    public void rowsOpenTheirScreensAndDialogs() {
        SettingActivity screen = Screens.open(SettingActivity.class);
        screen.findViewById(R.id.lin_lay_FontActivity).performClick();
        // nextStarted consumes each intent, so every row's click is matched to its own intent.
        assertEquals(FontStyleActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.lin_lay_dateFormatActivity).performClick();
        assertEquals(DateFormatActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.lin_lay_bgColor).performClick();
        assertEquals(BackgroundSelectionActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.lin_lay_setWalllpaper).performClick();
        // The live wallpaper row's intent names ClockLiveWallpaperService in the
        // EXTRA_LIVE_WALLPAPER_COMPONENT extra. The test checks that extra, not the intent's
        // component.
        assertEquals(ClockLiveWallpaperService.class.getName(), ((android.content.ComponentName) Screens.nextStarted(screen)
                .getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        screen.findViewById(R.id.txt_night_setting).performClick();
        // The night setting dialog is recognised by having a txt_from_time view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txt_from_time) != null);
    }

    @Test
    public void backgroundNeedsTheNetwork() {
        Screens.offline();
        SettingActivity screen = Screens.open(SettingActivity.class);
        screen.findViewById(R.id.lin_lay_bgColor).performClick();
        // With no network the background row starts nothing and only shows the toast.
        assertNull(Screens.nextStarted(screen));
        assertEquals(screen.getString(R.string.Internet_connection_required), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textColourPickerStoresTheChosenColour() {
        SettingActivity screen = Screens.open(SettingActivity.class);
        screen.findViewById(R.id.lin_lay_textColor).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // OK is pressed without moving a bar, so the picker returns the colour it opened on. The
        // expected WHITE is therefore the colour the screen hands the picker when PREF_TEXTCOLOR
        // is unset.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(Color.WHITE, PrefsStore.get(screen, "PREF_TEXTCOLOR", 0));
    }

    @Test
    public void switchesAndSliderStoreTheirValues() {
        SettingActivity screen = Screens.open(SettingActivity.class);
        // Each row pairs a key with the value it holds before its click, as text. Nothing is
        // stored, so that value is the default. The rows are in the same order as ids below.
        String[][] switches = {{"PREF_TextGlow", "false"}, {"PREF_Flare", "true"},
                {"USA Digital Clock: PREF_IS_FALLING_ANIM", "true"}, {"PREF_ISNIGHT_MODE", "false"},
                {"PREF_IS24HOUR", "false"}, {"PREF_IS_SECOND_SHOW", "true"}, {"PREF_IS_DATE_SHOW", "true"},
                {"PREF_IS_DAYWEEK_SHOW", "true"}};
        int[] ids = {R.id.switch_glow, R.id.switch_flare, R.id.switch_snow, R.id.switch_auto_change,
                R.id.switch_Hour, R.id.switch_Second, R.id.switch_date, R.id.switch_day_week};
        for (int i = 0; i < ids.length; i++) {
            boolean before = Boolean.parseBoolean(switches[i][1]);
            screen.findViewById(ids[i]).performClick();
            // The value before the click is also the fallback. A key the click never wrote would
            // return that old value and fail, because each click must flip it: PREF_TextGlow must
            // read true after its click.
            assertEquals(switches[i][0], !before, PrefsStore.get(screen, switches[i][0], before));
        }
        // The loop turned PREF_IS24HOUR from false to true, so the sample time changes to 13:00.
        assertEquals("13:00", text(screen, R.id.txt_24hour));

        Slider slider = screen.findViewById(R.id.slider_text_size);
        // One D-pad right press moves the slider by one key step. The new progress must be stored
        // and must be above 400, the default that the reset test expects.
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(slider.getProgress(), PrefsStore.get(screen, "PREF_TextSize", 0));
        assertTrue(slider.getProgress() > 400);
    }

    @Test
    public void resetRestoresTheDefaults() {
        PrefsStore.put(Screens.app(), "PREF_TEXTCOLOR", Color.RED);
        PrefsStore.put(Screens.app(), "PREF_IS24HOUR", true);
        // The night colour is stored so the test can show that reset leaves it alone.
        PrefsStore.put(Screens.app(), "PREF_NIGHTCOLOR", Color.BLUE);
        SettingActivity screen = Screens.open(SettingActivity.class);
        screen.findViewById(R.id.txt_reset).performClick();
        assertEquals(Color.WHITE, swatch(screen));
        assertFalse(((Switch) screen.findViewById(R.id.switch_Hour)).isChecked());
        assertEquals(400, ((SeekBar) screen.findViewById(R.id.slider_text_size)).getProgress());
        assertFalse(PrefsStore.get(screen, "PREF_IS24HOUR", false));
        // Reset restores the text settings but keeps the stored night colour.
        assertEquals(Color.BLUE, PrefsStore.get(screen, "PREF_NIGHTCOLOR", 0));
    }

    @Test
    public void backClosesTheScreen() {
        SettingActivity screen = Screens.open(SettingActivity.class);
        // With fill off, the stub interstitial never loads, so back finishes the screen at once.
        // backAfterTheInterstitialClosesTheScreen shows the case with fill on.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /**
     * updateTime sets the picker's hour and minute. The positive button then runs the screen's
     * time-set listener, and idle runs anything that listener posted.
     */
    private static void pick(Dialog timePicker, int hour, int minute) {
        ((TimePickerDialog) timePicker).updateTime(hour, minute);
        ((TimePickerDialog) timePicker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void nightDialogStoresOnlyTimesInsideTheNight() {
        SettingActivity screen = Screens.open(SettingActivity.class);
        screen.findViewById(R.id.txt_night_setting).performClick();
        Dialog night = ShadowDialog.getLatestDialog();
        TextView from = night.findViewById(R.id.txt_from_time);
        TextView to = night.findViewById(R.id.txt_to_time);

        from.performClick();
        // 17:30 is before 18:00, so it is refused with a toast.
        pick(ShadowDialog.getLatestDialog(), 17, 30);
        assertEquals("Please select Time Between 6 PM To 12 AM", ShadowToast.getTextOfLatestToast());
        // Using 18 as the fallback makes this pass whether the key is unstored or still holds 18,
        // but not if 17 was written.
        assertEquals(18, PrefsStore.get(screen, "PREF_FROM_NIGHT_HOUR", 18));
        from.performClick();
        pick(ShadowDialog.getLatestDialog(), 21, 5);
        assertEquals(21, PrefsStore.get(screen, "PREF_FROM_NIGHT_HOUR", 0));
        assertEquals(5, PrefsStore.get(screen, "PREF_FROM_NIGHT_MIN", 0));
        // The label is checked against formatTime of hour and minute joined by a colon, with the
        // minute left unpadded.
        assertEquals(AppUtils.formatTime("21:5"), from.getText().toString());

        to.performClick();
        // 6:00 is past the 12 AM to 6 AM range, so it is refused. The fallback of -1 proves
        // nothing was stored.
        pick(ShadowDialog.getLatestDialog(), 6, 0);
        assertEquals("Please select Time Between 12 AM To 6 AM", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, PrefsStore.get(screen, "PREF_TO_NIGHT_HOUR", -1));
        to.performClick();
        // 5:59 is accepted, and both the hour and the minute are stored.
        pick(ShadowDialog.getLatestDialog(), 5, 59);
        assertEquals(5, PrefsStore.get(screen, "PREF_TO_NIGHT_HOUR", 0));
        assertEquals(59, PrefsStore.get(screen, "PREF_TO_NIGHT_MIN", 0));

        night.findViewById(R.id.frame_night_color).performClick();
        ((ColorPickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(screen.getResources().getColor(R.color.NightModeColor), PrefsStore.get(screen, "PREF_NIGHTCOLOR", 0));
        night.findViewById(R.id.txt_done).performClick();
        assertFalse(night.isShowing());
    }

    /**
     * The tests treat a showing ProgressDialog as the latest dialog to mean the screen is on its
     * way to the interstitial.
     */
    private static boolean adShowing() {
        return ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void everySeventhCountedActionShowsTheInterstitial() {
        // Fill is on, so the stub's ad loads answer with a fill and the interstitial can be shown.
        AdRequest.setFill(true);
        SettingActivity screen = Screens.open(SettingActivity.class);
        Switch glow = screen.findViewById(R.id.switch_glow);
        // The first six clicks on a counted switch show no ad. The seventh brings up the progress
        // dialog.
        for (int i = 1; i <= 6; i++) {
            glow.performClick();
            assertFalse("action " + i, adShowing());
        }
        glow.performClick();
        assertTrue(adShowing());
        // Within 900 ms the progress dialog is gone and the stub ad has opened and closed. A
        // counted action does not close the screen.
        Screens.idleFor(900);
        assertFalse(adShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backAfterTheInterstitialClosesTheScreen() {
        AdRequest.setFill(true);
        SettingActivity screen = Screens.open(SettingActivity.class);
        screen.onBackPressed();
        // With an ad loaded, back shows the progress dialog first. The screen finishes only after
        // the 900 ms have run.
        assertTrue(adShowing());
        assertFalse(screen.isFinishing());
        Screens.idleFor(900);
        assertTrue(screen.isFinishing());
    }
}
