/*
 * Parcelable model of one article item: an id, thumbnail, title, summary, publish time, view, like
 * and comment counts, like and follow flags, tags, comments, liker avatars, description blocks and
 * share data. The constructors and init fill the core fields, and setExtInfo fills the URL, flags
 * and share text. Comments and liker avatars are added one at a time with duplicate checks.
 * Parceling carries only the twelve scalar fields, so an instance rebuilt from a Parcel holds
 * empty lists and empty share strings.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeiXunInfo implements Parcelable {
	/**
	 * The Android framework uses this to rebuild instances through the private Parcel constructor
	 * and to allocate typed arrays.
	 */
	public static final Creator<WeiXunInfo> CREATOR = new Creator<WeiXunInfo>() {

		@Override
		public WeiXunInfo createFromParcel(Parcel source) {
			return new WeiXunInfo(source);
		}

		@Override
		public WeiXunInfo[] newArray(int size) {
			return new WeiXunInfo[size];
		}
	};
	/**
	 * String fields start as "" and count fields as "0", so a default-constructed item gives
	 * non-null text to its getters.
	 */
	private String strID = "";
	private String strImgSmall = "";
	private String strTitle = "";
	private String strGaiyao = "";
	private String strTime = "";
	private String strViewNum = "0";
	public boolean isZan = false; // 是否点赞
	public boolean isGuanZhu = false; // 是否关注
	public String strNumZan = "0";
	public String strNumComment = "0";
	public ArrayList<String> listTag = new ArrayList<String>();
	/**
	 * Each map holds the keys id, writer, commentImgUrl, content and time exactly as addComment
	 * puts them.
	 */
	private List<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();
	private ArrayList<String> imgZanList = new ArrayList<String>();
	private ArrayList<WeixunInfo_desc> descList = new ArrayList<WeixunInfo_desc>();
	private String wapUrl = "";
	private boolean bTop = false;
	private String shareTitle = "";
	private String shareContent = "";
	private String shareImgUrl = "";
	private String shareUrl = "";

	public WeiXunInfo() {
	}

	/**
	 * Reads in the same order writeToParcel writes, so a field added to one side must be added to
	 * the other at the same position. Booleans travel as strings, and Boolean.parseBoolean turns
	 * anything other than "true" (ignoring case) into false.
	 */
	private WeiXunInfo(Parcel source) {
		strID = source.readString();
		strImgSmall = source.readString();
		strTitle = source.readString();
		strGaiyao = source.readString();
		strTime = source.readString();
		strViewNum = source.readString();
		isZan = Boolean.parseBoolean(source.readString());
		isGuanZhu = Boolean.parseBoolean(source.readString());
		strNumZan = source.readString();
		strNumComment = source.readString();
		wapUrl = source.readString();
		bTop = Boolean.parseBoolean(source.readString());

	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public WeiXunInfo(String strID, String strImgSmall, String strTitle) {
		this.strID = strID;
		this.strImgSmall = strImgSmall;
		this.strTitle = strTitle;
	}

	/**
	 * _tag must be non-null, because initTag calls replace on it before splitting.
	 */
	public WeiXunInfo(String _strID, String _strImgSmall, String _strTitle,
			String _strGaiyao, String _strTime, String _strViewNum,
			boolean _isGuanZhu, String _tag) {
		this.strID = _strID;
		this.strImgSmall = _strImgSmall;
		this.strTitle = _strTitle;
		this.strGaiyao = _strGaiyao;
		this.strTime = _strTime;
		this.strViewNum = _strViewNum;
		this.isGuanZhu = _isGuanZhu;
		initTag(_tag);
	}

	/**
	 * A flag is false only when it equals "0" exactly. Any other string, including "", sets it
	 * true, so "1" or "2" both mark the item as followed or liked. A null flag throws
	 * NullPointerException at equals.
	 */
	public void setExtInfo(String _wapUrl, String _collectFlag,
			String _shareTitle, String _shareContent, String _shareImgUrl,
			String _shareUrl, String _praiseFlag) {
		wapUrl = _wapUrl;
		if (!_collectFlag.equals("0")) {
			isGuanZhu = true;
		} else {
			isGuanZhu = false;
		}
		if (!_praiseFlag.equals("0")) {
			isZan = true;
		} else {
			isZan = false;
		}
		shareTitle = _shareTitle;
		shareContent = _shareContent;
		shareImgUrl = _shareImgUrl;
		shareUrl = _shareUrl;
	}

	public boolean getBeTop() {
		return bTop;
	}

	public void setBeTop(boolean _bTop) {
		this.bTop = _bTop;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	/**
	 * Reassigns the same fields as the eight-argument constructor, but listTag is not cleared
	 * first, so tags from earlier calls remain and new ones are appended.
	 */
	public void init(String _strID, String _strImgSmall, String _strTitle,
			String _strGaiyao, String _strTime, String _strViewNum,
			boolean _isGuanZhu, String _tag) {
		strID = _strID;
		strImgSmall = _strImgSmall;
		strTitle = _strTitle;
		strGaiyao = _strGaiyao;
		strTime = _strTime;
		strViewNum = _strViewNum;
		isGuanZhu = _isGuanZhu;
		initTag(_tag);
	}

	/**
	 * Strips double quotes, then splits on commas. For example, "\"a\",,\"b\"" becomes "a,,b" and
	 * then ["a","","b"], and addTag keeps only a and b. Trailing commas produce no pieces, because
	 * String.split drops trailing empty strings.
	 */
	private void initTag(String _tag) {
		_tag = _tag.replace("\"", "");
		for (String str : _tag.split(",")) {
			addTag(str);
		}
	}

	private void addTag(String str) {
		if (!str.equals("")) {
			listTag.add(str);
		}
	}

	/**
	 * Returns the same field as getTime.
	 */
	public String getPulishTime() {
		return strTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here defines the Parcel layout that the private constructor reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strID);
		dest.writeString(strImgSmall);
		dest.writeString(strTitle);
		dest.writeString(strGaiyao);
		dest.writeString(strTime);
		dest.writeString(strViewNum);
		dest.writeString(String.valueOf(isZan));
		dest.writeString(String.valueOf(isGuanZhu));
		dest.writeString(strNumZan);
		dest.writeString(strNumComment);
		dest.writeString(wapUrl);
		dest.writeString(String.valueOf(bTop));
	}

	/** 获取ID */
	public String getID() {
		return this.strID;
	}

	public void setID(String id) {
		this.strID = id;
	}

	/** 获取点赞头像列 */
	public List<String> getZanImgs() {
		// Returns the live list, so changes a caller makes show up in this item.
		return this.imgZanList;
	}

	/** 获取评论数 */
	public String getNumComment() {
		return strNumComment;
	}

	/** 获取评论列表 */
	public List<HashMap<String, Object>> getComments() {
		return comments;
	}

	public void clearComments() {
		this.comments.clear();
	}

	public void clearZanImgs() {
		this.imgZanList.clear();
	}

	/**
	 * Looks for a comment with the same writer id, content and time, comparing at most 11 entries.
	 * With bTop it starts at index 0 and moves forward; otherwise it starts at the last entry and
	 * moves back, which is the end where the new comment would be inserted. The counter check runs
	 * after each comparison, so the 11th entry is still compared before the loop stops. An equal
	 * comment further away is not found. Stored id, content and time values must be non-null for
	 * equals to work.
	 */
	private boolean bExistInComment(boolean bTop, String strid, String content,
			String strTime) {
		boolean bRet = false;
		int nLoop = 0;

		if (bTop) {
			for (int i = 0; i < this.comments.size(); i++) {
				if (this.comments.get(i).get("id").equals(strid)
						&& this.comments.get(i).get("content").equals(content)
						&& this.comments.get(i).get("time").equals(strTime)) {
					bRet = true;
					break;
				} else if (nLoop == 10) {
					break;
				}
				nLoop++;
			}
			return bRet;
		}
		for (int i = this.comments.size() - 1; i >= 0; i--) {
			if (this.comments.get(i).get("id").equals(strid)
					&& this.comments.get(i).get("content").equals(content)
					&& this.comments.get(i).get("time").equals(strTime)) {
				bRet = true;
				break;
			} else if (nLoop == 10) {
				break;
			}
			nLoop++;
		}
		return bRet;
	}

	/** 增加评论信息 */
	public void addComment(boolean bTop, String strWriterID, String strWriter,
			String commentImgUrl, String strContent, String strTime) {
		// Skips the insert when the nearby window already holds the same comment. bTop puts the
		// new comment first; otherwise it is appended.
		if (!bExistInComment(bTop, strWriterID, strContent, strTime)) {
			HashMap<String, Object> comment = new HashMap<String, Object>();
			comment.put("id", strWriterID);
			comment.put("writer", strWriter);
			comment.put("commentImgUrl", commentImgUrl);
			comment.put("content", strContent);
			comment.put("time", strTime);
			if (bTop) {
				this.comments.add(0, comment);
			} else {
				this.comments.add(comment);
			}
		}

	}

	public void addDesc(WeixunInfo_desc desc) {
		this.descList.add(desc);
	}

	public List<WeixunInfo_desc> getDescList() {
		return this.descList;
	}

	public void clearDescList() {
		this.descList.clear();
	}

	/** 增加点赞 */
	public void addZanImage(boolean bTop, String strUrl) {
		// Unlike comments, indexOf scans the whole list, so a URL already present anywhere is
		// never added twice.
		if (imgZanList.indexOf(strUrl) == -1) {
			if (bTop) {
				imgZanList.add(0, strUrl);
			} else {
				imgZanList.add(strUrl);
			}

		}
	}

	/** 删除点赞 */
	public void delZanImage(String strUrl) {
		// Removes the first equal URL and does nothing when the URL is absent.
		imgZanList.remove(strUrl);
	}

	/** 获取点赞数 */
	public String getNumZan() {
		return strNumZan;
	}

	/** 获取图片地址 */
	public String getImgIcon() {
		return strImgSmall;
	}

	public String getTitle() {
		return strTitle;
	}

	public String getGaiyao() {
		return strGaiyao;
	}

	/** 获取发布时间 */
	public String getTime() {
		return strTime;
	}

	/** 获取浏览数 */
	public String getViewNum() {
		return strViewNum;
	}

}
