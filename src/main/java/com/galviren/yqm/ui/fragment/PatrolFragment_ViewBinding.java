/*
 * Wires the views of a PatrolFragment layout into the fragment's fields and routes clicks from
 * five views to the fragment's single onClick method. The constructor does all the work in one
 * pass: each field is filled from the source view by a numeric id, and each clickable view also
 * gets one of the five listener classes, each holding the same target. Views that carry a listener
 * are kept in this binding's final fields.
 */
package com.galviren.yqm.ui.fragment;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;
import com.luck.picture.lib.R;
import com.telvalia.filtertab.FilterTabView;


public class PatrolFragment_ViewBinding implements Unbinder {
  public final View imgSearchView;
  public final View imgCloseView;
  public final View addStoreView;
  public final View deleteView;
  public final View filterView;

  public PatrolFragment_ViewBinding(PatrolFragment target, View source) {
    target.rl_patrol = Utils.castView(Utils.findRequiredView(source, 2131297500, "field 'rl_patrol'"), 2131297500, "field 'rl_patrol'",
        BridgeRecyclerView.class);
    target.et_search = Utils.castView(Utils.findRequiredView(source, 2131296682, "field 'et_search'"), 2131296682, "field 'et_search'",
        EditText.class);
    View view;
    // For a view that is both a field and a click source, the lookup result is held in a local so
    // the same instance is cast into the field, stored here and given its listener.
    view = Utils.findRequiredView(source, 2131296931, "field 'img_search' and method 'onClick'");
    target.img_search = Utils.castView(view, 2131296931, "field 'img_search'", ImageView.class);
    imgSearchView = view;
    view.setOnClickListener(new PatrolFragment_ViewBinding$ImgSearchClick(target));
    view = Utils.findRequiredView(source, 2131296859, "field 'img_close' and method 'onClick'");
    target.img_close = Utils.castView(view, 2131296859, "field 'img_close'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new PatrolFragment_ViewBinding$ImgCloseClick(target));
    target.csl_history_list = Utils.castView(Utils.findRequiredView(source, 2131296542, "field 'csl_history_list'"), 2131296542,
        "field 'csl_history_list'", ConstraintLayout.class);
    target.rv_history = Utils.castView(Utils.findRequiredView(source, 2131297543, "field 'rv_history'"), 2131297543,
        "field 'rv_history'", BridgeRecyclerView.class);
    target.tv_stores_number = Utils.castView(Utils.findRequiredView(source, 2131298117, "field 'tv_stores_number'"), 2131298117,
        "field 'tv_stores_number'", TextView.class);
    view = Utils.findRequiredView(source, 2131297800, "field 'tv_add_store' and method 'onClick'");
    target.tv_add_store = Utils.castView(view, 2131297800, "field 'tv_add_store'", ImageView.class);
    addStoreView = view;
    view.setOnClickListener(new PatrolFragment_ViewBinding$AddStoreClick(target));
    target.ftb_filter = Utils.castView(Utils.findRequiredView(source, 2131296782, "field 'ftb_filter'"), 2131296782,
        "field 'ftb_filter'", FilterTabView.class);
    // iv_delete and the view at 2131296821 are not fields of the target; only their listeners are
    // attached, and the views are kept in this binding.
    deleteView = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    deleteView.setOnClickListener(new PatrolFragment_ViewBinding$DeleteClick(target));
    filterView = Utils.findRequiredView(source, 2131296821, "method 'onClick'");
    filterView.setOnClickListener(new PatrolFragment_ViewBinding$FilterClick(target));
  }

    @Override
    public void unbind() {
        imgSearchView.setOnClickListener(null);
        imgCloseView.setOnClickListener(null);
        addStoreView.setOnClickListener(null);
        deleteView.setOnClickListener(null);
        filterView.setOnClickListener(null);
    }
}
