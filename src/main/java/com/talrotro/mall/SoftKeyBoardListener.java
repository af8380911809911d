/*
 * Watches every global layout of the window's decor view and compares the visible frame height
 * with the last height it recorded. A drop of more than KEYBOARD_MIN_HEIGHT is reported as the
 * keyboard showing, and a rise of more than that as it hiding, each with the size of the change.
 * Smaller changes are ignored.
 */
package com.talrotro.mall;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard comes up or goes, from the visible height of the activity's root
 * view.
 */
public class SoftKeyBoardListener {

    /** A change of the visible height smaller than this is not the keyboard. */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private final View rootView;
    /**
     * Baseline height used for comparison; 0 means no layout has been seen yet.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
    }

    private void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        // The first layout only records the baseline and reports nothing.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        int change = rootViewVisibleHeight - visibleHeight;
        // Small changes leave the baseline as it is, so several small shifts in a row are all
        // measured from the same old height. Example: from 1800, a frame of 1000 gives change 800
        // and keyBoardShow(800); a later 1800 gives -800 and keyBoardHide(800).
        if (Math.abs(change) <= KEYBOARD_MIN_HEIGHT) {
            return;
        }
        // The baseline moves even when no listener is set, so a listener set later sees changes
        // relative to the current state.
        rootViewVisibleHeight = visibleHeight;
        if (listener == null) {
            return;
        }
        if (change > 0) {
            listener.keyBoardShow(change);
        } else {
            listener.keyBoardHide(-change);
        }
    }

    public void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
