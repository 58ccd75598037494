package com.galrotix.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.CloudMessage;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShopInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConvert
{
	/**
	 * When true, every list parser that ends with no entries fills its result with sample data
	 * instead of returning an empty list.
	 */
	public static boolean bDebug = false;

	//to get Object from Json String by Gson
	public static <T> T handlerJson(String strJson,Class<T> c)  {
		Gson gson = new GsonBuilder().create();
		T res = gson.fromJson(strJson, c);
		return res;
	}

	public static String toJson(Object c)  {
		Gson gson = new GsonBuilder().create();
		return gson.toJson(c);
	}

	/**
	 * Null or empty input gives an empty list; each element is parsed as a JsonObject first and
	 * then bound to clazz, so the element type survives erasure.
	 */
	public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
		ArrayList<T> arrayList;
		if (json == null || json.isEmpty()) {
			arrayList = new ArrayList<T>();
			return arrayList;
		} else {
			Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
			// JSON text "null" makes fromJson return null, and the loop below would then throw
			// NullPointerException.
			ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

			arrayList = new ArrayList<T>();
			for (JsonObject jsonObject : jsonObjects) {
				arrayList.add(new Gson().fromJson(jsonObject, clazz));
			}
		}
		return arrayList;
	}

	/**
	 * Copies into the AppUserInfo singleton only the keys present in strJson; absent keys leave
	 * the stored values unchanged, and a JSON null clears a field to "".
	 */
	public static void getMoreUserInfo(String strJson)
	{
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			if (jsonObject.has("gender"))
				AppUserInfo.getInstance().setGender(getJSONString(jsonObject, "gender"));
			if (jsonObject.has("birthday"))
			{
				AppUserInfo.getInstance().setBirthday((getJSONString(jsonObject, "birthday")));
			}
			if (jsonObject.has("cityName"))
				AppUserInfo.getInstance().setLocation(getJSONString(jsonObject, "cityName"));
			if (jsonObject.has("nickName"))
			{
				String nickName = getJSONString(jsonObject, "nickName");
				AppUserInfo.getInstance().setUserName(nickName);
			}
			if (jsonObject.has("icon")) {
				AppUserInfo.getInstance().setImgUrl(getJSONString(jsonObject, "icon"));
			}
			if (jsonObject.has("mobile"))
				AppUserInfo.getInstance().SetUserPhone(getJSONString(jsonObject, "mobile"));
			if (jsonObject.has("accessToken"))
				AppUserInfo.getInstance().setAccessToken(getJSONString(jsonObject, "accessToken"));
			if (jsonObject.has("userId"))
				AppUserInfo.getInstance().setID(getJSONString(jsonObject, "userId"));
			if (jsonObject.has("weixinNickName"))
				AppUserInfo.getInstance().setWxUserName(getJSONString(jsonObject, "weixinNickName"));
			if (jsonObject.has("unionId"))
				AppUserInfo.getInstance().setUnionId(getJSONString(jsonObject, "unionId"));
			if (jsonObject.has("leftPoints"))
				AppUserInfo.getInstance().setLeftPoints(getJSONString(jsonObject, "leftPoints"));
			if (jsonObject.has("vipLevel"))
				AppUserInfo.getInstance().setVipLevel(getJSONString(jsonObject, "vipLevel"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static List<CloudMessage> getMyMessage(String strJson)
	{
		List<CloudMessage> infoList = new ArrayList<CloudMessage>();
		try {
			JSONObject obj = new JSONObject(strJson);
			// The array is read back as a string and parsed again; an absent key or a null value
			// yields "" and returns an empty list before any parsing.
			String strArr =  getJSONString(obj, "Comments");
			if (strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String content = getJSONString(jsonObject, "content");
				String commentTime = getJSONString(jsonObject, "commentTime");
				String diaryContent = getJSONString(jsonObject, "diaryContent");
				String diaryImg =getJSONString(jsonObject, "diaryImg");
				String diaryId = getJSONString(jsonObject, "diaryId");
				String commentMen = "", commentImgURL = "", phoneNO = "";
				// The commenter name, image and phone are read only when "commentMen" is present;
				// otherwise all three stay "".
				if (jsonObject.has("commentMen")) {
					commentMen = getJSONString(jsonObject, "commentMen");
					commentImgURL = getJSONString(jsonObject, "commentImgURL");
					phoneNO = getJSONString(jsonObject, "phoneNO");
				}
				CloudMessage info = new CloudMessage(commentMen, content, commentTime, commentImgURL,"1",diaryImg,diaryContent) ;
				info.strTopicID = diaryId;
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finally {
			// Runs even after the early return on an empty "Comments" value and after a parse
			// failure, so with bDebug set the caller always gets at least one sample message.
			if (infoList.size() == 0 && bDebug) {
				CloudMessage info = new CloudMessage("小薇", "效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错", "2014-11-21 14:10", "1", "commentImgURL","","我的试用效果怎么样我的试用效果怎么样我的试用效果怎么样我的试用效果怎么样我的试用效果怎么样") ;
				infoList.add(info);
			}
		}
		return infoList;
	}

	/**
	 * Returns true only when a non-empty "imgURL" was stored on the user; invalid JSON gives
	 * false.
	 */
	public static boolean  getMyHeadImg(String strJson)
	{
		boolean bRet = false;
		try {
			JSONObject obj = new JSONObject(strJson);
			String strURL =  getJSONString(obj, "imgURL");
			if (!strURL.equals("")) {
				AppUserInfo.getInstance().setImgUrl(strURL);
				bRet = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static List<ProductInfo> getProductInfo(String strJson)
	{
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr =  getJSONString(obj, "ProdList");
			if (strArr.equals(""))
				return infoList;
			// If one element is not an object, getJSONObject throws and the entries already added
			// are kept.
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String prodId = getJSONString(jsonObject, "prodId");
				String prodName =getJSONString(jsonObject, "prodName");
				String brand = getJSONString(jsonObject,"brand");
				String standard = getJSONString(jsonObject,"standard");
				String price = getJSONString(jsonObject,"price");
				String shopName = getJSONString(jsonObject,"shopName");
				String prodImgURL = getJSONString(jsonObject,"prodImgURL");
				String collectCount = getJSONString(jsonObject,"collectCount");
				String collectFlag  = getJSONString(jsonObject,"collectFlag");
				String commentCount = getJSONString(jsonObject, "commentCount");
				String operationStyle = getJSONString(jsonObject, "operationStyle");
				boolean bFav = true;
				// Any flag other than "0", including an empty or missing one, counts as collected,
				// whereas getServiceInfo marks collected only on "1".
				if (collectFlag.equals("0"))
					bFav = false;
				// The comment count is passed twice, and the two promotional texts are fixed
				// rather than read from the response.
				ProductInfo info = new ProductInfo(Common.parseInt(operationStyle), true, prodId, prodName, price, collectCount, prodImgURL, "2000积分免费兑换！还不赶紧加入！",standard, bFav, "集满2000积分免费兑换！还不赶紧加入！", commentCount,"",commentCount);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finally {
			if (infoList.size() == 0&&bDebug) {
				for (int i = 0; i < 10; i++) {
					ProductInfo info = new ProductInfo(1, true,"200"+i,"模拟数据产品" + i + "面膜", "199","200","http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg","2000积分免费兑换！还不赶紧加入！","5片/盒",false,"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com","10");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

	/**
	 * Returns "" when the key is absent, holds null, or cannot be read as a string, so callers can
	 * test with equals("") and never see null.
	 */
	public static String getJSONString(JSONObject jsonObject, String strKey)
	{
		String strValue = "";
		if (jsonObject.has(strKey))
		{
			try {
				strValue = jsonObject.getString(strKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A JSON null comes back from getString as the text "null", so it is folded into ""
			// here; a real string value "null" is folded too, and callers cannot tell it from an
			// absent key.
			if (strValue.equals("null"))
			 strValue = "";
		}
		return strValue;
	}

	/**
	 * Returns false when the key is absent or its value cannot be read as a boolean.
	 */
	public static boolean getJSONBoolean(JSONObject jsonObject, String strKey)
	{
		boolean bValue = false;
		if (jsonObject.has(strKey))
		{
			try {
				bValue = jsonObject.getBoolean(strKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bValue;
	}

	public static List<ProductInfo> getFavProductInfo(String strJson)
	{
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr =  getJSONString(obj, "MyCollectProducts");
			if (strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String prodId = getJSONString(jsonObject, "prodId");
				String prodName =getJSONString(jsonObject, "prodName");
				String price = getJSONString(jsonObject,"price");
				String standard = getJSONString(jsonObject,"standard");
				String shopName = getJSONString(jsonObject,"shopName");
				// This list uses the key "prdImgURL" and takes the comment count from
				// "critiqueCount", unlike getProductInfo.
				String prodImgURL = getJSONString(jsonObject,"prdImgURL");
				String collectCount = getJSONString(jsonObject,"collectCount");
				String collectFlag  = getJSONString(jsonObject,"collectFlag");
				String commentCount = getJSONString(jsonObject,"critiqueCount");
				String operationStyle = getJSONString(jsonObject, "operationStyle");
				// Every entry in the collected list is marked collected without reading
				// collectFlag.
				boolean bFav = true;
				ProductInfo info = new ProductInfo(Common.parseInt(operationStyle), true,prodId, prodName, price, collectCount, prodImgURL, "2000积分免费兑换！还不赶紧加入！",standard, bFav, "集满2000积分免费兑换！还不赶紧加入！", commentCount,"",commentCount);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finally {
			if (infoList.size() == 0&&bDebug) {
				for (int i = 0; i < 10; i++) {
					ProductInfo info = new ProductInfo(1, true,"200"+i,"模拟数据模拟数据模拟数据模拟数据产品" + i + "面膜", "199","200","http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg","2000积分免费兑换！还不赶紧加入！","5片/盒",true,"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com","10");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}



	/**
	 * Services are built with the second argument false, while the product parsers pass true.
	 */
	public static List<ProductInfo> getServiceInfo(String strJson)
	{
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr =  getJSONString(obj, "ServiceList");
			if (strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = getJSONString(jsonObject, "id");
				String name =getJSONString(jsonObject, "packName");
				String packDesc = getJSONString(jsonObject, "packDesc");
				String price = getJSONString(jsonObject,"price");
				String imgURL = getJSONString(jsonObject,"imgURL");
				String collectCount = getJSONString(jsonObject,"collectCount");
				String collectFlag  = getJSONString(jsonObject,"collectFlag");
				String commentCount = getJSONString(jsonObject,"commentCount");
				String operationStyle = getJSONString(jsonObject, "operationStyle");
				boolean bFav = false;
				// Only the exact value "1" marks the service as collected; a missing flag reads as
				// "" and leaves it false.
				if (collectFlag.equals("1"))
					bFav = true;
				ProductInfo info = new ProductInfo(Common.parseInt(operationStyle), false,id, name, price, collectCount, imgURL, "2000积分免费兑换！还不赶紧加入！","", bFav, "集满2000积分免费兑换！还不赶紧加入！",commentCount,"",commentCount);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finally {
			if (infoList.size() == 0&&bDebug) {
				for (int i = 0; i < 10; i++) {
					ProductInfo info = new ProductInfo(1,false,"200"+i,"模拟数据模拟数据模拟数据模拟数据服务" + i + "面膜", "199","200","http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg","2000积分免费兑换！还不赶紧加入！","",false,"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com","10");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}



	/**
	 * Every service read from "MyCollectService" is marked collected.
	 */
	public static List<ProductInfo> getFavServiceInfo(String strJson)
	{
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr =  getJSONString(obj, "MyCollectService");
			if (strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = getJSONString(jsonObject, "id");
				String name =getJSONString(jsonObject, "packName");
				String packDesc = getJSONString(jsonObject,"packDesc");
				String price = getJSONString(jsonObject,"price");
				String imgURL = getJSONString(jsonObject,"imgURL");
				String collectCount = getJSONString(jsonObject,"collectCount");
				String commentCount = getJSONString(jsonObject, "commentCount");
				String operationStyle = getJSONString(jsonObject, "operationStyle");
				boolean bFav = true;
				ProductInfo info = new ProductInfo(Common.parseInt(operationStyle), false,id, name, price, collectCount, imgURL, "2000积分免费兑换！还不赶紧加入！","", bFav, "集满2000积分免费兑换！还不赶紧加入！",commentCount,"",commentCount);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finally {
			if (infoList.size() == 0&&bDebug) {
				for (int i = 0; i < 10; i++) {
					// Unlike the other sample lists, the last argument here is the loop index
					// rather than "10".
					ProductInfo info = new ProductInfo(1,false,"200"+i,"模拟数据模拟数据模拟数据模拟数据服务" + i + "面膜", "199","200","http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg","2000积分免费兑换！还不赶紧加入！","",true,"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com",String.valueOf(i));
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

	public static List<ShopInfo> getShopInfo(String strJson)
	{
		return getShopInfo(strJson, "");
	}

	/**
	 * Parses the array under strKey into shops, keeping the entries read before a malformed one
	 * stops the loop.
	 */
	public static List<ShopInfo> getShopInfo(String strJson, String strKey )
	{
		List<ShopInfo> infoList = new ArrayList<ShopInfo>();
		try {
			// An empty key falls back to "result"; a null key throws NullPointerException, which
			// the JSONException handler does not catch.
			if (strKey.isEmpty())
				strKey = "result";
			JSONObject obj = new JSONObject(strJson);
			String strArr =  getJSONString(obj, strKey);
			if (strArr.equals(""))
				return infoList;
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String shopId = getJSONString(jsonObject, "shopId");
				String shopName =getJSONString(jsonObject, "shopName");
				String shopAddr = getJSONString(jsonObject,"shopAddr");
				String shopImgUrl = getJSONString(jsonObject,"shopImgUrl");
				String linkman = getJSONString(jsonObject,"linkman");
				String mobilePhone = getJSONString(jsonObject,"mobilePhone");
				String shopDesc = getJSONString(jsonObject,"shopDesc");
				String collectFlag  = getJSONString(jsonObject,"collectFlag");
				String distince = getJSONString(jsonObject,"distince");
				String averScore = getJSONString(jsonObject,"averScore");
				String crtiqueSum = getJSONString(jsonObject,"crtiqueSum");
				String newCount = getJSONString(jsonObject,"newCount");
				String locationX = getJSONString(jsonObject,"locationX");
				String locationY = getJSONString(jsonObject,"locationY");
				String collectCount = getJSONString(jsonObject,"collectCount");
				// The "id", "distance" and "commentSum" keys override the values read from
				// "shopId", "distince" and "crtiqueSum" above; when the newer key is absent the
				// value becomes "" rather than falling back.
				shopId=getJSONString(jsonObject,"id");
				distince=getJSONString(jsonObject,"distance");
				crtiqueSum = getJSONString(jsonObject,"commentSum");



				// Strips the "分" suffix so a value like "4.5分" becomes "4.5".
				averScore = averScore.replace("分", "");
				boolean bFav = true;
				if (collectFlag.equals("0"))
					bFav = false;
				String outsideUrl = getJSONString(jsonObject,"outsideUrl");
				if (outsideUrl == null)
					outsideUrl = "";
				ShopInfo info = new ShopInfo(shopId, shopName, shopAddr, shopImgUrl,bFav,mobilePhone,averScore,crtiqueSum,distince,locationX,locationY,collectCount);
				// A count that is empty or not a number goes through Common.parseInt; only a
				// result above zero sets the new-message flag.
				if (Common.parseInt(newCount) >0)
				{
					info.bHasNewMsg = true;
				}
				info.setOutsideUrl( outsideUrl);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finally {
			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < 10; i++) {
					ShopInfo info = new ShopInfo(String.valueOf(i),"模拟数据模拟数据模拟数据模拟数据模拟数据模拟数据" + i, "模拟数据" + i,"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg",false, "1300000", "4.5", "123", "9km", "3.0", "4.0", 1+"");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}





}
