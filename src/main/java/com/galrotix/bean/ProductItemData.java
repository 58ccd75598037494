/*
 * Describes one purchasable variant of a commodity with its model, specification, prices and
 * stock, mapping absent text to an empty string and absent stock to "0".
 */
package com.galrotix.bean;

import java.io.Serializable;

public class ProductItemData implements Serializable
{
	private String id;//商品id
	private String model;//商品型号
	private String commodityId;
	private String standard;
	private String price;
	private String salePrice;
	private String stock;//库存

	public ProductItemData(String Id, String commodityId, String standard, String model, String price, String salePrice, String stock) {
		this.id=Id;
		this.commodityId=commodityId;
		this.standard=standard;
		this.model=model;
		this.price=price;
		this.salePrice=salePrice;
		this.stock=stock;
	}

	public String getId() {
		return id;
	}

	public String getModel() {
		if(model==null)return "";
		return model;
	}

	public String getStandard() {
		if(standard==null)return "";
		return standard;
	}

	public String getStock() {
		if(stock==null)return "0";
		return stock;
	}

	/**
	 * Prefers the sale price and falls back to the list price only when the sale price is null or
	 * empty; with price "20.00" and no sale price it returns "20.00".
	 */
	public String getRealPrice() {
		return getSalePrice().isEmpty()?getPrice():getSalePrice();
	}

	public String getPrice() {
		if(price==null)return "";
		return price;
	}

	public String getSalePrice() {
		if(salePrice==null)return "";
		return salePrice;
	}
}
