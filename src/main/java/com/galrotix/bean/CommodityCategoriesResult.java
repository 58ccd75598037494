/*
 * Wraps a list of commodity categories as one result and returns the stored list itself.
 */
package com.galrotix.bean;

import java.util.List;

public class CommodityCategoriesResult {

	private List<CommodityCategoriesInfo> result;
	
	public List<CommodityCategoriesInfo> getResult() {
		return result;
	}
}
