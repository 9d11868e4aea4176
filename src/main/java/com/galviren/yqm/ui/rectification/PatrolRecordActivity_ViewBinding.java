/*
 * Binds PatrolRecordActivity to its layout. It looks up the search field, title, search container,
 * filter tab bar and record list, and stores them on the activity. Taps on the clear icon, the
 * sort label, the back control and the search icon all go to the activity's single onClick, which
 * switches on the view id. Each clickable view is also kept in a field of this binder so that
 * unbind can detach its listener. ButterKnife.bind in the activity creates this object, so that
 * call must come before those fields are read.
 */
package com.galviren.yqm.ui.rectification;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.view.BridgeRecyclerView;
import com.mm.android.deviceaddmodule.R;
import com.telvalia.filtertab.FilterTabView;

public class PatrolRecordActivity_ViewBinding implements Unbinder {
  public PatrolRecordActivity_ViewBinding(PatrolRecordActivity target, View source) {
    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // img_close is both a field and a click source. It is found once as a plain View, cast for the
    // field, and the same instance receives the listener. If the view has the wrong type, the cast
    // throws an exception that names the field.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClick'");
    target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tv_sort' and method 'onClick'");
    target.tv_sort = Utils.castView(view, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ftb_filter = Utils.findRequiredViewAsType(source, R.id.ftb_filter, "field 'ftb_filter'", FilterTabView.class);
    target.rl_task = Utils.findRequiredViewAsType(source, R.id.rl_task, "field 'rl_task'", BridgeRecyclerView.class);
    // back_right and iv_search have no field on the activity and serve only as click sources.
    view = Utils.findRequiredView(source, R.id.back_right, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Listeners are cleared on the same four views stored in the constructor. The activity's bound
    // fields are left as they are.
    imgCloseView.setOnClickListener(null);
    sortView.setOnClickListener(null);
    backView.setOnClickListener(null);
    searchView.setOnClickListener(null);
  }

  public final View imgCloseView;

  public final View sortView;

  public final View backView;

  public final View searchView;
}
