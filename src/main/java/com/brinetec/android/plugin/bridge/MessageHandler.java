/*
 * Runs bridge work on the thread that owns the handler, after JavaScript interface calls post it.
 * Message 0 carries a JSON object whose name, data and callBackid go to exeNativeMethod. Message 1
 * closes the progress dialog, and 2 shows it with the message's string argument. Other codes are
 * ignored.
 */
package com.brinetec.android.plugin.bridge;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageHandler extends Handler {
	final JsBridge bridge;
	MessageHandler(JsBridge bridge) {
		this.bridge = bridge;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			JSONObject jsObj = (JSONObject)msg.obj;
			try {
				String param = jsObj.getString("data");
				String method = jsObj.getString("name");
				String resultId = jsObj.getString("callBackid");
				bridge.exeNativeMethod(method, param, resultId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(msg.what == 1){
			bridge.closeProgress();
		}else if(msg.what == 2){
			String strParam = (String)msg.obj;
			bridge.showProgress(strParam);
		}
	}
}
