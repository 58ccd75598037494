/*
 * Summarises one commodity, and is Serializable. Image, name and price strings go through
 * Common.getEmptyString, while ids and type are returned as stored. Only the type has a setter.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;

public class CommodityInfo implements Serializable {

	private String commodityImg;
	private String commodityName;
	private String commodityPrice;
	private int commodityId;
	private int commodityType;
	private int categoryId;

	/**
	 * Returns categoryId, since there is no separate department field.
	 */
	public int getDepartmentId() {
		return this.categoryId;
	}

	public int getCommodityId() {
		return commodityId;
	}
	
	public int getCommodityType() {
		return commodityType;
	}

	public String getCommodityImg() {
		return Common.getEmptyString(commodityImg);
	}

	public String getCommodityName() {
		return Common.getEmptyString(commodityName);
	}

	public String getCommodityPrice() {
		return Common.getEmptyString(commodityPrice);
	}
	
	public void setCommodityType(int commodityType) {
		this.commodityType = commodityType;
	}
}
