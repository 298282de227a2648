package wallpaper.clock.common.util;

/**
 * Counters and flags shared by the screens: the network state seen at a screen's start, the
 * interstitial pacing counters and the text-size slider's maximum.
 */
public class AdCounter {
    public static boolean networkAvailable = false;
    public static int interstitialCounter = 0;
    public static int clickCount = 0;
    public static int maxTextSize = 800;
}
