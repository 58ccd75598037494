/*
 * A comment on a shop or product: author name and avatar, publish time, text, rating, image links
 * and an optional reply. Two constructors fill different field sets, one with shop name and shop
 * image and one with author details. Nine fields travel through Parcelable: writeToParcel writes
 * them and the private Parcel constructor reads them back in the same order.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentInfo implements Parcelable {
	public ShopCommentInfo() {
	};

	/**
	 * Reads must follow writeToParcel's order exactly. Adding a field in one place but not the
	 * other shifts every later value.
	 */
	private ShopCommentInfo(Parcel in) {
		strCommentId = in.readString();
		name = in.readString();
		shopID = in.readString();
		strHeadImg = in.readString();
		pulishTime = in.readString();
		strContent = in.readString();
		strRate = in.readString();
		// imgUrlList already exists here because field initializers run before this body, and it
		// is filled in place.
		in.readStringList(imgUrlList);
		imgShop = in.readString();
	}

	public String shopID = "";
	public String  name = "";
	public String strHeadImg = "";
	public String strCommentId = "";
	public String pulishTime = "";
	public String strContent = "";
	/**
	 * The rating is kept as text and defaults to "0.0".
	 */
	public String strRate = "0.0";
	public String strShopName = "";
	public String imgShop = "";
	public boolean bShop = false;
	public boolean bFav = false;
	public String productId = "";
	/**
	 * getImgUrls returns this list itself, so callers share it with addImage and clearImage.
	 */
	private ArrayList<String> imgUrlList = new ArrayList<String>();
	
	public boolean bReplay = false;
	public String strReplayTime = "";
	public String strReplayContent = "";


	
	/**
	 * Leaves author name and head image as "", and unlike the other constructor it sets the shop
	 * image.
	 */
	public ShopCommentInfo(String _strCommentId, String strShopId, String 	 strTime, String strCont, String strMyRate, 
			String sShopName, String strImgShop){
		strCommentId = _strCommentId;
		shopID = strShopId;
		pulishTime = strTime;
		strContent = strCont;
		strRate = strMyRate;
		strShopName = sShopName;
		imgShop = strImgShop;
	}

	/**
	 * Leaves the shop image, image list, product id and reply fields at their initial values.
	 */
	public ShopCommentInfo(boolean _bShop, String _strCommentId, String _shopID,
			String _name, String _strHeadImg, String _pulishTime,
			String _strContent, String _strRate, String _strShopName) {
		strCommentId = _strCommentId;
		bShop = _bShop;
		shopID = _shopID;
		name = _name;
		strHeadImg = _strHeadImg;
		pulishTime = _pulishTime;
		strContent = _strContent;
		strRate = _strRate;
		strShopName = _strShopName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Caps at six images; the returned subList is a view backed by
	 * imgUrlList.
	 */
	public List<String> getTop6ImagUrls() {
		// Eight images return elements 0 to 5. Five images return the whole list itself.
		if (imgUrlList.size() >= 6) {
			return imgUrlList.subList(0, 6);
		}
		return imgUrlList;
	}

	public String getShopID() {
		return shopID;
	}

	public void setShopID(String shopID) {
		this.shopID = shopID;
	}

	public String getImgShop() {
		return imgShop;
	}

	public void setImgShop(String imgShop) {
		this.imgShop = imgShop;
	}

	public String getName() {
		return name;
	}

	public String getPulishTime() {
		return pulishTime;
	}

	public String getHeadImg() {
		return strHeadImg;
	}

	public ArrayList<String> getImgUrls() {
		return imgUrlList;
	}
	
	public void clearImage(){
		imgUrlList.clear();
	}
	
	public void addImage(String strUrl){
		imgUrlList.add(strUrl);
	}
	
	public String getContent(){
		return strContent;
	}

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(strCommentId);
		dest.writeString(name);
		dest.writeString(shopID);
		dest.writeString(strHeadImg);
		dest.writeString(pulishTime);
		dest.writeString(strContent);
		dest.writeString(strRate);
		dest.writeStringList(imgUrlList);
		dest.writeString(imgShop);
    }

	public static final Creator<ShopCommentInfo> CREATOR = new Creator<ShopCommentInfo>() {
		public ShopCommentInfo createFromParcel(Parcel in) {
			return new ShopCommentInfo(in);
		}

		public ShopCommentInfo[] newArray(int size) {
			return new ShopCommentInfo[size];
		}
	};

}
