/*
 * Shows the details of one coupon passed in the intent, together with a QR code made from its
 * verify code, and supplies share data to the sharing action bar. onCreate starts two server
 * requests: the coupon detail and the share info, which uses request code 2.
 * OnDataFromServerFinish turns them into handler messages 1 and 66, and dispatchHandler fills the
 * views or stores the share info. The views are looked up and filled only once the detail arrives,
 * so they stay null until then. onDestroy releases the QR bitmap.
 */
package com.galrotix.me.coupons;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.galrotix.actionbar.WXShareActionBarActivity;
import com.galrotix.bean.Coupons;
import com.galrotix.bean.ShareInfo;
import com.galrotix.me.EncodingHandler;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

public class CouponsDetailActivity extends WXShareActionBarActivity implements DataFromServer.OnDataFromServerFinishListener
{
    private TextView tv_price;
    private TextView tv_title;
    private TextView tv_validDate;
    private TextView tv_verifyCode;
    private TextView tv_guoqi;
    private ImageView iv_state;
    private View layout_top;
    private ImageView iv_qr;
    /**
     * Coupon from the intent, used only for its id in requests and share info; info holds the full
     * detail returned by the server.
     */
    private Coupons coupon;
    private Coupons info;
    private Bitmap qrCodeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupons_detail);
        setTitle(R.string.detail);

        coupon = (Coupons)getIntent().getParcelableExtra("coupon");

        // Without a "coupon" extra no request is sent, so init never runs and the view fields stay
        // null.
        if (coupon != null)
        {
            initAnimLoading();
            DataFromServer.getCouponDetail(getHandler(),this, coupon.getCouponId(),this);
            // Request code 2 marks the share-info reply in OnDataFromServerFinish, so the detail
            // reply can be told apart from it.
            DataFromServer.getShareInfo(2, getHandler(), this, Common4Server.COUPON, coupon.getCouponId(), "",this);
        }
    }

    private void init()
    {
        tv_price = (TextView)findViewById(R.id.tv_price);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_validDate = (TextView)findViewById(R.id.tv_validDate);
        tv_verifyCode = (TextView)findViewById(R.id.tv_verifyCode);
        iv_state = (ImageView)findViewById(R.id.iv_state);
        iv_qr=(ImageView)findViewById(R.id.iv_qr_image);
        tv_guoqi = (TextView)findViewById(R.id.tv_guoqi);
        layout_top = (RelativeLayout)findViewById(R.id.layout_top);

        tv_price.setText(info.getPrice());
        tv_title.setText(info.getTitle());
        tv_verifyCode.setText(info.getVerifyCode());

        // Only states 0, 1 and 2 change visibility here, and other states keep the layout's
        // default visibility.
        if (info.getState() == 0)
        {
            tv_title.setVisibility(View.VISIBLE);
            tv_price.setVisibility(View.VISIBLE);
            tv_guoqi.setVisibility(View.GONE);
            iv_state.setVisibility(View.GONE);
            tv_validDate.setVisibility(View.VISIBLE);
            tv_validDate.setText("使用期限 : " + info.getValidDateStart()+"至"+info.getValidDateEnd());
        }

        if (info.getState() == 1)//已使用
        {
            tv_title.setVisibility(View.VISIBLE);
            tv_price.setVisibility(View.VISIBLE);
            tv_guoqi.setVisibility(View.GONE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setBackgroundResource(R.mipmap.coupons_used);
            tv_validDate.setVisibility(View.VISIBLE);
            tv_validDate.setText("使用时间 : " + info.getUseDate());
        }
        if (info.getState() == 2)//过期
        {
            tv_title.setVisibility(View.GONE);
            tv_price.setVisibility(View.GONE);
            tv_guoqi.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            // The expired layout hides the title and price, shows the expired text, and leaves
            // tv_validDate visibility as the layout defines it.
            tv_guoqi.setText(R.string.coupons_guoqi);
            iv_state.setBackgroundResource(R.mipmap.coupons_guoqi);
            tv_validDate.setText("过期时间 : " + info.getValidDateEnd());
        }

        String verifyCode = info.getVerifyCode();
        // An empty verify code produces no QR image; otherwise an 800-pixel QR code is drawn and
        // kept for recycling in onDestroy.
        if (!verifyCode.isEmpty())
        {
            try
            {
                qrCodeBitmap = EncodingHandler.createQRCode(verifyCode, 800);
                iv_qr.setImageBitmap(qrCodeBitmap);
            }
            catch (WriterException e)
            {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The image view is cleared before the bitmap is recycled so it never holds a recycled
        // bitmap; the null check covers screens where init never ran.
        if(iv_qr != null)
        {
            iv_qr.setImageBitmap(null);
        }

        if (qrCodeBitmap != null)
        {
            qrCodeBitmap.recycle();
            qrCodeBitmap = null;
        }
        System.gc();
    }

    @Override
    public void dispatchHandler(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                String strData = msg.getData().getString("ret");
                // info must be set before init is called, because init reads it straight away.
                info = DataConvert.getUntakeCouponDetail(strData);
                init();
                break;
            case 66:
                String shareInfoStr = msg.getData().getString("ret");
                ShareInfo shareinfo = DataConvert.getShareInfo(shareInfoStr);
                // Share info that fails to parse is ignored, and the share type and id are filled
                // from the intent's coupon before it is handed to the action bar.
                if(shareinfo != null)
                {
                    shareinfo.setShareType(Common4Server.COUPON);
                    shareinfo.setShareId(coupon.getCouponId());
                    setShareInfo(shareinfo);
                }
                break;
            default:
                break;
        }
    }

    @Override public void OnDataFromServerFinish(int nReqCode, String strRet)
    {
        if (DataConvert.getSucessFlag(strRet))
        {
            // Code 2 is the share request, and any other successful reply is treated as the coupon
            // detail; failures go out as message 45 with the error JSON.
            if(nReqCode == 2)
            {
                Common.sendMessage(getHandler(),DataConvert.getResultJson(strRet),66);
            }
            else
            {
                Common.sendMessage(getHandler(),strRet,1);
            }
        }
        else
        {
            Common.sendMessage(getHandler(),DataConvert.getErrorJson(strRet),45);
        }
    }
    @Override public void netErrorReLoad()
    {
        // Both requests are repeated together, under the same coupon-is-present check as in
        // onCreate.
        if(coupon != null)
        {
            DataFromServer.getCouponDetail(getHandler(), this, coupon.getCouponId(), this);
            DataFromServer.getShareInfo(2, getHandler(), this, Common4Server.COUPON, coupon.getCouponId(), "", this);
        }
    }

    @Override public void onMyRefresh()
    {

    }

    @Override public void onMyLoadMore()
    {

    }

    @Override public void onUserNeedLogout()
    {
        Common.gotoHome(this);
    }

    @Override public void onMySaveInstanceState(Bundle outState)
    {

    }
}
