/*
 * Wires an AiListActivity to its inflated layout. The constructor looks up each required view by
 * id and casts four of them into the activity's fields. It attaches click listeners to four views,
 * and each listener forwards to the activity's single onClick(View). The clicked view is passed
 * along, so onClick has to tell the four sources apart by the view it receives.
 */
package com.galviren.yqm.ui.ai;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.galviren.yqm.view.BridgeRecyclerView;


public class AiListActivity_ViewBinding implements Unbinder {
    /**
     * Kept so each clickable view stays reachable from the binding; unbind here leaves these
     * fields and their listeners in place.
     */
    public final View imgCloseView;
    public final View tvScreenView;
    public final View backView;
    public final View imgSearchView;

    public AiListActivity_ViewBinding(AiListActivity activity, View view) {
        // findRequiredView throws if the id is absent from the layout, so a missing view fails at
        // bind time rather than later as a null field.
        activity.et_search = Utils.castView(Utils.findRequiredView(view, 2131296682, "field 'et_search'"), 2131296682, "field 'et_search'", EditText.class);
        View findRequiredView = Utils.findRequiredView(view, 2131296859, "field 'img_close' and method 'onClick'");
        activity.img_close = Utils.castView(findRequiredView, 2131296859, "field 'img_close'", ImageView.class);
        this.imgCloseView = findRequiredView;
        findRequiredView.setOnClickListener(new ImgCloseClickListener(activity));
        activity.rl_store = Utils.castView(Utils.findRequiredView(view, 2131297521, "field 'rl_store'"), 2131297521, "field 'rl_store'", BridgeRecyclerView.class);
        View findRequiredView2 = Utils.findRequiredView(view, 2131298063, "field 'tv_screen' and method 'onClick'");
        activity.tv_screen = Utils.castView(findRequiredView2, 2131298063, "field 'tv_screen'", ImageView.class);
        this.tvScreenView = findRequiredView2;
        findRequiredView2.setOnClickListener(new TvScreenClickListener(activity));
        this.backView = Utils.findRequiredView(view, 2131296851, "method 'onClick'");
        this.backView.setOnClickListener(new BackClickListener(activity));
        this.imgSearchView = Utils.findRequiredView(view, 2131296931, "method 'onClick'");
        this.imgSearchView.setOnClickListener(new ImgSearchClickListener(activity));
    }

    @Override
    public void unbind() {
    }
}
