/*
 * Wraps the list of point records; getResult returns it as stored, null if never assigned.
 */
package com.galrotix.bean;

import java.util.List;

//我的积分信息返回结果
public class MyPointInfoResult {
	List<MyPointInfo> result;

	public List<MyPointInfo> getResult() {
		return result;
	}

}
