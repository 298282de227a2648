package com.quanotra.clock.Dashboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * The host's part of a wallpaper engine under Robolectric: its surface is a holder whose canvas
 * draws into the bitmap {@link #frame}.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowEngine {
    public static Bitmap frame;

    public static final SurfaceHolder HOLDER = (SurfaceHolder) Proxy.newProxyInstance(
            SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
            (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(frame)
                    : method.getReturnType() == boolean.class ? Boolean.FALSE : null);

    @Implementation
    protected SurfaceHolder getSurfaceHolder() {
        return HOLDER;
    }

    @Implementation
    protected boolean isPreview() {
        return false;
    }

    /** Creates the service that the manifest names, takes an engine and shows it on a surface. */
    public static WallpaperService.Engine startEngine(int width, int height) {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        WallpaperService service = org.robolectric.Robolectric.setupService(ClockLiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(HOLDER);
        engine.onSurfaceChanged(HOLDER, android.graphics.PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }
}
