/*
 * Binds a second inspection template screen. It finds each required child view under the source
 * root, casts it to the type the target field declares, and assigns it to the
 * InspectionTemplateActivity fields. It then attaches click listeners to seven views, and all of
 * them forward to the target's onClick. The constructor does everything in one pass, so the
 * target's fields are usable only after it finishes. Only the close image is both a field and a
 * click source; the other clickable views are held solely in this binding's final fields.
 */
package com.galviren.yqm.ui.offline;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;

import butterknife.internal.DebouncingOnClickListener;

public class InspectionTemplateActivity_ViewBinding implements Unbinder {
  /**
   * One final field for each view that got a click listener; these keep the clickable views
   * reachable from the binding.
   */
  public final View view2131296859;
  public final View view2131296851;
  public final View viewTvOk;
  public final View view2131297122;
  public final View view2131296931;
  public final View view2131297120;
  public final View view2131297079;

  public InspectionTemplateActivity_ViewBinding(InspectionTemplateActivity target, View source) {
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    
    target.tv_model = Utils.castView(Utils.findRequiredView(source, R.id.tv_model, "field 'tv_model'"), R.id.tv_model, "field 'tv_model'", TextView.class);
    
    target.tv_level = Utils.castView(Utils.findRequiredView(source, R.id.tv_level, "field 'tv_level'"), R.id.tv_level, "field 'tv_level'", TextView.class);
    
    // view_level and view_question are stored as plain View, so they skip the castView step.
    target.view_level = Utils.findRequiredView(source, R.id.view_level, "field 'view_level'");
    
    target.tv_question = Utils.castView(Utils.findRequiredView(source, R.id.tv_question, "field 'tv_question'"), R.id.tv_question, "field 'tv_question'", TextView.class);
    
    target.view_question = Utils.findRequiredView(source, R.id.view_question, "field 'view_question'");
    
    // rl_evaluation and rl_search are cast to RecyclerView and ll_question to LinearLayout,
    // matching the types of the activity's fields.
    target.rl_evaluation = Utils.castView(Utils.findRequiredView(source, R.id.rl_evaluation, "field 'rl_evaluation'"), R.id.rl_evaluation, "field 'rl_evaluation'", RecyclerView.class);
    
    target.ll_question = Utils.castView(Utils.findRequiredView(source, R.id.ll_question, "field 'll_question'"), R.id.ll_question, "field 'll_question'", LinearLayout.class);
    
    target.rl_search = Utils.castView(Utils.findRequiredView(source, R.id.rl_search, "field 'rl_search'"), R.id.rl_search, "field 'rl_search'", RecyclerView.class);
    
    target.et_search = Utils.castView(Utils.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'", EditText.class);
    
    // The close view is looked up once, cast to ImageView for img_close, and reused as the click
    // source.
    View closeView = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClick'");
    target.img_close = Utils.castView(closeView, R.id.img_close, "field 'img_close'", ImageView.class);
    view2131296859 = closeView;
    view2131296859.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    
    // Every listener below calls the same onClick with the clicked view, so the activity has to
    // tell the seven sources apart from the view it receives.
    view2131296851 = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131296851.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    // This view is found through the R.id.tv_ok constant of the imported R class rather than
    // through a literal id like the others.
    viewTvOk = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    viewTvOk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    view2131297122 = Utils.findRequiredView(source, R.id.ll_model, "method 'onClick'");
    view2131297122.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    view2131296931 = Utils.findRequiredView(source, R.id.img_search, "method 'onClick'");
    view2131296931.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    view2131297120 = Utils.findRequiredView(source, R.id.ll_level, "method 'onClick'");
    view2131297120.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    view2131297079 = Utils.findRequiredView(source, R.id.ll_evaluation, "method 'onClick'");
    view2131297079.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

  }


    @Override
    public void unbind() {
    }
}
