// Stand-in for the dual-screen link library's kernel. No second-screen service here:
// it only keeps its callbacks and never connects by itself.
package sunmi.ds;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;

public class DSKernel {
    private IConnectionCallback connectionCallback;
    private final List<IReceiveCallback> receiveCallbacks = new ArrayList<>();

    public static DSKernel newInstance() {
        return new DSKernel();
    }

    public void init(Context context, IConnectionCallback callback) {
        this.connectionCallback = callback;
    }

    public void addReceiveCallback(IReceiveCallback callback) {
        receiveCallbacks.add(callback);
    }
}
