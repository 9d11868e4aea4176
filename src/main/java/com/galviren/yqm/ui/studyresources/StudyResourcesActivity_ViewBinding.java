/*
 * Binds the resources layout to StudyResourcesActivity by hand. It looks up each required view,
 * casts it to the field's type and assigns it, and gives each clickable view its own debounced
 * listener that forwards to onClick. findRequiredView throws if an id is missing from the layout,
 * and castView throws if the view has another type; the description string names the field or
 * method in that error. The views that are both fields and click targets are looked up once and
 * used for both. unbind is empty, so no references or listeners are released.
 */
package com.galviren.yqm.ui.studyresources;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galviren.yqm.view.BridgeRecyclerView;
import com.mm.android.deviceaddmodule.R;


public class StudyResourcesActivity_ViewBinding implements Unbinder {
    public final View imgCloseView;
    public final View imgScreenView;
    public final View tvSelectGroupView;
    public final View tvSelectTypeView;
    public final View imgBackView;
    public final View imgSearchView;

    public StudyResourcesActivity_ViewBinding(StudyResourcesActivity activity, View view) {
        // et_search and rv are fields only; their listeners are set in initListeners.
        activity.et_search = Utils.castView(Utils.findRequiredView(view, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'", EditText.class);
        activity.rv = Utils.castView(Utils.findRequiredView(view, R.id.rv, "field 'rv'"), R.id.rv, "field 'rv'", BridgeRecyclerView.class);
        View closeView = Utils.findRequiredView(view, R.id.img_close, "field 'img_close' and method 'onClick'");
        activity.img_close = Utils.castView(closeView, R.id.img_close, "field 'img_close'", ImageView.class);
        imgCloseView = closeView;
        imgCloseView.setOnClickListener(new CloseClickListener(activity));
        View screenView = Utils.findRequiredView(view, R.id.img_screen, "field 'img_screen' and method 'onClick'");
        activity.img_screen = Utils.castView(screenView, R.id.img_screen, "field 'img_screen'", ImageView.class);
        imgScreenView = screenView;
        imgScreenView.setOnClickListener(new ScreenClickListener(activity));
        View groupView = Utils.findRequiredView(view, R.id.tv_select_group, "field 'tv_select_group' and method 'onClick'");
        activity.tv_select_group = Utils.castView(groupView, R.id.tv_select_group, "field 'tv_select_group'", TextView.class);
        tvSelectGroupView = groupView;
        tvSelectGroupView.setOnClickListener(new GroupClickListener(activity));
        View typeView = Utils.findRequiredView(view, R.id.tv_select_type, "field 'tv_select_type' and method 'onClick'");
        activity.tv_select_type = Utils.castView(typeView, R.id.tv_select_type, "field 'tv_select_type'", TextView.class);
        tvSelectTypeView = typeView;
        tvSelectTypeView.setOnClickListener(new TypeClickListener(activity));
        // img_back and img_search have no field and serve only as click targets.
        imgBackView = Utils.findRequiredView(view, R.id.img_back, "method 'onClick'");
        imgBackView.setOnClickListener(new ResourcesBackListener(activity));
        imgSearchView = Utils.findRequiredView(view, R.id.img_search, "method 'onClick'");
        imgSearchView.setOnClickListener(new SearchClickListener(activity));
    }

    @Override
    public void unbind() {
    }
}
