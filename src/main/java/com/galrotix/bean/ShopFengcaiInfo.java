/*
 * Pairs an image link with a title. The constructor replaces both empty-string defaults, and
 * nothing changes them afterwards.
 */
package com.galrotix.bean;

public class ShopFengcaiInfo {	
	private String imgUrl = "";
	private String title = "";
	
	public ShopFengcaiInfo(String _imgUrl, String _title){
		imgUrl = _imgUrl;
		title = _title;
	}
	
	public String getImgUrl(){
		return imgUrl;
	}
	
	public String getTitle(){
		return title;
	}
}
