/*
 * Single shared holder of the DisplayManager. init must be called with a Context before
 * getPresentationDisplays, which otherwise throws NullPointerException. The lookup asks for
 * displays in the presentation category and takes the first one.
 */
package com.talrotro.mall.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * Finds the customer display: the display of the presentation category.
 */
public class ScreenManager {

    private static final ScreenManager instance = new ScreenManager();
    private DisplayManager displayManager;

    public static ScreenManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    /**
     * The presentation display, or null when there is none.
     */
    public Display getPresentationDisplays() {
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        // With several presentation displays only the first is used; with none the result is null,
        // and the showTextDialog test then finds no dialog shown.
        return displays.length > 0 ? displays[0] : null;
    }
}
