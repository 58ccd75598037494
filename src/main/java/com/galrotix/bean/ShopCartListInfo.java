/*
 * Wraps a list of cart groups. getListInfo swaps a null list for a new empty one that is not
 * stored, so adding to it keeps nothing.
 */
package com.galrotix.bean;

import java.util.ArrayList;
import java.util.List;

public class ShopCartListInfo {
	private 	List<ShopCartInfo> result;
	public List<ShopCartInfo> getListInfo(){ 
		if( result == null ) return new ArrayList<ShopCartInfo>();
		return result;}
}
