/*
 * Describes one category entry with advert images, an identifier and its commodity list.
 * getCommodityList returns a new empty list when none is set, so callers can iterate without null
 * checks, but anything added to that empty list is not kept. The type field, 0 unless changed, is
 * the only value with a setter.
 */
package com.galrotix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PinPaiGuanInfo implements Serializable
{
	private String advertImg;//广告图片
	private String advertDetailImg;//广告详情图片
	private String category;//品牌馆名称 例如中药材等等
	private String categoryId;//品牌馆标识
	private List<CommodityInfo> commodityList;//品牌馆商品列表

    private int type=0;//在推荐中的用途：0：分类，1：广告，2：商品
	
	public List<CommodityInfo> getCommodityList()
	{
		if(commodityList == null)
			return new ArrayList<CommodityInfo>();
		return commodityList;
	}

	public String getAdvertDetailImg()
	{
		return advertDetailImg;
	}

    public String getAdvertImg()
    {
        return advertImg;
    }

    public String getCategory() {
        return category;
    }

	public String getCategoryId()
	{
		return categoryId;
	}

    public int getType()
	{
		return type;
	}

    public void setType(int _type)
    {
        type=_type;
    }
}
