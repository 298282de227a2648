/*
 * Robolectric tests of AppUtils: isNightTime, which reads the night window from PrefsStore, and
 * formatTime, which turns "H:M" text into 12-hour text.
 */
package wallpaper.clock.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Stores a night window given in minutes from now, and asks whether now is night. */
    private boolean nightFor(int fromMinutes, int toMinutes) {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight, from 0 to 1439.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // floorMod keeps the result in 0 to 1439 even for negative offsets. At 00:20, an offset of
        // -60 gives 1400, which is 23:20.
        int from = Math.floorMod(minute + fromMinutes, 1440);
        int to = Math.floorMod(minute + toMinutes, 1440);
        PrefsStore.put(context, "PREF_FROM_NIGHT_HOUR", from / 60);
        PrefsStore.put(context, "PREF_FROM_NIGHT_MIN", from % 60);
        PrefsStore.put(context, "PREF_TO_NIGHT_HOUR", to / 60);
        PrefsStore.put(context, "PREF_TO_NIGHT_MIN", to % 60);
        return AppUtils.isNightTime(context);
    }

    @Test
    public void nightTimeInsideOutsideAndAcrossMidnight() {
        // Now lies between an hour ago and an hour ahead.
        assertTrue(nightFor(-60, 60));
        // The window starts an hour from now, so now is outside it.
        assertFalse(nightFor(60, 120));
        // from later than to: the window runs across midnight
        assertTrue(nightFor(60, 30));
        // Here the window runs from 30 minutes ahead, across midnight, to 30 minutes ago, so it
        // leaves out now.
        assertFalse(nightFor(30, -30));
    }

    @Test
    public void defaultNightRunsFromSixToSix() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // This test stores no bounds, so the default window from 18:00 to 06:00 applies.
        assertEquals(hour >= 18 || hour < 6, AppUtils.isNightTime(context));
    }

    @Test
    public void formatTimeGivesTwelveHourText() {
        // Minutes are padded to two digits, and hour 0 is shown as 12 AM.
        assertEquals("6:05 PM", AppUtils.formatTime("18:5"));
        assertEquals("12:00 AM", AppUtils.formatTime("0:0"));
        assertEquals("11:59 AM", AppUtils.formatTime("11:59"));
    }
}
