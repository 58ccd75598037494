/*
 * One tracking entry. Gson maps the server key context onto content, and the constructor allows
 * entries to be built directly.
 */
package com.galrotix.bean;

import com.google.gson.annotations.SerializedName;

//物流跟踪记录：一条进度说明及其时间
public class ExpressRecord {
	// 进度说明，服务器键名为 context
	@SerializedName("context")
	private String content = "";
	private String time = "";

	public ExpressRecord(String content, String time) {
		this.content = content;
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
