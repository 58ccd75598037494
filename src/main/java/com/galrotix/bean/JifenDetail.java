/*
 * Plain record of one points change, kept as three strings; only the count can be replaced after
 * construction.
 */
package com.galrotix.bean;

//积分变动明细：时间、事由、变动数量（带正负号）
public class JifenDetail {
	private String time;
	private String content;
	private String count;

	public JifenDetail(String time, String content, String count) {
		this.time = time;
		this.content = content;
		this.count = count;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
