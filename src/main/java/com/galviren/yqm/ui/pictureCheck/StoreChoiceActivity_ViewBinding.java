/*
 * Binds views of the inflated layout to the activity's fields and forwards clicks on five views to
 * its onClick. Each lookup passes the view from c_2.b into c_2.a along with the field's id, a
 * label naming the field or method, and the expected class. The clickable views are also kept in
 * the final fields declared at the end of the class.
 */
package com.galviren.yqm.ui.pictureCheck;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;
import com.luck.picture.lib.R;
import com.telvalia.filtertab.FilterTabView;


public class StoreChoiceActivity_ViewBinding implements Unbinder {

    public StoreChoiceActivity_ViewBinding(StoreChoiceActivity target, View source) {
        target.et_search = Utils.castView(Utils.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClick'");
        target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
        // The same view serves as both the bound img_close field and a click target.
        closeView = view;
        // Each listener sends the clicked view to onClick, whose switch on the view id picks the
        // action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_search, "field 'img_search' and method 'onClick'");
        target.img_search = Utils.castView(view, R.id.img_search, "field 'img_search'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // csl_history_list and ftb_filter are looked up by input_search_result_csl and filter_tab,
        // ids that differ from their field names.
        target.rl_store = Utils.castView(Utils.findRequiredView(source, R.id.rl_store, "field 'rl_store'"), R.id.rl_store, "field 'rl_store'", BridgeRecyclerView.class);
        target.csl_history_list = Utils.castView(Utils.findRequiredView(source, R.id.input_search_result_csl, "field 'csl_history_list'"), R.id.input_search_result_csl, "field 'csl_history_list'", ConstraintLayout.class);
        target.rv_history = Utils.castView(Utils.findRequiredView(source, R.id.rv_history, "field 'rv_history'"), R.id.rv_history, "field 'rv_history'", BridgeRecyclerView.class);
        target.tv_stores_number = Utils.castView(Utils.findRequiredView(source, R.id.tv_stores_number, "field 'tv_stores_number'"), R.id.tv_stores_number, "field 'tv_stores_number'", TextView.class);
        target.ftb_filter = Utils.castView(Utils.findRequiredView(source, R.id.filter_tab, "field 'ftb_filter'"), R.id.filter_tab, "field 'ftb_filter'", FilterTabView.class);
        // top_left_iv, iv_delete and view_hide are click targets only; no activity field holds
        // them, so they are kept only in this class's fields.
        view = Utils.findRequiredView(source, R.id.top_left_iv, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_hide, "method 'onClick'");
        hideKeyboardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }

    public final android.view.View backView;
    public final android.view.View deleteView;
    public final android.view.View hideKeyboardView;
    public final android.view.View closeView;
    public final android.view.View searchView;
}
