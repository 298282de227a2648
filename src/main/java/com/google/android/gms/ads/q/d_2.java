/*
 * Declares eight callback methods; two are overloads of a, taking an int code or a b_2 item.
 */
package com.google.android.gms.ads.q;

public interface d_2 {
   void A();

   void C();

   void F();

   void G();

   void a(int code);

   void a(b_2 item);

   void s();

   void t();
}
