/*
 * Fills a DeviceMessageFragment's view fields from a source view and wires its click handling. For
 * each id, the constructor calls c_2.b with the source view and a description string, then passes
 * that result to c_2.a with the expected class before storing it in the matching fragment field.
 * Five views get listeners. Each listener holds the same fragment and calls its single onClick, so
 * onClick must tell clicks apart by the view it receives.
 */
package com.galviren.yqm.ui.message;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;


public class DeviceMessageFragment_ViewBinding implements Unbinder {
  /**
   * These five fields keep the views that were given listeners, one per listener class created in
   * the constructor.
   */
  public final View regionView;

  public final View allMessagesView;

  public final View typeView;

  public final View testDateView;

  public final View actionView;

  public DeviceMessageFragment_ViewBinding(final DeviceMessageFragment target, View source) {
    View view;
    target.rl_device = Utils.castView(Utils.findRequiredView(source, 2131297477, "field 'rl_device'"), 2131297477, "field 'rl_device'",
        BridgeRecyclerView.class);
    // For clickable views, the looked-up view is reused three times: it is cast into the fragment
    // field, kept in a binding field, and given a listener that forwards to target.onClick.
    view = Utils.findRequiredView(source, 2131298036, "field 'tv_region' and method 'onClick'");
    target.tv_region = Utils.castView(view, 2131298036, "field 'tv_region'", TextView.class);
    regionView = view;
    view.setOnClickListener(new DeviceMessageFragment_ViewBinding$RegionClickListener(target));
    target.rl_screen = Utils.castView(Utils.findRequiredView(source, 2131297516, "field 'rl_screen'"), 2131297516, "field 'rl_screen'",
        RecyclerView.class);
    target.cl_screen = Utils.castView(Utils.findRequiredView(source, 2131296496, "field 'cl_screen'"), 2131296496, "field 'cl_screen'",
        ConstraintLayout.class);
    view = Utils.findRequiredView(source, 2131297806, "field 'tv_all_messages' and method 'onClick'");
    target.tv_all_messages = Utils.castView(view, 2131297806, "field 'tv_all_messages'", TextView.class);
    allMessagesView = view;
    view.setOnClickListener(new DeviceMessageFragment_ViewBinding$AllMessagesClickListener(target));
    view = Utils.findRequiredView(source, 2131298158, "field 'tv_type' and method 'onClick'");
    target.tv_type = Utils.castView(view, 2131298158, "field 'tv_type'", TextView.class);
    typeView = view;
    view.setOnClickListener(new DeviceMessageFragment_ViewBinding$TypeClickListener(target));
    view = Utils.findRequiredView(source, 2131298131, "field 'tv_test_date' and method 'onClick'");
    target.tv_test_date = Utils.castView(view, 2131298131, "field 'tv_test_date'", TextView.class);
    testDateView = view;
    view.setOnClickListener(new DeviceMessageFragment_ViewBinding$TestDateClickListener(target));
    // This view has no fragment field. It is only looked up and given a listener, so the fragment
    // reaches it solely through onClick.
    actionView = Utils.findRequiredView(source, 2131297861, "method 'onClick'");
    actionView.setOnClickListener(new DeviceMessageFragment_ViewBinding$ActionClickListener(target));
  }

    @Override
    public void unbind() {
        regionView.setOnClickListener(null);
        allMessagesView.setOnClickListener(null);
        typeView.setOnClickListener(null);
        testDateView.setOnClickListener(null);
        actionView.setOnClickListener(null);
    }
}
