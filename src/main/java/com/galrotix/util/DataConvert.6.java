package com.galrotix.util;

import com.galrotix.bean.ChatMessage;
import com.galrotix.bean.ErrorRetInfo;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.bean.WeiXunInfo;
import com.galrotix.bean.WeixunComment;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Turns JSON responses into lists and info objects for news, comments,
 * shops, products and chat messages.
 */
public class DataConvert {

	public static boolean bDebug = false;

	/**
	 * Parses a news list from the array under strKey. A malformed response returns whatever items
	 * were parsed before the error.
	 */
	public static List<WeiXunInfo> getZiXunInfoList(final String strJson, final String strKey) {
		List<WeiXunInfo> infoList = new ArrayList<WeiXunInfo>();
		try {
			try {
				// An empty key falls back to "result". A null key would throw from isEmpty, which
				// is not caught here.
				String s = strKey.isEmpty() ? "result" : strKey;
				JSONObject obj = new JSONObject(strJson);
				String strArr = getJSONString(obj, s);
				if (strArr.equals("")) {
					return infoList;
				}
				WeiXunInfo info;
				JSONArray jsonArray = new JSONArray(strArr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String infoId = getJSONString(jsonObject, "id");
					String title = getJSONString(jsonObject, "title");
					String imgUrl = getJSONString(jsonObject, "imgUrl");
					getJSONString(jsonObject, "kind");
					String summary = getJSONString(jsonObject, "summary");
					String remark = getJSONString(jsonObject, "remark");
					String createTime = getJSONString(jsonObject, "updateTime"); //createTime->updateTime
					String viewCount = getJSONString(jsonObject, "viewCount");
					String isTop = getJSONString(jsonObject, "isTop");
					getJSONString(jsonObject, "wapUrl");
					boolean bTop = false;
					if (isTop.equals("1")) {
						bTop = true;
						// A pinned item shows imgTopUrl in place of imgUrl, even when imgTopUrl
						// comes back empty.
						imgUrl = getJSONString(jsonObject, "imgTopUrl");
					}
					info = new WeiXunInfo(infoId, imgUrl, title, summary, createTime, viewCount,
							false, remark);
					info.setBeTop(bTop);
					// Pinned items go to the front of the list as they are met, so several pinned
					// items end up in reverse order of the response, ahead of all unpinned items
					// in response order.
					if (bTop) {
						infoList.add(0, info);
					} else {
						infoList.add(info);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
			// When bDebug is on and nothing was parsed, whether from an empty result or a parse
			// failure, 13 placeholder items are returned instead of an empty list. The finally
			// block runs even after the early return at 34, and it fills the same list object that
			// return hands back.
			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < 13; i++) {
					WeiXunInfo info;
					info = new WeiXunInfo(String.valueOf(i), "http://img5.imgtn.bdimg" +
							".com/it/u=1814311032,2521470663&fm=21&gp=0.jpg", "模拟数据" + 1,
							"资讯概要", "2天前", "1", false, "美白,祛斑");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

	/**
	 * Returns false both when success is false and when the text is not a JSON object.
	 */
	public static boolean getSucessFlag(final String strJson) {
		boolean bValue = false;
		try {
			try {
				JSONObject obj = new JSONObject(strJson);
				bValue = getJSONBoolean(obj, "success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
		}
		return bValue;
	}

	/**
	 * 返回有新消息的店铺ID列表
	 */
	public static ArrayList<String> getShopFeedbackMsgFlag(final String strJson) {
		ArrayList<String> infoList = new ArrayList<String>();
		try {
			try {
				JSONObject obj = new JSONObject(strJson);
				String strArr = getJSONString(obj, "shopList");
				if (strArr.equals("")) {
					return infoList;
				}
				JSONArray jsonArray = new JSONArray(strArr);
				JSONObject jsonObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					String shopId = getJSONString(jsonObject, "shopId");
					String newCount = getJSONString(jsonObject, "newCount");
					// A shop is listed only when newCount parses to a value above zero; any other
					// value skips the shop.
					if (Common.parseInt(newCount) > 0) {
						infoList.add(shopId);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
			// The same debug fallback applies here: ten shop ids "0" to "9" when no shop had new
			// messages.
			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < 10; i++) {
					infoList.add(String.valueOf(i));
				}
			}
		}
		return infoList;
	}

	/**
	 * Reads one top-level value as a string and returns "" when the text cannot be parsed as a
	 * JSON object, so calls can be chained, as getErrorDesc does.
	 */
	public static String getJsonStr(final String strJson, final String strKey) {
		String str = "";
		try {
			try {
				JSONObject obj = new JSONObject(strJson);
				str = getJSONString(obj, strKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
		}
		return str;
	}

	public static boolean isShopFeedbackMsgMore(final String strJson) {
		boolean bRet = false;
		try {
			try {
				JSONObject obj = new JSONObject(strJson);
				String currentPage = getJSONString(obj, "currentPage");
				String totalPages = getJSONString(obj, "totalPages");
				// More pages exist only while totalPages is strictly greater than currentPage; for
				// currentPage 3 and totalPages 3 the result is false.
				if (Common.parseInt(totalPages) > Common.parseInt(currentPage)) {
					bRet = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
		}
		return bRet;
	}

	public static List<ChatMessage> getShopFeedbackMsgList(final String strJson) {
		List<ChatMessage> infoList = new ArrayList<ChatMessage>();
		try {
			try {
				// This response is a bare JSON array of messages.
				JSONArray jsonArray = new JSONArray(strJson);
				JSONObject jsonObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					String consultId = getJSONString(jsonObject, "id");
					String userId = getJSONString(jsonObject, "userId");
					String shopId = getJSONString(jsonObject, "msgShopId");
					String content = getJSONString(jsonObject, "content");
					String contentType = getJSONString(jsonObject, "msgContentType");
					String createTime = getJSONString(jsonObject, "sendTime");
					boolean _bTextMessage = true;
					// Only the exact content type "IMG" marks an image message; any other value,
					// including an empty one, is treated as text.
					if (contentType.equals("IMG")) {
						_bTextMessage = false;
					}
					// Every parsed message is marked as incoming, whoever sent it.
					boolean isComing = true;
					ChatMessage msg = new ChatMessage(consultId, content, isComing, userId, shopId,
							false, createTime, _bTextMessage);
					// Each message is inserted at index 0, so the returned list is the reverse of
					// the response array; for a response [a, b, c] the list is [c, b, a].
					infoList.add(0, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
		}
		return infoList;
	}


	/**
	 * Returns true only once setExtInfo has run; on a parse error info is left unchanged and false
	 * is returned.
	 */
	public static boolean getWeixunDetail(final String strJson, WeiXunInfo info) {
		boolean bRet = false;
		try {
			try {
				JSONObject jsonObject = new JSONObject(strJson);
				getJSONString(jsonObject, "id");
				getJSONString(jsonObject, "title");
				String wapUrl = getJSONString(jsonObject, "wapUrl");
				String collectFlag = getJSONString(jsonObject, "collectFlag");
				String praiseFlag = getJSONString(jsonObject, "praiseFlag");
				String shareTitle = getJSONString(jsonObject, "shareTitle");
				String shareContent = getJSONString(jsonObject, "shareContent");
				String shareImgUrl = getJSONString(jsonObject, "shareImgUrl");
				String shareUrl = getJSONString(jsonObject, "shareUrl");
				info.setExtInfo(wapUrl, collectFlag, shareTitle, shareContent, shareImgUrl,
						shareUrl, praiseFlag);
				bRet = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
		}
		return bRet;
	}

	public static void getWeixunCommentList(final String strJson, WeiXunInfo info) {
		try {
			try {
				JSONObject obj = new JSONObject(strJson);
				String strArr = getJSONString(obj, "results");
				// The total count is stored before the array is checked, so it updates even when
				// results is empty.
				info.strNumComment = getJSONString(obj, "totalRecords");
				if (!strArr.equals("")) {
					JSONObject jsonObject;
					boolean bTop = false;
					// Only a response whose currentPage is exactly "1" counts as the first page;
					// any other value, including an empty one, takes the forward path.
					if (getJSONString(obj, "currentPage").equals("1")) {
						bTop = true;
					}
					JSONArray jsonArray = new JSONArray(strArr);
					for (int i = 0; i < jsonArray.length(); i++) {
						if (bTop) {
							// On the first page the array is walked from last to first, and each
							// comment is passed with bTop set, so the order the info object ends
							// up with depends on how addComment places top entries.
							jsonObject = jsonArray.getJSONObject(jsonArray.length() - i - 1);
						} else {
							jsonObject = jsonArray.getJSONObject(i);
						}
						String userId = getJSONString(jsonObject, "userId");
						String userName = getJSONString(jsonObject, "userName");
						String imgUrl = getJSONString(jsonObject, "imgUrl");
						String createTime = getJSONString(jsonObject, "createTime");
						String content = getJSONString(jsonObject, "content");

						info.addComment(bTop, userId, userName, imgUrl, content, createTime);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
		}
		return;
	}

	public static void getWeixunZanList(final String strJson, WeiXunInfo info) {
		try {
			try {
				JSONObject obj = new JSONObject(strJson);
				String strArr = getJSONString(obj, "results");
				// The like count is stored before the list is checked, and each liker adds only an
				// avatar image.
				info.strNumZan = getJSONString(obj, "totalRecords");
				if (!strArr.equals("")) {
					JSONObject jsonObject;
					JSONArray jsonArray = new JSONArray(strArr);
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						getJSONString(jsonObject, "userId");
						getJSONString(jsonObject, "userName");
						String imgUrl = getJSONString(jsonObject, "imgUrl");

						info.addZanImage(false, imgUrl);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
		}
		return;
	}

	/**
	 * JSON解析 （error）对象中得到错误信息 <br/>
	 *
	 * @param strJson 报错的JSON字符串
	 * @return 错误描述
	 */
	public static String getErrorDesc(final String strJson) {
		String strMsg;
		String strError = getJsonStr(strJson, "error");
		// extDesc is preferred; desc is used only when extDesc comes back empty.
		strMsg = getJsonStr(strError, "extDesc");
		if (strMsg.equals("")) {
			strMsg = getJsonStr(strError, "desc");
		}
		return strMsg;
	}

	public static String getErrorJson(final String strJson) {
		String strError = getJsonStr(strJson, "error");
		return strError;
	}

	/**
	 * Reads code, desc and extDesc from the top level of the response, not from inside an error
	 * object.
	 */
	public static ErrorRetInfo getErrorRetInfo(final String strJson) {
		ErrorRetInfo info = new ErrorRetInfo(getJsonStr(strJson, "code"),
				getJsonStr(strJson, "desc"), getJsonStr(strJson, "extDesc"));
		return info;
	}

	public static String getResultJson(final String strJson) {
		String strMsg = getJsonStr(strJson, "result");
		return strMsg;
	}

	/**
	 * 获取商品相关推荐信息
	 */
	public static List<ProductInfo> getSkinTuijianProductInfo(final String strJson) {
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		JSONArray jsonArray;
		JSONObject jsonObject;
		try {
			// This response is a bare JSON array, not an object wrapping a result key.
			jsonArray = new JSONArray(strJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);

				String id = getJSONString(jsonObject, "id");
				String imgUrl = getJSONString(jsonObject, "imgUrl");
				String name = getJSONString(jsonObject, "name");
				String price = getJSONString(jsonObject, "price");
				String salePrice = getJSONString(jsonObject, "salePrice");
				// The literal text "null" is treated as no sale price.
				if (salePrice == null || salePrice.equals("null")) {
					salePrice = "";
				}
				String collectCount = getJSONString(jsonObject, "collectCount");
				// An item counts as having coupons or promotions only when the parsed count is
				// above zero.
				int couponCount = Common.parseInt(getJSONString(jsonObject, "couponCount"));
				boolean isQuan = false;
				if (couponCount > 0) {
					isQuan = true;
				}
				int promotionsCount = Common.parseInt(getJSONString(jsonObject, "promotionsCount"));
				boolean isHui = false;
				if (promotionsCount > 0) {
					isHui = true;
				}
				// A trailing "分" unit is removed from the score, so "4.5分" becomes "4.5".
				String pro_score = getJSONString(jsonObject, "commodityScore").replace("分", "");
				String pro_outsideUrl = getJSONString(jsonObject, "outsideUrl");
				String operationStyle = getJSONString(jsonObject, "operationStyle");
				if (pro_outsideUrl == null) {
					pro_outsideUrl = "";
				}
				ProductInfo info = new ProductInfo(Common.parseInt(operationStyle), id, name,
						imgUrl, price, salePrice, isHui, isQuan, collectCount, pro_score);
				info.setOutsideUrl(pro_outsideUrl);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The debug fallback yields two placeholder products built with the other ProductInfo
			// constructor.
			if (bDebug && infoList.size() == 0) {
				for (int i = 0; i < 2; i++) {
					String id = String.valueOf(i);
					String name = "商品" + String.valueOf(i);
					String price = String.valueOf(i);
					String collectCount = String.valueOf(i);
					String imgUrl = "";
					String shopName = "微美薇";
					String address = "苏州";
					String distance = "1.5km";
					String score = "4";
					boolean isTuijian = false;
					int type = 0;
					ProductInfo info = new ProductInfo(1, id, name, price, collectCount, imgUrl,
							shopName, address, distance, score, isTuijian, type);
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

	/**
	 * 我关注的页面相关接口
	 */
	public static List<ShopInfo> getGuanzhuShop(final String strJson) {
		List<ShopInfo> list = new ArrayList<ShopInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr = getJSONString(obj, "result");
			// An empty result and the literal text "null" both leave the list empty.
			if (!strArr.equals("") && !strArr.equals(null) && !strArr.equals("null")) {
				JSONObject jsonObject;
				JSONArray jsonArray = new JSONArray(strArr);
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					String shopId = getJSONString(jsonObject, "shopId");
					String shopName = getJSONString(jsonObject, "shopName");
					String shopImage = getJSONString(jsonObject, "shopImgUrl");

					String outsideUrl = getJSONString(jsonObject, "outsideUrl");
					if (outsideUrl == null) outsideUrl = "";

					ShopInfo info = new ShopInfo(shopId, shopName, shopImage);
					info.setOutsideUrl(outsideUrl);
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}


	public static List<ProductInfo> getGuanzhuProduct(final String strJson) {
		List<ProductInfo> list = new ArrayList<ProductInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr = getJSONString(obj, "result");
			// The type and wapUrl values are read but not kept; only the fields passed to the
			// constructor and outsideUrl are stored.
			if (!strArr.equals("") && !strArr.equals(null) && !strArr.equals("null")) {
				JSONObject jsonObject;
				JSONArray jsonArray = new JSONArray(strArr);
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					String id = getJSONString(jsonObject, "commodityId");
					String name = getJSONString(jsonObject, "name");
					String img = getJSONString(jsonObject, "imgUrl");
					String price = getJSONString(jsonObject, "price");
					getJSONString(jsonObject, "wapUrl");
					String tags = getJSONString(jsonObject, "tagName");
					Common.parseInt(getJSONString(jsonObject, "type"));
					String pro_score = getJSONString(jsonObject, "commodityScore").replace("分", "");
					String pro_count = getJSONString(jsonObject, "collectCount");
					String salePrice = getJSONString(jsonObject, "salePrice");
					if (salePrice == null) {
						salePrice = "";
					}
					int couponCount = Common.parseInt(getJSONString(jsonObject, "couponCount"));
					boolean isQuan = false;
					if (couponCount > 0) {
						isQuan = true;
					}
					int promotionsCount = Common.parseInt(getJSONString(jsonObject,
							"promotionsCount"));
					boolean isHui = false;
					if (promotionsCount > 0) {
						isHui = true;
					}
					String outsideUrl = getJSONString(jsonObject, "outsideUrl");
					if (outsideUrl == null) outsideUrl = "";
					String operationStyle = getJSONString(jsonObject, "operationStyle");
					ProductInfo info = new ProductInfo(Common.parseInt(operationStyle), id, name,
							img, price, salePrice, isHui, isQuan, pro_score, tags, pro_count);
					info.setOutsideUrl(outsideUrl);
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<ProductInfo> getGuanzhuService(final String strJson) {
		List<ProductInfo> list = new ArrayList<ProductInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr = getJSONString(obj, "result");
			if (!strArr.equals("") && !strArr.equals(null) && !strArr.equals("null")) {
				JSONObject jsonObject;
				JSONArray jsonArray = new JSONArray(strArr);
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					String id = getJSONString(jsonObject, "serviceId");
					String name = getJSONString(jsonObject, "serviceName");
					String img = getJSONString(jsonObject, "imgAddr");
					String price = getJSONString(jsonObject, "price");
					String detail = getJSONString(jsonObject, "wapUrl");
					String operationStyle = getJSONString(jsonObject, "operationStyle");

					// Services are stored as ProductInfo with the boolean argument false, and the
					// wapUrl value is passed as detail.
					ProductInfo info = new ProductInfo(Common.parseInt(operationStyle), false,
							id, name, price, img, detail);
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<WeiXunInfo> getGuanzhuWeixun(final String strJson) {
		List<WeiXunInfo> list = new ArrayList<WeiXunInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr = getJSONString(obj, "result");
			if (!strArr.equals("") && !strArr.equals(null) && !strArr.equals("null")) {
				JSONObject jsonObject;
				JSONArray jsonArray = new JSONArray(strArr);
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					// Followed news items are keyed by veMessageId rather than id.
					String id = getJSONString(jsonObject, "veMessageId");
					String title = getJSONString(jsonObject, "title");
					String img = getJSONString(jsonObject, "imgUrl");
					getJSONString(jsonObject, "wapUrl");
					WeiXunInfo info = new WeiXunInfo(id, img, title);
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<WeixunComment> getCommentWeixun(final String strJson) {
		List<WeixunComment> list = new ArrayList<WeixunComment>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr = getJSONString(obj, "result");
			if (!strArr.equals("") && !strArr.equals(null) && !strArr.equals("null")) {
				JSONObject jsonObject;
				JSONArray jsonArray = new JSONArray(strArr);
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					String id = getJSONString(jsonObject, "infoId");
					String title = getJSONString(jsonObject, "title");
					String content = getJSONString(jsonObject, "content");
					String time = getJSONString(jsonObject, "createTime");
					String wapUrl = getJSONString(jsonObject, "wapUr");
					WeixunComment info = new WeixunComment(id, title, content, time, wapUrl);
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<ShopCommentInfo> getCommentShop(final String strJson) {
		List<ShopCommentInfo> list = new ArrayList<ShopCommentInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr = getJSONString(obj, "result");
			if (!strArr.equals("") && !strArr.equals(null) && !strArr.equals("null")) {
				JSONObject jsonObject;
				JSONArray jsonArray = new JSONArray(strArr);
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					String id = getJSONString(jsonObject, "id");
					String shopId = getJSONString(jsonObject, "shopId");
					String commodityId = getJSONString(jsonObject, "commodityId");
					String shopImg = getJSONString(jsonObject, "productImg");
					String shopName = getJSONString(jsonObject, "productName");
					String content = getJSONString(jsonObject, "content");
					String time = getJSONString(jsonObject, "commentTime");
					// The "分" unit is removed from the comment score, as it is for product scores.
					String score = getJSONString(jsonObject, "score").replace("分", "");
					String imgList = getJSONString(jsonObject, "imgList");
					String echoList = getJSONString(jsonObject, "echoList");
					ShopCommentInfo info = new ShopCommentInfo(id, shopId, time, content, score,
							shopName, shopImg);
					info.setProductId(commodityId);
					// The raw array is read again with getJSONArray because getJSONString only
					// yields the text form; a JSONException here drops this comment and all later
					// ones, while those already added stay in the list.
					if (!imgList.equals("")) {
						JSONArray arrImagList = jsonObject.getJSONArray("imgList");
						if (arrImagList != null) {

							for (int iArr = 0; iArr < arrImagList.length(); iArr++) {
								String url = arrImagList.get(iArr).toString();
								info.addImage(url);
							}
						}
					}
					info.bReplay = false;
					// bReplay becomes true as soon as echoList is non-empty, before the array is
					// read, so it stays true even if reading the array then throws.
					if (!echoList.equals("")) {
						info.bReplay = true;
						JSONArray arrEchoList = jsonObject.getJSONArray("echoList");
						if (arrEchoList != null) {
							JSONObject jsonObjectEcho;
							// When echoList holds several entries, each overwrites the reply
							// fields, so only the last entry's content and time remain.
							for (int iArr = 0; iArr < arrEchoList.length(); iArr++) {
								jsonObjectEcho = arrEchoList.getJSONObject(iArr);
								info.strReplayContent = getJSONString(jsonObjectEcho, "commentEcho");
								info.strReplayTime = getJSONString(jsonObjectEcho, "echoTime");
							}
						}
					}
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}


}
