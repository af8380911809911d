/*
 * Sends data over the bridge, optionally with a callback for the reply.
 */
package com.talrotro.mall.jsbridge;

public interface WebViewJavascriptBridge {

    void send(String data);

    void send(String data, CallBackFunction responseCallback);

}
