/*
 * Describes one commodity category by id, name and type. It has getters only, with no setters or
 * constructor to fill them.
 */
package com.galrotix.bean;

import java.io.Serializable;

public class CommodityCategoriesInfo implements Serializable {

	private int categoryId;
	private String categoryName;
	private int categoryType;
	
	public int getCategoryId() {
		return categoryId;
	}
	
	public int getCategoryType() {
		return categoryType;
	}
	
	public String getCategoryName() {
		return categoryName;
	}
}
