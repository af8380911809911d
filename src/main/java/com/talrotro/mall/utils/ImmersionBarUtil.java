/*
 * Sets up a light status bar: the window draws the bar itself in the given colour, content is laid
 * out under it with dark icons on top, and the view with the given id gets extra top padding equal
 * to the bar's height to make up for it.
 */
package com.talrotro.mall.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar in a given colour with dark icons, drawn over the content.
 */
public class ImmersionBarUtil {

    /**
     * Colours the status bar, darkens its icons and pads the view by the bar's height, so that the
     * view's content starts below the bar.
     */
    public static void setSystemBarLight(Activity activity, int viewId, int color) {
        Window window = activity.getWindow();
        // The translucent flag must be off and the draw-bar-backgrounds flag on, otherwise
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // LAYOUT_FULLSCREEN puts content under the bar, LAYOUT_STABLE keeps the insets steady, and
        // LIGHT_STATUS_BAR gives dark icons for a light colour; this call replaces any flags set
        // earlier on the decor view.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        View view = activity.findViewById(viewId);
        if (view != null) {
            // The height is added to the padding the view already has, so calling this twice for
            // the same view pads it twice. An id that matches no view leaves only the bar changed.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's own status_bar_height dimension; if it is not found the height is 0
        // and no padding is added.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
