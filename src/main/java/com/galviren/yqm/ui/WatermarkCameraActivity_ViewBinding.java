/*
 * Wires the camera activity's layout to its fields. The constructor looks up each required view
 * under the given root, casts it to the expected widget type and stores it on the target activity.
 * Clicks on the lamp, close, take-picture and save-picture buttons all go to the target's single
 * onClick. All lookups happen in the constructor, so the target's fields are usable only after it
 * has run, and unbind leaves fields and listeners in place.
 */
package com.galviren.yqm.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

public class WatermarkCameraActivity_ViewBinding implements Unbinder {
    /**
     * Keeps each clickable view referenced by the binding as well as by the target.
     */
    public final View lampView;
    public final View closeView;
    public final View takePicView;
    public final View savePicView;

    @Override
    public void unbind() {

    }

    public WatermarkCameraActivity_ViewBinding(final WatermarkCameraActivity target, View source) {
        // Utils.findRequiredViewAsType throws if the id is absent under source or the view has
        // another type, and the description string names the field in that message.
        target.sfv_camera = Utils.findRequiredViewAsType(source, R.id.sfv_camera, "field 'sfv_camera'", SurfaceView.class);
        View view = Utils.findRequiredView(source, R.id.btn_lamp, "field 'btn_lamp' and method 'onClick'");
        target.btn_lamp = Utils.castView(view, R.id.btn_lamp, "field 'btn_lamp'", ImageButton.class);
        lampView = view;
        // DebouncingOnClickListener drops repeat clicks that land before the previous one has been
        // dispatched, so a quick double tap gives one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'onClick'");
        target.btn_close = Utils.castView(view, R.id.btn_close, "field 'btn_close'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_take_pic, "field 'btn_take_pic' and method 'onClick'");
        target.btn_take_pic = Utils.castView(view, R.id.btn_take_pic, "field 'btn_take_pic'", ImageButton.class);
        takePicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save_pic, "field 'btn_save_pic' and method 'onClick'");
        target.btn_save_pic = Utils.castView(view, R.id.btn_save_pic, "field 'btn_save_pic'", ImageView.class);
        savePicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl_photo = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rl_photo'", RelativeLayout.class);
        // This id comes from the picture selector library's resource class, not the app's own.
        target.iv_photo = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.iv_photo, "field 'iv_photo'", ImageView.class);
        // focus_index is kept as a plain View, with no cast.
        target.focus_index = Utils.findRequiredView(source, R.id.focus_index, "field 'focus_index'");
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    }
}
