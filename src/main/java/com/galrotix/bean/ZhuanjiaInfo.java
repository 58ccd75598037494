/*
 * Serializable profile of an expert: name, photo, title, achievements, introduction, shop id, IM
 * id and token, good items and related articles. String getters go through Common.getEmptyString.
 * The two list getters handle an unset list differently.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家信息
 */
public class ZhuanjiaInfo implements Serializable {
    String name;
    String photo;
    String position;
    String contribution;
    String introduce;
    String shopId;
    String doctorImToken;
    List<DoctorGoodInfo> goodList;
    List<WebDocumentInfo> articleList;
    String doctorImId;
    /**
     * Stays 0 unless assigned, since no constructor sets it.
     */
    int doctorId;

    /**
     * Sets only name and photo, so every other reference field stays null until assigned
     * elsewhere.
     */
    public ZhuanjiaInfo(String strName, String imgUrl) {
        name = strName;
        photo = imgUrl;
    }

    public String getShopId() {
        return Common.getEmptyString(shopId);
    }

    public int getDoctorId() {
        return this.doctorId;
    }

    public List<DoctorGoodInfo> getGoodList() {
        // When goodList is null, each call returns a new empty list that is not stored, so items
        // added to it are lost.
        return goodList == null ? new ArrayList<DoctorGoodInfo>() : goodList;
    }

    public String getPhoto() {
        return Common.getEmptyString(photo);
    }

    public String getName() {
        return Common.getEmptyString(name);
    }

    /** 获取职称 */
    public String getPosition() {
        return Common.getEmptyString(position);
    }

    /** 获取成就简介 */
    public String getContribution() {
        return Common.getEmptyString(contribution);
    }

    /** 获取详细介绍 */
    public String getIntroduce() {
        return Common.getEmptyString(introduce);
    }

    /** 获取相关文章信息 */
    public List<WebDocumentInfo> getWebDocumentInfoList() {
        // Unlike getGoodList, this creates the list once and stores it, so later calls return the
        // same instance and additions persist.
        if (this.articleList == null) {
            this.articleList = new ArrayList<>();
        }
        return this.articleList;
    }

    /** 获取IMID */
    public String getDoctorImId() {
        return Common.getEmptyString(doctorImId);
    }
}
