/*
 * Connects a StoreInformationActivity to its inflated layout. The constructor looks up each view
 * in source by resource id and stores the typed result in the matching activity field. Clickable
 * views also get a listener that forwards to the activity's onClick. Every lookup passes through
 * c_2.b and then c_2.a with the expected class, and the description string names the field or
 * method being bound. Clickable views are also kept in this object's final fields, so the binding
 * holds a reference to each view it put a listener on.
 */
package com.galviren.yqm.ui.store;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.galviren.yqm.view.IndicatorView;
import com.google.android.material.appbar.AppBarLayout;
import com.mm.android.deviceaddmodule.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;


public class StoreInformationActivity_ViewBinding implements Unbinder {
  public StoreInformationActivity_ViewBinding(final StoreInformationActivity target, View source) {
    View view;
    // preview_pager and rl_title take their ids from named R constants, one of them from a
    // different library's R class, while every other field uses a raw id number.
    target.preview_pager = Utils.castView(Utils.findRequiredView(source, R.id.preview_pager, "field 'preview_pager'"), R.id.preview_pager, "field 'preview_pager'", ViewPager.class);
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    target.cdrl = Utils.castView(Utils.findRequiredView(source, R.id.cdrl, "field 'cdrl'"), R.id.cdrl, "field 'cdrl'", CoordinatorLayout.class);
    target.ab_layout = Utils.castView(Utils.findRequiredView(source, R.id.ab_layout, "field 'ab_layout'"), R.id.ab_layout, "field 'ab_layout'", AppBarLayout.class);
    // For a view that is both a field and a click target, the looked-up view is held in the shared
    // local, so the same object gets the field assignment, is stored here and receives its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'tv_month' and method 'onClick'");
    target.tv_month = Utils.castView(view, R.id.tv_month, "field 'tv_month'", TextView.class);
    monthView = view;
    view.setOnClickListener(new MonthClickListener(target));
    target.rl_title = Utils.castView(Utils.findRequiredView(source, com.luck.picture.lib.R.id.rl_title, "field 'rl_title'"), com.luck.picture.lib.R.id.rl_title, "field 'rl_title'", RecyclerView.class);
    target.rl_menu = Utils.castView(Utils.findRequiredView(source, R.id.rl_menu, "field 'rl_menu'"), R.id.rl_menu, "field 'rl_menu'", RecyclerView.class);
    target.indocator = Utils.castView(Utils.findRequiredView(source, R.id.indocator, "field 'indocator'"), R.id.indocator, "field 'indocator'", IndicatorView.class);
    target.tv_device_name = Utils.castView(Utils.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'"), R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_time = Utils.castView(Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_location = Utils.castView(Utils.findRequiredView(source, R.id.tv_location, "field 'tv_location'"), R.id.tv_location, "field 'tv_location'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_collection, "field 'img_collection' and method 'onClick'");
    target.img_collection = Utils.castView(view, R.id.img_collection, "field 'img_collection'", ImageView.class);
    collectionView = view;
    view.setOnClickListener(new CollectionClickListener(target));
    target.tv_status = Utils.castView(Utils.findRequiredView(source, R.id.tv_status, "field 'tv_status'"), R.id.tv_status, "field 'tv_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_info, "field 'll_info' and method 'onClick'");
    target.ll_info = Utils.castView(view, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    infoView = view;
    view.setOnClickListener(new InfoClickListener(target));
    // All eight listeners call the same onClick, so the activity has to tell the sources apart by
    // the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_navigation_distance, "field 'tv_navigation_distance' and method 'onClick'");
    target.tv_navigation_distance = Utils.castView(view, R.id.tv_navigation_distance, "field 'tv_navigation_distance'", TextView.class);
    navigationDistanceView = view;
    view.setOnClickListener(new NavigationClickListener(target));
    target.qprl = Utils.castView(Utils.findRequiredView(source, R.id.qprl, "field 'qprl'"), R.id.qprl, "field 'qprl'", QMUIPullRefreshLayout.class);
    // The last four ids are bound only for clicks: no activity field receives them, so this
    // object's fields are the only references to them kept here.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new StoreInformationBackClickListener(target));
    view = Utils.findRequiredView(source, R.id.btn_match, "method 'onClick'");
    layoutView = view;
    view.setOnClickListener(new LayoutClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_navigation, "method 'onClick'");
    navigationLabelView = view;
    view.setOnClickListener(new NavigationLabelClickListener(target));
    view = Utils.findRequiredView(source, R.id.btn_file, "method 'onClick'");
    actionView = view;
    view.setOnClickListener(new ActionClickListener(target));
  }

  public final View monthView;

  public final View collectionView;

  public final View infoView;

  public final View navigationDistanceView;

  public final View backView;

  public final View layoutView;

  public final View navigationLabelView;

  public final View actionView;

    @Override
    public void unbind() {
        monthView.setOnClickListener(null);
        collectionView.setOnClickListener(null);
        infoView.setOnClickListener(null);
        navigationDistanceView.setOnClickListener(null);
        backView.setOnClickListener(null);
        layoutView.setOnClickListener(null);
        navigationLabelView.setOnClickListener(null);
        actionView.setOnClickListener(null);
    }
}
