/*
 * Converts JSON text from server responses into the app's beans, lists and maps, and into shared
 * state held by the AppUserInfo singleton and static PointDetailInfo fields. Field values are read
 * through getJSONString, which turns a missing key or a JSON null into an empty string, so the
 * parsers test for "" rather than null; nested arrays and objects come back as text and are parsed
 * again with new JSONArray or new JSONObject. The org.json parsers catch JSONException, print the
 * trace and return whatever they built before the failure, which may be an empty or partial list,
 * false or null. Many list parsers then run a finally block that adds fixed sample entries when
 * the static bDebug flag is on and the list is still empty. Because finally also runs after an
 * early return, those samples reach the caller through the same list object. The Gson helpers at
 * the top let Gson's own exceptions propagate instead.
 */
package com.galrotix.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import com.galrotix.bean.ADInfo;
import com.galrotix.bean.AddressInfo;
import com.galrotix.bean.AnalyseResult;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.CharSenderInfo;
import com.galrotix.bean.ChatMessage;
import com.galrotix.bean.CityInfo;
import com.galrotix.bean.CloudMessage;
import com.galrotix.bean.CommentReplyInfo;
import com.galrotix.bean.Coupons;
import com.galrotix.bean.DermalSkinInfo;
import com.galrotix.bean.ErrorRetInfo;
import com.galrotix.bean.ExpressRecord;
import com.galrotix.bean.HomeMsgInfo;
import com.galrotix.bean.JifenDetail;
import com.galrotix.bean.PointDetailInfo;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShareInfo;
import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.bean.ShopFengcaiInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.bean.SkinInfo;
import com.galrotix.bean.TopicInfo;
import com.galrotix.bean.VersionUpdateInfo;
import com.galrotix.bean.VideoInfo;
import com.galrotix.bean.VipInfo;
import com.galrotix.bean.WeiXunInfo;
import com.galrotix.bean.WeixuanInfo;
import com.galrotix.bean.WeixunComment;
import com.galrotix.bean.tongueSkinInfo;
import com.galrotix.cloud.SkinAnalyseActivity;
import com.galrotix.me.reward.PointInfo;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn server JSON into beans. Parse failures are caught and printed, never
 * thrown, so callers get an empty or partial list, or false, instead of an exception.
 * <p>
 * Parsers that turn JSON response strings into lists and values for shops, cities, products,
 * comments and news.
 * <p>
 * Turns JSON responses into lists and info objects for news, comments,
 * shops, products and chat messages.
 */
public class DataConvert
{
	/**
	 * When true, some list parsers that end with no entries fill their result with fixed sample
	 * entries in their finally block (several with ten sample records or messages) instead of
	 * returning an empty list, so screens can be laid out without a server. Being static, it
	 * applies to every caller at once. When false, empty or failed input yields an empty list.
	 */
	public static boolean bDebug = false; // 测试数据

	//to get Object from Json String by Gson
	public static <T> T handlerJson(String strJson,Class<T> c)  {
		// A new Gson is built on every call, so no configuration or state is shared between calls.
		// Malformed text makes Gson throw, and nothing here catches it, so the exception reaches
		// the caller. This differs from the org.json parsers below, which print and swallow their
		// errors.
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(strJson, c);
	}

	public static String toJson(Object c)  {
		// Uses the same default GsonBuilder setup as handlerJson, so a bean written here and read
		// back there goes through the same field-name mapping.
		Gson gson = new GsonBuilder().create();
		return gson.toJson(c);
	}

	public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
		ArrayList<T> arrayList;
		// Null or empty input returns a new empty list without reaching Gson. Whitespace-only text
		// is not empty and still goes to Gson.
		if (json == null || json.isEmpty()) {
			arrayList = new ArrayList<T>();
			return arrayList;
		} else {
			// The text is first read as a list of generic JsonObject values, because T is erased
			// at runtime and a TypeToken over ArrayList<T> could not tell Gson the element class.
			// Each object is then converted with the Class passed in. For an array holding two
			// objects, the result holds two T instances in the same order. Array entries that are
			// not JSON objects, or malformed text, make Gson throw, and that exception is not
			// caught here.
			Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
			ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

			arrayList = new ArrayList<T>();
			for (JsonObject jsonObject : jsonObjects) {
				arrayList.add(new Gson().fromJson(jsonObject, clazz));
			}
		}
		return arrayList;
	}

	public static void getMoreUserInfo(String strJson)
	{
		try {
			// Only keys present in the response are copied into the AppUserInfo singleton. Absent
			// keys leave the previous values in place, so a partial profile response updates only
			// what it carries. A key that is present with a JSON null still passes has() and
			// reaches its setter as "" through getJSONString, which clears that field.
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
			// getJSONString hands back the Comments array as JSON text. "" means the key is
			// missing or null. The early return below still passes through the finally block.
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
				// The commenter's name, avatar and phone are read together, and only when
				// commentMen exists. Without it all three stay "", even if commentImgURL or
				// phoneNO are present in the entry.
				if (jsonObject.has("commentMen")) {
					commentMen = getJSONString(jsonObject, "commentMen");
					commentImgURL = getJSONString(jsonObject, "commentImgURL");
					phoneNO = getJSONString(jsonObject, "phoneNO");
				}
				// The fifth constructor argument is the constant "1" for every message. The diary
				// id is set afterwards on the public strTopicID field rather than through the
				// constructor.
				CloudMessage info = new CloudMessage(commentMen, content, commentTime, commentImgURL,"1",diaryImg,diaryContent) ;
				info.strTopicID = diaryId;
				infoList.add(info);
			}
		} catch (JSONException e) {
			// A failure inside the loop keeps the messages already added; the failing entry and
			// every later entry are lost.
			e.printStackTrace();
		}
		finally {
			// This runs after every path out of the try, including the early return when Comments
			// is empty. It adds to the same list object that the return has already chosen, so
			// with bDebug on the caller sees one sample message instead of an empty list.
			if (infoList.size() == 0 && bDebug) {
				CloudMessage info = new CloudMessage("小薇", "效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错", "2014-11-21 14:10", "1", "commentImgURL","","我的试用效果怎么样我的试用效果怎么样我的试用效果怎么样我的试用效果怎么样我的试用效果怎么样") ;
				infoList.add(info);
			}
		}
		return infoList;
	}

	public static boolean  getMyHeadImg(String strJson)
	{
		boolean bRet = false;
		try {
			JSONObject obj = new JSONObject(strJson);
			// Returns true only when imgURL is non-empty, and in that case also stores the URL in
			// the AppUserInfo singleton. Invalid JSON, a missing key or a JSON null all leave the
			// stored URL untouched and return false.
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
			// ProdList holds the product array as text. "" ends the parse with an empty list,
			// which the debug block may still fill.
			String strArr =  getJSONString(obj, "ProdList");
			if (strArr.equals(""))
				return infoList;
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
				// Any collectFlag other than exactly "0" counts as collected, including a missing
				// flag, which getJSONString turns into "". getServiceInfo uses the opposite
				// default and treats only "1" as collected.
				boolean bFav = true;
				if (collectFlag.equals("0"))
					bFav = false;
				// The second argument is true here, as in getFavProductInfo and
				// getProductInfoForReward, while getServiceInfo and getFavServiceInfo pass false.
				// commentCount fills both the twelfth and the fourteenth positions. The two
				// promotion texts are fixed strings rather than response fields.
				ProductInfo info = new ProductInfo(Common.parseInt(operationStyle), true, prodId, prodName, price, collectCount, prodImgURL, "2000积分免费兑换！还不赶紧加入！",standard, bFav, "集满2000积分免费兑换！还不赶紧加入！", commentCount,"",commentCount);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finally {
			if (infoList.size() == 0&&bDebug) {
				// With bDebug on and nothing parsed, ten sample products are added. Their ids are
				// "200" followed by the index, so they run from "2000" to "2009".
				for (int i = 0; i < 10; i++) {
					ProductInfo info = new ProductInfo(1, true,"200"+i,"模拟数据产品" + i + "面膜", "199","200","http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg","2000积分免费兑换！还不赶紧加入！","5片/盒",false,"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com","10");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

	public static String getJSONString(JSONObject jsonObject, String strKey)
	{
		// Starts from "", so a missing key, a getString failure or a JSON null all yield "", and
		// callers only need to test equals(""). Callers that expect a nested array or object parse
		// the returned text again with new JSONArray or new JSONObject.
		String strValue = "";
		if (jsonObject.has(strKey))
		{
			try {
				strValue = jsonObject.getString(strKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// getString renders a JSON null as the four-letter text "null". Turning that into ""
			// makes {"k":null} and a missing "k" look the same to every caller.
			if (strValue.equals("null"))
			 strValue = "";
		}
		return strValue;
	}

	public static boolean getJSONBoolean(JSONObject jsonObject, String strKey)
	{
		boolean bValue = false;
		// Returns false when the key is missing, or when getBoolean throws because the value is
		// neither a boolean nor the text true or false in any case. An invalid value is therefore
		// indistinguishable from a real false.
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
			// Reads MyCollectProducts. Unlike getProductInfo, the image comes from prdImgURL and
			// the comment count from critiqueCount.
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
				String prodImgURL = getJSONString(jsonObject,"prdImgURL");
				String collectCount = getJSONString(jsonObject,"collectCount");
				String collectFlag  = getJSONString(jsonObject,"collectFlag");
				String commentCount = getJSONString(jsonObject,"critiqueCount");
				String operationStyle = getJSONString(jsonObject, "operationStyle");
				// Every entry from this list is marked collected, whatever its collectFlag says.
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
					// The debug samples here are marked collected, matching the parsed entries of
					// this list.
					ProductInfo info = new ProductInfo(1, true,"200"+i,"模拟数据模拟数据模拟数据模拟数据产品" + i + "面膜", "199","200","http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg","2000积分免费兑换！还不赶紧加入！","5片/盒",true,"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com","10");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}



	public static List<ProductInfo> getServiceInfo(String strJson)
	{
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			// ServiceList entries use id and packName in place of prodId and prodName. The
			// standard argument is passed as "" for every service.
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
				// Only a collectFlag of exactly "1" marks the service collected. A missing flag,
				// "0" or any other value leaves it false.
				boolean bFav = false;
				if (collectFlag.equals("1"))
					bFav = true;
				// false in the second position separates services from products, which pass true.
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



	public static List<ProductInfo> getFavServiceInfo(String strJson)
	{
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			// Reads MyCollectService. Every entry is marked collected through bFav, and no
			// collectFlag is read.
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
					// Unlike the other product and service sample blocks, the last argument here
					// is the loop index, so these samples carry "0" to "9" there instead of a
					// fixed "10".
					ProductInfo info = new ProductInfo(1,false,"200"+i,"模拟数据模拟数据模拟数据模拟数据服务" + i + "面膜", "199","200","http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg","2000积分免费兑换！还不赶紧加入！","",true,"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com",String.valueOf(i));
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

	public static List<ShopInfo> getShopInfo(String strJson)
	{
		// Delegates with an empty key, which the two-argument form replaces with "result".
		return getShopInfo(strJson, "");
	}

	public static List<ShopInfo> getShopInfo(String strJson, String strKey )
	{
		List<ShopInfo> infoList = new ArrayList<ShopInfo>();
		try {
			// An empty strKey selects the default array key "result". strKey must not be null:
			// isEmpty on null throws NullPointerException, which the JSONException catch below
			// does not handle.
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
				// These three reads replace the values taken above from shopId, distince and
				// crtiqueSum with the id, distance and commentSum keys. The replacement happens
				// even when the newer key is absent, so a response that carries only the older
				// keys ends up with "" in those fields.
				shopId=getJSONString(jsonObject,"id");
				distince=getJSONString(jsonObject,"distance");
				crtiqueSum = getJSONString(jsonObject,"commentSum");



				// Every occurrence of 分 is removed from the score, so a score sent as 4.5分 becomes
				// 4.5.
				averScore = averScore.replace("分", "");
				boolean bFav = true;
				// Same rule as getProductInfo: only exactly "0" means not collected, and a missing
				// flag counts as collected.
				if (collectFlag.equals("0"))
					bFav = false;
				String outsideUrl = getJSONString(jsonObject,"outsideUrl");
				if (outsideUrl == null)
					outsideUrl = "";
				ShopInfo info = new ShopInfo(shopId, shopName, shopAddr, shopImgUrl,bFav,mobilePhone,averScore,crtiqueSum,distince,locationX,locationY,collectCount);
				// bHasNewMsg is set only when Common.parseInt(newCount) is greater than zero.
				// Otherwise it keeps whatever the ShopInfo constructor gave it.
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
					// With bDebug on and nothing parsed, ten sample shops with ids "0" to "9" are
					// added.
					ShopInfo info = new ShopInfo(String.valueOf(i),"模拟数据模拟数据模拟数据模拟数据模拟数据模拟数据" + i, "模拟数据" + i,"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg",false, "1300000", "4.5", "123", "9km", "3.0", "4.0", 1+"");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}
/*---------------------解析json数据---------------------*/

    public static List<TopicInfo> getTopicInfoList(String strJson, boolean bHasGZ) {
        // Builds one TopicInfo per entry of userDiarys. When bHasGZ is true, the collected flag is
        // forced to "1" for every entry; otherwise it comes from each entry's collectFlag.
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
                // The praise count is read from the key spelled pariseCount here, while
                // getTopicInfo reads praiseCount.
                String strShopguanzhuNum = getJSONString(jsonObject, "pariseCount");
                String strShopzanNum = getJSONString(jsonObject, "commentCount");
                String strShopyueduNum = getJSONString(jsonObject, "collectCount");
                String strShopjubao = getJSONString(jsonObject, "reportFlag");
                String strShopisZan = getJSONString(jsonObject, "praiseFlag");
                String strShopisGuanZhu = getJSONString(jsonObject, "diaryImgs");
                String strShopTag = getJSONString(jsonObject, "tag");
                String strShopAddr = getJSONString(jsonObject, "shopAddr");
                String strShopJin = getJSONString(jsonObject, "majorFlag");
                String strShopgaunZhuFlag = "1";
                if (!bHasGZ) {
                    strShopgaunZhuFlag = getJSONString(jsonObject, "collectFlag");
                }
                boolean bJin = false;
                if (strShopJin.equals("1"))
                    bJin = true;
                // Constructor order matters. The collect count goes in before the praise count,
                // and the praise count before the comment count, which is not the order the keys
                // are read in above.
                TopicInfo shopInfo = new TopicInfo(strId, strShopId, strShopName, strShopZheZhao,
                        strShopbaifangNum, strShopyuding,
                        strShopyueduNum, strShopguanzhuNum,
                        strShopzanNum, bJin, strShopAddr, strShopTag);
                // All three flags follow one rule: exactly "0" means false and anything else means
                // true. A missing key arrives as "" and therefore sets the flag to true, so an
                // entry without reportFlag comes out with isJubao true.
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

                // diaryImgs is an array of objects, and their imgURL values are added in order. An
                // empty or missing value adds nothing. An unparsable one throws and ends the whole
                // list parse.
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
            if (infoList.size() == 0) {
                if (bDebug) {
                    // With bDebug on and nothing parsed, thirteen identical samples are added.
                    // Each has three images, and fifteen praise images from five rounds of three
                    // addZanImage calls.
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

    public static boolean getTopicAddInfo(TopicInfo info, String strJson) {
        boolean bRet = false;
        try {
            JSONObject mainj = new JSONObject(strJson);
            // Both counts must be present and non-empty before info is touched. If either is
            // missing, the method returns false and info keeps its previous values.
            String strComments = getJSONString(mainj, "commentCount");
            if (strComments.equals(""))
                return false;
            String strPraiseCount = getJSONString(mainj, "praiseCount");
            if (strPraiseCount.equals(""))
                return false;


            // The counts are written before the lists are parsed. A later JSONException returns
            // false but leaves these new counts, and any comments already added, on info.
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
                    // Comments and praise images are appended through addComment and addZanImage.
                    // Nothing here clears entries that info already holds.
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

            bRet = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public static boolean getTopicInfo(TopicInfo info, String strJson) {
        boolean bRet = false;
        try {
            JSONObject mainj = new JSONObject(strJson);
            String strUserDiary = getJSONString(mainj, "userDiary");
            // A missing or empty userDiary returns true with info unchanged, so a true result
            // alone does not show that info was filled.
            if (strUserDiary.equals(""))
                return true;
            JSONObject userDiaryJson = new JSONObject(strUserDiary);
            String strId = getJSONString(userDiaryJson, "diaryId");
            String strShopId = getJSONString(userDiaryJson, "userId");
            String strShopName = getJSONString(userDiaryJson, "userName");
            String strShopZheZhao = getJSONString(userDiaryJson, "userImgURL");
            String strShopbaifangNum = getJSONString(userDiaryJson, "content");
            String strShopyuding = getJSONString(userDiaryJson, "diaryTime");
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
            // setTopicInfo takes the same argument order as the TopicInfo constructor in
            // getTopicInfoList. diaryDate is then set to the same diaryTime text.
            info.setTopicInfo(strId, strShopId, strShopName, strShopZheZhao,
                    strShopbaifangNum, strShopyuding,
                    strShopyueduNum, strShopguanzhuNum,
                    strShopzanNum, bJin, strShopAddr, strShopTag);
            info.diaryDate = strShopyuding;
            {

                // Same flag rule as the list parser: exactly "0" is false, and anything else,
                // including a missing key, is true.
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
                // strNumZan and strNumComment are filled from the diary's praiseCount and
                // commentCount, which setTopicInfo has already received as well.
                info.strNumZan = strShopguanzhuNum;
                info.strNumComment = strShopzanNum;

                // comments and praiseImgs are read from inside userDiary here, whereas
                // getTopicAddInfo reads them from the top level of its response.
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

    public static List<ADInfo> getTuijianInfoList(String strJson) {
        List<ADInfo> infoList = new ArrayList<ADInfo>();
        try {
            // The response is a bare JSON array rather than an object with a list key. Text
            // wrapped in an object fails at once and yields an empty list.
            JSONArray infoArray = new JSONArray(strJson);
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject jsonObject = infoArray.getJSONObject(i);
                String strAuId = getJSONString(jsonObject, "id");
                String strAuName = getJSONString(jsonObject, "title");

                String strAuUrlImg = getJSONString(jsonObject, "imgUrl");
                String strAuUrl = getJSONString(jsonObject, "url");
                String strShowTimes = getJSONString(jsonObject, "advertTime");
                // The style argument is "" for these entries. showTimes is set from advertTime
                // through Common.parseInt.
                ADInfo auInfo = new ADInfo(strAuId, strAuName, strAuUrlImg, strAuUrl, "");
                auInfo.setShowTimes(Common.parseInt(strShowTimes));
                infoList.add(auInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (infoList.size() == 0) {
                if (bDebug) {
                    for (int i = 0; i < 9; i++) {
                        // With bDebug on and nothing parsed, nine sample ads with ids "0" to "8"
                        // are added, and each title starts with its index.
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
            // The coupons sit two levels down, under result and then list. getResultJson returns
            // "" when result is missing; new JSONObject("") then throws JSONException, which ends
            // as an empty list.
            String resultInfo = getResultJson(strJson);
            JSONObject mainj = new JSONObject(resultInfo);
            String strArr = getJSONString(mainj, "list");
            if (strArr.equals(""))
                return infoList;
            JSONArray couponArray = new JSONArray(strArr);
            for (int i = 0; i < couponArray.length(); i++) {

                JSONObject jsonObject = couponArray.getJSONObject(i);
                String strCouponId = getJSONString(jsonObject, "id");
                // The type goes through Common.parseInt and back through String.valueOf, so
                // Coupons receives the integer's decimal text rather than the raw string.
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
                Coupons couponsInfo = new Coupons(strCouponId, String.valueOf(coupon_type), strCouponTitle,
                        strBeiZhu, strCouponReward, strCouponSponsor,
                        strCouponTimerStart, strCouponTimerEnd);
                // The three counts are parsed to int before setExtData, while canTake is passed on
                // as the raw text.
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
                        // The debug samples use the seven-argument Coupons constructor, not the
                        // eight-argument one used for parsed entries.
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
            // Reads the user's taken coupons from result. There is no debug fill here, so empty
            // input gives an empty list even with bDebug on.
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

                int nState = 0;
                // Status text maps case-insensitively to a state number: VALID 0, USED 1, EXPIRE
                // 2, INVALID 3, VALID_CANNOT_USE 4. Any other value, including a missing status,
                // keeps the initial 0 and is indistinguishable from VALID. Lower-case "used" still
                // gives 1.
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
                // setTakeId(takeId) above already set.
                couponsInfo.setTakeId(strTakeId);
                list.add(couponsInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    public static List<PointDetailInfo> getPointDetailInfoList(String strJson, boolean bIsUsed) {
        List<PointDetailInfo> infoList = new ArrayList<PointDetailInfo>();
        try {
            JSONObject mainj = new JSONObject(strJson);
            String tag = "MyAvailPointDetails";
            // bIsUsed selects the array: MyUsedPointDetails when true, MyAvailPointDetails when
            // false.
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

                // Each month entry must carry pointDetail as an array. A missing one arrives as
                // "", new JSONArray("") throws, and the parse stops with only the earlier months
                // in the list.
                JSONArray pointDetailArray = new JSONArray(strpointDetail);
                ArrayList<PointInfo> l = new ArrayList<PointInfo>();
                for (int j = 0; j < pointDetailArray.length(); j++) {
                    JSONObject jsonObjectSub = pointDetailArray.getJSONObject(j);
                    String strPointName = getJSONString(jsonObjectSub, "pointName");
                    String strPointNum = getJSONString(jsonObjectSub, "pointNum");
                    // Each detail becomes a PointInfo with "" as its first field and the point
                    // name and number as text. The month's list is then wrapped in a
                    // PointDetailInfo labelled with pointMonth.
                    l.add(new PointInfo("", strPointName, strPointNum));
                }
                infoList.add(new PointDetailInfo(strTime, l));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoList;
    }

    public static boolean getPointInfo(String strJson) {
        boolean bRet = false;
        try {
            JSONObject mainj = new JSONObject(strJson);
            // The two totals are written into static fields of PointDetailInfo, so every reader of
            // those fields sees the latest call. Once the text parses as an object, the method
            // returns true even if both keys were missing and the fields were set to "".
            PointDetailInfo.sumPoints = getJSONString(mainj, "availPoints");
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
            // The address response is a bare array rather than an object with a list key.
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
                String strDefault=getJSONString(json_obj,"flag");
                boolean bDefault=false;
                // Only a flag of exactly "1" marks the default address.
                if (strDefault.equals("1"))
                    bDefault=true;
                // The postcode comes before the province id in this constructor, and each place
                // level is passed as an id followed by its name.
                AddressInfo info = new AddressInfo(id, name, phone, post, provinceId,province,cityId, city,regionId, region, addr,bDefault);
                list.add(info);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return list;
    }



	public static Map<String,String> getSkinYuanli(String strJson){
		Map<String,String> infoList = new HashMap<String,String>();
		try {
			// getJsonStr parses strJson itself and catches its own errors. Invalid input therefore
			// reaches this method as "" and returns the empty map without reaching the catch
			// below.
			String strArr = getJsonStr(strJson,"tagList");
			if (strArr.equals("")) {
				return infoList;
			}
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String advice = getJSONString(jsonObject, "advice");
				String kindValue = getJSONString(jsonObject, "tagName");

				// Entries are keyed by tagName, so a repeated tag keeps only the advice of its
				// last occurrence. An entry with no tagName stores its advice under the key "".
				infoList.put(kindValue,advice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// in debug mode, fill in sample texts when nothing was parsed
			if(infoList.size() == 0 && bDebug){
				infoList.put("保湿补水","补水是肌肤保养的基础，皮肤的含水量直接决定了皮肤的外观。检测仪通过对微电极的阻抗采样，准确测量肌肤的含水量。评分越高，含水量越大。良好肌肤的得分因该在60-90分之间(依季节有所变化)。当皮肤水分指标低于60分，表明肌肤缺水，比较容易产生细纹皱纹");
				infoList.put("肤色净白","肤色是肌肤表面健康和美观度最直接的表象，拥有白皙无暇的肌肤是多数人的梦。我们通过平行偏振光的表皮图像，对于皮肤白皙做精准的定量分析。在分析模式下，左半边的图为原始图；右半边为电脑模拟的美白图。皮肤越白皙，获取的分数越高，表明皮肤越接近于完美肌肤");
				infoList.put("粉刺祛除","粉刺是由于皮脂腺分泌过多的油脂在皮囊处清理不彻底而引起丙酸痤疮杆菌滋生，这容易引起感染发炎恶化成痤疮(青春痘)。粉刺在荧光模式下表现为红色亮点。红点越多，粉刺越多，红点越亮，痤疮杆菌滋生越严重，而评分越低。在分析模式下(右图)，我们采用红点进行粉刺标记");
				infoList.put("油脂控制","油脂是皮脂腺为了维护皮肤润滑而分泌的一种油性代谢物。皮脂腺易于受到激素、不当饮食等各种因素刺激分泌过多油脂，造成毛孔堵塞进而形成粉刺。油脂在荧光激发下以绿白亮点呈现，亮点越亮毛孔堵塞越严重，评分越低。在分析模式下(右图)，我们采用绿点进行油脂标记");
				infoList.put("斑点淡化","斑点是指皮肤色素受激素或紫外线等原因而沉淀堆积在皮下组织，形成深褐色斑点。交叉偏振光的真皮层图象有利于观察这些深色斑块与皮下的色素代谢异常。在分析模式下(右图)，我们采用褐色点进行斑点标记，当评分低于60分，表明皮肤潜在的斑点比较多，需要增强新陈代谢。");
				infoList.put("敏感修复","敏感是皮肤受到环境刺激后的一种生理反应，多由于角质层表面的皮脂膜遭到破坏而失去了对外界刺激的防御能力。在交叉偏振光的真皮模式，敏感性肌肤表现为局部泛红(毛细血管明显)。在分析模式下(右图)，我们采用红色区块对泛红区进行标记。当获评分低于60分，需谨慎选用化妆品。");
				infoList.put("毛孔细致","毛孔是汗腺于皮肤表面的圆形开孔，油脂粉刺堵塞容易引起毛孔粗大。在平行偏振光的表皮模式中，毛孔比周围肤色看起来更深，以咖啡色小点呈现。在分析模式下(右图)，我们采用褐色圆点对粗大毛孔进行标记。当评分低于60分，表明毛孔粗大明显建议进行深层清洁。");
				infoList.put("细纹抚平","细纹是肌肤的线形纹理起因于基底层长期缺乏水分与营养姿润，多发于干性肌肤人群的眼部周围与额头。在平行偏振光的表皮图像中，细纹会以有方向性的细小褶皱呈现。在分析模式下(右图)，我们采用棕色线条标记。评分越低，细纹越多越深。");

			}
		}
		return infoList;
	}


	public static void getSkinAverageScore(String strJson,int[] averageScore,String[] skinTip,String[] skinReason,String[] skinSituation){
		// averageScore must hold exactly eight slots; otherwise the method returns with no change
		// and without the debug overwrite, since this check sits before the try. skinTip,
		// skinReason and skinSituation are not checked and must be long enough for the same
		// indexes.
		if(averageScore == null || averageScore.length != 8){
			return;
		}
		try {
			String strArr = getJsonStr(strJson,"tagList");
			if (strArr.equals("")) {
				return;
			}
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				String id = getJSONString(jsonObject, "id");
				// ids are one-based: id "3" fills index 2 of all four arrays. An id outside 1 to 8
				// gives an index the arrays do not have. The resulting
				// ArrayIndexOutOfBoundsException is not a JSONException, so it leaves this method.
				int index = Common.parseInt(id) - 1;
				String sc = getJSONString(jsonObject, "averageScore");
				// The cast drops the fraction, so an averageScore parsed as 72.9 is stored as 72.
				averageScore[index] = (int)Common.parseFloat(sc);
				skinTip[index] = getJSONString(jsonObject, "tips");
				skinReason[index] = getJSONString(jsonObject, "tipsReason");
				skinSituation[index] = getJSONString(jsonObject, "situation");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// This block runs after the early return on an empty tagList as well. In debug mode it
			// replaces all eight scores with 50 even when real scores were parsed, and it leaves
			// the tip, reason and situation arrays as they were.
			if(bDebug){
				for(int i = 0 ; i < 8 ; i++){
					averageScore[i] = 50;
				}
			}
		}
	}

	public static List<tongueSkinInfo> getMyTongueSkin(String strJson){
		// Builds one tongueSkinInfo per entry of result. Each entry's analysisTime is split into
		// month, day and twelve-hour time, and three small images are attached.
		List<tongueSkinInfo> infoList = new ArrayList<tongueSkinInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr = getJSONString(obj,"result");
			if (strArr.equals("")) {
				return infoList;
			}
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String checkId = getJSONString(jsonObject, "analysisId");
				String analyseTaste = getJSONString(jsonObject, "taste");
				String checkTime = getJSONString(jsonObject, "analysisTime");
				getJSONString(jsonObject, "source");
				getJSONString(jsonObject, "score");
				getJSONString(jsonObject, "zero");
				getJSONString(jsonObject, "small");
				getJSONString(jsonObject, "scoreState");
				getJSONString(jsonObject, "scoreAdvice");

				String strM = "";
				String strHour = "";
				int nH = 0 ;

				String strMonth = "";
				String strDay = "";
				try{
					// analysisTime is parsed with yyyy-MM-dd HH:mm. Trailing seconds do not stop
					// the parse, because SimpleDateFormat.parse need not consume the whole text.
					// Text that does not match throws ParseException, which is caught here, so the
					// entry is still added with empty month, day and minute and hour 0, shown as
					// "00:".
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
					Date date = formatter.parse(checkTime);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					nH = calendar.get(Calendar.HOUR_OF_DAY);
					int nMonth =  calendar.get(Calendar.MONTH);
					 // Calendar.MONTH is zero-based and indexes Common.month directly, so a
					 // December time reads index 11.
					 strMonth = Common.month[nMonth];
					strDay = String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH));
					strM = String.format("%02d",calendar.get(Calendar.MINUTE));
					String.format("%02d",calendar.get(Calendar.SECOND));
				}catch (ParseException e){
					e.printStackTrace();
				}


				// convert to 12-hour display
				String strAM = "AM";
				// HOUR_OF_DAY becomes a twelve-hour display. 14 becomes 02 with PM, 12 stays 12
				// with PM, and 0 stays 00 with AM, so midnight shows as 00 rather than 12.
				if(nH == 24){
					nH = 12;
					strAM = "AM";
				}else if(nH == 12){
					strAM = "PM";
				}else if(nH > 12){
					nH -= 12 ;
					strAM = "PM";
				}
				strHour = String.format("%02d", nH);
				// The displayed time is hour and minute joined with a colon, such as 02:05.
				// sumScore is passed as the score, and the full analysisTime text is kept
				// alongside.
				tongueSkinInfo info = new tongueSkinInfo(checkId,strDay,strMonth,strHour+":"+strM,getJSONString(jsonObject,"sumScore"),checkTime,analyseTaste);
				info.strAM = strAM;

				// Three calls are made in a fixed order, bpSmallImg, zpSmallImg, ygSmallImg. A
				// missing key still makes its call and passes "".
				info.addSmallSkinUrl(getJSONString(jsonObject,"bpSmallImg"));
				info.addSmallSkinUrl(getJSONString(jsonObject,"zpSmallImg"));
				info.addSmallSkinUrl(getJSONString(jsonObject,"ygSmallImg"));
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// in debug mode, fill in sample records when nothing was parsed
			if(infoList.size() == 0 && bDebug){
				for ( int i = 0 ; i < 9;i++) {
					String strYear = "2015";
					// The nine samples count down. For index i the month is 12 minus i and the day
					// 30 minus i, both zero-padded, and the minute is i. The last sample therefore
					// has month 04, day 22 and time 12:08.
					String strMonth = String.format("%02d",12-i);
					String  strDay = String.format("%02d",30-i);
					String  strHour = "12:"+String.format("%02d",i);
					tongueSkinInfo info = new tongueSkinInfo(String.valueOf(i),strDay,strMonth,strHour,String.valueOf(i+60),strYear+"-"+strMonth+"-"+strDay + " "+strHour,"测试数据我的体验");
					for ( int idex=0;idex < 3;idex++){
						info.addSkinUrl("http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg");
						info.addSmallSkinUrl("http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg");

					}
					for ( int n = 0 ; n < 8 ; n++){
						// Each sample gets one analysis for each of the first eight titles in
						// SkinAnalyseActivity.titleList, with score 30 + 2n + 3i. Sample 1's third
						// title (n = 2) scores 37. titleList must hold at least eight titles.
						info.addSkinAnalyse(SkinAnalyseActivity.titleList.get(n),new AnalyseResult(String.valueOf(n*2+30+i*3),"http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg","模拟","模拟建议"));
					}
					infoList.add(info);
				}
			}
		}
		return infoList;
	}
	
	public static List<SkinInfo> getMySkin(String strJson) {

		// Same time splitting as getMyTongueSkin, but producing SkinInfo entries. The time
		// handling is duplicated between the two methods.
		List<SkinInfo> infoList = new ArrayList<SkinInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "result");
			if (strArr.equals(""))
				return infoList;

			JSONArray jsonArray = new JSONArray(strArr);

			for (int i = 0; jsonArray.length() > i; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String checkId = getJSONString(jsonObject, "analysisId"); // 皮象id

				String analyseTaste = getJSONString(jsonObject, "taste"); // 标签

				String checkTime = getJSONString(jsonObject, "analysisTime"); // 分析时间
				String strMonth = "";
				String strDay = "";
				String strH = "";
				String strM = "";
				String strS = "";
				String strAM = "AM";
				int nH = 0;
				getJSONString(jsonObject, "source"); // 来源
				getJSONString(jsonObject, "score"); // 总分
				getJSONString(jsonObject, "zero"); // 零像
				getJSONString(jsonObject, "small"); // 小像
				getJSONString(jsonObject, "scoreState"); // 综合建议等级
				getJSONString(jsonObject, "scoreAdvice"); // 综合建议
				try {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm", Locale.CHINA);
					Date date = formatter.parse(checkTime);

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					nH = calendar.get(Calendar.HOUR_OF_DAY);
					strAM = "AM";
					// Calendar.DATE is the same field as DAY_OF_MONTH used in getMyTongueSkin, so
					// both methods produce the same two-digit day.
					strMonth = Common.month[calendar.get(Calendar.MONTH)];
					strDay = String.format("%02d",
							calendar.get(Calendar.DATE));
					strM = String.format("%02d",
							calendar.get(Calendar.MINUTE));
					strS = String.format("%02d",
							calendar.get(Calendar.SECOND));

				} catch (ParseException e) {
					e.printStackTrace();
				}
				// 转换为12小时制
				if (nH == 24) {
					nH = 12;
					strAM = "AM";
				} else {
					if (nH == 12) {
						strAM = "PM";
					} else {
						if (nH > 12) {
							nH = nH - 12;
							strAM = "PM";
						}
					}
				}
				// Same twelve-hour rule as getMyTongueSkin: 13 gives 01 PM, 12 gives 12 PM, and 0
				// gives 00 AM.
				strH = String.format("%02d", nH);

				SkinInfo info = new SkinInfo(checkId, strDay, strMonth, strH
						+ ":" + strM, getJSONString(jsonObject, "sumScore"),
						checkTime,analyseTaste);
				info.strAM = strAM;
				info.addSmallSkinUrl(getJSONString(jsonObject, "bpSmallImg"));
				info.addSmallSkinUrl(getJSONString(jsonObject, "zpSmallImg"));
				info.addSmallSkinUrl(getJSONString(jsonObject, "ygSmallImg"));
				

				infoList.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {
			if (infoList.size() == 0 && bDebug) {
				// Samples mirror getMyTongueSkin: month 12 minus i, day 30 minus i, minute i,
				// score 60 plus i, and eight analyses scored 30 + 2 * i3 + 3 * i.
				for (int i = 0; i < 9; i++) {
					String strYear = "2015";
					String strMonth = String.format("%02d", 12 - i);
					String strDay = String.format("%02d", 30 - i);
					String strH = "12" + ":" + String.format("%02d", i);
					SkinInfo info = new SkinInfo(String.valueOf(i), strDay,
							strMonth, strH, String.valueOf(60 + i), strYear
									+ "-" + strMonth + "-" + strDay + " " + strH,"测试数据我的体验");
					for (int i2 = 0; i2 < 3; i2++) {
						info.addSkinUrl("http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg");
						info.addSmallSkinUrl("http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg");
					}
					for (int i3 = 0; i3 < 8; i3++) {
						info.addSkinAnalyse(
								SkinAnalyseActivity.titleList.get(i3),
								new AnalyseResult(String.valueOf(30 + i3 * 2
										+ i * 3),
										"http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg",
										"模拟","模拟建议"));
					}

					infoList.add(info);
				}

			}
		}

		return infoList;
	}

	public static List<SkinInfo> getMySkinDetail(String strJson,
			List<SkinInfo> infoList) {

		try {

			// New entries are appended to the caller's infoList, and the same list is returned, so
			// anything already in it stays in front. getJsonStr swallows parse errors, so invalid
			// strJson returns the list unchanged.
			String strArr = getJsonStr(strJson, "analysisList");
			if (strArr.equals(""))
				return infoList;

			JSONArray jsonArray = new JSONArray(strArr);

			for (int i = 0; jsonArray.length() > i; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String checkId = getJSONString(jsonObject, "analyseId"); // 皮象id
				getJSONString(jsonObject, "userId"); // 用户id
				getJSONString(jsonObject, "shopId"); // 分析门店
				String bpImg = getJSONString(jsonObject, "bpZeroImg");
				String zpImg = getJSONString(jsonObject, "zpZeroImg");
				String ygImg = getJSONString(jsonObject, "ygZeroImg");
				String createTime = getJSONString(jsonObject, "createTime"); // 分析时间
			

				// Each entry starts as a new SkinInfo holding only id and time. The clean calls
				// empty its image and analysis lists before the three full-size images go in, in
				// bp, zp, yg order.
				SkinInfo info = new SkinInfo(checkId, createTime);
				info.cleanSkinUrl();
				info.cleanSkinAnalyse();
				info.addSkinUrl(bpImg);
				info.addSkinUrl(zpImg);
				info.addSkinUrl(ygImg);

				String scoreList = getJSONString(jsonObject, "scoreList"); // 各项测评结果
				// scoreList must be present as an array. A missing one arrives as "", new
				// JSONArray("") throws, and parsing stops with only the earlier analyses added.
				JSONArray jsonArrayScoreList = new JSONArray(scoreList);
				// imgArr maps a zero-based tag index to the key of that tag's image in the outer
				// analysis entry. Index 0 holds "", so tag 1 looks up the key "" and normally gets
				// "" back. Tag 2 reads mbImg and tag 8 reads xwImg.
				String[] imgArr = { "", "mbImg", "fcImg", "yzImg", "abImg",
						"mgImg", "mkImg", "xwImg" };
				for (int iList = 0; iList < jsonArrayScoreList.length(); iList++) {
					JSONObject jsonObjectScoreList = jsonArrayScoreList
							.getJSONObject(iList);

					int tagId = Common.parseInt(getJSONString(jsonObjectScoreList, "tagId")); // 肤象测评标签
					// tagId is one-based in the response and is shifted to zero-based for
					// titleList and imgArr. A tagId outside 1 to 8 makes titleList.get or imgArr
					// throw an index exception, which is not a JSONException and is not caught
					// here.
					tagId--;
					// The score and description come from the score entry, but the image comes
					// from the outer analysis entry through imgArr. The fourth AnalyseResult
					// argument is "" for every parsed analysis.
					info.addSkinAnalyse(
							SkinAnalyseActivity.titleList.get(tagId),
							new AnalyseResult(
									getJSONString(jsonObjectScoreList, "score"),
									getJSONString(jsonObject, imgArr[tagId]),
									getJSONString(jsonObjectScoreList, "desc"),""));
				}

				infoList.add(info);

			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {
			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < infoList.size(); i++) {

					SkinInfo info = infoList.get(i);
					info.addSkinUrl("");
					info.addSkinUrl("");
					info.addSkinUrl("");
					for (int i3 = 0; i3 < 8; i3++) {
						info.addSkinAnalyse(
								SkinAnalyseActivity.titleList.get(i3),
								new AnalyseResult("64.0",
										"", "",""));
					}
				}

			}
		}
		return infoList;
	}

	public static List<ShopCommentInfo> getCommentList(String strJson) {

		List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();
		try {

			JSONObject obj = new JSONObject(strJson);

			// Product comments live under ProdCommentList and use capitalised keys such as
			// CommentContent, unlike the lower-case keys read by getShopCommentList.
			String strArr = getJSONString(obj, "ProdCommentList");
			if (strArr.equals(""))
				return infoList;

			JSONArray jsonArray = new JSONArray(strArr);

			for (int i = 0; jsonArray.length() > i; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String CommentContent = getJSONString(jsonObject,
						"CommentContent"); // 评论内容
				String CommentTime = getJSONString(jsonObject, "CommentTime"); // 评论时间
				String userName = getJSONString(jsonObject, "userName"); // 用户名
				String userImgURL = getJSONString(jsonObject, "userImgURL"); // 用户头像
				String CommentImgs = getJSONString(jsonObject, "CommentImgs"); // 评论图片

				// Product comments are built with false as the first argument, "0" for both ids,
				// score "0.0" and "" as the last argument. Only user, time, content and images
				// come from the response.
				ShopCommentInfo info = new ShopCommentInfo(false, "0", "0",
						userName, userImgURL, CommentTime, CommentContent, "0.0","");
				// CommentImgs is an array of objects, and each imgURL is added in order. An empty
				// or missing value adds no images.
				if (!CommentImgs.equals("")) {
					JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
					for (int j = 0; j < jsonArrayImgs.length(); j++) {
						JSONObject jsonObjectImg = jsonArrayImgs
								.getJSONObject(j);
						String imgURL = getJSONString(jsonObjectImg, "imgURL"); // 评论图片
						info.addImage(imgURL);

					}
				}

				infoList.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {

			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < 13; i++) {
					// With bDebug on and nothing parsed, thirteen samples are added, each with
					// three images and reply text built from its index.
					ShopCommentInfo info = new ShopCommentInfo(false, "0", "0",
							"模拟用户" + i, "", "xx天前", "模拟数据" + i, "0.0","");
					for (int i2 = 0; i2 < 3; i2++) {
						info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
					}
					info.strReplayContent = "回复内容" + i;
					info.strReplayTime = "三天前";
					infoList.add(info);
				}

			}

		}
		return infoList;
	}

	public static List<ShopCommentInfo> getServiceCommentList(String strJson) {

		List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();
		try {

			JSONObject obj = new JSONObject(strJson);

			// Service comments have the same shape as product comments, but are read from
			// PackCommentList.
			String strArr = getJSONString(obj, "PackCommentList");
			if (strArr.equals(""))
				return infoList;

			JSONArray jsonArray = new JSONArray(strArr);

			for (int i = 0; jsonArray.length() > i; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String CommentContent = getJSONString(jsonObject,
						"CommentContent"); // 评论内容
				String CommentTime = getJSONString(jsonObject, "CommentTime"); // 评论时间
				String userName = getJSONString(jsonObject, "userName"); // 用户名
				String userImgURL = getJSONString(jsonObject, "userImgURL"); // 用户头像
				String CommentImgs = getJSONString(jsonObject, "CommentImgs"); // 图片

				ShopCommentInfo info = new ShopCommentInfo(false, "0", "0",
						userName, userImgURL, CommentTime, CommentContent, "0.0","");
				if (!CommentImgs.equals("")) {
					JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
					for (int j = 0; j < jsonArrayImgs.length(); j++) {
						JSONObject jsonObjectImg = jsonArrayImgs
								.getJSONObject(j);
						String imgURL = getJSONString(jsonObjectImg, "imgURL"); // 评论图片
						info.addImage(imgURL);

					}
				}

				infoList.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {

			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < 13; i++) {

					// These samples carry no reply content or time, unlike the product-comment
					// samples.
					ShopCommentInfo info = new ShopCommentInfo(false, "0", "0",
							"模拟用户" + i, "", "xx天前", "模拟数据" + i, "0.0","");
					for (int i2 = 0; i2 < 3; i2++) {
						info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
					}
					infoList.add(info);
				}

			}
		}
		return infoList;
	}

	public static List<ShopCommentInfo> getShopCommentList(String strJson) {

		List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();
		try {

			JSONObject obj = new JSONObject(strJson);

			// Shop comments come from result with lower-case keys, and are built with true as the
			// first argument, unlike the product and service comment lists.
			String strArr = getJSONString(obj, "result");
			if (strArr.equals(""))
				return infoList;

			JSONArray jsonArray = new JSONArray(strArr);

			for (int i = 0; jsonArray.length() > i; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				getJSONString(jsonObject, "id"); // 点评id
				String CommentContent = getJSONString(jsonObject, "content"); // 评论内容
				String CommentTime = getJSONString(jsonObject, "commentTime"); // 评论时间
				String userName = getJSONString(jsonObject, "commentUserName"); // 评论用户名
				String userImgURL = getJSONString(jsonObject, "commentUserIcon"); // 评论用户头像

				String imgList = getJSONString(jsonObject, "imgList"); // 评论图片
				String echoList = getJSONString(jsonObject, "echoList"); // 回复列表

				// 评分
				String score = "0.0";
				// A score key that is present wins over the default "0.0" even when its value is
				// empty, so {"score":null} gives "" as the score, not "0.0". A present value loses
				// every 分 character, so 4分 becomes 4.
				if (jsonObject.has("score")) {// 如果没有该数据，则取默认值

					score = getJSONString(jsonObject, "score").replace("分", "");

				}

				ShopCommentInfo info = new ShopCommentInfo(true, "0", "0",
						userName, userImgURL, CommentTime, CommentContent,
						score, "");
				if (!imgList.equals("")) {
					// imgList is read again through getJSONArray, and each element goes through
					// toString, so entries are taken as plain URL strings rather than objects with
					// imgURL as in the product comments.
					JSONArray arrImagList = jsonObject.getJSONArray("imgList");
					if (arrImagList != null) {
						for (int iArr = 0; iArr < arrImagList.length(); iArr++) {
							String url = arrImagList.get(iArr).toString();
							info.addImage(url);
						}
					}
				}
				info.bReplay = false;
				// bReplay is set true whenever echoList yields any non-empty text, before its
				// entries are read.
				if (!echoList.equals("")) {
					info.bReplay = true;
					JSONArray arrEchoList = jsonObject
							.getJSONArray("echoList");
					if (arrEchoList != null) {
						// Each echo overwrites the same two reply fields, so only the last echo's
						// content and time remain. With two echoes, the second one is what the
						// comment carries.
						for (int iArr = 0; iArr < arrEchoList.length(); iArr++) {

							JSONObject jsonObjectEcho = arrEchoList
									.getJSONObject(iArr);
							info.strReplayContent = getJSONString(
									jsonObjectEcho, "commentEcho"); // 回复正文
							info.strReplayTime = getJSONString(jsonObjectEcho,
									"echoTime"); // 回复时间
						}
					}
				}

				infoList.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {

			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < 13; i++) {
					ShopCommentInfo info = new ShopCommentInfo(false, "0", "0",
							"模拟用户" + i, "", "xx天前", "模拟数据" + i, "0.0","");
					for (int i2 = 0; i2 < 3; i2++) {
						info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
					}
					info.strReplayContent = "回复内容" + i;
					info.strReplayTime = "三天前";
					infoList.add(info);
				}

			}

		}
		return infoList;
	}
	
	public static List<ADInfo> getADList(String strJson) {

		List<ADInfo> infoList = new ArrayList<ADInfo>();
		try {
			// Ads arrive as a bare array. Each ADInfo takes its name from advertName, its link
			// from detailUrl and its style from advertStyle, and its show time goes through
			// Common.parseInt.
			JSONArray jsonArray = new JSONArray(strJson);

			for (int i = 0; jsonArray.length() > i; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				String advertId = getJSONString(jsonObject, "id"); // 广告id

				String AdvertImgURL = getJSONString(jsonObject, "imgUrl"); // 广告图片路径
				String advertName = getJSONString(jsonObject, "advertName"); // 广告名称

				String linkURL = getJSONString(jsonObject, "detailUrl"); // 点击的链接
				String advertStyle = getJSONString(jsonObject, "advertStyle"); // 广告样式
				String advertTime = getJSONString(jsonObject, "advertTime"); // 广告显示时间

				ADInfo info = new ADInfo(advertId, advertName, AdvertImgURL,
						linkURL, advertStyle);
				info.setShowTimes(Common.parseInt(advertTime));
				infoList.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {
			if(bDebug){
				if (infoList.size() == 0) {// 测试数据
					// With bDebug on and nothing parsed, three identical sample ads with ids "0"
					// to "2" are added.
					for (int i = 0; i < 3; i++) {
						

						ADInfo infoTest = new ADInfo(String.valueOf(i),
								"我是测试广告",
								"http://img2.imgtn.bdimg.com/it/u=2325332698,2743040894&fm=21&gp=0.jpg",
								"http://www.baidu.com", "1");

						infoList.add(infoTest);
					}

				}
			}
		}
		return infoList;
	}
	

	public static List<TopicInfo> getTopicTimeLine(String strJson, String strUserID,boolean bFav) {

		List<TopicInfo> infoList = new ArrayList<TopicInfo>();
		TopicInfo info;
		try {

			JSONObject obj = new JSONObject(strJson);

			// DiaryPageList groups diaries by date. Each page entry has a diaryDate and a
			// diaryDetail array. All details are flattened into one list in page order, and each
			// is stamped with its page's diaryDate.
			String strArr = getJSONString(obj, "DiaryPageList");
			if (strArr.equals(""))
				return infoList;

			JSONArray jsonArray = new JSONArray(strArr);

			for (int i = 0; jsonArray.length() > i; i++) {

				JSONObject jsonObject = jsonArray.getJSONObject(i);

				
				String diaryDate = getJSONString(jsonObject, "diaryDate");

				String diaryDetail = getJSONString(jsonObject, "diaryDetail");
				if (!diaryDetail.equals("")) {
					JSONArray jsonArrayDetail = new JSONArray(diaryDetail);
					for (int iDetail = 0; iDetail < jsonArrayDetail.length(); iDetail++) {
						JSONObject jsonObjectDetail = jsonArrayDetail
								.getJSONObject(iDetail);

						String diaryId = getJSONString(jsonObjectDetail,
								"diaryId"); // 日记ID
						String userName = getJSONString(jsonObjectDetail,
								"userName"); // 用户名
						String userImgUrl = getJSONString(jsonObjectDetail,
								"userImgURL"); // 用户头像
						String content = getJSONString(jsonObjectDetail,
								"content"); // 日记内容
						String diaryTime = getJSONString(jsonObjectDetail,
								"diaryTime"); // 日记日期
						String pariseCount = getJSONString(jsonObjectDetail,
								"pariseCount"); // 点赞数
						String commentCount = getJSONString(jsonObjectDetail,
								"commentCount"); // 评论数量
						String readCount = getJSONString(jsonObjectDetail,
								"collectCount"); // 收藏数量
						String reportFlag = getJSONString(jsonObjectDetail,
								"reportFlag"); // 是否举报标记:0:没有举报
						String praiseFlag = getJSONString(jsonObjectDetail,
								"praiseFlag"); // 是否点赞:0:没有点赞
						String diaryImgs = getJSONString(jsonObjectDetail,
								"diaryImgs");
						String tag = getJSONString(jsonObjectDetail,
								"tag");
						
						String shopAddr = getJSONString(jsonObjectDetail,
								"shopAddr"); //门店地址
						
						String majorFlag = getJSONString(jsonObjectDetail,
								"majorFlag"); //加精标识("1"表示加精)
						
						String collectFlag = "1";
						// When bFav is true, the preset "1" is kept and every entry is marked
						// collected. Otherwise each entry's own collectFlag applies.
						if(bFav){//收藏页面中均显示为已收藏
							
						}else{
							collectFlag = getJSONString(jsonObjectDetail,
									"collectFlag"); //是否收藏：0（没收藏）
						}

						boolean bJin = false;
						if(majorFlag.equals("1")){
							bJin = true;
						}
						
						
						
						// strUserID from the caller becomes the user id of every entry, whatever
						// user the response names. The constructor order is collectCount, then
						// pariseCount, then commentCount.
						info = new TopicInfo(diaryId, strUserID, userName,
								userImgUrl, content, diaryTime, readCount,
								pariseCount, commentCount, bJin,shopAddr,tag);
						info.diaryDate = diaryDate;
						// Same flag rule as elsewhere: exactly "0" is false, and anything else,
						// including a missing key, is true.
						if (collectFlag.equals("0"))
							info.isGuanZhu = false;
						else
							info.isGuanZhu = true;
						if (reportFlag.equals("0"))
							info.isJubao = false;
						else
							info.isJubao = true;
						if (praiseFlag.equals("0"))
							info.isZan = false;
						else
							info.isZan = true;
						if(!diaryImgs.equals("")){
							JSONArray diaryImgsArray = new JSONArray(diaryImgs);
							if(diaryImgsArray != null){
								for(int j = 0;j< diaryImgsArray.length();j++)
								{
									 JSONObject jsonObjectImg = diaryImgsArray.getJSONObject(j);
									 String imgURL = getJSONString(jsonObjectImg, "imgURL"); // 日记图片
									 info.addImage(imgURL);
									
								}
							}
						}

						infoList.add(info);
					}
				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {
			if (bDebug) {
				if (infoList.size() == 0) {// 测试数据
					// Sample ids run from "1" to "10" here, starting at 1 rather than 0.
					for (int i = 1; i <= 10; i++) {
						info = new TopicInfo(String.valueOf(i),
								String.valueOf(i), "模拟数据" + i, "", "模拟数据" + i,
								"2天前", "1", "2", "3", true,"此时显示发表日记时的地址","美白,淡斑");
						info.diaryDate = "2天前";
						info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
						info.addImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
						info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
						for(int x=0;x<5;x++){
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

    public static String getCommentTime(String strJson)
    {
        String strTime = "";
        try {
            JSONObject obj = new JSONObject(strJson);
            // Returns the top-level time text, or "" when strJson is not an object or has no time
            // key.
            strTime = getJSONString(obj, "time");
            if (strTime == null)
                strTime = "";
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return strTime;
    }
    public static List<ShopInfo> getShopAddrs(String strJson)
    {
        List<ShopInfo> infoList = new ArrayList<ShopInfo>();

        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

            // shopList entries carry only id, name and address. The other ShopInfo fields are "",
            // and each shop is built with true in the fifth position.
            String strArr = getJSONString(obj, "shopList");
            if (!strArr.equals("")) {
                JSONArray jsonArray = new JSONArray(strArr);
                for (int i=0; i<jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String shopId = getJSONString(jsonObject, "shopId");
                    String shopName = getJSONString(jsonObject, "shopName");
                    String shopAddr = getJSONString(jsonObject, "shopAddr");

                    ShopInfo info = new ShopInfo(shopId, shopName, shopAddr, "", true,
                            "", "", "", "", "", "", "");

                    infoList.add(info);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return infoList;
    }

    public static List<CityInfo> getCityList(String strJson)
    {
        List<CityInfo> infoList = new ArrayList<CityInfo>();

        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

            String strArr = getJSONString(obj, "result");
            if (!strArr.equals("")) {
                JSONArray jsonArray = new JSONArray(strArr);
                for (int i=0; i<jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String cityId = getJSONString(jsonObject, "id");
                    String cityCode = getJSONString(jsonObject, "spell");
                    String cityName = getJSONString(jsonObject, "name");

                    String zhuru = "市";
                    // replace removes every occurrence of 市 from the name, not only a trailing
                    // one. The stripped name is what Common.getJianping and Common.getQuanping
                    // receive.
                    cityName = cityName.replace(zhuru, "");

                    CityInfo info = new CityInfo(cityId, cityCode, cityName,
                            Common.getJianping(cityName), Common.getQuanping(cityName));

                    infoList.add(info);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return infoList;
    }

    public static boolean getProductDetail(String strJson, ProductInfo info)
    {
        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

            // Fields are read from the top level of strJson and handed to setExtInfo, with "" for
            // any missing key. The method returns false only when strJson is not a JSON object.
            // info must not be null.
            String strProductID = getJSONString(obj, "id");
            String strTitle = getJSONString(obj, "title");
            String strWapURL = getJSONString(obj, "wapUrl");
            String strCollectFlag = getJSONString(obj, "collectFlag");
            String strShareTitle = getJSONString(obj, "shareTitle");
            String strShareContent = getJSONString(obj, "shareContent");
            String strShareImgURL = getJSONString(obj, "shareImgUrl");
            String strShareURL = getJSONString(obj, "shareUrl");

            info.setExtInfo(strWapURL, strCollectFlag, strShareTitle, strShareContent,
                    strShareImgURL, strShareURL);


            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

    }

    public static List<ProductInfo> getProductInfoForReward(String strJson)
    {
        List<ProductInfo> infoList = new ArrayList<ProductInfo>();

        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

            // Same layout as getProductInfo, but reads the extra pointNum field. Only a
            // collectFlag of "1" marks a product collected.
            String strArr = getJSONString(obj, "ProdList");
            if (strArr.equals(""))
                return infoList;

            JSONArray jsonArray = new JSONArray(strArr);
            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String strProductID = getJSONString(jsonObject, "prodId");
                String strProductName = getJSONString(jsonObject, "prodName");

                String strBarndName = getJSONString(jsonObject, "brand");
                String strItemPrice = getJSONString(jsonObject, "price");
                String strShopName = getJSONString(jsonObject, "shopName");
                String strImageURL = getJSONString(jsonObject, "prodImgURL");
                String strExchangeNum = getJSONString(jsonObject, "collectCount");
                String strCollectFlag = getJSONString(jsonObject, "collectFlag");
                String strCommentCount = getJSONString(jsonObject, "commentCount");
                String strStandard = getJSONString(jsonObject, "standard");
                String strOpStyle = getJSONString(jsonObject, "operationStyle");

                String strPointNum = getJSONString(jsonObject, "pointNum");

                boolean bFav = false;
                if (strCollectFlag.equals("1"))
                    bFav = true;

                ProductInfo info = new ProductInfo(Common.parseInt(strOpStyle), true, strProductID, strProductName,
                        strItemPrice, strExchangeNum, strImageURL,
                        "2000积分免费兑换！还不赶紧加入！", strStandard, bFav, "集满2000积分免费兑换！还不赶紧加入！",
                        strCommentCount, "", strCommentCount);

                // pointNum is stored in the public strPointNum field after construction, since the
                // constructor has no slot for it.
                info.strPointNum = strPointNum;

                infoList.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            if ((0 == infoList.size()) && bDebug)
            {
                for (int i = 0; i<10; i++)
                {
                    ProductInfo info = new ProductInfo(1, true, "200" + i, "模拟数据模拟数据模拟数据模拟数据产品" + i +"面膜",
                            "199", "200", "http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg",
                            "2000积分免费兑换！还不赶紧加入！", "5片/盒", false, "集满2000积分免费兑换！还不赶紧加入！",
                            "1600", "http://www.taobao.com", String.valueOf(i));

                    // Sample point numbers are "100" followed by the index, so they run from
                    // "1000" to "1009".
                    info.strPointNum = "100" + i;

                    infoList.add(info);
                }
            }
        }

        return infoList;
    }

    public static List<ShopCommentInfo> getMyDianPingProductList(String strJson)
    {
        List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();

        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

            // The user's product reviews come from critiqueList.
            String strArr = getJSONString(obj, "critiqueList");
            if (strArr.equals(""))
                return infoList;

            JSONArray jsonArray = new JSONArray(strArr);
            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String strProductID = getJSONString(jsonObject, "prodId");
                String strProductName = getJSONString(jsonObject, "prodName");

                String strBarndName = getJSONString(jsonObject, "brand");
                String strItemPrice = getJSONString(jsonObject, "price");
                String strShopName = getJSONString(jsonObject, "shopName");
                String strImageURL = getJSONString(jsonObject, "prodImgURL");

                String strCommentContent = getJSONString(jsonObject, "commentContent");
                String strCollectFlag = getJSONString(jsonObject, "collectFlag");
                String CommentImgs = getJSONString(jsonObject, "imgList");

                String strCommentID = getJSONString(jsonObject, "commentId");

                // The product id and name go into the third and last positions, leaving user name,
                // avatar and time empty. The score is the fixed "0.0".
                ShopCommentInfo info = new ShopCommentInfo(false, "0", strProductID, "", "", "",
                        strCommentContent, "0.0", strProductName);

                info.strCommentId = strCommentID;

                // bFav is set only for "1". Any other value leaves whatever ShopCommentInfo
                // started with.
                if (strCollectFlag.equals("1"))
                    info.bFav = true;

                if (!CommentImgs.equals("")) {
                    JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
                    for (int j=0; j< jsonArrayImgs.length(); j++)
                    {
                        JSONObject jsonObjectImg = jsonArrayImgs.getJSONObject(j);
                        String imgURL = getJSONString(jsonObjectImg, "imgURL");
                        info.addImage(imgURL);
                    }
                }

                infoList.add(info);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            if ((0 == infoList.size()) && bDebug)
            {
                for (int i = 0; i < 13; i++) {
                    ShopCommentInfo info = new ShopCommentInfo(false, "0", "0", "模拟用户" + i, "", "xx天前", "模拟数据" + i, "0.0", "模拟产品名称" + i);
                    for (int j = 0; j < 3; j++) {
                        info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
                    }
                    info.strReplayContent = "回复内容" + i;
                    info.strReplayTime = "三天前";
                    infoList.add(info);
                }
            }

        }



        return infoList;
    }

    public static List<ShopCommentInfo> getMyDianPingServiceList(String strJson)
    {
        List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();

        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

            String strArr = getJSONString(obj, "critiqueList");
            if (strArr.equals(""))
                return infoList;

            JSONArray jsonArray = new JSONArray(strArr);
            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String packId = getJSONString(jsonObject, "packId");
                String packName = getJSONString(jsonObject, "packName");

                String packDesc = getJSONString(jsonObject, "packDesc");
                String strItemPrice = getJSONString(jsonObject, "price");
                String strShopName = getJSONString(jsonObject, "imgURL");

                String strCommentContent = getJSONString(jsonObject, "commentContent");
                String strCollectFlag = getJSONString(jsonObject, "collectFlag");
                String CommentImgs = getJSONString(jsonObject, "imgList");

                String strCommentID = getJSONString(jsonObject, "commentId");

                // packId and packName take the places that the product id and name have in
                // getMyDianPingProductList.
                ShopCommentInfo info = new ShopCommentInfo(false, "0", packId, "", "", "",
                        strCommentContent, "0.0", packName);

                info.strCommentId = strCommentID;

                if (strCollectFlag.equals("1"))
                    info.bFav = true;

                if (!CommentImgs.equals("")) {
                    JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
                    for (int j=0; j< jsonArrayImgs.length(); j++)
                    {
                        JSONObject jsonObjectImg = jsonArrayImgs.getJSONObject(j);
                        String imgURLcontent = getJSONString(jsonObjectImg, "imgURL");
                        info.addImage(imgURLcontent);
                    }
                }

                infoList.add(info);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            if ((0 == infoList.size()) && bDebug)
            {
                for (int i = 0; i < 13; i++) {
                    ShopCommentInfo info = new ShopCommentInfo(false, "0", "0", "模拟用户" + i, "", "xx天前", "模拟数据" + i, "0.0", "模拟服务名称" + i);
                    for (int j = 0; j < 3; j++) {
                        info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
                    }
                    info.strReplayContent = "回复内容" + i;
                    info.strReplayTime = "三天前";
                    infoList.add(info);
                }
            }

        }



        return infoList;
    }

    public static List<ShopCommentInfo> getMyDianPingWeixunList(String strJson)
    {
        List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();

        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

            // This list sits under results, plural, unlike the critiqueList used by the other
            // review lists.
            String strArr = getJSONString(obj, "results");
            if (strArr.equals(""))
                return infoList;

            JSONArray jsonArray = new JSONArray(strArr);
            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = getJSONString(jsonObject, "id");
                String title = getJSONString(jsonObject, "title");
                String content = getJSONString(jsonObject, "content");
                String createTime = getJSONString(jsonObject, "createTime");

                // The id goes into the constructor's second position and also into strCommentId.
                // createTime fills the time field that the other review lists leave empty.
                ShopCommentInfo info = new ShopCommentInfo(false, id, "0", "", "", createTime,
                        content, "0.0", title);

                info.strCommentId = id;

                String imgURLcontent = getJSONString(jsonObject, "infoImgUrl");
                // addImage is called once per entry, even when infoImgUrl is missing, in which
                // case it receives "".
                info.addImage(imgURLcontent);

                infoList.add(info);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            if ((0 == infoList.size()) && bDebug)
            {
                for (int i = 0; i < 13; i++) {
                    ShopCommentInfo info = new ShopCommentInfo(false, "0", "0", "模拟用户" + i, "", "xx天前", "模拟数据" + i, "0.0", "模拟服务名称" + i);
                    for (int j = 0; j < 3; j++) {
                        info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
                    }
                    info.strReplayContent = "回复内容" + i;
                    info.strReplayTime = "三天前";
                    infoList.add(info);
                }
            }

        }



        return infoList;
    }

    public static List<ShopCommentInfo> getMyDianPingShopList(String strJson)
    {
        List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();

        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

            String strArr = getJSONString(obj, "critiqueList");
            if (strArr.equals(""))
                return infoList;

            JSONArray jsonArray = new JSONArray(strArr);
            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String shopId = getJSONString(jsonObject, "shopId");
                String shopName = getJSONString(jsonObject, "shopName");
                String shopAddr = getJSONString(jsonObject, "shopAddr");
                String shopImgURL = getJSONString(jsonObject, "shopImgURL");

                String linkman = getJSONString(jsonObject, "linkman");
                String linkphone = getJSONString(jsonObject, "mobilePhone");
                String shopDesc = getJSONString(jsonObject, "shopDesc");
                String strCollectFlag = getJSONString(jsonObject, "collectFlag");
                String strCommentContent = getJSONString(jsonObject, "commentContent");
                String strScore = getJSONString(jsonObject, "score");
                String CommentImgs = getJSONString(jsonObject, "imgList");

                String strCommentID = getJSONString(jsonObject, "commentId");

                // The score is passed exactly as sent, without removing the 分 character that
                // getShopCommentList strips.
                ShopCommentInfo info = new ShopCommentInfo(true, "0", shopId, "", "", "", strCommentContent, strScore, shopName);
                info.strCommentId = strCommentID;

                if (strCollectFlag.equals("1"))
                    info.bFav = true;

                if (!CommentImgs.equals("")) {
                    JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
                    for (int j=0; j< jsonArrayImgs.length(); j++)
                    {
                        JSONObject jsonObjectImg = jsonArrayImgs.getJSONObject(j);
                        String imgURL = getJSONString(jsonObjectImg, "imgURL");
                        info.addImage(imgURL);
                    }
                }

                infoList.add(info);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            if ((0 == infoList.size()) && bDebug)
            {
                for (int i = 0; i < 13; i++) {
                    ShopCommentInfo info = new ShopCommentInfo(true, "0", "0", "模拟用户" + i, "", "xx天前", "模拟数据" + i, "0.0", "模拟商家名称" + i);
                    for (int j = 0; j < 3; j++) {
                        info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
                    }
                    info.strReplayContent = "回复内容" + i;
                    info.strReplayTime = "三天前";
                    infoList.add(info);
                }
            }

        }



        return infoList;
    }

    public static String getRetMessage(String strJson)
    {
        String strMsg = "";
        JSONObject obj;
        try {
            obj = new JSONObject(strJson);
            // Returns the top-level msg text, or "" when strJson is not an object or has no msg.
            strMsg =  getJSONString(obj, "msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strMsg;
    }

    public static String getAddressId(String strJson)
    {
        String strMsg = "";
        JSONObject obj;
        try {
            obj = new JSONObject(strJson);
            // Returns addressId as text, or "" on invalid JSON or a missing key.
            strMsg =  getJSONString(obj, "addressId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strMsg;
    }

    public static boolean getAddressDefaultFlag(String strJson)
    {

        boolean bRet = false;
        JSONObject obj;
        try {
            obj = new JSONObject(strJson);
            String strDefFlag =  getJSONString(obj, "defaultFlag");
            // Only "1" counts as default. A missing flag, "0" or invalid JSON all give false.
            if (strDefFlag.equals("1"))
                bRet = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public static String getYuyueId(String strJson)
    {
        String strMsg = "";
        JSONObject obj;
        try {
            obj = new JSONObject(strJson);
            // Returns appointId as text, or "" on invalid JSON or a missing key.
            strMsg =  getJSONString(obj, "appointId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strMsg;
    }

    public static String getTopicInPage(String strJson)
    {
        String strMsg = "";
        JSONObject obj;
        try {
            obj = new JSONObject(strJson);
            // The page value is returned as text, and "" on failure; any number conversion is left
            // to the caller.
            strMsg =  getJSONString(obj, "page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strMsg;
    }

    public static List<WeiXunInfo> getZiXunInfoList4Zhuanjia(String strJson)
    {
        List<WeiXunInfo> infoList = new ArrayList<WeiXunInfo>();

        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

            String strArr = getJSONString(obj, "result");
            if (strArr.equals(""))
                return infoList;

            JSONArray jsonArray = new JSONArray(strArr);
            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String infoId = getJSONString(jsonObject, "id");
                String title = getJSONString(jsonObject, "title");
                // Entries here take their image from imgTopUrl.
                String imgUrl = getJSONString(jsonObject, "imgTopUrl");
                String kind = getJSONString(jsonObject, "kind");
                String summary = getJSONString(jsonObject, "summary");
                String remark = getJSONString(jsonObject, "remark");
                String createTime = getJSONString(jsonObject, "updateTime");
                String strReadCount = getJSONString(jsonObject, "viewCount");
                String strBeTop = getJSONString(jsonObject, "isTop");
                String strWapUrl = getJSONString(jsonObject, "wapUrl");

                WeiXunInfo info = new WeiXunInfo(infoId, imgUrl, title, summary, createTime, strReadCount, false, remark);
                boolean bTop = false;


                // Every entry gets setBeTop(false) and keeps server order, unlike
                // getZiXunInfoList, which reorders top entries.
                info.setBeTop(bTop);
                infoList.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            if ((0 == infoList.size()) && bDebug)
            {
                for (int i = 0; i< 13; i++) {
                    WeiXunInfo info = new WeiXunInfo(String.valueOf(i + 0), "http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg",
                            "模拟数据" + 1, "资讯概要", "2天前", "1", false, "美白,祛斑");
                    infoList.add(info);
                }
            }
        }

        return infoList;
    }

    public static List<WeiXunInfo> getZiXunInfoList(String strJson)
    {
        // Delegates with an empty key, which the two-argument form replaces with "result".
        return getZiXunInfoList(strJson, "");
    }

	public static List<WeiXunInfo> getZiXunInfoList(final String strJson, final String strKey) {
		List<WeiXunInfo> infoList = new ArrayList<WeiXunInfo>();
		try {
			try {
				// An empty strKey selects "result". A null strKey throws NullPointerException,
				// which is not a JSONException, so it leaves the method after the finally block
				// runs.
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
					// Top entries use imgTopUrl instead of imgUrl and are inserted at the front.
					// Because each one goes to index 0, top entries end up in reverse server order
					// ahead of the rest: server order A, B(top), C(top) gives C, B, A.
					if (isTop.equals("1")) {
						bTop = true;
						imgUrl = getJSONString(jsonObject, "imgTopUrl");
					}
					info = new WeiXunInfo(infoId, imgUrl, title, summary, createTime, viewCount,
							false, remark);
					info.setBeTop(bTop);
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
			if (infoList.size() == 0 && bDebug) {
				// With bDebug on and nothing parsed, thirteen samples with ids "0" to "12" are
				// added.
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

	public static boolean getSucessFlag(final String strJson) {
		boolean bValue = false;
		try {
			try {
				JSONObject obj = new JSONObject(strJson);
				// true only when success is the boolean true or the text true in any case. A
				// missing key, any other value and invalid JSON all give false.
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
		// Collects the shopId of every shopList entry whose newCount parses above zero, in server
		// order; shops with no new messages are left out. In debug mode an empty result becomes
		// the ids "0" to "9".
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
					if (Common.parseInt(newCount) > 0) {
						infoList.add(shopId);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < 10; i++) {
					infoList.add(String.valueOf(i));
				}
			}
		}
		return infoList;
	}

	public static String getJsonStr(final String strJson, final String strKey) {
		String str = "";
		try {
			try {
				JSONObject obj = new JSONObject(strJson);
				// The general one-key read used by many parsers here. Nested objects are unwrapped
				// by chaining calls, as getErrorDesc does with the text returned for error.
				// Invalid JSON, including "" from an earlier missing key, prints a stack trace and
				// gives "".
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
				// More pages exist only while totalPages is greater than currentPage: page 2 of 5
				// gives true, and page 5 of 5 gives false.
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
				// Feedback messages arrive as a bare array.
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
					// Only the exact text IMG, case-sensitive, marks an image message. Any other
					// type, including a missing one, is treated as text.
					if (contentType.equals("IMG")) {
						_bTextMessage = false;
					}
					boolean isComing = true;
					// Every message is built as incoming, with false in the sixth position. The
					// shop id comes from msgShopId.
					ChatMessage msg = new ChatMessage(consultId, content, isComing, userId, shopId,
							false, createTime, _bTextMessage);
					// Each message is inserted at the front, so the list is the reverse of server
					// order: [m1, m2, m3] becomes [m3, m2, m1].
					infoList.add(0, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
		}
		return infoList;
	}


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
				// praiseFlag is passed last to setExtInfo. The method returns true whenever
				// strJson parses as an object, with "" for missing keys.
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
				// The total comment count is taken from totalRecords before results is checked, so
				// it is updated even when the page has no comments.
				info.strNumComment = getJSONString(obj, "totalRecords");
				if (!strArr.equals("")) {
					JSONObject jsonObject;
					boolean bTop = false;
					// On page 1 the array is walked from last to first, and each comment is added
					// with bTop true. On later pages it is walked in order with false. For [c1,
					// c2, c3] on page 1 the calls go c3, c2, c1.
					if (getJSONString(obj, "currentPage").equals("1")) {
						bTop = true;
					}
					JSONArray jsonArray = new JSONArray(strArr);
					for (int i = 0; i < jsonArray.length(); i++) {
						if (bTop) {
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
				// totalRecords sets the praise total first. Each entry's imgUrl is then added with
				// addZanImage(false, ...) in server order.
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
		// Reads the error object as text and takes extDesc from it, falling back to desc only when
		// extDesc is "". For an error object with desc "a" and an empty extDesc, the result is
		// "a". With no error key, both lookups fail quietly and "" is returned.
		String strError = getJsonStr(strJson, "error");
		strMsg = getJsonStr(strError, "extDesc");
		if (strMsg.equals("")) {
			strMsg = getJsonStr(strError, "desc");
		}
		return strMsg;
	}

	public static String getErrorJson(final String strJson) {
		// Returns the error object's JSON text, or "" when it is missing.
		return getJsonStr(strJson, "error");
	}

	public static ErrorRetInfo getErrorRetInfo(final String strJson) {
		// Reads code, desc and extDesc from the top level of strJson, not from inside error. It
		// gives values when handed the text from getErrorJson rather than the whole response.
		return new ErrorRetInfo(getJsonStr(strJson, "code"),
				getJsonStr(strJson, "desc"), getJsonStr(strJson, "extDesc"));
	}

	public static String getResultJson(final String strJson) {
		// Returns the result member as text. List parsers such as getTuijianYHQList parse that
		// text again.
		return getJsonStr(strJson, "result");
	}

	/**
	 * 获取商品相关推荐信息
	 */
	public static List<ProductInfo> getSkinTuijianProductInfo(final String strJson) {
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		JSONArray jsonArray;
		JSONObject jsonObject;
		try {
			// Recommended products arrive as a bare array.
			jsonArray = new JSONArray(strJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);

				String id = getJSONString(jsonObject, "id");
				String imgUrl = getJSONString(jsonObject, "imgUrl");
				String name = getJSONString(jsonObject, "name");
				String price = getJSONString(jsonObject, "price");
				String salePrice = getJSONString(jsonObject, "salePrice");
				if (salePrice == null || salePrice.equals("null")) {
					salePrice = "";
				}
				String collectCount = getJSONString(jsonObject, "collectCount");
				// isQuan and isHui flag products with at least one coupon or promotion. A
				// couponCount that parses to 2 sets isQuan, while 0 leaves it false;
				// promotionsCount works the same way for isHui.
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
				String pro_score = getJSONString(jsonObject, "commodityScore").replace("分", "");
				String pro_outsideUrl = getJSONString(jsonObject, "outsideUrl");
				String operationStyle = getJSONString(jsonObject, "operationStyle");
				if (pro_outsideUrl == null) {
					pro_outsideUrl = "";
				}
				// In this constructor the collect count comes before the score, the reverse of
				// getGuanzhuProduct.
				ProductInfo info = new ProductInfo(Common.parseInt(operationStyle), id, name,
						imgUrl, price, salePrice, isHui, isQuan, collectCount, pro_score);
				info.setOutsideUrl(pro_outsideUrl);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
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
					// The two debug samples use the twelve-argument constructor, with shop,
					// address and distance fields that the parsed entries do not carry.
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
			// Followed shops are built from id, name and image only, plus outsideUrl. An empty
			// result gives an empty list.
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
			if (!strArr.equals("") && !strArr.equals(null) && !strArr.equals("null")) {
				JSONObject jsonObject;
				JSONArray jsonArray = new JSONArray(strArr);
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					// The followed product's id comes from commodityId, not id.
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
					// Here the score comes before tagName and collectCount, whereas
					// getSkinTuijianProductInfo passes collectCount before the score.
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
					// Services use their own keys, serviceId, serviceName and imgAddr. wapUrl is
					// passed as the last constructor argument.
					String id = getJSONString(jsonObject, "serviceId");
					String name = getJSONString(jsonObject, "serviceName");
					String img = getJSONString(jsonObject, "imgAddr");
					String price = getJSONString(jsonObject, "price");
					String detail = getJSONString(jsonObject, "wapUrl");
					String operationStyle = getJSONString(jsonObject, "operationStyle");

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
					// The followed article's id comes from veMessageId.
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
					// The commented article's id comes from infoId, and wapUrl is kept on each
					// entry.
					String id = getJSONString(jsonObject, "infoId");
					String title = getJSONString(jsonObject, "title");
					String content = getJSONString(jsonObject, "content");
					String time = getJSONString(jsonObject, "createTime");
					String wapUrl = getJSONString(jsonObject, "wapUrl");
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
					String score = getJSONString(jsonObject, "score").replace("分", "");
					String imgList = getJSONString(jsonObject, "imgList");
					String echoList = getJSONString(jsonObject, "echoList");
					// The first argument is the comment's own id. productName and productImg fill
					// the name and image arguments, and commodityId is set separately through
					// setProductId.
					ShopCommentInfo info = new ShopCommentInfo(id, shopId, time, content, score,
							shopName, shopImg);
					info.setProductId(commodityId);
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
					// Same reply handling as getShopCommentList: bReplay is set for any echoList
					// text, and only the last echo's content and time remain.
					if (!echoList.equals("")) {
						info.bReplay = true;
						JSONArray arrEchoList = jsonObject.getJSONArray("echoList");
						if (arrEchoList != null) {
							JSONObject jsonObjectEcho;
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

				// customerId becomes the VipInfo id. In this constructor the shop image precedes
				// the shop address.
				vipInfo = new VipInfo(id, userId, shopId, shopName, shopImg,
						shopAddr, createTime);
				vipInfoList.add(vipInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return vipInfoList;
	}

	public static List<ShopFengcaiInfo> getShopFengcai(String strJson) {
		List<ShopFengcaiInfo> fengcaiList = new ArrayList<ShopFengcaiInfo>();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			String strArr = getJSONString(jsonObject, "result");
			if (strArr.equals("") || strArr.equals(null)
					|| strArr.equals("null"))
				return fengcaiList;

			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				String imgUrl = getJSONString(jsonObj, "imgUrl");
				String imgName = getJSONString(jsonObj, "imgName");

				// Each entry becomes a ShopFengcaiInfo holding imgUrl and imgName, in server
				// order.
				fengcaiList.add(new ShopFengcaiInfo(imgUrl, imgName));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return fengcaiList;
	}

	// 获取微选专题中的商品列表中的商品
	public static List<WeixuanInfo> getWeixuanInfoList(String strJson) {
		// Each top-level entry becomes a WeixuanInfo. Its dataList items become ProductInfo
		// entries added to it before the WeixuanInfo itself is added, so a parse failure inside
		// dataList drops that WeixuanInfo along with every later one.
		List<WeixuanInfo> weixuanInfoList = new ArrayList<WeixuanInfo>();
		WeixuanInfo weixuanInfo = null;
		ProductInfo productInfo = null;
		try {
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
				// collectCount is passed in the fourth position and vechooseImg as the image.
				weixuanInfo = new WeixuanInfo(resultId, shopId, shopName,
						couponcountString, vechooseImgUrl);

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
						// A veChooseType of "1" passes false as ProductInfo's second argument. Any
						// other value, including a missing one, passes true.
						if (veChooseTypeString.equals("1")) {
							isXieJiaType = false;
						}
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
			JSONArray jsonArray = new JSONArray(strJson);
			if (null == jsonArray)
				return msgInfoList;

			// Only entries whose msgSource is exactly SYS are kept. Other sources are dropped, so
			// the result can be shorter than the array.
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
			// The response is a single message object, which becomes a one-element list. Its
			// source is set to MERCHANT here rather than read from the response.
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

	public static boolean getGender(String strJson) {
		boolean bRet = false;
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			// getJSONObject throws when result is missing or not an object, and the method then
			// returns false. Only a non-empty gender is written to the AppUserInfo singleton.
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

	public static boolean getBirthday(String strJson) {
		boolean bRet = false;
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			// Same pattern as getGender: result must be an object, and only a non-empty birthday
			// updates the singleton and returns true.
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

	public static String getCityName(String strJson) {
		String cityName = "";
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			JSONObject resultJson = jsonObject.getJSONObject("result");
			cityName = getJSONString(resultJson, "cityName");
			if (!cityName.equals("")) {
				// Every 市 in the city name is removed before it is returned.
				cityName = cityName.replace("市", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return cityName;
	}

	public static Coupons getCouponDetail(String strJson) {
		Coupons coupons = null;
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			// Returns null when strJson or its result object cannot be read, since coupons is
			// assigned only after all the reads succeed.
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
			String score = getJSONString(resultJson, "averScore").replace("分",
					"");
			String shopCount = getJSONString(resultJson, "shopCount");
			String canTake = getJSONString(resultJson, "canTake");

			String status = getJSONString(resultJson, "status");
			String takeId = getJSONString(resultJson, "takeId");
			String verifyCode = getJSONString(resultJson, "verifyCode");
			String verifyTime = getJSONString(resultJson, "verifyTime");

			// This seven-argument constructor takes the coupon name before the shop name, and the
			// price before the title. That is a different order from the eight-argument
			// constructor used by the list parsers.
			coupons = new Coupons(couponId, name, shopName, price, title,
					startTime, endTime);
			// A phone is added only when mobilePhone is non-empty.
			if (!phone.equals(""))
				coupons.addPhone(phone);
			coupons.setScore(score);
			coupons.setAddress(address);
			coupons.setDistance(distance);
			coupons.setShopCount(shopCount);

			coupons.setTakeable(canTake);
			// Taken-coupon details (takeId, verify code, state) are applied only when getTakeable
			// reads back "0" after setTakeable(canTake). Status then maps VALID to 0, USED to 1
			// with verifyTime as the use date, and EXPIRE to 2. Any other status leaves the state
			// unchanged.
			if (coupons.getTakeable().equals("0")) {
				// 不可领取时，需要设置优惠券的已领取的一些信息
				// state：0：可用 1：已经使用 2：已经过期
				coupons.setTakeId(takeId);
				coupons.setVerifyCode(verifyCode);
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
				// The sign test reads the count back through getCount. When that gives the
				// pointNum text, a value starting with "-" is stored unchanged and anything else
				// gets a leading "+", so 20 becomes +20 and "" becomes "+".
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
		// Provinces and cities end up in one flat list. Each province's cities come first, then
		// the province itself, so a province P with cities c1 and c2 adds c1, c2, P.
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
				// A cityList whose text is exactly [] is skipped. A missing cityList arrives as
				// "", passes this test, and new JSONArray("") then throws, ending the parse with
				// only the entries already added.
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
			// getJSONObject throws when result is missing, so the method returns "" in that case.
			// leftPoints is returned as text.
			JSONObject resultJson = jsonObject.getJSONObject("result");
			if (null != resultJson) {
				jifenNum = getJSONString(resultJson, "leftPoints");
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
			// replace removes every v in the text, not only the prefix: v1.2.3 becomes 1.2.3.
			if (VersionNO.startsWith("v")) {
				VersionNO = VersionNO.replace("v", "");
			}
			String VersionURL = getJSONString(jsonObject, "versionURL");
			// isForced goes through getJSONBoolean, so a missing or non-boolean value means not
			// forced.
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
			// result must be an object; otherwise getJSONObject throws and null is returned.
			JSONObject resultJson = jsonObject.getJSONObject("result");
			if (null != resultJson) {
				// 优惠券信息
				String couponId = getJSONString(resultJson, "couponId");
				String title = getJSONString(resultJson, "couponTitle");
				String beizhu = getJSONString(resultJson, "couponMark");
				if (beizhu == null) {
					beizhu = "";
				}

				String type = getJSONString(resultJson, "couponType");
				String price = getJSONString(resultJson, "feeValue");
				String sponsor = getJSONString(resultJson, "sourceName");
				String startTime = getJSONString(resultJson, "startTime");
				String endTime = getJSONString(resultJson, "endTime");
				String prodCount = getJSONString(resultJson, "commodityCount");
				String canTake = getJSONString(resultJson, "canTake");
				String status = getJSONString(resultJson, "status");

				// 其他商品信息
				String commonPro = getJSONString(resultJson, "productData");

				coupon_info = new Coupons(couponId, type, title, beizhu,
						price, sponsor, startTime, endTime);
				// 消费规则
				JSONArray useRules = resultJson.getJSONArray("useRules");
				if (!useRules.equals("[]")) {
					for (int i = 0; i < useRules.length(); i++) {
						// Each rule is read with getString and added in array order.
						String rule = useRules.getString(i);
						coupon_info.addRule(rule);
					}
				}

				// 其它商品
				ProductInfo pro_info = null;
				// productData is optional. When it is "", no ProductInfo is built, and
				// setCommonPro receives null.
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

					// Common.parseInt decides what a missing or non-numeric count becomes, so it
					// does not throw past this method's catch.
					int countQuan = Common.parseInt(getJSONString(proJsonObject, "couponCount"));
					int countHui = Common.parseInt(getJSONString(proJsonObject, "promotionsCount"));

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
				// Status maps VALID to 0, USED to 1 and EXPIRE to 2. Anything else, including a
				// missing status, maps to -1.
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
		// Each field re-runs getResultJson and getJsonStr on the whole response, so the text is
		// parsed again for every key. Errors are swallowed inside getJsonStr, which leaves a field
		// "" when result or its key is missing.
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

		// There is no try here. Common.parseInt decides what a missing or non-numeric
		// limitCount becomes, so the coupon is still updated.
		coupon.setLimitCount(Common.parseInt(limitCount));
		// The coupon passed in is updated in place and also returned; coupon must not be null.
		// takeId comes from the key id inside result.
		coupon.setTakeId(takeId);
		coupon.setCouponId(couponId);
		coupon.setTakeable(canTake);
		// Same mapping as getUntakeCouponDetail: VALID 0, USED 1, EXPIRE 2, anything else -1.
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

			// The last two ShareInfo arguments are "" here. null is returned only when strJson is
			// not a JSON object.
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

					// This five-argument ShopInfo receives the distance before the score, and the
					// score has its 分 removed.
					ShopInfo shopInfo = new ShopInfo(shopId, shopName,
							shopAddress,
							distance,
							score);
					// Phones are added mobile first. The fixed phone is added only when it is
					// non-empty and differs from the mobile number, so two identical numbers are
					// listed once.
					if (!mobilePhone.equals(""))
						shopInfo.addPhone(mobilePhone);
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

	public static List<CharSenderInfo> getChartSenderList(String strJson) {

		List<CharSenderInfo> infoList = new ArrayList<CharSenderInfo>();
		String strSenderId = "";
		String strSenderName ="";
		String strSenderIcon = "";
		String strContent = "";
		String strCreateTime = "";
		String strUnReadCnt = "";
		int i = 0;
		try {
			// Senders arrive as a bare array. messageCount becomes the unread count, and
			// lastSendTime and lastContent describe the latest message.
			JSONArray jsonArray = new JSONArray(strJson);

			for (i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				strSenderId = getJSONString(jsonObject, "senderId");
				strSenderName = getJSONString(jsonObject, "senderName");
				strSenderIcon = getJSONString(jsonObject, "senderIcon");
				strUnReadCnt = getJSONString(jsonObject, "messageCount");
				strCreateTime = getJSONString(jsonObject, "lastSendTime");
				strContent = getJSONString(jsonObject, "lastContent");

				CharSenderInfo info = new CharSenderInfo(strSenderId, strSenderName, strSenderIcon, strContent, strCreateTime, strUnReadCnt);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			if(bDebug && infoList.size() == 0){
				for(i = 0; i < 10; i++){
					// Sample unread counts run from 1 to 10, one more than each sample's id.
					CharSenderInfo info = new CharSenderInfo(i + "",   "客户名" + i, "", "消息内容", "2015-10-05", (i+1)+"");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

	public static List<CommentReplyInfo> getCommentReplyList(String strJson) {

		List<CommentReplyInfo> infoList = new ArrayList<CommentReplyInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String commentShopName = getJSONString(obj, "commentShopName");
			String commentShopId = getJSONString(obj, "commentShopId");
			String shopImage = getJSONString(obj, "commentShopIcon");


			// The shop name, id and icon from the top level are copied into every reply. A missing
			// echoList arrives as "", new JSONArray("") throws, and the list stays empty unless
			// the debug block fills it.
			JSONArray jsonArray = new JSONArray(getJSONString(obj, "echoList"));

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				String replyContent = getJSONString(jsonObject, "commentEcho");
				String id = getJSONString(jsonObject, "id");
				String commentId = getJSONString(jsonObject, "commentId");
				String time = getJSONString(jsonObject, "echoTime");
				

				CommentReplyInfo info = new CommentReplyInfo(id,commentId,commentShopId, commentShopName, shopImage, replyContent, time);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (bDebug && infoList.size() == 0) {
				for (int i = 0; i < 10; i++) {
					CommentReplyInfo info = new CommentReplyInfo(i + "", i + "", i + "", "商家名" + i, "", "回复内容", "2015-10-05");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

	public static List<ProductInfo> getProductList(String strJson, String tagName) {

		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		
		try {
			JSONArray jsonArray = new JSONArray(strJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String strTagName = getJSONString(jsonObject, "tagName");
				int type = Common.parseInt(getJSONString(jsonObject, "type"));

				// Keeps only products in groups whose tagName equals tagName exactly. Several
				// matching groups are concatenated in server order, and every product takes its
				// group's type and tag.
				if (strTagName.equals(tagName)) {

					String sublist = getJSONString(jsonObject, "dataList");
					// A matching group with no dataList is skipped rather than ending the parse.
					if (sublist.equals("")) {
						continue;
					}
					JSONArray subJsonArray = new JSONArray(sublist);
					for (int j = 0; j < subJsonArray.length(); j++) {
						JSONObject subjsonObject = subJsonArray.getJSONObject(j);

						String id = getJSONString(subjsonObject, "id");
						String name = getJSONString(subjsonObject, "name");
						String imgUrl = getJSONString(subjsonObject, "imgUrl");
						String price = getJSONString(subjsonObject, "price");
						getJSONString(subjsonObject, "shopName");
						getJSONString(subjsonObject, "standard");
						String collectCount = getJSONString(subjsonObject, "collectCount");
						getJSONString(subjsonObject, "collectFlag");
						String salePrice = getJSONString(subjsonObject, "salePrice");;
						if(salePrice == null||salePrice.equals("null"))
							salePrice = "";
						int couponCount = Common.parseInt(getJSONString(subjsonObject, "couponCount"));
						boolean isQuan = false;
						if (couponCount > 0) {
							isQuan = true;
						}
						int promotionsCount = Common.parseInt(getJSONString(subjsonObject, "promotionsCount"));
						boolean isHui = false;
						if (promotionsCount > 0) {
							isHui = true;
						}
						String outurl = getJSONString(subjsonObject, "outsideUrl");
						if (outurl == null) {
							outurl = "";
						}
						String stSytle = getJSONString(subjsonObject, "operationStyle");
						int style = Common.parseInt(stSytle);
						
						// This ten-argument constructor receives price, salePrice and collectCount
						// before the image, with the group's type after it.
						ProductInfo info = new ProductInfo(style,id, name,   price,salePrice,collectCount, imgUrl,type,isHui,isQuan);
						info.setTagName(strTagName);
						info.setOutsideUrl(outurl);
						infoList.add(info);

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoList;

	}
	
public static List<ProductInfo> getSearchResultProduct(String strJson) {
		
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		
		try {
			JSONObject obj = new JSONObject(strJson);
			// Search results sit under commodityList. An empty value returns an empty list.
			String strArr = getJSONString(obj, "commodityList");
			if(strArr.equals("")){
					return infoList;
			}
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = getJSONString(jsonObject, "id");
				String name = getJSONString(jsonObject, "name");
				String img = getJSONString(jsonObject, "imgUrl");
				String price = getJSONString(jsonObject, "price");
				 getJSONString(jsonObject, "wapUrl");
				String tagName = getJSONString(jsonObject, "tagName");
				int type = Common.parseInt(getJSONString(jsonObject, "type"));
				String salePrice = getJSONString(jsonObject, "salePrice");;
				if(salePrice == null||salePrice.equals("null"))
					salePrice = "";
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
				String outurl = getJSONString(jsonObject, "outsideUrl");
				if (outurl == null) {
					outurl = "";
				}
				String stSytle = getJSONString(jsonObject, "operationStyle");
				int style = Common.parseInt(stSytle);
				// This nine-argument constructor has no collect count. Each product keeps its own
				// tagName and type.
				ProductInfo info = new ProductInfo(style,id, name,   price,salePrice,img,type,isHui,isQuan);
				info.setTagName(tagName);
				info.setOutsideUrl(outurl);
				infoList.add(info);
				
				}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoList;

	}

public static List<ProductInfo> getSearchResultAllProduct(String strJson) {
	
	List<ProductInfo> infoList = new ArrayList<ProductInfo>();
	
	try {
		// Each array item is a product itself, carrying its own tagName and type, unlike
		// getProductList, where they come from an enclosing group.
		JSONArray jsonArray = new JSONArray(strJson);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String strTagName = getJSONString(jsonObject, "tagName");
			int type = Common.parseInt(getJSONString(jsonObject, "type"));

		

						String id = getJSONString(jsonObject, "id");
						String name = getJSONString(jsonObject, "name");
						String imgUrl = getJSONString(jsonObject, "imgUrl");
						String price = getJSONString(jsonObject, "price");
						getJSONString(jsonObject, "shopName");
						getJSONString(jsonObject, "standard");
						String collectCount = getJSONString(jsonObject, "collectCount");
						getJSONString(jsonObject, "collectFlag");
						String salePrice = getJSONString(jsonObject, "salePrice");;
						if(salePrice == null||salePrice.equals("null"))
							salePrice = "";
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
						String outurl = getJSONString(jsonObject, "outsideUrl");
						if (outurl == null) {
							outurl = "";
						}
						String stSytle = getJSONString(jsonObject, "operationStyle");
						int style = Common.parseInt(stSytle);
						
						ProductInfo info = new ProductInfo(style,id, name,   price,salePrice,collectCount, imgUrl,type,isHui,isQuan);
						info.setTagName(strTagName);
						info.setOutsideUrl(outurl);
						infoList.add(info);

					}
				}
		 catch (JSONException e) {
		e.printStackTrace();
	}
	return infoList;

}

	public static List<DermalSkinInfo> getDermalInfoList(String strJson) {

		List<DermalSkinInfo> infoList = new ArrayList<DermalSkinInfo>();
		
		try {
			JSONArray jsonArray = new JSONArray(strJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				String analysisId = getJSONString(jsonObject, "analysisId");
				String thumbImg = getJSONString(jsonObject, "thumbImg");
				String dermisImg = getJSONString(jsonObject, "dermisImg");
				String speckleImg = getJSONString(jsonObject, "speckleImg");
				String sensitiveImg = getJSONString(jsonObject, "sensitiveImg");
				String sensitiveLevel = getJSONString(jsonObject, "sensitiveLevel");
				String sensitiveTag = getJSONString(jsonObject, "sensitiveTag");
				String speckleLevel = getJSONString(jsonObject, "speckleLevel");
				String speckleTag = getJSONString(jsonObject, "speckleTag");
				String analysisTime = getJSONString(jsonObject, "analysisTime");
				String speckleExplain = getJSONString(jsonObject, "speckleExplain");
				String sensitiveExplain = getJSONString(jsonObject, "sensitiveExplain");
				String sensitiveReason = getJSONString(jsonObject, "sensitiveReason");
				String sensitiveTips = getJSONString(jsonObject, "sensitiveTips");
				String speckleReason = getJSONString(jsonObject, "speckleReason");
				String speckleTips = getJSONString(jsonObject, "speckleTips");
				String speckleTagId = getJSONString(jsonObject, "speckleTagId");
				String sensitiveTagId = getJSONString(jsonObject,"sensitiveTagId");
			    // analysisTime must be at least eleven characters in the yyyy-MM-dd HH:mm form.
			    // Characters 0 to 3 become the year, 5 to 9 the month-day part, and everything
			    // from index 11 the time. Shorter text throws StringIndexOutOfBoundsException,
			    // which the JSONException catch does not handle.
			    String year = analysisTime.substring(0, 4);
			    String date = analysisTime.substring(5, 10);
			    String time = analysisTime.substring(11);
				
				// speckleLevel is passed before sensitiveLevel, the reverse of the order in which
				// they are read.
				DermalSkinInfo info = new DermalSkinInfo(analysisId, thumbImg, dermisImg, speckleImg, sensitiveImg, speckleLevel, sensitiveLevel);
				info.setupTime(year, date, time);
				// The speckle tag comes before the sensitive tag, and the explanations follow the
				// same order. The reasons and tips are grouped per kind: speckle reason and tips,
				// then sensitive reason and tips.
				info.setAnalyseResult(speckleTag, sensitiveTag, speckleExplain, sensitiveExplain, speckleReason, speckleTips, sensitiveReason, sensitiveTips);
				info.setCommodityTagId(speckleTagId, sensitiveTagId);
				infoList.add(info);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		finally {
			// sample records for debugging when nothing was parsed
			if(bDebug && infoList.size() == 0){
				for(int i = 0; i < 10; i++){
					// Sample levels cycle with the index: i = 0 gives speckle 2 and sensitive 3,
					// and i = 4 gives 1 and 2.
					DermalSkinInfo info = new DermalSkinInfo(i + "", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", ( (i + 1) % 5 + 1) + "", ((i+ 1) % 5 + 2 )+ "");
					
					info.setupTime("2016", "4/21", "16:16:06");
					infoList.add(info);
				}
			}
			
		}
		return infoList;

	}
	
	public static VideoInfo getVideoInfo(String strJson) {

		VideoInfo info = null;
		try {
			JSONArray jsonArray = new JSONArray(strJson);
			// only the first entry is used
			int i = 0;
			// Only the first element is read. An empty array or invalid JSON returns null.
			if(i < jsonArray.length()){
	            JSONObject obj = jsonArray.getJSONObject(i);
	            String mediaName = getJSONString(obj, "mediaName");
	            String mediaFormat = getJSONString(obj, "mediaFormat");
	            String mediaRes = getJSONString(obj, "mediaRes");
	            String mediaDesc = getJSONString(obj, "mediaDesc");
	            String mediaThumb = getJSONString(obj, "mediaThumb");

	            info = new VideoInfo(mediaName, mediaFormat, mediaRes, mediaDesc, mediaThumb);
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;

	}
	
	public static List<ProductInfo> getBrandProductList(String strJson) {

		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		
		try {
			// Brand products arrive as a bare array, flat like getSearchResultAllProduct but
			// without tag or type.
			JSONArray jsonArray = new JSONArray(strJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);



						String id = getJSONString(jsonObject, "id");
						String name = getJSONString(jsonObject, "name");
						String imgUrl = getJSONString(jsonObject, "imgUrl");
						String price = getJSONString(jsonObject, "price");
						getJSONString(jsonObject, "shopName");
						getJSONString(jsonObject, "standard");
						getJSONString(jsonObject, "collectCount");
						getJSONString(jsonObject, "collectFlag");
						String salePrice = getJSONString(jsonObject, "salePrice");;
						if(salePrice == null||salePrice.equals("null"))
							salePrice = "";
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
						String outurl = getJSONString(jsonObject, "outsideUrl");
						if (outurl == null) {
							outurl = "";
						}
						String stSytle = getJSONString(jsonObject, "operationStyle");
						int style = Common.parseInt(stSytle);
						
						// This eight-argument constructor has no collect count or type.
						ProductInfo info = new ProductInfo(style,id, name,   price,salePrice, imgUrl,isHui,isQuan);
						info.setOutsideUrl(outurl);
						infoList.add(info);

					}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoList;

	}
	
	public static List<ExpressRecord> getExpress(String strJson) {
        List<ExpressRecord> list = new ArrayList<ExpressRecord>();
        // data is fetched with getJsonStr, so a missing key or invalid response gives "". new
        // JSONArray("") then throws, and the list comes back empty.
        String data = getJsonStr(strJson, "data");
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String mTime =  getJSONString(jsonObject, "time");
                String mContent = getJSONString(jsonObject, "context");
                // ExpressRecord receives the context text before the time, the reverse of the
                // order in which they are read.
                ExpressRecord info = new ExpressRecord(mContent, mTime);
                list.add(info);
            }
        }catch (JSONException f){
        	f.printStackTrace();
        }
		return list;
    }
     /**
      * Common.parseInt decides what a missing or non-numeric orderListCount becomes, so no
      * exception reaches the caller.
      */
     public static int getOrderNumber(String strJson){
         return Common.parseInt(getJsonStr(strJson,"orderListCount"));
     }
}
