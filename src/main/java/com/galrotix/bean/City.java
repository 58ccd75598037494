/*
 * Read-only holder with no setters or constructor, so only deserialization fills id, name and the
 * region list.
 */
package com.galrotix.bean;

import java.util.List;

/**
 * 城市，含下属区县列表；由 Gson 填充（键 id、name、regionList）。缺少的列表为 null。
 */
public class City {
	private String id = "";
	private String name = "";
	private List<Region> regionList;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Region> getRegionList() {
		return regionList;
	}
}
