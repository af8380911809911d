/*
 * Receives the response string sent back for a bridge call.
 */
package com.talrotro.mall.jsbridge;

public interface CallBackFunction {

	void onCallBack(String data);

}
