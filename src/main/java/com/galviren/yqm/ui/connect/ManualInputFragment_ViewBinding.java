/*
 * Binds ManualInputFragment's serial and code inputs, labels, divider and tips into its fields,
 * and sends the confirm, back and device-type views to its onClick. The constructor finds and
 * casts each view by id. It keeps the three click targets in final fields, each with a listener
 * that passes the view to the fragment, so onClick branches on the view's id.
 */
package com.galviren.yqm.ui.connect;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.R;

import butterknife.internal.DebouncingOnClickListener;

public class ManualInputFragment_ViewBinding implements Unbinder {

    /**
     * Passes a back click to the fragment's onClick. ConfirmClick and DeviceTypeClick do the same
     * for their own views.
     */
    private static final class BackClick extends DebouncingOnClickListener {
        private final ManualInputFragment fragment;

        BackClick(ManualInputFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            this.fragment.onClick(view);
        }
    }

    private static final class ConfirmClick extends DebouncingOnClickListener {
        private final ManualInputFragment fragment;

        ConfirmClick(ManualInputFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            this.fragment.onClick(view);
        }
    }

    private static final class DeviceTypeClick extends DebouncingOnClickListener {
        private final ManualInputFragment fragment;

        DeviceTypeClick(ManualInputFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            this.fragment.onClick(view);
        }
    }

    public ManualInputFragment_ViewBinding(ManualInputFragment target, View source) {
        target.etSn = Utils.castView(Utils.findRequiredView(source, R.id.et_sn, "field 'etSn'"), R.id.et_sn, "field 'etSn'", EditText.class);
        target.etSc = Utils.castView(Utils.findRequiredView(source, R.id.et_sc, "field 'etSc'"), R.id.et_sc, "field 'etSc'", EditText.class);
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_device_type = Utils.castView(Utils.findRequiredView(source, R.id.tv_device_type, "field 'tv_device_type'"), R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
        target.tv_sn = Utils.castView(Utils.findRequiredView(source, R.id.tv_sn, "field 'tv_sn'"), R.id.tv_sn, "field 'tv_sn'", TextView.class);
        target.tv_sc = Utils.castView(Utils.findRequiredView(source, R.id.tv_sc, "field 'tv_sc'"), R.id.tv_sc, "field 'tv_sc'", TextView.class);
        // The divider is stored as a plain View without a cast, since the fragment only changes
        // its visibility.
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.tv_tips = Utils.castView(Utils.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'"), R.id.tv_tips, "field 'tv_tips'", TextView.class);

        // The three clickable views are bound only as listener targets and are not assigned to
        // fragment fields. Their description strings name just the method.
        View confirmButton = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        this.confirmView = confirmButton;
        confirmButton.setOnClickListener(new ConfirmClick(target));

        View backButton = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        this.backView = backButton;
        backButton.setOnClickListener(new BackClick(target));

        View deviceTypeButton = Utils.findRequiredView(source, R.id.rl_device_type, "method 'onClick'");
        this.deviceTypeView = deviceTypeButton;
        deviceTypeButton.setOnClickListener(new DeviceTypeClick(target));
    }
    /**
     * Each of these holds a view that received a listener in the constructor. They are final and
     * set only there.
     */
    public final View confirmView;
    public final View backView;
    public final View deviceTypeView;

    @Override
    public void unbind() {
    }
}
