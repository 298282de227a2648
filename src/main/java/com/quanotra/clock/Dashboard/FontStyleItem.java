package com.quanotra.clock.Dashboard;

/**
 * One font in the list: a sample text, the font file, and whether it is the stored one.
 */
public class FontStyleItem {
    public final String sample;
    public final String fontFile;
    public final Boolean active;
    public final String title;

    public FontStyleItem(String sample, String fontFile, Boolean active, String title) {
        this.sample = sample;
        this.fontFile = fontFile;
        this.active = active;
        this.title = title;
    }
}
