/*
 * Loads typefaces from the fonts folder of the app's assets and keeps each one in a static map
 * keyed by file name. Later calls for the same file return the same Typeface instance, and
 * getRegularTypeface and getBoldTypeface are fixed-name shortcuts onto getTypeface.
 */
package core.common.ui.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the font files that array_font names from the app's assets, once each.
 */
public class FontHelper {
    /**
     * The map lives as long as the process and nothing here ever removes an entry.
     */
    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(Context context, String fontFile) {
        Typeface typeface = cache.get(fontFile);
        // A missing asset makes createFromAsset throw, so nothing is cached for that name.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
            cache.put(fontFile, typeface);
        }
        return typeface;
    }

    public static Typeface getRegularTypeface(Context context) {
        return getTypeface(context, "f0.ttf");
    }

    public static Typeface getBoldTypeface(Context context) {
        return getTypeface(context, "f1.ttf");
    }
}
