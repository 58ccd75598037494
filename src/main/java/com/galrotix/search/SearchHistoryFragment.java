/*
 * Shows saved search keywords as tappable labels in a FlowLayout. It reads the same comma-joined
 * SharedPreferences string that SearchActivity writes. Tapping a label calls back into the host
 * SearchActivity's doSearch, so this fragment only works inside that activity. The activity calls
 * updateData after each save to rebuild the labels, and the clear button wipes the preference file
 * and removes all labels.
 */
package com.galrotix.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrotix.actionbar.BaseFragment;
import com.trt.c.R;

import java.util.ArrayList;

public class SearchHistoryFragment extends BaseFragment {
    private View contentView;
    private ArrayList<String> mSearchHistoryListArr = new ArrayList<String>();
    /**
     * Must match SearchActivity's history name, since both read and write the same file and key.
     */
    private String SEARCH_HISTORY = "1";

    private FlowLayout mFlowLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters of the root come from the container only
        // after the fragment is attached.
        contentView = inflater.inflate(R.layout.fragment_search_history, null);

        initFlowView(contentView);

        View img_clearHistory = contentView.findViewById(R.id.img_clearHistory);
        img_clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = getContext().getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Clearing wipes every key in the file; the labels are then removed directly
                // rather than reloaded.
                editor.clear();
                editor.commit();
                sp.edit().clear().commit();

                mFlowLayout.removeAllViews();
            }
        });
        return contentView;
    }

    private void initFlowView(View view) {
        mFlowLayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        updateSearchHistoryData();
    }

    /**
     * update history data
     */
    private void updateSearchHistoryData() {
        // Before onCreateView has run there is no FlowLayout, so a call from updateData is
        // ignored; the labels are built once the view exists.
        if (mFlowLayout != null) {
            mFlowLayout.removeAllViews();
        } else {
            return;
        }
        initSearchHistory(SEARCH_HISTORY);
        for (int i = 0; i < mSearchHistoryListArr.size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.search_label_tv, mFlowLayout, false);
            tv.setText(mSearchHistoryListArr.get(i));
            // The keyword is captured per label so each click searches its own text.
            final String keyword = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchActivity) (getActivity())).doSearch(keyword);
                }
            });
            mFlowLayout.addView(tv);
        }
    }

    public void initSearchHistory(String historyName) {
        SEARCH_HISTORY = historyName;
        SharedPreferences sp = getContext().getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        String strHistory = sp.getString(SEARCH_HISTORY, "");
        String hisArrays[] = strHistory.split(",");
        mSearchHistoryListArr.clear();
        for (int i = 0; i < hisArrays.length; i++) {
            // Empty pieces from the trailing comma or an empty stored value are dropped.
            if (!hisArrays[i].equals(""))
                mSearchHistoryListArr.add(hisArrays[i]);
        }
    }

    public void updateData() {

        // The name is initialised to a non-null value and only reassigned from initSearchHistory's
        // argument.
        if (null != SEARCH_HISTORY) {
            updateSearchHistoryData();
        }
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
}
