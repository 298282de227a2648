/*
 * Shows the app's two kinds of alert: a plain message with OK, and a Yes/No prompt. In the prompt,
 * Yes opens the app's own store page through AppLinks, and No can also finish the activity.
 */
package wallpaper.clock.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {

    public void showMessageDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Yes opens the app's store page; No leaves the screen when exitOnNo is set.
     */
    public void showConfirmDialog(final Activity activity, String title, String message, final boolean exitOnNo) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity's own package is used, so Yes always leads to this app's
                        // page.
                        new AppLinks().openStorePage(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without exitOnNo, No only closes the dialog. Cancelling with back calls
                        // neither listener.
                        if (exitOnNo) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
