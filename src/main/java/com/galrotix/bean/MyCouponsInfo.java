/*
 * Holds one of the user's coupons: its ID, number, type code, discount, name, validity period,
 * linked goods and status. String getters are routed through Common.getEmptyString.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;

//我的优惠券信息
public class MyCouponsInfo implements Serializable {
	int couponId;// 优惠券ID
	String couponNo;// 优惠券编号
	int couponType;// 1000-自动开户完善资料优惠券 1100-签到权相 2000-消费积分兑换福利券
					// 2100-签到抽取福利券 2200-限时修改好评福利券 3000-直接消费优惠券 4000-消费返券
	String discount;// 优惠内容
	String name;// 优惠券名称
	String startTime;// 优惠券生效时间
	String endTime;// 优惠券失效时间
	String commodity;// 电子券商品内容
	String commodityId;// 电子券商品id
	int status;// 优惠券状态，0-待使用，1-使用完，2-以过期

	public String getCommodityId() {
		return Common.getEmptyString(commodityId);
	}

	public String getName() {
		return Common.getEmptyString(name);
	}

	public String getTime() {
		// Puts a hyphen between start and end time, giving just "-" when both getters return empty
		// strings.
		return getStartTime() + "-" + getEndTime();
	}

	public String getStatusStr() {
		// Maps 0 to 待使用 and 1 to 已使用; any other status, not only 2, shows as 已过期.
		return status == 0 ? "待使用" : status == 1 ? "已使用" : "已过期";
	}

	/**
	 * Leaves discount, commodityId and status unset, so status starts at 0 and getStatusStr
	 * reports 待使用.
	 */
	public MyCouponsInfo(int couponId, String couponNo, String name,
			String startTime, String endTime, String commodity, int couponType) {
		this.couponId = couponId;
		this.couponNo = couponNo;
		this.couponType = couponType;
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.commodity = commodity;
	}

	public int getCouponId() {
		return couponId;
	}

	public String getDiscount() {
		return Common.getEmptyString(discount);
	}

	public String getCommodity() {
		return Common.getEmptyString(commodity);
	}

	public int getCouponType() {
		return couponType;
	}

	public int getStatus() {
		return status;
	}

	public String getCouponNo() {
		return Common.getEmptyString(couponNo);
	}

	public String getStartTime() {
		return Common.getEmptyString(startTime);
	}

	public String getEndTime() {
		return Common.getEmptyString(endTime);
	}
}
