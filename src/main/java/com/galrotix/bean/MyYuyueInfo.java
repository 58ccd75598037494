/*
 * Describes one of the user's reservations: goods, department, doctor, shop, time, contact details
 * and status. It has only getters, so its package-private fields must be set elsewhere. String
 * getters pass values through Common.getEmptyString, and numeric IDs are returned as stored.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;

//我的预约信息
public class MyYuyueInfo implements Serializable {
	int commodityId;// 商品id
	String commodityName;// 商品名称
	int departmentId;// 科室ID
	String department;// 科室
	int doctorId;// 医生id
	String doctorName;// 名称
	String position;// 职位
	int reserveId;// 预约ID
	String reserveNo;// 预约单号
	String reserveTime;// 预约时间
	String address;// 地址
	String mobile;// 手机号
	int status;// 状态，1 - 预约成功 待诊断 2 - 已过期 3 - 已诊断
	int shopType;// 0-实体商品预约 1-虚拟商品预约
	
	String shopId;// 门店ID
	String shopName;// 名称
	String shopLogo;// 门店图标
	
	String startTime;// 限时体验时间
	String endTime;
	
	public String getCommodityName() {
		return Common.getEmptyString(commodityName);
	}
	
	public int getCommodityId(){
		return commodityId;
	}

	public String getPosition() {
		return Common.getEmptyString(position);
	}

	public int getDoctorId() {
		return doctorId;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public String getDoctorName() {
		return Common.getEmptyString(doctorName);
	}

	public String getReserveTime() {
		return Common.getEmptyString(reserveTime);
	}

	public int getStatus() {
		return status;
	}

	public String getStatusText() {
		// Maps 1 and 2 to their own texts; every other value, including 0 or an unknown code,
		// reads as 已诊断.
		return status == 1 ? "预约成功 待诊断" : status == 2 ? "已过期" : "已诊断";
	}

	public String getDepartment() {
		return Common.getEmptyString(department);
	}

	public String getAddress() {
		return Common.getEmptyString(address);
	}

	public int getReserveId() {
		return reserveId;
	}

	public int getShopType() {
		return shopType;
	}

	public String getMobile() {
		return Common.getEmptyString(mobile);
	}

	public String getReserveNo() {
		return Common.getEmptyString(reserveNo);
	}

	public String getShopId() {
		return Common.getEmptyString(shopId);
	}

	public String getShopLogo() {
		return Common.getEmptyString(shopLogo);
	}

	public String getShopName() {
		return Common.getEmptyString(shopName);
	}
}
