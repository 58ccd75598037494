/*
 * Serializable wrapper that holds one list of commodities and returns that list itself.
 */
package com.galrotix.bean;

import java.io.Serializable;
import java.util.List;

public class CommodityResult implements Serializable {
	private List<CommodityInfo> result;

	public List<CommodityInfo> getResult() {
		return result;
	}
}
