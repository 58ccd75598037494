/*
 * Lets the user rate and comment on each product of one order, attach up to six pictures per
 * product, and submit everything at once. onCreate asks the server for the order detail; the
 * result comes back through OnDataFromServerFinish as message 1, and dispatchHandler fills the
 * comment list the adapter shows. Adding pictures runs onAddPic, the permission request, the
 * picture picker and then onActivityResult, which uploads each chosen picture under its own
 * request code; OnRunFinish turns each upload result into message 104. commentCurrentOpt,
 * imgAddArryList and mapUploadedImg carry one picture batch across these callbacks, so each new
 * pick starts a new batch. Submitting posts the list as JSON, and the screen closes on message
 * 103.
 */
package com.galrotix.order;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.galrotix.Event.OrderOptSuccEvent;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.OrderAddCommentInfo;
import com.galrotix.bean.OrderAddCommentInfoList;
import com.galrotix.bean.OrderCommodityInfo;
import com.galrotix.bean.OrderDetailInfo;
import com.galrotix.bean.OrderDetailListInfo;
import com.galrotix.circle.pictureselecter.PictureSelecterActivity;
import com.galrotix.order.MyAllOrder.OrderOptEnum;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单评价
 *
 */
public class OrderCommentAddActivity extends BaseActionBarActivity implements
        Data2Server.OnRunFinishListener,
        DataFromServer.OnDataFromServerFinishListener,
        View.OnClickListener,
        OrderCommentAddAdapter.OnPicOptListener
{
    /**
     * 订单号
     */
    private String orderId = "";

    private View tv_optComment;
    private ListView lv_main;

    private  OrderCommentAddAdapter orderCommentAddAdapter;
    /**
     * Its comment list is the list handed to the adapter; the detail handler clears and refills
     * that list in place and then notifies, so the adapter keeps showing the same list object.
     */
    private OrderAddCommentInfoList orderAddCommentInfoList = new OrderAddCommentInfoList();

    /**
     * 选择图片
     */
    public static final int REQCODE_SelectPic = 13;
    /**
     * The product whose picture grid asked for pictures; set in onAddPic and read when the uploads
     * of that batch finish.
     */
    private OrderAddCommentInfo commentCurrentOpt;
    /**
     * Local paths returned by the picker for the current batch; position i here matches upload
     * index i.
     */
    private ArrayList<String> imgAddArryList;
    /**
     * Upload results of the current batch keyed by picture index, each a server URL or no URL when
     * that upload failed; the batch is applied once its size equals imgAddArryList's.
     */
    private Map<Integer,String> mapUploadedImg = new HashMap<Integer,String>();
    /**
     * With the empty add cell at the end, a full grid holds seven entries, and seven is the size
     * at which message 104 drops that cell.
     */
    private static final int MAX_IMG_COUNT = 6; //不要忘了结尾默认添加一张空图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        initCustomBar();
        getCommonViewOpt().initLoadingDlg(this);
        initAnimLoading();

        setTitle(R.string.txt_order_comment);

        if (getIntent().hasExtra("orderId"))
            orderId = getIntent().getStringExtra("orderId");

        tv_optComment = findViewById(R.id.tv_optComment);
        lv_main = (ListView)findViewById(R.id.lv_main);

        orderCommentAddAdapter = new OrderCommentAddAdapter(orderAddCommentInfoList.getCommentList(), this, this, this);
        
        lv_main.setAdapter(orderCommentAddAdapter);
        
        tv_optComment.setOnClickListener(this);

        // The result arrives in OnDataFromServerFinish, which posts it to the handler as message
        // 1.
        DataFromServer.getOrderDetail(orderId, getCommonViewOpt(), REQ_GET_ORDER_DETAIL,
                getHandler(),this,this);
    }

    /**
     * Image uploads use request codes from REQ_ORDER_ADD_IMG upward, one per picture, so
     * OnRunFinish reads any code of 14 or more as an upload.
     */
    private static final int REQ_GET_ORDER_DETAIL = 13; //获取订单
    private static final int REQ_ORDER_ADD_IMG = 14; //订单添加评价图片

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1: {
                String strData = msg.getData().getString("ret");
                OrderDetailListInfo orderDetailListInfo = DataConvert.handlerJson(strData,
                        OrderDetailListInfo.class);
                // An empty or unparsable result leaves the list as it was.
                if (orderDetailListInfo != null
                        && orderDetailListInfo.getResult() != null
                        && orderDetailListInfo.getResult().size() != 0) {
                    // Only the first detail record is used; any status other than accept is taken
                    // to mean the order can no longer be commented, so the screen posts the
                    // comment event and closes.
                    OrderDetailInfo orderDetailInfo = orderDetailListInfo.getResult().get(0);
                    //已经评价了 就回到主页
                    if (!orderDetailInfo.getOrderStatus().equals("accept")) {
                        ToastUtil.showLongToast(this,"该订单已评价");
                        EventBus.getDefault().post(new OrderOptSuccEvent(OrderOptEnum.ORDER_OPT_COMMENT));
                        finish();
                        return;
                    }

                    //显示商品
                    orderAddCommentInfoList.getCommentList().clear();
                    // One comment entry per commodity of that order, replacing whatever a previous
                    // load put in the list.
                    for (OrderCommodityInfo commodityInfo : orderDetailListInfo.getResult()
                            .get(0).getOrderCommodityList()) {
                        orderAddCommentInfoList.getCommentList().add(
                                new OrderAddCommentInfo(commodityInfo)
                        );
                    }
                    orderCommentAddAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 103: {
                ToastUtil.showLongToast(this,"发表成功");
                EventBus.getDefault().post(new OrderOptSuccEvent(OrderOptEnum.ORDER_OPT_COMMENT));
                finish();
                break;
            }
            case 104:
            {
                //返回结果后附带 ;index=图片序号
                String strData = msg.getData().getString("ret");

                String strFlag = ";index=";
                // Example: "{...};index=2" gives index 2, and lastIndexOf picks the appended
                // suffix even if the JSON holds the same text; a failed upload sends only
                // ";index=2", so indexPos is 0 and the JSON part is empty.
                int indexPos = strData.lastIndexOf(strFlag);
                int index = Common.parseInt(strData.substring(indexPos + strFlag.length()));

                String ImgUrl = DataConvert.getJsonStr(DataConvert.getResultJson(strData.substring(0, indexPos)), "ImgUrl");
                DataConvert.getJsonStr(DataConvert.getResultJson(strData.substring(0, indexPos)), "ImgName");


                // Keyed by index, so results arriving in any order each fill their own slot.
                mapUploadedImg.put(index, ImgUrl);
                // The batch is applied only when every selected picture has a result; a failed
                // upload's result has no URL, and its picture is left out.
                if (imgAddArryList!=null &&
                        mapUploadedImg.size() == imgAddArryList.size())
                {
                    // New pictures go just before the trailing empty add cell: with [a, empty] the
                    // position is 1, and two uploads give [a, x, y, empty]; each URL is appended
                    // to the server list in the same step, keeping both lists aligned by index.
                    int nInsertPos = commentCurrentOpt.getPicSelList().size() -1;
                    for(Map.Entry<Integer,String> m :mapUploadedImg.entrySet())
                    {
                        if (m.getValue().isEmpty())
                            continue;
                        commentCurrentOpt.getPicOnServerUrlList().add(m.getValue());
                        commentCurrentOpt.getPicSelList().add(nInsertPos++, imgAddArryList.get(m.getKey()));
                    }

                    //已满则去掉结尾的空图
                    if (commentCurrentOpt.getPicSelList().size() == MAX_IMG_COUNT +1)
                        commentCurrentOpt.getPicSelList().remove(commentCurrentOpt.getPicSelList().size() -1);

                    orderCommentAddAdapter.notifyDataSetChanged();
                }

                commentCurrentOpt.getImgList();

                break;
            }
        }
    }

    /**
     * Reacts only to the pay event, opening the payment success screen; the comment event this
     * screen posts itself does not match and is ignored here.
     */
    @Subscribe
    public void onEventMainThread(OrderOptSuccEvent orderOptSuccEvent) {
        if (orderOptSuccEvent.getOrderOptEnum() == OrderOptEnum.ORDER_OPT_PAY) {
            //支付成功 跳转到支付成功界面
            Intent i = new Intent(this, OrderPaySuccActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void dispatchBeforeFinish() {
    }

    @Override
    public void netErrorReLoad() {
        // Retries the same detail request made in onCreate.
        DataFromServer.getOrderDetail(orderId, getCommonViewOpt(), REQ_GET_ORDER_DETAIL,
                getHandler(),this,this);
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Upload codes are 14 and above; any other successful call here, such as the comment
        // submit, becomes message 103 and closes the screen.
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode >= REQ_ORDER_ADD_IMG)
            {
                //对应img index
                strRet += ";index=" + (nReqCode - REQ_ORDER_ADD_IMG);
                // Example: the third picture was sent with code 16, so ";index=2" is appended and
                // message 104 stores its result under index 2.
                Common.sendMessage(getHandler(), strRet,
                        104);
            }
            else {
                Common.sendMessage(getHandler(), strRet, 103);
            }
        }
        else {
            // A failed upload still reports to message 104, with no URL, so that the batch
            // completes there.
            if (nReqCode >= REQ_ORDER_ADD_IMG)
            {
                Common.sendMessage(getHandler(), ";index=" + (nReqCode - REQ_ORDER_ADD_IMG), 104);
            }

            String strError = DataConvert.getErrorJson(strRet);
            // For every failed call, uploads included, the error JSON is posted as message 45.
            Common.sendMessage(getHandler(), strError, 45);
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // In the code here only the order-detail request reports through this listener, so any
        // success becomes message 1.
        if (DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), strRet, 1);
        else
        {
            String strError = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), strError, 45);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_optComment: {//评价
                // The whole list is serialized, each entry carrying the score, text and server
                // URLs that the adapter's listeners and the upload handler wrote into it.
                String strJson = DataConvert.toJson(orderAddCommentInfoList);
                Log.d("orderAddCommentInfoList", strJson);
                Data2Server.addOrderComment(getCommonViewOpt(),getHandler(),this, strJson, this);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQCODE_SelectPic: {

                    // Without a product recorded by onAddPic the picked pictures are ignored.
                    if(commentCurrentOpt != null)
                    {
                        Bundle bundle = data.getExtras();
                        if (bundle.containsKey("pic_selected")){
                            imgAddArryList = bundle
                                    .getStringArrayList("pic_selected");

                            // A new batch begins: earlier results are dropped so the size check in
                            // message 104 counts only this pick.
                            mapUploadedImg.clear();
                            if(imgAddArryList!=null && imgAddArryList.size() != 0)
                            {
                                int i=0;
                                for (String strImgUrl : imgAddArryList)
                                {
                                    // Request code 14 + i ties each result back to imgAddArryList
                                    // position i.
                                    Data2Server.addOrderCommentImage(getCommonViewOpt(), REQ_ORDER_ADD_IMG + i, getHandler(), this,strImgUrl,this);
                                    i++;
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onAddPic(OrderAddCommentInfo infoOpt) {
        // Remembered before the permission request because the picker result comes back later and
        // must be applied to this product.
        commentCurrentOpt = infoOpt;

        // PermissionGen calls openPictureSelecter when both permissions are granted and
        // onPicturePermissionDenied otherwise, matched through request code 15.
        PermissionGen.needPermission(this,
                PERMISSION_CAMERA_AND_STORAGE,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE}
        );
    }

    @Override
    public void onDelPic(OrderAddCommentInfo infoOpt) {

    }

    /**
     * 声明一个返回码用于区分不同权限组
     */
    private final static int PERMISSION_CAMERA_AND_STORAGE = 15;
    //手机拍照
    @PermissionSuccess(requestCode = PERMISSION_CAMERA_AND_STORAGE)
    public void openPictureSelecter() {
        Intent intent = new Intent(this, PictureSelecterActivity.class);
        intent.putExtra("bSelectTopicImage", true);
        // Tells the picker how many pictures the product already has, not counting the empty add
        // cell at the end.
        intent.putExtra("nCountSelected", commentCurrentOpt.getPicSelList().size() - 1);
        startActivityForResult(intent,
                REQCODE_SelectPic);
    }

    @PermissionFail(requestCode = PERMISSION_CAMERA_AND_STORAGE)
    public void onPicturePermissionDenied() {
        ToastUtil.showLongToast(this,"在设置-应用-" + getString(R.string.app_name)+"-权限中开启相机、存储空间权限，以正常使用App。");
    }
}
