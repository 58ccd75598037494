/*
 * Sends user actions from the app to the backend, with one static method per action. Each method
 * runs its request on a newly started Thread, so the caller never blocks on the network.
 * Parameters are gathered either into a HashMap that the inherited generateUrl turns into a query
 * URL, or into an ordered list of name/value Pairs posted as a form to one of the fixed servlet
 * URLs below; image uploads post files to a URL that already carries the query. NetHelper performs
 * the request, and its raw reply string goes with a request code to the OnRunFinishListener,
 * called on that worker thread. The methods keep no state of their own, so concurrent calls run
 * independently and their callbacks can arrive in any order. Methods that take a CommonViewOpt
 * show its loading dialog on the calling thread before the worker starts.
 */
package com.galrotix.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.util.Pair;

import com.galrotix.MyApplication;
import com.galrotix.actionbar.CommonViewOpt;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.ChatMessage;
import com.galrotix.bean.ShareInfo;
import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.bean.TopicInfo;
import com.galrotix.order.MyAllOrder.OrderOptEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类主要功能包括各种数据的传输方式,将对应的类型数据传到服务器上
 */
public class Data2Server extends Common4Server {

  /**
   * Callback used by every request in this class. It runs on the worker thread that made the
   * request, not on the thread that called the sending method, so an implementation must move any
   * UI work back to the main thread itself. nReqCode lets one listener tell several kinds of
   * request apart. strRet is the unparsed reply exactly as NetHelper returned it, so parsing and
   * error checks belong to the implementation.
   */
  public static interface OnRunFinishListener {
    void OnRunFinish(int nReqCode, String strRet);
  }

  /**
   * Request code reported by every method that has no nReqCode parameter. A listener shared
   * between several of those methods therefore cannot tell their replies apart by code alone and
   * needs separate listener instances instead.
   */
  private static final int nReqCodeDefault = 1;//对于这个没什么特殊的请求码，则用这个1

  /**
   * Read once during class initialization through the application context, so
   * MyApplication.getContext() must already return a usable context the first time any member of
   * this class is touched. Every servlet URL constant below is built from this value at that same
   * moment and does not change afterwards, even if the property is changed later.
   */
  private static final String URL_Host = Common.getPropertiesURL(MyApplication.getContext(), "URL_Host");

  /**
   * Fixed endpoints for the form-POST requests. They are used directly by the methods that post
   * name/value pairs, without going through generateUrl, so no access token is appended to them
   * automatically.
   */
  private static final String URL_register = URL_Host + "/WMWServlet/servlet/registerServlet";//用户注册
  private static final String URL_login = URL_Host + "/WMWServlet/servlet/LoginServlet";

  private static final String URL_sendTopic = URL_Host + "/WMWServlet/servlet/DiaryPublishServlet";
  private static final String URL_sendTopic_text = URL_Host + "/WMWServlet/servlet/DiaryTextPublishServlet";
  private static final String URL_critiqueDiaryServlet = URL_Host + "/WMWServlet/servlet/critiqueDiaryServlet";//评论话题
  private static final String URL_ChartSend = URL_Host + "/microBeauty/consult/create";

  private static final String URL_PraiseServlet = URL_Host + "/WMWServlet/servlet/PraiseServlet";

  private static final String URL_ReportServlet = URL_Host + "/WMWServlet/servlet/ReportServlet";

  private static final String URL_AppointOnLineServlet = URL_Host + "/WMWServlet/servlet/AppointOnLineServlet";

  private static final String URL_CritiqueFileServlet = URL_Host + "/WMWServlet/servlet/CritiqueFileServlet";

  private static final String URL_CritiqueTextServlet = URL_Host + "/WMWServlet/servlet/CritiqueTextServlet";

  private static final String URL_AppointDeleteServlet = URL_Host + "/WMWServlet/servlet/AppointDeleteServlet"; // 取消预约的url

  private static final String URL_CollectServlet = URL_Host + "/WMWServlet/servlet/CollectServlet";

  private static final String URL_ExchangeServlet = URL_Host + "/WMWServlet/servlet/ExchangeServlet";

  private static final String URL_AddressServlet = URL_Host + "/WMWServlet/servlet/AddressServlet";

  private static final String URL_CritiqueDeleteServlet = URL_Host + "/WMWServlet/servlet/CritiqueDeleteServlet";

  private static final String URL_CommentPublishServlet = URL_Host + "/WMWServlet/servlet/CommentPublishServlet";

  private static final String URL_MyEchoServlet = URL_Host + "/WMWServlet/servlet/MyEchoServlet";

  private static final String URL_SignServlet = URL_Host + "/WMWServlet/servlet/SignServlet";

  private static final String URL_modPhone = URL_Host + "/WMWServlet/servlet/PhoneModifyServlet";//更新手机

  private static final String URL_modPwd = URL_Host + "/WMWServlet/servlet/PwdModifyServlet";//忘记密码

  private static final String URL_modUserName = URL_Host + "/WMWServlet/servlet/UserNameModifyServlet";//更新用户信息

  private static final String URL_modUserPwd = URL_Host + "/WMWServlet/servlet/PwdUpdateServlet";//更新用户密码

  private static final String URL_modUserImage = URL_Host + "/WMWServlet/servlet/UserImgModifyServlet";//更新用户头像

  private static final String URL_ZanWeixun = URL_Host + "/microInfo/info/praise";//平台信息赞
  private static final String URL_GuanzhuWeixun = URL_Host + "/microInfo/info/collect";//平台信息观注
  private static final String URL_CommentWeixun = URL_Host + "/microInfo/info/comment";//平台信息评论
  /**
   * Used by delMyDianPingWeixun, which appends its query string to this base by hand instead of
   * building it with generateUrl.
   */
  private static final String URL_DelDianpingWeixun = URL_Host + "/microInfo/info/deleteComment";//删除平台信息评论

  /**
   * Adds or cancels a collection entry for an item of any category. A status of "2" selects the
   * cancel path and every other value selects the add path, so "1" and "0" both add. The access
   * token, item id and category go into the query map, and the URL is built with the "v2"
   * argument. The reply is reported with nReqCodeDefault, so the caller cannot pass its own code.
   */
  public static void guanzhu(Handler handler, Context c, String strTopicID, String strCategory, String status,
                             OnRunFinishListener listener) {
    class guanzhuThread extends Thread {
      public void run() {
        String uri = "/collection/common/add";
        if (status.equals("2"))
          uri = "/collection/common/cancel";

        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.collectionId), strTopicID);
        params.put(getParmsIndexName(INDEX.collectionCategory), strCategory);
        // The URL is built only after every parameter has been put into the map. Adding a
        // parameter after this line would leave it out of the request.
        String getUrl = generateUrl(params, uri, "v2");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new guanzhuThread().start();
  }

  /**
   * Same collection request as guanzhu, but for platform messages. The category is fixed to
   * "VEMESSAGE". bFav true adds the entry and false cancels it, and the caller's nReqCode comes
   * back with the reply so the listener can match it to this request.
   */
  public static void guanzhuWeixun(final int nReqCode, Handler handler, Context c, String strWeixunID, boolean bFav,
                                   OnRunFinishListener listener) {
    class guanzhuWeixunThread extends Thread {
      public void run() {
        String uri = "/collection/common/add";
        if (!bFav)
          uri = "/collection/common/cancel";

        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.collectionId), strWeixunID);
        params.put(getParmsIndexName(INDEX.collectionCategory), "VEMESSAGE");
        String getUrl = generateUrl(params, uri, "v2");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new guanzhuWeixunThread().start();
  }

  /**
   * Praises, or withdraws praise on, a platform message: bZan true takes the add path and false
   * the cancel path. Unlike the collection calls it uses the two-argument generateUrl. The message
   * id is put into the map before addAccessToken, but since the map is a HashMap, insertion order
   * cannot decide where parameters appear in the built URL.
   */
  public static void zanWeixun(final int nReqCode, Handler handler, Context c, String strWeixunID, boolean bZan,
                               OnRunFinishListener listener) {
    class zanWeixunThread extends Thread {
      public void run() {
        String uri = "/vemessage/praise/add";
        if (!bZan)
          uri = "/vemessage/praise/cancel";

        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.veMessageId), strWeixunID);
        addAccessToken(params);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new zanWeixunThread().start();
  }

  /**
   * Posts a comment on a topic as form fields: the user id from the AppUserInfo singleton, then
   * the topic id, then the text. They go to the fixed comment servlet with a null file list. The
   * user id is read when the thread runs, not when this method is called.
   */
  public static void sendComment(Handler handler, Context c, String strTopicID, String strComment,
                                 OnRunFinishListener listener) {
    class commentThread extends Thread {
      public void run() {
        // 创建POST请求对象
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();

        // A List of Pairs keeps the fields in the order they are added, which the HashMap used by
        // the GET requests does not.
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID()));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.diaryId), strTopicID));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.content), strComment));
        String strRet = NetHelper.httpStringPost(handler, c, URL_critiqueDiaryServlet, params, null,
            false);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new commentThread().start();
  }

  /**
   * Sends the comment text as a query parameter of a GET built by generateUrl, not as a POST body.
   * The caller's nReqCode is returned with the reply.
   */
  public static void sendWeixunComment(final int nReqCode, Handler handler, Context c, String strWeixunID, String strComment, OnRunFinishListener listener) {
    class weixunCommentThread extends Thread {
      @Override
      public void run() {
        String uri = "/vemessage/comment/add";
        Map<String, String> params = new HashMap<String, String>();

        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.veMessageId), strWeixunID);
        params.put(getParmsIndexName(INDEX.commentContent), strComment);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new weixunCommentThread().start();
  }

  /**
   * Praise toggle for a topic, posted as form fields with the user id and topic id. strStatus is
   * passed through unchanged, so its meaning is agreed between caller and server. The reply is
   * reported with nReqCodeDefault.
   */
  public static void topicZan(Handler handler, Context c, String strTopicID, String strStatus,
                              OnRunFinishListener listener) {
    class zanThread extends Thread {
      public void run() {
        // 创建POST请求对象
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID()));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.diaryId), strTopicID));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.status), strStatus));
        String strRet = NetHelper.httpStringPost(handler, c, URL_PraiseServlet, params, null, false);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new zanThread().start();
  }

  /***
   * 发表话题
   *
   * @param handler
   * @param c
   * @param info
   * @param listener
   */
  public static void sendTopic(Handler handler, Context c, TopicInfo info, OnRunFinishListener listener) {
    // Builds the form for a new topic and picks the endpoint by whether images are attached. With
    // one or more images the files go to the upload servlet; with none, the same fields go to the
    // text-only servlet. The circle index is sent one-based, so index 0 from the topic info is
    // sent as "1" and index 2 as "3".
    class sendTopicThread extends Thread {
      @Override
      public void run() {
        // 创建POST请求对象
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.tag), info.getFormatTag()));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID()));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.weiquanKind), String.valueOf(info.getCircleIndex() + 1)));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.diaryContent), info.getContent()));
        // Location is optional. An empty locationX means "no location" and leaves both coordinates
        // out; locationY is never sent without locationX.
        if (!info.locationX.equals("")) {
          params.add(new Pair<String, String>(getParmsIndexName(INDEX.locationX), info.locationX));
          params.add(new Pair<String, String>(getParmsIndexName(INDEX.locationY), info.locationY));
        }

        // An empty shop id leaves the shopId field out entirely rather than sending an empty
        // value.
        if (!info.strShopID.equals("")) {
          params.add(new Pair<String, String>(getParmsIndexName(INDEX.shopId), info.strShopID));
        }

        ArrayList<File> listFile = new ArrayList<File>();
        for (String strImgUrl : info.getImgUrls()) {
          File f = new File(strImgUrl.replace("file://", ""));
          listFile.add(f);
        }

        String URL = URL_sendTopic;
        if (listFile.size() == 0)
          URL = URL_sendTopic_text;
        String strRet = NetHelper.httpStringPost(handler, c, URL, params, listFile, false);

        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new sendTopicThread().start();
  }

  /***
   * 用户注册
   *
   * @param handler
   * @param c
   * @param veriCode
   * @param strPhone
   * @param strPwd
   * @param recommendPhoneNO
   * @param listener
   */
  public static void registerUser(String strNickName, Handler handler, Context c, String veriCode, String strPhone,
                                  String strPwd, String recommendPhoneNO, String verifyId, OnRunFinishListener listener) {
    // Registers a new account with a single GET carrying the mobile number, password, nickname,
    // verification id and code, and the referrer's mobile number. No access token is added. The
    // password travels in the query string built by generateUrl.
    class registerThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/common/register";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.mobile), strPhone);
        params.put(getParmsIndexName(INDEX.password), strPwd);
        params.put(getParmsIndexName(INDEX.userName), strNickName);
        params.put(getParmsIndexName(INDEX.verifyId), verifyId);
        params.put(getParmsIndexName(INDEX.verifyCode), veriCode);

        params.put(getParmsIndexName(INDEX.recommendMobile), recommendPhoneNO);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new registerThread().start();
  }

  /***
   * 取得验证码
   *
   * @param nReqCode
   * @param handler
   * @param c
   * @param strPhone
   * @param listener
   */
  public static void getVCode(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, final String strPhone,
                              boolean bReget, final OnRunFinishListener listener) {
    // The dialog is shown synchronously on the calling thread before the request thread starts.
    // Nothing in this method hides it again.
    if (opt != null)
      opt.showLoadingDlg();
    // Asks the server for a verification code for strPhone. The parameter name "mobile" is written
    // literally instead of coming from getParmsIndexName. No access token is added.
    class getCodeThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/common/getVerifyCode";
        Map<String, String> params = new HashMap<String, String>();

        params.put("mobile", strPhone);

        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new getCodeThread().start();
  }

  /***
   * 忘记密码
   *
   * @param handler
   * @param c
   * @param bGetVCode
   * @param strPhone
   * @param strPwd
   * @param strVCode
   * @param listener
   */
  public static void forgetPwd(Handler handler, Context c, boolean bGetVCode, String strPhone, String strPwd,
                               String strVCode, OnRunFinishListener listener) {
    // One method covers both steps of password recovery, and the status field tells them apart.
    // With bGetVCode true it sends only the phone number and status "0". With bGetVCode false it
    // sends the phone number, the new password, status "1" and the code the user received. Both
    // steps post to the same servlet and report with nReqCodeDefault.
    class registerThread extends Thread {
      @Override
      public void run() {
        // 创建POST请求对象
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        if (!bGetVCode) {
          params.add(new Pair<String, String>(getParmsIndexName(INDEX.phoneNO), strPhone));
          params.add(new Pair<String, String>(getParmsIndexName(INDEX.newUserPwd), strPwd));
          params.add(new Pair<String, String>(getParmsIndexName(INDEX.status), "1"));
          params.add(new Pair<String, String>(getParmsIndexName(INDEX.identifyCode), strVCode));
        } else {
          params.add(new Pair<String, String>(getParmsIndexName(INDEX.phoneNO), strPhone));
          params.add(new Pair<String, String>(getParmsIndexName(INDEX.status), "0"));
        }
        String strRet = NetHelper.httpStringPost(handler, c, URL_modPwd, params, null,
            false);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new registerThread().start();
  }

  /**
   * Changes the bound mobile number. The verification id and code, the old number and the new
   * number all go in one GET that carries the access token. The caller's nReqCode is returned with
   * the reply.
   */
  public static void modPhoneNo(final int nReqCode, Handler handler, Context c, String verifyId, String verifyCode,
                                String oldMobile, String newMobile, OnRunFinishListener listener) {
    class sendThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/common/updateMobile";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);

        params.put(getParmsIndexName(INDEX.verifyId), verifyId);
        params.put(getParmsIndexName(INDEX.verifyCode), verifyCode);
        params.put(getParmsIndexName(INDEX.oldMobile), oldMobile);
        params.put(getParmsIndexName(INDEX.newMobile), newMobile);

        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new sendThread().start();
  }

  /****
   * 用户名修改
   *
   * @param handler
   * @param c
   * @param strUserName
   * @param listener
   */
  public static void modUserName(Handler handler, Context c, String strUserName, OnRunFinishListener listener) {
    // Updates the nickname through the profile-update path that setBirthday, setGender,
    // setLocation and modUserImage also use. Each of those methods sends only its own field plus
    // the access token.
    class sendThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/common/updateUserInfo";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.nickName), strUserName);

        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new sendThread().start();
  }

  /**
   * Sends the birthday string exactly as given, because no formatting or validation is applied
   * here. The reply is reported with nReqCodeDefault.
   */
  public static void setBirthday(Handler handler, Context c, String birthday, OnRunFinishListener listener) {
    class sendThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/common/updateUserInfo";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.birthday), birthday);

        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new sendThread().start();
  }

  /**
   * Unlike the other profile setters that send one field, this one returns the caller's nReqCode,
   * so the listener can tell this reply apart from other requests it handles.
   */
  public static void setGender(final int nReqCode, Handler handler, Context c, String gender, OnRunFinishListener listener) {
    class sendThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/common/updateUserInfo";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.gender), gender);

        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new sendThread().start();
  }

  /**
   * Sends only the city id to the profile-update path. Nothing here changes the value of
   * GlobalParams.getCityID(), which userLogin and takeYHQ read on their own.
   */
  public static void setLocation(Handler handler, Context c, String cityId, OnRunFinishListener listener) {
    class sendThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/common/updateUserInfo";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.cityId), cityId);

        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new sendThread().start();
  }

  /*****
   * 用户密码修改
   *
   * @param handler
   * @param c
   * @param strOldPwd
   * @param strNewPwd
   * @param listener
   */
  public static void modUserPwd(Handler handler, Context c, String strOldPwd, String strNewPwd,
                                OnRunFinishListener listener) {
    // Posts the user id, the new password and the old password as form fields to the
    // password-update servlet. The reply is reported with nReqCodeDefault.
    class sendThread extends Thread {
      @Override
      public void run() {
        // 创建POST请求对象
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID()));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.pwd), strNewPwd));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.oldPwd), strOldPwd));
        String strRet = NetHelper.httpStringPost(handler, c, URL_modUserPwd, params, null,
            false);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new sendThread().start();
  }

  /***
   * 修改头像
   *
   * @param nReqCode
   * @param handler
   * @param c
   * @param strPathImage
   * @param listener
   */
  public static void modUserImage(final int nReqCode, Handler handler, Context c, String strPathImage, OnRunFinishListener listener) {
    class sendFeedBackThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/common/updateUserInfo";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);

        // 创建POST请求对象
        ArrayList<File> listFile = new ArrayList<File>();
        File f = new File(strPathImage);
        listFile.add(f);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringPost(handler, c, getUrl, listFile, "image");

        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new sendFeedBackThread().start();
  }

  /**
   * Logs in with a mobile number plus a verification id and code rather than a password. It also
   * sends the current city id from GlobalParams. No access token is added.
   */
  public static void userLogin(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String strPhone, String verifyId, String verifyCode,
                               OnRunFinishListener listener) {
    if (opt != null)
      opt.showLoadingDlg();
    class sendThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/common/login";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.cityId), GlobalParams.getCityID());
        params.put(getParmsIndexName(INDEX.mobile), strPhone);
        params.put(getParmsIndexName(INDEX.verifyId), verifyId);
        params.put(getParmsIndexName(INDEX.verifyCode), verifyCode);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new sendThread().start();
  }

  /**
   * Sends only the access token to the logout path. The reply arrives with nReqCodeDefault, and
   * this method itself clears nothing from AppUserInfo.
   */
  public static void userLogout(Handler handler, Context c, OnRunFinishListener listener) {
    class sendThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/common/logout";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new sendThread().start();
  }

  /**
   * Check-in request that carries only the access token. If opt is given, its loading dialog
   * appears before the thread starts, and the reply is reported with nReqCodeDefault.
   */
  public static void userCheckin(CommonViewOpt opt, Handler handler, Context c, OnRunFinishListener listener) {
    if (opt != null)
      opt.showLoadingDlg();
    class sendThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/extra/sign";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new sendThread().start();
  }

  /******
   * 举报
   */
  public static void topicJubao(Handler handler, Context c, String strTopicID, OnRunFinishListener listener) {
    // Reports a topic by posting the user id and topic id as form fields to the report servlet,
    // with no files.
    class jubaoThread extends Thread {
      public void run() {
        // 创建POST请求对象
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();

        params.add(new Pair<String, String>(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID()));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.diaryId), strTopicID));
        String strRet = NetHelper.httpStringPost(handler, c, URL_ReportServlet, params, null, false);
        // When DataConvert.bDebug is set, an empty reply is replaced by a fixed success message so
        // the listener receives a non-empty string. When the flag is off, an empty reply is passed
        // on as it is.
        if (strRet.equals("") && DataConvert.bDebug) {
          strRet = "举报成功";
        }
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new jubaoThread().start();
  }

  /********
   * 留言
   *
   * @param handler
   * @param c
   * @param strContent
   * @param listener
   */
  public static void sendMySuggest(Handler handler, Context c, String strContent, OnRunFinishListener listener) {
    // Posts the suggestion text with the user id and a fixed status of "0" as form fields. The
    // reply is reported with nReqCodeDefault.
    class sendMySuggestThread extends Thread {
      public void run() {
        // 创建POST请求对象
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID()));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.echoContent), strContent));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.status), "0"));
        String strRet = NetHelper.httpStringPost(handler, c, URL_MyEchoServlet, params, null,
            false);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new sendMySuggestThread().start();
  }

  public static void sendShopComment(Handler handler, Context c, final ShopCommentInfo info, String strStatus,
                                     OnRunFinishListener listener) {
    // Reviews a shop. commentType is "1" when at least one image is attached and "0" when none is.
    // Without images the fields go as a plain GET. With images, the same URL, query included, is
    // posted as multipart with each file under "image".
    class sendShopCommentThread extends Thread {
      public void run() {
        // 创建POST请求对象
        String uri = "/shop/comment/add";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.shopId), info.shopID);
        params.put(getParmsIndexName(INDEX.commentContent), info.getContent());
        params.put(getParmsIndexName(INDEX.score), info.strRate);
        if (info.getImgUrls().size() > 0)
          params.put(getParmsIndexName(INDEX.commentType), "1");
        else
          params.put(getParmsIndexName(INDEX.commentType), "0");

        ArrayList<File> listFile = new ArrayList<File>();
        for (String strImgUrl : info.getImgUrls()) {
          File f = new File(strImgUrl.replace("file://", ""));
          listFile.add(f);
        }

        String getUrl = generateUrl(params, uri);
        String strRet = "";
        if (listFile.size() == 0) {
          strRet = NetHelper.httpStringGet(handler, c, getUrl);
        } else {
          strRet = NetHelper.httpStringPost(handler, c, getUrl, listFile, "image");
        }

        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new sendShopCommentThread().start();
  }

  /**********
   * 提交商品评论
   *
   * @param handler
   * @param c
   * @param commodityId
   * @param info
   * @param strStatus
   * @param listener
   */
  public static void sendProductComment(Handler handler, Context c, final String commodityId, final ShopCommentInfo info, String strStatus,
                                        OnRunFinishListener listener) {
    // Same flow as sendShopComment, but for a product within a shop. It adds the commodity id and
    // builds the URL with "v3", so both the GET and the multipart upload use that URL.
    class sendProductCommentThread extends Thread {
      public void run() {
        // 创建POST请求对象
        String uri = "/commodity/comment/add";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.commodityId), commodityId);
        params.put(getParmsIndexName(INDEX.shopId), info.shopID);
        params.put(getParmsIndexName(INDEX.commentContent), info.getContent());
        params.put(getParmsIndexName(INDEX.score), info.strRate);
        if (info.getImgUrls().size() > 0)
          params.put(getParmsIndexName(INDEX.commentType), "1");
        else
          params.put(getParmsIndexName(INDEX.commentType), "0");

        ArrayList<File> listFile = new ArrayList<File>();
        for (String strImgUrl : info.getImgUrls()) {
          File f = new File(strImgUrl.replace("file://", ""));
          listFile.add(f);
        }

        String getUrl = generateUrl(params, uri, "v3");
        String strRet = "";
        if (listFile.size() == 0) {
          strRet = NetHelper.httpStringGet(handler, c, getUrl);
        } else {
          strRet = NetHelper.httpStringPost(handler, c, getUrl, listFile, "image");
        }
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new sendProductCommentThread().start();
  }

  /*****
   * 绑定微信
   * @param commonViewOpt
   * @param nReqCode
   * @param handler
   * @param c
   * @param access_token
   * @param openid
   */
  public static void bindWeixin(CommonViewOpt commonViewOpt, final int nReqCode, Handler handler, Context c, String access_token,
                                String openid, OnRunFinishListener listener) {
    if (commonViewOpt != null)
      commonViewOpt.showLoadingDlg();
    // Sends the external account's openid and access_token next to the app's own access token,
    // which addAccessToken adds. The two tokens are separate parameters and must not be swapped.
    // The URL is built with "v3" and the caller's nReqCode is returned.
    class bindWeixinThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/login/bindWeiXin";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.openid), openid);
        params.put(getParmsIndexName(INDEX.access_token), access_token);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new bindWeixinThread().start();
  }

  /***
   * 做预约
   *
   * @param handler
   * @param c
   * @param strPhone
   * @param appointTime
   * @param listener
   */
  public static void doYuyue(Handler handler, Context c, String shopId, String strPhone, String appointTime, String fmyName, String sex, String remark,
                             OnRunFinishListener listener) {
    // Books an appointment at a shop with a contact mobile number, family name, sex and remark.
    // Every slash in appointTime becomes a dash before sending, so a value shaped "yyyy/MM/dd
    // HH:mm" goes out as "yyyy-MM-dd HH:mm". A value that already uses dashes passes through
    // unchanged.
    class doYuyueThread extends Thread {
      public void run() {
        String uri = "/shop/appointment/order";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.shopId), shopId);
        params.put(getParmsIndexName(INDEX.appointmentMobile), strPhone);
        params.put(getParmsIndexName(INDEX.familyname), fmyName);
        params.put(getParmsIndexName(INDEX.sex), sex);
        params.put(getParmsIndexName(INDEX.remark), remark);
        String strTime = appointTime.replace("/", "-");
        params.put(getParmsIndexName(INDEX.appointmentTime), strTime);

        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new doYuyueThread().start();
  }

  /***
   * 删除皮肤测试项目
   *
   * @param handler
   * @param c
   * @param analyseId
   * @param listener
   */
  public static void delSkin(Handler handler, Context c, String analyseId, OnRunFinishListener listener) {
    // Deletes an analysis record by id with a GET that carries the access token. deleteDermalSkin
    // does the same against a different path.
    class delSkinTread extends Thread {
      public void run() {
        String uri = "/analysis/delete";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.analysisId), analyseId);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new delSkinTread().start();
  }

  /***
   * 删除个人预约
   *
   * @param handler
   * @param c
   * @param yuyueID
   * @param listener
   */
  public static void delMyYuYue(Handler handler, Context c, String yuyueID, OnRunFinishListener listener) {
    // Cancels an appointment by posting only its id to the appointment-delete servlet. No user id
    // or access token is included.
    class delMyYuYueThread extends Thread {
      @Override
      public void run() {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.appointId), yuyueID));
        String strRet = NetHelper.httpStringPost(handler, c, URL_AppointDeleteServlet, params,
            null, false);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new delMyYuYueThread().start();
  }

  /****
   * 删除个人点评
   *
   * @param handler
   * @param c
   * @param status
   * @param commentId
   * @param listener
   */
  public static void delMyDianPing(Handler handler, Context c, String status, String commentId,
                                   OnRunFinishListener listener) {
    // Deletes a review by posting the comment id and a caller-supplied status as form fields. The
    // meaning of the status value is left to the caller and the server.
    class delMyYuYueThread extends Thread {
      @Override
      public void run() {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.commentId), commentId));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.status), status));
        String strRet = NetHelper.httpStringPost(handler, c, URL_CritiqueDeleteServlet, params,
            null, false);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new delMyYuYueThread().start();
  }

  /**
   * 删除我的评论
   *
   * @param handler
   * @param c
   * @param commentId
   * @param listener
   */
  public static void delMyDianPingWeixun(Handler handler, Context c, String commentId,
                                         OnRunFinishListener listener) {
    // Builds the URL by string concatenation instead of generateUrl. The comment id and the
    // current user id are appended as the "id" and "userId" query parameters exactly as they are,
    // and addAccessToken is not called.
    class delMyDianPingThread extends Thread {
      @Override
      public void run() {
        String strRet = NetHelper.httpStringGet(handler, c, URL_DelDianpingWeixun + "?id=" + commentId
            + "&userId=" + AppUserInfo.getInstance().getID());

        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new delMyDianPingThread().start();
  }

  /**********
   * 提交店铺评论
   *
   * @param handler
   * @param c
   * @param critiqueContent
   * @param score
   * @param listImg
   * @param listener
   */
  public static void commentShop(Handler handler, Context c, String shopId, String critiqueContent, String score, List<String> listImg,
                                 OnRunFinishListener listener) {
    // Form-POST route for shop reviews, separate from sendShopComment. It posts status "0", the
    // shop id, user id, text and score. As in sendTopic, the endpoint depends on the image count:
    // the file servlet for one or more images and the text servlet for none.
    class sendCommentThread extends Thread {
      public void run() {
        // 创建POST请求对象
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.status), "0"));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.shopId), shopId));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID()));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.critiqueContent), critiqueContent));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.score), score));
        ArrayList<File> listFile = new ArrayList<File>();
        for (String strImgUrl : listImg) {
          File f = new File(strImgUrl.replace("file://", ""));
          listFile.add(f);
        }
        String URL = URL_CritiqueFileServlet;
        if (listFile.size() == 0)
          URL = URL_CritiqueTextServlet;
        String strRet = NetHelper.httpStringPost(handler, c, URL, params, listFile, false);

        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new sendCommentThread().start();
  }

  /***
   * 兑换商品
   *
   * @param handler
   * @param c
   * @param strAddressID
   * @param strProductID
   * @param listener
   */
  public static void doExchange(Handler handler, Context c, String strAddressID, String strProductID, int nCount,
                                OnRunFinishListener listener) {
    // Posts an exchange request with the product id, quantity, delivery address id, user id and a
    // fixed status of "0". The quantity is converted from nCount, so 3 becomes "3". No range check
    // is made, so a zero or negative count is sent as it is.
    class doExchangeThread extends Thread {
      @Override
      public void run() {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.status), "0"));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID()));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.prodId), strProductID));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.prodNum), String.valueOf(nCount)));
        params.add(new Pair<String, String>(getParmsIndexName(INDEX.addressId), strAddressID));
        String strRet = NetHelper.httpStringPost(handler, c, URL_ExchangeServlet, params,
            null, false);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new doExchangeThread().start();
  }

  /**
   * 发送交谈信息到服务器
   *
   * @param handler
   * @param c
   * @param chartMsg
   * @param listener
   */
  public static void sendChart(Handler handler, Context c, ChatMessage chartMsg, OnRunFinishListener listener) {
    // Sends one chat message to a shop. A text message goes as a GET with the content and
    // contentType "TEXT". Any other message is treated as an image whose getMessage() holds a
    // local path; it is sent as multipart under "image" with contentType "IMG" and no content
    // field.
    class sendChartThread extends Thread {
      public void run() {
        // 创建POST请求对象
        String uri = "/message/chat/sendChat";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.shopId), chartMsg.getShopId());
        if (chartMsg.isTextMessage()) {
          params.put(getParmsIndexName(INDEX.content), chartMsg.getMessage());
          params.put(getParmsIndexName(INDEX.contentType), "TEXT");
          String getUrl = generateUrl(params, uri);
          String strRet = NetHelper.httpStringGet(handler, c, getUrl);
          listener.OnRunFinish(nReqCodeDefault, strRet);
        } else {
          params.put(getParmsIndexName(INDEX.contentType), "IMG");
          ArrayList<File> listFile = new ArrayList<File>();
          File f = new File(chartMsg.getMessage().replace("file://", ""));
          listFile.add(f);
          String getUrl = generateUrl(params, uri);
          String strRet = NetHelper.httpStringPost(handler, c, getUrl, listFile, "image");
          listener.OnRunFinish(nReqCodeDefault, strRet);
        }
      }
    }
    new sendChartThread().start();
  }

  /********
   * 设备注册
   *
   * @param opt
   * @param nReqCode
   * @param handler
   * @param c
   * @param listener
   */
  public static void registerDevice(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, OnRunFinishListener listener) {
    // Registers the device with the IMSI and network type from the inherited getImsi and
    // getNetType, plus Build.MODEL. No access token or user id is sent, so this call uses no login
    // data.
    if (opt != null)
      opt.showLoadingDlg();
    class registerDeviceThread extends Thread {
      public void run() {
        String uri = "/device/registerDevice";
        Map<String, String> params = new HashMap<String, String>();
        params.put("imsi", getImsi());
        params.put("netType", getNetType());
        params.put("model", Build.MODEL);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new registerDeviceThread().start();
  }

  /**
   * Sends the stored access token and user id from AppUserInfo to the token-check path. Both are
   * put into the map directly rather than through addAccessToken, and both are read on the worker
   * thread when the request is built.
   */
  public static void checkToken(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, OnRunFinishListener listener) {
    if (opt != null)
      opt.showLoadingDlg();
    class checkTokenThread extends Thread {
      public void run() {
        String uri = "/auth/token/checkToken";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.accessToken), AppUserInfo.getInstance().getAccessToken());
        params.put(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID());
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new checkTokenThread().start();
  }

  /**
   * Sends a take request for couponId together with the current city from
   * GlobalParams.getCityID(). The URL is built with "v2", and the caller's nReqCode is returned.
   */
  public static void takeYHQ(final int nReqCode, Handler handler, Context c, String couponId, OnRunFinishListener listener) {
    class takeYHQThread extends Thread {
      public void run() {
        String uri = "/coupon/common/take";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.couponId), couponId);
        params.put(getParmsIndexName(INDEX.cityId), GlobalParams.getCityID());
        addAccessToken(params);
        String getUrl = generateUrl(params, uri, "v2");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new takeYHQThread().start();
  }

  /*****
   * 意见反馈上传
   *
   * @param handler
   * @param c
   * @param opinion
   * @param listener
   */
  public static void feedBack(Handler handler, Context c, String opinion, OnRunFinishListener listener) {
    // Sends the opinion text as a query parameter of a GET that carries the access token.
    // sendMySuggest is the separate form-POST route for text of this kind.
    class sendFeedBackThread extends Thread {
      @Override
      public void run() {
        String uri = "/common/sys/feedback";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.opinion), opinion);
        addAccessToken(params);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new sendFeedBackThread().start();
  }

  /**
   * Sends the customer id with the access token to the shop-customer delete path. The reply is
   * reported with nReqCodeDefault.
   */
  public static void cancelVip(Handler handler, Context c, String customerId, OnRunFinishListener listener) {
    class cancelVipThread extends Thread {
      @Override
      public void run() {
        String uri = "/shop/customer/delete";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.customerId), customerId);
        addAccessToken(params);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new cancelVipThread().start();
  }

  /**
   * Always uses the cancel path, unlike guanzhu, which chooses by status. The category is supplied
   * by the caller, and "v2" is passed to generateUrl just as in guanzhu.
   */
  public static void cancelGuanzhu(Handler handler, Context c, String collectionId, String collectionCategory, OnRunFinishListener listener) {
    class cancelVipThread extends Thread {
      @Override
      public void run() {
        String uri = "/collection/common/cancel";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.collectionId), collectionId);
        params.put(getParmsIndexName(INDEX.collectionCategory), collectionCategory);
        addAccessToken(params);
        String getUrl = generateUrl(params, uri, "v2");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new cancelVipThread().start();
  }

  /**
   * Reports a share with the type, title, content, image URL, link and share id from ShareInfo,
   * plus the platform. The listener may be null here; the reply is then dropped, so callers can
   * send this without waiting for a result.
   */
  public static void doShare(Handler handler, Context c, ShareInfo info, String platform, OnRunFinishListener listener) {
    class doShareFinishThread extends Thread {
      @Override
      public void run() {
        String uri = "/share/common/doShare";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.shareType), info.getShareType());
        params.put(getParmsIndexName(INDEX.platform), platform);
        params.put(getParmsIndexName(INDEX.shareTitle), info.getTitle());
        params.put(getParmsIndexName(INDEX.shareContent), info.getContent());
        params.put(getParmsIndexName(INDEX.shareImgUrl), info.getImgUrl());
        params.put(getParmsIndexName(INDEX.shareUrl), info.getUrl());
        params.put(getParmsIndexName(INDEX.shareId), info.getShareId());
        addAccessToken(params);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        if (listener != null)
          listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new doShareFinishThread().start();
  }

  /**
   * Sends the push token without an access token. It is the only GET in this class that uses the
   * generateUrl overload with a leading "IM_Host" argument. As in doShare, the listener may be
   * null.
   */
  public static void uploadPushToken(Handler handler, Context c, String token, OnRunFinishListener listener) {
    class uploadPushTokenThread extends Thread {
      @Override
      public void run() {
        String uri = "/push/common/uploadToken";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.token), token);
        String getUrl = generateUrl("IM_Host", params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        if (listener != null)
          listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new uploadPushTokenThread().start();
  }

  /**
   * Deletes an analysis record through its own delete path, using the id and the access token. The
   * reply is reported with nReqCodeDefault.
   */
  public static void deleteDermalSkin(Handler handler, Context c, String analysisId, OnRunFinishListener listener) {
    class deleteDermalSkinThread extends Thread {
      @Override
      public void run() {
        String uri = "/dermis/analysis/delete";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.analysisId), analysisId);
        addAccessToken(params);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new deleteDermalSkinThread().start();
  }

  public static void uploadDermalImage(final int nReqCode, Handler handler, Context c, String strPathImage, OnRunFinishListener listener) {
    class sendFeedBackThread extends Thread {
      @Override
      public void run() {
        String uri = "/dermis/analysis/uploadImg";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);

        // 创建POST请求对象
        ArrayList<File> listFile = new ArrayList<File>();
        File f = new File(strPathImage);
        listFile.add(f);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringPost(handler, c, getUrl, listFile, "image_zp");

        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new sendFeedBackThread().start();
  }

  /**********
   * 绑定手机号
   *
   * @param opt
   * @param nReqCode
   * @param handler
   * @param c
   * @param mobile
   * @param verifyId
   * @param verifyCode
   * @param listener
   */
  public static void bindMobile(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String mobile, String verifyId, String verifyCode,
                                OnRunFinishListener listener) {
    // Binds a mobile number to the account. The access token and user id are put in directly, as
    // in checkToken, along with the mobile number and the verification id and code, and the URL is
    // built with "v3".
    if (opt != null)
      opt.showLoadingDlg();
    class takeYHQThread extends Thread {
      public void run() {
        String uri = "/user/login/bindMobile";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.accessToken), AppUserInfo.getInstance().getAccessToken());
        params.put(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID());
        params.put(getParmsIndexName(INDEX.mobile), mobile);
        params.put(getParmsIndexName(INDEX.verifyId), verifyId);
        params.put(getParmsIndexName(INDEX.verifyCode), verifyCode);

        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new takeYHQThread().start();
  }

  /***
   * 添加购物车
   *
   * @param opt
   * @param nReqCode
   * @param handler
   * @param c
   * @param commodityId
   * @param number
   * @param itemId
   * @param listener
   */
  public static void add2ShopCart(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String commodityId, String number, String itemId,
                                  OnRunFinishListener listener) {
    // Adds a commodity to the cart. The quantity and item id are sent as strings exactly as given;
    // the URL is built with "v3" and the caller's nReqCode is returned.
    if (opt != null)
      opt.showLoadingDlg();
    class add2ShopCartThread extends Thread {
      @Override
      public void run() {
        String uri = "/commodity/buyCar/add";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.commodityId), commodityId);
        params.put(getParmsIndexName(INDEX.number), number);
        params.put(getParmsIndexName(INDEX.itemId), itemId);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new add2ShopCartThread().start();
  }

  /***
   * 更新订单
   *
   * @param opt
   * @param nReqCode
   * @param handler
   * @param c
   * @param orderId
   * @param orderOptEnum
   * @param listener
   */
  public static void updateOrderStatus(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String orderId, OrderOptEnum orderOptEnum,
                                       OnRunFinishListener listener) {
    // Maps the order action to the status word sent to the server: cancel becomes "close", pay
    // becomes "Pay" (capitalized), accept becomes "accept", and comment becomes "finish".
    if (opt != null)
      opt.showLoadingDlg();
    class updateOrderStatusThread extends Thread {
      @Override
      public void run() {
        String uri = "/commodity/order/updateOrderStatus";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.orderId), orderId);
        String orderStatus = "";
        // A constant not listed here matches no case and leaves orderStatus as "", so the request
        // is still sent, with an empty status.
        switch (orderOptEnum) {
          case ORDER_OPT_CANCEL:
            orderStatus = "close";
            break;
          case ORDER_OPT_PAY:
            orderStatus = "Pay";
            break;
          case ORDER_OPT_ACCEPT:
            orderStatus = "accept";
            break;
          case ORDER_OPT_COMMENT:
            orderStatus = "finish";
            break;
        }

        params.put(getParmsIndexName(INDEX.orderStatus), orderStatus);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new updateOrderStatusThread().start();
  }

  /***
   * 添加订单
   *
   * @param opt
   * @param nReqCode
   * @param handler
   * @param c
   * @param expressId
   * @param jsonStr
   * @param listener
   */
  public static void addOrder(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String expressId,
                              String jsonStr, OnRunFinishListener listener) {
    // Creates an order from a JSON string assembled by the caller. The string is sent as a query
    // parameter next to the express id, with "v3".
    if (opt != null)
      opt.showLoadingDlg();
    class addOrderThread extends Thread {
      @Override
      public void run() {
        String uri = "/commodity/order/add";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.expressId), expressId);
        params.put(getParmsIndexName(INDEX.jsonStr), jsonStr);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new addOrderThread().start();
  }

  /***
   * 添加支付订单
   *
   * @param opt
   * @param nReqCode
   * @param handler
   * @param c
   * @param orderIds
   * @param payWay
   * @param listener
   */
  public static void addPayOrder(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String orderIds, String payWay,
                                 OnRunFinishListener listener) {
    // Creates a payment order for the given order ids. orderIds is put into the map directly,
    // while payWay goes through the inherited addParams helper.
    if (opt != null)
      opt.showLoadingDlg();
    class addPayOrderThread extends Thread {
      @Override
      public void run() {
        String uri = "/order/pay/addPayOrder";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.orderIds), orderIds);
        addParams(params, getParmsIndexName(INDEX.payWay), payWay);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new addPayOrderThread().start();
  }

  /**********
   * 支付宝支付调用
   *
   * @param opt
   * @param nReqCode
   * @param handler
   * @param c
   * @param orderIds
   * @param totalPrice
   * @param payWay
   * @param listener
   */
  public static void addPayOrder4Ali(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String orderIds, String totalPrice, String payWay,
                                     OnRunFinishListener listener) {
    // Sends order ids, total price and pay way, all through addParams, to a separate pay path with
    // "v3". The caller's nReqCode is returned.
    if (opt != null)
      opt.showLoadingDlg();
    class addPayOrderThread extends Thread {
      @Override
      public void run() {
        String uri = "/order/alipay/alipayOrder";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        addParams(params, getParmsIndexName(INDEX.orderIds), orderIds);
        addParams(params, getParmsIndexName(INDEX.totalPrice), totalPrice);
        addParams(params, getParmsIndexName(INDEX.payWay), payWay);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new addPayOrderThread().start();
  }

  /**************
   * 从购物车中删除商品
   *
   * @param opt
   * @param nReqCode
   * @param handler
   * @param c
   * @param ids
   * @param listener
   */
  public static void delShopCart(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String ids,
                                 OnRunFinishListener listener) {
    // ids is a single string that holds every cart entry to delete; its format is decided by the
    // caller and is not checked here.
    if (opt != null)
      opt.showLoadingDlg();
    class delShopCartThread extends Thread {
      @Override
      public void run() {
        String uri = "/commodity/buyCar/delBuyCar";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.ids), ids);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new delShopCartThread().start();
  }

  /**************
   * 购物车中数量
   *
   * @param nReqCode
   * @param handler
   * @param c
   * @param id
   * @param number
   * @param listener
   */
  public static void changeNum4ShopCart(final int nReqCode, Handler handler, Context c, String id, String number,
                                        OnRunFinishListener listener) {
    // Sets the quantity of one cart entry. Both the id and the number are sent as the caller's
    // strings.
    class changeNum4ShopCartThread extends Thread {
      @Override
      public void run() {
        String uri = "/commodity/buyCar/numberChange";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.id), id);
        params.put(getParmsIndexName(INDEX.number), number);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new changeNum4ShopCartThread().start();
  }

  /**
   * selected is converted with String.valueOf, so 1 is sent as "1" and 0 as "0". ids may name
   * several cart entries in one string.
   */
  public static void shopCartSelect(final int nReqCode, Handler handler, Context c, String ids, int selected,
                                    OnRunFinishListener listener) {
    class shopCartSelectThread extends Thread {
      @Override
      public void run() {
        String uri = "/commodity/buyCar/selected";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.ids), ids);
        params.put(getParmsIndexName(INDEX.selected), String.valueOf(selected));
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new shopCartSelectThread().start();
  }

  /***********
   * 删除地址
   *
   * @param nReqCode
   * @param handler
   * @param c
   * @param addressId
   * @param listener
   */
  public static void deleteAddress(final int nReqCode, Handler handler, Context c, String addressId,
                                   OnRunFinishListener listener) {
    // Sends the single address id under the "ids" key, the same key that delShopCart uses for a
    // list.
    class deleteAddressThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/address/delete";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.ids), addressId);
        addAccessToken(params);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new deleteAddressThread().start();
  }

  public static void setDefaultAddress(final int nReqCode, Handler handler, Context c, String addressId,
                                       OnRunFinishListener listener) {
    // Sends the address id under the "id" key to the flag-update path. The caller's nReqCode is
    // returned.
    class setDefaultAddressThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/address/updateFlag";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.id), addressId);
        addAccessToken(params);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new setDefaultAddressThread().start();
  }

  /*******
   * 添加或者更新地址
   *
   * @param nReqCode
   * @param handler
   * @param c
   * @param addressId
   * @param name
   * @param phone
   * @param province
   * @param city
   * @param region
   * @param post
   * @param selfAddress
   * @param flag
   * @param listener
   */
  public static void updateAddress(final int nReqCode, Handler handler, Context c, String addressId,
                                   String name, String phone, String province, String city, String region,
                                   String post, String selfAddress, int flag, OnRunFinishListener listener) {
    // One call serves both creating and updating an address. addressId is sent as given, and flag
    // is converted with String.valueOf, so 1 becomes "1".
    class setDefaultAddressThread extends Thread {
      @Override
      public void run() {
        String uri = "/user/address/addOrUpdate";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.id), addressId);
        params.put(getParmsIndexName(INDEX.name), name);
        params.put(getParmsIndexName(INDEX.phone), phone);
        params.put(getParmsIndexName(INDEX.province), province);
        params.put(getParmsIndexName(INDEX.city), city);
        params.put(getParmsIndexName(INDEX.region), region);
        params.put(getParmsIndexName(INDEX.selfAddress), selfAddress);
        params.put(getParmsIndexName(INDEX.post), post);
        params.put(getParmsIndexName(INDEX.flag), String.valueOf(flag));
        addAccessToken(params);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new setDefaultAddressThread().start();
  }

  /**
   * Sends the review JSON with the access token. Although it can show a loading dialog, it reports
   * with nReqCodeDefault rather than a caller code.
   */
  public static void addOrderComment(CommonViewOpt opt, Handler handler, Context c, String jsonStr,
                                     OnRunFinishListener listener) {
    if (opt != null)
      opt.showLoadingDlg();
    class takeYHQThread extends Thread {
      public void run() {
        String uri = "/commodity/order/addComment";
        Map<String, String> params = new HashMap<String, String>();
        params.put(getParmsIndexName(INDEX.jsonStr), jsonStr);
        addAccessToken(params);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new takeYHQThread().start();
  }

  /*********
   * 更新付款密码
   *
   * @param opt
   * @param nReqCode
   * @param handler
   * @param c
   * @param oldpayPaw
   * @param newpayPaw
   * @param listener
   */
  public static void updatePayPaw(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String oldpayPaw, String newpayPaw,
                                  OnRunFinishListener listener) {
    if (opt != null)
      opt.showLoadingDlg();
    // Sends the old and new payment passwords through addParams, so both end up in the query of
    // the URL built with "v3".
    class updatePayPawThread extends Thread {
      public void run() {
        String uri = "/virtual/account/updatePayPaw";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        addParams(params, getParmsIndexName(INDEX.oldpayPaw), oldpayPaw);
        addParams(params, getParmsIndexName(INDEX.newpayPaw), newpayPaw);

        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new updatePayPawThread().start();
  }

  public static void addOrderCommentImage(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String localImageUrl,
                                          OnRunFinishListener listener) {
    if (opt != null)
      opt.showLoadingDlg();
    class takeYHQThread extends Thread {
      public void run() {
        // 创建POST请求对象
        String uri = "/commodity/order/impartImg";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        String getUrl = generateUrl(params, uri, "v3");
        ArrayList<File> listFile = new ArrayList<File>();
        File f = new File(localImageUrl.replace("file://", ""));
        listFile.add(f);
        String strRet = NetHelper.httpStringPost(handler, c, getUrl, listFile, "image");
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new takeYHQThread().start();
  }

  /**********
   * 余额付款
   *
   * @param opt
   * @param nReqCode
   * @param handler
   * @param c
   * @param orderIds
   * @param totalPrice
   * @param payPwd
   * @param listener
   */
  public static void payOrderByWallet(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String orderIds,
                                      String totalPrice, String payPwd, OnRunFinishListener listener) {
    if (opt != null)
      opt.showLoadingDlg();
    // Pays the given orders from the account balance with the payment password. payWay is fixed to
    // "single", and the total price is passed as the caller's string.
    class payOrderByWalletThread extends Thread {
      public void run() {
        String uri = "/virtual/pay/payOrder";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        addParams(params, getParmsIndexName(INDEX.orderIds), orderIds);
        addParams(params, getParmsIndexName(INDEX.totalPrice), totalPrice);
        addParams(params, getParmsIndexName(INDEX.payPwd), payPwd);
        addParams(params, getParmsIndexName(INDEX.payWay), "single");

        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new payOrderByWalletThread().start();
  }

  public static void checkVerifyCode(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String mobile,
                                     String verifyId, String verifyCode, OnRunFinishListener listener) {
    if (opt != null)
      opt.showLoadingDlg();
    // Checks a mobile number, verification id and code. "v1" is passed explicitly, and the access
    // token is added as well.
    class checkVerifyCodeThread extends Thread {
      public void run() {
        String uri = "/user/common/checkVerifyCode";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        addParams(params, getParmsIndexName(INDEX.mobile), mobile);
        addParams(params, getParmsIndexName(INDEX.verifyId), verifyId);
        addParams(params, getParmsIndexName(INDEX.verifyCode), verifyCode);

        String getUrl = generateUrl(params, uri, "v1");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new checkVerifyCodeThread().start();
  }

  public static void checkOldPayPaw(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String oldpayPaw,
                                    OnRunFinishListener listener) {
    if (opt != null)
      opt.showLoadingDlg();
    // Sends only the old payment password with the access token, with "v3". The caller's nReqCode
    // is returned.
    class checkOldPayPawThread extends Thread {
      public void run() {
        String uri = "/virtual/account/checkOldPayPaw";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        addParams(params, getParmsIndexName(INDEX.oldpayPaw), oldpayPaw);
        String getUrl = generateUrl(params, uri, "v3");
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new checkOldPayPawThread().start();
  }

  /******
   * 上传舌象图片
   *
   * @param handler
   * @param c
   * @param photoType
   * @param image_bp
   * @param image_zp
   * @param coordinateListJson
   * @param listener
   */
  public static void uploadTongueSkinPic(Handler handler, Context c, String photoType, String image_bp, String image_zp,
                                         String coordinateListJson, final OnRunFinishListener listener) {
    // Uploads one photo as multipart. The user id, photo type and coordinate JSON are in the URL
    // query, and the file is in the body. The reply is reported with nReqCodeDefault, not a caller
    // code.
    class uploadSkinThread extends Thread {
      public void run() {
        String uri = "/tongue/uploadImg";
        // 创建POST请求对象
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        params.put(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID());
        params.put(getParmsIndexName(INDEX.coordinateListJson), coordinateListJson);
        params.put(getParmsIndexName(INDEX.photoType), photoType);
        ArrayList<File> listFile = new ArrayList<File>();
        listFile.add(new File(image_bp));

        // The key list runs in parallel with the file list: key i names file i, so here "image_bp"
        // labels the single file.
        ArrayList<String> listKey = new ArrayList<String>();
        listKey.add("image_bp");

        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringPost4Quanlian(handler, c, getUrl, listFile, listKey);

        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new uploadSkinThread().start();
  }

  public static void tongueQuestionSubmit(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, String analyseId, String answerList,
                                          OnRunFinishListener listener) {
    if (opt != null)
      opt.showLoadingDlg();
    // Sends the analysis id and the answer list string through addParams with the two-argument
    // generateUrl. The caller's nReqCode is returned.
    class tongueQuestionSubmitThread extends Thread {
      public void run() {
        String uri = "/tongue/questionSubmit";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        addParams(params, getParmsIndexName(INDEX.analyseId), analyseId);
        addParams(params, getParmsIndexName(INDEX.answerList), answerList);
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new tongueQuestionSubmitThread().start();
  }

  public static void exchangeCoupon(CommonViewOpt opt, final int nReqCode, Handler handler, Context c, int couponId,
                                    OnRunFinishListener listener) {
    if (opt != null)
      opt.showLoadingDlg();
    // couponId is converted with String.valueOf, so 42 is sent as "42".
    class exchangeCouponThread extends Thread {
      public void run() {
        String uri = "/vip/exchangeCoupon";
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);
        addParams(params, getParmsIndexName(INDEX.couponId), String.valueOf(couponId));
        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringGet(handler, c, getUrl);
        listener.OnRunFinish(nReqCode, strRet);
      }
    }
    new exchangeCouponThread().start();
  }

  /*****
   * 上传10D
   *
   * @param handler
   * @param c
   * @param phoneVersion
   * @param image_bp
   * @param image_zp
   * @param water
   * @param listener
   */
  public static void uploadFace10DSkinPic(Handler handler, Context c, String phoneVersion, String image_bp, String image_zp
      , String water, final OnRunFinishListener listener) {
    // Uploads two photos as multipart, with the user id, phone version and water value in the URL
    // query. Index 0 of the file list pairs with "image_bp" and index 1 with "image_zp".
    // Reordering one list without the other would label each image with the other's name.
    class uploadSkinThread extends Thread {
      public void run() {
        String uri = "/face_10d/uploadImg";
        // 创建POST请求对象
        Map<String, String> params = new HashMap<String, String>();
        addAccessToken(params);

        params.put(getParmsIndexName(INDEX.userId), AppUserInfo.getInstance().getID());
        params.put(getParmsIndexName(INDEX.phoneVersion), phoneVersion);
        params.put(getParmsIndexName(INDEX.water), water);
        ArrayList<File> listFile = new ArrayList<File>();
        listFile.add(new File(image_bp));
        listFile.add(new File(image_zp));

        ArrayList<String> listKey = new ArrayList<String>();
        listKey.add("image_bp");
        listKey.add("image_zp");

        String getUrl = generateUrl(params, uri);
        String strRet = NetHelper.httpStringPost4Quanlian(handler, c, getUrl, listFile, listKey);

        listener.OnRunFinish(nReqCodeDefault, strRet);
      }
    }
    new uploadSkinThread().start();
  }
}
