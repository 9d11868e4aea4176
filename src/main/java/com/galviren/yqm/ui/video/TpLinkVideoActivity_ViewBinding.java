/*
 * Assigns TpLinkVideoActivity's @BindView fields from the inflated layout by resource id. It also
 * wires three views to the activity's click method through debounced listeners: tv_format, plus
 * two views that have no field. Utils.findRequiredView throws with the quoted description if an id
 * is missing, and castView checks the expected class. The three click ids match the cases in
 * click's switch.
 */
package com.galviren.yqm.ui.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.android.deviceaddmodule.R;

public class TpLinkVideoActivity_ViewBinding implements Unbinder {
  /**
   * These fields keep the three views that were given click listeners.
   */
  public final View formatView;

  public final View backView;

  public final View cancelView;

  public TpLinkVideoActivity_ViewBinding(final TpLinkVideoActivity target, View source) {
    View view;
    // 2131296777 is also the container id that initViews uses when it adds TpLinkFragment.
    target.fragment_container = Utils.castView(Utils.findRequiredView(source, R.id.fragment_container, "field 'fragment_container'"), R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
    target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"), R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.cl_count = Utils.castView(Utils.findRequiredView(source, R.id.cl_count, "field 'cl_count'"), R.id.cl_count, "field 'cl_count'", ConstraintLayout.class);
    // The spacer views are bound as plain View with no cast, because the activity only changes
    // their visibility.
    target.left_seat = Utils.findRequiredView(source, R.id.left_seat, "field 'left_seat'");
    target.right_seat = Utils.findRequiredView(source, R.id.right_seat, "field 'right_seat'");
    target.tv_device_name = Utils.castView(Utils.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'"), R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.top_seat = Utils.findRequiredView(source, R.id.top_seat, "field 'top_seat'");
    target.ll_register = Utils.castView(Utils.findRequiredView(source, R.id.ll_register, "field 'll_register'"), R.id.ll_register, "field 'll_register'", LinearLayout.class);
    target.tv_ok = Utils.castView(Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok'"), R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_playback = Utils.castView(Utils.findRequiredView(source, R.id.tv_playback, "field 'tv_playback'"), R.id.tv_playback, "field 'tv_playback'", TextView.class);
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    // tv_format is both a field and a click source. Its click re-reads storage info with popups
    // on.
    view = Utils.findRequiredView(source, R.id.tv_format, "field 'tv_format' and method 'click'");
    target.tv_format = Utils.castView(view, R.id.tv_format, "field 'tv_format'", TextView.class);
    formatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This view and the one at 2131297831 both lead to finish in click.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'click'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

    @Override
    public void unbind() {
        formatView.setOnClickListener(null);
        backView.setOnClickListener(null);
        cancelView.setOnClickListener(null);
    }
}
