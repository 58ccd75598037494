/*
 * Holds a list of order detail entries; getResult returns the field as is, null included.
 */
package com.galrotix.bean;

import java.util.List;

public class OrderDetailListInfo
{
	private List<OrderDetailInfo> result;//订单明细信息
	
	public List<OrderDetailInfo> getResult()
	{
		return result;
	}
}
