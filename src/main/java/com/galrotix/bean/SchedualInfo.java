/*
 * Describes one bookable time slot with its identifier, remaining capacity and a reservability
 * flag.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;

public class SchedualInfo implements Serializable
{
	int schedualId, leftPeople, canReserve;
	String startTime, endTime;
	
	public int getSchedualId()
	{
		return schedualId;
	}
	
	public String getEndTime()
	{
		return Common.getEmptyString(endTime);
	}
	
	//起始时间 + 终止时间
	public String getTime()
	{
		return getStartTime() + "-" + getEndTime();
	}
	
	public String getStartTime()
	{
		return Common.getEmptyString(startTime);
	}
	
	//剩余人数
	public int getLeftPeople()
	{
		return leftPeople;
	}
	
	//此时间是否能预约
	public boolean getCanReserve()
	{
		if(canReserve == 1)
			return true;
		else return false;
	}
}
