/*
 * Binds the four text views of DeviceMessageDetailActivity by id and attaches a
 * DetailBackClickListener to the back view, so its clicks reach the activity's onClick.
 */
package com.galviren.yqm.ui.message;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;


public class DeviceMessageDetailActivity_ViewBinding implements Unbinder {
  public final View backView;

  public DeviceMessageDetailActivity_ViewBinding(DeviceMessageDetailActivity target, View source) {
    target.tv_title = Utils.castView(Utils.findRequiredView(source, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'", TextView.class);
    target.tv_type = Utils.castView(Utils.findRequiredView(source, 2131298158, "field 'tv_type'"), 2131298158, "field 'tv_type'", TextView.class);
    target.tv_time = Utils.castView(Utils.findRequiredView(source, 2131298133, "field 'tv_time'"), 2131298133, "field 'tv_time'", TextView.class);
    target.tv_count = Utils.castView(Utils.findRequiredView(source, 2131297839, "field 'tv_count'"), 2131297839, "field 'tv_count'", TextView.class);
    // The back view has no field on the activity; after the listener is attached, this binding
    // holds the only reference to it.
    backView = Utils.findRequiredView(source, 2131296851, "method 'onClick'");
    backView.setOnClickListener(new DetailBackClickListener(target));
  }

    @Override
    public void unbind() {
    }
}
