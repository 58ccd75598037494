/*
 * Holds one skin analysis record, filled in stages. The constructor sets images and degrees, and
 * setAnalyseResult adds tags, explanations, reasons and advice. setupTime adds the year, date and
 * time parts, and setCommodityTagId adds the two tag ids. Every field starts as an empty string,
 * so a getter called before its stage returns "" unless a setter stored null.
 */
package com.galrotix.bean;

/**
 *
 * 皮肤信息:
 *
 */
public class DermalSkinInfo {

    private String id = "";
    private String thumbImg = "";
    private String imgSkin = "";
    private String speckleImg = "";
    private String sensitiveImg = "";

    /**
     * Degrees come from the constructor or their setters. The two tags can only be set through
     * setAnalyseResult, as they have no single setters.
     */
    private String speckleDegree = "";
    private String speckleTag = "";
    private String sensitiveDegree = "";
    private String sensitiveTag = "";

    /**
     * Only setFullTime sets fullTime. setupTime fills the separate year, date and time parts and
     * leaves fullTime unchanged.
     */
    private String fullTime = "";
    private String year = "";
    private String date = "";
    private String time = "";

    /**
     * Explanation, reason and advice strings exist once for speckle and once for sensitivity.
     * setAnalyseResult fills all of them, and each also has its own setter.
     */
    private String speckleExplain = "";
    private String sensitiveExplain = "";

    private String speckleReason = "";
    private String speckleAdvice = "";

    private String sensitiveReason = "";
    private String sensitiveAdvice = "";

    /**
     * The two tag ids are set only as a pair, by setCommodityTagId.
     */
    private String speckleTagId = "";
    private String sensitiveTagId = "";

    /**
     * The argument order puts the speckle image before the sensitivity image and the speckle rank
     * before the sensitivity rank. strThumbPath becomes thumbImg and strImgPath becomes imgSkin.
     * Swapping arguments mislabels images without any error.
     */
    public DermalSkinInfo(String id, String strThumbPath, String strImgPath,
                          String strSpeckle, String strSensi, String speckleRank,
                          String sensiRank) {
        super();
        this.id = id;
        this.thumbImg = strThumbPath;
        this.imgSkin = strImgPath;
        this.sensitiveImg = strSensi;
        this.speckleImg = strSpeckle;
        this.speckleDegree = speckleRank;
        this.sensitiveDegree = sensiRank;

    }

    /**
     * Replaces all eight analysis strings at once. To keep a tag, pass its current value, because
     * there is no partial form for tags.
     */
    public void setAnalyseResult(String speckleTag, String sensitiveTag,
                                 String speckleExplain, String sensitiveExplain,
                                 String speckleReason, String speckleAdvice,
                                 String sensitiveReason, String sensitiveAdvice) {
        this.speckleTag = speckleTag;
        this.sensitiveTag = sensitiveTag;
        this.speckleExplain = speckleExplain;
        this.sensitiveExplain = sensitiveExplain;
        this.speckleReason = speckleReason;
        this.speckleAdvice = speckleAdvice;
        this.sensitiveReason = sensitiveReason;
        this.sensitiveAdvice = sensitiveAdvice;

    }

    /**
     * Sets the year, date and time parts together without touching fullTime.
     */
    public void setupTime(String year, String date, String time) {
        this.year = year;
        this.date = date;
        this.time = time;

    }

    public void setCommodityTagId(String speckleTagId, String sensitiveTagId) {
        this.speckleTagId = speckleTagId;
        this.sensitiveTagId = sensitiveTagId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getSensitiveImg() {
        return sensitiveImg;
    }

    public String getSpeckleImg() {
        return speckleImg;
    }

    public String getImgSkin() {
        return imgSkin;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    /**
     * imgSkin is the only image field with a setter. The thumbnail, speckle and sensitivity images
     * are fixed by the constructor.
     */
    public void setImgSkin(String imgSkin) {
        this.imgSkin = imgSkin;
    }

    public String getSpeckleDegree() {
        return speckleDegree;
    }

    public void setSpeckleDegree(String speckleDegree) {
        this.speckleDegree = speckleDegree;
    }

    public String getSensitiveDegree() {
        return sensitiveDegree;
    }

    public void setSensitiveDegree(String sensitiveDegree) {
        this.sensitiveDegree = sensitiveDegree;
    }

    public String getFullTime() {
        return fullTime;
    }

    public void setFullTime(String fullTime) {
        this.fullTime = fullTime;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSpeckleExplain() {
        return speckleExplain;
    }

    public void setSpeckleExplain(String speckleExplain) {
        this.speckleExplain = speckleExplain;
    }

    public String getSensitiveExplain() {
        return sensitiveExplain;
    }

    public void setSensitiveExplain(String sensitiveExplain) {
        this.sensitiveExplain = sensitiveExplain;
    }

    public String getSpeckleReason() {
        return speckleReason;
    }

    public void setSpeckleReason(String speckleReason) {
        this.speckleReason = speckleReason;
    }

    public String getSpeckleAdvice() {
        return speckleAdvice;
    }

    public void setSpeckleAdvice(String speckleAdvice) {
        this.speckleAdvice = speckleAdvice;
    }

    public String getSensitiveReason() {
        return sensitiveReason;
    }

    public void setSensitiveReason(String sensitiveReason) {
        this.sensitiveReason = sensitiveReason;
    }

    public String getSensitiveAdvice() {
        return sensitiveAdvice;
    }

    public void setSensitiveAdvice(String sensitiveAdvice) {
        this.sensitiveAdvice = sensitiveAdvice;
    }

    public String getSpeckleTag() {
        return speckleTag;
    }

    public String getSensitiveTag() {
        return sensitiveTag;
    }

    public String getSpeckleTagId() {
        return speckleTagId;
    }

    public String getSensitiveTagId() {
        return sensitiveTagId;
    }

}
