/*
 * Wraps order statuses; getListInfo returns a new, unstored empty list when none is held.
 */
package com.galrotix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderStatusListInfo implements Serializable
{
	private List<OrderStatusInfo> result;//订单状态
	
	public List<OrderStatusInfo> getListInfo()
	{
		if(result == null)
			return new ArrayList<OrderStatusInfo>();
		return result;
	}
}
