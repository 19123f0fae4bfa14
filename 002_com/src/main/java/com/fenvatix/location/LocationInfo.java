/*
 * Plain holder of one position fix with coordinates, altitude, accuracy, provider and time; an
 * altitude or accuracy of exactly zero counts as absent.
 */
package com.fenvatix.location;

public class LocationInfo {

	/**
	 * 定位地点的经度
	 */
	public double longitude;
	/**
	 * 定位地点的纬度
	 */
	public double latitude;
	/**
	 * 定位地点的高度（海拔）
	 */
	public double altitude;
	/**
	 * 定位的精度
	 */
	public double accuracy;
	/**
	 * 提供位置信息的位置提供者
	 */
	public String provider;
	/**
	 * 本次定位的时间
	 */
	public long time;
	
	public boolean hasAltitude() {
		return this.altitude != 0;
	}
	
	public boolean hasAccuracy() {
		return this.accuracy != 0;
	}
	
}
