/*
 * Wraps the app's backend requests as static helpers: each one starts its own worker thread,
 * fetches one response string and hands it to an OnDataFromServerFinishListener together with a
 * request code. Newer calls fill a HashMap of named parameters and let Common4Server.generateUrl
 * build the URL, sometimes with an extra version label or a leading "IM_Host" argument. Older
 * calls concatenate query strings onto the servlet URL constants derived from URL_Host. Shared
 * state is only read: the AppUserInfo singleton supplies the user id and coordinates, and
 * GlobalParams supplies the city id and name. Callers may pass a CommonViewOpt whose loading
 * dialog is shown on the calling thread before the worker starts; the listener then runs on the
 * worker thread, and a few methods build fixed in-memory lists without touching the network.
 */
package com.galrotix.util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.Pair;

import com.galrotix.MyApplication;
import com.galrotix.actionbar.CommonViewOpt;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.Coupons;
import com.galrotix.bean.DoctorInfo;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ProductTypeInfo;
import com.galrotix.bean.SkinInfo;
import com.galrotix.bean.TopicInfo;
import com.galrotix.bean.tongueSkinInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weixinshare.WeixiShareUtil;

/**
 * Holds no instance state: every member is static, so callers write DataFromServer.method(...),
 * and the only shared data are the URL constants fixed at class initialisation. Extending
 * Common4Server lets the bodies call getParmsIndexName, INDEX, addParams and addAccessToken
 * unqualified; many bodies mix that form with the Common4Server-qualified form, and both name the
 * same members.
 */
public class DataFromServer extends Common4Server {
    // 默认请求码
    private static final int nReqCodeDefault = 1;

    /**
     * Resolved once, when the class is initialised, by reading the "URL_Host" property through the
     * application context. Every servlet URL below is concatenated from it at that same moment, so
     * a property change made after class load reaches none of these constants.
     */
    private static final String URL_Host=Common.getPropertiesURL(MyApplication.getContext(), "URL_Host");
    /**
     * Read only by getAllTuijian, which sends it with no query string at all.
     */
    private static final String URL_recommendServlet = URL_Host+"/WMWServlet/servlet/recommendServlet";
    /**
     * Ends in "page=", so callers append the bare page number next and then further "&name=value"
     * pairs. Example: getTopicShareInShop with page 3, logged-in user "42" and shop "9" requests
     * "...status=0&page=3&userId=42&shopId=9". getTopics, getJingTopics, searchTopics and
     * getCircleTopicList build on it the same way.
     */
    private static final String URL_DiaryListServlet = URL_Host+"/WMWServlet/servlet/DiaryListServlet?status=0&page=";// 讨论列表
    private static final String URL_DiaryCommentsServlet = URL_Host+"/WMWServlet/servlet/DiaryCommentsServlet";// 我的消息
    private static final String URL_AddressServlet = URL_Host+"/WMWServlet/servlet/AddressServlet";// 我的地址
    private static final String URL_MyPointServlet = URL_Host+"/WMWServlet/servlet/MyPointServlet";// 我的积分
    private static final String URL_MyPointDetailServlet = URL_Host+"/WMWServlet/servlet/MyPointDetailServlet";// 积分变动明细
    private static final String URL_MyProductCollectServlet = URL_Host+"/WMWServlet/servlet/MyProductCollectServlet";// 商品收藏
    private static final String URL_MyServiceCollectServlet = URL_Host+"/WMWServlet/servlet/MyServiceCollectServlet";// 服务收藏
    private static final String URL_MyDiaryCollectServlet = URL_Host+"/WMWServlet/servlet/MyDiaryCollectServlet";// 我的讨论
    private static final String URL_MyCritiqueServlet = URL_Host+"/WMWServlet/servlet/MyCritiqueServlet";// 我的点评
    /**
     * Ends in "diaryId=", so getTopicInfo appends the topic id directly and then "&page=" with the
     * page number.
     */
    private static final String URL_getDetailTopicInfo = URL_Host+"/WMWServlet/servlet/DiaryListServlet?status=1&diaryId=";// 话题通过id获取详细
    private static final String URL_DiaryPageServlet = URL_Host+"/WMWServlet/servlet/DiaryPageServlet";// 用户点评(微商家）
    private static final String URL_SingleDiaryDetailServlet = URL_Host+"/WMWServlet/servlet/SingleDiaryDetailServlet";// 讨论详情，不分页
    /**
     * Public and ending in "?", so whatever is appended must start with a parameter name, with no
     * leading "?" or "&". searchShop and getShopAddrList append "locationX=..." first, and
     * getShopInfos appends a caller-built query unchanged.
     */
    public static final String URL_ShopListServlet = URL_Host+"/WMWServlet/servlet/ShopListServlet?";// 根据地址查找商家
    /**
     * Serves two request shapes: getProduct4Service POSTs a form pair to it, while searchService
     * adds "?keyword=" and does a GET.
     */
    private static final String URL_ServiceListServlet = URL_Host+"/WMWServlet/servlet/ServiceListServlet";// 服务列表
    private static final String URL_ProductListServlet = URL_Host+"/WMWServlet/servlet/ProductListServlet";// 商品列表
    private static final String URL_ProdCommentsServlet = URL_Host+"/WMWServlet/servlet/ProdCommentsServlet";// 商品详情点评
    private static final String URL_PackCommentsServlet = URL_Host+"/WMWServlet/servlet/PackCommentsServlet";// 服务套餐点评
    // 资讯
    private static final String URL_ZixunList = URL_Host+"/microInfo/info/list";//资讯列表
    private static final String URL_WeixunGuanzhu = URL_Host+"/microInfo/info/myCollect";//我关注的资讯
    private static final String URL_WeixunDianping = URL_Host+"/microInfo/info/myComment";//我点评的资讯
    /**
     * getWeixunComments adds "?infoId=", "&pageNo=" and a fixed "&pageSize=10" to this base;
     * getWeixunZans does the same with the constant below.
     */
    private static final String URL_WeixunComments = URL_Host+"/microInfo/info/commentList";//评论列表
    private static final String URL_WeixunZans = URL_Host+"/microInfo/info/praiseList";//点赞列表

    /**
     * Requests one page of a shop's commodities. The shop id, the current city from GlobalParams,
     * page size Common.ONE_PAGE_MAX and the caller's page number go into a parameter map;
     * generateUrl builds the URL with the "v2" label; and the raw response goes to the listener
     * under the caller's nReqCode. Nothing parses or checks the response here.
     */
    public static void getProductInfoList(final int nReqCode,final Handler handler,final Context c, final String strShopId, final int nPage, final OnDataFromServerFinishListener listener) {
        // A fresh Thread per call, never pooled or cancelled. Two calls made back to back run
        // concurrently, and their callbacks may arrive in either order, so listeners that page
        // through data must not assume responses return in request order.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/commodity/common/list";
                // A HashMap keeps no insertion order, so the order of the put calls below says
                // nothing about how the entries are iterated; putting the same name twice keeps
                // only the later value.
                Map<String,String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.shopId), strShopId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                // The URL comes back as an immutable String, so anything put into the map after
                // this point could not reach the request; every parameter has to be added before
                // generateUrl.
                final String getUrl=Common4Server.generateUrl(params,uri,"v2");

                // Blocks this worker thread until NetHelper returns. The handler and context are
                // only passed through, and the returned string is forwarded unchanged, so parsing
                // and error handling belong to the listener.
                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                // Runs on the worker thread, not on the thread that called getProductInfoList; a
                // listener that touches views has to move the work to the UI thread itself.
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 搜索——商品列表
     * @param nReqCode
     * @param handler
     * @param c
     * @param keyWord
     * @param nPage
     * @param listener
     */
    public static void getSearchProductInfoList(final int nReqCode, final Handler handler, final Context c, final String keyWord, final int nPage, final OnDataFromServerFinishListener listener) {
        // Keyword search over commodities, one page at a time, with the "v2" label. addLocation
        // runs before the other puts and adds coordinates only when the user has a position, so a
        // search without a fix simply omits them. The keyword goes into the map as given, unlike
        // the hand-built URLs further down that pass keywords through WebUtil.UrlEncoder.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/search/common/searchCommodityList";
                Map<String,String> params = new HashMap<>();

                DataFromServer.addLocation(params);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.keyWord), keyWord);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                final String getUrl=Common4Server.generateUrl(params,uri,"v2");

                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 搜索——服务
     * @param nReqCode
     * @param handler
     * @param c
     * @param keyWord
     * @param nPage
     * @param listener
     */
    public static void getSearchServiceInfoList(final int nReqCode, final Handler handler, final Context c, final String keyWord, final int nPage, final OnDataFromServerFinishListener listener) {
        // Shares its endpoint with getServiceInfoList but filters by keyword instead of shop id.
        // It uses the two-argument generateUrl and sends no location, so results depend only on
        // keyword, city and page.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/service/common/list";
                Map<String,String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.keyWord), keyWord);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取商品详情
     *
     * @param nReq
     * @param handler
     * @param c
     * @param prodId
     * @param shopId
     * @param listener
     */
    public static void getProductDetail(final int nReq, final Handler handler, final Context c, final String prodId, final String shopId,final OnDataFromServerFinishListener listener) {
        // Fetches one commodity's detail under the caller's request code nReq, with the "v3"
        // label. The product id and city are put directly, the shop id goes through addParams, and
        // addAccessToken and addLocation both run before generateUrl, so the request carries
        // whatever those helpers contribute from the current login and position.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/commodity/common/detail";
                Map<String,String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.id), prodId);
                addParams(params,Common4Server.getParmsIndexName(Common4Server.INDEX.shopId),shopId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                addAccessToken(params);
                addLocation(params);

                final String getUrl=Common4Server.generateUrl(params,uri,"v3");

                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReq, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取服务详情
     * @param handler
     * @param c
     * @param prodId
     * @param shopId
     * @param listener
     */
    public static void getServiceDetail(final Handler handler, final Context c, final String prodId, final String shopId,final OnDataFromServerFinishListener listener) {
        // Has no request-code parameter: the listener always receives nReqCodeDefault (1), so a
        // listener shared with other calls must tell this response apart by its content. The
        // service id sent under serviceId is the prodId argument.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/service/common/detail";
                Map<String,String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.serviceId), prodId);
                // shopId must be non-null, because isEmpty is called on it inside the worker
                // thread. An empty id leaves the shop parameter out altogether rather than sending
                // an empty value.
                if(!shopId.isEmpty())
                    params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.shopId), shopId);
                addAccessToken(params);

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取店铺的服务列表
     * @param nReqCode
     * @param handler
     * @param c
     * @param nPage
     * @param listener
     */
    public static void getServiceInfoList(final int nReqCode,final Handler handler,final Context c, final String strShopId, final int nPage, final OnDataFromServerFinishListener listener) {
        // Lists one page of a shop's services under the caller's request code. It has the same
        // shape as getProductInfoList, but uses the two-argument generateUrl with no version
        // label.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/service/common/list";
                Map<String,String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.shopId), strShopId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * Sends a POST rather than a GET, with a single form pair built from the serviceName index
     * name, to the service-list servlet URL; the last two arguments to httpStringPost are null and
     * false. The declared List return is never filled.
     */
    public static List<ProductInfo> getProduct4Service( final Handler handler,final Context c, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> params = new ArrayList<>();
                // A Pair list rather than a map, because httpStringPost takes its form fields in
                // that shape.
                params.add(new Pair<>(getParmsIndexName(INDEX.serviceName), "2"));
                String strRet= NetHelper.httpStringPost(handler, c, URL_ServiceListServlet, params,null,false);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();

        // Returns before the worker thread has finished, or even started, the request, so callers
        // can get the data only through the listener.
        return null;
    }

    /**
     * 获取讨论列表
     * @param nPage
     * @param handler
     * @param c
     * @param listener
     */
    public static void getTopics(Handler handler, Context c, int nPage, final OnDataFromServerFinishListener listener) {
        // With a null listener no thread is started and nothing is requested. Otherwise page nPage
        // of the discussion list is fetched, with the user id appended when someone is logged in.
        if(listener!=null) {
            // handler, c and nPage are not declared final, but the anonymous Thread captures them,
            // so they must stay effectively final; reassigning any of them in this method would
            // stop it compiling.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Example: page 2 with user "42" requests "...status=0&page=2&userId=42"; with
                    // nobody logged in the URL ends at "page=2".
                    String strRet=NetHelper.httpStringGet(handler, c, URL_DiaryListServlet + nPage + getFormatUserId());
                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }
    }

    /**
    * 获取精华列表
    * @param nPage
    * @param handler
    * @param c
    * @param listener
    */
    public static void getJingTopics(Handler handler, Context c, int nPage, final OnDataFromServerFinishListener listener)
    {
       // Same request as getTopics, with "&pushFlag=1" added after the optional user id; a null
       // listener skips the request.
       if(listener!=null)
       {
           Thread thread = new Thread() {
               @Override
               public void run() {
                   // The flag goes last, so getFormatUserId's "&userId=" still follows the page
                   // number directly.
                   String strRet=NetHelper.httpStringGet(handler, c, URL_DiaryListServlet+nPage + getFormatUserId()+"&pushFlag=1");//status=0&page=
                   listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
               }
           };
           thread.start();
       }

    }


    /**
     * 讨论列表 查找话题
     * @param handler
     * @param c
     * @param nPage
     * @param strKeyword
     * @param listener
     */
    public static void searchTopics(final Handler handler, final Context c, final int nPage, final String strKeyword, final OnDataFromServerFinishListener listener) {
        // Searches the discussion list for a keyword. The keyword is URL-encoded by
        // WebUtil.UrlEncoder because it is concatenated straight into the query, whereas the page
        // number and user id are appended as they are.
        if(listener!=null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Example: page 1, keyword "a b", no login gives "...status=0&page=1&content="
                    // followed by the encoded form of "a b".
                    String strRet=NetHelper.httpStringGet(handler, c, URL_DiaryListServlet + nPage + getFormatUserId()+"&content="+WebUtil.UrlEncoder(strKeyword));
                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 产品
     * @param handler
     * @param c
     * @param nPage
     * @param strKeyword
     * @param listener
     */
    public static void searchProducts(final Handler handler, final Context c, final int nPage, final String strKeyword, final OnDataFromServerFinishListener listener) {
        // Keyword search over the product-list servlet: "?keyword=" with the encoded keyword, then
        // "&page=" and the optional user id. A null listener means no request.
        if(listener!=null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    String strRet=NetHelper.httpStringGet(handler, c, URL_ProductListServlet+"?keyword="+WebUtil.UrlEncoder(strKeyword)+"&page="+nPage + getFormatUserId());
                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 服务
     * @param handler
     * @param c
     * @param nPage
     * @param strKeyword
     * @param listener
     */
    public static void searchService(final Handler handler, final Context c, final int nPage, final String strKeyword, final OnDataFromServerFinishListener listener) {
        // Same shape as searchProducts, against the service-list servlet; only the keyword is
        // encoded.
        if(listener!=null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    String strRet=NetHelper.httpStringGet(handler, c, URL_ServiceListServlet+"?keyword="+WebUtil.UrlEncoder(strKeyword)+"&page="+nPage + getFormatUserId());
                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }
    }


    /**
     * 商家
     * @param handler
     * @param c
     * @param nPage
     * @param strKeyword
     * @param listener
     */
    public static void searchShop(final Handler handler, final Context c, final int nPage, final String strKeyword, final OnDataFromServerFinishListener listener) {
        // Searches shops by keyword near the user. The coordinates come from AppUserInfo without
        // checking whether a position exists, unlike addLocation, which skips them when there is
        // no LatLng. A null listener means no request.
        if(listener!=null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Every "市" is removed from the stored city name, so "广州市" is sent as "广州".
                    // The name itself is not URL-encoded; only the keyword is.
                    String strRet=NetHelper.httpStringGet(handler, c, URL_ShopListServlet + "locationX=" + AppUserInfo.getInstance().getX() + "&locationY=" +
                            AppUserInfo.getInstance().getY() + "&keyWord=" + WebUtil.UrlEncoder(strKeyword) + "&page=" + nPage + getFormatUserId() + "&city=" + GlobalParams.g_strCityName.replace("市", ""));
                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }

    }


    /**
     * 某一个讨论的总讨论数，分页获取更新的点评。用于讨论详情信息
     * @param strTopicID
     * @param nPage
     * @param listener
     */
    public static void getTopicInfo(Handler handler, Context c, String strTopicID, int nPage, final OnDataFromServerFinishListener listener) {
        // Fetches one page of comments for a single topic. The topic id follows "diaryId=" in the
        // base URL directly and is not encoded, and no user id is added. A null listener skips the
        // request.
        if(listener!=null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    String strRet=NetHelper.httpStringGet(handler, c, URL_getDetailTopicInfo + strTopicID + "&page=" + nPage);
                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 通过资讯id获取详细
     * @param strWeixunID
     * @param listener
     */
    public static void getWeixunDetailInfo(final Handler handler, final Context c,final String strWeixunID,final String msgFlag, final OnDataFromServerFinishListener listener) {
        // Fetches one news item's detail. addAccessToken runs first, the item id goes under
        // veMessageId, and msgFlag goes through addParams. A null listener skips the request, so
        // nothing is fetched and no callback happens.
        if(listener!=null) {
           Thread thread = new Thread() {
                @Override
                public void run() {
                    final String uri="/vemessage/common/detail";
                    Map<String,String> params = new HashMap<>();


                    addAccessToken(params);
                    params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.veMessageId), strWeixunID);
                    addParams(params,getParmsIndexName(INDEX.msgFlag),msgFlag);

                    final String getUrl=Common4Server.generateUrl(params,uri);

                    String strRet=NetHelper.httpStringGet(handler, c,getUrl);
                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 获取新闻资讯评论列表
     * @param handler
     * @param c
     * @param nPage
     * @param strWeixunID
     * @param listener
     */
    public static void getWeixunComments(final Handler handler, final Context c, final int nPage, final String strWeixunID, final OnDataFromServerFinishListener listener){
        // Fetches one page of comments for a news item with a fixed page size of 10, independent
        // of Common.ONE_PAGE_MAX. A null listener skips the request.
        if(listener!=null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    String strRet=NetHelper.httpStringGet(handler, c, URL_WeixunComments+"?infoId="+strWeixunID+"&pageNo="+nPage+"&pageSize=10");
                    // Relies on NetHelper returning a non-null string. An empty result is passed
                    // on unchanged.
                    if(!strRet.equals(""))
                    {
                        // This call and getWeixunZans both report nReqCodeDefault, so the appended
                        // tag is the only thing that tells a shared listener which list arrived.
                        // Example: a body "{...}" reaches the listener as "{...}评论列表", so the
                        // listener must check for and strip the tag before parsing.
                        strRet=strRet+"评论列表";
                    }
                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 获取新闻资讯点赞列表
     * @param handler
     * @param c
     * @param nPage
     * @param strWeixunID
     * @param listener
     */
    public static void getWeixunZans(final Handler handler, final Context c, final int nPage, final String strWeixunID, final OnDataFromServerFinishListener listener) {
        // Fetches one page of likes for a news item, also 10 per page. Non-empty results get their
        // own tag appended for the same reason as in getWeixunComments, and a shared listener
        // routes them by that suffix.
        if(listener!=null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    String strRet=NetHelper.httpStringGet(handler, c, URL_WeixunZans+"?infoId="+strWeixunID+"&pageNo="+nPage+"&pageSize=10");
                    if(!strRet.equals(""))
                    {
                        strRet=strRet+"点赞列表";
                    }
                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 获取用户ID参数，未登录时为空
     * @return
     */
    public static String getFormatUserId(){
        // Builds the optional user-id fragment used by the hand-built URLs: id "42" yields
        // "&userId=42", while an empty id yields "". Because it always starts with "&", it can
        // only follow a URL that already has a query part.
        return AppUserInfo.getInstance().getID().equals("")?"":"&userId="+AppUserInfo.getInstance().getID();
    }

    /**
     * 获取话题所有点评，用来查看讨论详情。所有点评
     * @param strTopicID
     * @param listener
     */
    public static void getAllTopicInfo(final Handler handler, final Context c, final String strTopicID, final OnDataFromServerFinishListener listener) {
        // Fetches a topic with all of its comments in one response: "?diaryId=" plus the id and
        // the optional user id, with no page parameter, unlike getTopicInfo. A null listener skips
        // the request.
        if(listener!=null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    String strRet=NetHelper.httpStringGet(handler, c, URL_SingleDiaryDetailServlet + "?diaryId=" + strTopicID + getFormatUserId());
                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }
    }


    /**
     * Builds sample topics in memory, synchronously and without the network. nCount 0 becomes 30,
     * so the ids run "50" to "79"; a negative count makes the loop run zero times and returns an
     * empty list.
     */
    public static List<TopicInfo> getTopics(int nCount) {
        if(nCount==0) {
            nCount=30;
        }
        List<TopicInfo> mListShowTopic = new ArrayList<TopicInfo>();
        // The id and the display name both come from i, so nCount 30 yields names "用户50" to
        // "用户79".
        for (int i = 50; i < 50+nCount; ++i) {
            TopicInfo topic;
            // The time string is chosen by range: i 50–59 gets the first, 60–69 the second, and
            // everything from 70 on the third.
            if(i<60) {
                topic = new TopicInfo(String.valueOf(i), "我的试用效果怎么样：没有伪装，没有瑕疵，不肤浅的白，才是真正自然的白！具有抗氧化功效的突破性美白产品--AUPRES欧珀莱臻白多效系列...", "2015-5-5 11:23", "");
            }else if(i<70){
                topic = new TopicInfo(String.valueOf(i), "我的试用效果怎么样：没有伪装，没有瑕疵，不肤浅的白，才是真正自然的白！具有抗氧化功效的突破性美白产品--AUPRES欧珀莱臻白多效系列...", "2015-5-6 11:23", "");
            }else{
                topic = new TopicInfo(String.valueOf(i), "我的试用效果怎么样：没有伪装，没有瑕疵，不肤浅的白，才是真正自然的白！具有抗氧化功效的突破性美白产品--AUPRES欧珀莱臻白多效系列...", "2015-11-10 11:23", "");
            }
            topic.setName("用户"+i);
            // Each topic gets the same four comment entries, whatever its index.
            topic.addComment(false,"用户xx","","评论1","");
            topic.addComment(false,"用户xx","","评论2","");
            topic.addComment(false,"用户xx","","评论3","");
            topic.addComment(false,"用户xx","","评论4","");
            // Only indexes divisible by 3 get images: two per pass over four passes, so 8 each.
            // Out of 50–79 that is 51, 54, …, 78, which is ten topics.
            if(i%3==0) {
                for(int j=0;j<4;++j) {
                    topic.addImage("http://pics.sc.chinaz.com/Files/pic/logo9/201505/d/wulogo10729.jpg");
                    topic.addImage("http://cdn.wallxd.com/51da9d2171b5126705.jpg");
                }
            }
            mListShowTopic.add(topic);
        }
        return mListShowTopic;
    }

    /**
     * Builds ten sample doctors synchronously, with ids "0" to "9" and the loop index appended to
     * the name. Rating, distance, address and image are the same fixed strings for every entry.
     */
    public static List<DoctorInfo> getDoctorInfos() {
        List<DoctorInfo> doctInfos = new ArrayList<>();
        for(int i=0;i<10;++i) {
            doctInfos.add(new DoctorInfo(String.valueOf(i),"微美薇"+i,"3.5","1.5km","苏州启月街","http://pics.sc.chinaz.com/Files/pic/logo9/201505/d/wulogo10729.jpg"));
        }
        return doctInfos;
    }

    /**
     * 获取所有商家列表
     * @param handler
     * @param c
     * @param listener
     */
    public static void getAllShopInfos(final Handler handler, final Context c, int nPage,final String commodityId,final String shopType, final OnDataFromServerFinishListener listener) {
        // Lists shops near the user, optionally filtered by shop type and commodity. A negative
        // nPage leaves out both pageSize and pageIndex, so the server gets an unpaged request. No
        // city id is sent, so only coordinates, when known, localise the result.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/shop/shopList";
                Map<String,String> params = new HashMap<>();

                addLocation(params);
                // Zero counts as a real page here: 0 and above send paging, while -1 sends none.
                if(nPage>=0) {
                    params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                    params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));
                }

                addParams(params,Common4Server.getParmsIndexName(Common4Server.INDEX.shopType),shopType);

                addParams(params,Common4Server.getParmsIndexName(Common4Server.INDEX.commodityId),commodityId);

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取可以使用vip优惠券的商家
     * @param handler
     * @param c
     * @param couponId
     * @param commodityId
     * @param listener
     */
    public static void vipCouponShop(final Handler handler, final Context c, final String couponId, final String commodityId, final boolean bInCity, final OnDataFromServerFinishListener listener){
        // Lists the shops where a VIP coupon can be used. The city filter is added only when
        // bInCity is true, so false widens the search to every city the server knows; coordinates
        // are added when the user has a position.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/vip/couponShop";
                Map<String,String> params = new HashMap<>();

                addLocation(params);
                addParams(params,Common4Server.getParmsIndexName(INDEX.commodityId),commodityId);
                addParams(params,Common4Server.getParmsIndexName(INDEX.couponId),couponId);
                if(bInCity) {
                    addParams(params, Common4Server.getParmsIndexName(INDEX.cityId), GlobalParams.getCityID());
                }

                String getUrl= Common4Server.generateUrl(params,uri);

                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取收藏的商家列表
     * @param handler
     * @param c
     * @param listener
     */
    public static void getFavShopInfos(final Handler handler, final Context c, final int nPage, final OnDataFromServerFinishListener listener) {
        // Lists one page of the user's favourite shops in the current city. The coordinates, city,
        // paging and token are all in the map before generateUrl, and the response goes out under
        // nReqCodeDefault.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/shop/common/collectList";
                Map<String,String> params = new HashMap<>();

                addLocation(params);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                addAccessToken(params);

                String getUrl=Common4Server.generateUrl(params,uri);

                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * Hand-built URL: "?status=0&page=" plus the page and the optional user id, so a user who is
     * not logged in sends no user id at all.
     */
    public static void getPointDetailInfos(final Handler handler, final Context c, final int nPage, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_MyPointDetailServlet + "?status=0&page=" + nPage + getFormatUserId());
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * Builds category data synchronously: six parent entries, each with the same single child
     * name, constructed with an empty second field, 0 and true.
     */
    public static ArrayList<ProductTypeInfo> getRrelatedproducts() {
        ArrayList<ProductTypeInfo> mProductTypeInfos = new ArrayList<ProductTypeInfo>();
        String[] parentArray = {"面膜", "透明质酸", "清洁护理", "冻干粉", "固态精华", "保健"};
        // A new child list per parent, so editing one parent's children never changes another's.
        for (String strParent : parentArray) {
            ProductTypeInfo info = new ProductTypeInfo(strParent, "", 0, true);
            ArrayList<String> child = new ArrayList<String>();
            child.add("透明质酸蚕丝面膜");
            info.setChildProducts(child);
            mProductTypeInfos.add(info);
        }
        return mProductTypeInfos;
    }

    /**
     * Like getRrelatedproducts, with seven parents and the same five child names each: 35 child
     * entries in all, each parent holding its own list.
     */
    public static ArrayList<ProductTypeInfo> getRrelatedservice() {
        ArrayList<ProductTypeInfo> mProductTypeInfos = new ArrayList<ProductTypeInfo>();
        String[] parentArray = {"补水保湿系列", "深层美白系列", "祛皱抗衰系列", "抗敏感系列", "控油系列", "粉刺控制系列", "修复平滑系列"};
        for (String strParent : parentArray) {
            ProductTypeInfo info = new ProductTypeInfo(strParent, "", 0, true);
            ArrayList<String> child = new ArrayList<String>();
            child.add("普通保湿套餐");
            child.add("润百颜保湿套餐");
            child.add("3D保湿套餐");
            child.add("3D修复保湿套餐");
            child.add("黄金保湿套餐");
            info.setChildProducts(child);
            mProductTypeInfos.add(info);
        }
        return mProductTypeInfos;
    }

    /**
     * 根据条件搜索商家
     * @param handler
     * @param c
     * @param strShopName
     * @param listener
     */
    public static void getShopInfos(final Handler handler, final Context c, final String strShopName, final OnDataFromServerFinishListener listener) {
        // Appends strShopName raw after the "?" of the shop-list URL, so the caller must pass a
        // ready-made query string, encoded where needed; an empty string requests the servlet with
        // no parameters.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_ShopListServlet+strShopName);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * Hand-built URL: "?status=0" plus the optional user id; there is no paging.
     */
    public static void getPointInfo(final Handler handler, final Context c, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_MyPointServlet + "?status=0"  + getFormatUserId());
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * The map holds nothing but what addAccessToken contributes; the request uses the "v3" label.
     */
    public static void getMyAddressList(final Handler handler, final Context c, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/user/address/addressList";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                final String getUrl=Common4Server.generateUrl(params,uri,"v3");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * Fetches one page of the user's skin-analysis records with Common.ONE_PAGE_MAX per page.
     */
    public static void getMySkin(final Handler handler, final Context c,final int nPage, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/analysis/listRecord";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();

    }

    /**
     * Fetches the details of the selected skin analyses. The loading dialog is shown on the
     * caller's thread before the worker starts, and nothing here dismisses it, so the listener has
     * to. selInfo is read later on the worker thread, so the caller must not change the list until
     * the callback arrives.
     */
    public static void getMySkinDetail(final CommonViewOpt opt,final int nReqCode,final Handler handler, final Context c, final ArrayList<SkinInfo> selInfo, final OnDataFromServerFinishListener listener) {
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/analysis/info";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());

                // Joins the ids with a trailing comma: ids "12" and "34" give "12,34,". An empty
                // selection leaves the ids parameter out, rather than sending an empty string.
                String strIds = "";
                for(int i=0; i<selInfo.size(); i++){
                    strIds += selInfo.get(i).getAnalyseId() + ",";
                }
                if(!strIds.isEmpty())
                    params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.ids), strIds);

                // Location is added after the ids but before generateUrl, which is all that
                // matters for the URL.
                addLocation(params);

                final String getUrl=Common4Server.generateUrl(params,uri,"v2");

                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }




    /**
     * Uses the user id the caller passes, not the logged-in one from AppUserInfo, so it can fetch
     * another user's page; "?userId=" plus that id, then "&page=".
     */
    public static void getMyTopics(final Handler handler, final Context c, final int nPage, final String strUserID, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_DiaryPageServlet + "?userId=" + strUserID + "&page=" + nPage);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * Same servlet as getMyTopics, selecting one topic by "&diaryId=" instead of a page; neither
     * id is encoded.
     */
    public static void getUserTopics(final Handler handler, final Context c, final String strUserID,final String strTopicID, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_DiaryPageServlet + "?userId=" + strUserID+"&diaryId="+strTopicID);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * Fetches the recommendation servlet with no parameters; strCity is not used in the URL.
     */
    public static void getAllTuijian(final Handler handler, final Context c, final String strCity, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_recommendServlet);
                // An empty response is replaced by the literal "shopRecommends", so the listener
                // never receives an empty string from this call. A null response would throw here
                // on the worker thread.
                if(strRet.isEmpty()) {
                    strRet = "shopRecommends";
                }

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获得商家的优惠活动
     * @param nReqCode
     * @param handler
     * @param c
     * @param shopId
     * @param listener
     */
    public static void getShopYouhui(final int nReqCode, final Handler handler, final Context c, final String shopId, final OnDataFromServerFinishListener listener){
        // Lists a shop's promotional activities with only the shop id; no token and no location.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/shop/activity/list";
                Map<String,String> params = new HashMap<>();
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.shopId), shopId);
                String getUrl=Common4Server.generateUrl(params,uri);
                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * Reuses the discussion list filtered by "&shopId=", appended after the optional user id.
     */
    public static void getTopicShareInShop(final Handler handler, final Context c, final String strShopID,final int nPage, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_DiaryListServlet+nPage + getFormatUserId() + "&shopId="+strShopID);//status=0&page=
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * Unlike getFormatUserId, always appends "&userId=" with the current id, so with nobody logged
     * in the URL ends in "&userId=" and an empty value. strStatus is inserted as given.
     */
    public static void getMyMessages(final int nReqCode, final Handler handler, final Context c, final int nPage, final String strStatus, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_DiaryCommentsServlet+"?page="+nPage+"&status="+strStatus+"&userId="+AppUserInfo.getInstance().getID());
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * Appends the current user id directly along with a fixed "&status=4", so the same empty-value
     * case as getMyMessages applies when nobody is logged in.
     */
    public static void getAllAddress(final Handler handler, final Context c,final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_AddressServlet+"?userId="+AppUserInfo.getInstance().getID()+"&status=4");
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 从服务器获取广告列表
     * @param handler
     * @param c
     * @param listener
     */
    public static void getADList(final CommonViewOpt opt, final int nReqCode,final Handler handler, final Context c,final OnDataFromServerFinishListener listener) {
        // Fetches the carousel image list with an empty parameter map. The dialog, when opt is
        // given, is shown before the thread starts and is left for the listener to close.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/common/carousel/getImgList";
                Map<String,String> params = new HashMap<>();

                final String getUrl=Common4Server.generateUrl(params,uri);
                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取商品种类列表
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param type
     * @param listener
     */
    public static void getCommondityCategories(final CommonViewOpt opt, final int nReqCode, final Handler handler, final Context c,final String type, final OnDataFromServerFinishListener listener){
        // Fetches commodity categories, passing the type through addParams; the caller's nReqCode
        // is reported back.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/commodity/categories";
                Map<String,String> params = new HashMap<>();

                addParams(params,Common4Server.getParmsIndexName(Common4Server.INDEX.type),type);

                final String getUrl=Common4Server.generateUrl(params,uri);
                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取商品列表
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param type
     * @param categoryId
     * @param listener
     */
    public static void getCommondityCommodityList(final CommonViewOpt opt, final int nReqCode, final Handler handler, final Context c,final String type,final int categoryId, final int doctorId, final OnDataFromServerFinishListener listener){
        // categoryId and doctorId are ints turned into strings, so 0 becomes "0" before it reaches
        // addParams rather than being dropped here.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/commodity/commodityList";
                Map<String,String> params = new HashMap<>();

                addParams(params,getParmsIndexName(INDEX.type),type);

                addParams(params,getParmsIndexName(INDEX.categoryId),String.valueOf(categoryId));

                addParams(params,getParmsIndexName(INDEX.doctorId),String.valueOf(doctorId));

                final String getUrl=Common4Server.generateUrl(params,uri);
                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取商家推荐或者vip优惠券
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getTuijianYHQList(final CommonViewOpt opt, final int nReqCode, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Fetches recommended coupons for the current city, with the token, as a single page; the
        // "v2" label is used.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/coupon/common/listRecommended";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                // 一次取全部，不分页
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(99999));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(1));

                final String getUrl=Common4Server.generateUrl(params,uri,"v2");
                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取优惠券列表
     *
     * @param c
     * @param nPage
     * @param listener
     */
    public static void getAllYHQList(final Handler handler, final Context c, final String strShopId,final int nPage, final OnDataFromServerFinishListener listener) {
        // An empty strShopId lists coupons for the whole city, while a non-empty one narrows the
        // list to that shop; null would throw on the worker thread. Results go out under
        // nReqCodeDefault.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/coupon/common/list";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                if(!strShopId.isEmpty())
                    params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.shopId), strShopId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));
                final String getUrl=Common4Server.generateUrl(params,uri,"v2");

                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获得我的优惠券列表
     * @param handler
     * @param c
     * @param nPage
     * @param listener
     */
    public static void getMyCoupons(final Handler handler, final Context c, final int nPage,final int pageSize, final OnDataFromServerFinishListener listener) {
        // The caller picks the page size here, unlike most lists in this class, which fix it at
        // Common.ONE_PAGE_MAX.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/coupon/mine/list";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(pageSize));

                final String getUrl=Common4Server.generateUrl(params,uri,"v2");

                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 检查应用版本
     * @param handler
     * @param c
     * @param listener
     */
    public static void getAppVersion(final Handler handler, final Context c,final OnDataFromServerFinishListener listener){
        // Version check with an empty parameter map, reported under nReqCodeDefault.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/common/sys/checkVersion";
                Map<String,String> params = new HashMap<>();

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet = NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }


    /**
     * Hand-built URL with "?prodId=" and "&page="; the id is not encoded and no user id is added.
     */
    public static void getProductCommentList(final Handler handler, final Context c, final String prodId, final int nPage, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_ProdCommentsServlet + "?prodId=" + prodId + "&page=" + nPage);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获得商家的点评
     * @param handler
     * @param c
     * @param shopId
     * @param nPage
     * @param listener
     */
    public static void getCommentShareInShop(final Handler handler,final Context c,final String shopId, final int nPage, final OnDataFromServerFinishListener listener){
        // Lists one page of a shop's comments using the commodity comment endpoint and the "v3"
        // label; no token is added.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/commodity/comment/list";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.shopId), shopId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获得商品下的点评
     * @param handler
     * @param c
     * @param commodityId
     * @param nPage
     * @param listener
     */
    public static void getCommentShareInProduct(final Handler handler,final Context c,final String commodityId, final String shopId, final int nPage, final OnDataFromServerFinishListener listener){
        // The request carries only the commodity id and paging, with the "v3" label.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/commodity/comment/commentList";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.commodityId), commodityId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }



    /**
     * The id argument is sent as packId to the package comment servlet, followed by "&page=".
     */
    public static void getServiceCommentList(final Handler handler, final Context c, final String prodId, final int nPage, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_PackCommentsServlet + "?packId=" + prodId + "&page=" + nPage);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    // 获取不同类型的讨论列表
    public static void getCircleTopicList(final Handler handler, final Context c, final int nPage, final int index,final OnDataFromServerFinishListener listener){
        // Filters the discussion list by kind: the int index is appended as "&diaryKind=" after
        // the optional user id, so index 2 adds "&diaryKind=2".
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_DiaryListServlet+nPage + getFormatUserId() + "&diaryKind=" + index);//status=0&page=
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 根据当前位置或者定位城市的商家列表
     * @param handler
     * @param c
     * @param listener
     */
    public static void getShopAddrList(final Handler handler, final Context c, final int nPage, final OnDataFromServerFinishListener listener){
        // Sends AppUserInfo's coordinates without checking for a position, and the city name
        // exactly as stored, without the "市" stripping that searchShop does.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet=NetHelper.httpStringGet(handler, c, URL_ShopListServlet+"locationX="+AppUserInfo.getInstance().getX()+"&locationY="
                        +AppUserInfo.getInstance().getY()+"&city="+GlobalParams.g_strCityName+"&page="+nPage+getFormatUserId());
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取可用城市列表
     * @param handler
     * @param c
     * @param listener
     */
    public static void getCityList(final CommonViewOpt opt,final int nReq,final Handler handler, final Context c, final OnDataFromServerFinishListener listener) {
        // Same endpoint as getAllCity, but it reports the caller's nReq and can show a loading
        // dialog first.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/common/city/list";
                Map<String,String> params = new HashMap<>();

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReq, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取商家的详情
     */
    public static void getShopDetail(final CommonViewOpt opt,final int nReqCode, final Handler handler, final Context c, final String shopId,final String departmentId,final String commodityId, final OnDataFromServerFinishListener listener) {
        // Fetches a shop's detail. Shop, department and commodity ids all go through addParams;
        // the location, added first, is present only when the user has a position.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/shop/shopDetail";
                Map<String,String> params = new HashMap<>();

                addLocation(params);

                addParams(params, getParmsIndexName(INDEX.shopId),shopId);
                addParams(params,getParmsIndexName(INDEX.departmentId),departmentId);
                addParams(params,getParmsIndexName(INDEX.commodityId),commodityId);

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 资讯列表
     * @param handler
     * @param c
     * @param nPage
     * @param listener
     */
    public static void getZiXunList(final int nType,final Handler handler, final Context c, final int nPage, final OnDataFromServerFinishListener listener){
        // News list: target "0" plus kind nType. getZhuanJiaZiXunList hits the same endpoint with
        // target "1" and no kind, and getSearchWeiXunList with a keyword and no target.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/vemessage/common/list";
                Map<String,String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.target), "0");
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.kind), String.valueOf(nType));

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet = NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取专家资讯列表
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param nPage
     * @param listener
     */
    public static void getZhuanJiaZiXunList(final CommonViewOpt opt, final int nReqCode,final Handler handler, final Context c, final int nPage, final OnDataFromServerFinishListener listener){
        // Differs from getZiXunList only in target "1", the missing kind, the optional dialog and
        // the caller's request code.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/vemessage/common/list";
                Map<String,String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.target), "1");
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet = NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取回复消息列表
     * @param nReqCode
     * @param strShopId
     * @param handler
     * @param c
     * @param listener
     */
    public static void getMessageFeedback(final int nReqCode, final String strShopId, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Fetches a chat with one shop as a single page, page 1 with size 99999, the same one-shot
        // pattern getTuijianYHQList uses, so there is nothing to page through afterwards.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/message/chat/listChat";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.shopId), strShopId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), "1");
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), "99999");

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet = NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 搜索资讯列表
     * @param nPage
     * @param handler
     * @param c
     * @param listener
     */
    public static void searchWeixun(Handler handler, Context c, int nPage,String strKeyword, final OnDataFromServerFinishListener listener)
    {
        // Searches news through the older list URL: "?keyWord=" with the encoded keyword and
        // "&pageNo="; no page size is sent. A null listener skips the request.
        if(listener!=null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    String strRet=NetHelper.httpStringGet(handler, c, URL_ZixunList+"?keyWord="+WebUtil.UrlEncoder(strKeyword)+"&pageNo="+nPage);
                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 获取微信授权的accessToken和openId
     * @param nReqCode
     * @param handler
     * @param c
     * @param token
     * @param listener
     */
    public static void getWxLoginAccessToken(final CommonViewOpt opt,final int nReqCode,final Handler handler, final Context c, final String token, final OnDataFromServerFinishListener listener) {
        // First step of the WeChat login: trades the authorization code (token) for an access
        // token and openid. The app id comes from the "wx_AppID" property and the app secret from
        // WeixiShareUtil, both formatted into the OAuth access_token request. getWxUserInfo then
        // takes the access_token and openid that this response carries.
        if(opt!=null)
            opt.showLoadingDlg();

        // Without a listener no thread starts, since nobody could receive the response.
        if (listener != null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    String strUrl = String.format(
                            "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                            "appid=%s&secret=%s&code=%s&grant_type=authorization_code",Common.getPropertiesURL(MyApplication.getContext(),"wx_AppID"),
                            WeixiShareUtil.getWeixinAppSecret(),token);
                    String strRet = NetHelper.httpStringGet(handler, c, strUrl);
                    listener.OnDataFromServerFinish(nReqCode, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 获取第三方微信登录或者绑定手机号的用户信息
     * @param nReq
     * @param handler
     * @param c
     * @param access_token
     * @param openid
     * @param listener
     */
    public static void getWxUserInfo(final CommonViewOpt opt,final int nReq,final Handler handler, final Context c, final String access_token, final String openid, final OnDataFromServerFinishListener listener) {
        // Second step of the WeChat login: sends the openid and access_token from
        // getWxLoginAccessToken, together with the current city, to the backend login endpoint
        // with the "v3" label. A null listener skips the request.
        if(opt!=null)
            opt.showLoadingDlg();

        if(listener!=null){
            Thread thread = new Thread(){
                @Override
                public void run() {
                    final String uri="/user/login/weixin";
                    Map<String,String> params = new HashMap<>();

                    addParams(params,getParmsIndexName(INDEX.cityId),GlobalParams.getCityID());
                    addParams(params,getParmsIndexName(INDEX.openid),openid);
                    addParams(params,getParmsIndexName(INDEX.access_token),access_token);

                    final String getUrl =Common4Server.generateUrl(params, uri,"v3");
                    String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                    listener.OnDataFromServerFinish(nReq, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 品牌官列表
     * @param commonViewOpt
     * @param req_get_weixun
     * @param handler
     * @param c
     * @param pageNo
     * @param listener
     */
    public static void getPinPaiGuanList(CommonViewOpt commonViewOpt,final int req_get_weixun,final Handler handler, final Context c, final int pageNo, final OnDataFromServerFinishListener listener){
        // Lists one page of brands in the current city, with the "v3" label. The second argument
        // is only the request code passed back to the listener.
        if(commonViewOpt!=null)
            commonViewOpt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/brand/common/list";
                Map<String,String> params = new HashMap<>();

                addParams(params,getParmsIndexName(INDEX.cityId),GlobalParams.getCityID());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(pageNo));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));

                final String getUrl =Common4Server.generateUrl(params, uri,"v3");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(req_get_weixun, strRet);
            }
        };
        thread.start();
    }

    /**
     * Fetches adverts by an int type, converted to a string before addParams; two-argument
     * generateUrl and no token.
     */
    public static void commodityGetAdvert(CommonViewOpt commonViewOpt,final int req_get_weixun,final Handler handler, final Context c, final int type, final OnDataFromServerFinishListener listener){
        if(commonViewOpt!=null)
            commonViewOpt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/commodity/getAdvert";
                Map<String,String> params = new HashMap<>();

                addParams(params,getParmsIndexName(INDEX.type),String.valueOf(type));

                final String getUrl =Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(req_get_weixun, strRet);
            }
        };
        thread.start();
    }

    /**
     * 美微优选-热卖商品
     * @param commonViewOpt
     * @param req_get_weixun
     * @param handler
     * @param c
     * @param listener
     */
    public static void specialCommodity(CommonViewOpt commonViewOpt,final int req_get_weixun,final Handler handler, final Context c,  final OnDataFromServerFinishListener listener){
        // Fetches featured commodities for the current city, adding coordinates only when the user
        // has a position.
        if(commonViewOpt!=null)
            commonViewOpt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/commodity/specialCommodity";
                Map<String,String> params = new HashMap<>();

                addParams(params,getParmsIndexName(INDEX.cityId),GlobalParams.getCityID());
                addLocation(params);
                final String getUrl =Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(req_get_weixun, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取用户详细信息
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getDetailUserInfo(final CommonViewOpt opt, final int nReqCode, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Fetches the logged-in user's profile. Here the dialog is shown only when there is a
        // listener, so a null listener neither shows it nor starts a request.
        if(listener!=null) {
            if(opt!=null)
                opt.showLoadingDlg();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    final String uri="/user/common/getUserInfo";
                    Map<String,String> params = new HashMap<>();

                    addAccessToken(params);

                    final String getUrl=Common4Server.generateUrl(params,uri);

                    String strRet = NetHelper.httpStringGet(handler, c, getUrl);
                    listener.OnDataFromServerFinish(nReqCode, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 获取vip等级信息
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getMyVipInfo(final CommonViewOpt opt, final int nReqCode, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Same guard order as getDetailUserInfo: check the listener, then the dialog, then the
        // request; only the token goes into the map.
        if(listener!=null) {
             if(opt!=null)
                opt.showLoadingDlg();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    final String uri="/user/common/vipInfo";
                    Map<String,String> params = new HashMap<>();

                    addAccessToken(params);

                    final String getUrl=Common4Server.generateUrl(params,uri);

                    String strRet = NetHelper.httpStringGet(handler, c, getUrl);
                    listener.OnDataFromServerFinish(nReqCode, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 获取我的优惠券
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getMyCoupon(final CommonViewOpt opt, final int nReqCode,final int couponType,final String status,final int pageNo, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Fetches one page of the user's VIP coupons filtered by couponType and status. Note the
        // argument order: couponType, status and pageNo come before handler and context.
        if(listener!=null) {
            if(opt!=null)
                opt.showLoadingDlg();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    final String uri="/vip/myCoupon";
                    Map<String,String> params = new HashMap<>();

                    addAccessToken(params);

                    addParams(params,getParmsIndexName(INDEX.couponType),String.valueOf(couponType));

                    addParams(params,getParmsIndexName(INDEX.status),status);

                    params.put(getParmsIndexName(INDEX.pageIndex), String.valueOf(pageNo));
                    params.put(getParmsIndexName(INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));

                    final String getUrl=Common4Server.generateUrl(params,uri);

                    String strRet = NetHelper.httpStringGet(handler, c, getUrl);
                    listener.OnDataFromServerFinish(nReqCode, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * Fetches one page of reservations of the given reserveType; the type goes through addParams
     * and the page size is fixed at Common.ONE_PAGE_MAX.
     */
    public static void getReserveList(final CommonViewOpt opt, final int nReqCode,final String reserveType,final int pageNo, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        if(listener!=null){
            if(opt!=null)
                opt.showLoadingDlg();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    final String uri="/reserve/reserveList";
                    Map<String,String> params = new HashMap<>();

                    addAccessToken(params);

                    addParams(params,getParmsIndexName(INDEX.reserveType),reserveType);

                    params.put(getParmsIndexName(INDEX.pageIndex), String.valueOf(pageNo));
                    params.put(getParmsIndexName(INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));

                    final String getUrl=Common4Server.generateUrl(params,uri);

                    String strRet = NetHelper.httpStringGet(handler, c, getUrl);
                    listener.OnDataFromServerFinish(nReqCode, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 获取vip积分变更信息
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getMyVipPointList(final CommonViewOpt opt, final int nReqCode, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Fetches VIP point changes with only the token, and no paging.
        if(listener!=null) {
            if(opt!=null)
                opt.showLoadingDlg();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    final String uri="/vip/pointList";
                    Map<String,String> params = new HashMap<>();

                    addAccessToken(params);

                    final String getUrl=Common4Server.generateUrl(params,uri);

                    String strRet = NetHelper.httpStringGet(handler, c, getUrl);
                    listener.OnDataFromServerFinish(nReqCode, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * 获取我的预约列表
     * @param handler
     * @param c
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public static void getMyYuyueList(final Handler handler,final Context c, final int pageNo, final int pageSize, final OnDataFromServerFinishListener listener){
        // Fetches one page of the user's appointments. The coordinates, when known, are included,
        // presumably so the server can work out distances.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/shop/appointment/mine";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                addLocation(params);
                params.put(getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(pageNo));
                params.put(getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(pageSize));

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取我关注的商家列表
     * @param handler
     * @param c
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public static void getGuanzhuShop(final Handler handler,final Context c, final int pageNo, final int pageSize, final OnDataFromServerFinishListener listener){
        // Fetches one page of followed shops, with a page size chosen by the caller.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/collection/mine/shopList";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                params.put(getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(pageNo));
                params.put(getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(pageSize));

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取我关注的商品列表
     * @param handler
     * @param c
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public static void getGuanzhuProduct(final Handler handler,final Context c, final int pageNo, final int pageSize, final OnDataFromServerFinishListener listener){
        // Fetches one page of followed commodities with the "v2" label; the service and news
        // variants below use no label.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/collection/mine/commodityList";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                params.put(getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(pageNo));
                params.put(getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(pageSize));

                String getUrl = Common4Server.generateUrl(params, uri,"v2");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取我关注的服务列表
     * @param handler
     * @param c
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public static void getGuanzhuService(final Handler handler,final Context c, final int pageNo, final int pageSize, final OnDataFromServerFinishListener listener){
        // Fetches one page of followed services, with a page size chosen by the caller.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/collection/mine/serviceList";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                params.put(getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(pageNo));
                params.put(getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(pageSize));

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取我关注的微讯列表
     * @param handler
     * @param c
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public static void getGuanzhuWeixun(final Handler handler,final Context c, final int pageNo, final int pageSize, final OnDataFromServerFinishListener listener){
        // Fetches one page of followed news items, with a page size chosen by the caller.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/collection/mine/vemessageList";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(pageNo));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(pageSize));

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取我的微讯点评列表
     * @param handler
     * @param c
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public static void getMyCommentWeixun(final Handler handler,final Context c, final int pageNo, final int pageSize, final OnDataFromServerFinishListener listener){
        // Fetches one page of the user's own comments on news items.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/vemessage/comment/mine";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                params.put(getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(pageNo));
                params.put(getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(pageSize));

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取我的点评商家列表
     * @param handler
     * @param c
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public static void getMyCommentShop(final Handler handler,final Context c, final int pageNo, final int pageSize, final OnDataFromServerFinishListener listener){
        // Fetches one page of the user's own order comments with the "v3" label.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/commodity/order/mineComment";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                params.put(getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(pageNo));
                params.put(getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(pageSize));

                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取我的会员信息
     * @param handler
     * @param c
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    public static void getVip(final Handler handler,final Context c, final int pageNo, final int pageSize, final OnDataFromServerFinishListener listener){
        // Fetches one page of the user's shop memberships, with a page size chosen by the caller.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/shop/customer/mine";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                params.put(getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(pageNo));
                params.put(getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(pageSize));

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取店铺风采
     * @param nReqCode
     * @param handler
     * @param c
     * @param shopID
     * @param pageNo
     * @param listener
     */
    public static void getShopFengcai(final int nReqCode,final Handler handler,final Context c,final String shopID,final int pageNo, final OnDataFromServerFinishListener listener){
        // Fetches one page of a shop's image gallery under the caller's request code; no token is
        // sent.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/shop/common/imgList";
                Map<String,String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.shopId), shopID);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(pageNo));

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCode,strRet);
            }
        };
        thread.start();
    }

    /**
     * 添加位置信息
     * @param params
     */
    private static void addLocation(Map<String,String> params){
        // Adds coordinates only when AppUserInfo holds a LatLng, so without a position the map
        // keeps no locationX or locationY keys at all, instead of keys with empty values. When a
        // position exists, whatever getX and getY return is stored as is.
        if(AppUserInfo.getInstance().getLatLng()!=null) {
            params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.locationX), AppUserInfo.getInstance().getX());
            params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.locationY), AppUserInfo.getInstance().getY());
        }
    }

    /**
     * Site-wide search by keyword in the current city, with location when known. A null listener
     * skips the request. searchAll uses the same endpoint but adds the token and the "v1" label.
     */
    public static void searchTotal(final Handler handler, final Context c, final String strKeyword, final OnDataFromServerFinishListener listener) {
        if(listener!=null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    String uri="/search/common/list";
                    Map<String,String> params = new HashMap<>();

                    addLocation(params);

                    params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.keyWord), strKeyword);
                    params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());

                    String getUrl = Common4Server.generateUrl(params, uri);

                    String strRet=NetHelper.httpStringGet(handler, c, getUrl);

                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }
    }

    /**
     * Lists one page of curated items for the current city; no token and no location.
     */
    public static void getWeixuanList(final Handler handler, final Context c, final int nPage, final OnDataFromServerFinishListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/vechoose/common/list";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                String getUrl = Common4Server.generateUrl(params, uri);

                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 首页皮肤分析
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getSkinSimple(final CommonViewOpt opt,final int nReqCode, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Fetches the skin-analysis ranking for the current city with the token; the dialog
        // appears before the thread starts.
        if(opt!=null)
            opt.showLoadingDlg();
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/analysis/ranking";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 判断是否设置了签到
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getCheckinStatus(final CommonViewOpt opt,final int nReqCode, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Fetches extra user info with needSignFlag "true", the value the check-in status is read
        // from.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/user/extra/getExtraUserInfo";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.needSignFlag), "true");
                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取天气信息
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getWeather(final CommonViewOpt opt,final int nReqCode, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Fetches the weather for the current city and the date string that
        // Common.getTimeNow4Weather produces at the moment the worker thread runs, not when this
        // method was called.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/common/weather/detail";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.date), Common.getTimeNow4Weather());
                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取消息列表
     * @param handler
     * @param c
     * @param nPage
     * @param listener
     */
    public static void getMsg(final Handler handler, final Context c, final int nPage, final OnDataFromServerFinishListener listener){
        // Fetches one page of the user's messages, with Common.ONE_PAGE_MAX per page.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/message/msg/list";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));
                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * Makes no request: it reports an empty string under nReqCodeDefault. It still does so from a
     * new thread, so the callback arrives asynchronously, just as it would for a real fetch.
     */
    public static void getSysMsg(final Handler handler, final Context c, final int nPage, final OnDataFromServerFinishListener listener){
        Thread thread = new Thread() {
            @Override
            public void run() {
                String strRet="";
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * Fetches the count of new messages with only the token; the page argument is not sent.
     */
    public static void getNewMsgCount(final int nReqCode,final Handler handler, final Context c, final int nPage, final OnDataFromServerFinishListener listener){
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/message/common/countNew";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 搜索商家
     * @param handler
     * @param c
     * @param keyWord
     * @param nPage
     * @param listener
     */
    public static void getSearchShopInfoList(final Handler handler, final Context c, final String keyWord, final int nPage, final OnDataFromServerFinishListener listener) {
        // Searches shops by keyword in the current city. Unlike addLocation, this always puts both
        // coordinates, wrapped in String.valueOf, so a missing position is sent in whatever form
        // getX and getY give for it.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/shop/common/list";
                Map<String,String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.keyWord), keyWord);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.locationX), String.valueOf(AppUserInfo.getInstance().getX()));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.locationY), String.valueOf(AppUserInfo.getInstance().getY()));

                final String getUrl=Common4Server.generateUrl(params, uri);

                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 搜索资讯或者视频
     * @param nType
     * @param handler
     * @param c
     * @param strKeyWorld
     * @param nPage
     * @param listener
     */
    public static void getSearchWeiXunList(final int nType, final Handler handler, final Context c, final String strKeyWorld, final int nPage, final OnDataFromServerFinishListener listener) {
        // Searches the news list by keyword alone, with no target or kind parameter, and reports
        // nReqCodeDefault.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/vemessage/common/list";
                Map<String,String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.keyWord), strKeyWorld);

                final String getUrl=Common4Server.generateUrl(params, uri);

                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取city列表
     * @param handler
     * @param c
     * @param listener
     */
    public static void getAllCity(final Handler handler, final Context c,final OnDataFromServerFinishListener listener) {
        // Same city-list endpoint as getCityList, without a dialog and reported under
        // nReqCodeDefault.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/common/city/list";
                Map<String,String> params = new HashMap<>();

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet = NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 通过标签获取商品
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getSkinTuijianProductWithTag(final CommonViewOpt opt, final int nReqCode, final Handler handler, final int nTag, final Context c, final OnDataFromServerFinishListener listener){
        // Fetches products recommended for a skin tag with the token, city, location and the "v3"
        // label. The int tag comes between handler and context in the argument list.
        if(opt!=null)
            opt.showLoadingDlg();
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/analysis/recommend";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.tagId), String.valueOf(nTag));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                addLocation(params);
                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取验证码
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getAuthCode(final int nReqCode,final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Requests a verification code with codeType "2" and the token; the caller's request code
        // is echoed.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/user/auth/code";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.codeType), "2");

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 已领取的vip优惠券详情
     * @param handler
     * @param c
     * @param couponId
     * @param listener
     */
    public static void getCouponDetail(final Handler handler, final Context c, final String couponId, final OnDataFromServerFinishListener listener){
        // Fetches a claimed coupon's detail with the "v2" label. getUntakeCouponDetail calls the
        // same endpoint and adds takeId and location.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/coupon/common/detail";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.couponId), couponId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());

                String getUrl = Common4Server.generateUrl(params, uri,"v2");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取vip优惠券详情，不带token
     * @param nReqCode
     * @param handler
     * @param c
     * @param couponId
     * @param listener
     */
    public static void vipCouponDetail(final int nReqCode, final Handler handler, final Context c, final String couponId, final OnDataFromServerFinishListener listener){
        // Sends the coupon id alone, with no addAccessToken call, and the "v1" label.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/vip/couponDetail";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.couponId), couponId);

                String getUrl = Common4Server.generateUrl(params, uri,"v1");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取积分明细
     * @param handler
     * @param c
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public static void getJifendetail(final Handler handler, final Context c, final int pageSize, final int pageIndex, final OnDataFromServerFinishListener listener){
        // Fetches one page of point history. The int arguments come in the order pageSize, then
        // pageIndex, so swapping them at a call site silently asks for the wrong page.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/user/point/list";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(pageSize));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(pageIndex));

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取积分
     * @param handler
     * @param c
     * @param listener
     */
    public static void getJifenCount(final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Calls the same profile endpoint as getDetailUserInfo, but reports nReqCodeDefault and
        // shows no dialog; a null listener skips the request.
        if(listener!=null)
        {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    final String uri="/user/common/getUserInfo";
                    Map<String,String> params = new HashMap<>();

                    addAccessToken(params);

                    final String getUrl=Common4Server.generateUrl(params,uri);
                    String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                    listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
                }
            };
            thread.start();
        }

    }

    /**
     * 获取待领取的优惠券详情
     * @param handler
     * @param c
     * @param coupon
     * @param listener
     */
    public static void getUntakeCouponDetail(final Handler handler, final Context c, final Coupons coupon, final OnDataFromServerFinishListener listener){
        // Fetches a coupon's detail from the Coupons object. getTakeId must be non-null, and an
        // empty take id leaves takeId out, so the same endpoint serves both unclaimed and claimed
        // coupons.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/coupon/common/detail";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.couponId), coupon.getCouponId());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                if(!coupon.getTakeId().isEmpty())
                    params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.takeId), coupon.getTakeId());
                addLocation(params);

                String getUrl = Common4Server.generateUrl(params, uri,"v2");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获得分享详情
     * @param nReqCode
     * @param handler
     * @param c
     * @param shareType
     * @param shareDataId
     * @param msgFlag
     * @param listener
     */
    public static void getShareInfo(final int nReqCode,final Handler handler, final Context c, final String shareType, final String shareDataId, final String msgFlag, final OnDataFromServerFinishListener listener){
        // Fetches share content for a type and data id in the current city; msgFlag goes through
        // addParams, while the other values are put directly.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/share/common/getShareInfo";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.shareType), shareType);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.shareDataId), shareDataId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());

                addParams(params,getParmsIndexName(INDEX.msgFlag),msgFlag);

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取优惠券适用的商家列表
     * @param handler
     * @param c
     * @param couponId
     * @param listener
     */
    public static void getYHQSuitShop(final Handler handler, final Context c, final String couponId, final int nPage, final OnDataFromServerFinishListener listener){
        // Fetches one page of the shops where a coupon is valid, with the token, city and location
        // and the "v2" label.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/coupon/common/shopList";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.couponId), couponId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));
                addLocation(params);

                String getUrl = Common4Server.generateUrl(params, uri,"v2");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取店铺消息发送者列表
     * @param handler
     * @param c
     * @param nPage
     * @param listener
     */
    public static void getShopSenderList(final Handler handler, final Context c,final int nPage,final OnDataFromServerFinishListener listener){
        // Convenience overload that fixes the request code at nReqCodeDefault and delegates
        // everything else.
        getShopSenderList(nReqCodeDefault,handler,c,nPage,listener);
    }

    /**
     * 获取店铺消息发送者列表，可指定请求码
     * @param nReqCode
     * @param handler
     * @param c
     * @param nPage
     * @param listener
     */
    public static void getShopSenderList(final int nReqCode, final Handler handler, final Context c, final int nPage, final OnDataFromServerFinishListener listener){
        // Fetches one page of the shops that have sent chat messages, under the caller's request
        // code.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/message/chat/listShopSender";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取在点评中留言的消息列表
     * @param handler
     * @param c
     * @param nPage
     * @param listener
     */
    public static void getCommentReplyList(final Handler handler, final Context c,final int nPage,final OnDataFromServerFinishListener listener){
        // Fetches one page of new replies to the user's shop comments, reported under
        // nReqCodeDefault.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/shop/comment/mine/newEcho";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取即时通讯的token
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getRongIMToken(final CommonViewOpt opt,final int nReqCode, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Fetches the user's instant-messaging info with the token. It uses the generateUrl
        // overload whose first argument is the string "IM_Host", as getOtherImInfo and
        // getImInfoByImId also do.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/user/common/getImInfo";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                String getUrl = Common4Server.generateUrl("IM_Host",params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取另外一个用户的信息-通过商家id
     * @param nReqCode
     * @param strShopId
     * @param handler
     * @param c
     * @param listener
     */
    public static void getOtherImInfo(final int nReqCode, final String strShopId, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Looks up another party's instant-messaging info by the shop id, with otherType fixed at
        // "2". No token is sent.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/im/common/getOtherImInfo";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.otherId), strShopId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.otherType), "2");//2 商家

                String getUrl = Common4Server.generateUrl("IM_Host",params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 通过融云id获取用户信息
     * @param nReqCode
     * @param imId
     * @param handler
     * @param c
     * @param listener
     */
    public static void getImInfoByImId(final int nReqCode, final String imId, final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Looks up a user by instant-messaging id alone through the "IM_Host" overload, with no
        // token.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/im/common/getImInfoByImId";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.imId), imId);

                String getUrl = Common4Server.generateUrl("IM_Host",params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取点评详情
     * @param opt
     * @param nReqCode
     * @param id
     * @param handler
     * @param c
     * @param listener
     */
    public static void getCommentDetail(final CommonViewOpt opt,final int nReqCode,final String id,final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Fetches one comment's detail with the "v3" label; the id is put first and the token
        // afterwards, both before generateUrl.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/commodity/comment/detail";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.id), id);
                addAccessToken(params);
                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取群消息详情
     * @param opt
     * @param nReqCode
     * @param id
     * @param handler
     * @param c
     * @param listener
     */
    public static void getGroupMessageDetail(final CommonViewOpt opt,final int nReqCode,final String id,final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
        // Fetches one group message's detail by msgId, with the token.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/message/msg/detail";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.msgId), id);
                addAccessToken(params);
                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 搜索
     * @param handler
     * @param c
     * @param keyWord
     * @param listener
     */
    public static void searchAll(final Handler handler, final Context c, final String keyWord,final OnDataFromServerFinishListener listener){
        // Same search endpoint as searchTotal, plus the token and the "v1" label; unlike
        // searchTotal it has no null-listener guard.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/search/common/list";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.keyWord), keyWord);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                addLocation(params);
                addAccessToken(params);
                String getUrl = Common4Server.generateUrl(params, uri,"v1");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取皮肤检测记录
     * @param opt
     * @param handler
     * @param c
     * @param nPage
     * @param listener
     */
    public static void getDermalSkinHistory(final int nReqCode,final CommonViewOpt opt,final Handler handler, final Context c, final int nPage,final OnDataFromServerFinishListener listener){
        // The request code comes before opt here, the reverse of most dialog-taking methods;
        // otherwise it is one page of dermis analysis records.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/dermis/analysis/listRecord";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));
                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取皮肤检测的推荐
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param tagId
     * @param listener
     */
    public static void getDermalSkinRecommend(final CommonViewOpt opt,final int nReqCode, final Handler handler, final Context c, final String tagId, final OnDataFromServerFinishListener listener){
        // Fetches dermis-analysis recommendations for a tag in the current city, with the token
        // and, when known, the location.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/dermis/analysis/recommend";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                addLocation(params);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.tagId), tagId);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取视频列表
     * @param opt
     * @param handler
     * @param c
     * @param mediaType
     * @param listener
     */
    public static void getVideoInfo(final CommonViewOpt opt,final Handler handler, final Context c, final String mediaType, final OnDataFromServerFinishListener listener){
        // Lists media items of one mediaType; there is no request-code parameter, so the listener
        // gets nReqCodeDefault.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/common/media/list";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.mediaType), mediaType);
                String getUrl = Common4Server.generateUrl(params, uri);

                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取默认地址
     * @param opt
     * @param nReq
     * @param handler
     * @param c
     * @param listener
     */
    public static void getDefaultAddr(final CommonViewOpt opt,final int nReq,final Handler handler, final Context c,final OnDataFromServerFinishListener listener) {
        // Fetches the user's default address with the token and the "v3" label, under the caller's
        // nReq.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/user/address/userAddressForFlag";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                final String getUrl=Common4Server.generateUrl(params,uri,"v3");
                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReq, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取订单详情
     * @param opt
     * @param handler
     * @param c
     * @param listener
     */
    public static void getOrderDetail(final String orderId,final CommonViewOpt opt,final int nReq,final Handler handler, final Context c,final OnDataFromServerFinishListener listener) {
        // Fetches one order's detail. orderId is the first argument, ahead of opt and nReq, and it
        // goes through addParams.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/commodity/order/orderDetail";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);
                addParams(params,getParmsIndexName(INDEX.orderId),orderId);
                final String getUrl=Common4Server.generateUrl(params,uri,"v3");
                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReq, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取商品所属的商家列表
     * @param handler
     * @param c
     * @param commodityId
     * @param pageIndex
     * @param listener
     */
    public static void getProductOwnShopList(final Handler handler, final Context c, final String commodityId,final int pageIndex,final OnDataFromServerFinishListener listener){
        // Fetches one page of the shops that carry a commodity in the current city, with location
        // when known and the "v3" label.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/commodity/common/shopList";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.commodityId), commodityId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(pageIndex));

                addLocation(params);
                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 收藏或者关注的数量
     * @param nReqCode
     * @param handler
     * @param c
     * @param collectionId
     * @param collectionCategory
     * @param listener
     */
    public static void getCollectCount(final int nReqCode, final Handler handler, final Context c, final String collectionId,final String collectionCategory, final OnDataFromServerFinishListener listener) {
        // Fetches how many users collected an item, identified by id and category, with the token
        // and the "v2" label.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/collection/common/collectCount";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.collectionId), collectionId);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.collectionCategory), collectionCategory);

                addAccessToken(params);

                String getUrl = Common4Server.generateUrl(params, uri,"v2");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 添加点击数
     * @param handler
     * @param c
     * @param commodityId
     * @param brandId
     * @param clickType
     * @param listener
     */
    public static void addClickCount(final Handler handler, final Context c, final String commodityId,final String brandId,final String clickType, final OnDataFromServerFinishListener listener) {
        // Records a click. The commodityId argument is sent as clickId and clickType as
        // clickCategory; brandId must be non-null, and an empty one leaves brandId out.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/click/common/add";
                Map<String, String> params = new HashMap<>();

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.clickId), commodityId);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.clickCategory), clickType);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.cityId), GlobalParams.getCityID());

                if(!brandId.isEmpty())
                    params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.brandId), brandId);

                addAccessToken(params);

                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取vip优惠券列表
     * @param handler
     * @param c
     * @param couponType
     * @param listener
     */
    public static void getVipCouponList(final Handler handler, final Context c, final String couponType,final OnDataFromServerFinishListener listener) {
        // Lists VIP coupons of the given couponType, passed through addParams, with the token.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/vip/couponList";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                addParams(params,getParmsIndexName(INDEX.couponType),couponType);
                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取订单清单列表
     * @param opt
     * @param handler
     * @param c
     * @param listener
     */
    public static void getOrderShopCartComfirmList(final String expressId,final CommonViewOpt opt,final Handler handler, final Context c,final OnDataFromServerFinishListener listener) {
        // Fetches the order confirmation list for the chosen express option, with the token and
        // the "v3" label, reported under nReqCodeDefault.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/commodity/order/showOrder";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);
                addParams(params,getParmsIndexName(INDEX.expressId),expressId);
                final String getUrl=Common4Server.generateUrl(params,uri,"v3");
                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取品牌官商品列表
     * @param handler
     * @param c
     * @param providerId
     * @param pageIndex
     * @param listener
     */
    public static void getPinpaiguanProductList(final Handler handler, final Context c, final String providerId, final int pageIndex, final OnDataFromServerFinishListener listener){
        // Fetches one page of a brand provider's commodities with the token and the "v3" label.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/brand/common/brandCommodityList";
                Map<String, String> params = new HashMap<>();

                params.put(getParmsIndexName(Common4Server.INDEX.providerId), providerId);
                params.put(getParmsIndexName(INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(getParmsIndexName(INDEX.pageIndex), String.valueOf(pageIndex));

                addAccessToken(params);
                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 购物车数量
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getShopCartNumber(final int nReqCode,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
        // Fetches the cart item count with only the token, under the caller's request code.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/commodity/buyCar/buyCarNumber";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 购物车列表（按供应商分组）
     * @param opt
     * @param handler
     * @param c
     * @param listener
     */
    public static void getShopCartList(final CommonViewOpt opt,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
        // Fetches the full cart with the token and the "v3" label; the dialog, when shown, is left
        // for the listener to close.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/commodity/buyCar/buyCarList";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取优惠券适用商品列表
     * @param handler
     * @param c
     * @param couponId
     * @param nPage
     * @param listener
     */
    public static void getCouponUsableProduct(final Handler handler,final Context c,final String couponId,final int nPage,final OnDataFromServerFinishListener listener){
        // Fetches one page of the commodities a coupon applies to, with location when known and
        // the "v2" label.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/coupon/common/commodityList";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.couponId), couponId);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));
                addLocation(params);

                String getUrl = Common4Server.generateUrl(params, uri,"v2");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取我的订单列表
     * @param handler
     * @param c
     * @param listener
     */
    public static void getMyOrderList(final Handler handler, final Context c,final String orderStatus, final int nPage,final OnDataFromServerFinishListener listener) {
        // Fetches one page of the user's orders, filtered by orderStatus through addParams.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/commodity/order/myOrderList";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                addParams(params,getParmsIndexName(INDEX.orderStatus),orderStatus);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取物流信息
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param expressNum
     * @param expressCom
     * @param listener
     */
    public static void getExpressInfo(final CommonViewOpt opt,final int nReqCode,final Handler handler, final Context c, final String expressNum,final String expressCom, final OnDataFromServerFinishListener listener) {
        // Queries shipment tracking by number and company, both put directly, with the token and
        // the "v3" label.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/express/queryExpress";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.expressNum), expressNum);
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.expressCom), expressCom);

                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取不同订单分类的数量
     * @param nReqCode
     * @param handler
     * @param c
     * @param orderStatus
     * @param listener
     */
    public static void getOrderNumber(final int nReqCode,final Handler handler,final Context c,final String orderStatus,final OnDataFromServerFinishListener listener){
        // Counts the user's orders for an orderStatus. Here the status is put directly, unlike
        // getMyOrderList, which passes it through addParams.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/commodity/order/myOrderListCount";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                params.put(getParmsIndexName(INDEX.orderStatus), orderStatus);

                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 订单支付成功后的查询接口
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param payOrderNo
     * @param orderIds
     * @param payWay
     * @param listener
     */
    public static void orderPayQuery(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,
                                     final String payOrderNo,final String orderIds,final String payWay,final OnDataFromServerFinishListener listener){
        // Confirms a payment after it completes: the pay order number, the order ids and the
        // payment way are all put directly beside the token, with the "v3" label, and the result
        // comes back under nReqCode. The dialog is shown before the thread starts.
        if(opt!=null)
            opt.showLoadingDlg();
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/order/pay/orderquery";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);
                params.put(getParmsIndexName(INDEX.payOrderNo), payOrderNo);
                params.put(getParmsIndexName(INDEX.orderIds), orderIds);
                params.put(getParmsIndexName(INDEX.payWay), payWay);

                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 支付宝支付成功后的同步请求
     * @param opt 控制loading
     * @param nReqCode
     * @param handler
     * @param c
     * @param orderIds 订单id列表
     * @param alipay_trade_app_pay_response 支付宝返回的内容
     * @param sign_type 签名类型
     * @param sign 签名字段
     * @param listener
     */
    public static void orderPayQuery4Ali(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,
                                         final String orderIds,final String alipay_trade_app_pay_response,final String sign_type,final String sign,
                                         final OnDataFromServerFinishListener listener){
        // Forwards the Alipay app-pay response, its sign_type and its sign, together with the
        // order ids, to the backend synchronise endpoint with the token. Each value is put
        // unchanged, so the caller must pass them exactly as the payment SDK returned them.
        if(opt!=null)
            opt.showLoadingDlg();
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/order/alipay/synchronize";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);
                params.put(getParmsIndexName(INDEX.alipay_trade_app_pay_response), alipay_trade_app_pay_response);
                params.put(getParmsIndexName(INDEX.orderIds), orderIds);
                params.put(getParmsIndexName(INDEX.sign_type), sign_type);
                params.put(getParmsIndexName(INDEX.sign), sign);

                String getUrl = Common4Server.generateUrl(params, uri,"v3");
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取可选择的城市列表
     * @param handler
     * @param c
     * @param listener
     */
    public static void selectCity(final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
        // Fetches the selectable cities with the token and the "v1" label, under nReqCodeDefault.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/common/city/selectList";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                final String getUrl=Common4Server.generateUrl(params,uri,"v1");

                String strRet= NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取公钥
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void getPublicKey(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
        // Fetches the server's public key with an empty parameter map, under the caller's request
        // code.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/common/sys/getPublicKey";
                Map<String,String> params = new HashMap<>();

                final String getUrl = Common4Server.generateUrl(params, uri);
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 详情舌诊分析
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param selInfo
     * @param listener
     */
    public static void tonguegetMySkinDetail(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final ArrayList<tongueSkinInfo> selInfo,final OnDataFromServerFinishListener listener){
        // Fetches tongue-analysis details for the selected records. The logged-in user id is put
        // directly, and the analysis ids are joined with trailing commas, as in getMySkinDetail,
        // for example "5,6,". selInfo is read on the worker thread.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread=new Thread(){
            @Override
            public void run() {
                String uri="/tongue/info";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                params.put(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID());

                String strIds="";
                for(int i=0;i<selInfo.size();i++)
                    strIds+=selInfo.get(i).getAnalyseId()+",";

                // An empty selection sends no analyseId at all.
                if(!strIds.isEmpty())
                    params.put(getParmsIndexName(INDEX.analyseId), strIds);

                final String getUrl=Common4Server.generateUrl(params,uri,"v1");

                String strRet=NetHelper.httpStringGet(handler,c,getUrl);
                listener.OnDataFromServerFinish(nReqCode,strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取舌诊的历史纪录
     * @param handler
     * @param c
     * @param nPage
     * @param listener
     */
    public static void getMyTongueSkin(final Handler handler, final Context c,final int nPage, final OnDataFromServerFinishListener listener) {
        // Fetches one page of tongue-analysis history, putting the current user id directly next
        // to the token.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/tongue/listRecord";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                params.put(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID());

                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                params.put(Common4Server.getParmsIndexName(Common4Server.INDEX.pageIndex), String.valueOf(nPage));

                final String getUrl=Common4Server.generateUrl(params,uri);

                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取舌诊问卷列表
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param analyseId
     * @param listener
     */
    public static void tonguegetQuestionList(final CommonViewOpt opt, final int nReqCode, final Handler handler, final Context c, final String analyseId, final OnDataFromServerFinishListener listener) {
        // Fetches the questionnaire for one analysis. The user id and analyseId go through
        // addParams, with the "v1" label.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final String uri="/tongue/questionList";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                addParams(params,getParmsIndexName(INDEX.userId),AppUserInfo.getInstance().getID());
                addParams(params,getParmsIndexName(INDEX.analyseId),analyseId);

                final String getUrl=Common4Server.generateUrl(params,uri,"v1");

                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * Fetches one face-analysis report by analyseId, with the user id and token and the "v2"
     * label.
     */
    public static void face10DDetailInfo(final CommonViewOpt opt, final int nReqCode, final Handler handler, final Context c, final String analyseId, final OnDataFromServerFinishListener listener){
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/face_10d/info";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                addParams(params,getParmsIndexName(INDEX.userId),AppUserInfo.getInstance().getID());
                addParams(params,getParmsIndexName(INDEX.analyseId),analyseId);

                String getUrl = Common4Server.generateUrl(params, uri,"v2");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 扫码获得商品详情
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param qrcode
     * @param listener
     */
    public static void commodityQrcode(final CommonViewOpt opt, final int nReqCode, final Handler handler, final Context c, final String qrcode, final OnDataFromServerFinishListener listener) {
        // Resolves a scanned QR code to a commodity, with the token and the "v1" label; the raw
        // code string goes through addParams.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/commodity/commodityQrcode";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                addParams(params,getParmsIndexName(INDEX.qrcode),qrcode);

                String getUrl = Common4Server.generateUrl(params, uri,"v1");
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * faq积分计算
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void pointReceiveList(final int nReqCode, final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
        // Fetches the rules for earning points, with only the token, under the caller's request
        // code.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/user/point/receiveList";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * faq积分消耗计算
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void pointUseListList(final int nReqCode, final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
        // Fetches the rules for spending points, with only the token, under the caller's request
        // code.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/user/point/useList";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 会员等级福利列表
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void vipLevelList(final int nReqCode, final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
        // Fetches the VIP level benefits list, with only the token.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/vip/levelList";
                Map<String, String> params = new HashMap<>();

                addAccessToken(params);

                String getUrl = Common4Server.generateUrl(params, uri);
                String strRet = NetHelper.httpStringGet(handler, c, getUrl);

                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 获取医师科室列表
     * @param opt
     * @param handler
     * @param c
     * @param listener
     */
    public static void doctorDepartmentList(final CommonViewOpt opt,final Handler handler,final Context c,final OnDataFromServerFinishListener listener) {
        // Fetches the department list with an empty map, reported under nReqCodeDefault even
        // though a dialog may be shown.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/doctor/departmentList";
                Map<String,String> params = new HashMap<>();

                final String getUrl = Common4Server.generateUrl(params,uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();

    }



    /**
     * 获取医师列表
     * @param nReqCode
     * @param handler
     * @param c
     * @param listener
     */
    public static void doctorList(final CommonViewOpt opt,final int nReqCode,final int pageNo,final String departmentId,final String shopId,final String commodityId,final boolean bLocation,final Handler handler,final Context c,final OnDataFromServerFinishListener listener) {
        // Fetches doctors filtered by department, shop and commodity in the current city.
        // bLocation decides whether addLocation runs at all, and a negative pageNo omits paging,
        // as in getAllShopInfos.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/doctor/doctorList";
                Map<String,String> params = new HashMap<>();

                addParams(params,getParmsIndexName(INDEX.departmentId),departmentId);
                addParams(params,getParmsIndexName(INDEX.cityId),GlobalParams.getCityID());
                addParams(params,getParmsIndexName(INDEX.shopId),shopId);
                addParams(params,getParmsIndexName(INDEX.commodityId),commodityId);
                if(bLocation) {
                    addLocation(params);
                }
                // pageNo 0 still sends paging; only values below zero ask for the unpaged list.
                if(pageNo>=0) {
                    addParams(params, getParmsIndexName(INDEX.pageIndex), String.valueOf(pageNo));
                    addParams(params, getParmsIndexName(INDEX.pageSize), String.valueOf(Common.ONE_PAGE_MAX));
                }
                final String getUrl = Common4Server.generateUrl(params,uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /**
     * 获取医生详情
     * @param nReqCode
     * @param handler
     * @param c
     * @param doctorId
     * @param listener
     */
    public static void getDoctorDetail(final int nReqCode,final Handler handler,final Context c,final String doctorId,final OnDataFromServerFinishListener listener){
        // Fetches one doctor's detail by id, with no token.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/doctor/doctorDetail";
                Map<String,String> params = new HashMap<>();

                addParams(params,getParmsIndexName(INDEX.doctorId),doctorId);
                final String getUrl = Common4Server.generateUrl(params,uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /**
     * 聊天页面获取医生详情
     * @param nReqCode
     * @param handler
     * @param c
     * @param doctorImId
     * @param listener
     */
    public static void getDoctorInfoByImId(final int nReqCode,final Handler handler,final Context c,final String doctorImId,final OnDataFromServerFinishListener listener){
        // Fetches a doctor's detail from the doctor's instant-messaging id, with the token, for
        // the chat screen.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/doctor/common/getDoctorInfoByImId";
                Map<String,String> params = new HashMap<>();
                addAccessToken(params);
                addParams(params,getParmsIndexName(INDEX.doctorImId),doctorImId);
                final String getUrl = Common4Server.generateUrl(params,uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**获取商品的详情
     *
     * @param nReqCode
     * @param handler
     * @param c
     * @param commodityId
     * @param listener
     */
    public static void commodityDetail(final int nReqCode,final Handler handler,final Context c,final String commodityId,final OnDataFromServerFinishListener listener){
        // Fetches a commodity's detail by id alone, with no token and no location, unlike
        // getProductDetail.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/commodity/commodityDetail";
                Map<String,String> params = new HashMap<>();

                addParams(params,getParmsIndexName(INDEX.commodityId),commodityId);
                final String getUrl = Common4Server.generateUrl(params,uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }


    /**
     * 获取医生排班详情
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param doctorId
     * @param listener
     */
    public static void doctorSchedual(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final String doctorId,final OnDataFromServerFinishListener listener) {

        // Fetches a doctor's schedule with the token; the dialog is shown first.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/reserve/doctorSchedual";
                Map<String,String> params = new HashMap<>();
                addAccessToken(params);
                addParams(params,getParmsIndexName(INDEX.doctorId),doctorId);
                final String getUrl = Common4Server.generateUrl(params,uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }


    /**
     * 预约某一天某个时间段的医生
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param doctorId
     * @param schedualId
     * @param departmentId
     * @param commodityId
     * @param listener
     */
    public static void reserveDoctor(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final int doctorId,final int schedualId,final int departmentId,final int commodityId,final OnDataFromServerFinishListener listener){

        // Books a schedule slot. All four ids are ints converted to strings before addParams, so 0
        // is sent as "0".
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/reserve/reserveDoctor";
                Map<String,String> params = new HashMap<>();
                addAccessToken(params);
                addParams(params,getParmsIndexName(INDEX.doctorId),String.valueOf(doctorId));
                addParams(params,getParmsIndexName(INDEX.schedualId),String.valueOf(schedualId));
                addParams(params,getParmsIndexName(INDEX.departmentId),String.valueOf(departmentId));
                addParams(params,getParmsIndexName(INDEX.commodityId),String.valueOf(commodityId));
                final String getUrl = Common4Server.generateUrl(params,uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }



    /**
     * 修改预约
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param doctorId
     * @param schedualId
     * @param departmentId
     * @param reserveId
     * @param commodityId
     * @param listener
     */
    public static void updateReserve(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final int doctorId,final int schedualId,final int departmentId,final int reserveId,final int commodityId,final OnDataFromServerFinishListener listener){

        // Changes an existing reservation: reserveId identifies it and the other four ids give the
        // new choice, all sent as strings.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/reserve/updateReserve";
                Map<String,String> params = new HashMap<>();
                addAccessToken(params);
                addParams(params,getParmsIndexName(INDEX.reserveId),String.valueOf(reserveId));
                addParams(params,getParmsIndexName(INDEX.doctorId),String.valueOf(doctorId));
                addParams(params,getParmsIndexName(INDEX.schedualId),String.valueOf(schedualId));
                addParams(params,getParmsIndexName(INDEX.departmentId),String.valueOf(departmentId));
                addParams(params,getParmsIndexName(INDEX.commodityId),String.valueOf(commodityId));
                final String getUrl = Common4Server.generateUrl(params,uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * 取消预约
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param reserveId
     * @param listener
     */
    public static void cancleReserve(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final int reserveId,final OnDataFromServerFinishListener listener){

        // Cancels a reservation by its int id, with the token.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/reserve/cancleReserve";
                Map<String,String> params = new HashMap<>();
                addAccessToken(params);
                addParams(params,getParmsIndexName(INDEX.reserveId),String.valueOf(reserveId));

                final String getUrl = Common4Server.generateUrl(params,uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /**
     * 舌诊分析基于舌象的商品推荐
     * @param opt
     * @param nReqCode
     * @param handler
     * @param c
     * @param analyseId
     * @param type
     * @param listener
     */
    public static void tongueRecommend(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final String analyseId,final int type,final OnDataFromServerFinishListener listener){
        // Fetches commodity recommendations for a tongue analysis, with analyseId and an int type
        // sent as a string.
        if(opt!=null)
            opt.showLoadingDlg();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri="/tongue/recommend";
                Map<String,String> params = new HashMap<>();

                addAccessToken(params);

                addParams(params,getParmsIndexName(INDEX.analyseId),analyseId);

                addParams(params,getParmsIndexName(INDEX.type),String.valueOf(type));

                final String getUrl=Common4Server.generateUrl(params,uri);
                String strRet=NetHelper.httpStringGet(handler, c, getUrl);
                listener.OnDataFromServerFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }


    /**
     * Callback for every request above. nReqCode echoes the caller's code or nReqCodeDefault (1),
     * so a listener shared by several calls should avoid using 1 for its own requests. strRet is
     * the raw response, or the substituted text some methods produce.
     */
    public interface OnDataFromServerFinishListener {
        /**
         * Called once per request on that request's worker thread, never on the caller's thread.
         */
        public void OnDataFromServerFinish(final int nReqCode,final String strRet);
    }
}
