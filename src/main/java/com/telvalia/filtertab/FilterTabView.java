package com.telvalia.filtertab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalia.filtertab.FilterBean.AllTree;
import com.telvalia.filtertab.base.BaseFilterBean;
import com.telvalia.filtertab.base.BaseFilterPopupWindow;
import com.telvalia.filtertab.popupwindow.GridSelectPopupWindow;
import com.telvalia.filtertab.popupwindow.MulSelectPopupwindow;
import com.telvalia.filtertab.popupwindow.SingleSelectPopupWindow;
import com.telvalia.filtertab.popupwindow.StoreAreaSelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

import filtercallback.FilterResultCallback;

/**
 * The filter bar: one tab per call to {@link #a}, each opening its popup below the bar. Popup
 * types: 0 the region tree, 2 a single-select list, 3 multi-select groups, 4 a grid. A choice made
 * in a popup comes back through onFilterResult, renames a single-choice tab after the choice and is
 * handed to the OnSelectResultListener.
 */
public class FilterTabView extends LinearLayout implements FilterResultCallback {

    public static final int TYPE_AREA = 0;
    public static final int TYPE_SINGLE = 2;
    public static final int TYPE_MUL = 3;
    public static final int TYPE_GRID = 4;

    /**
     * Told of each choice: a single option (null when cleared) or, for the multi-select popup, the
     * list of chosen options.
     */
    public interface OnSelectResultListener {
        void onSelectResult(FilterResultBean resultBean);

        void onSelectResultList(List<FilterResultBean> resultBeans);
    }

    public final List<TextView> tabViews = new ArrayList<>();
    public final List<String> tabNames = new ArrayList<>();
    public final List<String> tabTypes = new ArrayList<>();
    public final List<BaseFilterPopupWindow> popups = new ArrayList<>();
    public OnSelectResultListener onSelectResultListener;

    public FilterTabView(Context context) {
        this(context, null);
    }

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds the tab at position: its name, its type key, the options its popup shows, the popup
     * type and the data the popup starts from (the region tree for type 0).
     */
    public void a(String tabName, String tabType, List filterData, int popupType, int position, List selectedData) {
        TextView tab = new TextView(getContext());
        tab.setText(tabName);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 24, 0, 24);
        tab.setTextColor(getResources().getColor(R.color.color_filter_tab_text));
        tab.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tab.setOnClickListener(new TabClickListener(position));
        List data = filterData == null ? new ArrayList() : filterData;
        BaseFilterPopupWindow popup;
        switch (popupType) {
            case TYPE_AREA:
                popup = new StoreAreaSelectPopupWindow(getContext(), data, tabName, popupType, position, this, selectedData);
                break;
            case TYPE_MUL:
                popup = new MulSelectPopupwindow(getContext(), data, tabName, popupType, position, this, selectedData);
                break;
            case TYPE_GRID:
                popup = new GridSelectPopupWindow(getContext(), data, tabName, popupType, position, this, selectedData);
                break;
            default:
                popup = new SingleSelectPopupWindow(getContext(), data, tabName, popupType, position, this, selectedData);
                break;
        }
        int index = Math.min(position, tabViews.size());
        tabViews.add(index, tab);
        tabNames.add(index, tabName);
        tabTypes.add(index, tabType);
        popups.add(index, popup);
        addView(tab, index);
    }

    public void setOnSelectResultListener(OnSelectResultListener listener) {
        this.onSelectResultListener = listener;
    }

    /** Opens the popup of the tab at position below this bar. */
    public void showPopup(int position) {
        popups.get(position).showFilter(this);
    }

    /** The type key of the tab at position. */
    public String getTabType(int position) {
        return tabTypes.get(position);
    }

    @Override
    public void onFilterResult(FilterResultBean resultBean) {
        if (resultBean != null) {
            TextView tab = tabViews.get(resultBean.getPopupIndex());
            BaseFilterBean bean = resultBean.getFilterBean();
            // A region shows its label; a cleared choice, or one that shows no name, puts the tab's
            // own name back.
            String name = bean instanceof AllTree ? ((AllTree) bean).getLabel() : bean == null ? null : bean.getFilterItemName();
            if (bean != null && bean.isFilterItemShowBackToTab() && name != null) {
                tab.setText(name);
            } else {
                tab.setText(tabNames.get(resultBean.getPopupIndex()));
            }
        }
        if (onSelectResultListener != null) {
            onSelectResultListener.onSelectResult(resultBean);
        }
    }

    /** The multi-select popup's choice: every chosen option of its groups. */
    public void onFilterResult(String tabName, int popupIndex, int popupType, List<FilterResultBean> resultBeans) {
        if (onSelectResultListener != null) {
            onSelectResultListener.onSelectResultList(resultBeans);
        }
    }

    final class TabClickListener implements View.OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            showPopup(position);
        }
    }
}
