/*
 * Abstract base for the filter popups. The full constructor stores the tab name, popup index and
 * type, option list and pre-selected data, keeps the FilterTabView as result callback, and sets
 * the background options. Subclasses set their content view in their constructor; in onViewCreated
 * the base wires the optional v_outside view and then calls bindListeners, so subclasses must find
 * their views before calling super.onViewCreated. showFilter shows the window at an anchor and
 * then calls scrollToCheckedItem.
 */
package com.telvalia.filtertab.base;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import filtercallback.FilterResultCallback;

import com.telvalia.filtertab.FilterTabView;
import com.telvalia.filtertab.R;

import java.util.ArrayList;
import java.util.List;

import listener.OutsideClickListener;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 背景 popupwindow 基类
 */

public abstract class BaseFilterPopupWindow extends BasePopupWindow {

    public final static int DEFAULT_POPUP_TYPE = 0;
    public String tabName;
    public int popupIndex;
    public int popupType;
    public Object selectedData;
    public FilterResultCallback resultCallback;
    public List<BaseFilterBean> filterList = new ArrayList<>();

    /**
     * Only sets up the library popup; the fields keep their defaults, with filterList an empty
     * list and resultCallback null.
     */
    public BaseFilterPopupWindow(Context context) {
        super(context);
    }

    public BaseFilterPopupWindow(Context context, List filterList, String tabName, int popupType, int popupIndex, FilterTabView filterTabView, List selectedData) {
        this(context);
        this.tabName = tabName;
        this.popupType = popupType;
        this.selectedData = selectedData;
        this.filterList = filterList;
        this.popupIndex = popupIndex;
        resultCallback = filterTabView;
        setBackground(R.color.color_00000050);
        setAlignBackground(true);
        setAlignBackgroundGravity(Gravity.TOP);
        setFitSize(true);
        setOutSideTouchable(true);
    }

    /**
     * scrollToCheckedItem runs after showPopupWindow has been called, so subclasses can rely on
     * their views already existing.
     */
    public void showFilter(View anchor) {
        showPopupWindow(anchor);
        scrollToCheckedItem();
    }

    public abstract void scrollToCheckedItem();

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        View view = contentView.findViewById(R.id.v_outside);
        // The layout may lack v_outside, so the listener is attached only when that view exists.
        if (view != null) {
            view.setOnClickListener(new OutsideClickListener(6, this));
        }
        bindListeners();
    }

    public abstract void bindListeners();

    @Override
    public final Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
