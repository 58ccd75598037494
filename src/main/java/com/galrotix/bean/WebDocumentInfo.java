/*
 * Serializable document entry whose title and URL come from the constructor. img, time and content
 * are never assigned in this class. Getters pass fields through Common.getEmptyString, and time
 * has no getter.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;

public class WebDocumentInfo implements Serializable {
	String title;
	String url;
	String img;
	String time;
    String content;

	public WebDocumentInfo(String title, String url) {
		this.title = title;
		this.url = url;
	}
    public String getTitle() {
        return Common.getEmptyString(title);
    }

    public String getUrl() {
        return Common.getEmptyString(url);
    }
    public String getContent() {
        return Common.getEmptyString(content);
    }
    public String getImg() {
        return Common.getEmptyString(img);
    }
}
