/*
 * Serializable record of a good string plus a department name and id. Both strings go through
 * Common.getEmptyString, and the id is returned as stored.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;

public class DoctorGoodInfo implements Serializable {

	String good;
	String department;
	int departmentId;
	
	public String getGood() {
		return Common.getEmptyString(good);
	}
	
	public String getDepartment() {
		return Common.getEmptyString(department);
	}
	
	public int getDepartmentId() {
		return departmentId;
	}
	
}
