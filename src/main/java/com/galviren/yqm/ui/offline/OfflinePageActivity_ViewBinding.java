/*
 * Connects OfflinePageActivity's annotated fields and its onClick method to views found under
 * source. The constructor fills img_close, et_search, rl_patrol, tv_title and nearby_stores
 * through c_2.a and c_2.b. It gives img_close, back and action click listeners that each forward
 * to activity.onClick. Those three views are kept so unbind can detach their listeners; unbind
 * leaves the activity's fields set.
 */
package com.galviren.yqm.ui.offline;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.galviren.yqm.R;
import com.galviren.yqm.view.BridgeRecyclerView;


public class OfflinePageActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can clear the listeners; back and action have no activity field.
     */
    public final View imgCloseView;
    public final View backView;
    public final View searchView;

    /**
     * img_close is both a field and an onClick target, so its lookup string names both; back and
     * action are looked up only for their listeners.
     */
    public OfflinePageActivity_ViewBinding(final OfflinePageActivity activity, View source) {
        View img_close = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClick'");
        activity.img_close = Utils.castView(img_close, R.id.img_close, "field 'img_close'", ImageView.class);
        imgCloseView = img_close;
        img_close.setOnClickListener(new OfflinePageActivity_ViewBinding$ClearClickListener(activity));

        activity.et_search = Utils.castView(Utils.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'", EditText.class);
        activity.rl_patrol = Utils.castView(Utils.findRequiredView(source, R.id.rl_patrol, "field 'rl_patrol'"), R.id.rl_patrol, "field 'rl_patrol'", BridgeRecyclerView.class);
        activity.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        activity.nearby_stores = Utils.castView(Utils.findRequiredView(source, R.id.nearby_stores, "field 'nearby_stores'"), R.id.nearby_stores, "field 'nearby_stores'", TextView.class);
        View back = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = back;
        back.setOnClickListener(new OfflinePageActivity_ViewBinding$BackClickListener(activity));
        View action = Utils.findRequiredView(source, R.id.action, "method 'onClick'");
        searchView = action;
        action.setOnClickListener(new OfflinePageActivity_ViewBinding$SearchClickListener(activity));
    }

    @Override
    @CallSuper
    public void unbind() {
        imgCloseView.setOnClickListener(null);
        backView.setOnClickListener(null);
        searchView.setOnClickListener(null);
    }
}
