/*
 * Exposes native plugin features to the page in a WebView and carries results back as JavaScript.
 * The page calls in through three JavaScript interface entry points. The two syn overloads run a
 * method of the given name by reflection and return its string at once. callHandler instead posts
 * the request to MessageHandler, which later invokes a three-parameter method that answers by
 * calling funcs[callbackId] in the page. Native code calls page functions through exejsMethod,
 * which registers a JsResultCallback under a numeric id that the page hands back through
 * sendResultToNative.
 */
package com.brinetec.android.plugin.bridge;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinetec.android.plugin.DeviceUtils;
import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.PluginConfig;
import com.brinetec.android.plugin.PluginStore;
import com.brinetec.android.plugin.location.LbsLocation;
import com.brinetec.android.plugin.crypto.TripleDes;
import com.brinetec.android.plugin.debug.ErrorChecker;
import com.brinetec.android.plugin.record.RecordState;
import com.brinetec.android.plugin.recorder.AudioRecorder;
import com.brinetec.android.plugin.recorder.CreditCardKeyboard;
import com.brinetec.android.plugin.recorder.InputKeyboard;
import com.brinetec.android.plugin.recorder.PasswordKeyboard;
import com.brinetec.android.plugin.util.FileUtil;
import com.brinetec.android.plugin.util.HexCodec;
import com.brinetec.android.plugin.util.HttpHelper;
import com.brinetec.android.plugin.util.HttpRequest;
import com.brinetec.android.plugin.util.LBSTool;
import com.brinetec.android.plugin.util.MacAddressUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
	private Handler webViewHandler;
	private BrinetecPluginLoadingActivity context;
	private RecordState brinetecRecord;
	/**
	 * Next id for exejsMethod, used as the key in jsBacks; it is incremented after every call, so
	 * ids are not reused.
	 */
	private int jsResultId;
	/**
	 * Pending page results by id; synchronized because exejsMethod adds entries while
	 * sendResultToNative removes them on the WebView's interface thread.
	 */
	protected Map<String, JsResultCallback> jsBacks = Collections.synchronizedMap(new HashMap<String, JsResultCallback>());
	private WebView mWebView;
	/**
	 * Set by startKeyBoard and startCreditKeyboard; goBack checks these so an open keyboard is
	 * closed before the page is asked to go back.
	 */
	public PasswordKeyboard mKeyboard;
	public AudioRecorder mRecord;
	public CreditCardKeyboard mCreditKeyboard;

	public JsBridge(BrinetecPluginLoadingActivity context, WebView webView) {
		this.context = context;
		this.mWebView = webView;
		// The no-argument Handler attaches to the constructing thread's Looper, so the bridge must
		// be built on a Looper thread, and every queued message runs there.
		webViewHandler = new MessageHandler(this);
		brinetecRecord = RecordState.create(PluginConfig.recordDir);
	}

	  public String getPluginAppVerInfo()
	  {
	    JSONObject localJSONObject = getResult(0, "");
	    try
	    {
	      localJSONObject.put("pluginAppVerCode", 4);
	      localJSONObject.put("pluginAppVer", "1.3.0");
	    }
	    catch (Exception localException)
	    {
	      setError(localJSONObject, 1, "获取设备信息出现错误");
	    }
	    return localJSONObject.toString();
	  }

	  /**
	   * Fields are added one by one; if any read throws, the fields already added stay and
	   * errCode/errMsg are overwritten with 1 and the error text.
	   */
	  public String getDevInfo()
	  {
	    JSONObject localJSONObject = getResult(0, "");
	    try
	    {
	      localJSONObject.put("Mac", MacAddressUtil.getMacAddress(context));
	      localJSONObject.put("MobileOS", "android");
	      localJSONObject.put("OsVer", Build.VERSION.RELEASE);
	      localJSONObject.put("Factory", Build.MANUFACTURER);
	      localJSONObject.put("Model", Build.MODEL);
	      localJSONObject.put("Imsi", DeviceUtils.getImsi(context));
	      localJSONObject.put("Imei", DeviceUtils.getImei(context));
	      localJSONObject.put("IsRoot", DeviceUtils.isRoot());
	    }
	    catch (Exception localException)
	    {
	      setError(localJSONObject, 1, "获取设备信息出现错误");
	    }
	    return localJSONObject.toString();
	  }

	  public String getSynLBS()
	  {
	    // Prefers a fresh fix and returns at once; otherwise it uses the stored location. With
	    // neither, errCode becomes 1 and a new query is started for later calls.
	    LbsLocation localLbsLocation1 = LBSTool.getLocation();
	    JSONObject localJSONObject1 = getResult(0, "获取成功");
	    if (localLbsLocation1 != null)
	    {
	      try
	      {
	        localJSONObject1.put("LbsLat", localLbsLocation1.latitude);
	        localJSONObject1.put("LbsLon", localLbsLocation1.longitude);
	        // The lbs value is "longitude,latitude" before encoding, so lon 116.4 and lat 39.9
	        // give "116.4,39.9".
	        String str2 = localLbsLocation1.longitude + "," + localLbsLocation1.latitude;
	        String str3 = DeviceUtils.encode(str2);
	        localJSONObject1.put("lbs", str3);
	        return localJSONObject1.toString();
	      }
	      catch (JSONException localJSONException1)
	      {
	        setError(localJSONObject1, 1, "没有获取到LBS信息");
	        new LBSTool(context).startQuryLocation();
	      }
	    }
	    else
	    {
	      // Fall back to the last stored location
	      LbsLocation localLbsLocation2 = LBSTool.getLbsLocal(context);
	      if (localLbsLocation2 != null)
	      {
	        try
	        {
	          // When the stored location is used, the result keeps errCode 0 and the success
	          // message.
	          localJSONObject1.put("LbsLat", localLbsLocation2.latitude);
	          localJSONObject1.put("LbsLon", localLbsLocation2.longitude);
	          String str2 = localLbsLocation2.longitude + "," + localLbsLocation2.latitude;
	          String str3 = DeviceUtils.encode(str2);
	          localJSONObject1.put("lbs", str3);
	        }
	        catch (JSONException localJSONException2)
	        {
	        }
	      }
	      else
	      {
	        setError(localJSONObject1, 1, "没有获取到LBS信息");
	        new LBSTool(context).startQuryLocation();
	      }
	    }
	    return localJSONObject1.toString();
	  }

	  public String gotoLbsSetting()
	  {
	    JSONObject localJSONObject = getResult(0, "获取成功");
	    // The result is always errCode 0; it does not reflect what the user does in the settings
	    // screen.
	    Intent localIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
	    context.startActivity(localIntent);
	    return localJSONObject.toString();
	  }

	  public void takePictrue(String paramString, JSONObject paramJSONObject, String callbackId)
	  {
	    // Only callbackId is passed on; the other two parameters are unused.
	    context.doTakePhoto(callbackId);
	  }

	  public void takeVedio(String paramString, JSONObject paramJSONObject, String callbackId)
	  {
	    try
	    {
	      JSONObject localJSONObject = new JSONObject(paramString);
	      // vedioTime must be an integer. If it is missing or the text is not JSON,
	      // funcs[callbackId] gets (1, message) instead.
	      int i = localJSONObject.getInt("vedioTime");
	      context.doTakeVedio(i, callbackId);
	    }
	    catch (JSONException localJSONException)
	    {
	      localJSONException.printStackTrace();
	      exeJsMethodFromFuncs(callbackId, 1, "录像失败");
	    }
	  }

	  public String getSessionId()
	  {
	    try
	    {
	      String str = HttpHelper.sessionId;
	      // A null session id is reported as "0".
	      if (str == null)
	        return "0";
	    }
	    catch (Exception localException)
	    {
	      return "0";
	    }
	    return HttpHelper.sessionId;
	  }

	  public void startKeyBoard(String paramString, JSONObject paramJSONObject, String callbackId)
	  {
	    try
	    {
	      // minlen, maxlen and orderId are all required; the keyboard is kept in mKeyboard so
	      // goBack can dismiss it.
	      JSONObject localJSONObject = new JSONObject(paramString);
	      int i = localJSONObject.getInt("minlen");
	      int j = localJSONObject.getInt("maxlen");
	      String str = localJSONObject.getString("orderId");
	      mKeyboard = PasswordKeyboard.create(context, context.getLl_web(), callbackId, this, i, j, str);
	    }
	    catch (JSONException localJSONException)
	    {
	      localJSONException.printStackTrace();
	      exeJsMethodFromFuncs(callbackId, 1, "加密失败");
	    }
	  }

	  public void startHxKeyBoard(String paramString, JSONObject paramJSONObject, String callbackId)
	  {
	    try
	    {
	      JSONObject localJSONObject = new JSONObject(paramString);
	      int i = localJSONObject.getInt("minlen");
	      int j = localJSONObject.getInt("maxlen");
	      String str1 = localJSONObject.getString("title");
	      boolean bool1 = localJSONObject.getBoolean("xEnabled");
	      boolean bool2 = localJSONObject.getBoolean("formatFlag");
	      String str2 = localJSONObject.getString("defaultVal");
	      // xEnabled is passed to InputKeyboard inverted. Any exception, not only a JSON error, is
	      // reported to the page as (1, message).
	      InputKeyboard localInputKeyboard = new InputKeyboard(context, str1, i, j, str2, !bool1, bool2, callbackId, this);
	      localInputKeyboard.show(mWebView);
	    }
	    catch (Exception localException)
	    {
	      Log.e("test", "输入有误", localException);
	      localException.printStackTrace();
	      exeJsMethodFromFuncs(callbackId, 1, "输入有误！");
	    }
	  }

	  /**
	   * Reached through callHandler, which looks up this three-parameter signature;
	   * startRecord(int) further down is a separate method.
	   */
	  public void startRecord(String paramString, JSONObject paramJSONObject, String callbackId)
	  {
	    try
	    {
	      JSONObject localJSONObject = new JSONObject(paramString);
	      int i = localJSONObject.getInt("recordTime");
	      mRecord = AudioRecorder.create(context, context.getLl_web(), callbackId, this, i);
	    }
	    catch (JSONException localJSONException)
	    {
	      localJSONException.printStackTrace();
	      exeJsMethodFromFuncs(callbackId, 1, "加密失败");
	    }
	  }

	  public void startCreditKeyboard(String paramString, JSONObject paramJSONObject, String callbackId)
	  {
	    try
	    {
	      JSONObject localJSONObject = new JSONObject(paramString);
	      int i = localJSONObject.getInt("minlen");
	      int j = localJSONObject.getInt("maxlen");
	      String str = localJSONObject.getString("orderId");
	      // The keyboard is kept in mCreditKeyboard so goBack can dismiss it.
	      mCreditKeyboard = CreditCardKeyboard.create(context, context.getLl_web(), callbackId, this, i, j, str);
	    }
	    catch (JSONException localJSONException)
	    {
	      localJSONException.printStackTrace();
	      exeJsMethodFromFuncs(callbackId, 1, "加密失败");
	    }
	  }

	  public String goBack()
	  {
	    // Back handling order is password keyboard, then credit-card keyboard, then the page.
	    // errCode 1 means native code consumed the back press; 0 means it was handed to the page's
	    // pageBack.
	    if ((this.mKeyboard != null) && (this.mKeyboard.isShowing()))
	    {
	      // Dismissing is posted to the UI thread because this method runs on whichever thread
	      // called syn.
	      context.runOnUiThread(this.mKeyboard::dismiss);
	      return getResult(1, "退出密码键盘").toString();
	    }
	    if ((this.mCreditKeyboard != null) && (this.mCreditKeyboard.isShowing()))
	    {
	      context.runOnUiThread(this.mCreditKeyboard::dismiss);
	      return getResult(1, "退出信用卡键盘").toString();
	    }
	    // pageBack gets an empty string argument, and because the callback is null, whatever it
	    // returns is dropped in sendResultToNative.
	    context.runOnUiThread(() -> exejsMethod("pageBack", "", null));
	    return getResult(0, "").toString();
	  }

	  public String exitPlugin()
	  {
	    return PluginStore.cleanupAndExit(context);
	  }

	  public String repay()
	  {
	    try
	    {
	      // "0" once repay returns, "1" if it throws.
	      context.repay();
	      return "0";
	    }
	    catch (Exception localException)
	    {
	      localException.printStackTrace();
	    }
	    return "1";
	  }

	  /**
	   * encFlag 1 encrypts the UTF-8 bytes of pw and returns hex; 2 treats pw as hex and returns
	   * the decrypted UTF-8 text. Any other encFlag leaves errCode 0 with no data field.
	   */
	  public String des(String paramString)
	  {
	    JSONObject localJSONObject = getResult(0, "");
	    try
	    {
	      JSONObject localJSONObject1 = new JSONObject(paramString);
	      String str = localJSONObject1.getString("pw");
	      int i = localJSONObject1.getInt("encFlag");
	      if (str == null)
	        throw new RuntimeException();
	      byte[] arrayOfByte1 = HexCodec.fromHex(PluginStore.desKey);
	      // 1: encrypt to hex, 2: decrypt from hex
	      if (i == 1)
	      {
	        localJSONObject.put("data", HexCodec.toHex(TripleDes.encrypt(arrayOfByte1, str.getBytes("utf-8"))));
	      }
	      if (i == 2)
	      {
	        localJSONObject.put("data", new String(TripleDes.decrypt(arrayOfByte1, HexCodec.fromHex(str)), "utf-8"));
	      }
	    }
	    catch (Exception localException)
	    {
	      // Any failure (bad JSON, bad hex, cipher error) turns the result into errCode 1 with
	      // empty data.
	      try
	      {
	        localJSONObject.put("errMsg", "3DES加密或解密出错");
	        localJSONObject.put("errCode", 1);
	        localJSONObject.put("data", "");
	      }
	      catch (JSONException localJSONException)
	      {
	      }
	    }
	    return localJSONObject.toString();
	  }

	  public String showProgress(String paramString)
	  {
	    try
	    {
	      // text defaults to "" and isCancel to false when absent. syn routes showProgress through
	      // MessageHandler, so a call from the page runs this on the handler's thread.
	      JSONObject localJSONObject = new JSONObject(paramString);
	      String str1 = "";
	      boolean bool = false;
	      if (localJSONObject.has("text"))
	        str1 = localJSONObject.getString("text");
	      if (localJSONObject.has("isCancel"))
	        bool = localJSONObject.getBoolean("isCancel");
	      context.showProgress(str1, bool);
	      return "0";
	    }
	    catch (Exception localException)
	    {
	    }
	    return "1";
	  }

	  public String closeProgress()
	  {
	    try
	    {
	      context.closeProgerss();
	      return "0";
	    }
	    catch (Exception localException)
	    {
	    }
	    return "1";
	  }

	  public void upFile(String paramString, JSONObject paramJSONObject, String callbackId)
	  {
	    try
	    {
	      JSONObject localJSONObject = new JSONObject(paramString);
	      // Both fileName and url must be present. The result otherwise arrives asynchronously
	      // through FileUploadCallback.
	      if (!localJSONObject.has("fileName"))
	      {
	        exeJsMethodFromFuncs(callbackId, 1, "没有指定上传的文件");
	        return;
	      }
	      if (!localJSONObject.has("url"))
	      {
	        exeJsMethodFromFuncs(callbackId, 1, "没有指定上传的服务器路径");
	        return;
	      }
	      String str1 = localJSONObject.getString("fileName");
	      HttpRequest localHttpRequest = new HttpRequest(localJSONObject.getString("url"), context);
	      localHttpRequest.setMethod("upfile");
	      File localFile1 = new File(str1);
	      // The file path itself is used as the form field name for the file.
	      localHttpRequest.addFile(str1, localFile1);
	      // Every other key is sent along as a plain parameter
	      Iterator<String> localIterator = localJSONObject.keys();
	      while (localIterator.hasNext())
	      {
	        String str2 = localIterator.next();
	        if ((!"fileName".equals(str2)) && (!"url".equals(str2)))
	        {
	          // getString turns numbers or booleans into text, so any extra key is sent as a plain
	          // text parameter.
	          String str3 = localJSONObject.getString(str2);
	          localHttpRequest.addParam(str2, str3);
	        }
	      }
	      localHttpRequest.send(new FileUploadCallback(this, callbackId));
	    }
	    catch (Exception localException)
	    {
	      localException.printStackTrace();
	      // Reports (1, message, ""), matching FileUploadCallback's failure arguments.
	      exeJsMethodFromFuncs(callbackId, 1, "文件上传失败", "");
	    }
	  }

	  public String setConfig(String paramString)
	  {
	    try
	    {
	      JSONObject localJSONObject = new JSONObject(paramString);
	      String str1 = localJSONObject.getString("key");
	      String str2 = localJSONObject.getString("value");
	      // Adds or replaces one key, then rewrites brinetec_plugin_config.js under pluginDir with
	      // the whole config. Bad JSON, a missing key or a write error gives "1".
	      PluginStore.loadConfig().put(str1, str2);
	      FileUtil.writeFile(PluginStore.pluginDir + File.separator + "brinetec_plugin_config.js", PluginStore.loadConfig().toString().getBytes());
	      return "0";
	    }
	    catch (Exception localException)
	    {
	    }
	    return "1";
	  }

	  public String setKey(String paramString)
	  {
	    try
	    {
	      JSONObject localJSONObject1 = new JSONObject(paramString);
	      String str1 = localJSONObject1.getString("key");
	      String str2 = localJSONObject1.getString("value");
	      // Merges one key/value into the stored key set and saves the whole set through the
	      // activity; any failure gives "1".
	      JSONObject localJSONObject2 = PluginStore.loadKeys(context);
	      localJSONObject2.put(str1, str2);
	      context.savePublicKeys(localJSONObject2.toString());
	      return "0";
	    }
	    catch (Exception localException)
	    {
	    }
	    return "1";
	  }

	  public String getKey()
	  {
	    return PluginStore.loadKeys(context).toString();
	  }

	  public String getConfig()
	  {
	    JSONObject localJSONObject = PluginStore.loadConfig();
	    return localJSONObject.toString();
	  }

	  public String notify(String paramString)
	  {
	    try
	    {
	      // The exit-session request runs on its own thread and is not awaited, so the broadcast
	      // below goes out whether or not it succeeds.
	      Thread localThread = new Thread(new ExitSessionTask(this));
	      localThread.start();
	      ErrorChecker.check();
	      // The action defaults to a fixed name when none was set. "0" means the broadcast with
	      // paramString as upPay.Rsp was sent.
	      String str2 = PluginStore.broadcastAction;
	      if (str2 == null)
	        str2 = "com.brinetec.plugin.payend.broadcast";
	      Intent localIntent = new Intent();
	      localIntent.putExtra("upPay.Rsp", paramString);
	      localIntent.setAction(str2);
	      localIntent.addCategory("android.intent.category.DEFAULT");
	      ErrorChecker.check();
	      ErrorChecker.check();
	      context.sendBroadcast(localIntent);
	      return "0";
	    }
	    catch (Exception localException)
	    {
	    }
	    return "1";
	  }

	  public String htmlContent(String paramString)
	  {
	    try
	    {
	      // Keeps the page's HTML in memory and writes it as UTF-8 to htmlPath; the method returns
	      // "" even if writing fails.
	      PluginConfig.htmlContent = paramString;
	      String str1 = PluginConfig.htmlPath;
	      byte[] arrayOfByte = paramString.getBytes("utf-8");
	      FileUtil.writeFile(str1, arrayOfByte);
	    }
	    catch (Exception localException)
	    {
	      localException.printStackTrace();
	    }
	    return "";
	  }

	  public String startRecord(int paramInt)
	  {
	    // Start and play use the RecordState built for PluginConfig.recordDir, while stop and
	    // stopPlay are static calls.
	    return brinetecRecord.start(paramInt);
	  }

	  public String stopRecord()
	  {
	    return RecordState.stop();
	  }

	  public String startPlay()
	  {
	    return brinetecRecord.play();
	  }

	  public String stopPlay()
	  {
	    return RecordState.stopPlay();
	  }

	  /**
	   * Builds the {errCode, errMsg} object most synchronous methods return; setError overwrites
	   * the same two keys on an existing object.
	   */
	  private JSONObject getResult(int paramInt, String paramString)
	  {
	    JSONObject localJSONObject = new JSONObject();
	    try
	    {
	      localJSONObject.put("errCode", paramInt);
	      localJSONObject.put("errMsg", paramString);
	    }
	    catch (JSONException localJSONException)
	    {
	      localJSONException.printStackTrace();
	    }
	    return localJSONObject;
	  }

	  private void setError(JSONObject paramJSONObject, int paramInt, String paramString)
	  {
	    try
	    {
	      paramJSONObject.put("errCode", paramInt);
	      paramJSONObject.put("errMsg", paramString);
	    }
	    catch (JSONException localJSONException)
	    {
	      localJSONException.printStackTrace();
	    }
	  }

	  public void execJavaScript(String paramString1, JSONObject paramJSONObject, String callbackId)
	  {
	    // First comma-separated item is the function name, the rest its argument
	    String text = paramString1.trim();
	    String[] parts = text.split(",");
	    String prefix = parts[0] + ",";
	    // For " foo,a,b " the function is foo and the argument "a,b". For "foo" alone the prefix
	    // "foo," does not match, the argument equals the name and becomes null, so foo gets only
	    // the result callback.
	    String argument = text.startsWith(prefix) ? text.substring(prefix.length()) : text;
	    if (argument.equals(parts[0]))
	      argument = null;
	    // Whatever the page returns is only logged.
	    exejsMethod(parts[0], argument, new LogCallback(this));
	  }

	  public void exeNativeMethod(String name, String data, String callbackId)
	  {
	    try
	    {
	      // Looks up a method declared on this class with (String, JSONObject, String) parameters
	      // and passes a fresh empty JSONObject. An unknown name or an exception inside the method
	      // is only printed, and the page gets no callback from here.
	      getClass().getDeclaredMethod(name, String.class, JSONObject.class, String.class).invoke(this, data, new JSONObject(), callbackId);
	    }
	    catch (Exception localException)
	    {
	      localException.printStackTrace();
	    }
	  }

	  public void exeJsMethodFromFuncs(String callbackId, Object... args)
	  {
		  if(callbackId!=null)
		  {
			  String params = getParam(args);
			  ErrorChecker.check();
			  // callbackId is inserted as is; callbackId 3 with args (1, "x") loads
			  // javascript:funcs[3](1,"x");
			  mWebView.loadUrl("javascript:funcs[" + callbackId + "](" + params + ");");
		  }
	  }


	  public void exejsMethod(String paramString1, String paramString2, JsResultCallback paramJsResultCallback)
	  {
	    // The page hands its result back through sendResultToNative with this call's id
	    String str1 = " function(data){mybridge.sendResultToNative(JSON.stringify(data)," + jsResultId + ");}";
	    // Stored before loadUrl so a fast reply finds it. A null callback is stored too and
	    // skipped when its result arrives.
	    jsBacks.put(String.valueOf(jsResultId), paramJsResultCallback);
	    String str3;
	    if (paramString2 != null)
	    {
	      // Backslashes are escaped before quotes so the backslash added for a quote is not
	      // doubled: a'b becomes 'a\'b' in the script.
	      str3 = "javascript:" + paramString1 + "('" + paramString2.replace("\\", "\\\\").replace("'", "\\'") + "'," + str1 + ")";
	    }
	    else
	    {
	      str3 = "javascript:" + paramString1 + "(" + str1 + ")";
	    }
	    mWebView.loadUrl(str3);
	    // Incremented only after loading, so the id baked into str1 is the one registered above.
	    jsResultId++;
	  }

	  @JavascriptInterface
	  public void sendResultToNative(String result, String id)
	  {
	    // Removing the entry makes each id fire at most once; unknown or repeated ids are ignored.
	    JsResultCallback localJsResultCallback = jsBacks.remove(id);
	    if (localJsResultCallback != null)
	      localJsResultCallback.onResult(result);
	  }

	  @JavascriptInterface
	  public void callHandler(String name, String method, String resultId)
	  {
	    // Moves the request off the interface thread. what 0 tells MessageHandler to call
	    // exeNativeMethod with these three fields.
	    Message localMessage = new Message();
	    JSONObject localJSONObject = new JSONObject();
	    localMessage.what = 0;
	    try
	    {
	      localJSONObject.put("name", name);
	      localJSONObject.put("data", method);
	      // MessageHandler reads this key back with the same spelling.
	      localJSONObject.put("callBackid", resultId);
	    }
	    catch (JSONException localJSONException)
	    {
	      localJSONException.printStackTrace();
	    }
	    localMessage.obj = localJSONObject;
	    webViewHandler.sendMessage(localMessage);
	  }

	  @JavascriptInterface
	  public String syn(String paramString1, String paramString2)
	  {
	    // Posted as message 2 so the dialog is created on the handler's thread; "0" only means it
	    // was queued.
	    if ("showProgress".equals(paramString1))
	    {
	      Message localMessage = new Message();
	      localMessage.obj = paramString2;
	      localMessage.what = 2;
	      webViewHandler.sendMessage(localMessage);
	      return "0";
	    }
	    // Any other name is dispatched to the one-argument method of that name
	    try
	    {
	      // An exception thrown inside the called method also lands here, giving the same error
	      // text as an unknown name.
	      return (String)getClass().getDeclaredMethod(paramString1, String.class).invoke(this, paramString2);
	    }
	    catch (Exception localException)
	    {
	      localException.printStackTrace();
	      return "{errCode:100,errMsg:'调用原生方法出错'}";
	    }
	  }

	  @JavascriptInterface
	  public String syn(String paramString)
	  {
	    if ("closeProgress".equals(paramString))
	    {
	      // Posted as message 1 so the dialog is closed on the handler's thread.
	      webViewHandler.sendEmptyMessage(1);
	      return "0";
	    }
	    // Any other name is dispatched to the no-argument method of that name
	    try
	    {
	      return (String)getClass().getDeclaredMethod(paramString).invoke(this);
	    }
	    catch (Exception localException)
	    {
	      localException.printStackTrace();
	      return "{errCode:100,errMsg:'调用原生方法出错'}";
	    }
	  }

	  /**
	   * Builds a JSON array and strips its brackets to get a JavaScript argument list: (1, "x",
	   * "") gives 1,"x","" and no arguments give an empty string.
	   */
	  public static String getParam(Object... paramArrayOfObject)
	  {
	    JSONArray localJSONArray = new JSONArray();
	    for (int i = 0; ; i++)
	    {
	      if (i >= paramArrayOfObject.length)
	      {
	        // Strip the surrounding brackets to get an argument list
	        String str = localJSONArray.toString();
	        return str.substring(1, str.length() - 1);
	      }
	      Object localObject = paramArrayOfObject[i];
	      localJSONArray.put(localObject);
	    }
	  }
}
