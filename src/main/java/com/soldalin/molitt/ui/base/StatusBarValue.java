package com.soldalin.molitt.ui.base;

/**
 * How a screen sits relative to the status bar; screens adjust it in initStatusBar.
 */
public class StatusBarValue {

    public enum LayoutMode {
        /** Content is drawn under a transparent status bar. */
        ALLFULLSCREEN,
        /** Content starts below the status bar. */
        BELOW_STATE_BAR
    }

    /**
     * Screens that never call setLayoutMode keep their content below the status bar, so only
     * full-screen pages need to change it.
     */
    private LayoutMode layoutMode = LayoutMode.BELOW_STATE_BAR;

    public LayoutMode getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }
}
