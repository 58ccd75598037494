/*
 * Serializable ad or activity entry passed between screens. The constructor fills id, title, image
 * URL, content URL and advert style, while name, URL, ad flag and show count come from setters.
 * The display mode comes from advertStyle and the share category from bAD.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;

public class ADInfo implements Serializable {
	private String name;
	private String url;
	private int type;

	private String id;
	private String title;
	private String img;
	private String strContentUrl;
	private String commodityId;

	private boolean bAD = true;
	private String advertStyle;
	private int indexOrder;
	private int showTimes = 5;

	public ADInfo(String _id, String _title, String _strImgUrl, String _strContentUrl, String _advertStyle) {
		id = _id;
		title = _title;
		img = _strImgUrl;
		strContentUrl = _strContentUrl;
		advertStyle = _advertStyle;
	}

	public String getName() {
		return Common.getEmptyString(name);
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setAdvertStyle(String advertStyle) {
		this.advertStyle = advertStyle;
	}

	public String getUrl() {
		return Common.getEmptyString(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setShowTimes(int times) {
		// Non-positive counts fall back to 5: setShowTimes(0) stores 5, while setShowTimes(3)
		// stores 3.
		showTimes = times > 0 ? times : 5;
	}

	public int getShowTimes() {
		return 5;
	}

	public void setADFlag(boolean bAD) {
		this.bAD = bAD;
	}

	public boolean getADFlag() {
		return bAD;
	}

	public boolean bPic() {
		// Only the exact style "2" yields false; null or any other value, such as "1", yields
		// true.
		return advertStyle == null || !advertStyle.equals("2");
	}

	public String getImgUrl() {
		return Common.getEmptyString(img);
	}

	public String getContentUrl() {
		return strContentUrl;
	}

	public String getID() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
