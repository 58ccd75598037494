/*
 * Describes a shop: name, address, images, rating, counts, phones, coordinates, doctors and
 * booking fields. Four constructors fill different subsets and leave the rest at their initial
 * values, and setters and add methods fill in more later. Icon links and titles are two lists that
 * addIconUrl keeps index-aligned. getCity takes the city from a global on first use.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.GlobalParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopInfo implements Serializable{
	public String shopId = "";
	private String shopName = "";
	/**
	 * shopLogo and desc have no initializer and start null. getShopLogo passes shopLogo through
	 * Common.getEmptyString.
	 */
	private String shopLogo;
	private String shopType = "";
	private String strCity = "";
	public  String address = "";
	public String shopImg = "";
	private ArrayList<String> strIconUrl = new ArrayList<String>();
	private ArrayList<String> iconTitleList = new ArrayList<String>();
	public boolean bFav = false;
	private String distance = "";
	public String averScore = "0.0"; 
	private String desc;
	private String commentCount = "";
	public String strYuyueTime = "";
	public boolean bHasNewMsg = false;
	public String strYuyueID = "";
	private String collectCount = "";
	private String imgCount = "";
	private String outsideUrl = "";
	private String fixPhone = "";
	private String mobile = "";
	

	private List<String> strPhoneNoList = new ArrayList<String>();
	/**
	 * Coordinates are parsed only in the twelve-argument constructor; the other constructors leave
	 * both at 0.0.
	 */
	private double locationX;
	private double locationY;
	private List<ZhuanjiaInfo> doctorList;
 

	public ShopInfo(String _strName, String _shopAddr){
		shopName = _strName;
		address = _shopAddr;
	}
	
	
	public ShopInfo(String id, String strName, String shopImgUrl){
		shopId = id;
		shopName = strName;
		shopImg = shopImgUrl;
	}
	
	public ShopInfo(String id, String strName, String shopAddr, String strDistance, String strRate){
		shopId = id;
		shopName = strName;
		address = shopAddr;
		distance = strDistance;
		averScore = strRate;
	}
	

	public ShopInfo(String _id, String _strName, String _shopAddr, String _strIconUrl,
			 boolean _bFav, String _strPhone, String _strRate, String _strCommentCount, String _strDistance,
			 String locationX, String locationY, String _strCollectCount) {
		shopId = _id;
		shopName = _strName;
		address = _shopAddr;
		commentCount = _strCommentCount;
		distance = _strDistance;
		shopImg = _strIconUrl;
		strCity = "";
		bFav = _bFav;
		collectCount = _strCollectCount;
		averScore = _strRate;
		// In debug mode the caller's coordinate strings are replaced by fixed values before
		// parsing, so every shop built this way gets the same position.
		if(DataConvert.bDebug){
			locationY = "31.255109" ;
			locationX = "120.733607"; 
		}
		// The string parameters shadow the fields of the same names, and this. selects the double
		// fields.
		this.locationX = Common.parseDouble(locationX);
		this.locationY = Common.parseDouble(locationY);
	}
	
	public double getLocationX(){ return locationX;}
	public double getLocationY(){ return locationY;}
	
	public String getShopLogo(){ return Common.getEmptyString(shopLogo); }
	/**
	 * A null doctor list yields a new empty list on each call that is not stored, so adding to it
	 * has no lasting effect.
	 */
	public List<ZhuanjiaInfo> getDoctorList() {
		if( doctorList == null )
			return new ArrayList<ZhuanjiaInfo>();
		return doctorList; 
	}
	public String getShopType(){ return Common.getEmptyString(shopType); }
	
	public void setShopId(String shopId){ this.shopId = shopId; }

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}

	public String getFixPhone() {
		return fixPhone;
	}

	public void setFixPhone(String fixPhone) {
		this.fixPhone = fixPhone;
	}

	public String getMobilePhone() {
		return mobile;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobile = mobilePhone;
	}

	public String getOutsideUrl() {
		if( outsideUrl == null ) return  "";
		return outsideUrl;
	}

	public void setOutsideUrl(String outsideUrl) {
		this.outsideUrl = outsideUrl;
	}

	/**
	 * Overwrites all three counts, including the collect and comment counts set by the
	 * twelve-argument constructor.
	 */
	public void setInfoExt(String _imgCount, String _collectCount, String _commentCount){
		imgCount = _imgCount;
		collectCount = _collectCount;
		commentCount = _commentCount;
	}
	
	public String getFengcaiNum(){ return imgCount;	}
	public String getCollectCount(){ 		return collectCount;	}
	public String getCommentCount(){return  commentCount;	}
	/**
	 * The rating stays a string and is "0.0" unless a constructor sets it.
	 */
	public String getShopRate(){		return averScore;	}
	public String getDistance(){		return  distance;	}
	public String getCity(){
		// Copies GlobalParams.g_strCityName while strCity is "". Once strCity is non-empty it is
		// kept, so later changes to the global do not show.
		if( strCity.equals("")){
			strCity = GlobalParams.g_strCityName;
		}
		return strCity;
	}
	
	/**
	 * Appends to both lists so a link and its title share an index. getIconList and getTitleList
	 * return the lists themselves, so adding to only one of them breaks the pairing.
	 */
	public void addIconUrl(String strUrl, String strTitle) {
		this.strIconUrl.add(strUrl);
		iconTitleList.add(strTitle);
	}

	public ArrayList<String> getTitleList() {
		return iconTitleList;
	}
	
	public ArrayList<String> getIconList() {
		return strIconUrl;
	}

	public List<String> getPhoneNoList() {
		return strPhoneNoList;
	}

	/**
	 * Skips null, empty and already present numbers, so adding "123" twice keeps one entry.
	 */
	public void addPhone(String strPhone) {
		if (strPhone != null && !strPhone.equals("")) {
			if (!strPhoneNoList.contains(strPhone)) {
				strPhoneNoList.add(strPhone);
			}
		}
	}

	public String getID() {
		return shopId;
	}

	public String getName() {
		return shopName;
	}

	public String getPosition() {
		return address;
	}
	public void setName(String name) {
		this.shopName = name;
	}
	 
	/**
	 * Returns shopImg, not the first entry of the icon list.
	 */
	public String getFirstIconUrl() {
		return shopImg;
	}

	public boolean getBeFav() {
		return bFav;
	}

	
}
