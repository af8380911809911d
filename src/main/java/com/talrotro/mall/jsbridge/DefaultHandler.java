/*
 * Ignores the incoming data and, when a callback is given, replies with a fixed string.
 */
package com.talrotro.mall.jsbridge;

public class DefaultHandler implements BridgeHandler {

    String TAG = "DefaultHandler";

    @Override
    public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack("DefaultHandler response data");
		}
    }

}
