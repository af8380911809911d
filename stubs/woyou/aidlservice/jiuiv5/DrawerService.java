// Stand-in for the till's cash-drawer service (AIDL interface) and the drawer device; not the real one.
package woyou.aidlservice.jiuiv5;

import android.os.RemoteException;
import android.util.Log;

/**
 * The drawer service binder, to be bound to the app's service intent by the host.
 * Each opening is counted and logged as "drawer opened" under {@link #TAG}, and answered through
 * the caller's callback binder.
 */
public class DrawerService extends IWoyouService.Stub {

    public static final String TAG = "CashDrawer";
    public static final String OPENED = "drawer opened";

    private int openTimes = 0;

    @Override
    public void openDrawer(ICallback callback) throws RemoteException {
        openTimes++;
        Log.i(TAG, OPENED);
        // The caller's callback reaches the drawer only through its binder, as it does across processes.
        ICallback caller = callback == null ? null : ICallback.Stub.asInterface(callback.asBinder());
        if (caller != null) {
            caller.onRunResult(true, 0, OPENED);
        }
    }

    @Override
    public int getOpenDrawerTimes() throws RemoteException {
        return openTimes;
    }
}
