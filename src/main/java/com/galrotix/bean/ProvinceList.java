/*
 * Wraps provinces; getListInfo returns a new, unstored empty list for null.
 */
package com.galrotix.bean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceList
{
	private List<Province> result;
	
	public List<Province> getListInfo()
	{
		if(result == null)
			return new ArrayList<Province>();
		return result;
	}
}
