/*
 * Category record. The name, icon URL and flags come from the constructor, while the child product
 * list starts empty and can be swapped out whole.
 */
package com.galrotix.bean;

import java.util.ArrayList;

/**
 * 产品/服务分类：名称、图标（本地资源 nIconResID 不为 0 时优先，否则用图标 URL）、
 * 是否显示分类名，以及下属产品名称列表。
 */
public class ProductTypeInfo {
	private String name = "";
	private String iconUrl = "";
	public int nIconResID = 0;
	public boolean bShowTypeName = true;
	private ArrayList<String> childProducts = new ArrayList<String>();

	public ProductTypeInfo(String _name, String _iconUrl, int _nIconResID, boolean _bShowTypeName) {
		name = _name;
		iconUrl = _iconUrl;
		nIconResID = _nIconResID;
		bShowTypeName = _bShowTypeName;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to it show up here.
	 */
	public void setChildProducts(ArrayList<String> childProducts) {
		this.childProducts = childProducts;
	}
}
