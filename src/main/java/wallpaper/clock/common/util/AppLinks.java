/*
 * Opens this app's store page or the publisher's page in whatever app handles a view intent for
 * the link.
 */
package wallpaper.clock.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store pages.
 */
public class AppLinks {
    /**
     * Package-private so AppUtils.shareApp can build the same link. The package name is appended
     * as the id parameter.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private static final String PUBLISHER_PAGE = "https://play.google.com/store/apps/developer?id=Quanotra";

    public void openStorePage(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
    }

    public void openMoreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PUBLISHER_PAGE)));
    }
}
