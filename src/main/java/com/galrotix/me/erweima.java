/*
 * Shows a QR code built from an auth code fetched from the server. The reply passes from
 * OnDataFromServerFinish to dispatchHandler as message 1, where the code is read out and encoded
 * into a bitmap for the image view. The bitmap is released when the screen is destroyed.
 */
package com.galrotix.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

public class erweima extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{
    private ImageView qrImgImageView;
    private Bitmap qrCodeBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.userinfo);
        this.setTitle("我的二维码");
        this.qrImgImageView = findViewById(R.id.iv_qr_image);
        // Request code 1; the reply comes back to OnDataFromServerFinish.
        DataFromServer.getAuthCode(1, this.getHandler(), this, this);
    }

    private void setEWM(String strAuthCode) {
        try {
            // If encoding throws, the exception is printed and the image stays empty.
            this.qrCodeBitmap = EncodingHandler.createQRCode(strAuthCode, 800);
            this.qrImgImageView.setImageBitmap(this.qrCodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch(msg.what) {
        case 1:
            // The message already holds the result JSON extracted in OnDataFromServerFinish, so
            // authCode is read from it directly.
            Bundle bd = msg.getData();
            String str = bd.getString("ret");
            String authCode = DataConvert.getJsonStr(str, "authCode");
            this.setEWM(authCode);
        default:
        }
    }

    @Override
    public void dispatchBeforeFinish() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the bitmap from the view before recycling it, so the view no longer refers to a
        // recycled bitmap.
        if(this.qrImgImageView != null) {
            this.qrImgImageView.setImageBitmap((Bitmap)null);
        }

        if(this.qrCodeBitmap != null) {
            this.qrCodeBitmap.recycle();
            this.qrCodeBitmap = null;
        }

        // Asks the VM for a collection; this is only a hint.
        System.gc();
    }

    public void netErrorReLoad() {
    }

    public void onMyRefresh() {
    }

    public void onMyLoadMore() {
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if(DataConvert.getSucessFlag(strRet)) {
            // Unlike the other screens, only the result part of the reply is forwarded as message
            // 1.
            Common.sendMessage(this.getHandler(), DataConvert.getResultJson(strRet), 1);
        } else {
            Common.sendMessage(this.getHandler(), DataConvert.getErrorJson(strRet), 45);
        }

    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
}
