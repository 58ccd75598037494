/*
 * Records one points entry with its date, amount and how it was earned, all as strings. The
 * two-argument constructor leaves pointWay unset, and each getter passes its field through
 * Common.getEmptyString.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

//我的积分信息
public class MyPointInfo {
	private String date;
	private String points;
	private String pointWay;

	public MyPointInfo(String date, String points) {
		this.date = date;
		this.points = points;
	}

	public MyPointInfo(String date, String points, String pointWay) {
		this.date = date;
		this.points = points;
		this.pointWay = pointWay;
	}

	public String getDate() {
		return Common.getEmptyString(date);
	}

	public String getPoints() {
		return Common.getEmptyString(points);
	}

	public String getPointWay() {
		return Common.getEmptyString(pointWay);
	}
}
