/*
 * Drives a home screen fragment. It builds a list whose header holds an ad slideshow, shortcut
 * buttons, a coupon strip and a rotating recommendation row, and whose footer holds two horizontal
 * carousels, and it fills them from server requests. Each DataFromServer reply arrives in
 * OnDataFromServerFinish, which turns its request code into a message code and posts it to the
 * base class's handler. dispatchHandler then parses the payload and updates the backing lists and
 * views. A city change, a pull-to-refresh or the first updateCityName call starts
 * getDataFromServer, and some replies trigger follow-up requests: topic 127 leads to 129, and 129
 * leads to doctor list 131. After an IM token reply the fragment connects to RongIM and may open a
 * private conversation named by the host activity's intent data.
 */
package com.galrotix.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rongcloud.im.SealAppContext;

import com.galrotix.Event.HOMEspecialCommodityEvent;
import com.galrotix.MainActivity;
import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.ADInfo;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.CommodityInfo;
import com.galrotix.bean.Coupons;
import com.galrotix.bean.PinPaiGuanInfo;
import com.galrotix.bean.PinPaiGuanListInfo;
import com.galrotix.bean.TuijianInfo;
import com.galrotix.bean.ZhuanjiaInfo;
import com.galrotix.city.CityList;
import com.galrotix.dialog.RegOrUnRegDlg;
import com.galrotix.home.adapter.PinPaiGuanAdapter;
import com.galrotix.home.adapter.SpecialCommodityAdapter;
import com.galrotix.home.adapter.TuijianAdapter;
import com.galrotix.home.adapter.ZhuanjiaAdapter;
import com.galrotix.home.doctor.ConversationActivity;
import com.galrotix.home.shop.ShopActivity;
import com.galrotix.home.weixuan.WeixuanListActivity;
import com.galrotix.regist.Checker;
import com.galrotix.search.SearchActivity;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.GlobalParams;
import com.galrotix.util.PermissionRequest;
import com.galrotix.util.PreferenceHelper;
import com.galrotix.widget.NoScrollListView;
import com.galrotix.widget.SlideShowView;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both server callbacks: DataFromServer replies go through OnDataFromServerFinish,
 * Data2Server replies through OnRunFinish, and both pass their results on as handler messages
 * instead of touching views themselves.
 */
public class Fragment_home extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
    private View contentView = null;
    private View contentHeadView;
    private TextView textView_cityName;
    private PullableListView mListView;
    private View footerView;
    private View layout_tuijian;
    private NoScrollListView tuijianView;
    private TuijianAdapter mTuijianAdapter;
    private View layout_tuijianYHQ;
    private TextView tv_numYHQ;
    private View viewTitleBar;
    private PinPaiGuanAdapter mWeChatAdapter;
    private View layout_zhuanjia;
    private View layout_tese;
    private RecyclerView listView_zhuanjia;
    private RecyclerView listView_tese;
    private ZhuanjiaAdapter zhuanjiaAdapter;
    private SpecialCommodityAdapter specialCommodityAdapter;
    private View btn_wei_xuan;
    private View btn_quanlian;
    private View btn_wei_dian;


    /**
     * Backing lists for the adapters created in getheadView, getFooterView and onCreateView. They
     * are changed in place with clear and addAll, followed by notifyDataSetChanged, and are not
     * reassigned anywhere in this class.
     */
    private List<CommodityInfo> specialCommodityList = new ArrayList<>();
    private List<ZhuanjiaInfo> zhuanjiaInfoList = new ArrayList<>();

    private List<PinPaiGuanInfo> mListShowTopic = new ArrayList<>();

    private List<TuijianInfo> mListShowTuijian = new ArrayList<>();
    /**
     * Full recommendation pool that the timer runnable steps through; mListShowTuijian holds only
     * the single item currently on screen.
     */
    private List<TuijianInfo> mListAllTuijian = new ArrayList<TuijianInfo>();

    /**
     * Coupons drawn as cards by updateView4YHQ, and the ad list handed to the slideshow by setAD.
     */
    private List<Coupons> mListTuijianYHQ = new ArrayList<>();
    private List<ADInfo> mListAD = new ArrayList<>();

    /**
     * Request codes passed to DataFromServer. OnDataFromServerFinish maps each one to a handler
     * message code: 1 to 47, 2 to 23, 3 to 1, 6 to 7, 8 to 45 and 9 to 68.
     */
    private final int REQ_GET_YHQ = 1;
    private final int REQ_GET_AD = 2;
    private final int REQ_GET_PIN_PAI_GUAN = 3;
    private final int REQ_GET_USERINFO = 6;
    private final int REQ_GET_MSG = 8;
    private final int REQ_GET_IM_TOKEN = 9;
    private SlideShowView product_iconView;
    /**
     * The two topic entries from requests 127 and 129. They are kept across refreshes so that
     * cases 129 and 130 can rebuild mListShowTopic with the product entry first and the service
     * entry second.
     */
    private PinPaiGuanInfo productItemInfo;
    private PinPaiGuanInfo serviceItemInfo;
    private View layout_msg;
    private ImageView img_Msg;
    private AddOptionPopupWindow addOptionPopupWindow;
    /**
     * Used by the city row. It goes through the location-permission request before the city list
     * opens.
     */
    private View.OnClickListener openCityListActivity = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startCitySelActivity();
        }
    };

    /**
     * Rotation period of the recommendation timer in milliseconds; 5000 means one step every five
     * seconds.
     */
    private int TIME = 5000;
    /**
     * Next index into mListAllTuijian. It wraps back to 0 once it passes the last element.
     */
    private int nTuijianIndex = 0;
    Handler handlerTimer = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            try {
                // Reschedules first, so a failure below is only printed and the rotation keeps
                // ticking. For example, get(0) on an empty pool throws IndexOutOfBoundsException,
                // and the catch block handles it.
                handlerTimer.postDelayed(this, TIME);

                mListShowTuijian.clear();
                // Runs a single pass, so one item is shown per tick. With three items in the pool,
                // successive ticks show index 0, 1, 2, 0 and so on.
                for (int i = 0; i < 1; i++) {
                    if (nTuijianIndex > mListAllTuijian.size() - 1) {
                        nTuijianIndex = 0;
                    }
                    mListShowTuijian.add(mListAllTuijian.get(nTuijianIndex++));
                }
                mTuijianAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * Stays true until the first updateCityName call gets past its empty-name check. While it is
     * true, that call fetches data even when the city equals GlobalParams.g_strCityName.
     */
    private boolean bInitCity = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home, null);
        initAnimLoading(contentView);

        getCommonViewOpt().initLoadingDlg(contentView.getContext());
        layout_msg = contentView.findViewById(R.id.layout_msg);
        layout_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users reach the popup. It is created on the first tap and reused
                // afterwards, and its dismiss listener undoes the 0.6 dimming that is applied just
                // before it is shown.
                if (Checker.checkLogin(v.getContext())) {
                    if (addOptionPopupWindow == null) {
                        addOptionPopupWindow = new AddOptionPopupWindow(getActivity());
                        // 窗口关闭时恢复背景亮度
                        addOptionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            public void onDismiss() {
                                Common.backgroundAlpha(getActivity(), 1);
                            }
                        });
                    }
                    //设置背景颜色变暗
                    Common.backgroundAlpha(getActivity(), 0.6f);
                    addOptionPopupWindow.showPopupWindow(layout_msg);
                }
            }
        });
        img_Msg = (ImageView) contentView.findViewById(R.id.img_Msg);


        // Must run before the list setup below, because it assigns viewTitleBar, which is then
        // handed to mListView.
        initRefreshLayout();

        mListView = (PullableListView) contentView.findViewById(R.id.lv_main);
        // Header and footer are added before setAdapter, which ListView requires on older platform
        // versions. getheadView also creates contentHeadView, which initImageView and the header
        // lookups below rely on.
        mListView.addHeaderView(getheadView(inflater), null, false);
        mListView.addFooterView(getFooterView(inflater), null, false);
        mListView.bCanPullUp = false;
        mListView.viewTitlebar = viewTitleBar;

        initImageView();


        // The main list's rows are the topic entries; mListShowTopic is filled by messages 1, 129
        // and 130.
        mWeChatAdapter = new PinPaiGuanAdapter(mListShowTopic, contentView.getContext());
        mListView.setAdapter(mWeChatAdapter);

        initHandler();

        textView_cityName = (TextView) contentView.findViewById(R.id.btn_prv);
        textView_cityName.setText(formatCityName(GlobalParams.g_strCityName));
        LinearLayout layout_city = (LinearLayout) contentView.findViewById(R.id.layout_city);
        layout_city.setOnClickListener(openCityListActivity);


        layout_tuijian.setVisibility(View.GONE);
        product_iconView = (SlideShowView) contentHeadView.findViewById(R.id.slideshowView);
        getRefreshLayout().setTouchFilter(product_iconView);
        // Resets the base class's page counter, which onMyLoadMore sends and message 1 checks.
        resetCurrentPage();


        initSearchEvent();

        // 如果首次安装
        if (PreferenceHelper.isFirstIn(MyApplication.getContext())) {
            RegOrUnRegDlg.Builder builder = new RegOrUnRegDlg.Builder(getContext());
            RegOrUnRegDlg dlg = builder.create();
            dlg.showDlg();
            PreferenceHelper.setGuided(MyApplication.getContext());
        }
        // This is the first call, with bInitCity still true, so data is fetched even though the
        // city matches the global value.
        updateCityName(GlobalParams.g_strCityName);
        return contentView;
    }

    private void initSearchEvent() {
        EditText vSearch = (EditText) contentView.findViewById(R.id.edit_search);
        // Removing the key listener stops the field from taking typed input, so a tap only opens
        // SearchActivity.
        vSearch.setKeyListener(null);

        vSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(contentView.getContext(), SearchActivity.class);
                intent.putExtra("view", "0"); // 标记标题
                startActivity(intent);
            }
        });
    }

    private void initRefreshLayout() {
        viewTitleBar = contentView.findViewById(R.id.layout_titlebar);
        // An empty listener still makes the title bar clickable, so taps on it stop there instead
        // of reaching the views beneath.
        viewTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initRefreshLayout(contentView);
        getRefreshLayout().viewTitlebar = viewTitleBar;
    }

    private void setAD() {
        if (product_iconView != null) {
            product_iconView.setVisibility(View.VISIBLE);
            // Stopping before swapping the list and then starting again restarts the slideshow
            // with the new ads.
            product_iconView.stopPlay();
            product_iconView.setADInfoList(mListAD);
            product_iconView.startPlay();
        }
    }

    ///////head
    private View getheadView(LayoutInflater inflater) {
        // 使用布局文件fragment_home_head填充视图
        contentHeadView = inflater.inflate(R.layout.fragment_home_head, null);
        // Both helpers read contentHeadView, so it has to be inflated before they run.
        initYouhuiquanView();
        initTuijian();
        return contentHeadView;
    }

    private View getFooterView(LayoutInflater inflater) {
        footerView = inflater.inflate(R.layout.fragment_home_footerview, null);

        layout_zhuanjia = footerView.findViewById(R.id.layout_zhuanjia);
        layout_tese = footerView.findViewById(R.id.layout_tese);
        listView_zhuanjia = (RecyclerView) footerView.findViewById(R.id.listView_zhuanjia);
        listView_tese = (RecyclerView) footerView.findViewById(R.id.listView_tese);

        layout_zhuanjia.setVisibility(View.GONE);
        layout_tese.setVisibility(View.GONE);

        // Each RecyclerView gets its own LayoutManager, because one LayoutManager instance cannot
        // be attached to two RecyclerViews.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        listView_zhuanjia.setLayoutManager(linearLayoutManager1);
        listView_tese.setLayoutManager(linearLayoutManager2);

        zhuanjiaAdapter = new ZhuanjiaAdapter(zhuanjiaInfoList, getContext());
        listView_zhuanjia.setAdapter(zhuanjiaAdapter);

        specialCommodityAdapter = new SpecialCommodityAdapter(specialCommodityList, getContext());
        listView_tese.setAdapter(specialCommodityAdapter);
        // The footer and both of its sections stay hidden until replies arrive. Message 125 shows
        // the footer, and messages 125 and 131 each show their own section only when their list is
        // non-empty.
        footerView.setVisibility(View.GONE);
        return footerView;
    }
    //////YHQ

    private void initYouhuiquanView() {
        // The coupon strip starts hidden; message 47 shows it when the server returns at least one
        // coupon.
        if (contentHeadView != null) {
            layout_tuijianYHQ = contentHeadView.findViewById(R.id.layout_YHQ);
            layout_tuijianYHQ.setVisibility(View.GONE);
            tv_numYHQ = (TextView) layout_tuijianYHQ.findViewById(R.id.tv_num);

            LinearLayout layout_youhuiquan_all = (LinearLayout) contentHeadView.findViewById(R.id.layout_youhuiquan_all);
            layout_youhuiquan_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示所有优惠券
                    Intent i = new Intent(v.getContext(), HomeYHQListActivity.class);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Rebuilds the strip from scratch each time: removeAllViews drops the old cards, then one card
     * is inflated per entry of mListTuijianYHQ. initYouhuiquanView must already have set
     * tv_numYHQ.
     */
    private void updateView4YHQ(String strTotalNum) {
        tv_numYHQ.setText(strTotalNum);

        LinearLayout groupView = (LinearLayout) contentHeadView.findViewById(R.id.middle_layout);
        groupView.removeAllViews();

        for (int i = 0; i < mListTuijianYHQ.size(); i++) {
            View childView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.home_youhuiquan_item, null);

            TextView tv_price = (TextView) childView.findViewById(R.id.tv_price);
            TextView tv_title = (TextView) childView.findViewById(R.id.tv_title);
            TextView tv_beizhu = (TextView) childView.findViewById(R.id.tv_beizhu);
            TextView tv_validDate = (TextView) childView.findViewById(R.id.tv_validDate);
            TextView tv_type = (TextView) childView.findViewById(R.id.tv_type);
            TextView tv_sponser = (TextView) childView.findViewById(R.id.tv_sponser);
            TextView tv_yuan = (TextView) childView.findViewById(R.id.tv_yuan);
            View layout_main = childView.findViewById(R.id.layout_main);

            // Type "礼品" picks the orange card with red text tones. Any other type uses the pink
            // card with one colour for all four coloured fields.
            if (mListTuijianYHQ.get(i).getType().equals("礼品")) {
                layout_main.setBackgroundResource(R.mipmap.bg_coupon_orange);
                tv_price.setTextColor(contentView.getResources().getColor(R.color.c_c80101));
                tv_yuan.setTextColor(contentView.getResources().getColor(R.color.c_c80101));
                tv_sponser.setTextColor(contentView.getResources().getColor(R.color.c_c60000));
                tv_validDate.setTextColor(contentView.getResources().getColor(R.color.c_c60000));
            } else {
                layout_main.setBackgroundResource(R.mipmap.bg_coupon_pink);
                tv_price.setTextColor(contentView.getResources().getColor(R.color.c_db0062));
                tv_yuan.setTextColor(contentView.getResources().getColor(R.color.c_db0062));
                tv_sponser.setTextColor(contentView.getResources().getColor(R.color.c_db0062));
                tv_validDate.setTextColor(contentView.getResources().getColor(R.color.c_db0062));
            }
            tv_type.setText(mListTuijianYHQ.get(i).getType());
            tv_price.setText(mListTuijianYHQ.get(i).getPrice());
            tv_title.setText(mListTuijianYHQ.get(i).getTitle());
            tv_beizhu.setText(mListTuijianYHQ.get(i).getBeizhu());
            tv_sponser.setText(mListTuijianYHQ.get(i).getSponsor() + "发起 ");
            tv_sponser.setVisibility(View.VISIBLE);
            // INVISIBLE instead of GONE keeps the sponsor line's layout space when the sponsor is
            // empty.
            if (mListTuijianYHQ.get(i).getSponsor().isEmpty()) {
                tv_sponser.setVisibility(View.INVISIBLE);
            }

            // Shows the range as start, then "至", then end; start A and end B give "A至 B".
            tv_validDate.setText(String.format("%s至 %s", mListTuijianYHQ.get(i).getValidDateStart(), mListTuijianYHQ.get(i).getValidDateEnd()));

            // The tag carries the coupon to the click listener, which opens the detail screen with
            // the source marker "home".
            childView.setTag(mListTuijianYHQ.get(i));
            // 点击事件
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Coupons info = (Coupons) v.getTag();
                    Common.startUntakeYHQDetailActivity(v.getContext(), info, "home");
                }
            });

            groupView.addView(childView);
        }

    }

    //////Tuijian
    private void initTuijian() {
        // The adapter reads mListShowTuijian, the one-item window that the timer runnable refills.
        layout_tuijian = contentHeadView.findViewById(R.id.layout_tuijian);
        tuijianView = (NoScrollListView) contentHeadView.findViewById(R.id.noScrollListView1);
        mTuijianAdapter = new TuijianAdapter(mListShowTuijian, contentHeadView.getContext());
        tuijianView.setAdapter(mTuijianAdapter);
        tuijianView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
    }

    private void initImageView() {
        // Each of the three header buttons opens its own screen, with no extras.
        btn_wei_xuan = contentHeadView.findViewById(R.id.btn_wei_xuan);
        btn_quanlian = contentHeadView.findViewById(R.id.btn_quanlian);
        btn_wei_dian = contentHeadView.findViewById(R.id.btn_wei_dian);

        btn_quanlian.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), QuanLianActivity.class);
                startActivity(intent);
            }
        });

        btn_wei_xuan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WeixuanListActivity.class);
                startActivity(intent);
            }
        });

        btn_wei_dian.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ShopActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches request code 1 from openCityList and onLocationPermissionDenied, and -1 is
        // Activity.RESULT_OK. The picked name arrives in the "cityName" extra.
        if (requestCode == 1 && resultCode == -1) {
            // 得到新Activity 关闭后返回的数据
            String strCity = data.getExtras().getString("cityName");

            updateCityName(strCity);
        }
    }

    private String formatCityName(String strFullName) {
        // Names longer than four characters are cut to three characters plus "...". A
        // five-character name "ABCDE" becomes "ABC...", while a four-character name is shown
        // whole.
        if (strFullName.length() > 4) {
            return strFullName.substring(0, 3) + "...";
        }

        return strFullName;
    }

    public void onMainActivityNetError() {
        // Posts an empty message with what -1 to the base class's handler, the same code
        // getCityListFail sends.
        getHandler().sendEmptyMessage(-1);
    }

    public void updateCityName(String strCity) {
        if (strCity.isEmpty()) {
            return;
        }

        // After the first call, a name equal to the current city returns early, so picking the
        // same city again does not refetch.
        if ((strCity == null || strCity.equals(GlobalParams.g_strCityName)) && !bInitCity) {
            return;
        }

        // Stores the city globally and in preferences before updating the label and fetching.
        GlobalParams.g_strCityName = strCity;
        PreferenceHelper.setCityName(GlobalParams.g_strCityName, contentView.getContext());


        if (textView_cityName != null) {
            textView_cityName.setText(formatCityName(strCity));
        }

        bInitCity = false;

        getDataFromServer();
    }

    /**
     * Works like updateCityName but has no same-city check and leaves bInitCity alone, so any
     * non-empty name triggers a fetch.
     */
    public void changeCity(String strCity) {
        if (strCity.isEmpty()) {
            return;
        }

        GlobalParams.g_strCityName = strCity;
        PreferenceHelper.setCityName(GlobalParams.g_strCityName, contentView.getContext());


        if (textView_cityName != null) {
            textView_cityName.setText(formatCityName(strCity));
        }


        getDataFromServer();
    }

    /**
     * Request code ACCESS_COARSE_LOCATION ties this call to the two annotated handlers below.
     */
    public void startCitySelActivity() {
        PermissionGen.needPermission(this, PermissionRequest.ACCESS_COARSE_LOCATION, new String[]{"android.permission.ACCESS_COARSE_LOCATION"});// 反射
    }

    // 通过权限
    @PermissionSuccess(requestCode = PermissionRequest.ACCESS_COARSE_LOCATION)
    public void openCityList() {
        // Whether the permission is granted or denied, the city list opens with request code 1;
        // the result only decides which annotated handler runs.
        Intent intent = new Intent(contentView.getContext(), CityList.class);
        startActivityForResult(intent, 1);
    }

    // 拒绝权限
    @PermissionFail(requestCode = PermissionRequest.ACCESS_COARSE_LOCATION)
    public void onLocationPermissionDenied() {
        Intent intent = new Intent(contentView.getContext(), CityList.class);
        startActivityForResult(intent, 1);
    }


    public void getCityListFail() {
        // Reports a city-list failure to the base class's handler as what -1.
        Common.sendMessage(getHandler(), "", -1);
    }

    /**
     * Starts the product-topic chain (127, then 129), the ad request and the recommended-coupon
     * request; the special-commodity request is sent only when a location is known.
     */
    private void getDataFromServer() {
        // Argument 0 asks for the product entry. A successful reply (message 127), or a failure
        // with a non-empty error (message 128), goes on to request 129 with argument 1.
        DataFromServer.commodityGetAdvert(getCommonViewOpt(), 127, getHandler(), contentView.getContext(), 0, this);

        DataFromServer.getADList(getCommonViewOpt(), REQ_GET_AD, getHandler(), contentView.getContext(), this);

        DataFromServer.getTuijianYHQList(getCommonViewOpt(), REQ_GET_YHQ, getHandler(), contentView.getContext(), this);

        // 有定位信息时才获取特色商品
        if (AppUserInfo.getInstance().getLatLng() != null) {
            DataFromServer.specialCommodity(getCommonViewOpt(), 125, getHandler(), contentView.getContext(), this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Calls onResume directly, because changing only the hidden state does not give the
        // fragment a lifecycle resume.
        if (hidden) {
        } else {
            // 显示状态：刷新界面
            onResume();
            if (AppUserInfo.getInstance().getLogin()) {
            }
        }

    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // 45 is the fallback code. It stays when the request failed, when it was REQ_GET_MSG, or
        // when the reply came from OnRunFinish's path.
        int what = 45;
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == REQ_GET_YHQ) {
                what = 47;
            } else if (nReqCode == REQ_GET_AD) {
                what = 23;
            } else if (nReqCode == REQ_GET_PIN_PAI_GUAN) {
                what = 1;
            } else if (nReqCode == REQ_GET_USERINFO) {
                what = 7;
            } else if (nReqCode == REQ_GET_MSG) {
                // 消息请求的结果按默认消息码发送
                what = 45;
            } else if (nReqCode == REQ_GET_IM_TOKEN) {
                what = 68;
            } else {
                // Any other code (125, 127, 129 or 131 here) is forwarded as its own message code,
                // with the payload already unwrapped by getResultJson. The named codes above pass
                // the raw reply, and their cases unwrap it where they need to.
                what = nReqCode;
                strRet = DataConvert.getResultJson(strRet);
            }

        } else {
            // On failure the payload becomes the error JSON. When that is non-empty, a
            // request-specific failure code goes out first: 3 becomes 78, 1 becomes 79, 127
            // becomes 128 and 129 becomes 130.
            strRet = DataConvert.getErrorJson(strRet);

            if (!strRet.isEmpty()) {
                if (nReqCode == REQ_GET_PIN_PAI_GUAN) {
                    Common.sendMessage(getHandler(), "", 78);
                }
                if (nReqCode == REQ_GET_YHQ) {
                    Common.sendMessage(getHandler(), "", 79);
                }
                if (nReqCode == 127) {
                    Common.sendMessage(getHandler(), "", 128);
                }
                if (nReqCode == 129) {
                    Common.sendMessage(getHandler(), "", 130);
                }
            }
        }

        // Sent for every reply, so a failed request can produce two messages: its failure code, if
        // it has one, then 45 carrying the error JSON.
        Common.sendMessage(getHandler(), strRet, what);
    }

    @Override
    public void dispatchHandler(Message msg) {
        // Every case reads its payload from the "ret" bundle entry.
        String strData = msg.getData().getString("ret");

        switch (msg.what) {
            // A failed topic-list page empties the main list.
            case 78:
                if (mWeChatAdapter != null) {
                    mListShowTopic.clear();
                    mWeChatAdapter.notifyDataSetChanged();
                }
                break;
            case 79:
                if (layout_tuijianYHQ != null) {
                    layout_tuijianYHQ.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Page 1 replaces the topic list; later pages requested by onMyLoadMore are
                // appended to it.
                if (getCurrentPage() == 1) {
                    mListShowTopic.clear();
                }

                PinPaiGuanListInfo listRet = DataConvert.handlerJson(strData, PinPaiGuanListInfo.class);

                mListShowTopic.addAll(listRet.getListInfo());
                mWeChatAdapter.notifyDataSetChanged();

                break;
            case 47:
                List<Coupons> listRetYHQ = DataConvert.getTuijianYHQList(strData);


                // An empty coupon list hides the strip and leaves mListTuijianYHQ unchanged.
                if (listRetYHQ.size() == 0) {
                    layout_tuijianYHQ.setVisibility(View.GONE);
                    break;
                }

                // 原来JSON
                String strJson = DataConvert.getResultJson(strData);
                String strTotalNum = DataConvert.getJsonStr(strJson, "allCount");
                layout_tuijianYHQ.setVisibility(View.VISIBLE);

                mListTuijianYHQ.clear();
                mListTuijianYHQ.addAll(listRetYHQ);

                updateView4YHQ(strTotalNum);
                break;
            case 23:
                strData = DataConvert.getResultJson(strData);
                List<ADInfo> listAD = DataConvert.jsonToArrayList(strData, ADInfo.class);
                // An empty ad list hides the slideshow but keeps the previous mListAD.
                if (listAD.size() > 0) {
                    mListAD.clear();
                    mListAD.addAll(listAD);

                    setAD();
                } else {
                    product_iconView.setVisibility(View.GONE);
                }
                break;
            case 7:
                DataConvert.getMoreUserInfo(DataConvert.getResultJson(strData));
                break;
            // The payload was already unwrapped in OnDataFromServerFinish, because 125 is not one
            // of the named request codes.
            case 125:
                String json = msg.getData().getString("ret");
                specialCommodityList.clear();
                specialCommodityList.addAll(DataConvert.jsonToArrayList(json, CommodityInfo.class));
                specialCommodityAdapter.notifyDataSetChanged();


                if (specialCommodityList.size() > 0) {
                    layout_tese.setVisibility(View.VISIBLE);

                } else {
                    layout_tese.setVisibility(View.GONE);
                }
                footerView.setVisibility(View.VISIBLE);
                break;
            case 68:
                // Message 68 carries the raw reply, so it is unwrapped here. The token and IM id
                // are stored in AppUserInfo before the connection starts.
                strJson = msg.getData().getString("ret");
                strJson = DataConvert.getResultJson(strJson);
                String strToken = DataConvert.getJsonStr(strJson, "userImToken");
                String id = DataConvert.getJsonStr(strJson, "userImId");
                AppUserInfo.getInstance().setIMInfo(strToken, id);
                httpGetTokenSuccess(strToken);
                break;

            case 127:

                strJson = msg.getData().getString("ret");
                // Type 0 marks the product entry. A null parse leaves productItemInfo null, and it
                // is then skipped when the list is rebuilt.
                productItemInfo = DataConvert.handlerJson(strJson, PinPaiGuanInfo.class);
                if (productItemInfo != null) {
                    productItemInfo.setType(0);
                }
                // Chains to the service entry with argument 1; message 128 below does the same
                // when 127 fails.
                DataFromServer.commodityGetAdvert(getCommonViewOpt(), 129, getHandler(), contentView.getContext(), 1, this);
                break;
            case 128:
                DataFromServer.commodityGetAdvert(getCommonViewOpt(), 129, getHandler(), contentView.getContext(), 1, this);
                break;
            case 129:
                strJson = msg.getData().getString("ret");
                serviceItemInfo = DataConvert.handlerJson(strJson, PinPaiGuanInfo.class);

                // Rebuilds the list in a fixed order: product entry first, then service entry.
                mListShowTopic.clear();

                if (productItemInfo != null) {
                    mListShowTopic.add(productItemInfo);
                }

                if (serviceItemInfo != null) {
                    serviceItemInfo.setType(1);
                    mListShowTopic.add(serviceItemInfo);

                    // A service entry also drives the experts carousel. Its category id sets the
                    // adapter's department and requests doctor list 131 for that category.
                    zhuanjiaAdapter.setDepartmentId(Common.parseInt(serviceItemInfo.getCategoryId()), -1);
                    DataFromServer.doctorList(null, 131, -1, serviceItemInfo.getCategoryId(), "", "", true, getHandler(), getContext(), this);
                }
                mWeChatAdapter.notifyDataSetChanged();
                break;
            case 130:
                // Request 129 failed, so the list is rebuilt from the stored entries;
                // serviceItemInfo may still hold the value from an earlier refresh.
                mListShowTopic.clear();
                if (productItemInfo != null) {
                    mListShowTopic.add(productItemInfo);
                }

                if (serviceItemInfo != null) {
                    mListShowTopic.add(serviceItemInfo);
                }
                mWeChatAdapter.notifyDataSetChanged();
                break;
            case 131:
                json = msg.getData().getString("ret");


                // Replaces the expert list and shows its section only when at least one expert
                // came back.
                zhuanjiaInfoList.clear();
                zhuanjiaInfoList.addAll(DataConvert.jsonToArrayList(json, ZhuanjiaInfo.class));
                zhuanjiaAdapter.notifyDataSetChanged();

                if (zhuanjiaInfoList.size() > 0) {
                    layout_zhuanjia.setVisibility(View.VISIBLE);
                } else {
                    layout_zhuanjia.setVisibility(View.GONE);
                }

                break;

            default:
                break;
        }

    }


    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Every Data2Server reply goes out as message 45; on failure the error JSON replaces the
        // reply.
        int what = 45;
        if (!DataConvert.getSucessFlag(strRet)) {
            strRet = DataConvert.getErrorJson(strRet);
        }
        Common.sendMessage(getHandler(), strRet, what);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onMyRefresh() {
        // 下拉刷新：城市列表为空时重新加载，否则重新获取首页数据
        if (GlobalParams.g_cityList.isEmpty()) {
            ((MainActivity) getActivity()).netErrorReLoad();
        } else {
            getDataFromServer();
        }
    }

    @Override
    public void onMyLoadMore() {
        // Requests the current page of topics under REQ_GET_PIN_PAI_GUAN. The reply becomes
        // message 1, which appends unless it is page 1.
        DataFromServer.getPinPaiGuanList(getCommonViewOpt(), REQ_GET_PIN_PAI_GUAN, getHandler(), contentView.getContext(), getCurrentPage(), this);
    }

    @Override
    public void onUserNeedLogout() {
        // Responds to a logout by calling onResume directly.
        onResume();
    }

    @Override
    public void netErrorReLoad() {

    }

    /**************IM************/
    private void httpGetTokenSuccess(String token) {

        try {
            // Reached only from message 68, after the token and IM id have been stored.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误。可以从下面两点检查 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
                 *                  2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
                 */
                @Override
                public void onTokenIncorrect() {
                }

                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    // Sets the IM user from AppUserInfo and initialises SealAppContext. It then
                    // checks whether the host activity was opened for a conversation, and skips
                    // that check when the fragment is detached.
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(AppUserInfo.getInstance().getIMId(), AppUserInfo.getInstance().getUserName(), Uri.parse(AppUserInfo.getInstance().getImgUrl())));
                    SealAppContext.init(MyApplication.getContext());
                    Activity activity = getActivity();
                    if(activity != null) {
                        dispatchNotification(activity.getIntent());
                    }
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码，可到官网 查看错误码对应的注释
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchNotification(Intent intent) {
        if(intent != null && contentView != null) {
            if(intent.getData() != null) {
                Conversation.ConversationType mConversationType;
                try {
                    // Uses the last path segment of the intent's URI, upper-cased with Locale.US
                    // so the enum lookup does not depend on the device locale; "private" maps to
                    // PRIVATE. An unknown name throws IllegalArgumentException and ends the
                    // method.
                    mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
                } catch (IllegalArgumentException e) {
                    return;
                }
                if(Conversation.ConversationType.PRIVATE == mConversationType) {// 单聊时打开会话界面
                    Intent i = new Intent(contentView.getContext(), ConversationActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(intent.getData());
                    // Clearing the data on the host intent stops a later call from opening the
                    // same conversation again.
                    intent.setData(null);
                    startActivity(i);
                }

            }
        }
    }

    @Subscribe
    public void onEventMainThread(HOMEspecialCommodityEvent event) {
        // EventBus subscriber that requests special commodities (message 125) again, without the
        // location check that getDataFromServer applies.
        DataFromServer.specialCommodity(getCommonViewOpt(), 125, getHandler(), contentView.getContext(), this);
    }
}
