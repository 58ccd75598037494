/*
 * Shipping address value that travels between screens as a Parcelable. The field order in
 * writeToParcel and in the Parcel constructor is the wire format: both walk id, name, phone, post,
 * the three id and name pairs, the street address and then the default flag. Adding a field means
 * adding it at the same spot in both.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 收货地址。省、市、区各有 id 和名称两项；Gson 按服务器的键名填充（province/city/region 为 id，
 * provinceName/cityName/regionName 为名称，selfAddress 为详细地址）。
 */
public class AddressInfo implements Parcelable {
	private String id = "";
	/**
	 * name, phone and bDefault are public, so callers can change them without going through the
	 * accessors.
	 */
	public String name = "";
	public String phone = "";
	private String post = "";
	@SerializedName("province")
	private String provinceId = "";
	private String provinceName = "";
	@SerializedName("city")
	private String cityId = "";
	private String cityName = "";
	@SerializedName("region")
	private String regionId = "";
	private String regionName = "";
	// 详细地址
	@SerializedName("selfAddress")
	private String address = "";
	// 是否默认地址
	public boolean bDefault = false;

	/**
	 * Takes every field without checks, so null arguments replace the empty-string defaults.
	 */
	public AddressInfo(String _id, String _name, String _phone, String _post,
			String _provinceId, String _provinceName, String _cityId,
			String _cityName, String _regionId, String _regionName,
			String _address, boolean _bDefault) {
		id = _id;
		name = _name;
		phone = _phone;
		post = _post;
		provinceId = _provinceId;
		provinceName = _provinceName;
		cityId = _cityId;
		cityName = _cityName;
		regionId = _regionId;
		regionName = _regionName;
		address = _address;
		bDefault = _bDefault;
	}

	private AddressInfo(Parcel source) {
		id = source.readString();
		name = source.readString();
		phone = source.readString();
		post = source.readString();
		provinceId = source.readString();
		provinceName = source.readString();
		cityId = source.readString();
		cityName = source.readString();
		regionId = source.readString();
		regionName = source.readString();
		address = source.readString();
		// The flag travels as an int: 1 reads back as true and any other value as false, so a true
		// written as 1 round-trips.
		bDefault = source.readInt() == 1;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getPost() {
		return post;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * The default flag can be reached both through this getter and setter and as a public field.
	 */
	public boolean isbDefault() {
		return bDefault;
	}

	public void setbDefault(boolean bDefault) {
		this.bDefault = bDefault;
	}

	/**
	 * 0 means the parcel holds no special contents such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(post);
		dest.writeString(provinceId);
		dest.writeString(provinceName);
		dest.writeString(cityId);
		dest.writeString(cityName);
		dest.writeString(regionId);
		dest.writeString(regionName);
		dest.writeString(address);
		dest.writeInt(bDefault ? 1 : 0);
	}

	/**
	 * Android uses this to rebuild instances from a Parcel; newArray only allocates, and
	 * createFromParcel reads the fields in writing order.
	 */
	public static final Parcelable.Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {

		@Override
		public AddressInfo[] newArray(int size) {
			return new AddressInfo[size];
		}

		@Override
		public AddressInfo createFromParcel(Parcel source) {
			return new AddressInfo(source);
		}
	};
}
