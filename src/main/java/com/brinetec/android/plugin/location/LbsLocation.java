/*
 * Plain holder for one position in degrees, filled by LbsListener and read by LbsHandler.
 */
package com.brinetec.android.plugin.location;

/**
 * 经纬度
 */
public class LbsLocation {
	public double latitude;
	public double longitude;
}
