/*
 * Looks up the required child views of an inspection template screen inside a given root view,
 * stores the typed ones in the target activity's fields, and routes clicks from four views to the
 * activity's single onclick method. All the work happens in the constructor, so the target's
 * fields are filled only once it returns. The template and crumbs views are both fields and click
 * sources, while the last two views only receive clicks.
 */
package com.galviren.yqm.ui.offline;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;

import butterknife.internal.DebouncingOnClickListener;

public class InspectionTemplateActivity2_ViewBinding implements Unbinder {
  /**
   * Views that were given a click listener; each field is set exactly once in the constructor.
   */
  public final View view2131298129;
  public final View view2131297841;
  public final View view2131296931;
  public final View viewTvOk;

  public InspectionTemplateActivity2_ViewBinding(InspectionTemplateActivity2 target, View source) {
    // One lookup serves two bindings: the view is cast to TextView for the field and also kept as
    // the click source.
    View templateView = Utils.findRequiredView(source, R.id.tv_template, "field 'tv_template' and method 'onclick'");
    target.tv_template = Utils.castView(templateView, R.id.tv_template, "field 'tv_template'", TextView.class);
    view2131298129 = templateView;
    view2131298129.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclick(view);
      }
    });
    
    View crumbsView = Utils.findRequiredView(source, R.id.tv_crumbs, "field 'tv_crumbs' and method 'onclick'");
    target.tv_crumbs = Utils.castView(crumbsView, R.id.tv_crumbs, "field 'tv_crumbs'", TextView.class);
    view2131297841 = crumbsView;
    view2131297841.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclick(view);
      }
    });
    
    // The three list views are cast to RecyclerView and the search box to EditText; none of them
    // gets a listener here.
    target.rl_evaluation = Utils.castView(Utils.findRequiredView(source, R.id.rl_evaluation, "field 'rl_evaluation'"), R.id.rl_evaluation, "field 'rl_evaluation'", RecyclerView.class);
    
    target.rl_top_bar = Utils.castView(Utils.findRequiredView(source, R.id.rl_top_bar, "field 'rl_top_bar'"), R.id.rl_top_bar, "field 'rl_top_bar'", RecyclerView.class);
    
    target.rl_search = Utils.castView(Utils.findRequiredView(source, R.id.rl_search, "field 'rl_search'"), R.id.rl_search, "field 'rl_search'", RecyclerView.class);
    
    target.et_search = Utils.castView(Utils.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'", EditText.class);
    
    // Views bound only for clicks are neither cast nor stored on the target, only kept in this
    // binding.
    view2131296931 = Utils.findRequiredView(source, R.id.img_search, "method 'onclick'");
    view2131296931.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclick(view);
      }
    });

    // Every listener calls the same onclick with the clicked view, so the activity has to tell the
    // sources apart from the view it receives.
    viewTvOk = Utils.findRequiredView(source, R.id.tv_ok, "method 'onclick'");
    viewTvOk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclick(view);
      }
    });

  }


    @Override
    public void unbind() {
    }
}
