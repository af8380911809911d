// Stand-in for Sunmi's printer library and the till's built-in printer (a device); not the real one.
package com.sunmi.peripheral.printer;

import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The printer. It "prints" by writing each printed line as one android.util.Log
 * entry (level INFO) under {@link #TAG}; tests can read them with Robolectric's ShadowLog.
 *
 * <ul>
 * <li>Text: split at "\n", one entry per line (a trailing "\n" does not add an empty line;
 *     empty text prints nothing). Each line is padded to {@link #PAPER_WIDTH} characters
 *     following the current alignment (0 left, 1 centre, 2 right; it stays until changed).
 *     Longer lines are left as they are.</li>
 * <li>Text with a font: "[size 30] " followed by the aligned line, e.g. "[size 30] Total   ...".</li>
 * <li>Columns: one entry; column i is cut or padded to widths[i] characters following aligns[i].</li>
 * <li>Raw data: "[raw n bytes]", nothing when n is 0.</li>
 * <li>Cut: "-------- cut --------".</li>
 * </ul>
 * In buffer mode the entries are held and only logged at commit.
 */
public class SunmiPrinterService {

    public static final String TAG = "SunmiPrinter";
    public static final int PAPER_WIDTH = 32;
    public static final String CUT_LINE = "-------- cut --------";

    private int alignment = 0;
    private List<String> buffer; // null when not in buffer mode

    public void printText(String text, InnerResultCallbcak callback) throws RemoteException {
        for (String line : lines(text)) {
            output(fit(line, PAPER_WIDTH, alignment, false));
        }
        done(callback);
    }

    public void printTextWithFont(String text, String typeface, float fontsize,
            InnerResultCallbcak callback) throws RemoteException {
        String size = fontsize == (int) fontsize ? String.valueOf((int) fontsize) : String.valueOf(fontsize);
        for (String line : lines(text)) {
            output("[size " + size + "] " + fit(line, PAPER_WIDTH, alignment, false));
        }
        done(callback);
    }

    public void printColumnsString(String[] texts, int[] widths, int[] aligns,
            InnerResultCallbcak callback) throws RemoteException {
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i] == null ? "" : texts[i];
            row.append(fit(text, Math.max(0, widths[i]), aligns[i], true));
        }
        output(row.toString());
        done(callback);
    }

    public void setAlignment(int alignment, InnerResultCallbcak callback) throws RemoteException {
        this.alignment = alignment;
        done(callback);
    }

    public void sendRAWData(byte[] data, InnerResultCallbcak callback) throws RemoteException {
        if (data != null && data.length > 0) {
            output("[raw " + data.length + " bytes]");
        }
        done(callback);
    }

    public void enterPrinterBuffer(boolean clean) throws RemoteException {
        if (buffer == null || clean) {
            buffer = new ArrayList<>();
        }
    }

    public void commitPrinterBuffer() throws RemoteException {
        if (buffer != null) {
            for (String line : buffer) {
                Log.i(TAG, line);
            }
            buffer.clear();
        }
    }

    public void exitPrinterBuffer(boolean commit) throws RemoteException {
        if (commit) {
            commitPrinterBuffer();
        }
        buffer = null;
    }

    public void cutPaper(InnerResultCallbcak callback) throws RemoteException {
        output(CUT_LINE);
        done(callback);
    }

    private void output(String line) {
        if (buffer != null) {
            buffer.add(line);
        } else {
            Log.i(TAG, line);
        }
    }

    private static void done(InnerResultCallbcak callback) throws RemoteException {
        if (callback != null) {
            callback.onRunResult(true);
        }
    }

    private static String[] lines(String text) {
        if (text == null || text.isEmpty()) {
            return new String[0];
        }
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        return text.split("\n", -1);
    }

    /** Pads text to width (0 left, 1 centre, 2 right); longer text is cut only if asked. */
    private static String fit(String text, int width, int align, boolean cut) {
        if (text.length() >= width) {
            return cut ? text.substring(0, width) : text;
        }
        int space = width - text.length();
        int before = align == 2 ? space : align == 1 ? space / 2 : 0;
        return " ".repeat(before) + text + " ".repeat(space - before);
    }
}
