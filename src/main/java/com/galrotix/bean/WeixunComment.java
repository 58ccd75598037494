/*
 * Read-only record whose five strings are set by the constructor, in the same order as the fields:
 * id, title, content, time, wapUrl.
 */
package com.galrotix.bean;

//我点评过的微讯：微讯 id、标题、点评内容、时间、微讯网页地址
public class WeixunComment {
	private String id;
	private String title;
	private String content;
	private String time;
	private String wapUrl;

	public WeixunComment(String id, String title, String content, String time, String wapUrl) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.time = time;
		this.wapUrl = wapUrl;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getWapUrl() {
		return wapUrl;
	}
}
