/*
 * Shows two horizontally scrolling rows of recommended products, each backed by its own list and
 * adapter. setData fills the first list and setRecommend2Data fills the second, both converting
 * ProductSimpleInfo into ProductInfo. Each setter then shows or hides the whole view and its own
 * section header, and refreshes its adapter only once onCreateView has built the views. The two
 * lists are created with the fragment, so data set before onCreateView is kept and handed to the
 * adapters. onCreateView also works out item and image widths for a two-per-row product grid that
 * addCommentToLinearLayout builds into a LinearLayout.
 */
package com.galrotix.tongue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ProductSimpleInfo;
import com.galrotix.home.ProductDetailActivity;
import com.galrotix.me.EncodingHandler;
import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class tongueSkinTuijianProdFragment extends BaseFragment {

    private LayoutInflater mInflater;
    public View view;
    private  LinearLayout viewTuijianProd;
    private  RecyclerView listView_tuijian;
    private  RecyclerView listView_tuijian2;
    private  View tv_tuijian1;
    private View tv_tuijian2;
    private View view_line;

    /**
     * Two separate adapter instances over topicList and topicList2; each setter notifies only the
     * adapter of the list it replaced.
     */
    private tongueProductAdapter tongueProductAdapter;
    private tongueProductAdapter tongueProductAdapte2;
    /**
     * Created at construction and only cleared and refilled afterwards, so the adapters keep
     * pointing at these same list objects.
     */
    private List<ProductInfo> topicList = new ArrayList<>();
    private List<ProductInfo> topicList2 = new ArrayList<>();
    //默认两列
    private  int nImageWidth = 0;
    private  int nItemWidth = 0;
    private  int nPaddingLeft = 0;
    private int nPaddingMid = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Assigning view here also turns on the visibility and adapter updates in the setters,
        // which skip that work while view is still null.
        view = inflater.inflate(R.layout.tonguelayout_cloud_tuijian_product, container, false);
        listView_tuijian = (RecyclerView) view.findViewById(R.id.listView_tuijian);
        listView_tuijian2 = (RecyclerView) view.findViewById(R.id.listView_tuijian2);
        tv_tuijian1 = view.findViewById(R.id.tv_tuijian1);
        tv_tuijian2 = view.findViewById(R.id.tv_tuijian2);
        view_line = view.findViewById(R.id.view_line);

        // Each RecyclerView needs its own layout manager, because one manager cannot serve two
        // RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView_tuijian.setLayoutManager(linearLayoutManager);
        listView_tuijian2.setLayoutManager(linearLayoutManager2);
        tongueProductAdapter = new tongueProductAdapter(getContext(),topicList);
        tongueProductAdapte2 = new tongueProductAdapter(getContext(),topicList2);
        listView_tuijian.setAdapter(tongueProductAdapter);
        listView_tuijian2.setAdapter(tongueProductAdapte2);

        float px52 = ResourceUtils.getXmlDef(MyApplication.getContext(), R.dimen.px52);
        float px40 = ResourceUtils.getXmlDef(MyApplication.getContext(), R.dimen.px40);
        float px30 = ResourceUtils.getXmlDef(MyApplication.getContext(), R.dimen.px30);

        nPaddingLeft = Common.dip2px(view.getContext(), px52);
        nPaddingMid = Common.dip2px(view.getContext(), px40);
        // Screen width minus both side paddings and the gap between columns, split over two
        // columns. For instance, with nDisplayW 1080, nPaddingLeft 78 and nPaddingMid 60, each
        // item is (1080 - 156 - 60) / 2 = 432 pixels wide.
        nItemWidth = (Common.nDisplayW - nPaddingLeft * 2 - nPaddingMid) / 2;
        // The product image is square-ish at the item width less the px30 margin; continuing the
        // example, a px30 of 45 pixels gives 432 - 45 = 387.
        nImageWidth = nItemWidth - Common.dip2px(view.getContext(), px30);
        initHandler();


        // Data may already have been set before the view existed; hide the whole block when
        // neither row has products.
        if(topicList.size()==0 && topicList2.size()==0){
            view.setVisibility(View.GONE);
        }

        return view;
    }

    public void setData(List<ProductSimpleInfo> productSimpleInfos){
        // Replaces the first row's contents; a null list leaves it empty, which hides its header
        // below.
        topicList.clear();
        if(productSimpleInfos != null) {
            for (ProductSimpleInfo productSimpleInfo : productSimpleInfos) {
                // The third constructor argument is always an empty string and the last is always
                // 1 for these recommended items.
                ProductInfo productInfo = new ProductInfo(productSimpleInfo.getId(), productSimpleInfo.getCommodityName(), "", productSimpleInfo.getImgUrl(), 1);
                productInfo.setOutsideUrl(productSimpleInfo.getOutsideUrl());
                productInfo.setWapDetUrl(productSimpleInfo.getWapDetUrl());
                productInfo.setWapParUrl(productSimpleInfo.getWapParUrl());
                topicList.add(productInfo);
            }
        }
        if (view != null) {
            // The whole block stays visible while either row has items, so clearing one row does
            // not hide the other.
            if(topicList.size()==0 && topicList2.size()==0){
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
            }
            if(topicList.size()==0){
                tv_tuijian1.setVisibility(View.GONE);
            }else{
                tv_tuijian1.setVisibility(View.VISIBLE);
            }
            // Only runs when view is non-null, so the adapter is guaranteed to exist here.
            tongueProductAdapter.notifyDataSetChanged();
        }
    }

    public void setRecommend2Data(List<ProductSimpleInfo> productSimpleInfos){
        // Same conversion as setData, but for the second row, whose header and divider line are
        // shown or hidden together.
        topicList2.clear();
        if(productSimpleInfos != null) {
            for (ProductSimpleInfo productSimpleInfo : productSimpleInfos) {
                ProductInfo productInfo = new ProductInfo(productSimpleInfo.getId(), productSimpleInfo.getCommodityName(), "", productSimpleInfo.getImgUrl(), 1);
                productInfo.setOutsideUrl(productSimpleInfo.getOutsideUrl());
                productInfo.setWapDetUrl(productSimpleInfo.getWapDetUrl());
                productInfo.setWapParUrl(productSimpleInfo.getWapParUrl());
                topicList2.add(productInfo);
            }
        }
        if (view != null) {

            if(topicList.size()==0 && topicList2.size()==0){
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
            }
            if (topicList2.size() == 0) {
                tv_tuijian2.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            } else {
                tv_tuijian2.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
            }
            tongueProductAdapte2.notifyDataSetChanged();
        }

    }

    /**
     * Builds a vertical container with side padding nPaddingLeft and the light background colour,
     * wide as its parent and tall as its content.
     */
    private LinearLayout newLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(view.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(nPaddingLeft , 0, nPaddingLeft, 0);
        linearLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_f0f9ff));
        return linearLayout;
    }

    /**
     * Builds one left-aligned horizontal row that holds up to two product items in the grid.
     */
    private LinearLayout newHorLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(view.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lp);
        linearLayout.setGravity(Gravity.LEFT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    /**
     * Measures the text view against the screen width as an upper limit with no height limit, and
     * returns 0 for a null or non-visible view.
     */
    public int getTextViewHeight(TextView view) {
        int nHeight = 0;
        if ( view != null && view.getVisibility() == View.VISIBLE ) {
            DisplayMetrics dm = Common.getDisplayMetrics(getActivity());
            int width = dm.widthPixels;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            nHeight = view.getMeasuredHeight();
        }
        return nHeight;
    }

    private void addCommentToLinearLayout(LinearLayout layout, List<ProductInfo> list) {
        if (layout != null) {
            //删除其他控件
            layout.removeAllViews();
            LinearLayout aHorLayout = null;

            int nOffset = 0;
            int nLine = 2;
            //添加商品控件，每行两个
            for (final ProductInfo product : list) {
                // Offsets 0, 2, 4 … start a new row, so the first product always creates
                // aHorLayout before it is used; five products give rows of 2, 2 and 1.
                if (nOffset % nLine == 0 ) {
                    aHorLayout = newHorLinearLayout();
                    // Bottom padding of nPaddingMid puts the same gap between rows as between the
                    // two columns.
                    aHorLayout.setPadding(0, 0, 0, nPaddingMid);
                    layout.addView(aHorLayout);
                }

                View itemView = mInflater.inflate(R.layout.tongueitem_product_simple_list, null);
                final ImageView img_pro_ewm = (ImageView) itemView.findViewById(R.id.img_pro_ewm);
                final ImageView imageView_qr = (ImageView) itemView.findViewById(R.id.imageView_qr);
                final ImageView imageView_product = (ImageView) itemView.findViewById(R.id.imageView_product);
                TextView textView_name = (TextView) itemView.findViewById(R.id.textView_introduce);
                TextView textView_price = (TextView) itemView.findViewById(R.id.textView_price);
                TextView icon_hui = (TextView) itemView.findViewById(R.id.img_hui);
                TextView icon_quan = (TextView) itemView.findViewById(R.id.img_quan);
                TextView tv_sale_price = (TextView) itemView.findViewById(R.id.tv_sale_price);
                TextView tv_sale_point = (TextView) itemView.findViewById(R.id.tv_sale_point);
                View layout_price = itemView.findViewById(R.id.layout_price);

                //设置推荐商品图片大小

                LinearLayout.LayoutParams aImageLP = (LinearLayout.LayoutParams)imageView_product.getLayoutParams();
                // The product image and the QR image share this one LayoutParams object, so both
                // get the height nImageWidth.
                aImageLP.height = nImageWidth;
                imageView_product.setLayoutParams(aImageLP);
                imageView_qr.setLayoutParams(aImageLP);
                // A measure spec of 0 is UNSPECIFIED with size 0, so the item is measured at its
                // natural height after the image height is set, and that height is then fixed in
                // its layout params.
                itemView.measure(0,0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(nItemWidth, itemView.getMeasuredHeight());
                // Only the left item of each pair gets a right margin, giving the column gap
                // without extra space after the right item.
                if( nOffset %2 == 0 ){
                    lp.setMargins(0, 0, nPaddingMid,0);
                }
                itemView.setLayoutParams(lp);
                aHorLayout.addView(itemView);
                //二维码设置
                if ( product.getQrCodeUrl() != null && !product.getQrCodeUrl().isEmpty() ) {
                    img_pro_ewm.setVisibility(View.VISIBLE);
                    setEWM(product.getQrCodeUrl(), imageView_qr , nImageWidth);
                }else{
                    img_pro_ewm.setVisibility(View.GONE);
                }

                ImageLoader.getInstance().displayImage(product.getIconUrl(), imageView_product);
                img_pro_ewm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the icon swaps the product image and the QR image, and switches
                        // the icon drawable to match which one is now showing.
                        if( imageView_product.getVisibility() == View.VISIBLE ){
                            imageView_product.setVisibility(View.GONE);
                            imageView_qr.setVisibility(View.VISIBLE);
                            ((ImageView) v).setImageResource(R.mipmap.pro_ewm_dis);
                        }else{
                            imageView_product.setVisibility(View.VISIBLE);
                            imageView_qr.setVisibility(View.GONE);
                            ((ImageView) v).setImageResource(R.mipmap.pro_ewm_nor);
                        }
                    }
                });

                textView_name.setText(product.getName());
                //是否显示惠标签
                if ( product.isHui() ) {
                    icon_hui.setVisibility(View.VISIBLE);
                } else {
                    icon_hui.setVisibility(View.GONE);
                }

                if ( product.isQuan() ) {
                    icon_quan.setVisibility(View.VISIBLE);
                } else {
                    icon_quan.setVisibility(View.GONE);
                }


                // The product is also stored as the item's tag so other code can read it back from
                // the view.
                itemView.setTag(product);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext() , ProductDetailActivity.class);
                        // The product id is passed as a String under "commodityId".
                        intent.putExtra("commodityId",String.valueOf(product.getId()));
                        getContext().startActivity(intent);
                    }
                });



                nOffset++;
            }
        }
    }

    private void setEWM(String strAuthCode, ImageView img,int nWidth) {
        // If QR generation throws, the exception is only printed and the image view keeps whatever
        // it showed before.
        try {
            Bitmap bmp = EncodingHandler.createQRCode(strAuthCode, nWidth);
            img.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }
}
