/*
 * Shows the user's points balance and two point-record lists: income (type 1) and spending (type
 * 2). The lists sit in a pager under a horizontal RecyclerView tab strip. A tab click from the
 * adapter and a page swipe both go through `onItemClick`. That method updates the strip's
 * selection, scrolls it and moves the pager, which keeps the two in step. The help icon opens an
 * explanation dialog.
 */
package com.galrotix.me.jifen;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.dialog.MyJifenHelpDlg;
import com.galrotix.me.guanzhu.MyFragmentPagerAdapter;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class MyJifenActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, View.OnClickListener, MyjifenTabListAdapter.ItemClick {

    private ViewPager mPager;
    private RecyclerView list_Tab;
    private MyjifenTabListAdapter myjifenTabListAdapter;
    private TextView tv_Num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jifen_detail);
        setTitle("我的积分");
        tv_Num = (TextView) findViewById(R.id.tv_Num);
        // Balance is read once from the user singleton when the screen is created.
        tv_Num.setText(AppUserInfo.getInstance().getLeftPoints());

        findViewById(R.id.img_help).setOnClickListener(this);
        InitViewPager();

        list_Tab = (RecyclerView) findViewById(R.id.list_Tab);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list_Tab.setLayoutManager(linearLayoutManager);
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("积分收入");
        tabTitles.add("积分支出");
        // The width comes from the `px700` dimension converted with `dip2px`. The adapter divides
        // it by the tab count, so with two titles each tab gets half.
        myjifenTabListAdapter = new MyjifenTabListAdapter(this, this, Common.dip2px(this, ResourceUtils.getXmlDef(this, R.dimen.px700)), tabTitles);
        list_Tab.setAdapter(myjifenTabListAdapter);
    }

    /**
     * Turns a swipe into the same path a tab click takes.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            onItemClick(arg0);
        }

    }

    private void InitViewPager() {

        mPager = (ViewPager) findViewById(R.id.vPager);
        fragmentList = new ArrayList<>();
        BaseListFragment firstFragment = (BaseListFragment) newFragment(0);
        BaseListFragment secondFragment = (BaseListFragment) newFragment(1);
        fragmentList.add(firstFragment);
        fragmentList.add(secondFragment);
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Runs before the listener is attached, so no `onItemClick` fires while
        // `myjifenTabListAdapter` is still unset.
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onItemClick(int position) {
        // Rebinds the strip with the new selection, scrolls it into view, then moves the pager.
        // When reached from `onPageSelected`, the pager is already on that page.
        myjifenTabListAdapter.setCurrentSelIndex(position);
        list_Tab.scrollToPosition(position);
        mPager.setCurrentItem(position);
    }

    /**
     * Index 0 gets `nType` 1 and index 1 gets `nType` 2. Any other index returns a fragment with
     * no arguments.
     */
    private Fragment newFragment(int nIndex) {
        Bundle bundle = new Bundle();
        Fragment frag = new MyJifenListFragment();
        switch (nIndex) {
            case 0:
                bundle.putInt("nType", 1);
                frag.setArguments(bundle);
                break;
            case 1:
                bundle.putInt("nType", 2);
                frag.setArguments(bundle);
                break;
            default:
                break;
        }
        return frag;
    }


    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public void netErrorReLoad() {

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

    /**
     * Pages in pager order: income, then spending.
     */
    private ArrayList<Fragment> fragmentList;

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Posts message 1 with an empty payload, and this activity's `dispatchHandler` does
        // nothing with it.
        Common.sendMessage(getHandler(), "", 1);
    }

    @Override
    public void onClick(View view) {
        // Only the help icon is registered with this listener.
        switch (view.getId()) {
            case R.id.img_help:
                MyJifenHelpDlg.Builder builder = new MyJifenHelpDlg.Builder(this);
                MyJifenHelpDlg myJifenHelpDlg = builder.create();
                myJifenHelpDlg.showDlg();
                break;
        }
    }
}
