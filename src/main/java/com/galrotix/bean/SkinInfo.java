/*
 * Holds one skin check record: an id, display date parts, a total score, photo URL lists and a map
 * from analysis type title to its AnalyseResult, and passes between Android components as a
 * Parcelable. A record is built with one of the public constructors, then filled through
 * addSkinUrl, addSmallSkinUrl and addSkinAnalyse. The clean methods empty those collections before
 * a refill. Per-type readers look each title up in the map, while getPoints and getStatus walk
 * SkinAnalyseActivity.titleList to produce eight values in that list's order. Date helpers derive
 * their parts from strFullTime.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrotix.cloud.SkinAnalyseActivity;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinInfo implements Parcelable
{
	private String checkId		= "";
	private String strDay		= "";
	private String strMonth		= "";
	private String strDateMinitue = "";
	private String totalPoint 	= "0";
	private String strExperience = "";
	
	private ArrayList<String> listSkinUrl = new ArrayList<String>();
	/**
	 * Keys are analysis type titles. The per-type getters fall back to "" or "0" when a key is
	 * absent, but getPoints and getStatus read entries without that check.
	 */
	private Map<String, AnalyseResult> mapSkinAnalyseUrl = new HashMap<String, AnalyseResult>();
	private ArrayList<String> listSmallSkinUrl = new ArrayList<String>();
	private String strFullTime = "";
	
	/**
	 * Public and written to the parcel, so a value a caller assigns survives the trip; it starts
	 * as "AM".
	 */
	public String strAM = "AM";
	
	String moistureLevelLabels[] 	= {"干燥", "缺水", "正常", "充足"};
	String toneLevelLabels[] 		= {"黝黑", "暗淡", "净白", "嫩白"};
	String dimensionLevelLabels3[] 	= {"严重", "偏多", "少量", "干净"};
	String dimensionLevelLabels4[] 	= {"旺盛", "偏多", "一般", "干爽"};
	String dimensionLevelLabels5[] 	= {"黯沉", "明显", "少量", "无暇"};
	String dimensionLevelLabels6[] 	= {"严重", "较多", "轻微", "正常"};
	String dimensionLevelLabels7[] 	= {"粗大", "偏大", "一般", "细致"};
	String dimensionLevelLabels8[] 	= {"粗糙", "明显", "一般", "细小"};
	
	String state[][] 				= {moistureLevelLabels, toneLevelLabels, dimensionLevelLabels3, dimensionLevelLabels4, dimensionLevelLabels5, dimensionLevelLabels6, dimensionLevelLabels7, dimensionLevelLabels8};
	/**
	 * Row 0 holds colors for new results and row 1 for old ones. Columns 0 to 3 match the score
	 * bands 0-30, 31-60, 61-90 and 91-100, so step04 pairs with the lowest band.
	 */
	int nRes[][] 				= {{R.color.skin_new_step04, R.color.skin_new_step03, R.color.skin_new_step02, R.color.skin_new_step01}, {R.color.skin_old_step04, R.color.skin_old_step03, R.color.skin_old_step02, R.color.skin_old_step01}};
	
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. A field added to one must be
	 * added at the same position in the other, or every later value shifts.
	 */
	private SkinInfo(Parcel source)
	{
		checkId 		= source.readString();
		strDay 			= source.readString();
		strMonth 		= source.readString();
		strDateMinitue 	= source.readString();
		totalPoint 		= source.readString();
		strExperience 		= source.readString();
		strAM 			= source.readString();
		// Fills the lists and map already created by the field initializers rather than replacing
		// them.
		source.readStringList(listSkinUrl);
		source.readMap(mapSkinAnalyseUrl, AnalyseResult.class.getClassLoader());
		source.readStringList(listSmallSkinUrl);
		
		strFullTime		= source.readString();
	}
	
	public SkinInfo(String _checkId, String _strFullTime)
	{
		checkId			= _checkId;
		strFullTime 	= _strFullTime ;
	}
	
	public SkinInfo(String _checkId, String _strDay, String _strMonth, String _strDateMinitue, String _totalPoint, String _strFullTime, String _strExperience)
	{
		checkId 		= _checkId;
		strDay 			= _strDay;
		strMonth 		= _strMonth;
		strDateMinitue 	= _strDateMinitue;
		totalPoint 		= _totalPoint;
		strFullTime 	= _strFullTime;
		strExperience 	= _strExperience;
	}
	
	/**
	 * Precondition: each of the first eight titles in SkinAnalyseActivity.titleList must have an
	 * entry in the map, because the entry is dereferenced without a null check. Index i of the
	 * array matches title i.
	 */
	public int[] getPoints()
	{
		int nPoints[] = new int[8]; 
		
		for (int nIndex = 0; nIndex < 8; nIndex++) {
			nPoints[nIndex] = Common.parseInt(mapSkinAnalyseUrl.get(SkinAnalyseActivity.titleList.get(nIndex)).getPoint());
		}
		
		return nPoints;
	}
	
	public List<String> getStatus()
	{
		List<String> list = new ArrayList<String>();
		
		for (int nIndex = 0; nIndex < 8; nIndex++) {
			list.add(mapSkinAnalyseUrl.get(SkinAnalyseActivity.titleList.get(nIndex)).getState());
		}
		
		return list;
	}
	
	public String getAM()
	{
		return strAM;
	}

	public String getAnalyseId() {
		return checkId;
	}
	
	public ArrayList<String> getSkinUrls()
	{
		return listSkinUrl;
	}
	
	public ArrayList<String> getSmallSkinUrls()
	{
		return listSmallSkinUrl;
	}
	public String getFullTime()
	{
		return strFullTime;
	}
	
	/**
	 * For strFullTime shaped like yyyy-MM-dd HH:mm:ss this returns yyyy/MM/dd. An empty string
	 * splits into one empty element and so returns "". The length-zero branch only catches strings
	 * that split to nothing, such as one made only of spaces.
	 */
	public String getFullTimeDate()
	{
		String timeItems[] = strFullTime.split(" ");
		
		if (timeItems.length <= 0)
		{
			return "";
		}
		else
		{
			return timeItems[0].replace("-", "/");
		}
	}
	
	public String getYear()
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(Common.formatTimeToDate(strFullTime));
		return String.valueOf(cal.get(Calendar.YEAR));
	}
	/**
	 * Calendar months count from 0, hence the +1. Month and day are both zero-padded to two
	 * digits, so month 3 becomes "03".
	 */
	public String get_MONTH()
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(Common.formatTimeToDate(strFullTime));
		return String.format("%02d", cal.get(Calendar.MONTH) + 1);
	}
	public String get_DAY()
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(Common.formatTimeToDate(strFullTime));
		return String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Keeps the hours and minutes of the second space-separated part, so HH:mm:ss gives HH:mm.
	 * Returns "" when there is no time part or the time part has no colon.
	 */
	public String getFullTimeMinitue()
	{
		String timeItems[] = strFullTime.split(" ");
		
		if (timeItems.length <= 1)
		{
			return "";
		}
		else
		{
			String timeMItems[] = timeItems[1].split(":");
			
			if (timeMItems.length <= 1)
			{
				return "";
			}
			else
			{
				return timeMItems[0] + ":" + timeMItems[1];
			}
		}
	}
	
	public String getTotalScore()
	{
		return totalPoint;
	}
	
	public String getMonth()
	{
		return strMonth;
	}
	
	
	public String getExperience()
	{
		return strExperience;
	}
	
	public String getSkinAnalyseUrls(String strType)
	{
		return mapSkinAnalyseUrl.get(strType) == null ? "" : mapSkinAnalyseUrl.get(strType).getUrl();
	}
	
	public String getSkinAnalysePoint(String strType)
	{
		return mapSkinAnalyseUrl.get(strType) == null ? "0" : mapSkinAnalyseUrl.get(strType).getPoint();
	}
	
	public String getSkinAnalyseSuggest(String strType)
	{
		return mapSkinAnalyseUrl.get(strType) == null ? "" : mapSkinAnalyseUrl.get(strType).getSuggest();
	}
	
	public String getSkinAnalyseState(String strType)
	{
		return mapSkinAnalyseUrl.get(strType) == null ? "" : mapSkinAnalyseUrl.get(strType).getState();
	}
	
	/**
	 * Returns 0 when the type is absent. Otherwise bOld picks the row and the score band picks the
	 * column. Example: point 45 with bOld false gives nRes[0][1], the step03 color. Scores below 0
	 * or above 100 fall back to nRes[0][0], even when bOld is true.
	 */
	public int getSkinAnalyseStateRes(String strType, boolean bOld)
	{
		if (mapSkinAnalyseUrl.get(strType) == null)
		{
			return 0;
		}
		else
		{
			String strPoint = mapSkinAnalyseUrl.get(strType).getPoint();
			
			int nPoint = Common.parseInt(strPoint);
			int nIndex = bOld ? 1 : 0;
			
			return (nPoint >= 0 && nPoint <=  30) ? nRes[nIndex][0] :
				   (nPoint >= 31 && nPoint <= 60) ? nRes[nIndex][1] :
				   (nPoint >= 61 && nPoint <= 90) ? nRes[nIndex][2] :
				   (nPoint >= 91 && nPoint <= 100) ? nRes[nIndex][3] : nRes[0][0];
		}
	}
	
	public String getDay()
	{
		return strDay;
	}
	
	public String getDateMinitue()
	{
		return strDateMinitue;
	}
	
	public void cleanSkinUrl()
	{
		listSkinUrl.clear();
	}
	public void addSkinUrl(String strUrl)
	{
		listSkinUrl.add(strUrl);
	}
	
	public void addSmallSkinUrl(String strUrl)
	{
		listSmallSkinUrl.add(strUrl);
	}
	
	public void cleanSkinAnalyse()
	{
		mapSkinAnalyseUrl.clear();
	}
	public void addSkinAnalyse(String strType, AnalyseResult rest)
	{
		mapSkinAnalyseUrl.put(strType, rest);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(checkId);
		dest.writeString(strDay);
		dest.writeString(strMonth);
		dest.writeString(strDateMinitue);
		dest.writeString(totalPoint);
		dest.writeString(strExperience);
		dest.writeString(strAM);
		dest.writeStringList(listSkinUrl);
		dest.writeMap(mapSkinAnalyseUrl);
		dest.writeStringList(listSmallSkinUrl);
		dest.writeString(strFullTime);
	}
	
	/**
	 * Parcel readers use this to rebuild instances through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<SkinInfo> CREATOR = new Creator<SkinInfo>() {

        @Override
        public SkinInfo[] newArray(int len) {
            return new SkinInfo[len];
        }

        @Override
        public SkinInfo createFromParcel(Parcel sourece) {
            return new SkinInfo(sourece);
        }
    };

}
