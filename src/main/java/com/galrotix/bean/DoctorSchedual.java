/*
 * Holds one day's date and that day's list of schedule entries, returning empty values instead of
 * null.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//医生排班信息
public class DoctorSchedual implements Serializable {
	String date;//日期
	List<SchedualInfo> schedualList;//当日预约信息
	
	public String getDate(){
		return Common.getEmptyString(date);
	}
	
	public List<SchedualInfo> getSchedualList(){
		// A null list yields a fresh empty list on each call that is never stored, so items added
		// to it are lost.
		return schedualList == null ? new ArrayList<SchedualInfo>() : schedualList;
	}
}
