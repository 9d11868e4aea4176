/*
 * Binds et_conclusion into the fragment and wires tv_pre and btn_submit through debouncing
 * listeners. Both forward to the fragment's single onClick, which tells them apart by view id.
 */
package com.galviren.yqm.ui.evaluation;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.galviren.yqm.R;

public class ConclusionFragment_ViewBinding implements Unbinder {
    public final View preView;
    public final View submitView;
    private ConclusionFragment target;

    public ConclusionFragment_ViewBinding(final ConclusionFragment target, View source) {
        this.target = target;
        target.et_conclusion = Utils.castView(
                Utils.findRequiredView(source, R.id.et_conclusion,
                        "field 'et_conclusion'"),
                R.id.et_conclusion, "field 'et_conclusion'",
                EditText.class);
        // Both clickable views share one handler, so a new button here also needs its own id
        // branch in ConclusionFragment.onClick.
        preView = Utils.findRequiredView(source, R.id.tv_pre, "method 'onClick'");
        preView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The listeners capture target, not the local views, so each click reaches the same
        // fragment instance.
        submitView = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ConclusionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.et_conclusion = null;
        preView.setOnClickListener(null);
        submitView.setOnClickListener(null);
    }
}
