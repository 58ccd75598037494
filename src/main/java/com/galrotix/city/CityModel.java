/*
 * Holds a city name with its sort letters; setCityName strips every "市" whenever the name ends
 * with that character.
 */
package com.galrotix.city;

public class CityModel {
	
	private String CityName;//城市名字
	
	private String NameSort;//城市名字排序字母

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		if(cityName.endsWith("市"))
			CityName = cityName.replace("市", "");
		else
			CityName = cityName;
	}

	public String getNameSort() {
		return NameSort;
	}

	public void setNameSort(String nameSort) {
		NameSort = nameSort;
	}
	
	
}
