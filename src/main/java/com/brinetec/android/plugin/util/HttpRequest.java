package com.brinetec.android.plugin.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

import com.brinetec.android.plugin.debug.ErrorChecker;

/**
 * Http请求的封装 <br/>
 * 使用 post 还是 get 由 setMethod 指定
 */
public final class HttpRequest {

	String url;
	
	/**  get 还是 post, 默认使用 post */
	String method = "post";
	
	ArrayList params;
	
	HashMap files;
	
	Context context;
	
	public HttpRequest(final String url, final Context context) {
		
		// An empty or null url is reported through ErrorChecker, yet construction continues.
		if(null == url || "".equals(url)){
			ErrorChecker.check();
		}
		
		this.url = url;
		params = new ArrayList();
		this.context = context;
		files = new HashMap();
	}
	
	public final void send(ResultCallback results){
		
		// A new task per send; an AsyncTask can execute only once.
		RequestTask task = new RequestTask(this, results);
		
		task.execute();
	}
	
	/**
	 * 添加 Post Http 请求的 参数
	 * @param name
	 * @param value
	 */
	public final void addParam(String name, String value){
		// Parameters are used by post and upfile; get ignores them.
		params.add(new BasicNameValuePair(name, value));
	}
	
	public final void setParams(ArrayList list){
		params = list;
	}
	
	/**
	 * Accepts "post", "get" or "upfile"; any other value yields a null result and onFailure.
	 */
	public final void setMethod(String method){
		
		this.method = method;
	}
	
	public final void addFile(String key, File file){
		files.put(key, file);
	}
}
