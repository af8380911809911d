// Stand-in for Sunmi's printer library and the till's built-in printer (a device); not the real one.
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

/** Result of a printer command (the misspelt name is kept on purpose). */
public abstract class InnerResultCallbcak {

    public abstract void onRunResult(boolean isSuccess) throws RemoteException;

    public abstract void onReturnString(String result) throws RemoteException;

    public abstract void onRaiseException(int code, String msg) throws RemoteException;

    public abstract void onPrintResult(int code, String msg) throws RemoteException;
}
