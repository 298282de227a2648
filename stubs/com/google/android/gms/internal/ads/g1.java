package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's loaded ad. This stand-in serves no ads, so it carries nothing.
 */
public class g1 {
}
