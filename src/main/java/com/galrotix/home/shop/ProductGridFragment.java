/*
 * Shows one shop's products in a paged grid on top of BaseGridViewFragment. getDataFromServer goes
 * back to the first page and requests it, and load-more and refresh request the current page.
 * dispatchDataFromServer turns each reply into handler message 1 on success or 45 on failure.
 * dispatchHandler parses message 1 with pro_type, appends the products to mListInfo and toggles
 * pull-up loading. mListInfo is the same list object that ProductSimpleListAdapter shows. pro_type
 * and strShopID are saved in onMySaveInstanceState and restored in onCreateView.
 */
package com.galrotix.home.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ProductInfo;
import com.galrotix.me.dianping.BaseGridViewFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家首页->商品信息
 */
public class ProductGridFragment extends BaseGridViewFragment {

    private List<ProductInfo> mListInfo = new ArrayList<ProductInfo>();
    private ProductSimpleListAdapter mAdapter;

    /**
     * Default that stays in effect when the no-argument constructor is used. It is passed to
     * DataConvert.getProductList with every reply.
     */
    private String pro_type = "\u6fb6\u682b\u6564";
    private String strShopID = "";

    private LinearLayout linearLayout;
    private LayoutInflater mInflater;

    private int nItemWidth = 0;
    private int nPaddingLeft = 0;
    private int nPaddingMid = 0;

    /**
     * Needed when the system recreates the fragment. In that case pro_type and strShopID come from
     * the saved bundle in onCreateView.
     */
    public ProductGridFragment() {

    }

    /**
     * Values given here are kept across recreation only because onMySaveInstanceState writes them
     * out.
     */
    @SuppressLint("ValidFragment")
    public ProductGridFragment(String _proType, String _strShopID) {
        pro_type = _proType;
        strShopID = _strShopID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Restored values override the constructor's values. The keys must match those used in
        // onMySaveInstanceState, including "npro_type".
        if (savedInstanceState != null) {
            pro_type = savedInstanceState.getString("npro_type");
            strShopID = savedInstanceState.getString("strShopID");
        }
        nPaddingLeft = Common.dip2px(inflater.getContext(), 6.1f);
        nPaddingMid = Common.dip2px(inflater.getContext(), 4.5f);
        // Two columns share the screen width minus the left and right padding and one middle gap.
        // For example, with a screen of 1080 px and paddings of 18 px and 14 px, (1080 - 36 - 14)
        // / 2 = 515 px.
        nItemWidth = (Common.nDisplayW - nPaddingLeft * 2 - nPaddingMid) / 2;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void getDataFromServer() {
        // The list is emptied before the request, so a refresh never shows stale products from
        // earlier pages.
        resetCurrentPage();
        mListInfo.clear();
        restView();
        DataFromServer.getProductInfoList(1, getHandler(), view.getContext(), strShopID, getCurrentPage(), this);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1: {
                String strRet = msg.getData().getString("ret");
                // A reply for the first page clears the list again, so results from a repeated
                // first-page request do not pile up.
                if (getCurrentPage() == PageStartNo) {
                    mListInfo.clear();
                    mAdapter.notifyDataSetChanged();
                }
                List<ProductInfo> listRet = DataConvert.getProductList(DataConvert.getResultJson(strRet), pro_type);
                // Only an empty first page shows the no-result text. An empty later page goes to
                // the else branch and just turns off further loading.
                if (getCurrentPage() == PageStartNo && listRet.size() == 0) {
                    noResult("\u93c6\u509b\u68e4\u9350\u546d\ue190");
                } else {
                    // A reply of 10 or more items counts as a full page, so the "more" footer and
                    // pull-up loading stay enabled. Fewer items turn both off.
                    if (listRet.size() >= 10) {
                        getRefreshLayout().hideMore(false);
                        mListView.bCanPullUp = true;
                    } else {
                        getRefreshLayout().hideMore(true);
                        mListView.bCanPullUp = false;
                    }
                    mListInfo.addAll(listRet);
                    mAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    private LinearLayout newHorLinearLayout() {
        LinearLayout layout = new LinearLayout(view.getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.LEFT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }


    private void addCommentToLinearLayout(LinearLayout layout, List<ProductInfo> list) {
        layout.removeAllViews();
        int nIndex = 0;
        LinearLayout vHorLine = null;
        for (final ProductInfo info : list) {
            if (nIndex % 2 == 0) {
                vHorLine = newHorLinearLayout();
                vHorLine.setPadding(0, 0, 0, nPaddingMid);
                layout.addView(vHorLine);
            }
            View v = mInflater.inflate(R.layout.item_product_simple_list, null);
            ImageView imageView_product = (ImageView) v.findViewById(R.id.imageView_product);
            TextView textView_name = (TextView) v.findViewById(R.id.textView_introduce);
            TextView textView_favNum = (TextView) v.findViewById(R.id.textView_favNum);
            TextView textView_price = (TextView) v.findViewById(R.id.textView_price);

            ImageLoader.getInstance().displayImage(info.getIconUrl(), imageView_product);
            textView_price.setText("\u697c" + info.getPrice());
            textView_name.setText(info.getName());
            textView_favNum.setText(info.getFavNum());

            LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams) imageView_product.getLayoutParams();
            lpImage.height = nItemWidth;
            imageView_product.setLayoutParams(lpImage);
            v.measure(0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(nItemWidth, v.getMeasuredHeight());
            if (nIndex % 2 == 0) {
                layoutParams.setMargins(0, 0, nPaddingMid, 0);
            }
            v.setLayoutParams(layoutParams);
            vHorLine.addView(v);
            v.setTag(info);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductInfo info = (ProductInfo) v.getTag();
                    Common.startProductDeatilActivity(v.getContext(), info, strShopID);
                }
            });
            nIndex++;
        }
    }

    @Override
    public void dispatchDataFromServer(String strRet) {
        // Only successful replies reach case 1 of dispatchHandler. Failures carry the error JSON
        // under what 45, which this class's dispatchHandler does not handle.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void onMyItemClick(View v, int position) {
        // position indexes mListInfo, the same list the adapter displays.
        Common.startProductDeatilActivity(v.getContext(), mListInfo.get(position), strShopID);
    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMyLoadMore() {
        // Load-more and refresh send the same request. Both rely on getCurrentPage() to choose
        // which page to fetch.
        DataFromServer.getProductInfoList(1, getHandler(), view.getContext(), strShopID, getCurrentPage(), this);
    }

    @Override
    public void onMyRefresh() {
        DataFromServer.getProductInfoList(1, getHandler(), view.getContext(), strShopID, getCurrentPage(), this);
    }

    @Override
    public void initAdapter(View v) {
        mListView.bCanPullDown = true;
        // The adapter wraps mListInfo itself rather than a copy, so addAll followed by
        // notifyDataSetChanged is enough to update the grid.
        mAdapter = new ProductSimpleListAdapter(mListInfo, v.getContext());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // These keys are the ones onCreateView reads back.
        outState.putString("npro_type", pro_type);
        outState.putString("strShopID", strShopID);
    }
}
