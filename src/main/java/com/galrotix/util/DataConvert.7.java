package com.galrotix.util;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.CityInfo;
import com.galrotix.bean.Coupons;
import com.galrotix.bean.HomeMsgInfo;
import com.galrotix.bean.JifenDetail;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShareInfo;
import com.galrotix.bean.ShopFengcaiInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.bean.VersionUpdateInfo;
import com.galrotix.bean.VipInfo;
import com.galrotix.bean.WeixuanInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConvert {
	/**
	 * When true, message parsers that end with no entries fill in ten sample messages.
	 */
	public static boolean bDebug = false;

	/**
	 * Returns an empty list when "result" is empty or the text "null". On a parse error the stack
	 * trace is printed and the entries parsed so far are returned.
	 */
	public static List<VipInfo> getVip(String strJson) {
		List<VipInfo> vipInfoList = new ArrayList<VipInfo>();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			String strArr = getJSONString(jsonObject, "result");
			if (strArr.equals("") || strArr.equals(null)
					|| strArr.equals("null"))
				return vipInfoList;

			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++) {
				VipInfo vipInfo = null;
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				String id = getJSONString(jsonObj, "customerId");
				String userId = getJSONString(jsonObj, "userId");
				String shopId = getJSONString(jsonObj, "shopId");
				String shopName = getJSONString(jsonObj, "shopName");
				String shopAddr = getJSONString(jsonObj, "shopAddr");
				String shopImg = getJSONString(jsonObj, "shopImg");
				String createTime = getJSONString(jsonObj, "createTime");

				vipInfo = new VipInfo(id, userId, shopId, shopName, shopImg,
						shopAddr, createTime);
				vipInfoList.add(vipInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return vipInfoList;
	}

	/**
	 * Same empty and error handling as getVip: an empty list, or a partial list after a parse
	 * error.
	 */
	public static List<ShopFengcaiInfo> getShopFengcai(String strJson) {
		List<ShopFengcaiInfo> sflist = new ArrayList<ShopFengcaiInfo>();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			String strArr = getJSONString(jsonObject, "result");
			if (strArr.equals("") || strArr.equals(null)
					|| strArr.equals("null"))
				return sflist;

			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				String imgUrl = getJSONString(jsonObj, "imgUrl");
				String imgName = getJSONString(jsonObj, "imgName");

				sflist.add(new ShopFengcaiInfo(imgUrl, imgName));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return sflist;
	}

	// 获取微选专题中的商品列表中的商品
	public static List<WeixuanInfo> getWeixuanInfoList(String strJson) {
		List<WeixuanInfo> weixuanInfoList = new ArrayList<WeixuanInfo>();
		WeixuanInfo weixuanInfo = null;
		ProductInfo productInfo = null;
		try {
			// The reply here is a bare array, not an object with a "result" field.
			JSONArray jsonArray = new JSONArray(strJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String resultId = getJSONString(jsonObj, "id");
				String vechooseTitle = getJSONString(jsonObj, "vechooseTitle");
				String vechooseImgUrl = getJSONString(jsonObj, "vechooseImg");
				String shopId = getJSONString(jsonObj, "shopId");
				String shopName = getJSONString(jsonObj, "shopName");
				String startTime = getJSONString(jsonObj, "startTime");
				String endTime = getJSONString(jsonObj, "endTime");
				String dataList = getJSONString(jsonObj, "dataList");
				String couponcountString = getJSONString(jsonObj,
						"collectCount");
				weixuanInfo = new WeixuanInfo(resultId, shopId, shopName,
						couponcountString, vechooseImgUrl);

				// Products are parsed only when dataList is non-empty. Otherwise the topic is
				// added with no products.
				if (!dataList.isEmpty()) {
					JSONArray subjsonArray = new JSONArray(dataList);
					for (int j = 0; j < subjsonArray.length(); j++) {
						JSONObject subJsonObj = subjsonArray.getJSONObject(j);

						String veChooseId = getJSONString(subJsonObj, "veChooseId");
						String operationStyle = getJSONString(subJsonObj,
								"operationStyle");
						String dataImg = getJSONString(subJsonObj, "dataImg");
						String veChooseDataId = getJSONString(subJsonObj,
								"veChooseDataId");
						String dataName = getJSONString(subJsonObj, "dataName");
						String veChooseTypeString = getJSONString(subJsonObj,
								"veChooseType");

						// veChooseType 为 "1" 时不是商品
						boolean isXieJiaType = true;
						// Only "1" means a non-product entry. Any other value, including an empty
						// one, is treated as a product.
						if (veChooseTypeString.equals("1")) {
							isXieJiaType = false;
						}
						// Fields the topic list does not supply are passed as empty strings and
						// false.
						productInfo = new ProductInfo(Common.parseInt(operationStyle),
								isXieJiaType, veChooseDataId, dataName, "",
								"", dataImg, "", "", false, "", "", "", "");
						weixuanInfo.addProduct(productInfo);
					}
				}

				weixuanInfoList.add(weixuanInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return weixuanInfoList;
	}

	// 获取消息列表---系统消息
	public static List<HomeMsgInfo> getMsgFromSsytem(String strJson) {
		int i = 0;
		HomeMsgInfo msgInfo = null;
		List<HomeMsgInfo> msgInfoList = new ArrayList<HomeMsgInfo>();
		try {
			// The reply is a bare array of messages.
			JSONArray jsonArray = new JSONArray(strJson);
			if (null == jsonArray)
				return msgInfoList;

			for (i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				String msgId = getJSONString(jsonObj, "msgId");
				String msgShopId = getJSONString(jsonObj, "msgShopId");
				String msgShopName = getJSONString(jsonObj, "msgShopName");
				String msgShopImgUrl = getJSONString(jsonObj, "msgShopImg");
				String msgTitle = getJSONString(jsonObj, "msgTitle");
				String msgContentType = getJSONString(jsonObj, "msgContentType");
				String msgContent = getJSONString(jsonObj, "msgContent");
				String msgTime = getJSONString(jsonObj, "sendTime");
				String msgSource = getJSONString(jsonObj, "msgSource");

				// Only entries whose source is exactly "SYS" are kept. Entries from other sources
				// are dropped without notice.
				if (msgSource.equals("SYS")) {
					msgInfo = new HomeMsgInfo(msgId, msgShopId, msgTitle,
							msgContent, msgShopName, msgShopImgUrl, msgSource,
							msgTime);
					msgInfoList.add(msgInfo);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// 调试模式下无数据时填充测试消息
			if (bDebug && (msgInfoList.size() == 0)) {
				for (i = 0; i < 10; i++) {
					msgInfo = new HomeMsgInfo(String.valueOf(i),
							String.valueOf(i), "标题" + i, "消息内容" + i, "商家名" + i,
							"", "SYS", "2015-11-01");
					msgInfoList.add(msgInfo);
				}
			}
		}

		return msgInfoList;
	}

	public static List<HomeMsgInfo> getMsgFromShop(String strJson) {
		HomeMsgInfo msgInfo = null;
		List<HomeMsgInfo> msgInfoList = new ArrayList<HomeMsgInfo>();
		try {
			JSONObject jsonObj = new JSONObject(strJson);

			String msgId = getJSONString(jsonObj, "msgId");
			String msgShopId = getJSONString(jsonObj, "msgShopId");
			String msgShopName = getJSONString(jsonObj, "msgShopName");
			String msgShopImgUrl = getJSONString(jsonObj, "msgShopImg");
			String msgTitle = getJSONString(jsonObj, "msgTitle");
			String msgContentType = getJSONString(jsonObj, "msgContentType");
			String msgContent = getJSONString(jsonObj, "msgContent");
			String msgTime = getJSONString(jsonObj, "sendTime");
			String msgSource = "MERCHANT";

			// The source is fixed to MERCHANT, so this branch is always taken once the fields
			// parse. The list then holds exactly one message.
			if (msgSource.equals("MERCHANT")) {
				msgInfo = new HomeMsgInfo(msgId, msgShopId, msgTitle, msgContent,
						msgShopName, msgShopImgUrl, msgSource, msgTime);
				msgInfoList.add(msgInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// 调试模式下无数据时填充测试消息
			if (bDebug && (msgInfoList.size() == 0)) {
				for (int i = 0; i < 10; i++) {
					msgInfo = new HomeMsgInfo(String.valueOf(i),
							String.valueOf(i), "标题" + i, "消息内容" + i, "商家名" + i,
							"", "SYS", "2015-11-01");
					msgInfoList.add(msgInfo);
				}
			}
		}

		return msgInfoList;
	}

	/**
	 * Returns true only when a non-empty gender was found and stored in the shared AppUserInfo. An
	 * empty gender leaves the stored value untouched.
	 */
	public static boolean getGender(String strJson) {
		boolean bRet = false;
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			JSONObject resultJson = jsonObject.getJSONObject("result");
			String gender = getJSONString(resultJson, "gender");
			if (!gender.equals("")) {
				AppUserInfo.getInstance().setGender(gender);
				bRet = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bRet;
	}

	/**
	 * Returns true only when a non-empty birthday was found and stored in the shared AppUserInfo.
	 */
	public static boolean getBirthday(String strJson) {
		boolean bRet = false;
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			JSONObject resultJson = jsonObject.getJSONObject("result");
			String birthday = getJSONString(resultJson, "birthday");
			if (!birthday.equals("")) {
				AppUserInfo.getInstance().setBirthday(birthday);
				bRet = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bRet;
	}

	/**
	 * Returns "" when parsing fails before a name is read.
	 */
	public static String getCityName(String strJson) {
		String cityName = "";
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			JSONObject resultJson = jsonObject.getJSONObject("result");
			cityName = getJSONString(resultJson, "cityName");
			if (!cityName.equals("")) {
				// Every "市" in the name is removed, not only a trailing one.
				cityName = cityName.replace("市", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return cityName;
	}

	/**
	 * Returns null if parsing fails before the Coupons object is built. After that point it
	 * returns a partly filled coupon.
	 */
	public static Coupons getCouponDetail(String strJson) {
		Coupons coupons = null;
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			JSONObject resultJson = jsonObject.getJSONObject("result");
			String couponId = getJSONString(resultJson, "couponId");
			String shopName = getJSONString(resultJson, "shopName");
			String name = getJSONString(resultJson, "couponName");
			String title = getJSONString(resultJson, "couponTitle");
			String price = getJSONString(resultJson, "feeValue");
			String startTime = getJSONString(resultJson, "startTime");
			String endTime = getJSONString(resultJson, "endTime");
			String phone = getJSONString(resultJson, "mobilePhone");
			String address = getJSONString(resultJson, "shopAddr");
			String distance = getJSONString(resultJson, "distance");
			// Strips the "分" unit so only the number remains, e.g. "4.5分" becomes "4.5".
			String score = getJSONString(resultJson, "averScore").replace("分",
					"");
			String shopCount = getJSONString(resultJson, "shopCount");
			String canTake = getJSONString(resultJson, "canTake");

			String status = getJSONString(resultJson, "status");
			String takeId = getJSONString(resultJson, "takeId");
			String verifyCode = getJSONString(resultJson, "verifyCode");
			String verifyTime = getJSONString(resultJson, "verifyTime");

			coupons = new Coupons(couponId, name, shopName, price, title,
					startTime, endTime);
			// A phone number is added only when the reply has a non-empty one.
			if (!phone.equals(""))
				coupons.addPhone(phone);
			coupons.setScore(score);
			coupons.setAddress(address);
			coupons.setDistance(distance);
			coupons.setShopCount(shopCount);

			coupons.setTakeable(canTake);
			// Take id, verify code and state are copied only when canTake is "0". Otherwise the
			// coupon keeps whatever state its constructor gave it.
			if (coupons.getTakeable().equals("0")) {
				// 不可领取时，需要设置优惠券的已领取的一些信息
				// state：0：可用 1：已经使用 2：已经过期
				coupons.setTakeId(takeId);
				coupons.setVerifyCode(verifyCode);
				// Mapping: VALID is 0, USED is 1 and also records the use date, EXPIRE is 2. Any
				// other status leaves the state unchanged here, unlike the -1 fallback in
				// getUntakeCouponDetail and takeCoupon.
				if (status.equalsIgnoreCase("VALID"))
					coupons.setState(0);
				if (status.equalsIgnoreCase("USED")) {
					coupons.setState(1);
					coupons.setUseDate(verifyTime);
				}
				if (status.equalsIgnoreCase("EXPIRE"))
					coupons.setState(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return coupons;
	}

	/**
	 * Same empty and error handling as getVip.
	 */
	public static List<JifenDetail> getJifendetail(String strJson) {
		List<JifenDetail> jifenDetailList = new ArrayList<JifenDetail>();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			String strArr = getJSONString(jsonObject, "result");
			if (strArr.equals("") || strArr.equals(null)
					|| strArr.equals("null"))
				return jifenDetailList;

			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String pointId = getJSONString(jsonObj, "id");
				String time = getJSONString(jsonObj, "pointTime");
				String content = getJSONString(jsonObj, "pointName");
				String count = getJSONString(jsonObj, "pointNum");

				JifenDetail jifenDetail = new JifenDetail(time, content, count);
				// A count without a leading minus gets a "+" prefix. "5" becomes "+5" and "-3"
				// stays "-3". An empty count becomes "+".
				if (jifenDetail.getCount().startsWith("-")) {
					// 不需要处理
					jifenDetail.setCount(count);
				} else
					jifenDetail.setCount("+" + count);

				jifenDetailList.add(jifenDetail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jifenDetailList;
	}

	// 获取全国全部的城市列表
	public static List<CityInfo> getAllCityList(String strJson) {
		List<CityInfo> allCityInfoList = new ArrayList<CityInfo>();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			String strArr = getJSONString(jsonObject, "result");
			if (strArr.equals(""))
				return allCityInfoList;

			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String pid = getJSONString(jsonObj, "id");

				String pname = getJSONString(jsonObj, "name");
				String subString = getJSONString(jsonObj, "cityList");
				// Each province's cities are added before the province itself, so a province
				// always follows its own cities in the list. For example, province P with cities A
				// and B gives A, B, P.
				if ((subString != null) && !subString.equals("[]")) {
					// 先加入省份下的各个城市
					JSONArray subjsonArray = new JSONArray(subString);
					for (int j = 0; j < subjsonArray.length(); j++) {
						JSONObject subjsonObject = subjsonArray.getJSONObject(j);
						String cityId = getJSONString(subjsonObject, "id");
						String cityName = getJSONString(subjsonObject, "name");

						CityInfo cityInfo = new CityInfo(cityId, cityName);
						allCityInfoList.add(cityInfo);
					}
				}

				// 再加入省份本身
				CityInfo cityInfo = new CityInfo(pid, pname);
				allCityInfoList.add(cityInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return allCityInfoList;
	}

	// 获取用户当前可用积分
	public static String getUseableJifen(String strJson) {
		String jifenNum = "";

		try {
			JSONObject jsonObject = new JSONObject(strJson);
			JSONObject strArr = jsonObject.getJSONObject("result");
			if (null != strArr) {
				jifenNum = getJSONString(strArr, "leftPoints");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jifenNum;
	}

	// 获取版本升级信息，版本号去掉前缀 "v"
	public static VersionUpdateInfo getVersionUpdateInfo(String strJson) {
		VersionUpdateInfo versionUpdateInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(strJson);

			String VersionNO = getJSONString(jsonObject, "versionNO");
			// replace removes every "v" in the string, not only the leading one. For example,
			// "v1.2" becomes "1.2".
			if (VersionNO.startsWith("v")) {
				VersionNO = VersionNO.replace("v", "");
			}
			String VersionURL = getJSONString(jsonObject, "versionURL");
			boolean bForce = getJSONBoolean(jsonObject, "isForced");

			versionUpdateInfo = new VersionUpdateInfo(VersionNO, VersionURL,
					bForce);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return versionUpdateInfo;
	}

	// 获取未领用的优惠券的详情
	public static Coupons getUntakeCouponDetail(String strJson) {
		Coupons coupon_info = null;
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			JSONObject strArr = jsonObject.getJSONObject("result");
			if (null != strArr) {
				// 优惠券信息
				String couponId = getJSONString(strArr, "couponId");
				String title = getJSONString(strArr, "couponTitle");
				String beizhu = getJSONString(strArr, "couponMark");
				if (beizhu == null) {
					beizhu = "";
				}

				String type = getJSONString(strArr, "couponType");
				String coupon_type = (type);
				String price = getJSONString(strArr, "feeValue");
				String sponsor = getJSONString(strArr, "sourceName");
				String startTime = getJSONString(strArr, "startTime");
				String endTime = getJSONString(strArr, "endTime");
				String prodCount = getJSONString(strArr, "commodityCount");
				String canTake = getJSONString(strArr, "canTake");
				String status = getJSONString(strArr, "status");

				// 其他商品信息
				String commonPro = getJSONString(strArr, "productData");

				// The coupon is built before the rules and product are read, so an error below
				// still leaves a non-null coupon.
				coupon_info = new Coupons(couponId, coupon_type, title, beizhu,
						price, sponsor, startTime, endTime);
				// 消费规则
				JSONArray useRules = strArr.getJSONArray("useRules");
				if (!useRules.equals("[]")) {
					for (int i = 0; i < useRules.length(); i++) {
						String rule = useRules.getString(i);
						coupon_info.addRule(rule);
					}
				}

				// 其它商品
				ProductInfo pro_info = null;
				// The product is built only when productData is non-empty. Otherwise null is
				// stored as the common product.
				if ((commonPro != null) && !commonPro.equals("")) {
					JSONObject proJsonObject = new JSONObject(commonPro);
					String proId = getJSONString(proJsonObject, "id");
					String proName = getJSONString(proJsonObject, "name");
					String proPrice = getJSONString(proJsonObject, "price");
					if (proPrice == null) {
						proPrice = "";
					}

					String proSaleprice = getJSONString(proJsonObject,
							"salePrice");
					if (proSaleprice == null) {
						proSaleprice = "";
					}
					String proImg = getJSONString(proJsonObject, "imgUrl");
					String operationStyle = getJSONString(proJsonObject,
							"operationStyle");
					String proScore = getJSONString(proJsonObject,
							"commodityScore").replace("分", "");
					String proFavnum = getJSONString(proJsonObject,
							"collectCount");
					String outsideUrl = getJSONString(proJsonObject,
							"outsideUrl");

					boolean isQuan = false;
					boolean isHui = false;

					// Integer.parseInt throws NumberFormatException, not JSONException. A
					// non-numeric count therefore escapes this method's catch and reaches the
					// caller.
					int countQuan = Integer.parseInt(getJSONString(proJsonObject, "couponCount"));
					int countHui = Integer.parseInt(getJSONString(proJsonObject, "promotionsCount"));

					// A positive coupon count marks the product as having coupons, and a positive
					// promotion count marks it as having promotions. Zero leaves both false.
					if (countQuan > 0)
						isQuan = true;
					if (countHui > 0)
						isHui = true;

					if (outsideUrl == null)
						outsideUrl = "";

					pro_info = new ProductInfo(Common.parseInt(operationStyle),
							proId, proName, proImg, proPrice, proSaleprice,
							isHui, isQuan, proFavnum, proScore);

					pro_info.setOutsideUrl(outsideUrl);
				}
				coupon_info.setCommonPro(pro_info);

				coupon_info.setProCount(prodCount);
				coupon_info.setTakeable(canTake);
				// Any status other than VALID, USED or EXPIRE (case-insensitive) maps to -1.
				if (status.equalsIgnoreCase("VALID")) {
					coupon_info.setState(0);
				} else if (status.equalsIgnoreCase("USED")) {
					coupon_info.setState(1);
				} else if (status.equalsIgnoreCase("EXPIRE")) {
					coupon_info.setState(2);
				} else {
					coupon_info.setState(-1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return coupon_info;
	}

	// 领取优惠券
	public static Coupons takeCoupon(String json, Coupons coupon) {
		// Every field is read from the "result" object of the same reply. The passed coupon is
		// updated in place and also returned.
		String couponId = DataConvert.getJsonStr(
				DataConvert.getResultJson(json), "couponId");
		String canTake = DataConvert.getJsonStr(DataConvert.getResultJson(json),
				"canTake");
		String takeId = DataConvert.getJsonStr(DataConvert.getResultJson(json),
				"id");
		String limitCount = DataConvert.getJsonStr(
				DataConvert.getResultJson(json), "limitCount");
		String status = DataConvert.getJsonStr(DataConvert.getResultJson(json),
				"status");

		// There is no try here. A non-numeric limitCount throws NumberFormatException to the
		// caller before any field of the coupon is updated.
		coupon.setLimitCount(Integer.parseInt(limitCount));
		coupon.setTakeId(takeId);
		coupon.setCouponId(couponId);
		coupon.setTakeable(canTake);
		// Same status mapping as getUntakeCouponDetail. An unknown status gives -1.
		if (status.equalsIgnoreCase("VALID")) {
			coupon.setState(0);
		} else if (status.equalsIgnoreCase("USED")) {
			coupon.setState(1);
		} else if (status.equalsIgnoreCase("EXPIRE")) {
			coupon.setState(2);
		} else {
			coupon.setState(-1);
		}

		return coupon;
	}

	// 获取分享信息
	public static ShareInfo getShareInfo(String strJson) {
		ShareInfo shareInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(strJson);

			String shareTitle = getJSONString(jsonObject, "shareTitle");
			String shareContent = getJSONString(jsonObject, "shareContent");
			String shareImgUrl = getJSONString(jsonObject, "shareImgUrl");
			String shareUrl = getJSONString(jsonObject, "shareUrl");

			shareInfo = new ShareInfo(shareTitle, shareContent, shareImgUrl,
					shareUrl, "", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return shareInfo;
	}

	// 获取优惠券适用商店列表（某个商品适用的）
	public static List<ShopInfo> getYHQSuitShopList(String strJson) {
		List<ShopInfo> shopList = new ArrayList<ShopInfo>();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			String strArr = getJSONString(jsonObject, "result");
			if (!strArr.equals("") && !strArr.equals("null")
					&& !strArr.equals(null)) {
				JSONArray jsonArray = new JSONArray(strArr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String shopId = getJSONString(jsonObj, "shopId");
					String shopName = getJSONString(jsonObj, "shopName");
					String shopAddress = getJSONString(jsonObj, "shopAddr");
					String mobilePhone = getJSONString(jsonObj, "mobilePhone");
					String fixedPhone = getJSONString(jsonObj, "fixedPhone");
					String distance = getJSONString(jsonObj, "distance");
					String score = getJSONString(jsonObj, "averScore").replace(
							"分", "");
					String outsideUrl = getJSONString(jsonObj, "outsideUrl");
					if (outsideUrl == null)
						outsideUrl = "";

					ShopInfo shopInfo = new ShopInfo(shopId, shopName,
							shopAddress,
							distance,
							score);
					// The mobile number is added first, so when both are present it comes before
					// the fixed phone.
					if (!mobilePhone.equals(""))
						shopInfo.addPhone(mobilePhone);
					// The fixed phone is added only when it is non-empty and differs from the
					// mobile number, so the same number is not listed twice.
					if ((fixedPhone.length() > 0) && !fixedPhone.equals(mobilePhone))
						shopInfo.addPhone(fixedPhone);

					shopInfo.setOutsideUrl(outsideUrl);
					shopList.add(shopInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return shopList;
	}
}
