/*
 * Represents a reply to a comment, shown with a shop name and image. It can be passed between
 * Android components as a Parcelable and kept in hashed or sorted collections. Identity is the
 * reply id alone: equals, hashCode and compareTo all key on it. When equals or compareTo meets
 * another instance with the same id, it first copies this object's content, shop name, time and
 * image URL onto that instance, so a lookup or sorted insert also refreshes the stored entry.
 * Different ids are ordered by time string, largest first.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentReplyInfo implements Parcelable,Comparable{

    private String id;
    private String strImgUrl;
    private String strContent;
    private String strTime;
    private String commentId;
    private String shopId;
    private String shopName;
    /**
     * Null and other types give false. The other instance's id must be non-null, because equals is
     * called on it. A match overwrites four of the other instance's fields before returning true.
     */
    @Override
    public boolean equals(Object obj){
        if(obj==null)
            return false;
        if(this==obj)
            return true;
        if (obj instanceof CommentReplyInfo){
            CommentReplyInfo temp=(CommentReplyInfo) obj;
            if(temp.getID().equals(this.id)){
                temp.strContent=this.strContent;
                temp.shopName=this.shopName;
                temp.strTime=this.strTime;
                temp.strImgUrl=this.strImgUrl;
                return true;
            }
        }
        return false;
    }
    @Override
    public int hashCode(){
        return this.id.hashCode();
    }
    @Override
    public int compareTo(Object o) {
        CommentReplyInfo s = (CommentReplyInfo) o;
        if(s.getID().equals(this.id)){
            s.strContent=this.strContent;
            s.shopName=this.shopName;
            s.strTime=this.strTime;
            s.strImgUrl=this.strImgUrl;
            return 0;
        }
        return s.strTime.compareTo(this.strTime);
    }

    /**
     * The _name argument fills shopName. Argument order is id, comment id, shop id, name, image
     * URL, content, time.
     */
    public CommentReplyInfo(String _id, String _commentId,
                            String _shopId, String _name, String _strImgUrl,
                            String _strContent, String _strTime)
    {
        this.id = _id;
        this.commentId = _commentId;
        this.shopId = _shopId;
        this.shopName = _name;
        this.strImgUrl = _strImgUrl;
        this.strContent = _strContent;
        this.strTime = _strTime;
    }

    public String getTime() {
        return this.strTime;
    }

    public void setContent(String str){
        this.strContent=str;
    }

    public void setTime(String str){
        this.strTime=str;
    }
    public String getImgUrl() {
        return this.strImgUrl;
    }

    public String getContent() {
        return this.strContent;
    }

    public String getID()
    {
        return this.id;
    }

    public String getCommentID()
    {
        return this.commentId;
    }

    public String getShopID()
    {
        return this.shopId;
    }

    public String getName()
    {
        return this.shopName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<CommentReplyInfo> CREATOR = new Creator<CommentReplyInfo>()
    {

        @Override
        public CommentReplyInfo createFromParcel(Parcel source) {
            return new CommentReplyInfo(source);
        }

        @Override
        public CommentReplyInfo[] newArray(int size) {
            return new CommentReplyInfo[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(commentId);
        dest.writeString(shopId);
        dest.writeString(shopName);
        dest.writeString(strImgUrl);
        dest.writeString(strContent);
        dest.writeString(strTime);
    }

    private CommentReplyInfo(Parcel source){
        this.id = source.readString();
        this.commentId = source.readString();
        this.shopId = source.readString();
        this.shopName = source.readString();
        this.strImgUrl = source.readString();
        this.strContent = source.readString();
        this.strTime = source.readString();
    }
}
