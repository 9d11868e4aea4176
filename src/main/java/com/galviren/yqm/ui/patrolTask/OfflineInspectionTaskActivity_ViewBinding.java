/*
 * Wires OfflineInspectionTaskActivity to its layout. Each view is looked up by id inside the given
 * root, cast to the field's type and stored in the activity. Six clickable views get a
 * DebouncingClickListener subclass that forwards to the activity's onClick, and this object keeps
 * references to those views in final fields. The text passed with each lookup names the field or
 * method the view serves.
 */
package com.galviren.yqm.ui.patrolTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvara.mobile.utility.R;


public class OfflineInspectionTaskActivity_ViewBinding implements Unbinder {
    public final View backView;
    public final View cameraView;
    public final View menuView;
    public final View submitView;
    public final View lastView;
    public final View nextView;

    /**
     * view must contain every id looked up here. Each field is assigned before its listener is
     * attached, so when onClick runs, tv_last and tv_next are already set.
     */
    public OfflineInspectionTaskActivity_ViewBinding(final OfflineInspectionTaskActivity offlineInspectionTaskActivity, View view) {
        offlineInspectionTaskActivity.tv_title = Utils.castView(Utils.findRequiredView(view, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        offlineInspectionTaskActivity.tv_location = Utils.castView(Utils.findRequiredView(view, R.id.tv_location, "field 'tv_location'"), R.id.tv_location, "field 'tv_location'", TextView.class);
        // tv_last is both a field and a click target, so one lookup feeds both the cast and the
        // listener; tv_next below follows the same pattern.
        View last = Utils.findRequiredView(view, R.id.tv_last, "field 'tv_last' and method 'onClick'");
        offlineInspectionTaskActivity.tv_last = Utils.castView(last, R.id.tv_last, "field 'tv_last'", TextView.class);
        this.lastView = last;
        last.setOnClickListener(new OfflineInspectionTaskActivity_ViewBinding$LastClickListener(offlineInspectionTaskActivity));
        View next = Utils.findRequiredView(view, R.id.tv_next, "field 'tv_next' and method 'onClick'");
        offlineInspectionTaskActivity.tv_next = Utils.castView(next, R.id.tv_next, "field 'tv_next'", TextView.class);
        this.nextView = next;
        next.setOnClickListener(new OfflineInspectionTaskActivity_ViewBinding$NextClickListener(offlineInspectionTaskActivity));
        offlineInspectionTaskActivity.tv_tips  = Utils.castView(Utils.findRequiredView(view, R.id.tv_tips, "field 'tv_tips'"), R.id.tv_tips, "field 'tv_tips'", TextView.class);
        // The next four views are only click targets, so no activity field is assigned for them.
        View back = Utils.findRequiredView(view, R.id.btn_back, "method 'onClick'");
        this.backView = back;
        back.setOnClickListener(new OfflineInspectionTaskActivity_ViewBinding$BackClickListener(offlineInspectionTaskActivity));
        View submit = Utils.findRequiredView(view, R.id.tv_submit, "method 'onClick'");
        this.submitView = submit;
        submit.setOnClickListener(new OfflineInspectionTaskActivity_ViewBinding$SubmitClickListener(offlineInspectionTaskActivity));
        View camera = Utils.findRequiredView(view, R.id.cameraLayout, "method 'onClick'");
        this.cameraView = camera;
        camera.setOnClickListener(new OfflineInspectionTaskActivity_ViewBinding$CameraClickListener(offlineInspectionTaskActivity));
        View menu = Utils.findRequiredView(view, R.id.menuView, "method 'onClick'");
        this.menuView = menu;
        menu.setOnClickListener(new OfflineInspectionTaskActivity_ViewBinding$MenuClickListener(offlineInspectionTaskActivity));
    }

    /**
     * Clears nothing: the activity's view fields and the click listeners stay in place after
     * unbind.
     */
    @Override
    public 
    void unbind() {
    }
}
