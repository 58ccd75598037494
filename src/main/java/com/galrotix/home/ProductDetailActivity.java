/*
 * Shows one commodity's image, name, price and labelled text fields, loaded from the server by
 * commodityId. onCreate binds the views, wires the shop button and the page listener, then sends
 * request code 1. OnDataFromServerFinish posts the result JSON under that code or the error under
 * 45. dispatchHandler code 1 parses the detail into commodityDetailInfo, gives the slideshow a
 * single image, fills the fields and hides any whose raw value is empty.
 */
package com.galrotix.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ADInfo;
import com.galrotix.bean.CommodityDetailInfo;
import com.galrotix.home.shop.ShopActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.SlideShowView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

    private SlideShowView slide_photo;
    private TextView tv_name;
    private TextView tv_standard;
    private TextView tv_effect;
    private TextView tv_price;
    private TextView tv_ingredient;
    private TextView tv_feature;
    private TextView tv_instruction;
    private TextView tv_photoIndex;
    /**
     * Stays empty when the intent has no commodityId extra, and the empty id is still sent to the
     * server and to the shop screen.
     */
    private String commodityId = "";
    private CommodityDetailInfo commodityDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_galrotix);
        initAnimLoading();
        setTitle("商品详情");
        if (getIntent().hasExtra("commodityId")) {
            commodityId = getIntent().getStringExtra("commodityId");
        }
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_standard = (TextView)findViewById(R.id.tv_standard);
        tv_effect = (TextView)findViewById(R.id.tv_effect);
        tv_price = (TextView)findViewById(R.id.tv_price);
        tv_ingredient = (TextView)findViewById(R.id.tv_ingredient);
        tv_feature = (TextView)findViewById(R.id.tv_feature);
        tv_instruction = (TextView)findViewById(R.id.tv_instruction);
        // Auto play is turned off before any images are given to the slideshow.
        slide_photo = (SlideShowView)findViewById(R.id.slide_photo);slide_photo.bAutoPlay=false;
        tv_photoIndex = (TextView)findViewById(R.id.tv_photoIndex);
        findViewById(R.id.tv_go2Shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(view.getContext(),ShopActivity.class);
                // The shop screen is opened with the commodity id, not a shop id.
                i.putExtra("commodityId",commodityId);
                view.getContext().startActivity(i);
            }
        });
        slide_photo.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Before the detail has arrived the index text is left as it is. The denominator
                // is fixed at 1 to match the single image set in dispatchHandler, so page 0 shows
                // "1/1".
                if (commodityDetailInfo!=null){
                    tv_photoIndex.setText(String.format("%d/%d", position+1, 1));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Code 1 here matches the case in dispatchHandler.
        DataFromServer.commodityDetail(1, getHandler(), this, commodityId, this);
    }


    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String json = msg.getData().getString("ret");
                commodityDetailInfo = DataConvert.handlerJson(json, CommodityDetailInfo.class);
                List<ADInfo> adInfoList=new ArrayList<>();
                // The one slide is built from the commodity id and image; its other three fields
                // are empty strings.
                adInfoList.add(new ADInfo(String.valueOf(commodityDetailInfo.getCommodityId()),"",commodityDetailInfo.getCommodityImg(),"",""));
                slide_photo.setADInfoList(adInfoList);slide_photo.startPlay();
                tv_name.setText(commodityDetailInfo.getCommodityName());
                tv_standard.setText(commodityDetailInfo.getStandard());
                // Each label is prepended only to the shown text; the emptiness checks below test
                // the raw getter values, so a field with no value is hidden instead of showing a
                // bare label. The getters must not return null here.
                tv_effect.setText("【功能主治】"+commodityDetailInfo.getEffect());
                tv_price.setText(commodityDetailInfo.getPrice());
                tv_ingredient.setText("【成份】"+commodityDetailInfo.getIngredient());
                tv_feature.setText("【性状】" + commodityDetailInfo.getFeature());
                tv_instruction.setText("【用法用量】" + commodityDetailInfo.getInstruction());
                if (commodityDetailInfo.getStandard().isEmpty()){
                    tv_standard.setVisibility(View.GONE);
                }
                if (commodityDetailInfo.getEffect().isEmpty()){
                    tv_effect.setVisibility(View.GONE);
                }
                if (commodityDetailInfo.getIngredient().isEmpty()){
                    tv_ingredient.setVisibility(View.GONE);
                }
                if (commodityDetailInfo.getFeature().isEmpty()){
                    tv_feature.setVisibility(View.GONE);
                }
                if (commodityDetailInfo.getInstruction().isEmpty()){
                    tv_instruction.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void netErrorReLoad() {
        // Retries with the same code 1 and commodityId as onCreate.
        DataFromServer.commodityDetail(1, getHandler(), this, commodityId, this);
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void dispatchBeforeFinish() {
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }

    @Override
    public void onUserNeedLogout() {
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Success forwards the unwrapped result under nReqCode; failure posts the error JSON under
        // 45.
        if (DataConvert.getSucessFlag(strRet)) {
            com.galrotix.util.Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), nReqCode);
        } else {
            String strError = DataConvert.getErrorJson(strRet);
            com.galrotix.util.Common.sendMessage(getHandler(), strError, 45);
        }

    }


}
