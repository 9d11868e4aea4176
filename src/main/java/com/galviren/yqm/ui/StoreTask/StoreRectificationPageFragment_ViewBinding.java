/*
 * Finds each view the fragment needs inside the source view, casts it to the field's type and
 * assigns it into the fragment. If a required view is missing or has the wrong type, the lookup
 * fails with the given description. Each of the four clickable views gets a debouncing listener
 * that forwards to the fragment's onClick, and the view is kept in a final field. img_cancel is
 * looked up only for its click handler and has no fragment field.
 */
package com.galviren.yqm.ui.StoreTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;
import com.mm.android.deviceaddmodule.R;


public class StoreRectificationPageFragment_ViewBinding implements Unbinder {
  public final View closeView;

  public final View auditView;

  public final View rectificationView;

  public final View cancelView;

  public StoreRectificationPageFragment_ViewBinding(final StoreRectificationPageFragment target,
      View source) {
    // view is reused for each clickable view, so the same object is cast into the field and also
    // given its listener.
    View view;
    target.rl_rectification = Utils.castView(Utils.findRequiredView(source, R.id.rl_rectification, "field 'rl_rectification'"), R.id.rl_rectification, "field 'rl_rectification'", BridgeRecyclerView.class);
    target.et_search = Utils.castView(Utils.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_audit, "field 'tv_audit' and method 'onClick'");
    target.tv_audit = Utils.castView(view, R.id.tv_audit, "field 'tv_audit'", TextView.class);
    auditView = view;
    view.setOnClickListener(new AuditClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_rectification, "field 'tv_rectification' and method 'onClick'");
    target.tv_rectification = Utils.castView(view, R.id.tv_rectification, "field 'tv_rectification'", TextView.class);
    rectificationView = view;
    view.setOnClickListener(new RectificationClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClick'");
    target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new CloseClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new CancelClickListener(target));
  }

  @Override
  public void unbind() {
  }
}
