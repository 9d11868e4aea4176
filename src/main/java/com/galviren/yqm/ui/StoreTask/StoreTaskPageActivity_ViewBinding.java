/*
 * Writes StoreTaskPageActivity's title text, title list and pager into the activity's fields. It
 * then attaches a click forwarder to one more view, and the activity's onClick acts only on the
 * ibtn_back id.
 */
package com.galviren.yqm.ui.StoreTask;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.view.CanotSlidingViewpager;
import com.luck.picture.lib.R;


public class StoreTaskPageActivity_ViewBinding implements Unbinder
{
    public final View backView;

    public StoreTaskPageActivity_ViewBinding(StoreTaskPageActivity target, View source)
    {
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rl_title = Utils.castView(Utils.findRequiredView(source, R.id.rl_title, "field 'rl_title'"), R.id.rl_title, "field 'rl_title'", RecyclerView.class);
        // The list id comes from com.luck.picture.lib's R class and the pager id from another
        // module's R class, so these lookups rely on those ids matching this layout.
        target.preview_pager = Utils.castView(Utils.findRequiredView(source, com.mm.android.deviceaddmodule.R.id.preview_pager, "field 'preview_pager'"), com.mm.android.deviceaddmodule.R.id.preview_pager, "field 'preview_pager'", CanotSlidingViewpager.class);
        backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backView.setOnClickListener(new StoreTaskPageActivity_ViewBinding$ClickForwarder(target));
    }

    @Override
    public void unbind()
    {
    }
}
