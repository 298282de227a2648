/*
 * Wraps another Drawable, which may be null, and forwards intrinsic size, opacity, alpha, colour
 * filter, dither and bitmap filtering to it. With no wrapped drawable the setters do nothing and
 * opacity reports TRANSPARENT. draw has an empty body.
 */
package com.quanotra.clock.Dashboard;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class WrappedDrawable extends Drawable {
    private Drawable wrapped;

    public WrappedDrawable(Drawable wrapped) {
        this.wrapped = wrapped;
    }

    public final Drawable getWrapped() {
        return wrapped;
    }

    @Override
    public int getIntrinsicHeight() {
        // -1 is the Drawable convention for having no intrinsic size, used here when nothing is
        // wrapped.
        return wrapped != null ? wrapped.getIntrinsicHeight() : -1;
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped != null ? wrapped.getIntrinsicWidth() : -1;
    }

    @Override
    public int getOpacity() {
        return wrapped != null ? wrapped.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public void setAlpha(int alpha) {
        if (wrapped != null)
            wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (wrapped != null)
            wrapped.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        if (wrapped != null)
            wrapped.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        if (wrapped != null)
            wrapped.setFilterBitmap(filter);
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
