/*
 * One product line in a cart, carrying commodity id, name, image, two prices, specification,
 * model, quantity, status and a selection flag. Every String getter except getCommodityStatus
 * replaces null with "".
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrotix.util.Common;

public class ShopCartProductInfo  implements Parcelable{
	
	
	
	private String 	code;
	private String 	id;
	/**
	 * Any nonzero value counts as selected in getBeSel, and setSel writes only 1 or 0.
	 */
	private int 	selected;
	private String standard;
	private String model;
	private String commodityId;
	private String name;
	private String price;
	private String imgUrl;
	/**
	 * salePrice backs getPrice and price backs getPriceOld. The constructor fills them from the
	 * commodity's getPrice and getPriceOld, so each getter carries its value across unchanged.
	 */
	private String salePrice;
	private String number;
	private String commodityStatus;
	public String getCommodityStatus(){
		return commodityStatus;
	}
	public String getId(){if( id == null ) return ""; return id;}
	public String getCommodityId(){if( commodityId == null ) return ""; return commodityId;}
	public String getStandard(){ if( standard  == null ) return ""; return standard; }
	public String getModel(){return model == null ? "" : model;}
	/**
	 * Quantity is kept as a string, so setNum(3) stores "3".
	 */
	public void setNum(int nNum){number = String.valueOf(nNum);}
	public int getNum( ){
		// A null quantity is stored as "1" before parsing, so this getter can change the field.
		if( number == null ) number = "1";
		return Common.parseInt(number);
	}
	public String getName(){
		if( name == null ) return "";
		return name;
	}
	public String getIconUrl(){
		if( imgUrl == null ) return "";
		return imgUrl;
	}
	
	public String getPrice(){ 
		return salePrice == null ? "" : salePrice;
		}
	public String getPriceOld(){ 
		return price == null ? "" : price;
		}
	
	public boolean getBeSel(){
		return selected != 0;
	}
	public void setSel(boolean bSel ){ 
	if( bSel ) selected = 1; else selected = 0;
	}
	
	public ShopCartProductInfo(OrderCommodityInfo orderCommodityInfo){
		commodityId = orderCommodityInfo.getCommodityId();
		name = orderCommodityInfo.getName();
		imgUrl = orderCommodityInfo.getIconUrl();
		salePrice = orderCommodityInfo.getPrice();
		price = orderCommodityInfo.getPriceOld();
		standard = orderCommodityInfo.getStandard();
		model = orderCommodityInfo.getModel();
		number = String.valueOf(orderCommodityInfo.getNum());
		commodityStatus = orderCommodityInfo.getCommodityStatus();
	}
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
    }

    //用来创建自定义的Parcelable的对象
    public static final Parcelable.Creator<ShopCartProductInfo> CREATOR 
                                        = new Parcelable.Creator<ShopCartProductInfo>()
    {
       public ShopCartProductInfo createFromParcel(Parcel in)
        {
            return new ShopCartProductInfo(in);
        }

       public ShopCartProductInfo[] newArray(int size)
       {
           return new ShopCartProductInfo[size];
       }
    };

    private ShopCartProductInfo(Parcel in){
    	
    }
}
