/*
 * Connects PatrolConfigurationAddDialog to its inflated layout. Each view is looked up in source
 * by id through c_2.b, cast through c_2.a, and stored directly into the dialog's package-visible
 * fields. Four views also get click listeners that all forward to dialog.onClick, so the ids used
 * here must equal the case labels in that switch.
 */
package com.galviren.yqm.dialog;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;


public class PatrolConfigurationAddDialog_ViewBinding implements Unbinder {
   public final View searchView;
   public final View closeView;
   public final View cancelView;
   public final View confirmView;

   public PatrolConfigurationAddDialog_ViewBinding(PatrolConfigurationAddDialog dialog, View source) {
      dialog.et_search = Utils.castView(Utils.findRequiredView(source, 2131296682, "field 'et_search'"), 2131296682, "field 'et_search'", EditText.class);
      // img_search is both a bound field and a click target, so the same view is cast, kept in
      // searchView and given a listener.
      View view = Utils.findRequiredView(source, 2131296931, "field 'img_search' and method 'onClick'");
      dialog.img_search = Utils.castView(view, 2131296931, "field 'img_search'", ImageView.class);
      this.searchView = view;
      this.searchView.setOnClickListener(new SearchClickListener(dialog));
      dialog.rl_duty = Utils.castView(Utils.findRequiredView(source, 2131297480, "field 'rl_duty'"), 2131297480, "field 'rl_duty'", RecyclerView.class);
      dialog.rl_people = Utils.castView(Utils.findRequiredView(source, 2131297501, "field 'rl_people'"), 2131297501, "field 'rl_people'", RecyclerView.class);
      view = Utils.findRequiredView(source, 2131296859, "field 'img_close' and method 'onClick'");
      dialog.img_close = Utils.castView(view, 2131296859, "field 'img_close'", ImageView.class);
      this.closeView = view;
      this.closeView.setOnClickListener(new CloseClickListener(dialog));
      dialog.view_seat = Utils.findRequiredView(source, 2131298233, "field 'view_seat'");
      // Cancel and confirm have no dialog fields. They are looked up only so listeners can be
      // attached, and are kept here.
      this.cancelView = Utils.findRequiredView(source, 2131297815, "method 'onClick'");
      this.cancelView.setOnClickListener(new CancelClickListener(dialog));
      this.confirmView = Utils.findRequiredView(source, 2131298119, "method 'onClick'");
      this.confirmView.setOnClickListener(new ConfirmClickListener(dialog));
   }

   public void unbind() {
   }
}
