/*
 * Binds an InspectionFragment to its layout: each view is found by id in the source view, stored
 * in a typed fragment field, and the clickable ones get listeners that pass their clicks to the
 * fragment's onClick. The clickable views are also kept in the fields photographView,
 * administrationView and allView; unbind clears the fragment's fields and those listeners.
 */
package com.galviren.yqm.ui.offline;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;


public class InspectionFragment_ViewBinding implements Unbinder {
  public InspectionFragment_ViewBinding(final InspectionFragment target, View source) {
    this.target = target;
    View view;
    target.rl_capture = Utils.castView(Utils.findRequiredView(source, R.id.rl_capture, "field 'rl_capture'"), R.id.rl_capture, "field 'rl_capture'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_photograph, "field 'img_photograph' and method 'onClick'");
    target.img_photograph = Utils.castView(view, R.id.img_photograph, "field 'img_photograph'", ImageView.class);
    photographView = view;
    view.setOnClickListener(new PhotographClickListener(target));
    target.tv_capture_library = Utils.castView(Utils.findRequiredView(source, R.id.tv_capture_library, "field 'tv_capture_library'"), R.id.tv_capture_library, "field 'tv_capture_library'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_administration, "field 'tv_administration' and method 'onClick'");
    target.tv_administration = Utils.castView(view, R.id.tv_administration, "field 'tv_administration'", TextView.class);
    administrationView = view;
    view.setOnClickListener(new AdministrationClickListener(target));
    // tv_all only gets a click listener, and no fragment field is assigned for it, unlike the
    // other views here.
    allView = Utils.findRequiredView(source, R.id.tv_all, "method 'onClick'");
    allView.setOnClickListener(new FragmentClickListener(target));
  }

  private InspectionFragment target;

  public View photographView;
  public View administrationView;
  public View allView;

    @Override
    public void unbind() {
      InspectionFragment target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.rl_capture = null;
      target.img_photograph = null;
      target.tv_capture_library = null;
      target.tv_administration = null;

      photographView.setOnClickListener(null);
      photographView = null;
      administrationView.setOnClickListener(null);
      administrationView = null;
      allView.setOnClickListener(null);
      allView = null;
    }
}
