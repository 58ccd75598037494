/*
 * Holds the server addresses, app version, channel and device id in static fields and turns a
 * parameter map plus a path into a request URL. initInterface must fill these fields first; until
 * then every getter and URL uses empty strings. Callers gather parameters with addParams or
 * addAccessToken, which skip empty values, then pass the map to a generateUrl overload, and every
 * overload ends in buildUrl. The IMSI, network type and current interface info are only stored
 * here, for other code to read back and compare.
 */
package com.galrotix.util;

import com.galrotix.bean.AppUserInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * 服务器接口公共部分：接口地址、公共参数及请求URL的生成。
 * Data2Server、DataFromServer 继承此类。
 *
 * 请求URL: host + ["/" + version] + uri + "?" + 参数，参数按名称排序、UTF-8 URL编码，
 * 末尾附加公共参数 deviceId、appVersion、channel。
 */
public class Common4Server {

    // 分享类型 / 关注类型
    public static final String COMMODITY = "COMMODITY";
    public static final String COUPON = "COUPON";
    public static final String GODWARE = "GODWARE";
    public static final String BEMERCHANT = "BEMERCHANT";
    public static final String VCLOUD = "VCLOUD";
    public static final String ADVERT = "ADVERT";
    public static final String ACTIVITY = "ACTIVITY";

    /**
     * 接口参数，名称即发送给服务器的参数名
     */
    public static enum INDEX {
        accessToken, access_token, addressId, alipay_trade_app_pay_response, analyseId, analysisId,
        answerList, appointId, appointmentMobile, appointmentTime, birthday, brandId, categoryId,
        city, cityId, clickCategory, clickId, codeType, collectionCategory, collectionId,
        commentContent, commentId, commentType, commodityId, content, contentType,
        coordinateListJson, couponId, couponType, critiqueContent, customerId, date, departmentId,
        diaryContent, diaryId, doctorId, doctorImId, echoContent, expressCom, expressId,
        expressNum, familyname, flag, gender, id, identifyCode, ids, imId, itemId, jsonStr,
        keyWord, kind, locationX, locationY, mediaType, mobile, msgFlag, msgId, name, needSignFlag,
        newMobile, newUserPwd, newpayPaw, nickName, number, oldMobile, oldPwd, oldpayPaw, openid,
        opinion, orderId, orderIds, orderStatus, otherId, otherType, pageIndex, pageSize, password,
        payOrderNo, payPwd, payWay, phone, phoneNO, phoneVersion, photoType, platform, post,
        prodId, prodNum, providerId, province, pwd, qrcode, recommendMobile, region, remark,
        reserveId, reserveType, schedualId, score, selected, selfAddress, serviceId, serviceName,
        sex, shareContent, shareDataId, shareId, shareImgUrl, shareTitle, shareType, shareUrl,
        shopId, shopType, sign, sign_type, status, tag, tagId, takeId, target, token, totalPrice,
        type, userId, userName, veMessageId, verifyCode, verifyId, water, weiquanKind
    }

    /**
     * These fields are static and shared by every caller in the process. The setters store a null
     * argument as "", so concatenation and encoding never see null.
     */
    private static String strHost = "";
    private static String strIMHost = "";
    private static String strAppVersion = "";
    private static String strChannel = "";
    private static String strDeviceId = "";

    private static String strImsi = "";
    private static String strNetType = "";

    // 当前接口信息（固定部分 + IMSI + 网络类型 + 机型），与保存的比较来决定是否重新注册设备
    private static String strCurrentInterfaceInfo = "";

    public static void initInterface(String host, String IMHost, String appVersion, String channel, String deviceId) {
        strHost = host == null ? "" : host;
        strIMHost = IMHost == null ? "" : IMHost;
        strAppVersion = appVersion == null ? "" : appVersion;
        strChannel = channel == null ? "" : channel;
        strDeviceId = deviceId == null ? "" : deviceId;
    }

    public static String getHost() {
        return strHost;
    }

    public static String getStrIMHost() {
        return strIMHost;
    }

    public static String getAppVersion() {
        return strAppVersion;
    }

    public static String getChannel() {
        return strChannel;
    }

    public static String getDeviceId() {
        return strDeviceId;
    }

    public static void setIMSI_netType(String imsi, String netType) {
        strImsi = imsi == null ? "" : imsi;
        strNetType = netType == null ? "" : netType;
    }

    public static String getImsi() {
        return strImsi;
    }

    public static String getNetType() {
        return strNetType;
    }

    /**
     * 接口信息中不随SIM卡变化的部分：地址、版本、渠道、设备号
     */
    public static String getInterfaceFixString() {
        // The parts are joined with no separator, so only whole-string equality is meaningful:
        // host "a" with IM host "bc" gives the same text as host "ab" with IM host "c".
        return strHost + strIMHost + strAppVersion + strChannel + strDeviceId;
    }

    public static String getStrCurrentInterfaceInfo() {
        return strCurrentInterfaceInfo;
    }

    public static void setStrCurrentInterfaceInfo(String info) {
        strCurrentInterfaceInfo = info == null ? "" : info;
    }

    public static String getParmsIndexName(INDEX index) {
        return index.name();
    }

    /**
     * 加入登录令牌，未登录时不加
     */
    public static void addAccessToken(Map<String, String> params) {
        // The token is read from AppUserInfo at call time. An empty or null token leaves the map
        // unchanged.
        addParams(params, getParmsIndexName(INDEX.accessToken), AppUserInfo.getInstance().getAccessToken());
    }

    /**
     * 值为空时不加入该参数
     */
    public static void addParams(Map<String, String> params, String strName, String strValue) {
        // An empty value is dropped just like null. A value under a name already in the map
        // replaces the old one.
        if (strValue != null && !strValue.isEmpty())
            params.put(strName, strValue);
    }

    public static String generateUrl(Map<String, String> params, String uri) {
        // An empty version means no "/version" segment is inserted.
        return generateUrl(params, uri, "");
    }

    public static String generateUrl(Map<String, String> params, String uri, String version) {
        return buildUrl(strHost, params, uri, version);
    }

    /**
     * strHostName 为 "IM_Host" 时使用IM服务器地址，否则使用默认地址
     */
    public static String generateUrl(String strHostName, Map<String, String> params, String uri) {
        // Any other name, including null, selects the main host. "IM_Host".equals(null) returns
        // false instead of throwing.
        String host = "IM_Host".equals(strHostName) ? strIMHost : strHost;
        return buildUrl(host, params, uri, "");
    }

    private static String buildUrl(String host, Map<String, String> params, String uri, String version) {
        StringBuilder sb = new StringBuilder(host);
        if (version != null && !version.isEmpty())
            sb.append("/").append(version);
        sb.append(uri);
        sb.append("?");
        // Copying into a TreeMap orders the parameters by name whatever map type the caller used.
        // A null key in params makes this copy throw.
        Map<String, String> all = new TreeMap<String, String>();
        if (params != null)
            all.putAll(params);
        for (Map.Entry<String, String> entry : all.entrySet()) {
            appendParam(sb, entry.getKey(), entry.getValue());
        }
        // The three common parameters follow the sorted ones and are not sorted with them. They
        // are appended even when empty.
        appendParam(sb, "deviceId", strDeviceId);
        appendParam(sb, "appVersion", strAppVersion);
        appendParam(sb, "channel", strChannel);
        // At least the three common parameters were appended, each ending in "&", so there is
        // always exactly one trailing "&" to cut.
        sb.setLength(sb.length() - 1); // 去掉最后的 &
        return sb.toString();
    }

    private static void appendParam(StringBuilder sb, String strName, String strValue) {
        sb.append(WebUtil.UrlEncoder(strName)).append("=").append(WebUtil.UrlEncoder(strValue)).append("&");
    }
}
