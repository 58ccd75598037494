package com.galrotix.util;
import com.galrotix.bean.CharSenderInfo;
import com.galrotix.bean.CommentReplyInfo;
import com.galrotix.bean.DermalSkinInfo;
import com.galrotix.bean.ExpressRecord;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.VideoInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConvert {
/**
 * When true, some parsers fill an empty result with ten sample records so screens can be shown
 * without server data.
 */
public static boolean bDebug = false;

	/**
	 * Parses a top-level JSON array of chat senders. Malformed input yields the entries read
	 * before the error, or an empty list.
	 */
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
			// The finally block runs after both a normal finish and a caught JSONException. Sample
			// rows are added only when nothing was parsed, so a partly filled list is returned as
			// it is, even with bDebug on.
			if(bDebug && infoList.size() == 0){
				for(i = 0; i < 10; i++){
					CharSenderInfo info = new CharSenderInfo(i + "",   "客户名" + i, "", "消息内容", "2015-10-05", (i+1)+"");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

	/**
	 * Expects an object whose shop name, id and icon apply to every reply in its echoList array.
	 * The shop fields are read first so each reply can carry them.
	 */
	public static List<CommentReplyInfo> getCommentReplyList(String strJson) {

		List<CommentReplyInfo> infoList = new ArrayList<CommentReplyInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String commentShopName = getJSONString(obj, "commentShopName");
			String commentShopId = getJSONString(obj, "commentShopId");
			String shopImage = getJSONString(obj, "commentShopIcon");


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

	/**
	 * Keeps only the groups whose tagName equals the given tagName, and flattens their dataList
	 * items into one list. Each product takes its type from its enclosing group, not from the item
	 * itself.
	 */
	public static List<ProductInfo> getProductList(String strJson, String tagName) {

		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		
		try {
			JSONArray jsonArray = new JSONArray(strJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String strTagName = getJSONString(jsonObject, "tagName");
				int type = Common.parseInt(getJSONString(jsonObject, "type"));

				// strTagName is the receiver here, so a null tagName argument matches no group
				// instead of throwing.
				if (strTagName.equals(tagName)) {

					String sublist = getJSONString(jsonObject, "dataList");
					// A group with an empty dataList is skipped, so the remaining groups are still
					// read.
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
						// Both null and the literal text "null" become an empty sale price.
						if(salePrice == null||salePrice.equals("null"))
							salePrice = "";
						int couponCount = Common.parseInt(getJSONString(subjsonObject, "couponCount"));
						boolean isQuan = false;
						// The coupon and promotion counts are reduced to flags: any count above
						// zero sets the flag, and zero or a negative count leaves it false.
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
	
/**
 * Reads products from the commodityList array inside a wrapping object. An empty commodityList
 * returns an empty list without trying to parse an array.
 */
public static List<ProductInfo> getSearchResultProduct(String strJson) {
		
		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		
		try {
			JSONObject obj = new JSONObject(strJson);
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
				// This constructor takes no collectCount, unlike the one used for tag lists.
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

/**
 * Same per-item fields as getProductList, but the input is a flat array of products with no tag
 * filtering or nested dataList.
 */
public static List<ProductInfo> getSearchResultAllProduct(String strJson) {
	
	List<ProductInfo> infoList = new ArrayList<ProductInfo>();
	
	try {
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

	/**
	 * Each record gets its time split into year, date and time before it is stored.
	 */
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
			    // analysisTime must hold at least 11 characters, or substring throws
			    // StringIndexOutOfBoundsException, which the JSONException handler does not catch.
			    // For example, "2016-04-21 16:16:06" splits into year "2016", date "04-21" and
			    // time "16:16:06".
			    String year = analysisTime.substring(0, 4);
			    String date = analysisTime.substring(5, 10);
			    String time = analysisTime.substring(11);
				
				DermalSkinInfo info = new DermalSkinInfo(analysisId, thumbImg, dermisImg, speckleImg, sensitiveImg, speckleLevel, sensitiveLevel);
				info.setupTime(year, date, time);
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
					// The sample levels cycle with i: speckle runs 2..6 and sensitive runs 3..7.
					// For i = 0 these are "2" and "3".
					DermalSkinInfo info = new DermalSkinInfo(i + "", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", ( (i + 1) % 5 + 1) + "", ((i+ 1) % 5 + 2 )+ "");
					
					info.setupTime("2016", "4/21", "16:16:06");
					infoList.add(info);
				}
			}
			
		}
		return infoList;

	}
	
	/**
	 * Returns null when the array is empty or cannot be parsed, so callers must check for null.
	 */
	public static VideoInfo getVideoInfo(String strJson) {

		VideoInfo info = null;
		try {
			JSONArray jsonArray = new JSONArray(strJson);
			// only the first entry is used
			int i = 0;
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
	
	/**
	 * Builds brand products without tagName, type or collectCount, using the shorter ProductInfo
	 * constructor.
	 */
	public static List<ProductInfo> getBrandProductList(String strJson) {

		List<ProductInfo> infoList = new ArrayList<ProductInfo>();
		
		try {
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
						
						ProductInfo info = new ProductInfo(style,id, name,   price,salePrice, imgUrl,isHui,isQuan);
						info.setOutsideUrl(outurl);
						infoList.add(info);

					}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoList;

	}
	
	/**
	 * A parse failure returns the records read so far, possibly none.
	 */
	public static List<ExpressRecord> getExpress(String strJson) {
        List<ExpressRecord> list = new ArrayList<ExpressRecord>();
        // The record array is held as a string under "data" in the outer object, and is parsed
        // again below.
        String data = getJsonStr(strJson, "data");
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String mTime =  getJSONString(jsonObject, "time");
                String mContent = getJSONString(jsonObject, "context");
                ExpressRecord info = new ExpressRecord(mContent, mTime);
                list.add(info);
            }
        }catch (JSONException f){
        	f.printStackTrace();
        }
		return list;
    }
     /**
      * Integer.parseInt throws NumberFormatException when orderListCount is missing or not
      * numeric. Nothing here catches it, so the exception reaches the caller.
      */
     public static int getOrderNumber(String strJson){
         int number = Integer.parseInt(getJsonStr(strJson,"orderListCount"));
         return number;
     }
}
