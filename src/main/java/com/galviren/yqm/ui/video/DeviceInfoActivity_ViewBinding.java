/*
 * Attaches the views of the device info layout to DeviceInfoActivity's fields and routes clicks on
 * five of them to the activity's single onClick handler. The constructor does all the work in one
 * pass: each view is looked up by id in the source view, cast to the field's declared type and
 * assigned straight onto the target. The four clickable fields and the back button each get a
 * DebouncingOnClickListener whose doClick forwards the clicked view. References to those clicked
 * views are kept in final fields, and unbind releases nothing.
 */
package com.galviren.yqm.ui.video;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.WrapContentHeightViewPager;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  /**
   * One final field per view that received a listener, so each clicked view stays reachable from
   * the binding for as long as the binding lives.
   */
  public final View deleteView;

  public final View submitView;

  public final View formatView;

  public final View locationView;

  public final View backView;

  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    // The description names the field and, for clickable views, also the onClick method it serves;
    // the class passed last must match the type of the target field.
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_capacity = Utils.castView(Utils.findRequiredView(source, R.id.tv_capacity, "field 'tv_capacity'"), R.id.tv_capacity, "field 'tv_capacity'", TextView.class);
    // The view is looked up once and kept in the shared local, so the same instance becomes the
    // field, the stored formatView and the click source.
    View view = Utils.findRequiredView(source, R.id.tv_format, "field 'tv_format' and method 'onClick'");
    target.tv_format = Utils.castView(view, R.id.tv_format, "field 'tv_format'", TextView.class);
    formatView = view;
    // The anonymous listener captures only the final target, so every click calls target.onClick
    // with the clicked view itself; onClick must branch on the view's id, because tv_format,
    // bt_delete, tv_submit, iv_monitoring_location and back all share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_monitoring_name = Utils.castView(Utils.findRequiredView(source, R.id.tv_monitoring_name, "field 'tv_monitoring_name'"), R.id.tv_monitoring_name, "field 'tv_monitoring_name'", TextView.class);
    target.ll_host_online_status = Utils.castView(Utils.findRequiredView(source, R.id.ll_host_online_status, "field 'll_host_online_status'"), R.id.ll_host_online_status, "field 'll_host_online_status'", LinearLayout.class);
    target.tv_host_online_status_img = Utils.castView(Utils.findRequiredView(source, R.id.tv_host_online_status_img, "field 'tv_host_online_status_img'"), R.id.tv_host_online_status_img, "field 'tv_host_online_status_img'", TextView.class);
    target.tv_host_online_status = Utils.castView(Utils.findRequiredView(source, R.id.tv_host_online_status, "field 'tv_host_online_status'"), R.id.tv_host_online_status, "field 'tv_host_online_status'", TextView.class);
    target.ll_monitor_location = Utils.castView(Utils.findRequiredView(source, R.id.ll_monitor_location, "field 'll_monitor_location'"), R.id.ll_monitor_location, "field 'll_monitor_location'", LinearLayout.class);
    target.tv_monitoring_location = Utils.castView(Utils.findRequiredView(source, R.id.tv_monitoring_location, "field 'tv_monitoring_location'"), R.id.tv_monitoring_location, "field 'tv_monitoring_location'", TextView.class);
    target.tv_serial_number = Utils.castView(Utils.findRequiredView(source, R.id.tv_serial_number, "field 'tv_serial_number'"), R.id.tv_serial_number, "field 'tv_serial_number'", TextView.class);
    target.tv_model = Utils.castView(Utils.findRequiredView(source, R.id.tv_model, "field 'tv_model'"), R.id.tv_model, "field 'tv_model'", TextView.class);
    target.tv_registration_time = Utils.castView(Utils.findRequiredView(source, R.id.tv_registration_time, "field 'tv_registration_time'"), R.id.tv_registration_time, "field 'tv_registration_time'", TextView.class);
    target.ll_switch = Utils.castView(Utils.findRequiredView(source, R.id.ll_switch, "field 'll_switch'"), R.id.ll_switch, "field 'll_switch'", LinearLayout.class);
    target.switch_tv = Utils.castView(Utils.findRequiredView(source, R.id.switch_tv, "field 'switch_tv'"), R.id.switch_tv, "field 'switch_tv'", Switch.class);
    target.cl_total = Utils.castView(Utils.findRequiredView(source, R.id.cl_total, "field 'cl_total'"), R.id.cl_total, "field 'cl_total'", ConstraintLayout.class);
    target.img_memory = Utils.castView(Utils.findRequiredView(source, R.id.img_memory, "field 'img_memory'"), R.id.img_memory, "field 'img_memory'", ImageView.class);
    // Reusing the local does not affect the tv_format listener, which holds target and not view.
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'bt_delete' and method 'onClick'");
    target.bt_delete = Utils.castView(view, R.id.bt_delete, "field 'bt_delete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.csl_channels = Utils.castView(Utils.findRequiredView(source, R.id.csl_channels, "field 'csl_channels'"), R.id.csl_channels, "field 'csl_channels'", ConstraintLayout.class);
    // The channel pager is cast to the app's WrapContentHeightViewPager rather than a plain
    // ViewPager, so the layout must declare that class at this id.
    target.wvp_channels = Utils.castView(Utils.findRequiredView(source, R.id.wvp_channels, "field 'wvp_channels'"), R.id.wvp_channels, "field 'wvp_channels'", WrapContentHeightViewPager.class);
    target.rv_channels_tab = Utils.castView(Utils.findRequiredView(source, R.id.rv_channels_tab, "field 'rv_channels_tab'"), R.id.rv_channels_tab, "field 'rv_channels_tab'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_monitoring_location, "field 'iv_monitoring_location' and method 'onClick'");
    target.iv_monitoring_location = Utils.castView(view, R.id.iv_monitoring_location, "field 'iv_monitoring_location'", ImageView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // back has no activity field; it is looked up only to carry a click listener, which is why the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Empty, so neither the target's view fields nor the click listeners are cleared, and the
   * listeners stay attached after unbind.
   */
  @Override
  public void unbind() {
  }
}
