/*
 * Binds the offline edit screen. It finds the title, location, tips, patrol-ok and type text views
 * under the source root and assigns them to OfflineEditActivity's fields. It then attaches click
 * listeners to four views, and all of them forward to the activity's onClick. These four ids are
 * the ones OfflineEditActivity.onClick switches on, so a click on any of them reaches its matching
 * case.
 */
package com.galviren.yqm.ui.offline;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;

public class OfflineEditActivity_ViewBinding implements Unbinder {
  /**
   * Clickable views kept by the binding; each is set once in the constructor.
   */
  public final View view2131297990;
  public final View view2131296851;
  public final View view2131298119;
  public final View view2131296907;

  public OfflineEditActivity_ViewBinding(OfflineEditActivity target, View source) {
    target.tv_title = Utils.castView(Utils.findRequiredView(source, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'", TextView.class);
    
    target.tv_location = Utils.castView(Utils.findRequiredView(source, 2131297939, "field 'tv_location'"), 2131297939, "field 'tv_location'", TextView.class);
    
    target.tv_tips = Utils.castView(Utils.findRequiredView(source, 2131298140, "field 'tv_tips'"), 2131298140, "field 'tv_tips'", TextView.class);
    
    // The patrol-ok view is looked up once and serves both as the tv_patrol_ok field and as a
    // click source.
    View patrolOkView = Utils.findRequiredView(source, 2131297990, "field 'tv_patrol_ok' and method 'onClick'");
    target.tv_patrol_ok = Utils.castView(patrolOkView, 2131297990, "field 'tv_patrol_ok'", TextView.class);
    view2131297990 = patrolOkView;
    view2131297990.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    
    target.tv_type = Utils.castView(Utils.findRequiredView(source, 2131298158, "field 'tv_type'"), 2131298158, "field 'tv_type'", TextView.class);
    
    // Views bound only for clicks are kept in this binding but never stored on the activity.
    view2131296851 = Utils.findRequiredView(source, 2131296851, "method 'onClick'");
    view2131296851.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    view2131298119 = Utils.findRequiredView(source, 2131298119, "method 'onClick'");
    view2131298119.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    view2131296907 = Utils.findRequiredView(source, 2131296907, "method 'onClick'");
    view2131296907.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

  }


    @Override
    public void unbind() {
    }
}
