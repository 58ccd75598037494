/*
 * Carries the title, text, image link, target link, type and id of something to be shared. Values
 * come from the six-argument constructor, from the setters, or from another instance through
 * setData, and the getters return them unchanged.
 */
package com.galrotix.bean;

public class ShareInfo {
	
	
	public ShareInfo(){};
	public ShareInfo(String sShareTitle,String sShareContent, String sShareImgUrl, String sShareUrl,
			String shareType, String sShareId){
		shareTitle = sShareTitle;
		shareContent = sShareContent;
		shareImgUrl = sShareImgUrl;
		shareUrl = sShareUrl;
		this.shareType = shareType;
		shareId = sShareId;
	}
	
	public void setShareId(String sId){
		shareId = sId;
	}
	
	/**
	 * These empty-string initializers run before any constructor body, even though they appear
	 * below the constructors. Values passed to the six-argument constructor therefore stick, and
	 * the no-argument constructor leaves all six fields as "".
	 */
	private String shareTitle = "";
	private String shareContent = "";
	private String shareImgUrl = "";
	private String shareUrl = "";
	private String shareType = "";
	private String shareId = "";
	
	/**
	 * A null argument leaves this instance unchanged.
	 */
	public void setData(ShareInfo shareInfo){
		if(shareInfo != null){
			this.shareTitle = shareInfo.getTitle();
			this.shareContent = shareInfo.getContent();
			this.shareImgUrl = shareInfo.getImgUrl();
			this.shareUrl = shareInfo.getUrl();
			this.shareType = shareInfo.getShareType();
			this.shareId = shareInfo.getShareId();
		}
	}
	
	public String getShareId(){
		return shareId;
	}
	
	public void setShareType(String sShareType){
		shareType = sShareType;
	}
	public String getShareType(){
		return shareType;
	}
	
	public String getTitle(){
		return shareTitle;
	}
	public String getContent(){
		return shareContent;
	}
	public String getImgUrl(){
		return shareImgUrl;
	}
	public String getUrl(){
		return shareUrl;
	}

}
