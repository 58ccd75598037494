/*
 * Id and name pair, filled by Gson or built directly through the constructor.
 */
package com.galrotix.bean;

/**
 * 区县；由 Gson 填充（键 id、name）。
 */
public class Region {
	private String id = "";
	private String name = "";

	public Region(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
