// Stand-in for the dual-screen link library's connection callback.
package sunmi.ds.callback;

public interface IConnectionCallback {
    enum ConnState { AIDL_CONN, VICE_SERVICE_CONN, VICE_APP_CONN }

    void onDisConnect();

    void onConnected(ConnState state);
}
