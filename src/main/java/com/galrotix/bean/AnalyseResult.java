/*
 * Parcelable analysis summary made of a point value, a URL, a state and a suggestion, passed
 * between Android components.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AnalyseResult implements Parcelable {
	public static final Parcelable.Creator<AnalyseResult> CREATOR = new Parcelable.Creator<AnalyseResult>() {
		public AnalyseResult createFromParcel(Parcel source) {
			return new AnalyseResult(source);
		}

		public AnalyseResult[] newArray(int size) {
			return new AnalyseResult[size];
		}
	};
	/**
	 * Both constructors overwrite these defaults, so a point of "0.0" appears only when it is
	 * passed in.
	 */
	private String strPoint = "0.0";
	private String strUrl = "";

	private String strState = "";
	private String strSuggest = "";

	/**
	 * Reads the four strings in the order writeToParcel writes them: point, URL, state,
	 * suggestion. Changing either order mixes up the values.
	 */
	private AnalyseResult(Parcel source) {
		strPoint = source.readString();
		strUrl = source.readString();
		strState = source.readString();
		strSuggest = source.readString();
	}

	public AnalyseResult(String _strPoint, String _strUrl, String _strState, String _strSuggest) {
		strPoint = _strPoint;
		strUrl = _strUrl;
		strState = _strState;
		strSuggest = _strSuggest;

	}

	public String getState() {
		return strState;
	}

	public String getSuggest() {
		return strSuggest;
	}

	public String getPoint() {
		return strPoint;
	}

	public String getUrl() {
		return strUrl;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strPoint);
		dest.writeString(strUrl);
		dest.writeString(strState);
		dest.writeString(strSuggest);
	}
}
