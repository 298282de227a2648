/*
 * TextView subclass that replaces its typeface with the bold one from FontHelper at construction,
 * so every constructor path, whether from code or layout inflation, ends with the same font.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import core.common.ui.font.FontHelper;

public class CBTextView extends TextView {
    public CBTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public CBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public CBTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    public void applyTypeface() {
        // In layout editor previews isInEditMode is true, so font loading is skipped there and the
        // view keeps the default typeface.
        if (!isInEditMode()) {
            try {
                setTypeface(FontHelper.getBoldTypeface(getContext()));
            } catch (Exception e){} // keeps the default typeface if the font can't be loaded
        }
    }
}
