/*
 * Turns the outcome of a file upload into a call to the page's funcs[callbackId] handler with
 * three arguments: error code, error message and file name. A successful response is parsed as
 * JSON. A parse error, a missing key or a transport failure all report code 1 with an empty file
 * name.
 */
package com.brinetec.android.plugin.bridge;

import com.brinetec.android.plugin.debug.ErrorChecker;
import com.brinetec.android.plugin.util.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FileUploadCallback implements ResultCallback {
	    final JsBridge bridge;
	    private final String callbackId;
	    FileUploadCallback(JsBridge bridge, String callbackId)
	    {
	    	this.bridge = bridge;
	      this.callbackId = callbackId;
	    }
	    @Override
	    public final void onSuccess(String paramString)
	    {
	      try
	      {
	        JSONObject localJSONObject = new JSONObject(paramString);
	        ErrorChecker.reset();
	        // getString turns a numeric errCode into text, so on success the page gets, for
	        // example, "0" as a string, while the failure paths pass the integer 1.
	        bridge.exeJsMethodFromFuncs(this.callbackId, new Object[] { localJSONObject.getString("errCode"), localJSONObject.getString("errMsg"), localJSONObject.getString("fileName") });
	        return;
	      }
	      catch (JSONException localJSONException)
	      {
	        localJSONException.printStackTrace();
	        bridge.exeJsMethodFromFuncs(this.callbackId, new Object[] { Integer.valueOf(1), "文件上传失败", "" });
	      }
	    }
	    @Override
	    public final void onFailure()
	    {
	      bridge.exeJsMethodFromFuncs(this.callbackId, new Object[] { Integer.valueOf(1), "文件上传失败", "" });
	    }
}
