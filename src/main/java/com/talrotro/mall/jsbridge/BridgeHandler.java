/*
 * Handles one bridge message's data, replying through the supplied callback.
 */
package com.talrotro.mall.jsbridge;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);
	
}
