/*
 * Renders the user's profile tab, with name, avatar, VIP badge, points, four order-status counters
 * and a list of shortcuts, or a logged-out state with those parts hidden. Server replies come back
 * through the DataFromServer and Data2Server listener callbacks, which post Message objects;
 * dispatchHandler routes each one by its what code back to a UI update, so request codes, message
 * codes and handler cases must stay in step. Changing the avatar runs as a chain: the sheet dialog
 * sets bUseCamera and asks for permissions, an UploadUserHeaderEvent opens the camera or the
 * gallery, onActivityResult starts a crop, the cropped file is uploaded, and a success message
 * reloads the picture. A hidden five-tap gesture on one layout opens an environment settings
 * screen.
 */
package com.galrotix.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.galrotix.Event.UploadUserHeaderEvent;
import com.galrotix.actionbar.BaseFragment;
import com.galrotix.advertisement.advertisementUrl;
import com.galrotix.bean.ADInfo;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.circle.SendTopicPopupWindow;
import com.galrotix.me.active.MyActiveActivity;
import com.galrotix.me.coupons.MyCouponsActivity;
import com.galrotix.me.jifen.MyJifenActivity;
import com.galrotix.me.setting.EnvSetActivity;
import com.galrotix.me.vip.MyVipDeatilActivity;
import com.galrotix.me.yuyue.MyYuyueActivity;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.FileUtil;
import com.galrotix.util.PermissionRequest;
import com.galrotix.util.ResourceUtils;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.ActionSheetDialog;
import com.galrotix.widget.CircleImageView;
import com.galrotix.widget.NoScrollListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.Subscribe;

/**
 * One instance is the click listener for its own views and the result listener for both server
 * helpers, so every network reply and every tap lands back on this fragment.
 */
public class Fragment_me extends BaseFragment implements Data2Server.OnRunFinishListener, View.OnClickListener, DataFromServer.OnDataFromServerFinishListener {

    /**
     * Root of the inflated layout; every findViewById and most Context lookups go through it, so
     * it must be set before initView or any callback runs.
     */
    private View contentView;

    private Button btn_unlogin_state;

    /**
     * The tv_num_* views are badges on the four order-status layouts, shown only while the
     * matching count is above zero.
     */
    private TextView tv_userName, tv_userPhoneNo, tv_num_unpay, tv_num_unsend, tv_num_unreceive, tv_num_uncomment, tv_personalData;
    private View tv_setting, layout_allOrders, layout_ewm, layout_waitPay, layout_waitSend, layout_waitReceive, layout_waitComment, layout_userinfo;
    private ImageView img_vipLevel;
    private CircleImageView iv_photo;
    private View layout_head;
    private NoScrollListView gv;
    private MeGridAdapter adapter;


    /**
     * Request code for the avatar upload sent through Data2Server; OnRunFinish matches it to turn
     * a successful reply into MOD_IMG_SUCC. It has the same value as SELECT_CAMER, but the two
     * never meet because one comes back through the server listener and the other through
     * onActivityResult.
     */
    private int REQ_MOD_IMG = 11;
    /**
     * Codes for the four order-count queries; OnDataFromServerFinish turns 101, 102, 103 and 104
     * into handler messages 105, 106, 107 and 108 in that order. REQ_ORDER_NUM_PAY has the same
     * value as CORP_CODE, but they come back through different callbacks.
     */
    private int REQ_ORDER_NUM_UNPAY = 101;
    private int REQ_ORDER_NUM_PAY = 102;
    private int REQ_ORDER_NUM_SHIPED = 103;
    private int REQ_ORDER_NUM_ACCEPT = 104;

    /**
     * Counts filled in by dispatchHandler cases 105–108; they stay 0 until a reply arrives, and 0
     * hides the badge.
     */
    private int num_unpay, num_pay, num_shiped, num_accept;
    /**
     * Message code posted by OnRunFinish after a successful upload; it is also the only code that
     * dispatchHandler lets past without dismissing the upload popup.
     */
    private static final int MOD_IMG_SUCC = 3;

    /**
     * Built on first use by showPicSelDlg and reused afterwards, so its two sheet items are wired
     * only once.
     */
    private ActionSheetDialog dlgSelPic;

    private int myLevel = 0;  //0 普通， 1青铜， 2 白银 ，3 黄金 ，4钻石

    /**
     * List order fixes the positions used by the item-click switch, and showUserInfo rewrites the
     * tip of index 0 with the point balance.
     */
    List<MyData> myDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_me, null);
        // initView must run first because showUserInfo reads the views it looks up and calls
        // notifyDataSetChanged on the adapter that showGridview creates.
        initView();
        showUserInfo();
        initHandler();
        getCommonViewOpt().initLoadingDlg(contentView.getContext());

        // Wired here rather than in initView; onClick handles this id before its login check, so
        // the hidden gesture also works while logged out.
        contentView.findViewById(R.id.layout_envset).setOnClickListener(this);

        return contentView;
    }

    private void initView() {
        btn_unlogin_state = (Button) contentView.findViewById(R.id.btn_unlogin);
        btn_unlogin_state.setOnClickListener(this);
        tv_userName = (TextView) contentView.findViewById(R.id.tv_userName);
        tv_userPhoneNo = (TextView) contentView.findViewById(R.id.tv_phoneNo);
        img_vipLevel = (ImageView) contentView.findViewById(R.id.img_vipLevel);
        img_vipLevel.setOnClickListener(this);
        iv_photo = (CircleImageView) contentView.findViewById(R.id.img_user);
        tv_setting = contentView.findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);
        layout_allOrders = contentView.findViewById(R.id.layout_order);
        layout_allOrders.setOnClickListener(this);


        layout_ewm = contentView.findViewById(R.id.layout_ewm);
        layout_ewm.setOnClickListener(this);
        layout_waitPay = contentView.findViewById(R.id.layout_waitPay);
        layout_waitPay.setOnClickListener(this);
        layout_waitSend = contentView.findViewById(R.id.layout_waitSend);
        layout_waitSend.setOnClickListener(this);
        layout_waitReceive = contentView.findViewById(R.id.layout_waitReceive);
        layout_waitReceive.setOnClickListener(this);
        layout_waitComment = contentView.findViewById(R.id.layout_waitCommont);
        layout_waitComment.setOnClickListener(this);
        gv = (NoScrollListView) contentView.findViewById(R.id.gridView);
        gv.setFocusable(false);
        // Needs gv to be looked up already, since it sets the adapter and the item listener on it.
        showGridview(contentView);

        tv_num_unpay = (TextView) contentView.findViewById(R.id.tv_wait_pay_num);
        tv_num_unsend = (TextView) contentView.findViewById(R.id.tv_wait_send_num);
        tv_num_unreceive = (TextView) contentView.findViewById(R.id.tv_wait_receive_num);
        tv_num_uncomment = (TextView) contentView.findViewById(R.id.tv_wait_comment_num);

        layout_userinfo = contentView.findViewById(R.id.layout_userinfo);
        layout_userinfo.setOnClickListener(this);

        // Header block that showUserInfo shows only for a logged-in user.
        layout_head = contentView.findViewById(R.id.layout_head);
    }

    private void showOrderNum() {
        // Each badge follows its own count: num_unpay 3 shows "3" on the unpaid badge, and 0 hides
        // it rather than showing a zero.
        if (num_unpay > 0) {
            tv_num_unpay.setVisibility(View.VISIBLE);
            tv_num_unpay.setText(String.valueOf(num_unpay));
        } else
            tv_num_unpay.setVisibility(View.GONE);

        if (num_pay > 0) {
            tv_num_unsend.setVisibility(View.VISIBLE);
            tv_num_unsend.setText(String.valueOf(num_pay));
        } else
            tv_num_unsend.setVisibility(View.GONE);

        if (num_shiped > 0) {
            tv_num_unreceive.setVisibility(View.VISIBLE);
            tv_num_unreceive.setText(String.valueOf(num_shiped));
        } else
            tv_num_unreceive.setVisibility(View.GONE);

        if (num_accept > 0) {
            tv_num_uncomment.setVisibility(View.VISIBLE);
            tv_num_uncomment.setText(String.valueOf(num_accept));
        } else
            tv_num_uncomment.setVisibility(View.GONE);
    }

    /**
     * Fires four independent queries that differ only in status string and request code; replies
     * may arrive in any order, and each one updates only its own count before redrawing all four
     * badges.
     */
    private void getOrderNumFromServer() {
        DataFromServer.getOrderNumber(REQ_ORDER_NUM_UNPAY, getHandler(), contentView.getContext(), "unpay", this);
        DataFromServer.getOrderNumber(REQ_ORDER_NUM_PAY, getHandler(), contentView.getContext(), "pay", this);
        DataFromServer.getOrderNumber(REQ_ORDER_NUM_SHIPED, getHandler(), contentView.getContext(), "shiped", this);
        DataFromServer.getOrderNumber(REQ_ORDER_NUM_ACCEPT, getHandler(), contentView.getContext(), "accept", this);
    }


    private void showGridview(View v) {
        // Seven entries, positions 0 to 6; the "xxx 积分" tip on the first is replaced by the real
        // balance once showUserInfo runs for a logged-in user.
        myDatas.add(new MyData(R.mipmap.me_icon_jifen, getString(R.string.my_integral), 1, "xxx 积分", false, true));
        myDatas.add(new MyData(R.mipmap.me_icon_scan, getString(R.string.txt_scan), 1, "送积分", true, true));
        myDatas.add(new MyData(R.mipmap.me_icon_youhui, getString(R.string.my_coupons), 1, "", false, true));
        myDatas.add(new MyData(R.mipmap.me_icon_action, getString(R.string.my_action), 1, "", false, true));
        myDatas.add(new MyData(R.mipmap.me_icon_yuyue, getString(R.string.my_yuyue), 1, "", false, true));
        myDatas.add(new MyData(R.mipmap.me_setting, getString(R.string.my_setting), 1, "", false, true));
        myDatas.add(new MyData(R.mipmap.icon_buiness, getString(R.string.txt_merchant), 1, "", false, true));

        adapter = new MeGridAdapter(myDatas, v.getContext());
        gv.setAdapter(adapter);
        // Every position except 6 first calls Checker.checkLogin and opens its screen only when
        // that returns true.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: { //我的积分
                        if (Checker.checkLogin(view.getContext())) {
                            Intent intent = new Intent(view.getContext(), MyJifenActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                    case 1: {
                        if (Checker.checkLogin(view.getContext())) {
                            // Request code Permission_SCAN_EWM asks only for the camera permission. This branch
                            // returns instead of breaking, but nothing follows the switch, so the
                            // effect is the same.
                            PermissionGen.needPermission(getActivity(), PermissionRequest.Permission_SCAN_EWM, new String[]{Manifest.permission.CAMERA});
                        }
                        return;
                    }
                    case 2: { //我的优惠券
                        if (Checker.checkLogin(view.getContext())) {
                            Intent intent = new Intent(view.getContext(), MyCouponsActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                    case 3: { //我的活动
                        if (Checker.checkLogin(view.getContext())) {
                            Intent intent = new Intent(view.getContext(), MyActiveActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                    case 4: {  //我的预约
                        if (Checker.checkLogin(view.getContext())) {
                            Intent intent = new Intent(view.getContext(), MyYuyueActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                    case 5: { //我的设置
                        if (Checker.checkLogin(view.getContext())) {
                            Intent intent = new Intent(view.getContext(), MeSettingActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                    case 6: {  //合作招商
                        // The partner-business entry needs no login; it builds an ADInfo with a
                        // fixed image URL and name and hands it to advertisementUrl under the
                        // extra key "ADInfo".
                        ADInfo adInfo = new ADInfo("", "合作招商", "", "", "1");
                        adInfo.setUrl("https://files.example/images/ad/product_ad_a.jpg");
                        adInfo.setName("合作招商");
                        Intent intent = new Intent(view.getContext(), advertisementUrl.class);
                        intent.putExtra("ADInfo", adInfo);
                        view.getContext().startActivity(intent);
                    }
                    break;
                    case 7: { //打开下载页
                        Common.openBrowser(view.getContext(), Common.getPropertiesURL(view.getContext(), "wenyao_download_url"));
                    }
                    break;
                }
            }
        });


        // Both measure specs are 0, which MeasureSpec reads as UNSPECIFIED with size 0, so the
        // list measures at its natural size.
        gv.measure(0, 0);
    }



    private void showUserInfo() {
        // The login flag picks between the full profile and the logged-out layout; both branches
        // end with the adapter refresh below.
        if (AppUserInfo.getInstance().getLogin()) {
            tv_userName.setVisibility(View.VISIBLE);
            tv_userPhoneNo.setVisibility(View.GONE);
            img_vipLevel.setVisibility(View.VISIBLE);
            img_vipLevel.setImageResource(R.mipmap.me_level_icon_1);
            // Falls back to the phone number when the user name is empty, so the name line is
            // never blank for a logged-in user who has a phone set.
            if (AppUserInfo.getInstance().getUserName().length() > 0)
                tv_userName.setText(AppUserInfo.getInstance().getUserName());
            else
                tv_userName.setText(AppUserInfo.getInstance().getUserPhone());

            // The phone text is filled in even though its view was just hidden.
            tv_userPhoneNo.setText(AppUserInfo.getInstance().getUserPhone());
            // A null or empty image URL shows the bundled default icon with no border; any other
            // value is loaded from the network by ImageLoader.
            if (AppUserInfo.getInstance().getImgUrl() == null || AppUserInfo.getInstance().getImgUrl().equals("")) {
                iv_photo.setBorderWidth(0);
                iv_photo.setImageResource(R.mipmap.default_user_icon);
            } else {
                // The border width comes from the px10 dimension, converted from dip to pixels,
                // and it is drawn white.
                iv_photo.setBorderWidth(Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px10)));
                iv_photo.setBorderColor(0xFFFFFFFF);
                ImageLoader.getInstance().displayImage(AppUserInfo.getInstance().getImgUrl(), iv_photo);
            }

            btn_unlogin_state.setVisibility(View.GONE);
            layout_head.setVisibility(View.VISIBLE);
            // Each logged-in render sends all four count queries, including the render that
            // dispatchHandler case 1 triggers after the detail reply in onResume.
            getOrderNumFromServer();

            // These are separate ifs, not else-ifs, so the last matching word wins: a level string
            // containing both 青铜 and 黄金 ends with icon 4 and myLevel 3. If none matches, the icon
            // stays at level 1 from above and myLevel keeps its previous value.
            if (AppUserInfo.getInstance().getVipLevel().contains("普通"))   //普通
            {
                img_vipLevel.setImageResource(R.mipmap.me_level_icon_1);
                myLevel = 0;
            }
            if (AppUserInfo.getInstance().getVipLevel().contains("青铜"))  //青铜
            {
                img_vipLevel.setImageResource(R.mipmap.me_level_icon_2);
                myLevel = 1;
            }
            if (AppUserInfo.getInstance().getVipLevel().contains("白银"))   //白银
            {
                img_vipLevel.setImageResource(R.mipmap.me_level_icon_3);
                myLevel = 2;
            }
            if (AppUserInfo.getInstance().getVipLevel().contains("黄金"))   //黄金
            {
                img_vipLevel.setImageResource(R.mipmap.me_level_icon_4);
                myLevel = 3;
            }
            if (AppUserInfo.getInstance().getVipLevel().contains("钻石"))   //钻石
            {
                img_vipLevel.setImageResource(R.mipmap.me_level_icon_5);
                myLevel = 4;
            }

            // Tip becomes the balance plus the suffix, e.g. 250 points gives "250 积分".
            myDatas.get(0).setTip(AppUserInfo.getInstance().getLeftPoints() + " 积分");
            adapter.notifyDataSetChanged();

        } else {
            // Hides every user-specific view, all four badges included, and shows the unlogin
            // button instead.
            layout_head.setVisibility(View.GONE);
            tv_userName.setVisibility(View.GONE);
            tv_userPhoneNo.setVisibility(View.GONE);
            img_vipLevel.setVisibility(View.GONE);
            iv_photo.setImageResource(R.mipmap.default_user_icon);
            iv_photo.setBorderWidth(0);
            btn_unlogin_state.setVisibility(View.VISIBLE);
            tv_num_unpay.setVisibility(View.GONE);
            tv_num_unsend.setVisibility(View.GONE);
            tv_num_unreceive.setVisibility(View.GONE);
            tv_num_uncomment.setVisibility(View.GONE);

        }
        // Runs in both branches so the list redraws after a logout as well.
        adapter.notifyDataSetChanged();
    }


    public void onClick(View v) {
        /** 获取布局中组件的id */
        int i = v.getId();
        // Each tap starts a HideClick that holds one count on the shared counter for about two
        // seconds. Once the counter reaches 5, it is reset to 0 and the environment settings
        // screen opens, so only five taps close enough together to overlap count.
        if (i == R.id.layout_envset) {
            new HideClick().start();
            if (HideClick.sIsAlive >= 5) {
                HideClick.sIsAlive = 0;
                Intent i2 = new Intent(getContext(), EnvSetActivity.class);
                startActivity(i2);
            }
            return;
        }
        //若未登录，提示用户登录
        if (!Checker.checkLogin(v.getContext()))
            return;

        // For the unlogin button, the login check above is all that happens; nothing further
        // follows for it.
        if (v.getId() == R.id.btn_unlogin) {
            return;
        }

        switch (v.getId()) {

            case R.id.img_user:
                showPicSelDlg();
                break;
            // Passes myLevel, 0 to 4 as set in showUserInfo, so the VIP detail screen knows the
            // current tier.
            case R.id.img_vipLevel: {
                Intent intent = new Intent(v.getContext(), MyVipDeatilActivity.class);
                intent.putExtra("myLevel", myLevel);
                startActivity(intent);
            }
            break;
            case R.id.layout_ewm: {
                Intent intent = new Intent(v.getContext(), erweima.class);
                startActivity(intent);
            }
            break;
            // img_user gets no click listener in initView, so its case above only runs if a
            // listener is attached elsewhere.
            case R.id.layout_userinfo: {
                Intent intent = new Intent(v.getContext(), UserInfoActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_setting:  //My setting
                Intent intent = new Intent(v.getContext(), MeSettingActivity.class);
                startActivity(intent);
                break;
            // The filter index passed on is 0 for all orders, then 1 to 4 for the four status
            // layouts, in the same order as the badges.
            case R.id.layout_order:  //all order
                Common.startMyAllOrderActivity(v.getContext(), 0);
                break;
            case R.id.layout_waitPay:  //待付款
                Common.startMyAllOrderActivity(v.getContext(), 1);
                break;
            case R.id.layout_waitSend:  //待发货
                Common.startMyAllOrderActivity(v.getContext(), 2);
                break;
            case R.id.layout_waitReceive:  //待收货
                Common.startMyAllOrderActivity(v.getContext(), 3);
                break;
            case R.id.layout_waitCommont:  //待评价
                Common.startMyAllOrderActivity(v.getContext(), 4);
                break;
            default:
                break;
        }
    }

    private void showPicSelDlg() {
        // Neither a back press nor an outside touch can cancel the sheet, so the user must pick
        // one of its items.
        if (dlgSelPic == null) {
            dlgSelPic = new ActionSheetDialog(contentView.getContext())
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照设置头像", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The flag is set before the permission request because both
                                    // items use request code 15, and only this flag later tells
                                    // onEventMainThread whether to open the camera or the gallery.
                                    bUseCamera = true;
                                    PermissionGen.needPermission(getActivity(), 15, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE});
                                }
                            })
                    .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    bUseCamera = false;
                                    // The gallery path asks only for storage read permission; the
                                    // camera path asks for camera and storage together.
                                    PermissionGen.needPermission(getActivity(), 15, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});

                                }
                            })
            ;
            dlgSelPic.setSheetItems();
        }
        dlgSelPic.show();
    }

    /**
     * Written by the sheet items and read in onEventMainThread; it holds the choice across the
     * asynchronous permission step.
     */
    boolean bUseCamera = false;

    /**
     * With no threadMode given, EventBus delivers on the posting thread whatever the method name
     * says, so whoever posts UploadUserHeaderEvent decides which thread starts these activities.
     */
    @Subscribe
    public void onEventMainThread(UploadUserHeaderEvent uploadUserHeaderEvent) {
        if (bUseCamera) {
            // The target URI is kept in a field because, with EXTRA_OUTPUT set, the camera writes
            // the picture to that URI, and onActivityResult reads the field rather than the
            // returned Intent.
            outputFileUri = Uri.fromFile(FileUtil.getImageFile());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, SELECT_CAMER);
        } else {
            // The gallery result comes back under SELECT_PICTURE, and readLocalImage takes the
            // picked URI from it.
            Common.selectPicFromLocal(this, SELECT_PICTURE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A logged-in user's details are fetched fresh with request code 1; the reply reaches
        // dispatchHandler case 1, which parses it and calls showUserInfo. Logged-out users are
        // redrawn at once with no request.
        if (AppUserInfo.getInstance().getLogin()) {
            DataFromServer.getDetailUserInfo(getCommonViewOpt(), 1, getHandler(), contentView.getContext(), this);
        } else {
            showUserInfo();
        }
    }

    @Override
    public void OnRunFinish(final int nReqCode, final String strRet) {
        // On success, only REQ_MOD_IMG is acted on. Any failure posts the server's error text as
        // message 45, and the dismiss step at the top of dispatchHandler then closes the upload
        // popup.
        if (DataConvert.getSucessFlag(strRet) == true) {
            if (nReqCode == REQ_MOD_IMG) {
                // The new avatar URL is taken from the "icon" field of the result JSON and stored
                // in AppUserInfo before the handler message, so case MOD_IMG_SUCC reads the
                // updated URL.
                AppUserInfo.getInstance().setImgUrl(DataConvert.getJsonStr(DataConvert.getResultJson(strRet), "icon"));
                getHandler().sendEmptyMessage(MOD_IMG_SUCC);
            }
        } else {
            //出错了
            String strError = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), strError, 45);
        }
    }


    @Override
    public void dispatchHandler(Message msg) {
        // Any message other than MOD_IMG_SUCC, including error code 45 and the order-count
        // replies, closes the upload popup if it exists. After a successful upload the popup stays
        // up until the image load ends.
        if (msg.what != MOD_IMG_SUCC)
            if (sendingWindow != null) sendingWindow.dismiss();
        switch (msg.what) {
            case 1: {
                // Reply to the detail request from onResume: DataConvert.getMoreUserInfo fills
                // AppUserInfo from the result JSON, and showUserInfo redraws from it.
                String strData = msg.getData().getString("ret");
                String strJson = DataConvert.getResultJson(strData);
                DataConvert.getMoreUserInfo(strJson);
                showUserInfo();
            }
            break;
            case MOD_IMG_SUCC:
                //保存一下信息到SP中。
                AppUserInfo.getInstance().saveUserInfo(contentView.getContext(), true);

                // The cached copy for the URI is dropped when loading starts, so the freshly
                // uploaded picture is fetched rather than an older image stored under the same
                // address. Both the failure and the success callback close the popup and show a
                // toast.
                ImageLoader.getInstance().loadImage(AppUserInfo.getInstance().getImgUrl(), new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        //清除缓存
                        MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
                        DiskCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiskCache());
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        ToastUtil.showLongToast(contentView.getContext(), "上传头像失败");
                        if (sendingWindow != null) sendingWindow.dismiss();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Same white border as the network-image case in showUserInfo, applied
                        // again because the previous avatar may have been the borderless default.
                        iv_photo.setBorderWidth(Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px10)));
                        iv_photo.setBorderColor(0xFFFFFFFF);
                        iv_photo.setImageBitmap(loadedImage);
                        ToastUtil.showLongToast(contentView.getContext(), "上传头像成功");
                        if (sendingWindow != null) sendingWindow.dismiss();
                    }
                });

                break;
            // Cases 105–108 each parse one count from the result JSON into its field, then redraw
            // all four badges, so partial results show as they arrive.
            case 105: {
                String strData = msg.getData().getString("ret");
                num_unpay = DataConvert.getOrderNumber(DataConvert.getResultJson(strData));
                showOrderNum();
            }
            break;
            case 106: {
                String strData = msg.getData().getString("ret");
                num_pay = DataConvert.getOrderNumber(DataConvert.getResultJson(strData));
                showOrderNum();
            }
            break;
            case 107: {
                String strData = msg.getData().getString("ret");
                num_shiped = DataConvert.getOrderNumber(DataConvert.getResultJson(strData));
                showOrderNum();
            }
            break;
            case 108: {
                String strData = msg.getData().getString("ret");
                num_accept = DataConvert.getOrderNumber(DataConvert.getResultJson(strData));
                showOrderNum();
            }
            break;
        }
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void netErrorReLoad() {

    }

    /**
     * Closes the upload popup before leaving, so it is not left over the screen that
     * Common.gotoHome opens.
     */
    @Override
    public void onUserNeedLogout() {
        if (sendingWindow != null) sendingWindow.dismiss();
        Common.gotoHome(contentView.getContext());
    }

    /**
     * Clears the avatar drawable before asking the VM for a collection, so the bitmap is no longer
     * held by this view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iv_photo != null)
            iv_photo.setImageResource(0);
        System.gc();
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }


    @Override
    public void OnDataFromServerFinish(final int nReqCode, final String strRet) {
        // A successful reply becomes a handler message: order-count codes are turned into 105–108,
        // and any other code, such as 1 for the detail request, is posted under its own value.
        if (DataConvert.getSucessFlag(strRet) == true) {
            if (nReqCode == REQ_ORDER_NUM_UNPAY) {
                Common.sendMessage(getHandler(), strRet, 105);
            }
            if (nReqCode == REQ_ORDER_NUM_PAY) {
                Common.sendMessage(getHandler(), strRet, 106);
            }
            if (nReqCode == REQ_ORDER_NUM_SHIPED) {
                Common.sendMessage(getHandler(), strRet, 107);
            }
            // The else pairs only with this last test, so replies for 101, 102 and 103 are posted
            // twice, once as 105–107 and once under their own code. The second message matches no
            // case, but it still runs the popup-dismiss step.
            if (nReqCode == REQ_ORDER_NUM_ACCEPT) {
                Common.sendMessage(getHandler(), strRet, 108);
            } else {
                Common.sendMessage(getHandler(), strRet, nReqCode);
            }
        } else {
            //出错了
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }


    /**
     * Shared by the upload flow and closed from several places: dispatchHandler, both ImageLoader
     * callbacks and onUserNeedLogout.
     */
    SendTopicPopupWindow sendingWindow;

    /**
     * Created once, with a dismiss listener that restores the window alpha to 1, so every way of
     * closing it also undims the screen.
     */
    private void showSendingWindow() {
        if (sendingWindow == null) {
            sendingWindow = new SendTopicPopupWindow(contentView.getContext());
            sendingWindow.setContent("正在上传头像");
            sendingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Common.backgroundAlpha(getActivity(), 1f);
                }
            });
        }
        // The background is dimmed to 0.6 on each show, not only at creation, because the dismiss
        // listener restores it each time.
        Common.backgroundAlpha(getActivity(), 0.6f);
        // layout_ewm is only the anchor view for positioning the popup.
        sendingWindow.showPopupWindow(layout_ewm);
    }

    /////////////////////////////////////////////调用系统
    private Uri outputFileUri;
    /**
     * Target file for the crop that cropPic starts; the CORP_PICTURE branch reads it back.
     */
    private Uri cropFileUri;
    /**
     * Activity request codes: 11 for the camera capture, 12 for the gallery pick, and 13 for the
     * crop started by cropPic.
     */
    private final int SELECT_CAMER = 11;
    private final int SELECT_PICTURE = 12;
    private final int CORP_PICTURE = 13;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK, such as a cancelled capture or crop, are dropped, so the
        // popup never shows and nothing is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // The camera gives no URI of its own here, so the field set in onEventMainThread
                // is used: the file is announced to the media scanner and then sent to the crop
                // step under CORP_CODE.
                case SELECT_CAMER:
                    if (outputFileUri != null && outputFileUri.getPath() != null) {
                        //发送广播通知更新相册
                        contentView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
                        startPhotoCrop(outputFileUri, CORP_CODE);
                    }
                    break;
                // A picked image goes straight to the crop step; readLocalImage ignores a missing
                // Intent or a missing URI.
                case SELECT_PICTURE:
                    //直接剪切
                    readLocalImage(data);
                    break;
                case CORP_PICTURE: {
                    if (cropFileUri != null) {
                        showSendingWindow();
                        String strFilePath = Common.savePic(contentView.getContext(), cropFileUri);
                        //发送广播通知更新相册
                        contentView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + strFilePath)));
                        Data2Server.modUserImage(REQ_MOD_IMG, getHandler(), contentView.getContext(), strFilePath, this);
                    }
                }
                break;
                // Result of startPhotoCrop for both camera and gallery: the cropped image's URI
                // comes back under the extra "crop_image_uri", and its path is uploaded with
                // REQ_MOD_IMG, leading to OnRunFinish.
                case CORP_CODE:
                    showSendingWindow();
                    Uri uri = data.getParcelableExtra("crop_image_uri");
                    //发送广播通知更新相册
                    contentView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    Data2Server.modUserImage(REQ_MOD_IMG, getHandler(), contentView.getContext(), uri.getPath(), this);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发起剪切
     */
    private void cropPic(String fileName) {
        // Any exception is only logged, so no crop screen opens, though cropFileUri may already
        // point at a new file.
        try {
            cropFileUri = Uri.fromFile(FileUtil.getImageFile());
            Intent intent = Common.getCropIntent(cropFileUri, fileName);

            startActivityForResult(intent, CORP_PICTURE);
        } catch (Exception e) {
            Log.d("testxxx", "Exception=" + e.getMessage());
        }
    }

    /**
     * Both the Intent and its data URI may be null when the picker returns nothing; either case
     * silently skips the crop.
     */
    private void readLocalImage(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                startPhotoCrop(uri, CORP_CODE);
            }
        }
    }


    /**
     * Request code shared by both crop launches from startPhotoCrop; onActivityResult sends every
     * such result to the upload in the CORP_CODE branch.
     */
    private static final int CORP_CODE = 102;

    /**
     * The source URI goes under the extra key "iamge_uri", and the crop screen must send its
     * result back as "crop_image_uri" for the CORP_CODE branch to read it.
     */
    private void startPhotoCrop(Uri uri, int reqCode) {
        final Intent intent = new Intent("android.intent.action.CROP");
        intent.putExtra("iamge_uri", uri);
        startActivityForResult(intent, reqCode);
    }

    /**
     * Each instance is one tap of the hidden gesture, kept alive for two seconds; onClick reads
     * the shared counter to see how many taps are still within that window.
     */
    static class HideClick extends Thread {
        /**
         * Static, so the count is shared by all instances and survives across fragment instances
         * in the same process.
         */
        public static volatile int sIsAlive = 0;

        public void run() {
            sIsAlive++;
            try {
                //2秒过后，清除isAlive
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The guard keeps the count at or above zero: after onClick resets it to 0 while
            // earlier threads are still sleeping, their later decrements stop at 0 instead of
            // going negative.
            if (sIsAlive > 0) {
                sIsAlive--;
            }
            super.run();
        }
    }

}
