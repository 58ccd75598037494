/*
 * Wraps a list of PinPaiGuanInfo; getListInfo substitutes a new, unstored empty list for null.
 */
package com.galrotix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PinPaiGuanListInfo implements Serializable
{
	private List<PinPaiGuanInfo> result;
	
	public List<PinPaiGuanInfo> getListInfo()
	{
		if(result == null)
			return new ArrayList<PinPaiGuanInfo>();
		return result;
	}
}
