/*
 * Holds one coupon entry of a search result. The id and type are ints that are returned as stored.
 * The coupon name, commodity image and commodity name are each passed through
 * Common.getEmptyString before they are returned.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

/**
 * 搜索结果里面的优惠劵信息
 * @see SearchResultInfo
 */
public class SearchResultCouponInfo {
    int couponId;
    int couponType;
    String couponName;
    String commodityImg;
    String commodityName;

    public int getCouponType() {
        return couponType;
    }

    public String getCommodityImg() {
        return Common.getEmptyString(commodityImg);
    }

    public String getCommodityName() {
        return Common.getEmptyString(commodityName);
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return Common.getEmptyString(couponName);
    }
}
