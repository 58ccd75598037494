/*
 * Holds one product entry of a search result. The type is an int returned directly. The commodity
 * id, name, price and image are all kept as strings, unparsed, and pass through
 * Common.getEmptyString in their getters.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

/**
 * 搜索结果里面的产品信息
 * @see SearchResultInfo
 */
public class SearchResultProductInfo {
    int type;
    String commodityId;
    String name;
    String price;
    String img;

    public int getType() {
        return type;
    }

    public String getName() {
        return Common.getEmptyString(name);
    }

    public String getPrice() {
        return Common.getEmptyString(price);
    }

    public String getCommodityId() {
        return Common.getEmptyString(commodityId);
    }

    public String getImg() {
        return Common.getEmptyString(img);
    }
}
