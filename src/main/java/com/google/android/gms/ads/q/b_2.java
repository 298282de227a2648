/*
 * Declares two methods, one returning a String and one returning an int.
 */
package com.google.android.gms.ads.q;

public interface b_2 {
   String m();

   int n();
}
