/*
 * Hosts a single ad child view, centres it during layout, and sizes itself from that child or,
 * when there is no visible child, from the configured ad size. Listener, size and unit id are read
 * and written through field b, which the constructor creates. Each getter and setter forwards
 * exactly one call to b.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.a7;
import com.google.android.gms.internal.ads.n8;
import com.google.android.gms.internal.ads.u;

@a7
public class BaseAdView extends ViewGroup {
   /**
    * Assigned in the constructor and not reassigned anywhere in this class.
    */
   private u b;

   public final AdListener getAdListener() {
      return this.b.b();
   }


   public final AdSize getAdSize() {
      return this.b.c();
   }


   public final String getAdUnitId() {
      return this.b.e();
   }

   @Override
   protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // A gone child is not repositioned and keeps its previous bounds.
      View child = this.getChildAt(0);
      if(child != null && child.getVisibility() != View.GONE) {
         int measuredWidth = child.getMeasuredWidth();
         int measuredHeight = child.getMeasuredHeight();
         // Centring example: a 400 px wide parent and a 320 px child give childLeft (400 - 320) /
         // 2 = 40. A child wider than the parent gets a negative offset and overhangs equally on
         // both sides.
         int childLeft = (right - left - measuredWidth) / 2;
         int childTop = (bottom - top - measuredHeight) / 2;
         child.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
      }
   }

   @Override
   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The desired size is the visible child's measured size, else the ad size in pixels, else 0
      // by 0. It is then raised to the suggested minimum and fitted to the parent's measure specs.
      int width = 0;
      int height = 0;
      View child = this.getChildAt(0);
      if(child != null && child.getVisibility() != View.GONE) {
         this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
         width = child.getMeasuredWidth();
         height = child.getMeasuredHeight();
      } else {
         AdSize adSize = null;

         // A NullPointerException while reading the size is caught and passed to n8.b, and the
         // desired size stays 0 by 0.
         try {
            adSize = this.getAdSize();
         } catch (NullPointerException e) {
            n8.b("Unable to retrieve ad size.", e);
         }

         if(adSize != null) {
            Context context = this.getContext();
            width = adSize.getWidthInPixels(context);
            height = adSize.getHeightInPixels(context);
         }
      }

      int minWidth = Math.max(width, this.getSuggestedMinimumWidth());
      int minHeight = Math.max(height, this.getSuggestedMinimumHeight());
      // resolveSize keeps the desired size for UNSPECIFIED, takes the spec size for EXACTLY, and
      // caps it for AT_MOST. For example, desired 320 with AT_MOST 300 gives 300.
      int measuredWidth = resolveSize(minWidth, widthMeasureSpec);
      int measuredHeight = resolveSize(minHeight, heightMeasureSpec);
      this.setMeasuredDimension(measuredWidth, measuredHeight);
   }



   public final void setAdListener(AdListener listener) {
      this.b.a(listener);
   }

   public final void setAdSize(AdSize adSize) {
      // The single size is wrapped in a one-element array for the call to b.
      AdSize[] sizes = new AdSize[]{adSize};
      this.b.a(sizes);
   }

   public final void setAdUnitId(String adUnitId) {
      this.b.a(adUnitId);
   }

   /**
    * Only subclasses, such as AdView, or classes in this package can construct it. It keeps its
    * listener, size and unit id in a new u.
    */
   protected BaseAdView(Context context) {
      super(context);
      this.b = new u();
   }
}
