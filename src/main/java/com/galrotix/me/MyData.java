/*
 * Holds the data for one entry: icon resource id, text, tip text and tip type, whether the tip
 * always shows, and an enabled flag. Only the icon, text and tip can change after construction.
 * getTip returns the tip passed through Common.getEmptyString rather than the raw field.
 */
package com.galrotix.me;

import com.galrotix.util.Common;

public class MyData {
	private int img;
	private String content;
	private String tip;
	private int tipType;
	private boolean bAlwaysShowTip;
	private boolean enable;
	
	public int getImg() {
		return img;
	}
	public void setImg(int img) {
		this.img = img;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public boolean isEnable() {
		return enable;
	}

	/**
	 * The argument order differs from the field order: tipType comes before tip, so swapping them
	 * by mistake is a type error only because one is an int.
	 */
	public MyData(int img, String content, int tipType, String tip, boolean bAlwaysShowTip, boolean enable) {
		this.img = img;
		this.content = content;
		this.tip = tip;
		this.tipType = tipType;
		this.bAlwaysShowTip = bAlwaysShowTip;
		this.enable = enable;
	}
	
	public int getTipType() {
		return tipType;
	}
	public String getTip() {
		return Common.getEmptyString(tip);
	}

	public boolean isbAlwaysShowTip() {
		return bAlwaysShowTip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
