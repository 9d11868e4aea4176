/*
 * A multi-select list popup: each entry in filterList is a group whose child options are toggled
 * through MulSelectAdapter, and the window itself handles the reset and confirm buttons. Reset
 * sets every child back to its default selection. Confirm collects every selected child into
 * FilterResultBean objects, passes them with the tab name, index and type to
 * FilterTabView.onFilterResult, and closes. State lives only in the children's selected flags,
 * shared by reference with the adapter.
 */
package com.telvalia.filtertab.popupwindow;

import filteradapter.MulSelectAdapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvalia.filtertab.FilterResultBean;
import com.telvalia.filtertab.FilterTabView;
import com.telvalia.filtertab.R;
import com.telvalia.filtertab.base.BaseFilterBean;
import com.telvalia.filtertab.base.BaseFilterPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选弹窗
 */

public class MulSelectPopupwindow extends BaseFilterPopupWindow implements View.OnClickListener {
    public Button confirmButton;
    public MulSelectAdapter adapter;
    public View divideView;
    public RecyclerView recyclerView;
    public Button resetButton;

    public MulSelectPopupwindow(Context context, List filterList, String tabName, int popupType, int popupIndex, FilterTabView filterTabView, List selectedData) {
        super(context, filterList, tabName, popupType, popupIndex, filterTabView, selectedData);
        setContentView(createPopupById(R.layout.popup_mul_select));
    }

    @Override
    public void onViewCreated(View contentView) {
        recyclerView = contentView.findViewById(R.id.rv_content);
        resetButton = contentView.findViewById(R.id.btn_reset);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        LinearLayout llBtnBottom = contentView.findViewById(R.id.ll_bottom);
        divideView = contentView.findViewById(R.id.v_divide);
        // The adapter receives the same filterList, so flag changes made in onClick are what it
        // shows after notifyDataSetChanged.
        adapter = new MulSelectAdapter(getContext(), filterList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Kept last because super calls bindListeners, which needs both buttons already found.
        super.onViewCreated(contentView);
    }

    @Override
    public final void bindListeners() {
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only two levels are walked, groups in filterList and their direct children; deeper
        // children are neither reset nor collected.
        if (view.getId() == R.id.btn_reset) {
            try {
                for (int i = 0, count = filterList.size(); i < count; i++) {
                    BaseFilterBean filterBean = filterList.get(i);
                    List<BaseFilterBean> filterChildList = filterBean.getFilterChildList();
                    if (filterChildList != null && !filterChildList.isEmpty()) {
                        for (int p = 0, pCount = filterChildList.size(); p < pCount; p++) {
                            BaseFilterBean child = filterChildList.get(p);
                            // Restores the default rather than clearing, so a child with
                            // filterItemDefaultSelect true stays selected after reset.
                            child.setFilterItemSelected(child.isFilterItemDefaultSelect());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // Any exception is printed and swallowed, leaving the popup open with whatever
                // flags were already changed.
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.btn_confirm) {
            try {
                // Example: groups [A: a1 selected, a2] and [B: b1 selected] give two results, a1
                // then b1, in list order, each tagged with this popup's index and type.
                List<FilterResultBean> selectedItems = new ArrayList<>();
                for (int i = 0, count = filterList.size(); i < count; i++) {
                    BaseFilterBean filterBean = filterList.get(i);
                    List<BaseFilterBean> filterChildList = filterBean.getFilterChildList();
                    if (filterChildList != null && !filterChildList.isEmpty()) {
                        for (int p = 0, pCount = filterChildList.size(); p < pCount; p++) {
                            BaseFilterBean child = filterChildList.get(p);
                            if (child.isFilterItemSelected()) {
                                FilterResultBean resultBean = new FilterResultBean();
                                resultBean.setPopupIndex(popupIndex);
                                resultBean.setPopupType(popupType);
                                resultBean.setFilterBean(child);
                                selectedItems.add(resultBean);
                            }
                        }
                    }
                }
                ((FilterTabView) resultCallback).onFilterResult(tabName, popupIndex, popupType, selectedItems);
                // Dismissed only after the callback returns; if it throws, the catch skips dismiss
                // and the window stays shown.
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void scrollToCheckedItem() {
        recyclerView.post(() -> recyclerView.scrollToPosition(adapter.getCheckedPosition()));
    }
}
