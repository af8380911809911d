// Stand-in for the till's cash-drawer service (AIDL interface) and the drawer device; not the real one.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The drawer service. Only in-process binding is supported (no transact code). */
public interface IWoyouService extends IInterface {

    void openDrawer(ICallback callback) throws RemoteException;

    int getOpenDrawerTimes() throws RemoteException;

    public static abstract class Stub extends Binder implements IWoyouService {

        public static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns the service behind obj, or null when obj is null or not a local drawer service. */
        public static IWoyouService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null in this stub, unlike AIDL-generated code,
            // which wraps it in a proxy.
            return local instanceof IWoyouService ? (IWoyouService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
