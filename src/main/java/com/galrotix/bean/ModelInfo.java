/*
 * Holds one device model name, returning "" instead of null.
 */
package com.galrotix.bean;

import java.io.Serializable;

//机型
public class ModelInfo implements Serializable {
	private String model;// 机型

	public String getModel() {
		return this.model == null ? "" : this.model;
	}
}
