/*
 * Shows a shop's products in a pager with up to three category tabs, each page holding at most
 * four product cards laid out two per row. onCreateView builds the tabs, the three page layouts
 * and the pager, then requests the product list. The reply comes back through
 * OnDataFromServerFinish, is posted to the handler as message 70, and dispatchHandler passes it to
 * setData, which fills the pages, drops empty categories and chooses which tab slots to show. Tab
 * clicks and pager swipes drive each other: a click moves the pager, and a page change performs a
 * click on the matching tab. A commodity CollectEvent triggers a collect-count request whose
 * reply, message 87, updates the favourite count on the matching card.
 */
package com.galrotix.home.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.Event.CollectEvent;
import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.ProductInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ShopProdFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {
    public View view;
    //当前选中的标题
    private View currentSelView;
    private PagerAdapterType adapter;
    private ViewPager vp;
    private LayoutInflater mInflater;
    /**
     * Pages shown by the pager; PagerAdapterType keeps this same list object, so setData changes
     * pages by clearing and refilling it, then notifying the adapter.
     */
    List<View> views;
    //标题
    private List<TextView> listTextView = new ArrayList<>();
    //分页点击时的滑动游标
    private List<View> listSplitView = new ArrayList<>();

    /**
     * One page per category, in the order "外用", "内服", "服务"; they are reused on every setData call.
     */
    private LinearLayout view1;
    private LinearLayout view2;
    private LinearLayout view3;

    /**
     * Displayed products per category, at most four each; their emptiness decides which pages and
     * tabs appear and which flags the footer passes on.
     */
    private List<ProductInfo> list_out = new ArrayList<>();
    private List<ProductInfo> list_in = new ArrayList<>();
    private List<ProductInfo> list_server = new ArrayList<>();
    private int[] nCurrentPage = new int[]{0,0};
    public String shopId = "";
    /**
     * Card width in pixels, and also the image height, so that two cards plus the paddings fill
     * the screen width.
     */
    private int nItemWidth = 0;
    private int nPaddingLeft = 0;
    private int nPaddingMid = 0;
    /**
     * Every product card built by addCommentToLinearLayout across all three pages; message 87
     * searches it by tag to update a favourite count.
     */
    private List<View> mListViews = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        view = inflater.inflate(R.layout.activity_shop_share, container, false);
        view.findViewById(R.id.tv_topLine).setVisibility(View.GONE);


        nPaddingLeft = Common.dip2px(view.getContext(), 6.1f);
        nPaddingMid = Common.dip2px(view.getContext(), 4.5f);
        // Two cards share the screen width minus the two outer paddings and one middle gap; for
        // example, a 1080 px screen with paddings of 18 and 14 gives (1080 - 36 - 14) / 2 = 515.
        nItemWidth = (Common.nDisplayW - nPaddingLeft * 2 - nPaddingMid) / 2;


        // Order matters here: the tabs must exist before setData reveals them, the page layouts
        // need the paddings computed above, and the adapter needs views to be non-null before the
        // request can answer.
        initHandler();
        InitTextView();
        views = new ArrayList<View>();
        view1 = newLinearLayout();
        view2 = newLinearLayout();
        view3 = newLinearLayout();
        initViews();
        getDataFromServer();
        return view;
    }



    private void initViews() {
        vp = (ViewPager) view.findViewById(R.id.vp_type);
        // With at most three pages and a limit of three, every page stays attached, so none is
        // destroyed and rebuilt while swiping.
        vp.setOffscreenPageLimit(3);
        adapter = new PagerAdapterType(views);
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                resetViewPagerHeight(position);
                // In the one-page and two-page cases the used tabs are not at the page's index. An
                // invisible tab at the page index means the matching tab is the next slot: page 0
                // maps to tab 1 when alone, and page 1 maps to tab 2 when there are two.
                if (listTextView.get(position).getVisibility() == View.INVISIBLE) {
                    listTextView.get(position + 1).performClick();
                } else {
                    listTextView.get(position).performClick();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public void getDataFromServer() {
        // Request code 0 makes OnDataFromServerFinish post message 70, which ends in setData.
        DataFromServer.getProductInfoList(0, getHandler(), view.getContext(), shopId, 1, this);
    }

    /**
     * 提取 前几条 信息
     *
     * @param listProd  数据
     * @return
     */
    public List<ProductInfo> getTop4(List<ProductInfo> listProd) {
        if (listProd == null) {
            listProd = null;
        } else if (listProd.size() < 4) {
        } else {
            listProd = listProd.subList(0, 4);
        }
        return listProd;
    }

    private void setData(String strJson, int proType) {
        mListViews.clear();

        List<ProductInfo> listProd = DataConvert.getProductList(strJson, "外用");
        list_out.clear();
        list_out.addAll(getTop4(listProd));
        // The footer is added only when the category had more than four products, because only the
        // first four are shown.
        addCommentToLinearLayout(view1, list_out, listProd.size() > 4);

        listProd = DataConvert.getProductList(strJson, "内服");
        list_in.clear();
        list_in.addAll(getTop4(listProd));
        addCommentToLinearLayout(view2, list_in, listProd.size() > 4);

        listProd = DataConvert.getProductList(strJson, "服务");
        list_server.clear();
        list_server.addAll(getTop4(listProd));
        addCommentToLinearLayout(view3, list_server, listProd.size() > 4);

        // With no products in any category the whole fragment view is hidden and the tabs and
        // pages are left as they were.
        if (list_out.size() == 0 && list_in.size() == 0 && list_server.size() == 0) {
            view.setVisibility(View.GONE);
            return;
        }

        //设置adapter中数据
        for (View v : listTextView) {
            v.setVisibility(View.INVISIBLE);
        }
        for (View v : listSplitView) {
            v.setVisibility(View.INVISIBLE);
        }
        List<String> listTabName = new ArrayList<>();
        views.clear();
        // Pages are added in fixed category order, and listTabName stays parallel to views, so tab
        // text i names page i.
        if (list_out.size() > 0) {
            views.add(view1);
            listTabName.add("外用");
        }
        if (list_in.size() > 0) {
            views.add(view2);
            listTabName.add("内服");
        }
        if (list_server.size() > 0) {
            views.add(view3);
            listTabName.add("服务");
        }
        // Tab slots are chosen by page count. One page uses the middle slot. Two pages use the
        // outer slots 0 and 2. Three pages use all slots. onPageSelected relies on this layout
        // when it maps a page to a tab.
        if (views.size() == 1) {
            listTextView.get(1).setText(listTabName.get(0));
            listTextView.get(1).setVisibility(View.VISIBLE);
            listSplitView.get(1).setVisibility(View.VISIBLE);
        } else if (views.size() == 2) {
            listTextView.get(0).setText(listTabName.get(0));
            listTextView.get(2).setText(listTabName.get(1));

            listTextView.get(0).setVisibility(View.VISIBLE);
            listSplitView.get(0).setVisibility(View.VISIBLE);
            listTextView.get(2).setVisibility(View.VISIBLE);
            listSplitView.get(2).setVisibility(View.VISIBLE);
        } else if (views.size() == 3) {
            int i = 0;
            for (TextView v : listTextView) {
                v.setVisibility(View.VISIBLE);
                v.setText(listTabName.get(i++));
            }
            for (View v : listSplitView) {
                v.setVisibility(View.VISIBLE);
            }
        }
        adapter.notifyDataSetChanged();
        // Clicking the first visible tab selects it, colours it and moves the pager to it.
        for (View v : listTextView) {
            if (v.getVisibility() == View.VISIBLE) {
                v.performClick();
                break;
            }
        }
        // Re-measures page 0 after a short delay, once the refreshed pages have been added to the
        // pager.
        new myAsyncTask(0,this).execute();

    }


    private LinearLayout newLinearLayout() {
        LinearLayout layout = new LinearLayout(view.getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(nPaddingLeft, 0, nPaddingLeft,  0);
        layout.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.c_f6f6f6));
        return layout;
    }

    private LinearLayout newHorLinearLayout() {
        LinearLayout layout = new LinearLayout(view.getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.LEFT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    //按当前页内容重新设置ViewPager高度
    public void resetViewPagerHeight(int position) {
        View child = vp.getChildAt(position);
        if (child != null) {
            // UNSPECIFIED lets the page report its full natural height.
            child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int h = child.getMeasuredHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vp.getLayoutParams();
            params.height = h;
            vp.setLayoutParams(params);
        }
    }


    //绑定滑动与标题

    private void InitTextView() {
        listTextView.add((TextView) view.findViewById(R.id.tv_out));
        listTextView.add((TextView) view.findViewById(R.id.tv_in));
        listTextView.add((TextView) view.findViewById(R.id.tv_server));

        listSplitView.add(view.findViewById(R.id.textView1));
        listSplitView.add(view.findViewById(R.id.textView2));
        listSplitView.add(view.findViewById(R.id.textView3));

        for (int i = 0; i < listTextView.size(); i++) {
            listTextView.get(i).setOnClickListener(new TitleClickListener(i));
            listTextView.get(i).setVisibility(View.INVISIBLE);
            listSplitView.get(i).setVisibility(View.INVISIBLE);

        }
    }


    /**
     * index is the tab slot, 0 to 2, not the page index. When there are fewer pages, ViewPager
     * clamps setCurrentItem to the last page, so slot 2 reaches page 1 with two pages and slot 1
     * reaches page 0 with one.
     */
    public class TitleClickListener implements View.OnClickListener{
        private int index = 0;
        public TitleClickListener(int i){
            index = i;
        }
        @Override
        public void onClick(View v) {
            //当前点击标题设置为不可用
            if(currentSelView == null){
                currentSelView = v;
                currentSelView.setEnabled(false);
            }else{
                if(currentSelView != v){
                    currentSelView.setEnabled(true);
                    v.setEnabled(false);
                    currentSelView = v;
                }
            }

            // Only the underline under the clicked slot is enabled and only its title uses the
            // highlight colour; every other slot is dimmed.
            for(int i = 0; i < listSplitView.size(); i++){
                if(i == index){
                    listSplitView.get(i).setEnabled(true);
                    listTextView.get(i).setTextColor(view.getResources().getColor(R.color.c_84d8d1));
                }else{
                    listSplitView.get(i).setEnabled(false);
                    listTextView.get(i).setTextColor(view.getResources().getColor(R.color.c_aaaaaa));
                }
            }
            vp.setCurrentItem(index);
        }
    }


    //数据提供器
    class PagerAdapterType extends PagerAdapter {
        // 界面列表
        private List<View> views;

        public PagerAdapterType(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // 返回数据的总数
            return views.size();
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg0 == arg1);
        }

        // 使用指定的View
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page views are created once and kept by the fragment, so instantiating only
            // attaches the existing view and destroying only detaches it.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        // 销毁指定位置的对象
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            View view = views.get(position);
            container.removeView(view);
        }

    }
    /**
     * Sleeps 200 ms off the main thread, then resizes the pager to page nPos on the main thread.
     * The weak reference lets the fragment be collected during the wait, and the null check skips
     * the resize if it was.
     */
    public static class myAsyncTask extends AsyncTask<Void, Void, Void> {
        public int nPos = 0;
        protected WeakReference<ShopProdFragment> mTarget;
        public myAsyncTask(int _nPos, ShopProdFragment target) {
            nPos = _nPos;
            mTarget = new WeakReference<ShopProdFragment>(target);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            final ShopProdFragment fragment = mTarget.get();
            if(fragment != null){
                fragment.resetViewPagerHeight(nPos);
            }

        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Maps request codes to handler messages: 0 to 70, 1 to 69, 2 to 71 and 87 to 87. Any
        // failed reply, whatever its code, is sent as message 45 with the error JSON.
        if (DataConvert.getSucessFlag(strRet)) {
            if(nReqCode ==0){
              Common.sendMessage(getHandler(), strRet, 70);
            }
            if(nReqCode == 1){
                Common.sendMessage(getHandler(), strRet, 69);
            }
            if(nReqCode ==2 ){
                Common.sendMessage(getHandler(), strRet, 71);
            }else if( nReqCode == 87){
           Common.sendMessage(getHandler(),strRet,87);
       }
         } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }  
        }


    /**
     * Returns 0 for a null or non-visible view. Otherwise it measures the text with the screen
     * width as an upper bound and unlimited height, and returns the wrapped height.
     */
    public int getTextViewHeight(TextView textView) {
        int nRet = 0;
        if (textView != null && textView.getVisibility() == View.VISIBLE) {
            DisplayMetrics displayMetrics = Common.getDisplayMetrics(getActivity());
            int width = displayMetrics.widthPixels;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(widthSpec, heightSpec);
            nRet = textView.getMeasuredHeight();
        }
        return nRet;
    }

    @Override
    public void dispatchHandler(Message msg) {
        String strJson = "";
        String strRetJson = "";
        Object tagInfo = null;
        switch (msg.what) {


            case 70:
                strJson = msg.getData().getString("ret");
                setData(DataConvert.getResultJson(strJson), 0);
                break;

            // Runs only after onEventMainThread has stored an event. It uses the collectCount
            // field of the reply. It stops at the first card whose tagged product id equals the
            // event id, so only one card is updated.
            case 87:
                if( collectEvent != null){
                    strJson = msg.getData().getString("ret");
                    strRetJson = DataConvert.getResultJson(strJson);
                    String collectCount = DataConvert.getJsonStr(strRetJson, "collectCount");
                    ProductInfo info;
                    for( View v : mListViews){
                        tagInfo = v.getTag();
                        info =  (ProductInfo)tagInfo;
                        if(info.getId().equals(collectEvent.id)){
                            TextView textView_favNum = (TextView)v.findViewById(R.id.textView_favNum);
                            textView_favNum.setText(collectCount);
                            break;
                        }
                    }

                }
                break;

        }
    }

    /**
     * Fills one category page with two cards per row, then the optional footer. The row is created
     * on even indexes, so vHorLine is always set before the first card is added: items 0 and 1
     * share row 1, and item 2 starts row 2.
     */
    private void addCommentToLinearLayout(LinearLayout layout, List<ProductInfo> list, boolean bShowFooter) {
        // The page is rebuilt from scratch on each call, so cards from earlier data do not stay.
        layout.removeAllViews();

        int nIndex = 0;
        LinearLayout vHorLine = null;
        for (ProductInfo info : list) {
            if(nIndex % 2 == 0){
                vHorLine = newHorLinearLayout();
                vHorLine.setPadding(0, 0, 0, nPaddingMid);
                layout.addView(vHorLine);
            }

            View  v = mInflater.inflate(R.layout.item_product_simple_list, null);
            ImageView imageView_product = (ImageView) v.findViewById(R.id.imageView_product);
            TextView textView_name = (TextView) v.findViewById(R.id.textView_introduce);
            TextView textView_favNum = (TextView) v.findViewById(R.id.textView_favNum);
            TextView textView_price = (TextView) v.findViewById(R.id.textView_price);
            TextView icon_hui = (TextView) v.findViewById(R.id.img_hui);
            TextView icon_quan = (TextView) v.findViewById(R.id.img_quan);
            TextView tv_salePrice=(TextView) v.findViewById(R.id.tv_sale_price);
            TextView tv_sale_point=(TextView)v.findViewById(R.id.tv_sale_point);
            TextView tv_type = (TextView) v.findViewById(R.id.tv_type);

            tv_type.setText(info.getTagName());
            ImageLoader.getInstance().displayImage(info.getIconUrl(), imageView_product);
            // With a non-empty sale price, that price is shown large and the regular price is
            // shown struck through. Otherwise the regular price takes the large slot and the
            // struck-through view is hidden.
            if (!info.getSale_price().equals("")) {//显示销售价格

                // Decimal prices are split into a whole part and a fraction view. The fraction is
                // hidden when it is ".0" or ".00", so "12.00" shows only the whole part.
                if (info.getSale_price().contains(".")) {//如果销售价格是小数

                    tv_salePrice.setText(view.getResources().getString(R.string.txt_rmb)
                            + info.getSale_pricePart1());
                    if(info.getSale_price().endsWith(".0")||
                            info.getSale_price().endsWith(".00")){
                        tv_sale_point.setVisibility(View.GONE);
                    }else {
                        tv_sale_point.setVisibility(View.VISIBLE);
                        tv_sale_point.setText("." + info.getSale_pricePart2());
                    }

                } else {
                    tv_sale_point.setVisibility(View.GONE);
                    tv_salePrice.setText(view.getResources().getString(R.string.txt_rmb)
                            + info.getSale_price());
                }

                // A regular price ending in ".0" or ".00" is shown through its first part, without
                // the zero fraction.
                if(info.getPrice().endsWith(".0")||
                        info.getPrice().endsWith(".00")){
                    textView_price.setText(view.getResources().getString(R.string.txt_rmb)
                            + info.getpricePart1()+" ");
                }else{
                    textView_price.setText(view.getResources().getString(R.string.txt_rmb)
                            + info.getPrice()+" ");
                }


                textView_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                textView_price.setVisibility(View.VISIBLE);

            } else {//如果销售价格不显示
                if (info.getPrice().contains(".")) {//如果销价格是小数
                    tv_salePrice.setText(view.getResources().getString(R.string.txt_rmb)
                            + info.getpricePart1());
                    if(info.getPrice().endsWith(".0")||
                            info.getPrice().endsWith(".00")){
                        tv_sale_point.setVisibility(View.GONE);
                    }else {
                        tv_sale_point.setVisibility(View.VISIBLE);
                        tv_sale_point.setText("."+info.getpricePart2());
                    }

                } else {
                    tv_sale_point.setVisibility(View.GONE);
                    tv_salePrice.setText(view.getResources().getString(R.string.txt_rmb)
                            + info.getPrice());
                }
                textView_price.setVisibility(View.GONE);
            }
            textView_name.setText(info.getName());
            textView_favNum.setText(info.getFavNum());
            if (info.isHui()) {
                icon_hui.setVisibility(View.VISIBLE);
            } else {
                icon_hui.setVisibility(View.GONE);
            }
            if (info.isQuan()) {
                icon_quan.setVisibility(View.VISIBLE);
            } else {
                icon_quan.setVisibility(View.GONE);
            }


            // Setting the image height to the card width makes the picture square.
            LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams)imageView_product.getLayoutParams();
            lpImage.height = nItemWidth;
            imageView_product.setLayoutParams(lpImage);
            // Passing 0 for both specs means UNSPECIFIED, so the card reports its natural height.
            // That height then becomes the fixed height of the card.
            v.measure(0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(nItemWidth, v.getMeasuredHeight());
            // Only the left card of a row gets the middle gap as a right margin, matching the one
            // gap counted in nItemWidth.
            if( nIndex%2 == 0){
                layoutParams.setMargins(0,0, nPaddingMid, 0);
            }
            v.setLayoutParams(layoutParams);
            vHorLine.addView(v);

            // The tag holds the product for both the click handler below and the favourite-count
            // update in dispatchHandler.
            v.setTag(info);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductInfo info =  (ProductInfo)v.getTag();
                    Common.startProductDeatilActivity(v.getContext(),info,shopId);
                }
            });
            mListViews.add(v);
            nIndex += 1;
        }

        if (bShowFooter) {
            addFooterView(layout);
        }

    }

    /**
     * The "more" footer opens the full product list for this shop. It passes the slot index of the
     * selected tab, which is -1 if none is selected, and one flag per category telling whether
     * that category has products.
     */
    private void addFooterView(LinearLayout layout) {
        View viewFooter = mInflater.inflate(R.layout.layout_more_for_shop, null);
        viewFooter.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.transparent));
        TextView tv_loadmore = (TextView) viewFooter.findViewById(R.id.tv_loadmore);
        tv_loadmore.setText("更多商品");
        viewFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent i = new Intent(v.getContext(), ShopProductListActivity.class);
                i.putExtra("shopID", shopId);
                i.putExtra("npro_type", listTextView.indexOf(currentSelView));
                i.putExtra("waiyong",list_out.size()>0);
                i.putExtra("neifu",list_in.size()>0);
                i.putExtra("fuwu",list_server.size()>0);
                startActivity(i);
            }
        });

        layout.addView(viewFooter);
    }

    /**
     * The refresh, load-more, reload, logout and save-state callbacks from BaseFragment do nothing
     * here.
     */
    @Override
    public void onMyRefresh() {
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

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }


    /**
     * Last commodity collect event, kept so that the message 87 reply can find which card to
     * update.
     */
    CollectEvent collectEvent;
    @Subscribe
    public void onEventMainThread(CollectEvent info) {
        if (info != null) {
            // Only commodity events are handled. The event is stored before the request, because
            // the reply is matched against it when message 87 arrives.
            if (info.strType.equals("COMMODITY")) {
                collectEvent = info;
                DataFromServer.getCollectCount(87, getHandler(), MyApplication.getContext(), info.id, info.strType, this);
            }
        }
    }
}
