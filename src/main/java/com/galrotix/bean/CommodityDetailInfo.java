/*
 * Describes one commodity in detail. Each string getter passes its field through
 * Common.getEmptyString instead of returning it directly, while the id is returned as stored. The
 * fields are package-private with no setters, so nothing in this class fills them.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

public class CommodityDetailInfo {
	
	int commodityId;
	String commodityImg;
	String commodityName;
	String effect;
	String feature;
	String ingredient;
	String instruction;
	String price;
	String standard;

	public String getCommodityName() {
		return Common.getEmptyString(commodityName);
	}
	
	public String getCommodityImg() {
		return Common.getEmptyString(commodityImg);
	}
	
	public int getCommodityId() {
		return commodityId;
	}
	
	public String getEffect() {
		return Common.getEmptyString(effect);
	}
	
	public String getFeature() {
		return Common.getEmptyString(feature);
	}
	
	public String getIngredient() {
		return Common.getEmptyString(ingredient);
	}
	
	public String getInstruction() {
		return Common.getEmptyString(instruction);
	}
	
	public String getPrice() {
		return Common.getEmptyString(price);
	}
	
	public String getStandard() {
		return Common.getEmptyString(standard);
	}
}
