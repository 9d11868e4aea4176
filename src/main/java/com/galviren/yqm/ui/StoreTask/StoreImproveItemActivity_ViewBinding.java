/*
 * Binds the title, name, remark and time text views and the two lists of StoreImproveItemActivity
 * by id, then routes debounced clicks on the back view to the activity's onClick. findRequiredView
 * makes a missing id fail at bind time and names the field in the message. The back view is kept
 * in a field.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

public class StoreImproveItemActivity_ViewBinding implements Unbinder {

	public StoreImproveItemActivity_ViewBinding(StoreImproveItemActivity target, View source) {
		target.tv_title = Utils.castView(
				Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title,
				"field 'tv_title'", TextView.class);
		target.tv_name = Utils.castView(
				Utils.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name,
				"field 'tv_name'", TextView.class);
		target.tv_remark = Utils.castView(
				Utils.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'"), R.id.tv_remark,
				"field 'tv_remark'", TextView.class);
		target.rl_picture = Utils.castView(
				Utils.findRequiredView(source, R.id.rl_picture, "field 'rl_picture'"), R.id.rl_picture,
				"field 'rl_picture'", RecyclerView.class);
		target.rl_improve = Utils.castView(
				Utils.findRequiredView(source, R.id.rl_improve, "field 'rl_improve'"), R.id.rl_improve,
				"field 'rl_improve'", RecyclerView.class);
		target.tv_time = Utils.castView(
				Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time,
				"field 'tv_time'", TextView.class);
		// Only the back view gets a listener here; taps on list items are wired through the
		// adapters in the activity.
		this.backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		this.backView.setOnClickListener(new ItemBackClickListener(target));
	}

	public final View backView;

	@Override public void unbind() {}
}
