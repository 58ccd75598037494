/*
 * Describes a card or coupon offer: name, info, point cost, validity window, type, id, image,
 * discount, remaining chances, level, linked commodity and details. Most string getters pass their
 * field through Common.getEmptyString. Only couponId and bShowTypeTitle have setters; the other
 * fields get their values outside this class's methods. getVipLevelIconResId maps the level label
 * to an icon resource.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;
import com.trt.c.R;

import java.io.Serializable;

public class VipCardInfo implements Serializable {
	String name; // 名称
	String info; // 简介

	int points; // 消耗积分
	String endTime; // 结束时间
	String startTime; // 开始时间

	int couponType; // 卡券类型
	int couponId; // 卡券Id
	String img; // 图片
	String discount; // 折扣
	String leftPeople; // 剩余机会

	String vipLevel; // 卡券等级

	String commodity; // 商品
	String details; // 详情
	String commodityId;
	
	boolean bShowTypeTitle = false;

	public boolean isbShowTypeTitle() {
		return bShowTypeTitle;
	}

	public void setbShowTypeTitle(boolean bShowTypeTitle) {
		this.bShowTypeTitle = bShowTypeTitle;
	}

	public String getCommodityId() {
		return Common.getEmptyString(commodityId);
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	/**
	 * Unlike the other string getters, this one turns null into "0" itself rather than going
	 * through Common.getEmptyString.
	 */
	public String getLeftPeople() {
		return leftPeople != null ? leftPeople : "0";
	}

	public int getCouponId() {
		return couponId;
	}

	public int getCouponType() {
		return couponType;
	}

	public String getDiscount() {
		return Common.getEmptyString(discount);
	}

	public String getImg() {
		return Common.getEmptyString(img);
	}

	public int getPoints() {
		return points;
	}

	public String getDetails() {
		return Common.getEmptyString(details);
	}

	/**
	 * Returns "" only when both ends are empty; otherwise it joins them with a hyphen. A card with
	 * only a start time therefore yields that time followed by "-", and one with only an end time
	 * yields "-" followed by that time.
	 */
	public String getTime() {
		if (Common.getEmptyString(startTime).isEmpty() && Common.getEmptyString(endTime).isEmpty())
		{
			return "";
		}
		else
		{
			return String.valueOf(Common.getEmptyString(startTime) + "-" +Common.getEmptyString(endTime));
		}
	}
	

	public String getInfo() {
		return Common.getEmptyString(info);
	}

	public String getVipLevel() {
		return Common.getEmptyString(vipLevel);
	}

	public String getName() {
		return Common.getEmptyString(name);
	}

	public String getStartTime() {
		return Common.getEmptyString(startTime);
	}

	public String getEndTime() {
		return Common.getEmptyString(endTime);
	}

	public String getCommodity() {
		return Common.getEmptyString(commodity);
	}

	/**
	 * Checks run in order and later matches win, so a label holding two level names gets the
	 * higher icon. A missing level (activity cards have none) reads as "" and gets icon 1.
	 */
	public int getVipLevelIconResId() {
		int resId = R.mipmap.vip_level_icon_1;
		
		if (getVipLevel().contains("普通"))
			resId = R.mipmap.vip_level_icon_1;

		if (getVipLevel().contains("青铜"))
			resId = R.mipmap.vip_level_icon_2;

		if (getVipLevel().contains("白银"))
			resId = R.mipmap.vip_level_icon_3;

		if (getVipLevel().contains("黄金"))
			resId = R.mipmap.vip_level_icon_4;

		if (getVipLevel().contains("钻石"))
			resId = R.mipmap.vip_level_icon_5;
		
		return resId;
	}
}
