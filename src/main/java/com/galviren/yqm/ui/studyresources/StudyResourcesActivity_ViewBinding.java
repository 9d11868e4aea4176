package com.galviren.yqm.ui.studyresources;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;
import com.mm.android.deviceaddmodule.R;

import v1.c_2;

public class StudyResourcesActivity_ViewBinding implements Unbinder {
    public final View imgCloseView;
    public final View imgScreenView;
    public final View tvSelectGroupView;
    public final View tvSelectTypeView;
    public final View imgBackView;

    public StudyResourcesActivity_ViewBinding(StudyResourcesActivity activity, View view) {
        activity.et_search = c_2.a(c_2.b(view, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'", EditText.class);
        activity.rv = c_2.a(c_2.b(view, R.id.rv, "field 'rv'"), R.id.rv, "field 'rv'", BridgeRecyclerView.class);
        View closeView = c_2.b(view, R.id.img_close, "field 'img_close' and method 'onClick'");
        activity.img_close = c_2.a(closeView, R.id.img_close, "field 'img_close'", ImageView.class);
        imgCloseView = closeView;
        imgCloseView.setOnClickListener(new CloseClickListener(activity));
        View screenView = c_2.b(view, R.id.img_screen, "field 'img_screen' and method 'onClick'");
        activity.img_screen = c_2.a(screenView, R.id.img_screen, "field 'img_screen'", ImageView.class);
        imgScreenView = screenView;
        imgScreenView.setOnClickListener(new ScreenClickListener(activity));
        View groupView = c_2.b(view, R.id.tv_select_group, "field 'tv_select_group' and method 'onClick'");
        activity.tv_select_group = c_2.a(groupView, R.id.tv_select_group, "field 'tv_select_group'", TextView.class);
        tvSelectGroupView = groupView;
        tvSelectGroupView.setOnClickListener(new GroupClickListener(activity));
        View typeView = c_2.b(view, R.id.tv_select_type, "field 'tv_select_type' and method 'onClick'");
        activity.tv_select_type = c_2.a(typeView, R.id.tv_select_type, "field 'tv_select_type'", TextView.class);
        tvSelectTypeView = typeView;
        tvSelectTypeView.setOnClickListener(new TypeClickListener(activity));
        imgBackView = c_2.b(view, R.id.img_back, "method 'onClick'");
        imgBackView.setOnClickListener(new ResourcesBackListener(activity));
    }
}
