package com.galrotix.util;
import com.galrotix.bean.CityInfo;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.bean.WeiXunInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers that turn JSON response strings into lists and values for shops, cities, products,
 * comments and news.
 */
public class DataConvert {

    /**
     * When true, every list parser whose result is empty after parsing fills it with sample
     * entries in its finally block. When false, empty or failed input yields an empty list.
     */
    public static boolean bDebug = false;

    /**
     * Returns an empty string both when parsing fails and when the time value comes back null, so
     * callers never receive null from this method.
     */
    public static String getCommentTime(String strJson)
    {
        String strTime = "";
        try {
            JSONObject obj = new JSONObject(strJson);
            strTime = getJSONString(obj, "time");
            // Guards against getJSONString returning null for this key, so the empty-string
            // contract of this method holds either way.
            if (strTime == null)
                strTime = "";
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return strTime;
    }
    /**
     * Builds ShopInfo entries carrying only id, name and address. The remaining constructor
     * arguments are fixed placeholders. On malformed JSON, the entries parsed before the error are
     * kept and returned.
     */
    public static List<ShopInfo> getShopAddrs(String strJson)
    {
        List<ShopInfo> infoList = new ArrayList<ShopInfo>();

        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

            String strArr = getJSONString(obj, "shopList");
            // An empty value skips the array parse, so a missing shop list gives an empty result
            // rather than an exception.
            if (!strArr.equals("")) {
                JSONArray jsonArray = new JSONArray(strArr);
                // If element i is not an object, getJSONObject throws. The loop stops there and
                // keeps the shops already added.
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

    /**
     * Returns cities with the id, the spell value as the code, and the name with the city suffix
     * removed. A partial list is returned if parsing fails midway.
     */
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
                    // Every occurrence of the character is removed, not only a trailing one. The
                    // stripped name is the one passed to the Jianping and Quanping helpers, so
                    // both are derived from the shortened name.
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

    /**
     * Fills the extra fields of an existing ProductInfo in place instead of building a new one.
     * Returns false only when the JSON cannot be parsed, and info is then left untouched. A
     * missing id or title does not cause false.
     */
    public static boolean getProductDetail(String strJson, ProductInfo info)
    {
        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

            String strProductID = getJSONString(obj, "id");
            String strTitle = getJSONString(obj, "title");
            String strWapURL = getJSONString(obj, "wapUrl");
            String strCollectFlag = getJSONString(obj, "collectFlag");
            String strShareTitle = getJSONString(obj, "shareTitle");
            String strShareContent = getJSONString(obj, "shareContent");
            String strShareImgURL = getJSONString(obj, "shareImgUrl");
            String strShareURL = getJSONString(obj, "shareUrl");

            // Only these six values reach info. The id and title read above are not applied.
            info.setExtInfo(strWapURL, strCollectFlag, strShareTitle, strShareContent,
                    strShareImgURL, strShareURL);


            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Parses ProdList into ProductInfo entries for the reward page. Each entry shares the same
     * fixed promotional texts for the two description arguments.
     */
    public static List<ProductInfo> getProductInfoForReward(String strJson)
    {
        List<ProductInfo> infoList = new ArrayList<ProductInfo>();

        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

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
                // Only the exact string "1" marks the product as collected. Any other value,
                // including "true" or " 1", leaves bFav false.
                if (strCollectFlag.equals("1"))
                    bFav = true;

                // The operation style goes through Common.parseInt rather than Integer.parseInt. A
                // non-numeric value therefore does not throw here and escape the JSONException
                // handler. strCommentCount is passed in two argument positions.
                ProductInfo info = new ProductInfo(Common.parseInt(strOpStyle), true, strProductID, strProductName,
                        strItemPrice, strExchangeNum, strImageURL,
                        "2000积分免费兑换！还不赶紧加入！", strStandard, bFav, "集满2000积分免费兑换！还不赶紧加入！",
                        strCommentCount, "", strCommentCount);

                // The point count is set on the field after construction because the constructor
                // has no parameter for it.
                info.strPointNum = strPointNum;

                infoList.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // The early return inside the try still passes through this finally block. The list
            // object being returned is the same one filled here, so with bDebug on, an empty or
            // unparsable response still comes back holding the ten sample entries.
            if ((0 == infoList.size()) && bDebug)
            {
                for (int i = 0; i<10; i++)
                {
                    ProductInfo info = new ProductInfo(1, true, "200" + i, "模拟数据模拟数据模拟数据模拟数据产品" + i +"面膜",
                            "199", "200", "http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg",
                            "2000积分免费兑换！还不赶紧加入！", "5片/盒", false, "集满2000积分免费兑换！还不赶紧加入！",
                            "1600", "http://www.taobao.com", String.valueOf(i));

                    info.strPointNum = "100" + i;

                    infoList.add(info);
                }
            }
        }

        return infoList;
    }

    /**
     * Parses the user's product comments. The comment list and each image list are parsed as
     * arrays. A malformed image list aborts the whole loop, and only earlier comments are kept.
     */
    public static List<ShopCommentInfo> getMyDianPingProductList(String strJson)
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

                // The first argument, false, marks these as non-shop comments, and the score is
                // fixed at "0.0". Only the shop parser passes true together with the real score.
                ShopCommentInfo info = new ShopCommentInfo(false, "0", strProductID, "", "", "",
                        strCommentContent, "0.0", strProductName);

                info.strCommentId = strCommentID;

                if (strCollectFlag.equals("1"))
                    info.bFav = true;

                // An empty imgList leaves the comment with no images. Each image object
                // contributes its imgURL value in array order.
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
            // The early return on an empty critiqueList still runs this finally block. Entries
            // added here land in the list that the return already handed back, so callers see the
            // thirteen sample comments whenever bDebug is set and nothing was parsed.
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

    /**
     * Same layout as the product comment parser, but keyed by package id and package name.
     */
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
            // As with the product list, the early return still passes through this finally block.
            // With bDebug set, an empty or failed parse yields thirteen sample service comments
            // instead of an empty list.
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

    /**
     * Each result always gets exactly one image added, even when infoImgUrl comes back empty,
     * because no emptiness check is made before addImage.
     */
    public static List<ShopCommentInfo> getMyDianPingWeixunList(String strJson)
    {
        List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();

        JSONObject obj;
        try {
            obj = new JSONObject(strJson);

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

                // The id fills both the second constructor argument and strCommentId, while the
                // product id slot is fixed at "0".
                ShopCommentInfo info = new ShopCommentInfo(false, id, "0", "", "", createTime,
                        content, "0.0", title);

                info.strCommentId = id;

                String imgURLcontent = getJSONString(jsonObject, "infoImgUrl");
                info.addImage(imgURLcontent);

                infoList.add(info);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // The early return still runs this finally block, so with bDebug set an empty result
            // yields thirteen sample entries.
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

    /**
     * Shop comments pass true as the first argument and keep the server's score string unchanged,
     * so a missing score is handed on as returned by getJSONString.
     */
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

                // Contact, address, image and description are read above but are not passed on.
                // Only the id, name, content and score reach the entry.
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
            // The early return still runs this finally block. With bDebug set, an empty or
            // unparsable response yields thirteen sample shop comments, each with the shop flag
            // set to true like the parsed ones.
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

    /**
     * Returns the msg value, or an empty string if the body cannot be parsed.
     */
    public static String getRetMessage(String strJson)
    {
        String strMsg = "";
        JSONObject obj;
        try {
            obj = new JSONObject(strJson);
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
            strMsg =  getJSONString(obj, "addressId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strMsg;
    }

    /**
     * True only when defaultFlag is exactly "1". Unparsable input gives false.
     */
    public static boolean getAddressDefaultFlag(String strJson)
    {

        boolean bRet = false;
        JSONObject obj;
        try {
            obj = new JSONObject(strJson);
            String strDefFlag =  getJSONString(obj, "defaultFlag");
            if (strDefFlag.equals("1"))
                bRet = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Returns the appointId value, or an empty string when the JSON cannot be parsed.
     */
    public static String getYuyueId(String strJson)
    {
        String strMsg = "";
        JSONObject obj;
        try {
            obj = new JSONObject(strJson);
            strMsg =  getJSONString(obj, "appointId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strMsg;
    }

    /**
     * Returns the page value as a string. Converting it to a number is left to the caller.
     */
    public static String getTopicInPage(String strJson)
    {
        String strMsg = "";
        JSONObject obj;
        try {
            obj = new JSONObject(strJson);
            strMsg =  getJSONString(obj, "page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strMsg;
    }

    /**
     * Every entry is built with the top flag false. The isTop value read from the response does
     * not change it.
     */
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


                info.setBeTop(bTop);
                infoList.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // The early return on an empty result still passes through here. With bDebug set,
            // callers get thirteen sample entries. Their titles all read the same, because the
            // constant 1 is appended rather than i.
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
        // Delegates with an empty second argument.
        return getZiXunInfoList(strJson, "");
    }

}
