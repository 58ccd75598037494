/*
 * Carries a commodity's id, name, image and link fields, each returned through
 * Common.getEmptyString rather than directly. The class has no constructor or setters of its own,
 * so its fields are only read here.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;

public class ProductSimpleInfo implements Serializable
{
	private String id;//商品ID
	private String commodityName;//商品名称
	private String outsideUrl;//外链
	private String imgUrl;//图片
	private String wapDetUrl,wapParUrl;

	public String getCommodityName()
	{
		return Common.getEmptyString(commodityName);
	}

	public String getId()
	{
		return Common.getEmptyString(id);
	}

	public String getImgUrl()
	{
		return Common.getEmptyString(imgUrl);
	}

	public String getOutsideUrl()
	{
		return Common.getEmptyString(outsideUrl);
	}

	public String getWapDetUrl()
	{
		return Common.getEmptyString(wapDetUrl);
	}

	public String getWapParUrl()
	{
		return Common.getEmptyString(wapParUrl);
	}
}
