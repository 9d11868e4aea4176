/*
 * Wires an InspectionRecordDetailActivity to its layout. The constructor looks up eleven required
 * text views in the given root view and stores them on the target. It then attaches debounced
 * click handlers to the back and share controls, and both handlers call target.onBack. The two clickable
 * views are kept in fields so that unbind can detach their listeners later. The constructor must
 * run before the target reads any of the bound fields.
 */
package com.galviren.yqm.ui.rectification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.android.deviceaddmodule.R;

public class InspectionRecordDetailActivity_ViewBinding implements Unbinder {
  public InspectionRecordDetailActivity_ViewBinding(InspectionRecordDetailActivity target,
      View source) {
    View view;
    // Each required lookup throws an exception naming the field when the id is absent or the view
    // has another type, so a layout without one of these ids cannot be bound.
    target.tv_inspection_num = Utils.findRequiredViewAsType(source, R.id.tv_inspection_num, "field 'tv_inspection_num'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_patrol = Utils.findRequiredViewAsType(source, R.id.tv_patrol, "field 'tv_patrol'", TextView.class);
    target.tv_rectification = Utils.findRequiredViewAsType(source, R.id.tv_rectification, "field 'tv_rectification'", TextView.class);
    target.tv_examine = Utils.findRequiredViewAsType(source, R.id.tv_examine, "field 'tv_examine'", TextView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    target.tv_deadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tv_deadline'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_total_score = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tv_total_score'", TextView.class);
    target.tv_be_overdue = Utils.findRequiredViewAsType(source, R.id.tv_be_overdue, "field 'tv_be_overdue'", TextView.class);
    // iv_back and tv_share lead to the same onBack call, which tells them apart by id. The
    // debouncing listener drops rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onBack'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Only the click listeners are cleared here. The text view fields already set on the target
    // keep their references.
    backView.setOnClickListener(null);
    titleBackView.setOnClickListener(null);
  }

  public final View backView;

  public final View titleBackView;
}
