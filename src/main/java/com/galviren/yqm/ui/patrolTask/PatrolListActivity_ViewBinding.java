/*
 * Wires PatrolListActivity to its layout. Each view is looked up by id inside the given root, cast
 * to the field's type and stored in the activity. Three clickable views get a
 * DebouncingClickListener subclass that forwards to the activity's onClick, and this object keeps
 * references to them in final fields. The description passed with each lookup names the field or
 * method the view serves.
 */
package com.galviren.yqm.ui.patrolTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.view.CanotSlidingViewpager;
import com.mm.android.deviceaddmodule.R;


public class PatrolListActivity_ViewBinding implements Unbinder {
    public final View closeView;
    public final View backView;
    public final View searchView;

    
    /**
     * view must contain every id used here. All fields are assigned within this constructor, so
     * they are set before initViews and initListeners use them, as long as binding happens first.
     */
    public PatrolListActivity_ViewBinding(final PatrolListActivity patrolListActivity, View view) {
        patrolListActivity.et_search = Utils.castView(Utils.findRequiredView(view, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'", EditText.class);
        patrolListActivity.navigation = Utils.castView(Utils.findRequiredView(view, R.id.navigation, "field 'navigation'"), R.id.navigation, "field 'navigation'", RadioGroup.class);
        patrolListActivity.preview_pager = Utils.castView(Utils.findRequiredView(view, R.id.preview_pager, "field 'preview_pager'"), R.id.preview_pager, "field 'preview_pager'", CanotSlidingViewpager.class);
        patrolListActivity.rb_rectified = Utils.castView(Utils.findRequiredView(view, R.id.rb_rectified, "field 'rb_rectified'"), R.id.rb_rectified, "field 'rb_rectified'", RadioButton.class);
        patrolListActivity.rb_review = Utils.castView(Utils.findRequiredView(view, R.id.rb_review, "field 'rb_review'"), R.id.rb_review, "field 'rb_review'", RadioButton.class);
        patrolListActivity.rb_expired = Utils.castView(Utils.findRequiredView(view, R.id.rb_expired, "field 'rb_expired'"), R.id.rb_expired, "field 'rb_expired'", RadioButton.class);
        patrolListActivity.rb_all = Utils.castView(Utils.findRequiredView(view, R.id.rb_all, "field 'rb_all'"), R.id.rb_all, "field 'rb_all'", RadioButton.class);
        // img_close is both a field and a click target, so one lookup feeds both the cast and its
        // listener.
        View close = Utils.findRequiredView(view, R.id.img_close, "field 'img_close' and method 'onClick'");
        patrolListActivity.img_close = Utils.castView(close, R.id.img_close, "field 'img_close'", ImageView.class);
        this.closeView = close;
        close.setOnClickListener(new PatrolListActivity_ViewBinding$CloseClickListener(patrolListActivity));
        patrolListActivity.tv_title = Utils.castView(Utils.findRequiredView(view, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        // The back and search views are only click targets, so the activity gets no field for
        // them.
        View back = Utils.findRequiredView(view, R.id.backView, "method 'onClick'");
        this.backView = back;
        back.setOnClickListener(new PatrolListActivity_ViewBinding$BackClickListener(patrolListActivity));
        View search = Utils.findRequiredView(view, R.id.search, "method 'onClick'");
        this.searchView = search;
        search.setOnClickListener(new PatrolListActivity_ViewBinding$SearchClickListener(patrolListActivity));
    }

    /**
     * Clears nothing: the activity's view fields and the click listeners remain after unbind.
     */
    @Override
    public 
    void unbind() {
    }
}
