/*
 * Holds the signed-in user's profile as one shared instance from getInstance. Only the user id and
 * access token are persisted, in the default SharedPreferences. initUserInfo restores those two
 * values, and saveUserInfo writes them back; called with false, it first wipes the profile fields
 * and logs out of RongIM. setUserName and setImgUrl push the name and avatar to RongIM whenever an
 * IM id is set. The class is Parcelable, and setInstance copies another copy into the shared
 * instance field by field.
 */
package com.galrotix.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.baidu.mapapi.model.LatLng;
import com.galrotix.util.Common;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class AppUserInfo implements Parcelable {
	/**
	 * Created eagerly and never replaced. setInstance copies into it, so references taken from
	 * getInstance stay current.
	 */
	private static AppUserInfo appUserInfo = new AppUserInfo();
	public static final Parcelable.Creator<AppUserInfo> CREATOR = new Parcelable.Creator<AppUserInfo>() {
		public AppUserInfo createFromParcel(Parcel source) {
			return new AppUserInfo(source);
		}

		public AppUserInfo[] newArray(int size) {
			return new AppUserInfo[size];
		}
	};

	private String strID = "";
	private String strName = "";
	private String accessToken = "";

	private String strImgUrl = "";
	private String strPhone = "";

	private boolean isCheckin = false;
	private boolean isLogin = false;
	private String birthday = "";
	private String gender = "";
	private String location = "";
	private LatLng latLng;
	private String strImToken = "";
	private String strImId = "";
	private String strWxUserName = "";
	private String unionId = "";
	private String bleAddress = "";
	private String leftPoints = "";
	private String vipLevel = "";

	public AppUserInfo() {
	};

	/**
	 * Must read fields in exactly the order writeToParcel writes them. leftPoints and vipLevel are
	 * not in the parcel, so they keep their empty defaults.
	 */
	private AppUserInfo(Parcel source) {
		strID = source.readString();
		strName = source.readString();
		accessToken = source.readString();
		strImgUrl = source.readString();
		strPhone = source.readString();
		// Booleans travel as "true"/"false" strings; Boolean.parseBoolean maps anything else, null
		// included, to false.
		isCheckin = Boolean.parseBoolean(source.readString());
		isLogin = Boolean.parseBoolean(source.readString());
		birthday = source.readString();
		gender = source.readString();
		location = source.readString();
		strImToken = source.readString();
		strImId = source.readString();

		String x = source.readString();
		String y = source.readString();
		// x is the longitude and y the latitude, as written by getX and getY, so LatLng takes y
		// first. For example, latitude 31.2 and longitude 121.5 are written as "121.5" then "31.2"
		// and rebuilt as LatLng(31.2, 121.5).
		latLng = new LatLng(Common.parseDouble(y), Common.parseDouble(x));
		strWxUserName = source.readString();
		unionId = source.readString();
		bleAddress = source.readString();
	}

	public String getBleAddress() {
		return Common.getEmptyString(bleAddress);
	}

	public void setBleAddress(String addr) {
		bleAddress = addr;
	}

	public static AppUserInfo getInstance() {
		return appUserInfo;
	}

	public void setCheckin(boolean checkin) {
		isCheckin = checkin;
	}

	public boolean getCheckin() {
		return isCheckin;
	}

	public boolean getLogin() {
		return isLogin;
	}
	
	public void setWxUserName(String wxUserName) {
		strWxUserName = wxUserName;
	}

	public String getVipLevel() {
		return Common.getEmptyString(vipLevel);
	}

	public void setLeftPoints(String leftPoints) {
		this.leftPoints = leftPoints;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getLeftPoints() {
		return Common.getEmptyString(leftPoints);
	}

	public String getWxUserName() {
		return strWxUserName;
	}

	public String getUnionId() {
		return unionId;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	public static void setInstance(AppUserInfo source) {
		// Copies into the shared instance rather than swapping the reference, and leaves
		// leftPoints and vipLevel untouched. The position goes through setLatLng, so (0,0) becomes
		// null.
		appUserInfo.strID = source.getID();
		appUserInfo.strName = source.getName();
		appUserInfo.accessToken = source.getAccessToken();
		appUserInfo.strImgUrl = source.getImgUrl();
		appUserInfo.strPhone = source.getUserPhone();
		appUserInfo.isCheckin = source.isCheckin;
		appUserInfo.isLogin = source.isLogin;
		appUserInfo.birthday = source.getBirthday();
		appUserInfo.gender = source.getGender();
		appUserInfo.location = source.getLocation();
		appUserInfo.strImToken = source.getIMToken();
		appUserInfo.strImId = source.getIMId();
		appUserInfo.setLatLng(source.getLatLng());
		appUserInfo.strWxUserName = source.getWxUserName();
		appUserInfo.unionId = source.getUnionId();
		appUserInfo.bleAddress = source.getBleAddress();
	}

	public void setIMInfo(String strToken, String id) {
		strImToken = strToken;
		strImId = id;
	}

	public String getIMToken() {
		return strImToken;
	}

	public String getIMId() {
		return strImId;
	}

	public String getUserName() {
		return strName;
	}

	public void setUserName(String userName) {
		strName = userName;
		// The RongIM current user is refreshed with this id, name and avatar URL only when an IM
		// id is set. strImId must not be null here.
		if (!getIMId().isEmpty())
			RongIM.getInstance().setCurrentUserInfo(
					new UserInfo(getIMId(), getUserName(), Uri.parse(getImgUrl())));
	}

	public void setID(String strId) {
		strID = strId;
	}

	public String getID() {
		return strID;
	}

	public String getImgUrl() {
		return strImgUrl;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getX() {

		// Returns "" when no position is known; writeToParcel writes these strings.
		return latLng != null ? String.valueOf(latLng.longitude) : "";
	}

	public void setLatLng(LatLng _latLng) {
		// A position of exactly (0.0, 0.0) counts as unknown and is stored as null. LatLng(0.0,
		// 0.0) clears the position, while LatLng(0.0, 121.5) is kept.
		if (_latLng != null && _latLng.latitude == 0.0 && _latLng.longitude == 0.0)
			latLng = null;
		else
			latLng = _latLng;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public String getY() {
		return latLng != null ? String.valueOf(latLng.latitude) : "";
	}

	public String getName() {
		return strName;
	}

	public String getUserPhone() {
		return strPhone;
	}

	public void SetUserPhone(String phone) {
		strPhone = phone;
	}

	public void setImgUrl(String imgUrl) {
		strImgUrl = imgUrl;
		// Same RongIM refresh as setUserName, using the new avatar URL.
		if (!getIMId().isEmpty())
			RongIM.getInstance().setCurrentUserInfo(
					new UserInfo(getIMId(), getUserName(), Uri.parse(getImgUrl())));
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void initUserInfo(Context contxt) {
		// Only strID and accessToken are restored, from the same keys saveUserInfo writes. The
		// login flag and the other fields keep their current values.
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		strID = mPerferences.getString("strID", "");
		accessToken = mPerferences.getString("accessToken", "");
	}

	public void saveUserInfo(Context contxt, boolean bLogin) {
		isLogin = bLogin;
		// Logging out resets each field below and ends the RongIM session if there is one; a login
		// call leaves the fields as they are.
		if (!bLogin) {
			strID = "";
			strName = "";
			accessToken = "";

			strImgUrl = "";
			strPhone = "";

			isCheckin = false;
			isLogin = false;
			latLng = null;
			birthday = "";
			gender = "";
			location = "";

			strImToken = "";
			strImId = "";

			strWxUserName = "";
			unionId = "";
			bleAddress = "";
			if (RongIM.getInstance() != null)
				RongIM.getInstance().logout();
		}

		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);

		// commit writes both values synchronously before returning.
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putString("strID", strID);
		mEditor.putString("accessToken", accessToken);
		mEditor.commit();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order must match the Parcel constructor; the position goes as two strings,
		// longitude then latitude.
		dest.writeString(strID);
		dest.writeString(strName);
		dest.writeString(accessToken);

		dest.writeString(strImgUrl);
		dest.writeString(strPhone);
		dest.writeString(String.valueOf(isCheckin));
		dest.writeString(String.valueOf(isLogin));
		dest.writeString(birthday);
		dest.writeString(gender);
		dest.writeString(location);

		dest.writeString(strImToken);
		dest.writeString(strImId);
		dest.writeString(getX());
		dest.writeString(getY());
		dest.writeString(strWxUserName);

		dest.writeString(unionId);
		dest.writeString(bleAddress);
	}
}
