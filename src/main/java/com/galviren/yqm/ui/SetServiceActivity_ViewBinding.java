/*
 * Binds SetServiceActivity's widgets. et_service, btn_next and tv_title are looked up, cast and
 * stored in the activity, and btn_next gets a listener that calls setOnNext. img_back has no field
 * and only gets a listener that calls onBack.
 */
package com.galviren.yqm.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

public class SetServiceActivity_ViewBinding implements Unbinder {

  public SetServiceActivity_ViewBinding(final SetServiceActivity activity, View target) {
    activity.et_service = Utils.castView(
        Utils.findRequiredView(target, R.id.et_service, "field 'et_service'"), R.id.et_service,
        "field 'et_service'", EditText.class);


    View next = Utils.findRequiredView(target, R.id.btn_next, "field 'btn_next' and method 'setOnNext'");
    activity.btn_next = Utils.castView(next, R.id.btn_next, "field 'btn_next'", Button.class);
    this.nextView = next;
    next.setOnClickListener(new NextClickListener(activity));

    activity.tv_title = Utils.castView(
        Utils.findRequiredView(target, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'",
            TextView.class);

    // img_back is only wired for clicks and never stored on the activity; its view is kept here
    // alongside nextView.
    View back = Utils.findRequiredView(target, R.id.img_back, "method 'onBack'");
    this.backView = back;
    back.setOnClickListener(new SetServiceBackClickListener(activity));
  }

  public final View nextView;
  public final View backView;

    @Override
    public void unbind() {
    }
}
