/*
 * Holds the static helpers the screens share: a connectivity check, toasts, the share chooser,
 * background lookup by index, date and time formatting, and the night-window test. The window test
 * reads its bounds through PrefsStore.
 */
package wallpaper.clock.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.quanotra.usadigitalclock.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, and this gives false.
        return network != null && network.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void shareApp(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is just the store link for the given package.
        intent.putExtra(Intent.EXTRA_TEXT, AppLinks.STORE_PAGE + packageName);
        // The chooser asks the user to pick the target app on every share.
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * The drawable at that index of imgs_temp_array, the backgrounds that BackgroundSelectionActivity
     * lists.
     */
    public static int getBackgroundResource(Context context, int index) {
        TypedArray backgrounds = context.getResources().obtainTypedArray(R.array.imgs_temp_array);
        // Gives 0 when that entry of the array is not a resource.
        int resId = backgrounds.getResourceId(index, 0);
        // The typed array must be recycled after reading, and the id is copied out before that.
        backgrounds.recycle();
        return resId;
    }

    public static String formatDate(Context context, String pattern) {
        // The pattern is read in the default locale, and an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * "H:m" as 12-hour text, for example "18:5" gives "6:05 PM".
     */
    public static String formatTime(String time) {
        try {
            // Parses 24-hour text and reprints it on a 12-hour clock.
            return new SimpleDateFormat("h:mm a").format(new SimpleDateFormat("H:m").parse(time));
        } catch (ParseException e) {
            // Text that does not parse comes back unchanged, for example "abc" stays "abc".
            return time;
        }
    }

    /**
     * Whether now lies in the stored night window, which may run across midnight. The window
     * defaults to 18:00 to 06:00, as in SettingActivity.
     */
    public static boolean isNightTime(Context context) {
        // Both bounds become minutes since midnight, for example 18:00 is 1080 and 06:00 is 360.
        int from = PrefsStore.get(context, "PREF_FROM_NIGHT_HOUR", 18) * 60
                + PrefsStore.get(context, "PREF_FROM_NIGHT_MIN", 0);
        int to = PrefsStore.get(context, "PREF_TO_NIGHT_HOUR", 6) * 60
                + PrefsStore.get(context, "PREF_TO_NIGHT_MIN", 0);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // A window within one day, for example 09:00 to 17:00, is 540 up to but not including
        // 1020. When from equals to, the window is empty and this is never night.
        if (from <= to) {
            return minute >= from && minute < to;
        }
        // The window crosses midnight. With 1080 and 360, 23:00 (1380) and 05:59 (359) count as
        // night, but 12:00 (720) does not.
        return minute >= from || minute < to;
    }
}
