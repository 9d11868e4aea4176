/*
 * Fills the activity's view fields from the source view and attaches debouncing click listeners to
 * clean-all, close, search and back. Each listener forwards to the activity's single onClick,
 * which switches on the view id. A view that is both a field and a click target is looked up once,
 * and that same instance is cast into the field and given the listener. The public fields keep the
 * clickable views referenced by the binding.
 */
package com.galviren.yqm.ui.evaluation;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.BridgeRecyclerView;
import butterknife.internal.DebouncingOnClickListener;

public class DraftActivity_ViewBinding implements Unbinder {
    public final View cleanAllView;
    public final View closeView;
    public final View searchView;
    public final View backView;

    public DraftActivity_ViewBinding(DraftActivity target, View source) {
        target.tv_title = Utils.castView(
                Utils.findRequiredView(source, R.id.tv_title,
                        "field 'tv_title'"),
                R.id.tv_title, "field 'tv_title'",
                TextView.class);
        // The description names both the field and the method, because this one lookup serves both
        // the cast and the listener.
        View view = Utils.findRequiredView(source, R.id.tv_clean_all,
                "field 'tv_clean_all' and method 'onClick'");
        target.tv_clean_all = Utils.castView(view, R.id.tv_clean_all,
                "field 'tv_clean_all'", TextView.class);
        cleanAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.et_search = Utils.castView(
                Utils.findRequiredView(source, R.id.et_search,
                        "field 'et_search'"),
                R.id.et_search, "field 'et_search'",
                EditText.class);
        // The shared local is reassigned for each view. Each listener is attached before the next
        // lookup replaces it, and the listeners capture target rather than view.
        view = Utils.findRequiredView(source, R.id.img_close,
                "field 'img_close' and method 'onClick'");
        target.img_close = Utils.castView(view, R.id.img_close,
                "field 'img_close'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_search,
                "field 'img_search' and method 'onClick'");
        target.img_search = Utils.castView(view, R.id.img_search,
                "field 'img_search'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl_draft = Utils.castView(
                Utils.findRequiredView(source, R.id.rl_draft,
                        "field 'rl_draft'"),
                R.id.rl_draft, "field 'rl_draft'",
                BridgeRecyclerView.class);
        // The back button gets only a listener and no field, since the activity declares no
        // img_back field.
        backView = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
