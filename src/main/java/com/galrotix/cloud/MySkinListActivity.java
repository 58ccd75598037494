/*
 * Hosts the skin record list fragment in a right-aligned window and returns the user's selection
 * to the caller. The fragment instance lives in the static Fragment_cloud.skinFrag and is reused
 * on later launches while it stays set. This activity attaches it, passes it any preselected
 * records from the intent, and listens for item clicks to refresh the two time labels. Closing
 * returns the selection only when the fragment reports a change, while confirming requires at
 * least one selected record.
 */
package com.galrotix.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.bean.SkinInfo;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;

public class MySkinListActivity extends BaseFragmentActivity
        implements MySkinListFragment.OnSkinItemClickListener {


    private TextView tv_time_new;
    private TextView tv_time_old;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_skin_data);
        // Aligns the window to the right edge of the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.RIGHT;
        getWindow().setAttributes(lp);
        FragmentManager fm = getSupportFragmentManager();
        // With no static instance, a fragment restored into the container is adopted first, and a
        // new one is added only if none exists.
        if (Fragment_cloud.skinFrag == null) {
            Fragment_cloud.skinFrag = (MySkinListFragment) fm.findFragmentById(R.id.frame_myskinList);
            if (Fragment_cloud.skinFrag == null) {
                Fragment_cloud.skinFrag = new MySkinListFragment();
                fm.beginTransaction().add(R.id.frame_myskinList, Fragment_cloud.skinFrag).commit();
            }
        } else {
            // An existing static fragment takes the place of any fragment restored into this
            // activity's container, unless it is already the one there.
            if (fm.findFragmentById(R.id.frame_myskinList) != Fragment_cloud.skinFrag) {
                fm.beginTransaction().replace(R.id.frame_myskinList, Fragment_cloud.skinFrag).commit();
            }
        }
        // Routes the fragment's item clicks to onSkinItemClick, which must run after the fragment
        // is set.
        Fragment_cloud.skinFrag.setListener(this);
        initView();
        // Preselected records arrive under "selectedSkin", while results go back under
        // "selectSkin".
        if (getIntent().hasExtra("selectedSkin")) {
            ArrayList<SkinInfo> list = getIntent().getParcelableArrayListExtra("selectedSkin");
            Fragment_cloud.skinFrag.setSelectedSkin(list);
        }

        // Fills the time labels for the initial selection before any click.
        onSkinItemClick();
    }

    private void initView() {
        tv_time_new = (TextView) findViewById(R.id.tv_time_new);
        tv_time_old = (TextView) findViewById(R.id.tv_time_old);

        View img_closeWin = findViewById(R.id.img_closeWin);
        img_closeWin.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // The launching intent itself is reused as the result data, with the
                        // current selection added.
                        if (Fragment_cloud.skinFrag.getDataChangeFlag()) {
                            setResult(Activity.RESULT_OK,
                                    getIntent().putParcelableArrayListExtra("selectSkin", Fragment_cloud.skinFrag.getSelectSkin()));
                            finish();
                        } else {
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    }
                });
        View tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Fragment_cloud.skinFrag != null) {
                    // An empty selection shows a toast and keeps the activity open.
                    if (Fragment_cloud.skinFrag.getSelectSkin().size() < 1) {
                        ToastUtil.showLongToast(arg0.getContext(), "至少选择一条皮肤检测记录");
                    } else {

                        setResult(Activity.RESULT_OK,
                                getIntent().putParcelableArrayListExtra("selectSkin", Fragment_cloud.skinFrag.getSelectSkin()));
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onSkinItemClick() {
        // Both labels are cleared first so a deselected record leaves no stale time. The first
        // selected record fills the newer label, and the second fills the older one only when
        // exactly two are selected. Each dash in the time becomes a slash.
        tv_time_new.setText("");
        tv_time_old.setText("");
        if (Fragment_cloud.skinFrag.getSelectSkin().size() > 0) {
            tv_time_new.setText(Fragment_cloud.skinFrag.getSelectSkin().get(0).getFullTime().replace("-", "/"));
        }
        if (Fragment_cloud.skinFrag.getSelectSkin().size() == 2) {
            tv_time_old.setText(Fragment_cloud.skinFrag.getSelectSkin().get(1).getFullTime().replace("-", "/"));
        }
    }

    @Override
    public void dispatchHandler(Message msg) {

    }


    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onMyRefresh() {

    }


}
