/*
 * Binds the installation monitor screen's views by id onto fields of its activity and sends every
 * clickable view to the activity's single onClick. Views that are both fields and click targets
 * are looked up once, cast to their widget type, stored on the activity, kept in this binding and
 * given a listener. Each clickable view gets its own listener class, but all of them forward to
 * the same onClick, so the activity tells the views apart by id.
 */
package com.galviren.yqm.ui.installationAudit;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.mm.android.deviceaddmodule.R;


public class InstallationMonitorActivity_ViewBinding implements Unbinder {
  /**
   * Each of these fields holds a view this binding attached a click listener to; the first four
   * are also stored on the activity, the last four only here.
   */
  public final View screenshotView;
  public final View pictureView;
  public final View closeView;
  public final View submitView;
  public final View backView;
  public final View cancelView;
  public final View emptyView;
  public final View optionView;

  /**
   * All lookups run in this constructor against source; the description string passed with each id
   * names the field, the method or both that the id is bound to.
   */
  public InstallationMonitorActivity_ViewBinding(InstallationMonitorActivity target, View source) {
    View view;
    target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_title = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'"), R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.view_seat = Utils.findRequiredView(source, R.id.view_seat, "field 'view_seat'");
    // The local view is reused for every view that is both a field and a click target, so each one
    // is copied into its binding field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.tv_screenshot, "field 'tv_screenshot' and method 'onClick'");
    target.tv_screenshot = Utils.castView(view, R.id.tv_screenshot, "field 'tv_screenshot'", TextView.class);
    screenshotView = view;
    view.setOnClickListener(new ScreenshotClickListener(target));
    target.cl_count = Utils.castView(Utils.findRequiredView(source, R.id.cl_count, "field 'cl_count'"), R.id.cl_count, "field 'cl_count'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.img_picture, "field 'img_picture' and method 'onClick'");
    target.img_picture = Utils.castView(view, R.id.img_picture, "field 'img_picture'", ImageView.class);
    pictureView = view;
    view.setOnClickListener(new PictureClickListener(target));
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClick'");
    target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new CloseClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new SubmitClickListener(target));
    target.fragment_container = Utils.castView(Utils.findRequiredView(source, R.id.fragment_container, "field 'fragment_container'"), R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
    target.view_separate = Utils.findRequiredView(source, R.id.view_separate, "field 'view_separate'");
    target.img_empty = Utils.castView(Utils.findRequiredView(source, R.id.img_empty, "field 'img_empty'"), R.id.img_empty, "field 'img_empty'", ImageView.class);
    target.tv_empty = Utils.castView(Utils.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'"), R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.ll_operation = Utils.castView(Utils.findRequiredView(source, R.id.ll_operation, "field 'll_operation'"), R.id.ll_operation, "field 'll_operation'", LinearLayout.class);
    // These four click targets have no field on the activity, so the binding fields are the only
    // stored reference to them.
    backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView.setOnClickListener(new BackClickListener(target));
    cancelView = Utils.findRequiredView(source, R.id.img_channel, "method 'onClick'");
    cancelView.setOnClickListener(new CancelClickListener(target));
    emptyView = Utils.findRequiredView(source, R.id.img_encryption, "method 'onClick'");
    emptyView.setOnClickListener(new EmptyClickListener(target));
    optionView = Utils.findRequiredView(source, R.id.img_cloud_capture, "method 'onClick'");
    optionView.setOnClickListener(new OptionClickListener(target));
  }

    @Override
    public void unbind() {
        screenshotView.setOnClickListener(null);
        pictureView.setOnClickListener(null);
        closeView.setOnClickListener(null);
        submitView.setOnClickListener(null);
        backView.setOnClickListener(null);
        cancelView.setOnClickListener(null);
        emptyView.setOnClickListener(null);
        optionView.setOnClickListener(null);
    }
}
