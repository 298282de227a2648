/*
 * Tests the three chooser screens, background, date format and font, as opened from the settings
 * screen. Each test checks the highlighted row, stores a tap, and checks that settings reflects
 * the choice once the chooser's result comes back. Other tests cover stored values that match no
 * row and the pacing of the interstitial on background picks.
 */
package com.quanotra.clock.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.quanotra.usadigitalclock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import core.common.ui.font.FontHelper;
import wallpaper.clock.common.util.AppUtils;
import wallpaper.clock.common.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooserScreensTest {
    /**
     * The date pattern is stored under this full key, unlike the other keys used here.
     */
    private static final String DATE_KEY = "USA Digital Clock: PREF_DATEFORMAT";

    @Before
    public void reset() {
        Screens.reset();
    }

    /** Opens the chooser that a settings row starts, as the settings screen starts it. */
    private static Activity openFrom(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        // Robolectric only records started intents, so the chooser is opened here from the
        // recorded intent.
        Intent intent = Screens.nextStarted(settings);
        return Screens.open(classOf(intent), intent);
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            // A class name that cannot be found fails the test as an AssertionError.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static AbsListView list(Activity screen, int id) {
        AbsListView list = screen.findViewById(id);
        // A list has no child rows until it is measured and laid out. Giving it 2000 pixels of
        // height creates the rows that the assertions index.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Positions of the rows set apart as the stored choice. */
    private static String activeRows(AbsListView list) {
        int active = list.getResources().getColor(R.color.row_active);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            Drawable background = list.getChildAt(i).getBackground();
            if (background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == active) {
                rows.append(i);
            }
        }
        return rows.toString();
    }

    private static void tap(AbsListView list, int position) {
        // The id passed is the position, matching ItemAdapter.getItemId. Idling afterwards lets
        // the work posted by the click run.
        list.performItemClick(list.getChildAt(position), position, position);
        Screens.idle();
    }

    private static int pixel(Drawable drawable) {
        // Samples the centre pixel of the drawable drawn at 8 by 8, so a background can be
        // compared as a single colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    @Test
    public void backgroundChoiceIsStoredAndShownInSettings() {
        // Stores the second background before the chooser opens, so that row should start
        // highlighted.
        PrefsStore.put(Screens.app(), "PREF_BGCOLOR", 1);
        SettingActivity settings = Screens.open(SettingActivity.class);
        Activity screen = openFrom(settings, R.id.lin_lay_bgColor);
        AbsListView grid = list(screen, R.id.listView);
        // The grid must list five backgrounds.
        assertEquals(5, grid.getCount());
        assertEquals("1", activeRows(grid));
        tap(grid, 2);
        assertEquals(2, PrefsStore.get(screen, "PREF_BGCOLOR", 0));
        // The list is laid out again because the tap rebinds the rows.
        assertEquals("2", activeRows(list(screen, R.id.listView)));
        // Delivers a cancelled result to settings as if the chooser had returned. The settings
        // screen must still show the stored background.
        shadowOf(settings).receiveResult(new Intent(screen, screen.getClass()), Activity.RESULT_CANCELED, null);
        assertEquals(Color.rgb(90, 20, 30), pixel(settings.findViewById(R.id.frame_bg_color).getBackground()));
    }

    @Test
    public void dateFormatChoiceIsStoredAndShownInSettings() {
        SettingActivity settings = Screens.open(SettingActivity.class);
        Activity screen = openFrom(settings, R.id.lin_lay_dateFormatActivity);
        AbsListView list = list(screen, R.id.lv_Categories);
        String[] patterns = screen.getResources().getStringArray(R.array.array_date_format);
        assertEquals(patterns.length, list.getCount());
        // With nothing stored, the first pattern counts as the stored one.
        assertEquals("0", activeRows(list));
        // The row shows the pattern applied to the current time, not the pattern text.
        assertEquals(AppUtils.formatDate(screen, patterns[3]), ((TextView) list.getChildAt(3)).getText().toString());
        tap(list, 3);
        assertEquals(patterns[3], PrefsStore.get(screen, DATE_KEY, ""));
        assertEquals("3", activeRows(list(screen, R.id.lv_Categories)));
        shadowOf(settings).receiveResult(new Intent(screen, screen.getClass()), Activity.RESULT_CANCELED, null);
        assertEquals(AppUtils.formatDate(screen, patterns[3]),
                ((TextView) settings.findViewById(R.id.txt_date_format)).getText().toString());
    }

    @Test
    public void fontChoiceIsStoredAndShownInSettings() {
        SettingActivity settings = Screens.open(SettingActivity.class);
        Activity screen = openFrom(settings, R.id.lin_lay_FontActivity);
        AbsListView list = list(screen, R.id.lv_Categories);
        String[] fonts = screen.getResources().getStringArray(R.array.array_font);
        assertEquals(fonts.length, list.getCount());
        assertEquals("0", activeRows(list));
        // Comparing typefaces works because FontHelper returns the cached instance for the same
        // file.
        assertEquals(FontHelper.getTypeface(screen, fonts[2]), ((TextView) list.getChildAt(2)).getTypeface());
        tap(list, 2);
        // Fonts are stored by file name under PREF_TextStyle.
        assertEquals(fonts[2], PrefsStore.get(screen, "PREF_TextStyle", ""));
        assertEquals("2", activeRows(list(screen, R.id.lv_Categories)));
        shadowOf(settings).receiveResult(new Intent(screen, screen.getClass()), Activity.RESULT_CANCELED, null);
        assertEquals(FontHelper.getTypeface(screen, fonts[2]), ((TextView) settings.findViewById(R.id.txt_data)).getTypeface());
    }

    @Test
    public void aStoredChoiceMissingFromTheListLeavesNoRowActive() {
        // Each stored value matches no list entry: a pattern outside the array, an unknown font
        // file, and index 99 with only five backgrounds.
        PrefsStore.put(Screens.app(), DATE_KEY, "HH:mm");
        PrefsStore.put(Screens.app(), "PREF_TextStyle", "gone.ttf");
        PrefsStore.put(Screens.app(), "PREF_BGCOLOR", 99);
        assertEquals("", activeRows(list(Screens.open(DateFormatActivity.class), R.id.lv_Categories)));
        assertEquals("", activeRows(list(Screens.open(FontStyleActivity.class), R.id.lv_Categories)));
        assertEquals("", activeRows(list(Screens.open(BackgroundSelectionActivity.class), R.id.listView)));
    }

    @Test
    public void everyFourthBackgroundPickShowsTheInterstitial() {
        // Sets the test's ad request to fill before the screen opens.
        AdRequest.setFill(true);
        BackgroundSelectionActivity screen = Screens.open(BackgroundSelectionActivity.class);
        AbsListView grid = list(screen, R.id.listView);
        for (int pick = 1; pick <= 3; pick++) {
            tap(grid, pick);
            // The first three picks must not put up a progress dialog.
            assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        }
        tap(grid, 4);
        // The fourth pick shows a dialog, and 900 ms later it must be gone.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.idleFor(900);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.onBackPressed();
        // After the interstitial, back still finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
