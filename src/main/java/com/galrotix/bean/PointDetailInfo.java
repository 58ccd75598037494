/*
 * Groups point records under one time label; addPointInfoList appends into the very list given to
 * the constructor, and the static sumPoints and lastedMonthPoints are shared by every instance.
 */
package com.galrotix.bean;

import com.galrotix.me.reward.PointInfo;

import java.util.ArrayList;

public class PointDetailInfo
{
	public static String sumPoints = "";
	public static String lastedMonthPoints = "";
	private String strTime;
	private ArrayList<PointInfo> infoList = new ArrayList<PointInfo>();
	public PointDetailInfo(String _strTime, ArrayList<PointInfo> _infoList)
	{
		infoList = _infoList;
		strTime = _strTime;
	}
	public String getTime()
	{
		return strTime;
	}
	public ArrayList<PointInfo> getPointInfoList()
	{
		return infoList;
	}
	public void addPointInfoList(ArrayList<PointInfo> list)
	{
		infoList.addAll(list);
	}
}
