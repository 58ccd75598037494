/*
 * The coordinates are fixed at construction; only the address text can be replaced afterwards,
 * through setAddress.
 */
package com.galrotix.bean;

/**
 * 地图上的一个位置：纬度、经度及地址文字。
 */
public class MapLocation {
	private double lat;
	private double lng;
	private String address;

	public MapLocation(double lat, double lng, String address) {
		this.lat = lat;
		this.lng = lng;
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
