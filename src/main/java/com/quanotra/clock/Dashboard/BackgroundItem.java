package com.quanotra.clock.Dashboard;

/**
 * One background in the grid: its drawable and whether it is the stored choice.
 */
public class BackgroundItem {
    public final int resId;
    public final Boolean active;
    public final Boolean selected;

    public BackgroundItem(int resId, Boolean active, Boolean selected) {
        this.resId = resId;
        this.active = active;
        this.selected = selected;
    }
}
