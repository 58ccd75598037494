/*
 * Holds a department name and id, with getters only and nothing here to fill them.
 */
package com.galrotix.bean;

public class DepartmentInfo {

	String name;
	int departmentId;

	public String getName() {
		return name;
	}

	public int getDepartmentId() {
		return departmentId;
	}
}
