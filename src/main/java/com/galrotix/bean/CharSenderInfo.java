/*
 * Parcelable summary of one chat partner: id, name, avatar URL, last message, time and unread
 * count. Two entries are equal when their ids match, and sorting puts larger time strings first.
 * On an id match, equals and compareTo also copy this entry's details onto the other entry.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CharSenderInfo implements Parcelable, Comparable {
	public static final Parcelable.Creator<CharSenderInfo> CREATOR = new Parcelable.Creator<CharSenderInfo>() {
		public CharSenderInfo createFromParcel(Parcel source) {
			return new CharSenderInfo(source);
		}

		public CharSenderInfo[] newArray(int size) {
			return new CharSenderInfo[size];
		}
	};

	private String id;
	private String name;
	private String strImgUrl;
	private String strContent;
	private String strTime;
	private String messageCount;

	@Override
	public boolean equals(Object obj) {
		if (obj != null) {
			if (this == obj) return true;

			if (obj instanceof CharSenderInfo) {
				CharSenderInfo s = (CharSenderInfo) obj;

				// When the ids match, the argument's count, content, name, time and image URL are
				// overwritten with this object's values before true is returned. So equals changes
				// its argument.
				if (s.getID().equals(id)) {
					s.messageCount = messageCount;
					s.strContent = strContent;
					s.name = name;
					s.strTime = strTime;
					s.strImgUrl = strImgUrl;

					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes by id alone, consistent with equals; id must not be null.
		return id.hashCode();
	}

	@Override
	public int compareTo(Object o) {
		CharSenderInfo s = (CharSenderInfo) o;

		if (s.getID().equals(id)) {
			s.messageCount = messageCount;
			s.strContent = strContent;
			s.name = name;
			s.strTime = strTime;
			s.strImgUrl = strImgUrl;
			return 0;
		}
		// Compares the other entry's time to this one, which gives descending order. For example,
		// this "B" against other "A" gives a negative result, so "B" sorts first.
		return s.strTime.compareTo(strTime);
	}

	public CharSenderInfo(String _id, String _name, String _strImgUrl, String _strContent,
			String _strTime, String _messageCount) {
		id = _id;
		name = _name;
		strImgUrl = _strImgUrl;
		strContent = _strContent;
		strTime = _strTime;
		messageCount = _messageCount;
	}

	public String getTime() {
		return strTime;
	}

	public void setContent(String str) {
		strContent = str;
	}

	public void setTime(String str) {
		strTime = str;
	}

	public void setCountZero() {
		// Clears the count to an empty string rather than "0".
		messageCount = "";
	}

	public String getCount() {
		return messageCount;
	}

	public String getImgUrl() {
		return strImgUrl;
	}

	public String getContent() {
		return strContent;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Reads fields in the order writeToParcel writes them.
	 */
	private CharSenderInfo(Parcel source) {
		id = source.readString();
		name = source.readString();
		strImgUrl = source.readString();
		strContent = source.readString();
		strTime = source.readString();
		messageCount = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(strImgUrl);
		dest.writeString(strContent);
		dest.writeString(strTime);
		dest.writeString(messageCount);
	}
}
