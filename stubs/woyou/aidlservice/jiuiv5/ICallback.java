// Stand-in for the till's cash-drawer service (AIDL interface) and the drawer device; not the real one.
package woyou.aidlservice.jiuiv5;

import android.os.IInterface;
import android.os.RemoteException;

/** Result of a drawer command. */
public interface ICallback extends IInterface {

    void onRunResult(boolean isSuccess, int code, String msg) throws RemoteException;
}
