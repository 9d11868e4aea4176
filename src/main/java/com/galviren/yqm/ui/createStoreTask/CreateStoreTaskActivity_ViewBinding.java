/*
 * Assigns the activity's tv_title and fl_content fields from the given root view, one lookup per
 * id, passing the field's expected view class with each lookup.
 */
package com.galviren.yqm.ui.createStoreTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;


public class CreateStoreTaskActivity_ViewBinding implements Unbinder {

    /**
     * Both fields are filled in the constructor, so they are set as soon as a binding object is
     * created for an activity and its root view.
     */
    public CreateStoreTaskActivity_ViewBinding(CreateStoreTaskActivity createStoreTaskActivity, View view) {
        createStoreTaskActivity.tv_title = Utils.castView(Utils.findRequiredView(view, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        createStoreTaskActivity.fl_content = Utils.castView(Utils.findRequiredView(view, R.id.fl_content, "field 'fl_content'"), R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
