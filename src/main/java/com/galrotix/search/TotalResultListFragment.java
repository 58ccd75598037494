/*
 * Shows a combined search result page for one keyword. A single searchAll request is made, and its
 * JSON reply is split into article, product and doctor lists. At most two entries of each are
 * shown in three non-scrolling list views inside one scroll view. Replies reach
 * OnDataFromServerFinish, which posts them to the handler; dispatchHandler then refills the lists
 * the adapters were given, sets each section's visibility, or falls back to the no-result panel.
 * Each list has a title header and a "more" footer: tapping the footer posts a
 * SearchChangeTabEvent, and tapping a row opens a detail screen.
 */
package com.galrotix.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrotix.Event.SearchChangeTabEvent;
import com.galrotix.bean.SearchResultDoctorInfo;
import com.galrotix.bean.SearchResultProductInfo;
import com.galrotix.bean.VipCardInfo;
import com.galrotix.bean.WebDocumentInfo;
import com.galrotix.circle.WebWeixunDetailActivity;
import com.galrotix.circle.WeiXunListAdapter;
import com.galrotix.hospital.ZhuanjiaDeatilActivity;
import com.galrotix.product.ProductListAdapter;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.NoScrollListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TotalResultListFragment extends BaseListFragment
{

    /**
     * Holds the three list views in the order product, article, doctor, so INDEX_PRODUCT,
     * INDEX_ZIXUN, INDEX_DOCTOR, header_titleArr and footviewText all address the same section by
     * position; filled in initAdapter.
     */
    private List<NoScrollListView> mListViewList = new ArrayList<NoScrollListView>();
    /**
     * Backing lists handed to the adapters in initAdapter; they are cleared and refilled in place
     * and never replaced, so the adapters keep showing these same list objects.
     */
    private List<SearchResultDoctorInfo> mListInfoDoctor = new ArrayList<SearchResultDoctorInfo>();

    private List<SearchResultProductInfo> mListInfoProduct = new ArrayList<SearchResultProductInfo>();
    private List<WebDocumentInfo> mListInfoWeixun = new ArrayList<WebDocumentInfo>();



    private NoScrollListView mListViewProduct;
    private  NoScrollListView mListViewWeixun;
    /**
     * Although its id says shop, this list view shows doctor results through
     * resultVipYouhuiAdapter and sits at INDEX_DOCTOR in mListViewList.
     */
    private  NoScrollListView mListViewShop;

    private SearchResultVipYouhuiAdapter resultVipYouhuiAdapter;
    private ProductListAdapter mAdapterProduct;
    private WeiXunListAdapter mAdapterWeixun;

    /**
     * Not assigned in this class; when true, the product and doctor sections stay hidden, and an
     * empty article list counts as no result even if other results exist.
     */
    public boolean bOnlyShowWeixun = false;

    private String strKeyWord = "";

    private View scrollView1;
    private View layout_noResult;
    private TextView tv_noResult;



    /**
     * Positions in mListViewList; they also pick the header title, the footer text and which tab
     * number a footer tap posts.
     */
    private final int INDEX_PRODUCT = 0;
    private final int INDEX_ZIXUN = 1;
    private final int INDEX_DOCTOR = 2;
    private String[] header_titleArr = new String[]{"商品","资讯","医生"};
    private String[] footviewText = new String[]{"查看更多商品","查看更多资讯","查看更多医生"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keyword comes from the arguments, but a saved state overrides it, so a recreated
        // fragment repeats the search it last showed.
        strKeyWord = getArguments().getString("strKeyWord");
        if (savedInstanceState != null) {
            strKeyWord = savedInstanceState.getString("strKeyWord");
        }
        view = inflater.inflate(R.layout.search_total_result,container,false);
        initAnimLoading(view);
        layout_noResult = view.findViewById(R.id.layout_noResult);
        tv_noResult = (TextView) layout_noResult.findViewById(R.id.textView_noResult);

        // The reload button in the no-result panel repeats the whole search with the current
        // keyword.
        layout_noResult.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getDataFromServer();
            }
        });
        layout_noResult.setVisibility(View.INVISIBLE);


        scrollView1 = view.findViewById(R.id.scrollView1);
        // Order matters: the handler must exist before the request is sent, and initAdapter must
        // create the adapters before getDataFromServer, because clearData notifies them.
        initHandler();
        initAdapter(view);
        getDataFromServer();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the keyword is reread from the arguments
        // and the search repeated, so a changed keyword argument takes effect on the next show.
        if(!hidden){
                strKeyWord = getArguments().getString("strKeyWord");
                getDataFromServer();

        }
    }

    @Override
   public void getDataFromServer(){
        // Old results are cleared and the adapters notified before the request, so earlier rows do
        // not stay on screen while it runs; this fragment is passed as the finish listener.
        clearData();
        restView();
        DataFromServer.searchAll(getHandler(),getActivity(),strKeyWord,this);
    }
    private void clearData(){
        mListInfoDoctor.clear();
        mListInfoProduct.clear();
        mListInfoWeixun.clear();
        mAdapterProduct.notifyDataSetChanged();
        resultVipYouhuiAdapter.notifyDataSetChanged();
        mAdapterWeixun.notifyDataSetChanged();
    }
    private List<VipCardInfo> getTestData(){


        List<VipCardInfo> listTest = new ArrayList<VipCardInfo>();
        for(int i = 0 ;i<2;i++){
            listTest.add(new VipCardInfo());
        }
        return listTest;
    }
    private List<WebDocumentInfo> getTestData2(){
        List<WebDocumentInfo> listTest = new ArrayList<WebDocumentInfo>();
        for(int i = 0 ;i<2;i++){
            listTest.add(new WebDocumentInfo("资讯"+i,""));
        }
        return listTest;
    }
    @Override
    public void dispatchHandler(Message msg){
        switch (msg.what){
            case 1:
                layout_noResult.setVisibility(View.INVISIBLE);
                String strRet = msg.getData().getString("ret");
                // Cleared again on arrival so a reply always fills empty lists, even if another
                // reply was applied after this request started.
                clearData();
                String strResult = DataConvert.getResultJson(strRet);
                //资讯
                List<WebDocumentInfo> webDocumentInfoList = DataConvert.jsonToArrayList(DataConvert.getJsonStr(strResult, "articleList"), WebDocumentInfo.class);
                //商品
                List<SearchResultProductInfo> productInfoList = DataConvert.jsonToArrayList(DataConvert.getJsonStr(strResult, "commodityList"), SearchResultProductInfo.class);
                //医生
                List<SearchResultDoctorInfo> doctorList = DataConvert.jsonToArrayList(DataConvert.getJsonStr(strResult, "doctorList"), SearchResultDoctorInfo.class);
                // Each category keeps at most two entries: 5 doctors give subList(0, 2), 1 doctor
                // gives subList(0, 1), and a null list adds nothing.
                if(doctorList!=null) {
                    mListInfoDoctor.addAll(doctorList.subList(0,Math.min(doctorList.size(),2)));
                }
                if(webDocumentInfoList!=null) {
                    mListInfoWeixun.addAll(webDocumentInfoList.subList(0,Math.min(webDocumentInfoList.size(),2)));
                }
                if(productInfoList!=null) {

                    mListInfoProduct.addAll(productInfoList.subList(0, Math.min(productInfoList.size(), 2)));
                }

                // All sections are made visible first and the empty ones hidden afterwards, so a
                // section hidden by an earlier reply reappears once it has data.
                for (int i =0;i<mListViewList.size();i++){
                    mListViewList.get(i).setVisibility(View.VISIBLE);
                }
                // With bOnlyShowWeixun set, the product and doctor sections are hidden whatever
                // they contain.
                if(mListInfoProduct.size() == 0 || bOnlyShowWeixun){
                        mListViewList.get(INDEX_PRODUCT).setVisibility(View.GONE);
                }
                if(mListInfoDoctor.size() == 0 || bOnlyShowWeixun){
                    mListViewList.get(INDEX_DOCTOR).setVisibility(View.GONE);
                }
                if(mListInfoWeixun.size() == 0){
                    mListViewList.get(INDEX_ZIXUN).setVisibility(View.GONE);
                }

                // Nothing found in any category, or only articles wanted and none found, shows the
                // no-result panel; otherwise the scroll view is shown and all three adapters are
                // refreshed.
                if(mListInfoDoctor.size() == 0 && mListInfoProduct.size() == 0 && mListInfoWeixun.size() == 0){
                    noResult();
                }else if(mListInfoWeixun.size() == 0 && bOnlyShowWeixun){
                    noResult();
                }else {
                    scrollView1.setVisibility(View.VISIBLE);
                    resultVipYouhuiAdapter.notifyDataSetChanged();
                    mAdapterProduct.notifyDataSetChanged();
                    mAdapterWeixun.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * Shows the no-result panel with the keyword formatted into the search_no_result text, and
     * hides both its network-error part and the result scroll view.
     */
    @Override
    public void noResult(){
        layout_noResult.setVisibility(View.VISIBLE);
        layout_noResult.findViewById(R.id.layout_netError).setVisibility(View.INVISIBLE);
        tv_noResult.setVisibility(View.VISIBLE);
        tv_noResult.setText(String.format(view.getResources().getString(R.string.search_no_result),strKeyWord));

        scrollView1.setVisibility(View.INVISIBLE);
    }



    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onMyItemClick(View v, int position) {

    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // A successful reply is posted with its request code as what, which dispatchHandler acts
        // on only when it is 1; a failed reply is reduced to its error JSON and posted as what 45.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, nReqCode);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void netErrorReLoad() {
        getDataFromServer();
    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putString("strKeyWord", strKeyWord);
    }

    /**
     * Inflates a new header carrying the section title; each list gets its own view because a view
     * can have only one parent.
     */
    public View getHeaderView(View v,String strTitle){
        View header = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_search_total_header, null);
        TextView tv_header_text = (TextView) header.findViewById(R.id.tv_header_text);
        tv_header_text.setText(strTitle);
        return header;
    }
    public View getFooterView(View v,String text){
        View footer = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_search_total_footer, null);
        TextView tv_text = (TextView) footer.findViewById(R.id.tv_text);
        tv_text.setText(text);
        return footer;
    }
    /**
     * Handles row taps for all three sections; nIndex selects the section and nPos is the ListView
     * position, in which the header counts as position 0.
     */
    private void onMyItemClick(int nIndex,int nPos){

        // the last row is the "show more" footer, which switches to the matching result tab
        if(nPos == mListViewList.get(nIndex).getAdapter().getCount()-1){

            // Example: two products give the wrapping adapter 1 header + 2 rows + 1 footer = 4
            // items, so position 3 is the footer; tabs 1, 2 and 3 belong to product, article and
            // doctor.
            switch (nIndex){
                case INDEX_PRODUCT:
                    EventBus.getDefault().post(new SearchChangeTabEvent(1));
                    break;
                case INDEX_ZIXUN:
                    EventBus.getDefault().post(new SearchChangeTabEvent(2));
                    break;
                case INDEX_DOCTOR:
                    EventBus.getDefault().post(new SearchChangeTabEvent(3));
                    break;
            }
            return;
        }

        // getAdapter returns the header-wrapping adapter, whose getItem already maps position 1 to
        // the first data row, so no offset is subtracted here.
        Object obj = mListViewList.get(nIndex).getAdapter().getItem(nPos);
        switch (nIndex){
            case INDEX_PRODUCT:
                SearchResultProductInfo info = (SearchResultProductInfo)obj;
                Common.go2GalrotixProductDetailActivity(view.getContext(),info.getCommodityId());
                break;
            case INDEX_ZIXUN:
                WebDocumentInfo webDocumentInfo = (WebDocumentInfo)obj;
                Intent intent = new Intent(view.getContext(), WebWeixunDetailActivity.class);
                intent.putExtra("webDocumentInfo",webDocumentInfo);
                view.getContext().startActivity(intent);
                break;
            case INDEX_DOCTOR:
                SearchResultDoctorInfo doctorinfo = (SearchResultDoctorInfo)obj;
                Intent i = new Intent(getContext(), ZhuanjiaDeatilActivity.class);
                i.putExtra("doctorId",doctorinfo.getDoctorId());
                view.getContext().startActivity(i);
                break;
        }

    }
    @Override
    public void initAdapter(View v) {

        mListViewShop = (NoScrollListView)v.findViewById(R.id.lv_shop);
        mListViewProduct =  (NoScrollListView)v.findViewById(R.id.lv_product);
        mListViewWeixun = (NoScrollListView)v.findViewById(R.id.lv_weixun);


        // Each listener passes its own section index; taps on the lv_shop list are routed as
        // INDEX_DOCTOR.
        mListViewShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                TotalResultListFragment.this.onMyItemClick(INDEX_DOCTOR,arg2);
            }
        });
        mListViewProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                TotalResultListFragment.this.onMyItemClick(INDEX_PRODUCT,arg2);
            }
        });
        mListViewWeixun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                TotalResultListFragment.this.onMyItemClick(INDEX_ZIXUN,arg2);
            }
        });



        // Cleared before refilling so a repeated call does not register the list views twice; the
        // add order must match the INDEX_ constants.
        mListViewList.clear();
        mListViewList.add(mListViewProduct);
        mListViewList.add(mListViewWeixun);
        mListViewList.add(mListViewShop);
        for (int i = 0 ;i<mListViewList.size();i++){
            // The header is added as not selectable so taps on it are ignored, while the footer is
            // selectable so it can switch tabs; both are added before setAdapter is called below.
            mListViewList.get(i).addHeaderView(getHeaderView(v,header_titleArr[i]),null,false);
            mListViewList.get(i).addFooterView(getFooterView(v,footviewText[i]),null,true);
            mListViewList.get(i).setHeaderDividersEnabled(false);
            mListViewList.get(i).setFooterDividersEnabled(false);

        }
        // Each adapter is given its backing list here; dispatchHandler later changes those lists
        // and then calls notifyDataSetChanged to update the rows.
        mAdapterProduct = new ProductListAdapter(v.getContext());
        mAdapterProduct.setData(mListInfoProduct);
        mListViewProduct.setAdapter(mAdapterProduct);
        mAdapterWeixun = new WeiXunListAdapter(mListInfoWeixun,v.getContext());
        mListViewWeixun.setAdapter(mAdapterWeixun);
        resultVipYouhuiAdapter = new SearchResultVipYouhuiAdapter(mListInfoDoctor,v.getContext());
        mListViewShop.setAdapter(resultVipYouhuiAdapter);




    }

}
