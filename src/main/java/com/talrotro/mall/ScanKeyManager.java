/*
 * Turns the key events that a scan gun types into whole strings. analysisKeyEvent must get every
 * event, down and up, in order, because shift state comes from both. Printable characters build up
 * in a buffer, and Enter hands the buffer to the listener and empties it.
 */
package com.talrotro.mall;

import android.view.KeyEvent;

/**
 * Collects the code that a scan gun types as key events and hands it on at Enter.
 */
public class ScanKeyManager {

    private final OnScanValueListener listener;
    private final StringBuilder buffer = new StringBuilder();
    private boolean caps;

    public ScanKeyManager(OnScanValueListener listener) {
        this.listener = listener;
    }

    public void analysisKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            // Shift is tracked by its down and up events, so keys pressed while it is held give
            // upper-case characters; a shift event itself adds nothing to the buffer.
            caps = event.getAction() == KeyEvent.ACTION_DOWN;
            return;
        }
        // Only key-down events add text, so each key counts once and not again on release.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            String value = buffer.toString();
            // The buffer is cleared before the listener runs, so a new scan starts empty; an Enter
            // with nothing typed hands on an empty string.
            buffer.setLength(0);
            listener.onScanValue(value);
            return;
        }
        int c = event.getUnicodeChar(caps ? KeyEvent.META_SHIFT_ON : 0);
        // getUnicodeChar gives 0 for keys with no printable character, so those keys are skipped.
        if (c != 0) {
            buffer.append((char) c);
        }
    }

    public interface OnScanValueListener {
        void onScanValue(String value);
    }
}
