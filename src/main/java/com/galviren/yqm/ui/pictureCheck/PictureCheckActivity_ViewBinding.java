/*
 * Connects PictureCheckActivity to its layout. Five ids go through c_2.b and c_2.a into the
 * activity's @BindView fields, typed as TextView, RecyclerView, BridgeRecyclerView and ImageView.
 * Two ids get DebouncingOnClickListener listeners that pass the clicked view to activity.onClick, which tells them apart
 * with getId.
 */
package com.galviren.yqm.ui.pictureCheck;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;

import butterknife.internal.DebouncingOnClickListener;

public class PictureCheckActivity_ViewBinding implements Unbinder {
    public final View moreView;
    public final View backView;

    public PictureCheckActivity_ViewBinding(final PictureCheckActivity activity, View source) {
        activity.tv_title = Utils.castView(Utils.findRequiredView(source, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'", TextView.class);
        activity.rl_location = Utils.castView(Utils.findRequiredView(source, 2131297496, "field 'rl_location'"), 2131297496, "field 'rl_location'", RecyclerView.class);
        activity.rl_picture = Utils.castView(Utils.findRequiredView(source, 2131297504, "field 'rl_picture'"), 2131297504, "field 'rl_picture'", BridgeRecyclerView.class);
        // The img_more view is both cast into the field and kept in moreView, so the listener is
        // attached to the same object.
        View view = Utils.findRequiredView(source, 2131296892, "field 'img_more' and method 'onClick'");
        activity.img_more = Utils.castView(view, 2131296892, "field 'img_more'", ImageView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.tv_address = Utils.castView(Utils.findRequiredView(source, 2131297801, "field 'tv_address'"), 2131297801, "field 'tv_address'", TextView.class);
        // The back id has no activity field; only backView keeps it.
        backView = Utils.findRequiredView(source, 2131296851, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }


    @Override
    public void unbind() {
        moreView.setOnClickListener(null);
        backView.setOnClickListener(null);
    }
}
