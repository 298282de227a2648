/*
 * Robolectric tests for the ad slot's measuring and layout and for one listener path. The first
 * test checks the size taken from the ad size with no child, then checks the centring of an added
 * child under exact specs.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

    @Test
    public void slotMeasuresToItsAdSizeAndCentresItsChild() {
        Context context = RuntimeEnvironment.getApplication();
        // The empty anonymous subclass lets this test, which is outside BaseAdView's package, call
        // its protected constructor.
        BaseAdView slot = new BaseAdView(context) {
        };
        slot.setAdSize(new AdSize(300, 50));
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        slot.measure(unspecified, unspecified);
        float density = context.getResources().getDisplayMetrics().density;
        // With no child and an UNSPECIFIED spec, the measured size is 300 by 50 dp in pixels at
        // the test display's density.
        assertEquals(Math.round(300 * density), slot.getMeasuredWidth());
        assertEquals(Math.round(50 * density), slot.getMeasuredHeight());

        View child = new View(context);
        slot.addView(child, new ViewGroup.LayoutParams(100, 20));
        slot.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        slot.layout(0, 0, 320, 100);
        // The child is measured at 100 by 20 and the slot is exactly 320 by 100, so the child's
        // left is (320-100)/2 = 110 and its top is (100-20)/2 = 40.
        assertEquals(110, child.getLeft());
        assertEquals(40, child.getTop());
        assertEquals(100, child.getWidth());
    }

    @Test
    public void loadedAdReachesTheListenerWrapped() {
        g1 ad = new g1();
        f1[] received = new f1[1];
        new l1(wrapped -> received[0] = wrapped).a(ad);
        // Checks by identity that the g1 given to a arrives as the a field of what the lambda
        // received.
        assertSame(ad, received[0].a);
    }
}
