/*
 * Represents one provider's group of cart items: provider id and name, fee, total and a list of
 * product lines. Selection lives only in the products, so getBeSel, setSel and getUnSelCount all
 * read or write through the list. The second constructor builds a group from an order detail by
 * turning each ordered commodity into one product line.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrotix.util.Common;

import java.util.ArrayList;
import java.util.List;

public class ShopCartInfo  implements Parcelable{
	private String fee;
	private String providerId;
	private String providerName;
	private String total;
	
	private int operationStyle;
	
	private 	List<ShopCartProductInfo> buyCarProductList;
	
	public int getOperationStyle(){ 
		return operationStyle;}
	
	/**
	 * total stays a string and is parsed through Common.parseDouble on each call.
	 */
	public double getTotalDouble(){ return Common.parseDouble(total);}
	
	public void setFee(String sNew){fee = sNew; }
	/**
	 * Substitutes "0" for a null fee, whereas getFeeDouble parses the raw field.
	 */
	public String getFee(){if( fee == null ) return "0"; else return fee;}
	public double getFeeDouble(){
		return Common.parseDouble(fee);
	}
	
	public boolean getBeSel(){ //简单起见，有一个没选中，该项也没有选中
		// Starts true, so a null or empty product list reports the group as selected.
		boolean bSel = true;
		if( buyCarProductList != null ){
			for( ShopCartProductInfo info : buyCarProductList){
				if( !info.getBeSel() ){
					bSel = false;
					break;
				}
			}
		}
		return bSel;
	}
	
	/**
	 * Products change only when bSetSubItem is true. With false nothing changes, since the group
	 * has no selection flag of its own.
	 */
	public void setSel(boolean bSel, boolean bSetSubItem){
		if( buyCarProductList != null && bSetSubItem){
			for( ShopCartProductInfo info : buyCarProductList ){
				info.setSel(bSel);
			}
		}
	}
	public ShopCartInfo(){};	
	
	public String getProviderId(){
		if( providerId == null ) return "";
		return providerId;
	}
	
	public String getShopName(){
		if( providerName == null ) return "";
		return providerName;
	}
	
	//返回该购物车中没选择商品的个数，商品列表为空时返回-1
	public int getUnSelCount(){
		// -1 marks a null list, while an empty list returns 0. For example, three products with
		// one unselected gives 1.
		int nCount = -1;
		if( buyCarProductList != null ){
			nCount = 0;
			for( ShopCartProductInfo info : buyCarProductList){
				if( !info.getBeSel() ){
					++nCount;
				}
			}
		}
		return nCount;
	}
	
	
	public ShopCartInfo( OrderDetailInfo orderDetailInfo ){
		fee = orderDetailInfo.getFee();
		providerId = orderDetailInfo.getProviderId();
		providerName = orderDetailInfo.getProviderName();
		total = orderDetailInfo.getTotal();
		operationStyle = orderDetailInfo.getOperationStyle();
		
		buyCarProductList = new ArrayList<ShopCartProductInfo>();
		// Each commodity becomes one product line, in the order's sequence.
		for( OrderCommodityInfo info : orderDetailInfo.getOrderCommodityList()){
			buyCarProductList.add(new ShopCartProductInfo(info));
		}
		
	}
	
    /**
     * Returns the stored list itself, which may be null. Edits to it change what the selection
     * methods report.
     */
    public List<ShopCartProductInfo> getListProduct(){
        return buyCarProductList; 
    }
	


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
    }

    //用来创建自定义的Parcelable的对象
    public static final Parcelable.Creator<ShopCartInfo> CREATOR 
                                        = new Parcelable.Creator<ShopCartInfo>()
    {
       public ShopCartInfo createFromParcel(Parcel in)
        {
            return new ShopCartInfo(in);
        }

       public ShopCartInfo[] newArray(int size)
       {
           return new ShopCartInfo[size];
       }
    };

    private ShopCartInfo(Parcel in){
    	
    }
}
