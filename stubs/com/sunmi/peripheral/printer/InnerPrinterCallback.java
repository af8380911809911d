// Stand-in for Sunmi's printer library and the till's built-in printer (a device); not the real one.
package com.sunmi.peripheral.printer;

/** Told when the printer service is connected or disconnected. */
public abstract class InnerPrinterCallback {

    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();
}
