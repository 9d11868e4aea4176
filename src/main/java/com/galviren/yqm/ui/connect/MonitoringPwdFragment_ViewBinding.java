/*
 * Binds MonitoringPwdFragment's title and store-code field and sends its back and confirm views to
 * the fragment's onClick. The constructor finds and casts each field view by id, then keeps each
 * clickable view in a final field and attaches a listener.
 */
package com.galviren.yqm.ui.connect;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.R;

import butterknife.internal.DebouncingOnClickListener;

public class MonitoringPwdFragment_ViewBinding implements Unbinder {

    /**
     * Passes a back click to the fragment's onClick. ConfirmClick does the same for the confirm
     * button, so onClick must branch on the view's id.
     */
    private static final class BackClick extends DebouncingOnClickListener {
        private final MonitoringPwdFragment fragment;

        BackClick(MonitoringPwdFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            this.fragment.onClick(view);
        }
    }

    private static final class ConfirmClick extends DebouncingOnClickListener {
        private final MonitoringPwdFragment fragment;

        ConfirmClick(MonitoringPwdFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            this.fragment.onClick(view);
        }
    }

    /**
     * Field views are bound before the listeners are attached. The description strings name the
     * field or method that each id serves.
     */
    public MonitoringPwdFragment_ViewBinding(MonitoringPwdFragment target, View source) {
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        target.et_store_code = Utils.castView(Utils.findRequiredView(source, R.id.et_store_code, "field 'et_store_code'"), R.id.et_store_code, "field 'et_store_code'", EditText.class);

        View backButton = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        this.backView = backButton;
        backButton.setOnClickListener(new BackClick(target));

        View confirmButton = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        this.confirmView = confirmButton;
        confirmButton.setOnClickListener(new ConfirmClick(target));
    }
    /**
     * Hold the two views that received listeners. They are final and are assigned only in the
     * constructor.
     */
    public final View backView;
    public final View confirmView;

    @Override
    public void unbind() {
    }
}
