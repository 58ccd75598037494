/*
 * Holds one shop entry: id, shop id and name, favourite count, a large image URL and an ordered
 * list of products added through addProduct. Index-based getters guard against out-of-range
 * positions instead of throwing.
 */
package com.galrotix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 微选信息
 * @File: WeixuanInfo.java
 * @Package com.galrotix.bean
 */
public class WeixuanInfo {
    private String id = "";
    private String shopName = "";
    private String shopID = "";
    private String strFavNum = "";
    private String strImgBig = "";
    private List<ProductInfo> mProductList = new ArrayList<>();

    /**
     * The shop id comes before the shop name in the parameter list, so callers must pass them in
     * that order.
     */
    public WeixuanInfo(String _id, String _shopID, String _shopName, String _strFavNum, String _strImgUrlBig) {
        id = _id;
        shopName = _shopName;
        strFavNum = _strFavNum;
        shopID = _shopID;
        strImgBig = _strImgUrlBig;
    }

    public void addProduct(ProductInfo info) {
        mProductList.add(info);
    }

    public String getFavNum() {
        return strFavNum;
    }

    public String getImgUrlBig() {
        return strImgBig;
    }

    /**
     * Returns "" for an index outside 0..size-1. For example, with two products, index 2 gives ""
     * rather than an exception.
     */
    public String getUrlSmal(int index) {
        if (index >= 0 && index < mProductList.size()) {
            return mProductList.get(index).getIconUrl();
        } else {
            return "";
        }
    }

    public String getID() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopID() {
        return shopID;
    }

    /**
     * Unlike getUrlSmal, this returns null for an out-of-range index, so callers must check the
     * result.
     */
    public ProductInfo getProduct(int nIndex) {
        if (nIndex >= 0 && nIndex < mProductList.size()) {
            return mProductList.get(nIndex);
        } else {
            return null;
        }
    }
}
