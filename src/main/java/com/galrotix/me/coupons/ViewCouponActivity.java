/*
 * Shows one coupon passed in the intent under "MyCouponsInfo" and lists the shops where it can be
 * used. Without that extra, only the layout is shown and no request is made. For couponType 1 it
 * asks vipCouponShop for the shops tied to this coupon and commodity; any other type asks
 * getAllShopInfos. Replies go through OnDataFromServerFinish to dispatchHandler, which refills
 * shopInfoList in place for shopAdapter. Tapping a row opens HospitalDetailActivity for that shop.
 */
package com.galrotix.me.coupons;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.MyCouponsInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.bean.ShopInfoResult;
import com.galrotix.hospital.HospitalDetailActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.vip.VipActivieShopAdapter;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看券码
 */
public class ViewCouponActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

    private MyCouponsInfo myCouponsInfo;
    private ListView list_hospital;
    private VipActivieShopAdapter shopAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_coupon);
        setTitle("查看券码");
        if(getIntent().hasExtra("MyCouponsInfo")) {

            myCouponsInfo = (MyCouponsInfo)getIntent().getSerializableExtra("MyCouponsInfo");
        }

        if(myCouponsInfo!=null){

            ((TextView) findViewById(R.id.tv_name)).setText(myCouponsInfo.getName());
            ((TextView) findViewById(R.id.tv_couponNo)).setText("优惠码 "+myCouponsInfo.getCouponNo());
            ((TextView) findViewById(R.id.tv_time)).setText("有效期 "+myCouponsInfo.getTime());
            // The applicable-commodity line is shown only for couponType 0.
            if(myCouponsInfo.getCouponType()==0){
                ((TextView) findViewById(R.id.tv_commodity)).setText("适用商品："+myCouponsInfo.getCommodity());
                ((TextView) findViewById(R.id.tv_commodity)).setVisibility(View.VISIBLE);
            }else{
                ((TextView)findViewById(R.id.tv_commodity)).setVisibility(View.GONE);

            }
            initAnimLoading();
            list_hospital = (ListView) findViewById(R.id.list_hospital);
            list_hospital.setFocusable(false);
            // The adapter shares shopInfoList, which stays empty until a reply arrives.
            shopAdapter = new VipActivieShopAdapter(shopInfoList,this);
            list_hospital.setAdapter(shopAdapter);
            list_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(ViewCouponActivity.this, HospitalDetailActivity.class);
                    // Reads from the same list the adapter shows, so the position matches the
                    // tapped row.
                    intent.putExtra("shopId",shopInfoList.get(position).getID());
                    startActivity(intent);
                }
            });


            if(myCouponsInfo.getCouponType()==1){
                DataFromServer.vipCouponShop(this.getHandler(), this,
                        String.valueOf(myCouponsInfo.getCouponId()),myCouponsInfo.getCommodityId() , false, this);

            }else{
                DataFromServer.getAllShopInfos(this.getHandler(),
                        this, -1, "", "1", this);
            }

        }
    }
    private List<ShopInfo> shopInfoList = new ArrayList<>();
    private void getTestData() {
        for (int i = 0;i<5;i++){
            shopInfoList.add(new ShopInfo("医馆名称"+i,"地址"+i));
        }
    }

    @Override
    public void dispatchHandler(Message msg) {

        // A reply reaches this case only if its request code is 1, since the success path posts
        // with nReqCode.
        switch (msg.what){
            case 1:
                String strRet =msg.getData().getString("ret");

                ShopInfoResult result = DataConvert.handlerJson(strRet,ShopInfoResult.class);

                // A null result or a null list keeps the rows already shown.
                if(result!=null&&result.getResult()!=null){
                    shopInfoList.clear();
                    shopInfoList.addAll(result.getResult());
                    shopAdapter.notifyDataSetChanged();
                }


                break;
        }
    }

    @Override
    public void netErrorReLoad() {
        // Reloads using the same arguments as the getAllShopInfos request in onCreate.
        DataFromServer.getAllShopInfos(this.getHandler(),
                this, -1, "", "1", this);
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
        // On success the raw json is passed on with the request code as the message code; on
        // failure the error json is sent as message 45.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, nReqCode);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }
}
