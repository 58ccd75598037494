/*
 * Lets the user pick detection records for comparison. The list itself lives in
 * tongueMySkinListFragment, and the chosen records' times appear in two labels. The initial
 * selection comes from the "selectedSkin" extra. tv_ok returns the fragment's selection under
 * "selectSkin" with RESULT_OK and refuses an empty selection with a toast. The fragment reports
 * item clicks through onSkinItemClick, which refreshes the labels.
 */
package com.galrotix.tongue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.tongueSkinInfo;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;

public class tongueMySkinListActivity extends BaseActionBarActivity implements tongueMySkinListFragment.OnSkinItemClickListener {


    private tongueMySkinListFragment skinFrag = null;

    private TextView tv_time_new, tv_time_old;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tonguelayout_skin_data);

        setTitle("检测对比");
        findViewById(R.id.view_lineBottom).setVisibility(View.GONE);

        FragmentManager fm = getSupportFragmentManager();

        if (skinFrag==null) {
            // After recreation the FragmentManager has already restored the fragment in this
            // container, so it is reused; a new one is added only when the container is empty.
            skinFrag = (tongueMySkinListFragment) fm.findFragmentById(R.id.frame_myskinList);
            if (skinFrag==null) {
                skinFrag = new tongueMySkinListFragment();
                fm.beginTransaction().add(R.id.frame_myskinList, skinFrag).commit();
            }
        }
        else {
            fm.beginTransaction().add(R.id.frame_myskinList, skinFrag).commit();
        }

        // The listener is set on every creation, including on a restored fragment, so clicks reach
        // this activity instance.
        skinFrag.setListener(this);

        initView();

        //初始化已选择的肤象
        if (getIntent().hasExtra("selectedSkin")) {
            ArrayList<tongueSkinInfo> list = getIntent().getParcelableArrayListExtra("selectedSkin");
            // The selection is applied before the labels are first filled, so a preselection shows
            // at once.
            skinFrag.setSelectedSkin(list);
        }

        // Fills the labels once at start, using the same path as a later item click.
        onSkinItemClick();
    }

    private void initView() {
        tv_time_new = (TextView) findViewById(R.id.tv_time_new);
        tv_time_old = (TextView) findViewById(R.id.tv_time_old);

        View tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (skinFrag != null) {
                    if (skinFrag.getSelectSkin().size() < 1) {
                        ToastUtil.showLongToast(arg0.getContext(), "至少选择一条检测记录");
                    }
                    else
                    {
                        // The launching intent is returned with the selection added under
                        // "selectSkin", a different key from the "selectedSkin" it was read from.
                        setResult(Activity.RESULT_OK, getIntent().putParcelableArrayListExtra("selectSkin", skinFrag.getSelectSkin()));
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onSkinItemClick() {
        // Labels are cleared first, so a record that was deselected does not leave a stale time
        // behind.
        tv_time_new.setText("");
        tv_time_old.setText("");

        if (skinFrag.getSelectSkin().size() > 0) {
            // Every hyphen in the full time becomes a slash for display.
            tv_time_new.setText(skinFrag.getSelectSkin().get(0).getFullTime().replace("-", "/"));
        }

        // The second label is filled only when exactly two records are selected; with three or
        // more it stays empty.
        if (skinFrag.getSelectSkin().size() == 2) {
            tv_time_old.setText(skinFrag.getSelectSkin().get(1).getFullTime().replace("-", "/"));
        }
    }


    @Override
    public void dispatchHandler(Message msg){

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
    public void onMySaveInstanceState(Bundle outState) {

    }
    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void dispatchBeforeFinish(){

    }
}
