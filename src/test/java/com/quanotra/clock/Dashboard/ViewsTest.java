/*
 * Robolectric tests of the app's custom text views and of FallingItem. Native graphics mode makes
 * drawing write real pixels into the bitmap.
 */
package com.quanotra.clock.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.quanotra.usadigitalclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import clockkit.core.common.anim.FallingItem;
import core.common.ui.font.FontHelper;
import view.CBTextView;
import view.CTextView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    @Test
    public void textViewsTakeTheAppTypefaces() {
        View dialog = View.inflate(Screens.app(), R.layout.dialog_night_setting_layout, null);
        // txt_done in the night dialog layout is a CTextView, so inflating it shows which typeface
        // that class sets.
        CTextView regular = dialog.findViewById(R.id.txt_done);
        assertEquals(FontHelper.getRegularTypeface(Screens.app()), regular.getTypeface());
        CBTextView bold = new CBTextView(Screens.app());
        assertEquals(FontHelper.getBoldTypeface(Screens.app()), bold.getTypeface());
        assertNotEquals(regular.getTypeface(), bold.getTypeface());
    }

    @Test
    public void fallingItemDrawsWhereItsAnimationPutsIt() {
        ColorDrawable square = new ColorDrawable(Color.RED);
        square.setBounds(0, 0, 4, 4);
        TranslateAnimation fall = new TranslateAnimation(0, 0, 0, 100);
        fall.setDuration(1000);
        fall.setInterpolator(new LinearInterpolator());
        // initialize must be called before the animation gives any transformation. Its translation
        // values are absolute, so the sizes passed here do not change the offset.
        fall.initialize(4, 4, 4, 4);
        fall.startNow();
        // Robolectric ties animation time to the paused looper clock. After 500 of 1000 ms the
        // linear fall has moved 100 * 0.5 = 50 px, so the 4 px square covers rows 50 to 53.
        Screens.idleFor(500);
        Bitmap bitmap = Bitmap.createBitmap(10, 120, Bitmap.Config.ARGB_8888);
        new FallingItem(square, fall).draw(new Canvas(bitmap));
        // Pixel (1, 51) lies inside the moved square. Pixel (1, 1) lies where the square started
        // and must stay empty.
        assertEquals(Color.RED, bitmap.getPixel(1, 51));
        assertEquals(0, bitmap.getPixel(1, 1));
    }
}
