/*
 * Shows the options in a single-select list through SingleSelectAdapter. Item clicks go to an
 * ActivityActionCallback built with this window and set in bindListeners, and scrollToCheckedItem
 * posts work to the list.
 */
package com.telvalia.filtertab.popupwindow;

import filteradapter.SingleSelectAdapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.adapter.ActivityActionCallback;
import com.telvalia.filtertab.FilterTabView;
import com.telvalia.filtertab.R;
import com.telvalia.filtertab.base.BaseFilterPopupWindow;

import java.util.List;

/**
 * 一个只能选择一个item的列表弹窗
 */

public class SingleSelectPopupWindow extends BaseFilterPopupWindow {

    public final static int DEFAULT_POPUP_TYPE3 = 0;
    public SingleSelectAdapter adapter;
    public RecyclerView recyclerView;

    public SingleSelectPopupWindow(Context context, List filterList, String tabName, int popupType, int popupIndex, FilterTabView filterTabView, List selectedData) {
        super(context, filterList, tabName, popupType, popupIndex, filterTabView, selectedData);
        setContentView(createPopupById(R.layout.popup_single_select));
    }

    @Override
    public void onViewCreated(View contentView) {
        // The list is found and given its adapter before super, because super calls bindListeners,
        // which writes to adapter.
        recyclerView = contentView.findViewById(R.id.rv_content);
        adapter = new SingleSelectAdapter(getContext(), filterList);
        recyclerView.setAdapter(adapter);
        super.onViewCreated(contentView);
    }

    @Override
    public final void bindListeners() {
        // The callback is stored in the adapter's field, replacing any earlier one each time
        // bindListeners runs.
        adapter.onItemClickListener = new ActivityActionCallback(9, SingleSelectPopupWindow.this);
    }

    @Override
    public final void scrollToCheckedItem() {
        recyclerView.post(() -> recyclerView.scrollToPosition(adapter.getCheckedPosition()));
    }
}
