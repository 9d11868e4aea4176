/*
 * Binds StoreDeviceFragment's views. rl_device is looked up in source and cast to RecyclerView,
 * and the btn_refresh view gets an OnClickDelegate that forwards clicks to the fragment's onClick.
 */
package com.galviren.yqm.ui.store;

import butterknife.internal.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;

public class StoreDeviceFragment_ViewBinding implements Unbinder {
  /**
   * Keeps the refresh button that received the click listener.
   */
  public final View refreshView;

  public StoreDeviceFragment_ViewBinding(StoreDeviceFragment target, View source) {
    target.rl_device = Utils.castView(Utils.findRequiredView(source, R.id.rl_device, "field 'rl_device'"), R.id.rl_device,
            "field 'rl_device'", RecyclerView.class);
    refreshView = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onClick'");
    refreshView.setOnClickListener(new OnClickDelegate(target));
  }

    @Override
    public void unbind() {
    }
}
