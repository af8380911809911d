// Stand-in for Sunmi's printer library and the till's built-in printer (a device); not the real one.
package com.sunmi.peripheral.printer;

import android.content.Context;

/** Connects the app to the till's printer. Each bind hands out a fresh printer. */
public class InnerPrinterManager {

    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    public boolean bindService(Context context, InnerPrinterCallback callback) {
        callback.onConnected(new SunmiPrinterService());
        return true;
    }

    public void unBindService(Context context, InnerPrinterCallback callback) {
        callback.onDisconnected();
    }
}
