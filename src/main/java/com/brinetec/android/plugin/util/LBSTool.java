/*
 * Gets the device position from Android location providers and publishes it as a static
 * LbsLocation, a WebView cookie and saved preference values. startQuryLocation starts LbsThread
 * and a thread running LbsRunnable; queryLastKnownLocation polls the last known fix, and
 * registerLocationListener attaches LbsListener instances that report on mLooper. The location and
 * context are static, so every instance shares the latest fix.
 */
package com.brinetec.android.plugin.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.brinetec.android.plugin.DeviceUtils;
import com.brinetec.android.plugin.PluginConfig;
import com.brinetec.android.plugin.bridge.JsBridge;
import com.brinetec.android.plugin.location.LbsLocation;

/**
 * 定位控制类
 */
public class LBSTool {
	
    /**
     * Latest fix shared by all instances; null until a fix has been stored.
     */
    static LbsLocation mLocation = null;
    
    /**
	 * LocationManager对象
	 */
    private LocationManager mLocationManager = null;
    
	/**
	 * 通过网络获取位置信息监听器
	 */
	private LbsListener mNetworkListner;
	
	/**
	 * 通过GPS定位监听器
	 */
	private LbsListener mGPSListener;
	
	static Context mContext = null;
	
	/**
	 * 线程处理
	 */
	Handler handler;
	
	/**
	 * looper
	 */
	Looper mLooper;
	
	JsBridge bridge;
	
	/**
	 * 获取地理位置的计数器
	 */
	private int number = 0;
	
	/**
	 * When already true, queryLastKnownLocation leaves the existing result alone instead of
	 * replacing it with the last known fix.
	 */
	boolean isGet = false;
	
	LbsThread mLBSThread;
	
	/**
	 * Only this constructor keeps the bridge and creates the LbsHandler; the one-argument form
	 * leaves both null.
	 */
	public LBSTool(Context context, JsBridge b, String funcName){
		mContext = context;
		bridge = b;
		mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		handler = new LbsHandler(this, funcName);
	}
	
	public LBSTool(Context context){
		mContext = context;
		mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}
	
	/**
	 * 检测GPS是否开启
	 * @return
	 */
	private boolean isGPSEnabled(){
		if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			return true;
		}
		return false;
	}
	
	/**
	 * 检测LBS是否开启
	 * @return
	 */
	private boolean isLBSEnabled(){
		if(mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			return true;
		}
		return false;
	}
	
	/**
	 * 获取最后一次地理位置
	 */
	final void queryLastKnownLocation(){
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// Only enabled providers are considered; with none the code falls back to GPS, and an
		// enabled GPS provider always replaces the chosen one.
		String provider = mLocationManager.getBestProvider(criteria, true);
		if (provider == null)
		{
			provider = LocationManager.GPS_PROVIDER;
		}
		if (provider != null && isGPSEnabled())
		{
			provider = LocationManager.GPS_PROVIDER;
		}
		
		Location location = null;
		// Polls every 10 ms for at most 1000 attempts, about 10 seconds; number is an instance
		// field, so attempts from earlier calls count against the same budget.
		while (location == null && number < 1000) {
			location = mLocationManager.getLastKnownLocation(provider);
			number ++;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (location != null && !isGet) {
			mLocation = new LbsLocation();
			mLocation.longitude = location.getLongitude();
			mLocation.latitude = location.getLatitude();
			setLbsToCookieStore(DeviceUtils.encode(mLocation.longitude + "," + mLocation.latitude));
			this.saveLbsToLocal(mLocation);
		}
	}
	
	/**
	 * 注册数据源监听
	 */
	public void registerLocationListener(){
		// LbsTime gives the update interval in milliseconds; a missing or non-numeric value falls
		// back to 1000.
		String timeout = DeviceUtils.getValue("LbsTime");
		int time = 1000;
		if (timeout != null) {
			try {
				time = Integer.parseInt(timeout);
			} catch (Exception e) {
				time = 1000;
			}
		}
		if (isLBSEnabled()) {
			mNetworkListner = new LbsListener(this);
			// Each enabled provider gets its own listener with a minimum distance of 1 meter, its
			// callbacks delivered on mLooper.
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, time, 1, mNetworkListner, mLooper);
		}
		
		if (isGPSEnabled()) {
			mGPSListener = new LbsListener(this);
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, time, 1, mGPSListener, mLooper);
		}
	}
	
	/**
	 * 解除监听
	 */
	public void unRegisterLocationListener(){
		if (mGPSListener != null) {
			mLocationManager.removeUpdates(mGPSListener);
			// Clearing the fields makes a repeated call a no-op and lets a later registration
			// start fresh.
			mGPSListener = null;
		}
		if (mNetworkListner != null) {
			mLocationManager.removeUpdates(mNetworkListner);
			mNetworkListner = null;
		}
	}
	
	/**
	 * 开始查询地理位置
	 */
	public void startQuryLocation(){
		
		if (mLBSThread != null) {
			mLBSThread = null;
		}
		mLBSThread = new LbsThread(this);
		mLBSThread.start();
		
		/* 获取最后一次位置信息 */
		new Thread(new LbsRunnable(this)).start();
	}
	
	public static LbsLocation getLocation(){
		return mLocation;
	}
	
	/**
     * 保存经纬度数据
     */
    public void saveLbsToLocal(LbsLocation location) {
    	
    	DeviceUtils.saveValue(mContext, "brinetecLat", location.latitude + "");
    	DeviceUtils.saveValue(mContext, "brinetecLon", location.longitude + "");
    }
    
    /**
     * 获取本地经纬度
     * @param context
     * @return LbsLocation
     */
    public static LbsLocation getLbsLocal(Context context){
    	// This local shadows the static field, so loading from storage leaves the shared mLocation
    	// unchanged.
    	LbsLocation mLocation = null;
    	
    	String latitude = DeviceUtils.loadValue(context, "brinetecLat");
    	String longitude = DeviceUtils.loadValue(context, "brinetecLon");
        
        // A location is built only when both coordinates were saved; a stored non-numeric value
        // makes parseDouble throw NumberFormatException.
        if (latitude != null && longitude != null) {
        	mLocation = new LbsLocation();
        	mLocation.latitude =  Double.parseDouble(latitude);
        	mLocation.longitude = Double.parseDouble(longitude);
        	setLbsToCookieStore(DeviceUtils.encode(mLocation.longitude + "," + mLocation.latitude));
		}
        return mLocation;
    }
    
    /**
	 * 把lbs写入cookie
	 */
	public static void setLbsToCookieStore(String data){
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// The cookie is named PPI_location and set for the PluginConfig domain; sync pushes it
		// into the WebView cookie store.
		String ck = "PPI_location" + "=" + data;
		cookieManager.setCookie(PluginConfig.getDomain(), ck);
		CookieSyncManager.getInstance().sync();
	}
}
