/*
 * Holds a level's name, point figure and description, each read through Common.getEmptyString; the
 * class has no constructor or setter.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

public class VipLevelExplainInfo {

	String name; // 名称
	String points; // 消耗积分
	String desc; // 简介

	public String getName() {
		return Common.getEmptyString(name);
	}

	public String getPoints() {
		return Common.getEmptyString(points);
	}

	public String getDesc() {
		return Common.getEmptyString(desc);
	}
}
