/*
 * Holds an image's id, URL and name; the constructor can overwrite the empty-string defaults with
 * null, so each getter maps null back to an empty string.
 */
package com.galrotix.bean;

import java.io.Serializable;

public class ProductImgData implements Serializable
{
	private String id="";//图片id
	private String imgUrl="";//图片路径
	private String imgName="";//图片名称
	
	public ProductImgData(String id, String imgUrl, String imgName)
	{
		this.id = id;
		this.imgName = imgName;
		this.imgUrl = imgUrl;
	}

    public String getId() {
        if(id==null)return "";
        return id;
    }

    public String getImgName() {
        if(imgName==null)return "";
        return imgName;
    }

    public String getImgUrl() {
        if(imgUrl==null)return "";
        return imgUrl;
    }
}
