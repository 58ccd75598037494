/*
 * Holds one recommended item's id, title, image URL and link URL, and carries them between Android
 * components as a Parcelable.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TuijianInfo implements Parcelable {
    private String id 		= "";
	private String title 	= "";
	private String strImgUrl = "";
	private String strUrl 	= "";
	
	/**
	 * Reads strUrl before strImgUrl, matching writeToParcel. Keeping these two orders aligned
	 * stops the two URLs from swapping.
	 */
	private TuijianInfo(Parcel source)
	{
		id 				= source.readString();
		title 			= source.readString();
		strUrl 			= source.readString();
		strImgUrl		 = source.readString();
	}
	
	/**
	 * Takes the image URL before the link URL, unlike the parcel order; each argument is stored in
	 * the field of the same meaning.
	 */
	public TuijianInfo(String _id, String _title, String _strImgUrl, String _strUrl)
	{
		id 				= _id;
		title 			= _title;
		strUrl 			= _strUrl;
		strImgUrl		 = _strImgUrl;
	}
	
	public String getImgUrl()
	{
		return strImgUrl;
	}
	
	public String getUrl()
	{
		return strUrl;
	}
	
	public String getID()
	{
		return id;
	}
	public String getTitle()
	{
		return title;
	}
	
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(strUrl);
        dest.writeString(strImgUrl);
    }
    
    public static final Parcelable.Creator<TuijianInfo> CREATOR = new Creator<TuijianInfo>() {

        @Override
        public TuijianInfo[] newArray(int len) {
            return new TuijianInfo[len];
        }

        @Override
        public TuijianInfo createFromParcel(Parcel sourece) {
            return new TuijianInfo(sourece);
        }
    };
}
