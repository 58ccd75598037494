/*
 * List adapter over saved search keywords read from a SharedPreferences string. initSearchHistory
 * loads the comma-separated value stored under the given name, which is used both as the file name
 * and as the key. It skips empty pieces, rebuilds the row list and notifies the view. clear()
 * wipes the whole preference file and empties the rows.
 */
package com.galrotix.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.trt.c.R;

import java.util.ArrayList;

public class SearchAutoAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SearchAutoData> mOriginalValues = new ArrayList<SearchAutoData>();
    /**
     * Set by the constructor and updated by each initSearchHistory call; clear() operates on
     * whichever file it names last.
     */
    String SEARCH_HISTORY;

    private class AutoHolder {
        TextView content;
    }

    public SearchAutoAdapter(Context context, int maxMatch, String historyName) {
        this.mContext = context;
        SEARCH_HISTORY = historyName;
        initSearchHistory(SEARCH_HISTORY);
    }

    @Override
    public int getCount() {
        if (mOriginalValues == null)
            return 0;
        else
            return mOriginalValues.size();
    }

    public Object getItem(int position) {
        if (mOriginalValues == null)
            return 0;
        else
            return mOriginalValues.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AutoHolder hold;
        // Rows are recycled: a holder is attached to a new view once and fetched from the tag
        // afterwards to avoid repeated findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.auto_seach_list_item, parent, false);
            hold = new AutoHolder();
            hold.content = (TextView) convertView.findViewById(R.id.auto_content);

            convertView.setTag(hold);
        } else {
            hold = (AutoHolder) convertView.getTag();
        }

        SearchAutoData data = mOriginalValues.get(position);
        hold.content.setText(data.getContent());

        return convertView;
    }

    public void initSearchHistory(String historyName) {
        SEARCH_HISTORY = historyName;
        SharedPreferences sp = mContext.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        String strHistory = sp.getString(SEARCH_HISTORY, "");
        String hisArrays[] = strHistory.split(",");
        mOriginalValues.clear();
        for (int i = 0; i < hisArrays.length; i++) {
            // Skips empty pieces, such as the single "" that splitting an empty stored string
            // yields.
            if (!hisArrays[i].equals(""))
                mOriginalValues.add(new SearchAutoData().setContent(hisArrays[i]));
        }
        notifyDataSetChanged();
    }

    public void clear() {
        SharedPreferences sp = mContext.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clearing the editor removes every key in this preference file, not just the history
        // entry.
        editor.clear();
        editor.commit();
        sp.edit().clear().commit();

        mOriginalValues.clear();
        notifyDataSetChanged();
    }

}
