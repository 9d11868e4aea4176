/*
 * Shows the filter options in a three-column grid with reset and confirm buttons. Views and the
 * GridSelectAdapter are set up in onViewCreated before super runs, because the base then calls
 * bindListeners, which needs confirmView; the reset listener is attached directly there.
 * scrollToCheckedItem posts its work to the RecyclerView, so it runs later on the UI thread rather
 * than inside the show call.
 */
package com.telvalia.filtertab.popupwindow;

import filteradapter.GridSelectAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvalia.filtertab.FilterTabView;
import com.telvalia.filtertab.R;
import com.telvalia.filtertab.base.BaseFilterPopupWindow;

import java.util.List;

import listener.ConfirmClickListener;
import listener.ResetClickListener;

public class GridSelectPopupWindow extends BaseFilterPopupWindow {

    public final static int DEFAULT_POPUP_TYPE2 = 0;
    public RecyclerView recyclerView;
    public GridSelectAdapter adapter;
    public TextView confirmView;
    public TextView resetView;

    public GridSelectPopupWindow(Context context, List filterList, String tabName, int popupType, int popupIndex, FilterTabView filterTabView, List selectedData) {
        super(context, filterList, tabName, popupType, popupIndex, filterTabView, selectedData);
        setContentView(createPopupById(R.layout.popup_grid_select));
    }

    @Override
    public void onViewCreated(View contentView) {
        recyclerView = contentView.findViewById(R.id.rv_content);
        confirmView = contentView.findViewById(R.id.tv_bottom);
        resetView = contentView.findViewById(R.id.tv_reset);
        adapter = new GridSelectAdapter(getContext(), filterList);
        // The span count is fixed at 3, so seven options fill rows of 3, 3 and 1.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        resetView.setOnClickListener(new ResetClickListener(5, this));
        // Must stay last: super calls bindListeners, which dereferences confirmView.
        super.onViewCreated(contentView);
    }

    @Override
    public final void bindListeners() {
        confirmView.setOnClickListener(new ConfirmClickListener(6, this));
    }

    @Override
    public final void scrollToCheckedItem() {
        recyclerView.post(() -> recyclerView.scrollToPosition(adapter.getCheckedPosition()));
    }
}
