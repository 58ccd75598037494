/*
 * Collects one item's review for an order, namely its score, text and images, and seeds the item
 * data from an OrderCommodityInfo. Paths of locally picked images go into picSelList and the
 * server URLs into picOnServerUrlList, and getImgList turns the URL list into the imgList string.
 * The transient fields are left out of serialization.
 */
package com.galrotix.bean;

import java.util.ArrayList;

//订单-增加的评论信息
public class OrderAddCommentInfo {
	private String orderId;
	private String commodityId;
	public transient String commodityImgUrl = "";
	
	public transient ArrayList<String> picSelList = new ArrayList<String>(); //临时保存选择的图片列表的路径
	public transient ArrayList<String> picOnServerUrlList = new ArrayList<String>(); //临时保存要上传的图片的路径
	
	private float score;
	private String commentContent;
	private String imgList ;//"isd/one.jpg;isd/two.jpg";
	
	private String itemId;
	
	public OrderAddCommentInfo(OrderCommodityInfo orderCommodityInfo){
		orderId = orderCommodityInfo.getOrderId();
		commodityId = orderCommodityInfo.getCommodityId();
		commodityImgUrl = orderCommodityInfo.getIconUrl();
		// New reviews start at a score of 5.
		score = 5;
		commentContent = "";
		imgList = "";
		// Seeds the picked-image list with one empty entry, so its size starts at 1.
		picSelList.add("");
		itemId = orderCommodityInfo.getItemId();
	}
	
	public ArrayList<String> getPicOnServerUrlList(){
		return picOnServerUrlList;
	}
	
	public String getImgList(){
		// Rebuilds imgList on every call: ["a.jpg","b.jpg"] gives "a.jpg;b.jpg;" with a trailing
		// separator, and an empty list gives "".
		imgList = "";
		for(String str : picOnServerUrlList){
			imgList += str + ";";
		}
		return imgList ;
	}
	
	public String getCommodityId(){
		return commodityId;
	}
	
	public  ArrayList<String> getPicSelList(){
		return picSelList;
	}
	
	public String getCommodityImgUrl(){
		return commodityImgUrl;
	}
	
	public float getScore(){
		return score;
	}
	
	public void setScore(float score){
		this.score = score;
	}
	
	public void setCommentContent(String _commentContent){
		this.commentContent = _commentContent;
	}

	public String getCommentContent(){
		return commentContent;
	}
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
