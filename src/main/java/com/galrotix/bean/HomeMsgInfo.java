/*
 * Home-screen message passed between screens as a Parcelable, with identity defined only by id.
 * Its eight strings are written and read back in one fixed order.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页消息（系统消息 SYS 或商家消息 MERCHANT）。两条消息的 id 相同即视为同一条。
 */
public class HomeMsgInfo implements Parcelable {
	private String id = "";
	private String shopId = "";
	private String title = "";
	private String contents = "";
	private String shopName = "";
	private String shopImg = "";
	// 来源：SYS 或 MERCHANT
	private String from = "";
	private String time = "";

	public HomeMsgInfo(String _id, String _shopId, String _title,
			String _contents, String _shopName, String _shopImg,
			String _from, String _time) {
		id = _id;
		shopId = _shopId;
		title = _title;
		contents = _contents;
		shopName = _shopName;
		shopImg = _shopImg;
		from = _from;
		time = _time;
	}

	private HomeMsgInfo(Parcel source) {
		id = source.readString();
		shopId = source.readString();
		title = source.readString();
		contents = source.readString();
		shopName = source.readString();
		shopImg = source.readString();
		from = source.readString();
		time = source.readString();
	}

	public String getId() {
		return id;
	}

	public String getShopId() {
		return shopId;
	}

	public String getTitle() {
		return title;
	}

	public String getContents() {
		return contents;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopImg() {
		return shopImg;
	}

	public String getFrom() {
		return from;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Compares ids only, so two messages with id 7 but different titles are equal: a HashSet keeps
	 * one of them and List.contains finds either. id must be non-null, because both this method
	 * and hashCode call methods on it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof HomeMsgInfo) {
			return id.equals(((HomeMsgInfo) obj).id);
		}
		return false;
	}

	/**
	 * Derived from id alone to stay consistent with equals.
	 */
	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order must match the Parcel constructor field by field; swapping two writes would
	 * silently swap their values on read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(shopId);
		dest.writeString(title);
		dest.writeString(contents);
		dest.writeString(shopName);
		dest.writeString(shopImg);
		dest.writeString(from);
		dest.writeString(time);
	}

	/**
	 * Used by Android to rebuild messages from a Parcel.
	 */
	public static final Parcelable.Creator<HomeMsgInfo> CREATOR = new Creator<HomeMsgInfo>() {

		@Override
		public HomeMsgInfo[] newArray(int size) {
			return new HomeMsgInfo[size];
		}

		@Override
		public HomeMsgInfo createFromParcel(Parcel source) {
			return new HomeMsgInfo(source);
		}
	};
}
