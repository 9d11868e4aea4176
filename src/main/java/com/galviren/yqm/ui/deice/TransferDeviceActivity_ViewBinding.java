/*
 * Fills TransferDeviceActivity's view fields from the root view by id and attaches one listener
 * object per clickable view, each forwarding to the activity's onClick. The four clickable views
 * are also kept in this binding's final fields.
 */
package com.galviren.yqm.ui.deice;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.CustomAutoTextView;


public class TransferDeviceActivity_ViewBinding implements Unbinder {

    public final View locationView;
    public final View submitView;
    public final View backView;
    public final View closeView;

    public TransferDeviceActivity_ViewBinding(TransferDeviceActivity transferDeviceActivity, View view) {
        transferDeviceActivity.et_store = Utils.castView(Utils.findRequiredView(view, R.id.et_store, "field 'et_store'"), R.id.et_store, "field 'et_store'", CustomAutoTextView.class);
        transferDeviceActivity.tv_monitoring_location = Utils.castView(Utils.findRequiredView(view, R.id.tv_monitoring_location, "field 'tv_monitoring_location'"), R.id.tv_monitoring_location, "field 'tv_monitoring_location'", TextView.class);
        // The location row is both a field and a click target: its view is assigned to the field,
        // stored as locationView and given a LocationClickListener.
        View target = Utils.findRequiredView(view, R.id.ll_monitoring_location, "field 'll_monitoring_location' and method 'onClick'");
        transferDeviceActivity.ll_monitoring_location = Utils.castView(target, R.id.ll_monitoring_location, "field 'll_monitoring_location'", LinearLayout.class);
        this.locationView = target;
        target.setOnClickListener(new LocationClickListener(transferDeviceActivity));
        // tv_submit follows the same pattern, with a SubmitClickListener.
        target = Utils.findRequiredView(view, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
        transferDeviceActivity.tv_submit = Utils.castView(target, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        this.submitView = target;
        target.setOnClickListener(new SubmitClickListener(transferDeviceActivity));
        transferDeviceActivity.tv_title = Utils.castView(Utils.findRequiredView(view, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        transferDeviceActivity.tv_store = Utils.castView(Utils.findRequiredView(view, R.id.tv_store, "field 'tv_store'"), R.id.tv_store, "field 'tv_store'", TextView.class);
        transferDeviceActivity.tv_location = Utils.castView(Utils.findRequiredView(view, R.id.tv_location, "field 'tv_location'"), R.id.tv_location, "field 'tv_location'", TextView.class);
        // btn_back and close have no fields in the activity; they only get click listeners, and
        // onClick finishes the activity for either id.
        target = Utils.findRequiredView(view, R.id.btn_back, "method 'onClick'");
        this.backView = target;
        target.setOnClickListener(new BackClickListener(transferDeviceActivity));
        target = Utils.findRequiredView(view, R.id.close, "method 'onClick'");
        this.closeView = target;
        target.setOnClickListener(new FinishClickListener(transferDeviceActivity));
    }

    @Override
    public void unbind() {
    }
}
