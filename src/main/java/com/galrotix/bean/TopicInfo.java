/*
 * Models one posted topic or diary entry: author, counters, flags, tags, images, liker avatars and
 * comments. It carries part of that state between Android components as a Parcelable. Instances
 * come from the tag-parsing constructor or from setTopicInfo, and images, liker avatars and
 * comments are then appended through the add methods. Many fields are public, so callers read and
 * set them directly as well as through getters. Only some fields cross the parcel; the others come
 * back on the receiving side with their initial values.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrotix.util.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicInfo implements Parcelable
{
	private String id 				= "";
	private String name 			= "";
	private String strHeadImg 		= "";
	
	public String pulishTime 		= "";
	public String strContent 		= "";
	private String strNumView 		= "0";
	public String strNumZan 		= "0";
	public String strNumComment 	= "0";
	public boolean isGuanZhu 		= false;
	public boolean isZan 			= false;
	public boolean isJubao			= false;
	public boolean isJin 			= false;
	public String strPos 			= "";
	public String strTaocan 		= "";
	private String strTaocanPrice 	= "";
	
	public String strProductID 		= "";	// 产品的ID
	public String strServiceID 		= "";	// 服务ID
	
	public String strCircleName 	= ""; 	// 所属圈子的名称
	public String diaryDate 		= "";	// 日记日期
	public String strUserID		 	= "";	// 发布日记的用户ID
	public String locationX			= "";	// 位置经度
	public String locationY			= "";	// 位置纬度
	public String strShopID 		= "";	// 发布者所在门店
	public ArrayList<String> listTag 		= new ArrayList<String>();
	
	/**
	 * Each comment is a map with the keys writer, commentImgUrl, content and time, built in
	 * addComment. Comments are not written to the parcel.
	 */
	private List<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();
	private ArrayList<String> imgUrlList = new ArrayList<String>();
	private ArrayList<String> imgZanList = new ArrayList<String>();
		
	/**
	 * Reads in exactly the order writeToParcel writes. isGuanZhu and isJubao arrive as the strings
	 * "true" or "false" and are restored with Boolean.parseBoolean. isZan, isJin, strTaocan,
	 * strTaocanPrice, strProductID, strServiceID, strCircleName, locationX, locationY, strShopID
	 * and comments are not carried, so they keep their initial values.
	 */
	private TopicInfo(Parcel source)
	{
		id 				= source.readString();
		name 			= source.readString();
		isGuanZhu 		= Boolean.parseBoolean(source.readString());
		isJubao 		= Boolean.parseBoolean(source.readString());
		strNumComment 	= source.readString();
		strNumView 		= source.readString();
		strNumZan 		= source.readString();
		
		strHeadImg 		= source.readString();
		pulishTime 		= source.readString();
		strContent 		= source.readString();
		
		strUserID 		= source.readString();
		strPos 			= source.readString();
		
		source.readStringList(imgUrlList);
		source.readStringList(imgZanList);
		source.readStringList(listTag);
		
		diaryDate 		= source.readString();
	}
	
	public TopicInfo()
	{
		
	}
	
	public TopicInfo(String _id, String _strContent, String _pulishTime, String _strPos)
	{
		strContent = _strContent;
		pulishTime = _pulishTime;
		id = _id;
		strPos = _strPos;
	}
	
	/**
	 * _strPos and _tag must be non-null, since both are dereferenced. A position given as the
	 * literal text "null" becomes "". Tags arrive as one comma-separated string with double quotes
	 * stripped first: "a","b" becomes a,b and yields two tags, while an empty string yields one
	 * empty piece that addTag drops.
	 */
	public TopicInfo(String _id, String _strUserID, String _name, String _strHeadImg, String _strContent, String _pulishTime, String _strNumView, String _strNumZan, String _strNumComment, boolean _isJin, String _strPos, String _tag)
	{
		name = _name;
		
		strUserID = _strUserID;
		
		strNumView = _strNumView;
		strNumZan = _strNumZan;
		strNumComment = _strNumComment;
		
		strHeadImg = _strHeadImg;
		strContent = _strContent;
		pulishTime = _pulishTime;
		id = _id;
		isJin = _isJin;
		strPos = _strPos;
		
		if (strPos.equals("null"))
			strPos = "";
		
		_tag = _tag.replace("\"", "");
		
		String tags[] = _tag.split(",");
		
		for (String str : tags)
		{
			addTag(str);
		}
	}
	
	public void clearimgUrlList()
	{
		imgUrlList.clear();
	}
	
	/**
	 * Parses the same way as the full constructor, but tags are appended to whatever listTag
	 * already holds, because nothing clears it here. Calling this twice with the same tag string
	 * stores each tag twice.
	 */
	public void setTopicInfo(String _id, String _strUserID, String _name, String _strHeadImg, String _strContent, String _pulishTime, String _strNumView, String _strNumZan, String _strNumComment, boolean _isJin, String _strPos, String _tag)
	{
		name = _name;
		strUserID = _strUserID;
		strNumView = _strNumView;
		strNumZan = _strNumZan;
		strNumComment = _strNumComment;
		
		strHeadImg = _strHeadImg;
		strContent = _strContent;
		pulishTime = _pulishTime;
		id = _id;
		isJin = _isJin;
		strPos = _strPos;

		if (strPos.equals("null"))
			strPos = "";
		
		_tag = _tag.replace("\"", "");
		
		String tags[] = _tag.split(",");
		
		for (String str : tags)
		{
			addTag(str);
		}
	}
	
	/**
	 * Skips empty strings, so splitting ",a" adds only a and splitting "" adds nothing; str must
	 * be non-null.
	 */
	public void addTag(String str)
	{
		if (!str.equals(""))
			listTag.add(str);
	}
	
	public String getTopicUserID()
	{
		return strUserID;
	}
	
	public String getTaocan()
	{
		return strTaocan;
	}
	
	public String getTaocanPrice()
	{
		return strTaocanPrice;
	}
	
	public String getPos()
	{
		return strPos;
	}
	
	public void setID(String strID)
	{
		id = strID;
	}
	public String getID()
	{
		return id;
	}
	public String getNumView() { return strNumView; }
	public String getNumZan() { return strNumZan; }
	public String getNumComment() { return strNumComment; }
	
	public String getName() { return name; }
	public String getPulishTime() { return pulishTime; }
	
	public void setName(String name)
	{
		this.name 		= name;
	}
	public String getHeadImg()
	{
		return strHeadImg;
	}
	/**
	 * Returns a subList view backed by imgUrlList, not a copy, holding the first two URLs or the
	 * only one. Returns null when there are none, so callers must check for null.
	 */
	public List<String> getTop2ImagUrls()
	{
		if (imgUrlList.size() >= 2)
		{
			return imgUrlList.subList(0, 2);
		}
		else if (imgUrlList.size() == 1)
		{
			return imgUrlList.subList(0, 1);
		}
		else
		{
			return null;
		}
	}
	public ArrayList<String> getImgUrls()
	{
		return imgUrlList;
	}
	/**
	 * Caps the result at seven entries; with more stored, it returns a view of the first seven.
	 */
	public List<String> getZanImgs()
	{
		return imgZanList.size() > 7 ? imgZanList.subList(0, 7) : imgZanList;
	}
	
	/**
	 * strCircleName is not carried by the parcel, so after unparceling the lookup uses "".
	 * List.indexOf gives -1 when the name is not found.
	 */
	public int getCircleIndex()
	{
		return Common.circleTypeList.indexOf(strCircleName);
	}
	
	public List<HashMap<String, Object>> getComments()
	{
		return comments;
	}
	
	public void clearComments()
	{
		comments.clear();
	}
	public void clearZanImgs()
	{
		imgZanList.clear();
	}
	
	/**
	 * With bTop the comment goes to index 0, ahead of existing ones; otherwise it is appended at
	 * the end.
	 */
	public void addComment(boolean bTop, String strWriter, String commentImgUrl, String strContent, String strTime)
	{
		HashMap<String, Object> comment = new HashMap<String, Object>();
		comment.put("writer", strWriter);
		comment.put("commentImgUrl", commentImgUrl);
		comment.put("content", strContent);
		comment.put("time", strTime);
		
		if (bTop)
		{
			comments.add(0, comment);
		}
		else
		{
			comments.add(comment);
		}
	}
	
	/**
	 * Joins tags with commas, then trims the trailing one: [a, b] builds "a,b," and returns "a,b".
	 * With no tags it returns "".
	 */
	public String getFormatTag()
	{
		String strRet = "";
		
		for (String str : listTag) {
			strRet += str + ",";
		}
		
		if (listTag.size() > 0)
			strRet = strRet.substring(0, strRet.length() - 1);
		
		return strRet;
	}
	
	public void addImage(String strUrl)
	{
		imgUrlList.add(strUrl);
	}
	
	/**
	 * Keeps at most seven avatars by dropping the oldest, at index 0, before adding. With seven
	 * stored, adding one evicts the first entry and appends the new one at the end.
	 */
	public void addZanImage(String strUrl)
	{
		if (imgZanList.size() >= 7)
		{
			imgZanList.remove(0);
		}
		
		imgZanList.add(strUrl);
	}
	
	/**
	 * Removes only the first entry equal to strUrl; an absent URL leaves the list unchanged.
	 */
	public void delZanImage(String strUrl)
	{
		imgZanList.remove(strUrl);
	}
	
	public String getContent() { return strContent; }
	
	@Override
    public int describeContents() {
        return 0;
    }
	
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 将数据写入序列化的过程
        dest.writeString(id);
        // The write order must match the Parcel constructor field by field; booleans go out as
        // strings.
        dest.writeString(name);
        dest.writeString(String.valueOf(isGuanZhu));
        dest.writeString(String.valueOf(isJubao));
        dest.writeString(strNumComment);
        dest.writeString(strNumView);
        dest.writeString(strNumZan);
    	
        dest.writeString(strHeadImg);
        dest.writeString(pulishTime);
        dest.writeString(strContent);
        
        dest.writeString(strUserID);
        dest.writeString(strPos);
        
        dest.writeStringList(imgUrlList);
        dest.writeStringList(imgZanList);
        dest.writeStringList(listTag);
        dest.writeString(diaryDate);
    }
	
    public static final Parcelable.Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {

        @Override
        public TopicInfo[] newArray(int len) {
            return new TopicInfo[len];
        }

        @Override
        public TopicInfo createFromParcel(Parcel sourece) {
            return new TopicInfo(sourece);
        }
    };

}
