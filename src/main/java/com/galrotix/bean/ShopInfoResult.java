/*
 * Wraps a list of shops, returned as stored, which may be null.
 */
package com.galrotix.bean;

import java.util.List;

public class ShopInfoResult {
	List<ShopInfo> result;
	public 		List<ShopInfo> getResult(){ 
		return result;
	}
}
