/*
 * Describes one line item of an order: its IDs, code, spec, model, quantity, sale and original
 * price, name, status and image. Most string getters replace null with "", and getNum turns the
 * quantity string into an int. The ID and code getters return their fields as stored.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;

//订单-商品的
public class OrderCommodityInfo implements Serializable {
	private String id;
	private String orderId;
	private String commodityId;
	private String itemId;
	private String commodityCode;//"95174",
	private String standard;//"500g/盒"  //商品规格
	private String model;//"山西洪洞 顶端朝下", //商品型号
	private String number;//“1”  //购买商品数量
	private String commoditySalePrice;//"13.50",根据option状态获取   //原销售 价格，未参与《会员享约价》、《爆款直降价》、《今日特价》等活动的 价格
	private String commodityPrice;//"16.20",根据option状态获取  //原采购 价格，未参与《会员享约价》、《爆款直降价》、《今日特价》等活动的 价格
	private String commodityName;   //商品名称
	private String commodityStatus;  // 订单商品状态，当为5时，为已评论的状态
	private String imgUrl;// 商品图片链接

	/**
	 * Treats a missing status as "0"; per the field note, "5" marks an item that has already been
	 * reviewed.
	 */
	public String getCommodityStatus(){
		return commodityStatus == null ? "0":commodityStatus;    
	}
	
	//订单id
	public String getOrderId(){
		return orderId;
	}
	
	//商品的id
	public String getCommodityId(){
		return commodityId;
	}
	
	//商品编号
	public String getCommodityCode(){
		return commodityCode;
	}

	 //商品规格
	public String getStandard(){
		return standard == null ? "":standard;
	}
	
	//商品型号
	public String getModel(){
		return model == null ? "":model;
	}
	
	//获取要购买的数量
	public int getNum(){
		// Writes "1" back into the field when it is absent, so a null quantity counts as one item
		// on this and every later call.
		if(number == null)
			number = "1";
		
		return Common.parseInt(number); 
	}
	
	//获取价格
	public String getPrice(){
		return commoditySalePrice == null ? "":commoditySalePrice;
	}
	
	//获取价格
	public String getPriceOld(){
		return commodityPrice == null ? "":commodityPrice;
	}
	
	//获取名称
	public String getName(){
		return commodityName == null ?"":commodityName;
	}
	
	//获取图标的链接地址
	public String getIconUrl(){
		return imgUrl == null ?"":imgUrl;
	}
	
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
