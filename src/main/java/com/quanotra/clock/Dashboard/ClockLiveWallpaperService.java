/*
 * Runs an Android live wallpaper that paints a digital clock over a background color or bitmap,
 * with optional seconds, AM/PM marker, weekday and date, plus animated falling squares and sparkle
 * sprites. The service hands out ClockEngine instances, and each engine builds its animation lists
 * in onSurfaceChanged and then drives a frame loop. In that loop, redraw reloads the background
 * bitmap, drawClock locks the surface, reads the display preferences from PrefsStore and paints
 * one frame, and redraw posts itself again 40 ms later while the engine is visible. Surface sizes,
 * the text size, the falling-item lists and the background bitmap live on the service, so all
 * engines write and read the same fields. Visibility and surface-destroy callbacks clear the
 * visible flag and remove the pending redraw, which ends the loop.
 */
package com.quanotra.clock.Dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.format.DateFormat;
import android.view.SurfaceHolder;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.quanotra.usadigitalclock.R;

import clockkit.core.common.anim.FallingItem;
import core.common.ui.font.FontHelper;
import wallpaper.clock.common.util.AdCounter;
import wallpaper.clock.common.util.AppUtils;
import wallpaper.clock.common.util.DebugLog;
import wallpaper.clock.common.util.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Every engine created by onCreateEngine reads and writes the fields below, so values set by one
 * engine's callbacks are seen by all of them.
 */
public class ClockLiveWallpaperService extends WallpaperService {

    /**
     * Canvas width in pixels, refreshed from each locked canvas and from onSurfaceChanged; it
     * starts at 1 rather than 0 because loadBackground scales the bitmap to screenWidth by
     * screenHeight, and Bitmap.createScaledBitmap rejects a zero size.
     */
    int screenWidth = 1;

    /**
     * Canvas height, kept the same way as screenWidth and also the target height of the scaled
     * background.
     */
    int screenHeight = 1;

    /**
     * Clock text size in pixels found by the fit loop in drawClock; it stays 0 until a size of 10
     * or more fits, and keeps the last value found when a later frame finds none.
     */
    float textSize = 0.0f;

    /**
     * Number of falling items the draw loop walks; onSurfaceChanged replaces the starting 10 with
     * the larger surface side divided by 20, for example 1920 / 20 = 96 on a 1080 by 1920 surface.
     */
    private int fallCount = 10;

    /**
     * Falling sprites, filled in onSurfaceChanged in step with fallPositions; index i of both
     * describes one item.
     */
    private final List<Drawable> fallingDrawables = new ArrayList<Drawable>();

    /**
     * Start point of each falling item as {x, y}; y is -30 so the item begins just above the top
     * edge.
     */
    private int[][] fallPositions;

    /**
     * Created on the thread that constructs the service, so the redraw runnable posted here runs
     * on that thread's looper.
     */
    private final Handler handler = new Handler();

    /**
     * Whether the last engine to run onCreate was a preview.
     */
    boolean preview;

    /**
     * Set by onDestroy for a preview engine and by onOffsetsChanged for a non-preview one;
     * onCreate resets it to false.
     */
    boolean destroyed;

    /**
     * Background bitmap scaled to the screen, replaced by loadBackground before each frame and
     * drawn over the background colors when present.
     */
    Bitmap background = null;

    /**
     * Drawn for even-indexed falling items; squareDrawableRight serves odd indices, and both are
     * loaded from the same resource by the engine constructor.
     */
    private Drawable squareDrawableLeft;

    private Drawable squareDrawableRight;

    /**
     * Static, and fetched again from FontHelper with the PREF_TextStyle name on every frame.
     */
    static Typeface clockTypeface;

    /**
     * Engine that owns the redraw loop and the three sparkle sprite sets; its callbacks decide
     * when the loop runs and when the animation lists are rebuilt.
     */
    private class ClockEngine extends Engine {

        private int canvasWidth = 1;

        /**
         * Posted to the service handler to draw the next frame; redraw removes it before posting
         * again so only one copy is queued.
         */
        private final Runnable redrawRunnable = new Runnable() {
            @Override
            public void run() {
                ClockEngine.this.redraw();
            }
        };
        private int surfaceWidth;

        float scale = 1.0f;

        private int layoutMode = 1;

        /**
         * Sizes of the three sparkle sets; onSurfaceChanged sets them to 8, 6 and 6 before filling
         * the lists, and drawFlares loops up to these counts.
         */
        private int flareCount = 8;

        private int secondFlareCount = 0;

        private int thirdFlareCount = 0;

        /**
         * Sparkle sprites per set; entry i pairs with row i of the matching flarePositions array.
         */
        private final List<Drawable> flareSpritesA = new ArrayList<Drawable>();

        private final List<Drawable> flareSpritesB = new ArrayList<Drawable>();

        private final List<Drawable> flareSpritesC = new ArrayList<Drawable>();
        private boolean visible;

        /**
         * Source images for the three sparkle sets, each given bounds of its intrinsic size in the
         * constructor.
         */
        private final Drawable flareDrawableA;

        private final Drawable flareDrawableB;

        private final Drawable flareDrawableC;

        private int[][] flarePositionsA;

        private int[][] flarePositionsB;

        private int[][] flarePositionsC;

        private float flareOffset;

        private float targetFlareOffset;

        /**
         * 0 for a portrait surface and 1 for landscape, set in onSurfaceChanged; a square surface
         * keeps the previous value, and drawFlares paints sparkles only in mode 0.
         */
        private int mode;

        /**
         * Drawable.draw paints into the drawable's bounds, which start empty, so each image gets
         * bounds of its intrinsic size here or it would draw nothing. The two square drawables are
         * separate objects stored on the service, so each engine constructed replaces them for all
         * engines.
         */
        public ClockEngine() {
            super();
            this.flareDrawableA = getResources().getDrawable(R.drawable.pikari1);
            this.flareDrawableA.setBounds(0, 0, this.flareDrawableA.getIntrinsicWidth(), this.flareDrawableA.getIntrinsicHeight());
            this.flareDrawableB = getResources().getDrawable(R.drawable.pikari2);
            this.flareDrawableB.setBounds(0, 0, this.flareDrawableB.getIntrinsicWidth(), this.flareDrawableB.getIntrinsicHeight());
            this.flareDrawableC = getResources().getDrawable(R.drawable.pikari0);
            this.flareDrawableC.setBounds(0, 0, this.flareDrawableC.getIntrinsicWidth(), this.flareDrawableC.getIntrinsicHeight());
            squareDrawableLeft = getApplicationContext().getResources().getDrawable(R.drawable.square3x3);
            squareDrawableLeft.setBounds(0, 0, squareDrawableLeft.getIntrinsicWidth(), squareDrawableLeft.getIntrinsicHeight());
            squareDrawableRight = getApplicationContext().getResources().getDrawable(R.drawable.square3x3);
            squareDrawableRight.setBounds(0, 0, squareDrawableRight.getIntrinsicWidth(), squareDrawableRight.getIntrinsicHeight());
        }

        /**
         * Paints the three sparkle sets for the current frame; any exception, including one from
         * lists not yet filled by onSurfaceChanged, is printed and the remaining sparkles are
         * skipped.
         */
        private void drawFlares(Canvas canvas) {
            try {
                this.flareOffset += (this.targetFlareOffset - this.flareOffset) / 5.0f;
                // Outside portrait mode the method returns before drawing any sparkle.
                if (this.mode != 0) {
                    if (this.mode == 1) {
                        canvas.save();
                        canvas.restore();
                    }
                    return;
                }
                this.canvasWidth = canvas.getWidth();
                if (this.mode == 0) {
                    this.scale = (float) (((double) this.surfaceWidth) / ((double) this.canvasWidth)) * 780.0f / 480.0f;
                }
                if (this.mode == 1) {
                    this.scale = (float) (((double) this.surfaceWidth) / ((double) this.canvasWidth)) * 780.0f / 800.0f;
                }
                this.canvasWidth = (int) (canvas.getWidth() * this.scale);

                if (this.layoutMode == 1) {
                    canvas.save();
                    canvas.translate((this.flareOffset * 4.0f) / 20.0f, 0.0f);
                    canvas.restore();
                    canvas.save();
                    canvas.translate((this.flareOffset * 6.0f) / 20.0f, (this.canvasWidth * 23) / 100);
                    canvas.restore();
                } else if (this.layoutMode == 2) {
                    canvas.save();
                }
                canvas.save();
                canvas.translate((15.0f * this.flareOffset) / 20.0f, this.canvasWidth * 60 / 100);
                canvas.restore();

                // The loop bound comes from the count fields, not the list sizes, and
                // onSurfaceChanged sets both together. Each sprite is moved to its stored start
                // point inside save and restore so the translation does not carry over to the next
                // sprite.
                for (int i = 0; i < this.flareCount; i++) {
                    Drawable drawable = this.flareSpritesA.get(i);
                    canvas.save();
                    canvas.translate(this.flarePositionsA[i][0], this.flarePositionsA[i][1]);
                    drawable.draw(canvas);
                    canvas.restore();
                }
                for (int i = 0; i < this.secondFlareCount; i++) {
                    Drawable drawable = this.flareSpritesB.get(i);
                    canvas.save();
                    canvas.translate(this.flarePositionsB[i][0], this.flarePositionsB[i][1]);
                    drawable.draw(canvas);
                    canvas.restore();
                }
                for (int i = 0; i < this.thirdFlareCount; i++) {
                    Drawable drawable = this.flareSpritesC.get(i);
                    canvas.save();
                    canvas.translate(this.flarePositionsC[i][0], this.flarePositionsC[i][1]);
                    drawable.draw(canvas);
                    canvas.restore();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Locks the surface, paints one full frame and posts it. The order is background color,
         * background bitmap, time, seconds, AM/PM, weekday, date, falling items, then sparkles, so
         * later items are painted over earlier ones.
         */
        void drawClock() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas returns null when the surface is not valid; then no clock is drawn
                // and nothing is posted.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // The service size tracks the real canvas, so the next loadBackground scales
                    // to it.
                    ClockLiveWallpaperService.this.screenWidth = canvas.getWidth();
                    ClockLiveWallpaperService.this.screenHeight = canvas.getHeight();
                    Calendar calendar = Calendar.getInstance();
                    Context applicationContext = ClockLiveWallpaperService.this.getApplicationContext();
                    boolean is24HourFormat = DateFormat.is24HourFormat(applicationContext);
                    boolean force24Hour = PrefsStore.get(applicationContext, "PREF_IS24HOUR", false);
                    String dateFormatStr = PrefsStore.get(applicationContext, "USA Digital Clock: PREF_DATEFORMAT", "dd/MMM/yyyy");
                    boolean showSeconds = PrefsStore.get(applicationContext, "PREF_IS_SECOND_SHOW", true);
                    boolean textGlow = PrefsStore.get(applicationContext, "PREF_TextGlow", false);
                    boolean showDate = PrefsStore.get(applicationContext, "PREF_IS_DATE_SHOW", true);
                    boolean showDayOfWeek = PrefsStore.get(applicationContext, "PREF_IS_DAYWEEK_SHOW", true);
                    boolean nightModeEnabled = PrefsStore.get(applicationContext, "PREF_ISNIGHT_MODE", false);
                    boolean isNight = AppUtils.isNightTime(applicationContext);
                    // The preferred text size caps the clock width; its default is half of
                    // AdCounter.maxTextSize.
                    int textSizePref = PrefsStore.get(ClockLiveWallpaperService.this.getApplicationContext(), "PREF_TextSize", AdCounter.maxTextSize / 2);
                    int textColor;
                    // Night colors apply only when night mode is enabled and AppUtils reports
                    // night time; otherwise the background and text colors come from the
                    // preferences.
                    if (!nightModeEnabled || !isNight) {
                        // A later drawColor covers this one completely when PREF_BGCOLOR is
                        // opaque, such as the default opaque black. The resource color shows
                        // through only for a translucent preference color.
                        canvas.drawColor(applicationContext.getResources().getColor(R.color.background_color));
                        canvas.drawColor(PrefsStore.get(applicationContext, "PREF_BGCOLOR", Color.BLACK));
                        textColor = PrefsStore.get(applicationContext, "PREF_TEXTCOLOR", Color.WHITE);
                    } else {
                        // Night mode paints solid black under the night text color.
                        canvas.drawColor(Color.BLACK);
                        textColor = PrefsStore.get(applicationContext, "PREF_NIGHTCOLOR", applicationContext.getResources().getColor(R.color.NightModeColor));
                    }

                    int height = canvas.getHeight();

                    Paint paint = new Paint();
                    try {
                        // Font loading shares the try with the size search, so a failure here
                        // skips the search and keeps the previous textSize.
                        clockTypeface = FontHelper.getTypeface(applicationContext, PrefsStore.get(applicationContext, "PREF_TextStyle", "f0.ttf"));
                        paint.setAntiAlias(true);
                        paint.setTypeface(clockTypeface);

                        // Largest text size at which "00:00" fits into the allowed width
                        float maxTextWidth = Math.min(textSizePref, height) * 0.8f;
                        // The search starts at half the allowed width and steps down by 1.
                        // Example: PREF_TextSize 300 on a 1920-pixel-high canvas gives
                        // maxTextWidth min(300, 1920) * 0.8 = 240 and a first try at 120; the
                        // first size whose "00:00" measures 240 pixels or less is kept. Sizes
                        // below 10 are never tried, so a tiny limit leaves textSize unchanged.
                        int size = ((int) maxTextWidth) / 2;
                        while (size >= 10) {
                            paint.setTextSize(size);
                            if (paint.measureText("00:00") <= maxTextWidth) {
                                ClockLiveWallpaperService.this.textSize = size;
                                break;
                            }
                            size--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The bitmap is drawn at the origin over the colors painted above;
                    // loadBackground has already scaled it to the screen size.
                    if (ClockLiveWallpaperService.this.background != null) {
                        canvas.drawBitmap(ClockLiveWallpaperService.this.background, 0.0f, 0.0f, paint);
                    }
                    paint.setColor(textColor);
                    paint.setTextAlign(Paint.Align.CENTER);

                    paint.setTextSize(ClockLiveWallpaperService.this.textSize);
                    // The glow is a shadow in the text color with no offset, blurred by a tenth of
                    // the text size.
                    if (textGlow) {
                        paint.setShadowLayer(ClockLiveWallpaperService.this.textSize / 10.0f, 0.0f, 0.0f, textColor);
                    }
                    int centerX = canvas.getWidth() / 2;
                    // Subtracting the mean of ascent and descent centers the glyphs on the canvas
                    // middle. Example: a 1920-pixel height with ascent -100 and descent 26 gives
                    // 960 - (-74 / 2) = 997 as the baseline.
                    int baselineY = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2.0f));
                    float ascent = paint.ascent();
                    float descent = paint.descent();
                    // Both arms of the outer test give the same choice, so the pattern follows
                    // force24Hour alone: "H:mm" when it is set and "h:mm" otherwise.
                    SimpleDateFormat simpleDateFormat = is24HourFormat ? !force24Hour ? new SimpleDateFormat("h:mm") : new SimpleDateFormat("H:mm") : !force24Hour ? new SimpleDateFormat("h:mm") : new SimpleDateFormat("H:mm");
                    String timeText = simpleDateFormat.format(calendar.getTime());
                    float x = centerX;
                    float y = baselineY;
                    canvas.drawText(timeText, x, y, paint);
                    Rect rect = new Rect();
                    // The height of the first three characters, such as "2:4" or "12:", is taken
                    // as the time's glyph height and places the AM/PM and weekday lines above it.
                    paint.getTextBounds(timeText, 0, 3, rect);
                    int timeHeight = rect.bottom - rect.top;
                    paint.setColor(textColor);
                    if (textGlow) {
                        paint.setShadowLayer(ClockLiveWallpaperService.this.textSize / 15.0f, 0.0f, 0.0f, textColor);
                    }
                    // Half the time width is measured while the paint still has the full size;
                    // added to the center x, it puts the left edge of the small text at the right
                    // end of the time.
                    float halfTimeWidth = paint.measureText(timeText) / 2.0f;
                    paint.setTextAlign(Paint.Align.LEFT);
                    // Secondary text uses a fifth of the clock size, and smallHeight, the height
                    // of "00" at that size, spaces the lines around the time.
                    paint.setTextSize(ClockLiveWallpaperService.this.textSize / 5.0f);
                    paint.setStyle(Paint.Style.FILL);
                    paint.getTextBounds("00", 0, 2, rect);
                    int smallHeight = rect.bottom - rect.top;
                    if (showSeconds) {
                        SimpleDateFormat secondsFormat = new SimpleDateFormat("ss");
                        Date time = calendar.getTime();
                        // The seconds sit at the time's right, near its baseline, lowered by half
                        // the small font's descent.
                        canvas.drawText(secondsFormat.format(time), halfTimeWidth + x, y + (paint.descent() / 2.0f), paint);
                    }
                    if (!force24Hour) {
                        // The leading space makes "AM" or "PM" three characters long, so any
                        // marker of two or more characters is replaced by AM or PM chosen from
                        // HOUR_OF_DAY. A one-character marker stays as a space plus that character.
                        String amPm = new SimpleDateFormat(" a").format(calendar.getTime());

                        if (amPm.length() > 2) {
                            if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                                amPm = "AM";
                            } else {
                                amPm = "PM";
                            }
                        }
                        // The marker's baseline is smallHeight below the top of the time glyphs,
                        // so its top roughly lines up with the top of the digits.
                        canvas.drawText(amPm, halfTimeWidth + x, baselineY - timeHeight + smallHeight, paint);
                    }

                    if (showDayOfWeek) {
                        String dayOfWeek = new SimpleDateFormat("EEEE").format(calendar.getTime());
                        paint.setTextAlign(Paint.Align.CENTER);
                        // The weekday line is centered two small-line heights above the top of the
                        // time.
                        canvas.drawText(dayOfWeek, x, baselineY - timeHeight - (smallHeight * 2), paint);
                    }
                    if (showDate) {
                        DebugLog.log("dateFormatStr", "dateFormatStr=" + dateFormatStr);
                        // The date pattern comes from the preferences with "dd/MMM/yyyy" as
                        // default; an invalid pattern makes SimpleDateFormat throw, which the
                        // outer catch drops together with the rest of the frame.
                        String dateText = new SimpleDateFormat(dateFormatStr).format(calendar.getTime());
                        paint.setTextAlign(Paint.Align.CENTER);
                        // The date baseline is three small-line heights below the time's baseline.
                        canvas.drawText(dateText, x, (smallHeight * 3) + baselineY, paint);
                    }
                    // fallingDrawables is only filled when this same preference was true at the
                    // last onSurfaceChanged; if it has turned on since, get throws on the empty
                    // list and the catch skips the falling items.
                    if (PrefsStore.get(ClockLiveWallpaperService.this.getApplicationContext(), "USA Digital Clock: PREF_IS_FALLING_ANIM", true)) {
                        try {
                            int index = 0;
                            while (index < ClockLiveWallpaperService.this.fallCount) {
                                Drawable drawable = ClockLiveWallpaperService.this.fallingDrawables.get(index);
                                canvas.save();
                                canvas.translate(ClockLiveWallpaperService.this.fallPositions[index][0], ClockLiveWallpaperService.this.fallPositions[index][1]);
                                drawable.draw(canvas);
                                canvas.restore();
                                index++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Sparkles are requested whether or not the canvas was locked; drawFlares catches
                // its own exceptions.
                if (PrefsStore.get(ClockLiveWallpaperService.this.getApplicationContext(), "PREF_Flare", true)) {
                    drawFlares(canvas);
                }
            } catch (Throwable ignored) {
                // Drawing errors are dropped; the canvas is still posted below
            } finally {
                // Posting only a locked canvas keeps each lockCanvas paired with one
                // unlockCanvasAndPost, even when drawing throws.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }

        }

        /**
         * Runs one frame and schedules the next. The background is reloaded before drawing so a
         * changed background preference shows at once, at the cost of decoding the bitmap every
         * frame.
         */
        void redraw() {
            ClockLiveWallpaperService.this.loadBackground();
            drawClock();
            // Removing any queued runnable first keeps a single pending frame even when redraw is
            // also called from surface, offset or visibility callbacks; without it each extra call
            // would start another 40 ms loop.
            ClockLiveWallpaperService.this.handler.removeCallbacks(this.redrawRunnable);
            // Redraws about every 40 ms while visible
            if (this.visible) {
                ClockLiveWallpaperService.this.handler.postDelayed(this.redrawRunnable, 40);
            }
        }

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            // The preview flag is stored on the service, where onDestroy and onOffsetsChanged read
            // it.
            ClockLiveWallpaperService.this.preview = isPreview();
            ClockLiveWallpaperService.this.destroyed = false;
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            if (ClockLiveWallpaperService.this.preview) {
                ClockLiveWallpaperService.this.destroyed = true;
            }
            // Clearing visible and removing the runnable stops the frame loop, since redraw only
            // reposts while visible.
            this.visible = false;
            ClockLiveWallpaperService.this.handler.removeCallbacks(this.redrawRunnable);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            if (!ClockLiveWallpaperService.this.preview) {
                ClockLiveWallpaperService.this.destroyed = true;
            }
            // A change of the wallpaper offsets repaints at once instead of waiting for the next
            // posted frame.
            redraw();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            // The size is stored before the lists are built because the falling and sparkle
            // positions depend on it.
            ClockLiveWallpaperService.this.screenWidth = width;
            ClockLiveWallpaperService.this.screenHeight = height;
            try {
                boolean fallingAnim = PrefsStore.get(ClockLiveWallpaperService.this.getApplicationContext(), "USA Digital Clock: PREF_IS_FALLING_ANIM", true);
                Random random = new Random();
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                ClockLiveWallpaperService.this.fallCount = Math.max(width, height) / 20;
                // The position array is replaced and the sprite list cleared on each call, so a
                // resize never mixes items made for the old size.
                ClockLiveWallpaperService.this.fallPositions = new int[ClockLiveWallpaperService.this.fallCount][];
                ClockLiveWallpaperService.this.fallingDrawables.clear();
                if (fallingAnim) {
                    for (int i = 0; i < ClockLiveWallpaperService.this.fallCount; i++) {
                        // Each square drifts sideways by a random amount of about -height/10 to
                        // +height/10 while falling from 0 to height + 30 pixels, so it leaves past
                        // the bottom edge. For height 1920 the drift is 192 minus a value in
                        // 0..383, that is -191 to 192.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, (height / 10) - random.nextInt(height / 5), 0.0f, height + 30);
                        // Duration is 10 * height plus up to 5 * height milliseconds, 19.2 to
                        // about 28.8 s at 1920 pixels, so the fall speed in pixels per second is
                        // similar on every screen height.
                        translateAnimation.setDuration((10 * height) + random.nextInt(height * 5));
                        translateAnimation.setRepeatCount(Animation.INFINITE);
                        // The animation must be initialized before it can produce transformations;
                        // with absolute pixel values the sizes passed here do not change the
                        // result.
                        translateAnimation.initialize(10, 10, 10, 10);
                        translateAnimation.setInterpolator(linearInterpolator);
                        // The start x is random in 0 up to width - 31; nextInt throws for a width
                        // of 30 or less, and the catch then leaves the list holding only the items
                        // made so far.
                        ClockLiveWallpaperService.this.fallPositions[i] = new int[]{random.nextInt(width - 30), -30};
                        if (i % 2 == 0) {
                            ClockLiveWallpaperService.this.fallingDrawables.add(new FallingItem(ClockLiveWallpaperService.this.squareDrawableLeft, translateAnimation));
                        } else {
                            ClockLiveWallpaperService.this.fallingDrawables.add(new FallingItem(ClockLiveWallpaperService.this.squareDrawableRight, translateAnimation));
                        }

                        // A random start delay of up to 20 * height ms spreads the squares out so
                        // they do not all fall at once.
                        translateAnimation.setStartOffset(random.nextInt(height * 20));

                        translateAnimation.startNow();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A square surface matches neither test, so mode keeps its previous value.
            if (width < height) {
                this.mode = 0;
            }
            if (width > height) {
                this.mode = 1;
            }
            Random random = new Random();
            LinearInterpolator interpolator = new LinearInterpolator();
            // Counts are fixed here and the arrays and lists are rebuilt to those sizes, keeping
            // the loop bounds in drawFlares in step with the data.
            this.flareCount = 8;
            this.secondFlareCount = 6;
            this.thirdFlareCount = 6;
            this.flarePositionsA = new int[this.flareCount][];
            this.flarePositionsB = new int[this.secondFlareCount][];
            this.flarePositionsC = new int[this.thirdFlareCount][];
            this.surfaceWidth = width;
            this.flareSpritesA.clear();
            this.flareSpritesB.clear();
            this.flareSpritesC.clear();

            // Each sparkle grows, shrinks and sweeps across the screen from a random side
            int durationAdd = 5000;
            int durationMain = 10000;
            for (int i = 0; i < this.flareCount; i++) {
                // direction becomes 1 or -1 with equal chance.
                int direction = random.nextInt(2);
                if (direction == 0) {
                    direction = -1;
                }
                // With direction 1 the sprite moves from x = -width - 100 to width + 50, left to
                // right; with -1 it moves from width + 100 to -width - 50. Its y runs from a
                // random value in height/3 to 4*height/3 to one in height/6 to height/2, so it
                // usually rises as it crosses.
                TranslateAnimation translateAnimation = new TranslateAnimation(((-width) - 100) * direction, direction * (width + 50), random.nextInt(height) + (height / 3), (random.nextInt(height) / 3) + (height / 6));
                // Crossing time is 10 * height plus up to 70 * height ms; sets B and C below use
                // up to 60 * height.
                translateAnimation.setDuration((height * 10) + random.nextInt(height * 70));
                translateAnimation.initialize(10, 10, 10, 10);
                translateAnimation.setInterpolator(interpolator);
                translateAnimation.setRepeatCount(Animation.INFINITE);
                // The index picks the grow and shrink durations. For i = 0 the sprite grows from
                // nothing to double size over 10 s while the 5 s shrink starts after a 5 s offset.
                if (i == 0) {
                    durationMain = 10000;
                    durationAdd = 5000;
                }
                if (i == 1) {
                    durationMain = 12000;
                    durationAdd = 6000;
                }
                if (i == 2) {
                    durationMain = 14000;
                    durationAdd = 7000;
                }
                if (i == 3) {
                    durationMain = 16000;
                    durationAdd = 8000;
                }
                if (i == 4) {
                    durationMain = 18000;
                    durationAdd = 9000;
                }
                if (i == 5) {
                    durationMain = 20000;
                    durationAdd = 10000;
                }
                if (i == 5) {
                    durationMain = 22000;
                    durationAdd = 11000;
                }
                if (i == 6) {
                    durationMain = 24000;
                    durationAdd = 12000;
                }
                if (i == 7) {
                    durationAdd = 13000;
                    durationMain = 26000;
                }
                // Scale pivots are the absolute point (100, 100) in the drawable's coordinates,
                // and both scales repeat forever on their own periods.
                ScaleAnimation scaleIn = new ScaleAnimation(0.0f, 2.0f, 0.0f, 2.0f, 100.0f, 100.0f);
                scaleIn.setDuration(durationMain);
                scaleIn.setRepeatCount(Animation.INFINITE);
                ScaleAnimation scaleOut = new ScaleAnimation(2.0f, 0.0f, 2.0f, 0.0f, 100.0f, 100.0f);
                scaleOut.setDuration(durationAdd);
                scaleOut.setStartOffset(durationAdd);
                scaleOut.setRepeatCount(Animation.INFINITE);
                // Built with false, so the children do not share one interpolator.
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(scaleIn);
                animationSet.addAnimation(scaleOut);
                animationSet.addAnimation(translateAnimation);
                // Row i holds the start point for sprite i: a random x from 0 up to width - 11 and
                // y = -30.
                this.flarePositionsA[i] = new int[]{random.nextInt(width - 10), -30};
                this.flareSpritesA.add(new FallingItem(this.flareDrawableA, animationSet));
                // The whole set is delayed by a random amount up to 30 * height ms so the sparkles
                // appear at different times.
                animationSet.setStartOffset(random.nextInt(height * 30));
                animationSet.startNow();
            }
            // Set B repeats set A's construction with its own image, a 60 * height travel range
            // and grow times from 11 s upward.
            for (int i = 0; i < this.secondFlareCount; i++) {
                int direction = random.nextInt(2);
                if (direction == 0) {
                    direction = -1;
                }
                TranslateAnimation translateAnimation = new TranslateAnimation(((-width) - 100) * direction, direction * (width + 50), random.nextInt(height) + (height / 3), (random.nextInt(height) / 3) + (height / 6));
                translateAnimation.setDuration((height * 10) + random.nextInt(height * 60));
                translateAnimation.initialize(10, 10, 10, 10);
                translateAnimation.setInterpolator(interpolator);
                translateAnimation.setRepeatCount(Animation.INFINITE);
                if (i == 0) {
                    durationMain = 11000;
                    durationAdd = 5500;
                }
                if (i == 1) {
                    durationAdd = 6500;
                    durationMain = 13000;
                }
                if (i == 2) {
                    durationMain = 15000;
                    durationAdd = 7500;
                }
                if (i == 3) {
                    durationMain = 17000;
                    durationAdd = 8500;
                }
                if (i == 4) {
                    durationMain = 19000;
                    durationAdd = 9500;
                }
                if (i == 5) {
                    durationMain = 21000;
                    durationAdd = 10500;
                }
                if (i == 5) {
                    durationMain = 23000;
                    durationAdd = 11500;
                }
                if (i == 6) {
                    durationMain = 25000;
                    durationAdd = 12500;
                }
                if (i == 7) {
                    durationAdd = 13500;
                    durationMain = 27000;
                }
                ScaleAnimation scaleIn = new ScaleAnimation(0.0f, 2.0f, 0.0f, 2.0f, 100.0f, 100.0f);
                scaleIn.setDuration(durationMain);
                scaleIn.setRepeatCount(Animation.INFINITE);
                ScaleAnimation scaleOut = new ScaleAnimation(2.0f, 0.0f, 2.0f, 0.0f, 100.0f, 100.0f);
                scaleOut.setDuration(durationAdd);
                scaleOut.setStartOffset(durationAdd);
                scaleOut.setRepeatCount(Animation.INFINITE);
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(scaleIn);
                animationSet.addAnimation(scaleOut);
                animationSet.addAnimation(translateAnimation);
                this.flarePositionsB[i] = new int[]{random.nextInt(width - 10), -30};
                this.flareSpritesB.add(new FallingItem(this.flareDrawableB, animationSet));
                animationSet.setStartOffset(random.nextInt(height * 30));
                animationSet.startNow();
            }
            // Set C is built the same way with the third image and grow times from 9 s upward.
            for (int i = 0; i < this.thirdFlareCount; i++) {
                int direction = random.nextInt(2);
                if (direction == 0) {
                    direction = -1;
                }
                TranslateAnimation translateAnimation = new TranslateAnimation(((-width) - 100) * direction, direction * (width + 50), random.nextInt(height) + (height / 3), (random.nextInt(height) / 3) + (height / 6));
                translateAnimation.setDuration((height * 10) + random.nextInt(height * 60));
                translateAnimation.initialize(10, 10, 10, 10);
                translateAnimation.setInterpolator(interpolator);
                translateAnimation.setRepeatCount(Animation.INFINITE);
                if (i == 0) {
                    durationMain = 9000;
                    durationAdd = 4500;
                }
                if (i == 1) {
                    durationAdd = 5500;
                    durationMain = 11000;
                }
                if (i == 2) {
                    durationAdd = 6500;
                    durationMain = 13000;
                }
                if (i == 3) {
                    durationMain = 15000;
                    durationAdd = 7500;
                }
                if (i == 4) {
                    durationMain = 17000;
                    durationAdd = 8500;
                }
                if (i == 5) {
                    durationMain = 19000;
                    durationAdd = 95000;
                }
                if (i == 5) {
                    durationMain = 21000;
                    durationAdd = 10500;
                }
                if (i == 6) {
                    durationMain = 23000;
                    durationAdd = 11500;
                }
                if (i == 7) {
                    durationAdd = 12500;
                    durationMain = 25000;
                }
                ScaleAnimation scaleIn = new ScaleAnimation(0.0f, 2.0f, 0.0f, 2.0f, 100.0f, 100.0f);
                scaleIn.setDuration(durationMain);
                scaleIn.setRepeatCount(Animation.INFINITE);
                ScaleAnimation scaleOut = new ScaleAnimation(2.0f, 0.0f, 2.0f, 0.0f, 100.0f, 100.0f);
                scaleOut.setDuration(durationAdd);
                scaleOut.setStartOffset(durationAdd);
                scaleOut.setRepeatCount(Animation.INFINITE);
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(scaleIn);
                animationSet.addAnimation(scaleOut);
                animationSet.addAnimation(translateAnimation);
                this.flarePositionsC[i] = new int[]{random.nextInt(width - 10), -30};
                this.flareSpritesC.add(new FallingItem(this.flareDrawableC, animationSet));
                animationSet.setStartOffset(random.nextInt(height * 30));
                animationSet.startNow();
            }

            // A frame is drawn at once with the new lists, which also restarts the loop if the
            // engine is visible.
            redraw();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            // A destroyed surface cannot be locked, so the loop stops here; onVisibilityChanged or
            // onSurfaceChanged starts it again.
            this.visible = false;
            ClockLiveWallpaperService.this.handler.removeCallbacks(this.redrawRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Becoming visible draws a frame and restarts the 40 ms loop; becoming hidden removes
            // the queued frame so no drawing happens off screen.
            this.visible = visible;
            if (visible) {
                redraw();
            } else {
                ClockLiveWallpaperService.this.handler.removeCallbacks(this.redrawRunnable);
            }
        }
    }

    /**
     * Decodes the background image chosen by preference and scales it to the current screen size.
     * The PREF_BGCOLOR key that drawClock reads as a color is read here as the index passed to
     * AppUtils.getBackgroundResource, with 0 as default.
     */
    private void loadBackground() {
        int backgroundIndex = PrefsStore.get(getApplicationContext(), "PREF_BGCOLOR", 0);
        try {
            // The old bitmap is recycled before decoding so its pixel memory can be freed first;
            // recycle makes it unusable, which is why the field is cleared.
            if (this.background != null) {
                this.background.recycle();
                this.background = null;
                System.gc();
            }
            this.background = BitmapFactory.decodeResource(getResources(), AppUtils.getBackgroundResource(getApplicationContext(), backgroundIndex));
            this.background = Bitmap.createScaledBitmap(this.background, this.screenWidth, this.screenHeight, true);
        } catch (OutOfMemoryError unused) {
            if (this.background != null) {
                this.background.recycle();
                this.background = null;
                System.gc();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            this.background = BitmapFactory.decodeResource(getResources(), AppUtils.getBackgroundResource(getApplicationContext(), backgroundIndex), options);
            this.background = Bitmap.createScaledBitmap(this.background, this.screenWidth, this.screenHeight, true);
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }
}
