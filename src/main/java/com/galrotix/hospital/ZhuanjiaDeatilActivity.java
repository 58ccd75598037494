/*
 * Shows one doctor's profile and lets a logged-in user go on to booking. onCreate reads the
 * doctor, department and commodity ids and an optional ShopInfo from the Intent, then requests the
 * doctor detail with request code 1. OnDataFromServerFinish posts each reply to the activity's
 * handler, and dispatchHandler parses it. Code 1 fills in the photo, name, position and detail
 * text, then starts a second request with code 138 for the doctor's shop; that reply replaces
 * shopInfo. Tapping the booking button passes the ids and the current shopInfo to
 * YuyueOptionActivity.
 */
package com.galrotix.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.DoctorGoodInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.bean.ZhuanjiaInfo;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

public class ZhuanjiaDeatilActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, View.OnClickListener {
    private TextView tv_name;
    private TextView tv_subTitle;
    private TextView tv_detail;
    private ImageView img_photo;
    /**
     * Starts as the ShopInfo from the Intent, if there is one, and is overwritten by the shop
     * reply. A tap that comes before that reply forwards the Intent's copy.
     */
    private ShopInfo shopInfo;

    /**
     * These defaults apply when the Intent lacks the extra. All three ids are forwarded unchanged
     * to YuyueOptionActivity, and departmentId also goes into the shop request.
     */
    private int doctorId = 0;
    private int departmentId = -1;
    private int commodityId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanjia_detail);
        initAnimLoading();
        getCommonViewOpt().initLoadingDlg(this);
        setTitle("医师详情");
        if (getIntent().hasExtra("doctorId"))
            doctorId = getIntent().getIntExtra("doctorId", 0);
        if (getIntent().hasExtra("departmentId"))
            departmentId = getIntent().getIntExtra("departmentId", -1);
        if (getIntent().hasExtra("commodityId"))
            commodityId = getIntent().getIntExtra("commodityId", -1);
        if (getIntent().hasExtra("shopInfo"))
            shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");

        findViewById(R.id.tv_yuyue).setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_subTitle = (TextView) findViewById(R.id.tv_subTitle);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        getDataFromServer();
    }

    private void getDataFromServer() {

        // OnDataFromServerFinish echoes request code 1 back as msg.what, which selects case 1 in
        // dispatchHandler. netErrorReLoad calls this again to retry.
        DataFromServer.getDoctorDetail(1,getHandler(),this,String.valueOf(doctorId),this);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String strJson = msg.getData().getString("ret");
                ZhuanjiaInfo zhuanjiaInfo = DataConvert.handlerJson(strJson, ZhuanjiaInfo.class);
                if (zhuanjiaInfo!=null){
                    // The shop request waits for the doctor reply because it needs the shop id
                    // from it. Its code, 138, routes the answer to the case below.
                    DataFromServer.getShopDetail(getCommonViewOpt(), 138  , getHandler(), this, zhuanjiaInfo.getShopId(), String.valueOf(departmentId), "", this);
                    ImageLoader.getInstance().displayImage(zhuanjiaInfo.getPhoto(),img_photo);
                    tv_name.setText(zhuanjiaInfo.getName());
                    tv_subTitle.setText(zhuanjiaInfo.getPosition());
                    // Builds the text as the introduction, a blank line and the fixed heading,
                    // then one department:good line per entry, a blank line, and the contribution.
                    // For example, a single entry gives intro, blank, heading, "Eye:cataract",
                    // blank, contribution.
                    String detail = zhuanjiaInfo.getIntroduce()+"\n\n擅长：\n";
                    for (DoctorGoodInfo goodInfo:zhuanjiaInfo.getGoodList()){
                        detail = detail+goodInfo.getDepartment()+":"+goodInfo.getGood()+"\n";
                    }
                    if (!detail.isEmpty())
                        detail =  detail+"\n";
                    detail += zhuanjiaInfo.getContribution();
                    tv_detail.setText(detail);
                }

                break;
            case 138:
                strJson = msg.getData()
                        .getString("ret");
                // The parsed shop replaces the one from the Intent, so once this reply has
                // arrived, onClick forwards the server's version.
                shopInfo = DataConvert
                        .handlerJson(strJson, ShopInfo.class);
                break;


        }
    }

    @Override
    public void netErrorReLoad() {
        getDataFromServer();
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void dispatchBeforeFinish() {

    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Successful replies are reposted under their own request code so that dispatchHandler can
        // tell the doctor and shop replies apart. Failures carry the error JSON under code 45,
        // which is not one of this activity's switch cases.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet),
                    nReqCode);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
                    45);
        }
    }

    @Override
    public void onClick(View view) {
            // Booking requires a login. When checkLogin returns false, nothing is started here.
            if (Checker.checkLogin(ZhuanjiaDeatilActivity.this)) {
                Intent i = new Intent(ZhuanjiaDeatilActivity.this, YuyueOptionActivity.class);
                i.putExtra("departmentId", departmentId);
                i.putExtra("commodityId", commodityId);
                i.putExtra("doctorId", doctorId);
                i.putExtra("shopInfo", shopInfo);
                startActivity(i);
            }




    }
}
