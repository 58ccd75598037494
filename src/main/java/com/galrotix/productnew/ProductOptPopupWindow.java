/*
 * A small drop-down popup on the product detail screen with a comment button and a favorite
 * button. It is built from a ProductDetailDragActivity, whose product and shop id it reads once in
 * the constructor. The comment button starts ProductCommentActivity for a result. The favorite
 * button sends a follow or unfollow request through Data2Server and passes itself as the finish
 * listener. OnRunFinish turns the result into handler message 9 on success or 45 on failure, and
 * only message 9 flips the local favorite state, swaps the icon and posts a CollectEvent on
 * EventBus.
 */
package com.galrotix.productnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galrotix.Event.CollectEvent;
import com.galrotix.MyApplication;
import com.galrotix.bean.ProductInfo;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.MyHandler;
import com.trt.c.R;

import org.greenrobot.eventbus.EventBus;

public class ProductOptPopupWindow extends PopupWindow implements View.OnClickListener, Data2Server.OnRunFinishListener {

    /**
     * Request code passed to startActivityForResult, so the parent activity's result callback can
     * recognise the return from the comment screen.
     */
    public static final int REQ_COMMENT = 100;
    private ProductInfo productInfo;
    private String strShopId="";
    private Activity parentActivity;

    private ImageView img_fav;

    private MyHandler mHandler;

    public ProductOptPopupWindow(Activity act){

        // This cast throws ClassCastException when the popup is created from any other Activity
        // type.
        ProductDetailDragActivity activity = (ProductDetailDragActivity) act;
        productInfo = activity.getProductInfo();
        strShopId = activity.getStrShopId();
        parentActivity = act;

        View contentView = LayoutInflater.from(act).inflate(
                R.layout.popup_product_fav_comment, null);
        this.setContentView(contentView);

        initHandler();

        initView(contentView);


        //设置弹窗大小
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置点击外部响应
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
    }

    private void initHandler(){
        mHandler = new MyHandler(parentActivity){
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // Success toggles the local flag rather than reading state from the reply. The
                    // collect flag becomes 1 or 0 to match, and the icon follows.
                    case 9:
                        // 关注／取消关注 商品
                        productInfo.bFav = !productInfo.getFav();
                        if ( productInfo.bFav ) {
                            productInfo.setCollectFlag(1);
                            img_fav.setImageResource(R.mipmap.product_fav_sel);
                        }
                        else {
                            productInfo.setCollectFlag(0);
                            img_fav.setImageResource(R.mipmap.product_fav_nor);
                        }

                        // Other screens subscribed on EventBus learn that this product's collect
                        // state changed.
                        EventBus.getDefault().post(new CollectEvent(productInfo.getId(),"COMMODITY"));

                        break;

                    default:
                        break;
                }
            }
        };
    }

    private  void initView(View contentView){

        contentView.findViewById(R.id.layout_comment_btn).setOnClickListener(this);

        contentView.findViewById(R.id.layout_fav_btn).setOnClickListener(this);

        img_fav = (ImageView) contentView.findViewById(R.id.img_fav);

    }

    /**
     * 弹出关注／评价等界面
     */
    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);

            // The icon is re-synced to the favorite flag each time the popup opens; a missing
            // product shows the unselected icon.
            if ( productInfo != null && productInfo.getFav()) {

                img_fav.setImageResource(R.mipmap.product_fav_sel);
            }
            else {

                img_fav.setImageResource(R.mipmap.product_fav_nor);
            }
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View view){
        Intent i = null;
        switch (view.getId()) {

            case R.id.layout_comment_btn:
                // The comment screen opens only when Checker.checkLogin returns true and a product
                // is loaded; the product id and shop id travel as extras.
                if (Checker.checkLogin(parentActivity)) {

                    if (productInfo != null) {
                        i = new Intent(MyApplication.getContext(), ProductCommentActivity.class);
                        i.putExtra("strProductID", productInfo.getId());
                        i.putExtra("strShopID", strShopId);
                        parentActivity.startActivityForResult(i, REQ_COMMENT);
                    }
                }

                break;

            case R.id.layout_fav_btn:
                if (Checker.checkLogin(parentActivity) && productInfo != null){

                    // Sends "2" when the product is already a favorite and "1" otherwise; the
                    // reply comes back through OnRunFinish.
                    if ( productInfo.getFav() ) {
                        Data2Server.guanzhu(mHandler, MyApplication.getContext(), productInfo.getId(), "COMMODITY", "2", this);
                    } else {
                        Data2Server.guanzhu(mHandler, MyApplication.getContext(), productInfo.getId(), "COMMODITY", "1", this);
                    }
                } else {
                    // Runs when the login check fails or no product is loaded; a sent request
                    // leaves the popup open.
                    this.dismiss();
                }

                break;
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet){
        // Starts as 45 and becomes 9 only on a success flag. On failure strRet is replaced by
        // DataConvert.getErrorJson, and the handler above does nothing for 45.
        int nMsgCode = 45;
        if( DataConvert.getSucessFlag(strRet) ) {
            nMsgCode = 9;
        }
        else {
            strRet = DataConvert.getErrorJson(strRet);
        }

        Common.sendMessage(mHandler, strRet, nMsgCode);
    }

}
