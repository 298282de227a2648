package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's marker annotation on its classes. It carries nothing.
 */
public @interface a7 {
}
