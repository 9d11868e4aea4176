/*
 * Binds the views of StoreImproveContentActivity by id and routes clicks on the submit and back
 * views into its onClick through debouncing listeners. Each lookup uses findRequiredView, so a
 * layout missing one of these ids fails at bind time with the quoted field name in the message.
 * The submit view is looked up once and serves both as the tv_submit field and as the click
 * source, and both clickable views are kept in fields.
 */
package com.galviren.yqm.ui.StoreTask;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

public class StoreImproveContentActivity_ViewBinding implements Unbinder {

	public StoreImproveContentActivity_ViewBinding(StoreImproveContentActivity target,
			View source) {
		target.tv_title = Utils.castView(
				Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title,
				"field 'tv_title'", TextView.class);
		target.rl_improve = Utils.castView(
				Utils.findRequiredView(source, R.id.rl_improve, "field 'rl_improve'"), R.id.rl_improve,
				"field 'rl_improve'", RecyclerView.class);
		View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
		target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'",
				TextView.class);
		this.submitView = view;
		view.setOnClickListener(new ContentSubmitClickListener(target));
		target.tv_location = Utils.castView(
				Utils.findRequiredView(source, R.id.tv_location, "field 'tv_location'"), R.id.tv_location,
				"field 'tv_location'", TextView.class);
		target.tv_tips = Utils.castView(
				Utils.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'"), R.id.tv_tips,
				"field 'tv_tips'", TextView.class);
		this.backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		this.backView.setOnClickListener(new ContentBackClickListener(target));
	}

	public final View backView;
	public final View submitView;

	@Override public void unbind() {}
}
