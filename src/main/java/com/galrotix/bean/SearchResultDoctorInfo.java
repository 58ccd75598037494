/*
 * Holds one doctor entry of a search result. The id is returned as stored, while photo, name and
 * position each go through Common.getEmptyString on the way out.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

/**
 * 搜索结果里面的医生信息
 * @see SearchResultInfo
 */
public class SearchResultDoctorInfo {
    int doctorId;
    String photo;
    String name;
    String position;

    public String getPosition() {
        return Common.getEmptyString(position);
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getName() {
        return Common.getEmptyString(name);
    }

    public String getPhoto() {
        return Common.getEmptyString(photo);
    }
}
