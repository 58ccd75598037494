/*
 * Mutable pixel point: both axes can be set after construction, and the getter and setter names
 * keep the lowercase axis letter.
 */
package com.galrotix.bean;

/**
 * 舌诊图片上的一个特征点（像素坐标）；以 Gson 转成 JSON（键 xAxis、yAxis）上传。
 */
public class TongueCoordinate {
	private int xAxis;
	private int yAxis;

	public TongueCoordinate(int xAxis, int yAxis) {
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}

	public int getxAxis() {
		return xAxis;
	}

	public void setxAxis(int xAxis) {
		this.xAxis = xAxis;
	}

	public int getyAxis() {
		return yAxis;
	}

	public void setyAxis(int yAxis) {
		this.yAxis = yAxis;
	}
}
