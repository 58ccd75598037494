/*
 * Groups one specification label with its variant items, returning an empty string for a null
 * label and a new, unstored empty list for a null item list.
 */
package com.galrotix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductGuigeInfo implements Serializable
{
    private String standard;//商品规格
    private List<ProductItemData> itemDataList;//商品规格型号列表

    public String getStandard() {
        if(standard==null)return "";
        return standard;
    }

    public List<ProductItemData> getProductItemDataList() {
        if(itemDataList==null)return new ArrayList<>();
        return itemDataList;
    }
}
