/*
 * Immutable holder for a redeemable product: id, name, icon URL and the points it costs, set once
 * in the constructor and read through getters.
 */
package com.galrotix.me.reward;

public class RewardInfo {
    //商品id
    private String    strid;
    
    //商品名称
    private String    strName;
    
    //所需积分数值
    private int       nPoints;
    
    //图片地址
    private String    strIconUrl;
    
    /**
     * Arguments come as id, name, icon URL, then points, which is not the field order.
     */
    public RewardInfo(String _id, String _strName, String _strIconUrl,
            int _nPoints) {
        strid = _id;
        strName = _strName;
        nPoints = _nPoints;
        strIconUrl = _strIconUrl;
    }

    public String getID(){
        return strid;
    }
    
    public int getPoints(){
        return nPoints;
    }
    
    public String getName(){
        return strName;
    }
    
    public String getIconUrl(){
        return strIconUrl;
    }
}
