/*
 * Holds a shipment's tracking number, carrier short name, state and tracking records. Gson maps
 * the JSON keys "nu", "com" and "data" onto the renamed fields, while state keeps its own name.
 * The three-argument constructor leaves recordList null.
 */
package com.galrotix.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//物流信息
public class ExpressInfo {
	// 快递单号
	@SerializedName("nu")
	private String no = "";
	// 快递简称
	@SerializedName("com")
	private String comName = "";
	// 返回状态
	private String state = "";
	@SerializedName("data")
	private List<ExpressRecord> recordList;

	public ExpressInfo(String no, String comName, String state) {
		super();
		this.no = no;
		this.comName = comName;
		this.state = state;
	}

	public ExpressInfo(String no, String comName, String state,
			List<ExpressRecord> recordList) {
		super();
		this.no = no;
		this.comName = comName;
		this.state = state;
		this.recordList = recordList;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Returns the stored list itself, which is null when built with the three-argument constructor
	 * and never set afterwards.
	 */
	public List<ExpressRecord> getRecordList() {
		return recordList;
	}

	/**
	 * Replaces the existing list with the given one.
	 */
	public void setRecordList(List<ExpressRecord> recordList) {
		this.recordList = recordList;
	}

}
