/*
 * Base for search-result list screens built on a pull-to-refresh list. It reads the search keyword
 * from the fragment arguments, inflates the shared list layout, and then calls initAdapter and
 * initRefreshLayout through initView. It triggers the first server request in onResume. Subclasses
 * supply the request, the adapter and item-click handling, and use the noResult/restView pair to
 * show or clear the empty-result message on the refresh layout.
 */
package com.galrotix.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galrotix.actionbar.BaseFragment;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

/**
 * 类BaseListFragment: 带 pullview 基类
 */
public abstract class BaseListFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {
    public int nDividerHeight = 2;
    public PullableListView mListView;
    public View view;
    public String strKeyWord;
    public View layout_history;
    public View layout_showResult;

    /**
     * Set to false on the first onResume so the initial load runs once per fragment instance, not
     * on every resume.
     */
    private boolean bFirstStart = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keyword stays null when the fragment was created without a "strKeyWord" argument;
        // later search calls then use null.
        if (getArguments() != null && getArguments().containsKey("strKeyWord")) {
            strKeyWord = getArguments().getString("strKeyWord");
        }
        view = inflater.inflate(R.layout.activity_product_type, container, false);
        // Loading UI and the handler are set up before initView, so adapters and listeners created
        // there can already use them.
        initAnimLoading(view);
        getCommonViewOpt().initLoadingDlg(getContext());
        initHandler();
        initView(view);
        return view;
    }

    public void onResume() {
        super.onResume();
        if (bFirstStart) {
            bFirstStart = false;
            getDataFromServer();
        }
    }

    public abstract void getDataFromServer();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void initView(View v) {
        mListView = (PullableListView) v.findViewById(R.id.lv_main);
        // Pull-down is disabled here, so the list does not pull down for refresh.
        mListView.bCanPullDown = false;
        mListView.setDividerHeight(nDividerHeight);
        initAdapter(v);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position is passed on; subclasses use it to index their own data
                // list.
                onMyItemClick(view, position);
            }
        });
        initRefreshLayout(v);
    }

    public abstract void initAdapter(View v);

    /**
     * The format string gets the current keyword, so the message names what was searched; nothing
     * is shown if there is no refresh layout.
     */
    public void noResult() {   //没有数据需要显示没有相关结果
        if (getRefreshLayout() != null)
            getRefreshLayout().showNoResult(true, String.format(view.getResources().getString(R.string.search_no_result), strKeyWord));
    }

    public void noResult(String strText) {   //没有数据需要显示没有相关结果
        if (getRefreshLayout() != null)
            getRefreshLayout().showNoResult(true, strText);
    }

    /**
     * Hides the no-result message again, typically before a fresh request.
     */
    public void restView() {
        if (getRefreshLayout() != null)
            getRefreshLayout().showNoResult(false, "");
    }

    public abstract void onMyItemClick(View v, int position);
}
