/*
 * Holds one coupon for display and for passing between Android components. It covers the id,
 * verify code, names, value, title, validity window and state, plus take counts, flags, shop,
 * rule, phone and product extras. Most fields start as empty strings, zero, true or empty lists,
 * and each constructor fills a different subset. Derived values are the taken percentage, from
 * allCount and takeCount, and a display label from the type code. Only part of the fields travel
 * through a Parcel, and writeToParcel and the private Parcel constructor must keep the same order.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**************************
 * 优惠券
 */
public class Coupons implements Parcelable {

    // 优惠券ID
    private String id = "";
    private String verifyCode = "";
    private String name = "";
    private String shopName = "";
    private String feeValue = "";
    private String title = "";
    private String startTime = "";
    private String endTime = "";
    private int state = 0;
    private String useDate = "";

    /**
     * Only setExtData and the Parcel constructor set allCount and takeCount, which feed
     * getGetedPecent. limitCount also has its own setter.
     */
    private int allCount = 0;
    private int takeCount = 0;
    private int limitCount = 0;
    /**
     * The takeable flag is kept as a string, "0" by default, rather than a boolean.
     */
    private String canTake = "0";
    /**
     * bValid and bVisiable default to true and change only through their setters. Neither is
     * written to a Parcel.
     */
    private boolean bValid = true;
    private boolean bVisiable = true;

    private String userTakeId = "";
    private String score = "";
    /**
     * Starts as an empty list so addPhone can append without a null check.
     */
    private List<String> strPhoneNoList = new ArrayList<String>();
    private String address = "";
    private String distance = "";
    private String shopCount = "";
    private ShopInfo near_shop=null;

    /**
     * getType reads this code. The empty default maps to getType's fallback label.
     */
    private String type="";
    private String sourceName="";//商家
    /**
     * Starts as an empty list, but setMore can swap in the caller's list or null. addRule skips a
     * null list.
     */
    private List<String> ruleList = new ArrayList<String>();
    private String sourceId;

    private String sourceType;

    private String mark = "";// 备注
    private String proCount="";
    private ProductInfo commonPro=null;

    public ProductInfo getCommonPro() {
        return commonPro;
    }

    public void setCommonPro(ProductInfo commPro) {
        this.commonPro = commPro;
    }

    public String getProCount() {
        return proCount;
    }

    public void setProCount(String proCount) {
        this.proCount = proCount;
    }

    /**
     * Sets type code, sponsor and rule list in one call. The list is stored by reference, not
     * copied, so later addRule calls also change the caller's list.
     */
    public void setMore(String type, String sponsor, List<String> ruleList){
        this.type=type;
        this.sourceName=sponsor;
        this.ruleList=ruleList;
    }

    /**
     * getBeizhu and setBeizhu read and write the mark field.
     */
    public String getBeizhu() {
        return mark;
    }

    public void setBeizhu(String beizhu) {
        this.mark = beizhu;
    }

    /**
     * Maps the codes "0", "1" and "2" to three fixed display labels. Every other value, including
     * the empty default, maps to a fourth. type must not be null, yet setMore or the type-first
     * constructor can store null.
     */
    public String getType() {
        String s = "";
        if (this.type.equals("0")) {
            s = "买减";
        } else if (this.type.equals("1")) {
            s = "买赠";
        } else if (this.type.equals("2")) {
            s = "加购";
        } else {
            s="礼品";
        }
        return s;
    }

    public String getSponsor() {
        return sourceName;
    }

    public void setSponsor(String sponsor) {
        this.sourceName = sponsor;
    }

    public List<String> getRuleList() {
        return ruleList;
    }

    /**
     * Returns without adding when the list is null or the rule is empty. A null rule throws
     * NullPointerException from equals.
     */
    public void addRule(String rule) {
        if ((this.ruleList == null) || rule.equals("")) {
            return;
        }
        this.ruleList.add(rule);
    }

    public ShopInfo getNear_shop() {
        return near_shop;
    }

    public void setNear_shop(ShopInfo near_shop) {
        this.near_shop = near_shop;
    }


    public void setTakeId(String str) {
        this.userTakeId = str;
    }

    public String getTakeId() {
        return this.userTakeId;
    }

    public String getShopCount() {
        return shopCount;
    }

    public void setShopCount(String shopCount) {
        this.shopCount = shopCount;
    }


    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<String> getPhoneNoList() {
        return strPhoneNoList;
    }

    /**
     * Null or empty numbers are ignored, so this method never appends them.
     */
    public void addPhone(String strPhone) {
        if ((strPhone == null) || strPhone.equals("")) {
            return;
        }
        this.strPhoneNoList.add(strPhone);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getValid() {
        return bValid;
    }

    public void setValid(boolean _bValid) {
        bValid = _bValid;
    }

    public boolean getVisiable() {
        return bVisiable;
    }

    public void setVisiable(boolean _bVisiable) {
        bVisiable = _bVisiable;
    }

    public String getTakeable() {
        return canTake;
    }

    public void setTakeable(String _Takeable) {
        canTake = _Takeable;
    }

    /**
     * Sets the three counts and the takeable flag together.
     */
    public void setExtData(int _allCount, int _takeCount, int _limitCount,
                           String _canTake) {
        allCount = _allCount;
        takeCount = _takeCount;
        limitCount = _limitCount;
        canTake = _canTake;
    }

    public int getLimit() {
        return limitCount;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    /**
     * Gives the taken share as a whole percent, truncated: takeCount 3 of allCount 8 gives 0.375
     * and returns 37. An allCount of zero or less returns 0 without dividing. The result is not
     * capped, so takeCount above allCount gives more than 100.
     */
    public int getGetedPecent() {
        int nPecent = 0;
        if (allCount > 0) {
            float f = (float) takeCount / allCount;
            nPecent = (int) (f * 100);
        }

        return nPecent;
    }

    /**
     * Leaves every field at its declared default.
     */
    public Coupons() {
        super();
    }

    /**
     * Fills id, shop name, value, title, validity window and state. name and verifyCode stay
     * empty.
     */
    public Coupons(String couponId, String shopName, String price,
                   String title, String validDateStart, String validDateEnd,
                   int state) {
        super();
        this.id = couponId;
        this.shopName = shopName;
        this.feeValue = price;
        this.title = title;
        this.startTime = validDateStart;
        this.endTime = validDateEnd;
        this.state = state;
    }

    /**
     * Sets a display name, and state stays 0.
     */
    public Coupons(String id, String name,String shopName, String price,
                   String title, String validDateStart, String validDateEnd) {
        super();
        this.id = id;
        this.name=name;
        this.shopName = shopName;
        this.feeValue = price;
        this.title = title;
        this.startTime = validDateStart;
        this.endTime = validDateEnd;
    }

    /**
     * Adds the verify code to the id, shop, value, title, window and state fields.
     */
    public Coupons(String couponId, String verifyCode, String shopName,
                   String price, String title, String validDateStart,
                   String validDateEnd, int state) {
        super();
        this.id = couponId;
        this.verifyCode = verifyCode;
        this.shopName = shopName;
        this.feeValue = price;
        this.title = title;
        this.startTime = validDateStart;
        this.endTime = validDateEnd;
        this.state = state;
    }

    /**
     * Same as the previous constructor plus the use date.
     */
    public Coupons(String couponId, String verifyCode, String shopName,
                   String price, String title, String validDateStart,
                   String validDateEnd, int state, String UseDate) {
        super();
        this.id = couponId;
        this.verifyCode = verifyCode;
        this.shopName = shopName;
        this.feeValue = price;
        this.title = title;
        this.startTime = validDateStart;
        this.endTime = validDateEnd;
        this.state = state;
        this.useDate = UseDate;
    }

    /**
     * Stores type, mark and sourceName, which the other constructors leave at their defaults. Its
     * argument order differs: price comes fifth and sponsor sixth.
     */
    public Coupons(String id,
                   String type,
                   String title,
                   String beizhu,
                   String price,
                   String sponsor,
                   String startTime,
                   String endTime) {
        super();
        this.id=id;
        this.type=type;
        this.title=title;
        this.mark=beizhu;
        this.feeValue = price;
        this.sourceName=sponsor;
        this.startTime=startTime;
        this.endTime=endTime;
    }

    /**
     * Sets both name and shopName along with the verify code and state.
     */
    public Coupons(String couponId, String verifyCode, String name, String shopName,
                   String price, String title, String validDateStart, String validDateEnd,
                   int state) {
        super();
        this.id = couponId;
        this.verifyCode = verifyCode;
        this.name = name;
        this.shopName = shopName;
        this.feeValue = price;
        this.title = title;
        this.startTime = validDateStart;
        this.endTime = validDateEnd;
        this.state = state;
    }

    /**
     * Same as the previous constructor plus the use date.
     */
    public Coupons(String couponId, String verifyCode, String name, String shopName,
                   String price, String title, String validDateStart, String validDateEnd,
                   int state, String UseDate) {
        super();
        this.id = couponId;
        this.verifyCode = verifyCode;
        this.name = name;
        this.shopName = shopName;
        this.feeValue = price;
        this.title = title;
        this.startTime = validDateStart;
        this.endTime = validDateEnd;
        this.state = state;
        this.useDate = UseDate;
    }

    /**
     * The coupon id is kept in the id field.
     */
    public String getCouponId() {
        return id;
    }

    public void setCouponId(String id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPrice() {
        return feeValue;
    }

    public void setPrice(String price) {
        this.feeValue = price;
    }

    public String getTitle() {
        return title;
    }

    public String getValidDateStart() {
        return startTime;
    }

    public void setValidDateStart(String validDateStart) {
        this.startTime = validDateStart;
    }

    public String getValidDateEnd() {
        return endTime;
    }

    public void setValidDateEnd(String validDateEnd) {
        this.endTime = validDateEnd;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild Coupons from a Parcel.
     */
    public static final Creator<Coupons> CREATOR = new Creator<Coupons>() {

        @Override
        public Coupons createFromParcel(Parcel source) {
            return new Coupons(source);
        }

        @Override
        public Coupons[] newArray(int size) {
            return new Coupons[size];
        }
    };

    /**
     * Writes thirteen values in a fixed order of strings and ints. name, limitCount, the two
     * flags, lists, shop, product and other extras are not written, so a parceled copy gets their
     * declared defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(shopName);
        dest.writeString(feeValue);
        dest.writeString(title);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(state);
        dest.writeString(useDate);

        dest.writeInt(allCount);
        dest.writeInt(takeCount);

        dest.writeString(verifyCode);
        dest.writeString(userTakeId);
        dest.writeString(canTake);
    }

    /**
     * Field initializers run before this body. Any field not read here keeps its declared default,
     * such as an empty name or an empty phone list.
     */
    private Coupons(Parcel source) {
        this.id = source.readString();
        this.shopName = source.readString();
        this.feeValue = source.readString();
        this.title = source.readString();
        this.startTime = source.readString();
        this.endTime = source.readString();
        this.state = source.readInt();
        this.useDate = source.readString();

        this.allCount = source.readInt();
        this.takeCount = source.readInt();

        this.verifyCode = source.readString();
        this.userTakeId = source.readString();
        this.canTake = source.readString();
    }
}
