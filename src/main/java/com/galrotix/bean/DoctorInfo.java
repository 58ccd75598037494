/*
 * Carries one doctor's ID, name, shop rate, distance, position and icon URL as strings so they can
 * travel between Android components inside a Parcel. writeToParcel and the private Parcel
 * constructor must write and read the fields in the same order, and that order differs from the
 * public constructor's. CREATOR is what Android uses to rebuild instances from a Parcel.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

//医生
public class DoctorInfo implements Parcelable {
	private String strID;
	private String strName;
	private String strShopRate;
	private String strDistance;
	private String strPosition;
	private String strIconUrl;

	public DoctorInfo(String _strID, String _strName, String _strShopRate,
			String _strDistance, String _strPosition, String _strIconUrl) {
		super();
		this.strID = _strID;
		this.strName = _strName;
		this.strShopRate = _strShopRate;
		this.strDistance = _strDistance;
		this.strPosition = _strPosition;
		this.strIconUrl = _strIconUrl;
	}



	public String getPosition() {
		return strPosition;
	}

	public String getShopRate() {
		return strShopRate;
	}
	
	public String getID(){
		return strID;
	}
	
	public String getName(){
		return strName;
	}
	
	public String getDistance(){
		return strDistance;
	}

	public void setName(String _strName){
		strName = _strName;
	}
	public String getIconUrl() {
		return strIconUrl;
	}

	public void setIconUrl(String _strIconUrl) {
		this.strIconUrl = _strIconUrl;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the icon URL third, after ID and name; changing this order without changing the
	 * Parcel constructor to match shifts every later value into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strID);
		dest.writeString(strName);
		dest.writeString(strIconUrl);
		dest.writeString(strShopRate);
		dest.writeString(strDistance);
		dest.writeString(strPosition);
	}

	/**
	 * Android looks this static field up by name when unparceling; newArray only allocates an
	 * array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<DoctorInfo> CREATOR = new Parcelable.Creator<DoctorInfo>() {
		@Override
		public DoctorInfo createFromParcel(Parcel source) {
			return new DoctorInfo(source);
		}

		@Override
		public DoctorInfo[] newArray(int size) {
			return new DoctorInfo[size];
		}

	};

	/**
	 * Reads back every field in the same order writeToParcel wrote them.
	 */
	private DoctorInfo(Parcel source) {
		strID = source.readString();
		strName = source.readString();
		strIconUrl = source.readString();
		strShopRate = source.readString();
		strDistance = source.readString();
		strPosition = source.readString();
	}
}
