/*
 * Connects the implementation status layout to the fragment. Four views are looked up as required
 * views and cast to their field types. img_close, imageView12 and imageView13 each get a
 * DebouncingOnClickListener that forwards the click to the fragment's shared onClick, which tells
 * them apart by view id. The three clicked views are kept in final fields of the binding.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.haibin.calendarview.CalendarView;

public class ImplementationStatusFragment_ViewBinding implements Unbinder {
  public ImplementationStatusFragment_ViewBinding(ImplementationStatusFragment fragment,
      View source) {
    fragment.calendarView = Utils.castView(Utils.findRequiredView(source, R.id.calendarView, "field 'calendarView'"), R.id.calendarView, "field 'calendarView'", CalendarView.class);
    fragment.rl_store = Utils.castView(Utils.findRequiredView(source, R.id.rl_store, "field 'rl_store'"), R.id.rl_store, "field 'rl_store'", BridgeRecyclerView.class);
    fragment.tv_time = Utils.castView(Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'", TextView.class);
    fragment.et_search = Utils.castView(Utils.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'", EditText.class);
    // view is reused for each lookup. img_close both fills a field and gets a click handler, so
    // its description string names the field and the method.
    View view;
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClick'");
    fragment.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    imgCloseView = view;
    imgCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    // imageView12 and imageView13 have no field in the fragment; they are looked up only to attach
    // the click handler.
    view = Utils.findRequiredView(source, R.id.imageView12, "method 'onClick'");
    clickViewB = view;
    clickViewB.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView13, "method 'onClick'");
    clickViewC = view;
    clickViewC.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
  }
  /**
   * These hold the three views that received click listeners in the constructor.
   */
  public final View imgCloseView;
  public final View clickViewB;
  public final View clickViewC;

    @Override
    public void unbind() {
    }
}
