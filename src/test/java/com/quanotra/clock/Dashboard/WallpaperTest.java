/*
 * Robolectric tests of the live wallpaper engine through ShadowEngine, which draws every frame
 * into one 480 by 800 bitmap. Each test stores preferences first and then calls frame(). frame()
 * starts the engine and lets 100 ms of main-looper time pass before the pixels are read. The
 * checks count pixels of an exact colour.
 */
package com.quanotra.clock.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Calendar;

import wallpaper.clock.common.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private static final int W = 480, H = 800;

    @Before
    public void reset() {
        Screens.reset();
    }

    /** Pixels of exactly that colour from row fromY down. */
    private static int count(int color, int fromY) {
        int[] pixels = new int[W * H];
        // getPixels fills row by row with a stride of W, so fromY * W is the index of row fromY's
        // first pixel. For row 456 that index is 218880.
        ShadowEngine.frame.getPixels(pixels, 0, W, 0, 0, W, H);
        int n = 0;
        for (int i = fromY * W; i < pixels.length; i++) {
            if (pixels[i] == color) {
                n++;
            }
        }
        return n;
    }

    private static WallpaperService.Engine frame() {
        WallpaperService.Engine engine = ShadowEngine.startEngine(W, H);
        Screens.idleFor(100);
        return engine;
    }

    @Test
    public void frameShowsTheClockInTheStoredColourOverTheStoredBackground() {
        PrefsStore.put(Screens.app(), "PREF_TEXTCOLOR", Color.RED);
        // PREF_BGCOLOR holds an index, not a colour. The bottom right pixel is expected to be
        // rgb(90, 20, 30) for index 2.
        PrefsStore.put(Screens.app(), "PREF_BGCOLOR", 2);
        frame();
        assertTrue(count(Color.RED, 0) > 2000);
        // H * 57 / 100 is 456, so this counts only the lower part of the frame, where the date is
        // expected to draw.
        assertTrue(count(Color.RED, H * 57 / 100) > 100);
        assertEquals(Color.rgb(90, 20, 30), ShadowEngine.frame.getPixel(W - 1, H - 1));
    }

    @Test
    public void dateIsLeftOutWhenSwitchedOff() {
        PrefsStore.put(Screens.app(), "PREF_TEXTCOLOR", Color.RED);
        PrefsStore.put(Screens.app(), "PREF_IS_DATE_SHOW", false);
        frame();
        assertTrue(count(Color.RED, 0) > 2000);
        // The clock still draws red above row 456, but with the date off nothing red appears below
        // it.
        assertEquals(0, count(Color.RED, H * 57 / 100));
    }

    @Test
    public void nightColourInsideTheNightWindow() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        PrefsStore.put(Screens.app(), "PREF_TEXTCOLOR", Color.RED);
        PrefsStore.put(Screens.app(), "PREF_NIGHTCOLOR", Color.GREEN);
        PrefsStore.put(Screens.app(), "PREF_ISNIGHT_MODE", true);
        // The window starts an hour before now and ends an hour after, with % 24 wrapping the
        // hours. At 23:xx it runs from 22 to 0.
        PrefsStore.put(Screens.app(), "PREF_FROM_NIGHT_HOUR", (hour + 23) % 24);
        PrefsStore.put(Screens.app(), "PREF_TO_NIGHT_HOUR", (hour + 1) % 24);
        frame();
        assertTrue(count(Color.GREEN, 0) > 2000);
        // Inside the window the night colour replaces the text colour everywhere, so no pixel is
        // red.
        assertEquals(0, count(Color.RED, 0));
    }

    @Test
    public void squaresAndFlaresMoveAndDrawingStopsWhenHidden() {
        PrefsStore.put(Screens.app(), "PREF_IS_DATE_SHOW", false);
        // With the date and seconds hidden, the text changes less between the two reads, so a
        // difference comes mainly from the moving decorations.
        PrefsStore.put(Screens.app(), "PREF_IS_SECOND_SHOW", false);
        WallpaperService.Engine engine = frame();
        Screens.idleFor(8000);
        int[] first = new int[W * H];
        ShadowEngine.frame.getPixels(first, 0, W, 0, 0, W, H);
        Screens.idleFor(400);
        int[] second = new int[W * H];
        ShadowEngine.frame.getPixels(second, 0, W, 0, 0, W, H);
        // At least one pixel must have one of the three decoration colours after eight seconds.
        assertTrue(count(Color.rgb(255, 235, 59), 0) + count(Color.rgb(0, 229, 255), 0)
                + count(Color.rgb(255, 64, 129), 0) > 0);
        assertNotEquals(Arrays.hashCode(first), Arrays.hashCode(second));

        engine.onVisibilityChanged(false);
        // The frame is cleared after the engine is hidden. If every one of the W * H pixels is
        // still transparent 400 ms later, nothing drew after hiding.
        ShadowEngine.frame.eraseColor(Color.TRANSPARENT);
        Screens.idleFor(400);
        assertEquals(W * H, count(Color.TRANSPARENT, 0));
    }
}
