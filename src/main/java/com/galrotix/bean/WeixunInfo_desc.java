/*
 * Holds one description block of an article: an id, its text and up to two image URLs. All fields
 * are public and can be changed after construction.
 */
package com.galrotix.bean;

/**
 * @Description: 微讯描述基本信息
 * @File: WeixunInfo_desc.java
 * @Package com.galrotix.bean
 */
public class WeixunInfo_desc {
    public String descId = "";
    public String infoDesc = "";
    public String imgUrlOne = "";
    public String imgUrlTwo = "";

    public WeixunInfo_desc(String _descId, String _infoDesc, String _imgUrlOne, String _imgUrlTwo) {
        descId = _descId;
        infoDesc = _infoDesc;
        imgUrlOne = _imgUrlOne;
        imgUrlTwo = _imgUrlTwo;
    }
}
