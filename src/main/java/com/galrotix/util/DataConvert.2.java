package com.galrotix.util;
import com.galrotix.bean.ADInfo;
import com.galrotix.bean.AddressInfo;
import com.galrotix.bean.Coupons;
import com.galrotix.bean.PointDetailInfo;
import com.galrotix.bean.TopicInfo;
import com.galrotix.me.reward.PointInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn server JSON into beans. Parse failures are caught and printed, never
 * thrown, so callers get an empty or partial list, or false, instead of an exception.
 */
public class DataConvert {
    /**
     * When true, list parsers that end up with no items fill in fixed sample entries, so screens
     * can be laid out without a server. Being static, it applies to every caller at once.
     */
    public static boolean bDebug = false;
/*---------------------解析json数据---------------------*/

    public static List<TopicInfo> getTopicInfoList(String strJson, boolean bHasGZ) {
        List<TopicInfo> infoList = new ArrayList<TopicInfo>();
        try {
            JSONObject mainj = new JSONObject(strJson);
            String strArr = getJSONString(mainj, "userDiarys");
            if (strArr.equals(""))
                return infoList;
            JSONArray infoArray = new JSONArray(strArr);
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject jsonObject = infoArray.getJSONObject(i);
                String strId = getJSONString(jsonObject, "diaryId");
                String strShopId = getJSONString(jsonObject, "userId");
                String strShopName = getJSONString(jsonObject, "userName");
                String strShopZheZhao = getJSONString(jsonObject, "userImgURL");
                String strShopbaifangNum = getJSONString(jsonObject, "content");
                String strShopyuding = getJSONString(jsonObject, "diaryTime");
                String strShopguanzhuNum = getJSONString(jsonObject, "pariseCount");
                String strShopzanNum = getJSONString(jsonObject, "commentCount");
                String strShopyueduNum = getJSONString(jsonObject, "collectCount");
                String strShopjubao = getJSONString(jsonObject, "reportFlag");
                String strShopisZan = getJSONString(jsonObject, "praiseFlag");
                String strShopisGuanZhu = getJSONString(jsonObject, "diaryImgs");
                String strShopTag = getJSONString(jsonObject, "tag");
                String strShopAddr = getJSONString(jsonObject, "shopAddr");
                String strShopJin = getJSONString(jsonObject, "majorFlag");
                // When bHasGZ is true, every diary in the list is treated as collected and
                // "collectFlag" is not read at all.
                String strShopgaunZhuFlag = "1";
                if (!bHasGZ) {
                    strShopgaunZhuFlag = getJSONString(jsonObject, "collectFlag");
                }
                boolean bJin = false;
                // Only an exact "1" marks the entry; any other value, including an absent key,
                // leaves it false.
                if (strShopJin.equals("1"))
                    bJin = true;
                TopicInfo shopInfo = new TopicInfo(strId, strShopId, strShopName, strShopZheZhao,
                        strShopbaifangNum, strShopyuding,
                        strShopyueduNum, strShopguanzhuNum,
                        strShopzanNum, bJin, strShopAddr, strShopTag);
                // Only an exact "0" clears a flag. An empty string, meaning the key is absent, or
                // any other value sets it to true. The same rule holds for the report and praise
                // flags below.
                if (strShopgaunZhuFlag.equals("0"))
                    shopInfo.isGuanZhu = false;
                else
                    shopInfo.isGuanZhu = true;

                if (strShopjubao.equals("0"))
                    shopInfo.isJubao = false;
                else
                    shopInfo.isJubao = true;

                if (strShopisZan.equals("0"))
                    shopInfo.isZan = false;
                else
                    shopInfo.isZan = true;

                // "diaryImgs" is stored as a JSON array string of objects carrying "imgURL".
                // Images are appended in array order; an empty string skips parsing.
                if (!strShopisGuanZhu.equals("")) {
                    JSONArray image_array = new JSONArray(strShopisGuanZhu);
                    if (image_array != null) {
                        for (int j = 0; j < image_array.length(); j++) {
                            JSONObject img_object = image_array.getJSONObject(j);
                            String strImg_url = getJSONString(img_object, "imgURL");
                            shopInfo.addImage(strImg_url);
                        }
                    }

                }
                infoList.add(shopInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so sample entries are added both when the array was empty and
            // when parsing failed before the first item was added. A failure after some items were
            // added keeps those items and adds no sample entries.
            if (infoList.size() == 0) {
                if (bDebug) {
                    for (int i = 0; i < 13; i++) {
                        TopicInfo info = new TopicInfo("1", "1", "模拟数据1", "",
                                "模拟数据1", "2天前", "1", "2", "3", true, "此时显示发表日记时的地址", "美白,淡斑");
                        info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
                        info.addImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
                        info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
                        for (int j = 0; j < 5; j++) {
                            info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
                            info.addZanImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
                            info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
                        }
                        infoList.add(info);
                    }
                }
            }
        }
        return infoList;
    }

    /**
     * Fills counts, comments and praise images into an existing TopicInfo. Returns false if either
     * count is missing, and in that case info is left untouched.
     */
    public static boolean getTopicAddInfo(TopicInfo info, String strJson) {
        boolean bRet = false;
        try {
            JSONObject mainj = new JSONObject(strJson);
            String strComments = getJSONString(mainj, "commentCount");
            if (strComments.equals(""))
                return false;
            String strPraiseCount = getJSONString(mainj, "praiseCount");
            if (strPraiseCount.equals(""))
                return false;


            // Both counts are assigned only after both have passed the empty check, so info never
            // ends up with just one of them updated.
            info.strNumComment = strComments;
            info.strNumZan = strPraiseCount;

            String strCommentList = getJSONString(mainj, "comments");
            if (!strCommentList.equals("")) {
                JSONArray commentList = new JSONArray(strCommentList);
                for (int i = 0; i < commentList.length(); i++) {
                    JSONObject jsonObject = commentList.getJSONObject(i);
                    String strCommentMen = getJSONString(jsonObject, "commentMen");
                    String strCommentImgUrl = getJSONString(jsonObject, "commentImgURL");
                    String strCommentContent = getJSONString(jsonObject, "content");
                    String strCommentataTime = getJSONString(jsonObject, "commentTime");
                    // Comments and praise images are appended, not replaced. Calling this twice on
                    // the same info duplicates entries.
                    info.addComment(false, strCommentMen, strCommentImgUrl, strCommentContent, strCommentataTime);
                }
            }

            String strZanList = getJSONString(mainj, "praiseImgs");
            if (!strZanList.equals("")) {
                JSONArray zanList = new JSONArray(strZanList);
                for (int i = 0; i < zanList.length(); i++) {
                    JSONObject jsonObject = zanList.getJSONObject(i);
                    String strZanImgUrl = getJSONString(jsonObject, "imgURL");
                    info.addZanImage(strZanImgUrl);
                }
            }

            // If a nested array fails to parse, false is returned even though the counts and some
            // entries may already have been written to info.
            bRet = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Returns true when "userDiary" is absent, even though info is not changed. Callers cannot
     * tell that case from a full load by the return value alone.
     */
    public static boolean getTopicInfo(TopicInfo info, String strJson) {
        boolean bRet = false;
        try {
            JSONObject mainj = new JSONObject(strJson);
            String strUserDiary = getJSONString(mainj, "userDiary");
            if (strUserDiary.equals(""))
                return true;
            JSONObject userDiaryJson = new JSONObject(strUserDiary);
            String strId = getJSONString(userDiaryJson, "diaryId");
            String strShopId = getJSONString(userDiaryJson, "userId");
            String strShopName = getJSONString(userDiaryJson, "userName");
            String strShopZheZhao = getJSONString(userDiaryJson, "userImgURL");
            String strShopbaifangNum = getJSONString(userDiaryJson, "content");
            String strShopyuding = getJSONString(userDiaryJson, "diaryTime");
            // Unlike the list parser, this reads "praiseCount". The list form reads "pariseCount"
            // and would see an empty string for "praiseCount".
            String strShopguanzhuNum = getJSONString(userDiaryJson, "praiseCount");
            String strShopzanNum = getJSONString(userDiaryJson, "commentCount");
            String strShopyueduNum = getJSONString(userDiaryJson, "collectCount");
            String strShopgaunZhuFlag = getJSONString(userDiaryJson, "collectFlag");
            String strShopjubao = getJSONString(userDiaryJson, "reportFlag");
            String strShopisZan = getJSONString(userDiaryJson, "praiseFlag");
            String strShopTag = getJSONString(userDiaryJson, "tag");
            String strShopAddr = getJSONString(userDiaryJson, "shopAddr");
            String strShopJin = getJSONString(userDiaryJson, "majorFlag");
            String strShopisGuanZhu = getJSONString(userDiaryJson, "diaryImgs");
            boolean bJin = false;
            if (strShopJin.equals("1"))
                bJin = true;
            // setTopicInfo receives the collect count before the praise count, the same argument
            // order as the TopicInfo constructor in getTopicInfoList.
            info.setTopicInfo(strId, strShopId, strShopName, strShopZheZhao,
                    strShopbaifangNum, strShopyuding,
                    strShopyueduNum, strShopguanzhuNum,
                    strShopzanNum, bJin, strShopAddr, strShopTag);
            info.diaryDate = strShopyuding;
            {

                if (strShopgaunZhuFlag.equals("0"))
                    info.isGuanZhu = false;
                else
                    info.isGuanZhu = true;

                if (strShopjubao.equals("0"))
                    info.isJubao = false;
                else
                    info.isJubao = true;

                if (strShopisZan.equals("0"))
                    info.isZan = false;
                else
                    info.isZan = true;

                if (!strShopisGuanZhu.equals("")) {
                    JSONArray image_array = new JSONArray(strShopisGuanZhu);
                    if (image_array != null) {
                        for (int j = 0; j < image_array.length(); j++) {
                            JSONObject img_object = image_array.getJSONObject(j);
                            String strImg_url = getJSONString(img_object, "imgURL");
                            info.addImage(strImg_url);
                        }
                    }
                }
                // The praise and comment counts are assigned again here from the same values
                // passed to setTopicInfo, so these fields hold the "praiseCount" and
                // "commentCount" of the diary.
                info.strNumZan = strShopguanzhuNum;
                info.strNumComment = strShopzanNum;

                String strCommentList = getJSONString(userDiaryJson, "comments");
                if (!strCommentList.equals("")) {
                    JSONArray commentList = new JSONArray(strCommentList);
                    for (int i = 0; i < commentList.length(); i++) {
                        JSONObject jsonObject = commentList.getJSONObject(i);
                        String strCommentMen = getJSONString(jsonObject, "commentMen");
                        String strCommentImgUrl = getJSONString(jsonObject, "commentImgURL");
                        String strCommentContent = getJSONString(jsonObject, "content");
                        String strCommentataTime = getJSONString(jsonObject, "commentTime");
                        info.addComment(false, strCommentMen, strCommentImgUrl, strCommentContent, strCommentataTime);
                    }
                }

                String strZanList = getJSONString(userDiaryJson, "praiseImgs");
                if (!strZanList.equals("")) {
                    JSONArray zanList = new JSONArray(strZanList);
                    for (int i = 0; i < zanList.length(); i++) {
                        JSONObject jsonObject = zanList.getJSONObject(i);
                        String strZanImgUrl = getJSONString(jsonObject, "imgURL");
                        info.addZanImage(strZanImgUrl);
                    }
                }
            }

            bRet = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Expects the input to be a bare JSON array, not an object that wraps one.
     */
    public static List<ADInfo> getTuijianInfoList(String strJson) {
        List<ADInfo> infoList = new ArrayList<ADInfo>();
        try {
            JSONArray infoArray = new JSONArray(strJson);
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject jsonObject = infoArray.getJSONObject(i);
                String strAuId = getJSONString(jsonObject, "id");
                String strAuName = getJSONString(jsonObject, "title");

                String strAuUrlImg = getJSONString(jsonObject, "imgUrl");
                String strAuUrl = getJSONString(jsonObject, "url");
                String strShowTimes = getJSONString(jsonObject, "advertTime");
                ADInfo auInfo = new ADInfo(strAuId, strAuName, strAuUrlImg, strAuUrl, "");
                // Common.parseInt decides what a missing or non-numeric "advertTime" becomes.
                auInfo.setShowTimes(Common.parseInt(strShowTimes));
                infoList.add(auInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (infoList.size() == 0) {
                if (bDebug) {
                    for (int i = 0; i < 9; i++) {
                        ADInfo info = new ADInfo(String.valueOf(i), String.valueOf(i)
                                + "\u6d4b\u8bd5\u6570\u636e\uff1a\u83c1\u82f1\u516c\u5bd3\u5e97\u9762\u819c\u5168\u573a\u5bf9\u6298\uff01",
                                "", "", "");
                        infoList.add(info);
                    }
                }
            }
        }
        return infoList;

    }

    public static List<Coupons> getTuijianYHQList(String strJson) {
        List<Coupons> infoList = new ArrayList<Coupons>();
        try {
            // Unlike the other parsers, this first unwraps the response with getResultJson and
            // then reads "list" from the result.
            String resultInfo = getResultJson(strJson);
            JSONObject mainj = new JSONObject(resultInfo);
            String strArr = getJSONString(mainj, "list");
            if (strArr.equals(""))
                return infoList;
            JSONArray couponArray = new JSONArray(strArr);
            for (int i = 0; i < couponArray.length(); i++) {

                JSONObject jsonObject = couponArray.getJSONObject(i);
                String strCouponId = getJSONString(jsonObject, "id");
                // The type is parsed to an int and turned back into a string, so a value such as
                // "01" is passed on as "1", depending on Common.parseInt.
                int coupon_type = Common.parseInt(getJSONString(jsonObject, "type"));
                String strCouponTitle = getJSONString(jsonObject, "title");
                String strBeiZhu = getJSONString(jsonObject, "mark");
                String strCouponSponsor = getJSONString(jsonObject, "sourceName");
                String strCouponReward = getJSONString(jsonObject, "feeValue");
                String strCouponTimerStart = getJSONString(jsonObject, "startTime");
                String strCouponTimerEnd = getJSONString(jsonObject, "endTime");

                String strTakeCount = getJSONString(jsonObject, "takeCount");
                String strAllCount = getJSONString(jsonObject, "allCount");
                String strLimitCount = getJSONString(jsonObject, "limitCount");
                String strIsRecommended = getJSONString(jsonObject, "isRecommended");
                String strCanTake = getJSONString(jsonObject, "canTake");
                // Coupons from this parser get no state and no take id; the counts and the canTake
                // flag go in through setExtData.
                Coupons couponsInfo = new Coupons(strCouponId, String.valueOf(coupon_type), strCouponTitle,
                        strBeiZhu, strCouponReward, strCouponSponsor,
                        strCouponTimerStart, strCouponTimerEnd);
                couponsInfo.setExtData(Common.parseInt(strAllCount), Common.parseInt(strTakeCount), Common.parseInt(strLimitCount),
                        strCanTake);
                infoList.add(couponsInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (infoList.size() == 0) {
                if (bDebug) {
                    for (int i = 0; i < 9; i++) {
                        Coupons couponsInfo = new Coupons(String.valueOf(i), "商家名称" + i, "20" + i, "满10" + i, "2015/10/02", "2015/10/03", 0);
                        infoList.add(couponsInfo);
                    }
                }
            }
        }
        return infoList;

    }

    public static List<Coupons> getMyCoupons(String strJson) {
        List<Coupons> list = new ArrayList<Coupons>();
        try {
            JSONObject mainj = new JSONObject(strJson);
            // Here "result" must itself be a JSON array string. Compare getTuijianYHQList, where
            // the result is an object holding "list".
            String strArr = getJSONString(mainj, "result");
            if (strArr.equals(""))
                return list;
            JSONArray json_array = new JSONArray(strArr);
            for (int i = 0; i < json_array.length(); i++) {
                JSONObject json_obj = json_array.getJSONObject(i);
                String couponID = getJSONString(json_obj, "couponId");
                String takeId = getJSONString(json_obj, "takeId");
                String couponTitle = getJSONString(json_obj, "couponTitle");
                String couponMark = getJSONString(json_obj, "couponMark");
                int coupon_type = Common.parseInt(getJSONString(json_obj, "couponType"));
                String price = getJSONString(json_obj, "feeValue");
                String strStart = getJSONString(json_obj, "startTime");
                String strEnd = getJSONString(json_obj, "endTime");
                String strStatus = getJSONString(json_obj, "status");
                String strVerifyCode = getJSONString(json_obj, "verifyCode");
                String strVerifyTime = getJSONString(json_obj, "verifyTime");
                String shopName = getJSONString(json_obj, "sourceName");
                String strTakeId=getJSONString(json_obj, "takeId");

                // Status names are compared ignoring case. VALID maps to 0, USED to 1, EXPIRE to
                // 2, INVALID to 3 and VALID_CANNOT_USE to 4. An unknown or missing status also
                // gives 0, the same as VALID.
                int nState = 0;
                if (strStatus.equalsIgnoreCase("VALID"))
                    nState = 0;
                else if (strStatus.equalsIgnoreCase("USED"))
                    nState = 1;
                else if (strStatus.equalsIgnoreCase("EXPIRE"))
                    nState = 2;
                else if (strStatus.equalsIgnoreCase("INVALID"))
                    nState = 3;
                else if (strStatus.equalsIgnoreCase("VALID_CANNOT_USE"))
                    nState = 4;
                Coupons couponsInfo = new Coupons(couponID, String.valueOf(coupon_type), couponTitle,
                        couponMark, price, shopName,
                        strStart, strEnd);
                couponsInfo.setTakeId(takeId);
                couponsInfo.setState(nState);
                // The same "takeId" value is read twice, so this second call sets exactly what
                // line 370 already set.
                couponsInfo.setTakeId(strTakeId);
                list.add(couponsInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * bIsUsed chooses between the used and available detail arrays. Each month entry becomes one
     * PointDetailInfo holding its own list of point items.
     */
    public static List<PointDetailInfo> getPointDetailInfoList(String strJson, boolean bIsUsed) {
        List<PointDetailInfo> infoList = new ArrayList<PointDetailInfo>();
        try {
            JSONObject mainj = new JSONObject(strJson);
            String tag = "MyAvailPointDetails";
            if (bIsUsed)
                tag = "MyUsedPointDetails";
            String strArr = getJSONString(mainj, tag);
            if (strArr.equals(""))
                return infoList;
            JSONArray pointArray = new JSONArray(strArr);
            for (int i = 0; i < pointArray.length(); i++) {
                JSONObject jsonObject = pointArray.getJSONObject(i);
                String strTime = getJSONString(jsonObject, "pointMonth");
                String strpointDetail = getJSONString(jsonObject, "pointDetail");

                // "pointDetail" is parsed without an empty check. A month that lacks it makes the
                // JSONArray constructor throw, which stops the loop, and only the months parsed so
                // far are returned.
                JSONArray pointDetailArray = new JSONArray(strpointDetail);
                ArrayList<PointInfo> l = new ArrayList<PointInfo>();
                for (int j = 0; j < pointDetailArray.length(); j++) {
                    JSONObject jsonObjectSub = pointDetailArray.getJSONObject(j);
                    String strPointName = getJSONString(jsonObjectSub, "pointName");
                    String strPointNum = getJSONString(jsonObjectSub, "pointNum");
                    // Each item gets an empty first field; only the name and the amount come from
                    // the JSON.
                    l.add(new PointInfo("", strPointName, strPointNum));
                }
                infoList.add(new PointDetailInfo(strTime, l));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoList;
    }

    /**
     * The values are written to static fields shared by every PointDetailInfo user. Missing keys
     * store empty strings, and the method still returns true.
     */
    public static boolean getPointInfo(String strJson) {
        boolean bRet = false;
        try {
            JSONObject mainj = new JSONObject(strJson);
            PointDetailInfo.sumPoints = getJSONString(mainj, "availPoints");
            // "usedPoints" is stored in the field named lastedMonthPoints.
            PointDetailInfo.lastedMonthPoints = getJSONString(mainj, "usedPoints");

            bRet = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bRet;
    }

    public static List<AddressInfo> getAddressList(String strJson){
        List<AddressInfo> list = new ArrayList<AddressInfo>();

        try {
            // Expects a bare JSON array. A failure partway through returns the addresses read up
            // to that point.
            JSONArray arr = new JSONArray(strJson);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json_obj = arr.getJSONObject(i);

                String id = getJSONString(json_obj, "id");
                String name = getJSONString(json_obj, "name");
                String phone = getJSONString(json_obj, "phone");
                String provinceId = getJSONString(json_obj, "province");
                String province = getJSONString(json_obj, "provinceName");
                String cityId = getJSONString(json_obj, "city");
                String city = getJSONString(json_obj, "cityName");
                String regionId = getJSONString(json_obj, "region");
                String region = getJSONString(json_obj, "regionName");
                String addr = getJSONString(json_obj, "selfAddress");
                String post = getJSONString(json_obj, "post");
                // Only "flag" equal to "1" marks the default address. Nothing here stops more than
                // one address from being marked as the default.
                String strDefault=getJSONString(json_obj,"flag");
                boolean bDefault=false;
                if (strDefault.equals("1"))
                    bDefault=true;
                // Ids and display names travel as separate fields. The constructor takes post
                // right after phone, which is not the order the keys are read in.
                AddressInfo info = new AddressInfo(id, name, phone, post, provinceId,province,cityId, city,regionId, region, addr,bDefault);
                list.add(info);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return list;
    }




}
