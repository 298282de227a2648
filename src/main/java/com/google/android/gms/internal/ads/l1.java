/*
 * Adapts a callback to the listener given at construction: each call to a wraps its argument in a
 * new f1 and passes that to the stored listener.
 */
package com.google.android.gms.internal.ads;

@a7
public final class l1 extends j1 {

   private final com.google.android.gms.ads.o.c_2 a;

   public l1(com.google.android.gms.ads.o.c_2 listener) {
      this.a = listener;
   }

   @Override
   public final void a(g1 ad) {
      com.google.android.gms.ads.o.c_2 listener = this.a;
      f1 wrapped = new f1(ad);
      listener.a(wrapped);
   }
}
