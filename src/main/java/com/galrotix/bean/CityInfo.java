/*
 * City record passed between screens as a Parcelable. The Parcel constructor reads the five
 * strings in the same order writeToParcel writes them, and the two must stay matched.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 城市：id、排序用的拼音码（cityCode）、名称及其简拼、全拼（用于检索）。
 */
public class CityInfo implements Parcelable {
	private String id = "";
	private String cityCode = "";
	private String cityName = "";
	private String jianPing = "";
	private String quanPing = "";

	/**
	 * Short form for when only the id and name are known; the code and both pinyin fields stay as
	 * empty strings.
	 */
	public CityInfo(String _id, String _cityName) {
		id = _id;
		cityName = _cityName;
	}

	public CityInfo(String _id, String _cityCode, String _cityName,
			String _jianPing, String _quanPing) {
		id = _id;
		cityCode = _cityCode;
		cityName = _cityName;
		jianPing = _jianPing;
		quanPing = _quanPing;
	}

	private CityInfo(Parcel source) {
		id = source.readString();
		cityCode = source.readString();
		cityName = source.readString();
		jianPing = source.readString();
		quanPing = source.readString();
	}

	public String getID() {
		return id;
	}

	public String getcityCode() {
		return cityCode;
	}

	public String getcityName() {
		return cityName;
	}

	public String getJianPing() {
		return jianPing;
	}

	public String getQuanPing() {
		return quanPing;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags are ignored, and every field is written as a string.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(cityCode);
		dest.writeString(cityName);
		dest.writeString(jianPing);
		dest.writeString(quanPing);
	}

	public static final Parcelable.Creator<CityInfo> CREATOR = new Creator<CityInfo>() {

		@Override
		public CityInfo[] newArray(int size) {
			return new CityInfo[size];
		}

		// Called by Android when unparcelling; delegates to the private Parcel constructor.
		@Override
		public CityInfo createFromParcel(Parcel source) {
			return new CityInfo(source);
		}
	};
}
