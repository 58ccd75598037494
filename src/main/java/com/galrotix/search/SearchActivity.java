/*
 * Search screen with a keyword box, a history fragment and a result fragment stacked in one
 * container. A search starts from the keyboard's search/enter action, from a history tag or from a
 * MySearchEvent. doSearch validates the trimmed text and creates or refreshes the result fragment
 * with the keyword in its arguments. It then records the keyword in a SharedPreferences history.
 * The history is stored as one comma-joined string under the same file name and key that
 * SearchHistoryFragment reads, and that fragment is asked to redraw after each save. Clearing the
 * text switches back from results to history.
 */
package com.galrotix.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotix.Event.MySearchEvent;
import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.util.Common;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseFragmentActivity {
    /**
     * Upper bound on saved keywords; the oldest entry is dropped when a new, non-duplicate keyword
     * would exceed it.
     */
    private int MAX_HISTORY_NUM = 10;
    /**
     * Used both as the preference file name and as the key inside it; SearchHistoryFragment uses
     * the same value, so the two must stay in step.
     */
    private String SEARCH_HISTORY = "1";

    private EditText editKeyWord;
    private View img_del;
    private SearchHistoryFragment searchHistoryFragment;
    private SearchResultFragmentEx searchResultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main);

        editKeyWord = (EditText) findViewById(R.id.auto_edit);
        img_del = findViewById(R.id.img_del);
        img_del.setVisibility(View.GONE);
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editKeyWord.setText("");
            }
        });

        editKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // IME_NULL covers the hardware enter key and IME_ACTION_SEARCH the keyboard search
                // button; returning true consumes the action.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    result = true;
                }
                return result;
            }
        });
        editKeyWord.addTextChangedListener(mTextWatcher);

        View search_cancel = findViewById(R.id.search_cancel);
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        searchHistoryFragment = new SearchHistoryFragment();
        // Only the history fragment is added at start; the result fragment is created lazily by
        // the first successful search.
        fm.beginTransaction().add(R.id.activity_content_framelayout, searchHistoryFragment).commit();

    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Uses the box's full text rather than s; the result fragment is hidden only if a
            // search has created it.
            if (editKeyWord.getText().toString().equals("")) { //文本框为空时
                img_del.setVisibility(View.GONE);
                if (searchResultFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(searchResultFragment).show(searchHistoryFragment).commit();
                }
                return;
            }
            img_del.setVisibility(View.VISIBLE);
        }
    };

    @Subscribe
    public void onEventMainThread(MySearchEvent mySearchEvent) {
        if (mySearchEvent != null) {
            // Only event code 1 fills the box and searches; other codes are ignored.
            if (mySearchEvent.nEvent == 1) {
                editKeyWord.setText(mySearchEvent.content);
                doSearch();
            }
        }
    }

    public void doSearch(String strKeyWord) {
        // Setting the text first means doSearch and saveSearchHistory both read this keyword from
        // the box.
        editKeyWord.setText(strKeyWord);
        doSearch();
    }

    /**
     * searchResultFragment 为空就创建，否则显示并刷新
     */
    public void doSearch() {
        String strKeyWord = editKeyWord.getText().toString().trim();
        // An empty or all-space keyword shows the hint as a toast instead of searching.
        if (strKeyWord.length() < 1) {
            ToastUtil.showLongToast(this, editKeyWord.getHint());
        }else{
            Common.hideInput(this);
            Bundle args = new Bundle();
            args.putString("strKeyWord", strKeyWord);
            // On the first search the new fragment is added on top of the history fragment without
            // hiding it.
            if (searchResultFragment == null) {
                searchResultFragment = new SearchResultFragmentEx();
                searchResultFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().
                        add(R.id.activity_content_framelayout, searchResultFragment).show(searchResultFragment).commit();
            } else {
                // The arguments are replaced before the forced refresh, because the fragment
                // re-reads "strKeyWord" from them when it reloads.
                searchResultFragment.setArguments(args);
                searchResultFragment.onHiddenChanged(false);  //强制刷新一次
                getSupportFragmentManager().beginTransaction().hide(searchHistoryFragment).show(searchResultFragment).commit();
            }
        }
        // Runs on both branches; saveSearchHistory returns early itself when the box is blank.
        saveSearchHistory();
    }

    /**
     * 保存查询历史到 SharedPreferences
     */
    private void saveSearchHistory() {
        String content = editKeyWord.getText().toString().trim();
        if (content.length() < 1) return;

        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        String strHistory = sp.getString(SEARCH_HISTORY, "");   //已有的查询历史
        // Example: stored "a,b," with content "b" splits to [a, b]; "b" is found at 1 and removed,
        // then reinserted at 0, giving "b,a,".
        String hisArrays[] = strHistory.split(",");
        ArrayList<String> historyList = new ArrayList<>(Arrays.asList(hisArrays));
        int nDuplicate = historyList.indexOf(content);
        // The size test uses the list before insertion, so at ten entries the last (oldest) one is
        // removed to make room.
        if (historyList.size() == this.MAX_HISTORY_NUM && nDuplicate == -1) {
            historyList.remove(historyList.size() - 1);
        }
        if (nDuplicate >= 0) {
            historyList.remove(nDuplicate);
        }

        // Newest keyword always goes first, so the history reads most recent first.
        historyList.add(0, content);
        if (historyList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                // Each entry is followed by a comma, so the stored string ends with one; split
                // drops the trailing empty piece when reading it back.
                builder.append(historyList.get(i) + ",");
            }
            sp.edit().putString(SEARCH_HISTORY, builder.toString()).commit();
        } else {
            sp.edit().putString(SEARCH_HISTORY, content + ",").commit();
        }

        if (searchHistoryFragment != null) {  //保存后刷新历史列表
            searchHistoryFragment.updateData();
        }
    }

    @Override
    public void dispatchHandler(Message msg) {}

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
