/*
 * Wires StoreSettingActivity's views by id. The constructor finds each required view in the source
 * hierarchy, casts it to the field's type and assigns it to the activity. It attaches debouncing
 * click listeners on img_general, back and search, all routed to target.onClick. The three
 * clickable views are kept so unbind can detach those listeners; a missing id or wrong type fails
 * inside Utils with the quoted field or method description.
 */
package com.galviren.yqm.ui.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.mm.android.deviceaddmodule.R;

public class StoreSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the listeners on these views.
   */
  public final View viewGeneral;

  public final View viewSearch;

  public final View viewBack;

  public StoreSettingActivity_ViewBinding(final StoreSettingActivity target, View source) {
    View view;
    target.img_setting = Utils.castView(Utils.findRequiredView(source, R.id.img_setting, "field 'img_setting'"), R.id.img_setting, "field 'img_setting'", ImageView.class);
    target.tv_store_code = Utils.castView(Utils.findRequiredView(source, R.id.tv_store_code, "field 'tv_store_code'"), R.id.tv_store_code, "field 'tv_store_code'", TextView.class);
    target.tv_store_name = Utils.castView(Utils.findRequiredView(source, R.id.tv_store_name, "field 'tv_store_name'"), R.id.tv_store_name, "field 'tv_store_name'", TextView.class);
    target.tv_points = Utils.castView(Utils.findRequiredView(source, R.id.tv_points, "field 'tv_points'"), R.id.tv_points, "field 'tv_points'", TextView.class);
    target.tv_address = Utils.castView(Utils.findRequiredView(source, R.id.tv_address, "field 'tv_address'"), R.id.tv_address, "field 'tv_address'", TextView.class);
    // This view is both a field and a click target, so its description names both for the lookup's
    // error message.
    view = Utils.findRequiredView(source, R.id.img_general, "field 'img_general' and method 'onClick'");
    target.img_general = Utils.castView(view, R.id.img_general, "field 'img_general'", ImageView.class);
    viewGeneral = view;
    // The debouncing listener ignores repeat clicks until the current click has been handled, so a
    // quick double tap on img_general does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_currency = Utils.castView(Utils.findRequiredView(source, R.id.rl_currency, "field 'rl_currency'"), R.id.rl_currency, "field 'rl_currency'", RecyclerView.class);
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    target.store_map = Utils.castView(Utils.findRequiredView(source, R.id.store_map, "field 'store_map'"), R.id.store_map, "field 'store_map'", MapView.class);
    // Back is bound only for clicks, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the click listeners are detached; the activity's view fields keep their references.
   */
  @Override
  public void unbind() {
    // 解除点击监听
    viewGeneral.setOnClickListener(null);
    viewBack.setOnClickListener(null);
    viewSearch.setOnClickListener(null);
  }
}
