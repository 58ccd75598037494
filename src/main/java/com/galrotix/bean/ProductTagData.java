/*
 * Pairs a tag id with a name; only the name is exposed, and ProductInfo.getTags joins these names.
 */
package com.galrotix.bean;

import java.io.Serializable;

public class ProductTagData implements Serializable
{
	private String tagName;//标签名称
	private String tagId;//标签ID
	
	public ProductTagData(String tagId, String tagName)
	{
		this.tagId = tagId;
		this.tagName = tagName;
	}

    public String getTagName() {
        return tagName;
    }
}
