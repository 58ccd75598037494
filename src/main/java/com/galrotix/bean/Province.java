package com.galrotix.bean;

import java.util.List;

/**
 * 省份，含下属城市列表；由 Gson 从 ProvinceList 的 result 中填充（键 id、name、cityList）。
 */
public class Province {
	private String id = "";
	private String name = "";
	private List<City> cityList;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Null when the server sent no cityList key.
	 */
	public List<City> getCityList() {
		return cityList;
	}
}
