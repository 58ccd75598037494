/*
 * Membership record built from server data, with one constructor taking all seven strings and
 * read-only accessors afterwards.
 */
package com.galrotix.bean;

//我加入的商家会员
public class VipInfo {
	// 会员 id（服务器键 customerId），取消会员时提交
	private String id;
	private String userId;
	private String shopId;
	private String shopName;
	private String shopImg;
	private String shopAddr;
	private String createTime;

	/**
	 * The argument order is id, userId, shopId, shopName, shopImg, shopAddr, createTime; all are
	 * strings, so swapped arguments still compile.
	 */
	public VipInfo(String id, String userId, String shopId, String shopName,
			String shopImg, String shopAddr, String createTime) {
		this.id = id;
		this.userId = userId;
		this.shopId = shopId;
		this.shopName = shopName;
		this.shopImg = shopImg;
		this.shopAddr = shopAddr;
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopImg() {
		return shopImg;
	}

	public String getShopAddr() {
		return shopAddr;
	}

	public String getCreateTime() {
		return createTime;
	}
}
