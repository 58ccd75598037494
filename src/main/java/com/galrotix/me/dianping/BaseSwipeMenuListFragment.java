/*
 * Base fragment for a pull-to-refresh list whose rows can offer a swipe-left delete button. The
 * inflated view is kept in the view field and reused across onCreateView calls. On first creation
 * it sets up the loading animation, handler, list, swipe menu and refresh layout, then restores
 * data from savedInstanceState or fetches it from the server. Subclasses provide fetching,
 * restoring, the adapter, reply parsing, handler messages, row clicks and the delete action, which
 * onDelItem receives as the row position.
 */
package com.galrotix.me.dianping;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galrotix.actionbar.BaseFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableSwipeMenuListView;
import com.galrotix.widget.swipelistview.SwipeMenu;
import com.galrotix.widget.swipelistview.SwipeMenuCreator;
import com.galrotix.widget.swipelistview.SwipeMenuItem;
import com.galrotix.widget.swipelistview.SwipeMenuListView;
import com.trt.c.R;

/**
 * Pullable SwipeMenuListView
 *
 */
public abstract class BaseSwipeMenuListFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {

    public PullableSwipeMenuListView mListView;
    public View view, layout_showResult, layout_history;
    /**
     * Applied to the list in initView, so a subclass must change it before onCreateView runs.
     */
    public int nDividerHeight = 2;
    /**
     * Read only once, in initSwipeMenu during first view creation. If false, rows get no swipe
     * menu and no menu click listener is registered.
     */
    public boolean mCanDel = true; //是否添加滑动菜单，为true就支持左滑删除


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A non-null view means this fragment already built its layout, so the same view is
        // returned and only the data is reloaded; no setup is repeated.
        if (view != null) {
            getDataFromServer();
        } else {
            view = inflater.inflate(R.layout.activity_swippullable_listview, container, false);
            initAnimLoading(view);
            initHandler();
            initView(view);
            // initSwipeMenu needs mListView, which initView sets.
            initSwipeMenu();
            if (savedInstanceState != null) {
                //重新被回收了，需要重新获取原来的数据
                getDataFromInstanceState(savedInstanceState);
            } else
                getDataFromServer();
        }
        return view;
    }

    /**
     * 滑动菜单
     */
    private void initSwipeMenu() {
        // The menu holds a single red item, 75dp wide with white size-16 text, so index 0 in the
        // click listener below is that delete item.
        if (mCanDel) {
            // step 1. create a MenuCreator
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            view.getContext()
                                    .getApplicationContext());
                    // set item background
                    deleteItem.setBackground(R.color.red);
                    // set item width
                    deleteItem.setWidth(Common.dip2px(
                            menu.getContext(), 75));
                    // set title
                    deleteItem.setTitle("删除");
                    // set title fontsize
                    deleteItem.setTitleSize(16);
                    // set title font color
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };
            // set creator
            mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu,
                                        int index) {
                // Index 0 is the only menu item. position is the swiped list row and goes straight
                // to the subclass's onDelItem.
                switch (index) {
                    case 0:
                        // delete
                        onDelItem(position);
                        break;
                }
            }
        });
    }
}

    private void initView(View v) {
        mListView = (PullableSwipeMenuListView) v.findViewById(R.id.lv_main);
        mListView.bCanPullDown = false;
        // The divider height is set before initAdapter, so a subclass may override it there.
        mListView.setDividerHeight(nDividerHeight);
        initAdapter(v);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onMyItemClick(view, position);
            }
        });
        initRefreshLayout(v);
    }

    public abstract void getDataFromServer();
    public abstract void initAdapter(View v);
    public abstract void onMyItemClick(View v, int position);
    public abstract void dispatchDataFromServer(String strRet);
    public abstract void onDelItem(int position);
    public abstract void getDataFromInstanceState(Bundle savedInstanceState);


    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        dispatchDataFromServer(strRet);
    }

    /**
     * Redeclared abstract so each subclass must handle its own handler messages.
     */
    @Override
    public abstract void dispatchHandler(Message msg);

    public void noResult(String strText) {
        getRefreshLayout().showNoResult(true, strText);
    }

    /**
     * Only clears the no-result message; the refresh layout's visibility is left as it is.
     */
    public void restView() {
        getRefreshLayout().showNoResult(false, "");
    }
}
