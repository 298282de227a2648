package com.quanotra.clock.Dashboard;

/**
 * One date pattern in the list: now shown in it, the pattern, and whether it is the stored one.
 */
public class DateFormatItem {
    public final String preview;
    public final String pattern;
    public final Boolean active;

    public DateFormatItem(String preview, String pattern, Boolean active) {
        this.preview = preview;
        this.pattern = pattern;
        this.active = active;
    }
}
