/*
 * The words searched before, as tags: the screen filters them as the user types, a tap searches a
 * word again. They are kept in the preferences "search_history" (historySource) under historyKey.
 */
package com.galviren.yqm.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.tools.SearchHistoryUtil;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public static final String PREFS = "search_history";
    public static final String KEY = "store_search";

    public final SharedPreferences historySource;
    public final String historyKey = KEY;

    public SearchHistoryAdapter(Context context) {
        super(R.layout.item_search_history);
        historySource = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps word (an empty one is not kept) and shows the whole history. */
    public void saveHistory(String word) {
        SearchHistoryUtil.saveHistory(historySource, historyKey, word);
        setNewData(SearchHistoryUtil.getHistory(historySource, historyKey));
    }

    public void clearHistory() {
        SearchHistoryUtil.clearHistory(historySource, historyKey);
        setNewData(SearchHistoryUtil.getHistory(historySource, historyKey));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ((TextView) helper.itemView).setText(item);
    }
}
