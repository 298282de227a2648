/*
 * A manual run that plays the app's launch and the wallpaper picker and writes PNG screenshots. It
 * is not an assertion test. The launcher activity is found by intent query and drawn after the
 * looper idles, and then the wallpaper service's name is printed before an engine frame is saved.
 */
package com.quanotra.clock.Dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in its host: Robolectric plays the launcher and the wallpaper picker. It starts
 * the activity that the manifest marks MAIN/LAUNCHER, prints its texts and saves its window to
 * target/menu.png, then runs the manifest's wallpaper service on a surface and saves a frame to
 * target/wallpaper.png. Run by name (see README); it is left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class, qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws ClassCastException if the resolved name is not an Activity.
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // visible() attaches the window, so the decor view has a size to draw.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().visible().get();
        // Runs the work posted to the main looper before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // The bitmap takes the decor view's own size. A zero size would make createBitmap throw.
        Bitmap menu = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(menu));
        save(menu, "target/menu.png");

        Intent wallpaper = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        System.out.println("Wallpaper: " + context.getPackageManager().queryIntentServices(wallpaper, 0).get(0).serviceInfo.name);
        WallpaperService.Engine engine = ShadowEngine.startEngine(480, 800);
        // Advances the paused looper clock by eight seconds, running the callbacks that come due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        engine.onVisibilityChanged(false);
        save(ShadowEngine.frame, "target/wallpaper.png");
    }

    /**
     * Walks the views depth first and prints only TextViews that are shown. Hidden groups are
     * still walked, but their texts fail isShown.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG ignores the quality argument. The target folder must already exist, or opening
            // the stream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
