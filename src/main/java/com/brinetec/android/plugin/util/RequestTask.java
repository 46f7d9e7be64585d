/*
 * AsyncTask that runs an HttpRequest off the main thread through HttpHelper and reports the string
 * result to a ResultCallback on the main thread.
 */
package com.brinetec.android.plugin.util;

import android.os.AsyncTask;

/**
 * 发送Http 请求的 异步任务
 */
final class RequestTask extends AsyncTask {
	
	final HttpRequest request;
	 
	private final ResultCallback callback;
	
	RequestTask(HttpRequest request, ResultCallback callback){
		
		this.request = request;
		
		this.callback = callback;
	}
	
	@Override
	protected final void onPostExecute(Object result){
		
		String resultStr = (String) result;
		
		super.onPostExecute(result);
		
		// A null result, from a failed call or an unrecognized method, goes to onFailure.
		if(null != resultStr){
			callback.onSuccess(resultStr);
		}else{
			callback.onFailure();
		}
		
		
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		
		String result = null;
		
		// Method names match exactly and case-sensitively; any value other than post, get or
		// upfile leaves result null.
		if("post".equals(request.method)){
			result = HttpHelper.post(request.url, request.params, request.context);
		}
		
		if("get".equals(request.method)){
			result = HttpHelper.get(request.url, request.context);
		}
		
		if("upfile".equals(request.method)){
			result = HttpHelper.upload(request.url, request.params, request.files);
		}
		
		return result;
	}
	
}
