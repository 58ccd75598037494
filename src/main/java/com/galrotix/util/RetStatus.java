/*
 * Integer result codes that network callbacks and the web page bridge put in Message.what, so that
 * a handler's dispatchHandler switch can tell outcomes apart. The four negative values sit apart
 * from the positive ones, which name particular operations, many of them as a SUCC and FAIL pair.
 * Every constant here has its own value. That matters because two constants sharing a value cannot
 * both be case labels in one switch, and a message posted under one would be read as the other.
 */
package com.galrotix.util;

public class RetStatus {

    /**
     * Posted by WebJsListener, with an empty string as payload, when a loaded page's HTML contains
     * the not-found text.
     */
    public static final int NET_ERROR           = -1;    //网络错误

    /**
     * Like the other negatives, it lies outside the range of operation codes, so a handler can
     * catch all four by testing for a value below zero.
     */
    public static final int NOT_CODE200  = -2;

    public static final int DO_NOTHING  = -3;   //do nothing
    /**
     * PIC_TOO_LARGE (-4) and FAIL_VCODE (4) differ only in sign, so taking an absolute or negated
     * value would confuse them.
     */
    public static final int PIC_TOO_LARGE = -4;  //图片太大

    /**
     * Generic success code: Fragment_vip posts the extracted result JSON under it for every
     * successful list fetch, whatever the request code was.
     */
    public static final int SUCC                =1;
    /**
     * Positive codes begin at 1, and 3 and 6 are not assigned.
     */
    public static final int FAIL_OLDPWD         =2;
    public static final int FAIL_VCODE          =4;
    public static final int FAIL_GETVCODE       =5;     //获取验证码失败


    public static final int LOGIN_SUCC          =7;

    public static final int GETFAV_SHOP_SUCC      =8;

    public static final int FAV_SUCC               =9;      //关注成功
    public static final int FAV_FAIL              =10;

    public static final int GETFAV_TOPIC_SUCC     =11;

    public static final int MOD_USERNAME_SUCC     =12;     //修改用户名

    public static final int SEARCH_FAIL          =13;

    public static final int RESULT_NOMORE        =14;

    public static final int COMMENT_TOPIC_SUCC   =15;

    public static final int ZAN_TOPIC_SUCC      =16;
    public static final int JUBAO_TOPIC_SUCC     =17;

    public static final int TUIJIAN_SUCC                    =18;
    /**
     * Address operations use 19 to 22, with one success code each and no failure codes.
     */
    public static final int ADDR_ADD_SUCC                   =19;    //添加地址成功
    public static final int ADDR_MOD_SUCC                  =20;
    public static final int ADDR_DEL_SUCC                   =21;
    public static final int ADDR_SET_DEFAULT_SUCC     =22;     //设置默认地址

    public static final int GET_AD_SUCC                      =23;

    public static final int GET_TOPIC_SUCC                   =24;
    public static final int DLE_SKIN_SUCC                    =25;
    public static final int DLE_SKIN_FAIL                    =26;
    public static final int PRODUCT_COMMENT_SUCC        =27;

    public static final int SERVICE_COMMENT_SUCC       =28;
    public static final int SHOP_COMMENT_SUCC            =29;
    public static final int GET_YOUHUI_SUCC                 =30;
    public static final int GET_DUIHUAN_SUCC               =31;
    public static final int EXCHANGE_SUCC                    =32;
    public static final int EXCHANGE_FAIL                     =33;
    public static final int DEL_YUYUE_SUCC                   =34;
    public static final int MOD_PHONE_SUCC                  =35;   //修改手机号/邮箱
    public static final int SENDTOPIC_FAIL                   =36;
    public static final int GET_FEEDBACK_SUCC             =37;
    public static final int BEGIN_SEND_CHART               =38;
    public static final int ZAN_FAIL                               =39;
    public static final int COMMENT_FAIL                      =40;
    public static final int GET_COMMENT_SUCC             =41;
    public static final int GET_COMMENT_FAIL               =42;
    public static final int GET_ZAN_SUCC                       =43;
    public static final int GET_ZAN_FAIL                       =44;
    /**
     * Fragment_vip posts the server's error JSON under this value from both of its callbacks when
     * the success flag is false.
     */
    public static final int ERROR = 45;  //服务端返回错误
    public static final int GET_SKIN_DETAIL = 46;       //获取皮肤检测的奖品详情
    public static final int GET_TUIJIAN_YHQ=47;     //获取推荐免费优惠券
    public static final int TAKE_YHQ_SUCC=48;

    /**
     * Extra user info has a paired SUCC and FAIL at 49 and 50, while TAKE_YHQ_FAIL at 51 stands
     * apart from TAKE_YHQ_SUCC at 48.
     */
    public static final int GET_MORE_USERINFO_SUCC=49;
    public static final int GET_MORE_USERINFO_FAIL=50;
    public static final int TAKE_YHQ_FAIL=51;

    public static final int GET_MY_COUPONS_SUCC=52;
    public static final int GET_MY_COUPONS_FAIL=53;

    /**
     * Values 54 to 57 are skipped here, as are 61 and 77 further down; a new code should take an
     * unused value so that no switch sees two meanings for one number.
     */
    public static final int LOGOUT_SUCC=58;
    public static final int LOGOUT_FAIL=59;
    public static final int CANCEL_VIP_SUCC=60;
    public static final int CANCEL_GUANZHU_SUCC=62;
    public static final int CANCEL_GUANZHU_FAIL=63;
    public static final int GET_MSG_SUCC=64;
    public static final int GET_CITY_SUCC=65;
    public static final int GET_SHAREINFO_SUCC=66;
    public static final int GET_CITYLIST_SUCC=67;
    public static final int GET_IM_TOKEN_SUCC=68;
    public static final int GET_PROLIST_IN_SUCC=69;
    public static final int GET_PROLIST_OUT_SUCC=70;
    public static final int GET_PROLIST_SERVER_SUCC=71;
    public static final int GET_COMMENT_ECHO_SUCC=72;
    public static final int GET_GROUP_MSG_SUCC=73;
    public static final int GET_CITY_FAIL=74;
    /**
     * This is distinct from checkToken (143) and getRongIMToken (144) below, so a handler must
     * match the exact constant its message was posted with.
     */
    public static final int CHECK_TOKEN_SUCC=75;
    public static final int RONGIM_ERROR=76;
    public static final int GET_WEIXUN_FAIL=78;
    public static final int GET_TUIJIAN_YHQ_FAIL=79;
    public static final int DEL_DIANPING_SUCC=80;
    public static final int FEEDBACK_FAIL=81;
    public static final int DELETE_SUCC=82;
    public static final int DERMAL_UPLOAD_SUCC=83;
    public static final int DERMAL_UPLOAD_FAIL=84;
    public static final int GET_RECOMMEND_SUCC=85;
    public static final int GET_CHECK_HAS_HIS_SUCC=86;
    public static final int GET_COLLECT_COUNT_SUCC=87;
    public static final int GET_WX_USERINFO=88;
    public static final int GET_WX_BIND_PHONE=89;

    public static final int BIND_PHONE_SUCC = 90;
    public static final int BIND_WX_SUCC = 91;
    public static final int GET_FENGCAI_SUCC = 92;
    public static final int ADD_SHOPCART_SUCC = 93;
    public static final int GET_SHOPCART_NUM_SUCC = 94;
    public static final int DEL_SHOPCART_SUCC = 95;
    public static final int CHANGE_NUM_SHOPCART_SUCC = 96;//更改购物车数量成功
    public static final int ADD_SHOPCART_FAIL = 97;//添加购物车失败
    public static final int CHANGE_NUM_SHOPCART_FAIL= 98;//更改购物车数量失败

    public static final int ORDER_ADD_SUCC= 99;// 添加订单成功
    public static final int ORDER_ADD_WCHAT_PAY_SUCC= 100;// 微信支付成功

    public static final int ORDER_GET_DEFAULT_ADDR_SUCC= 101;// 获取默认地址成功
    public static final int ORDER_UPDATE_STATUS_SUCC= 102;// 更新订单状态成功
    public static final int ORDER_COMMENT_ADD_SUCC= 103;// 评价成功
    public static final int ORDER_ADD_IMG_SUCC= 104;// 添加图片成功

    /**
     * The consecutive codes 105 to 108 give one value for each order state named in the comments,
     * so one handler can tell these replies apart.
     */
    public static final int GET_ORDER_NUM_UNPAY= 105;// 未付款
    public static final int GET_ORDER_NUM_PAY= 106;// 付款
    public static final int GET_ORDER_NUM_SHIPED= 107;// 已发货
    public static final int GET_ORDER_NUM_ACCEPT= 108;// 已收货

    public static final int GET_EXPRESS_SUCC= 109;// 物流信息

    public static final int GET_PUBLIC_KEY_SUCC = 110;//密钥

    public static final int PAY_BY_WALLET_SUCC = 111;

    public static final int GET_VERIFY_CODE_SUCC = 112;
    public static final int CHECK_VERIFY_CODE_SUCC = 113;

    public static final int ORDER_ADD_ALI_PAY_SUCC = 114;
    public static final int PAY_PWD_ERROR= 115;
    public static final int PAY_BY_WALLET_ERROR= 116;

    public static final int CHANGE_PIC_TYPE = 117;
    public static final int TAKE_PHOTO_SUCC = 118;
    public static final int SEL_FROM_IMAGE = 119;

    /**
     * From here the names switch to lower camel case, but the values continue the same sequence.
     */
    public static final int tongueQuestionSubmit=120;//舌诊语音提交问诊
    public static final int tonguegetQuestionList=121;//舌诊语音问诊记录
    public static final int FACE10D_WATER=122;//检测水分
    public static final int BEGIN_TAKE_PHOTO=123;
    /**
     * Kept separate from commodityList (140) below, even though the comments describe related
     * lists.
     */
    public static final int GET_commodityList=124;//商城商品列表
    public static final int HOME_specialCommodity=125; //限特卖商品列表
    public static final int MYVIP_POINT_LIST=126;//会员积分变更记录
    /**
     * Advert slot 0 and slot 1 each get their own SUCC and FAIL value, from 127 to 130.
     */
    public static final int HOME_getAdvert0_SUCC=127;//最新活动 SUCCcode
    public static final int HOME_getAdvert0_FAIL=128;//最新活动 FAILcode
    public static final int HOME_getAdvert1_SUCC=129;//最新消息
    public static final int HOME_getAdvert1_FAIL=130;//最新消息
    public static final int HOME_DOCTOR_LIST=131;//首页大牌医生列表

    public static final int exchangeCoupon=132;//优惠券领取
    public static final int vipCouponDetail=133;//优惠券、活动详情：
    public static final int doctorList=134;//选取医生列表
    public static final int doctorSchedual=135;//医生出诊时间
    public static final int reserveDoctor=136;//预约挂号
    public static final int cancleReserve=137;//取消预约
    public static final int shopDetail=138;//门店详情
    public static final int updateReserve=139;//修改预约挂号时间
    public static final int commodityList=140;//商品列表获取接口(限时特卖是本接口的子集）
    public static final int doctorDetail=141;//医生详情
    public static final int registerDevice=142;//上传登录用户设备号
    public static final int checkToken=143;//验证token接口
    public static final int getRongIMToken=144;//获取融云token接口
    public static final int tongueRecommend=145;//上传tongueRecommendData,从返回结果分析推荐coomodity信息
    /**
     * Highest value in use, so a code appended after it would be 147.
     */
    public static final int isAuthErr=146;//判断auth认证是否通过
}
