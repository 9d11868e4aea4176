/*
 * Connects an OfflineEvaluationActivity to its layout. The constructor finds each required view by
 * id under the given source view, casts it to the expected type and stores it in the target's
 * fields. Four clickable views get a debouncing listener that forwards to target.onClick. Those
 * four views are also kept in fields so that unbind can remove the listeners, which means the
 * constructor must have run before unbind.
 */
package com.galviren.yqm.ui.evaluation;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;


public class OfflineEvaluationActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so that unbind can reach this view; the same view is also stored in
     * target.tv_submit.
     */
    public final View view2131298119;

    public final View view2131296851;

    public final View view2131298056;

    public final View view2131296892;

    public OfflineEvaluationActivity_ViewBinding(final OfflineEvaluationActivity target, View source) {
        View view;
        target.ll_title = Utils.castView(Utils.findRequiredView(source, 2131297179, "field 'll_title'"), 2131297179, "field 'll_title'", ConstraintLayout.class);
        target.ll_count = Utils.castView(Utils.findRequiredView(source, 2131297096, "field 'll_count'"), 2131297096, "field 'll_count'", LinearLayout.class);
        target.tv_title = Utils.castView(Utils.findRequiredView(source, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'", TextView.class);
        target.ll_submit = Utils.castView(Utils.findRequiredView(source, 2131297170, "field 'll_submit'"), 2131297170, "field 'll_submit'", LinearLayout.class);
        target.tv_address = Utils.castView(Utils.findRequiredView(source, 2131297801, "field 'tv_address'"), 2131297801, "field 'tv_address'", TextView.class);
        // This id is both a field and a click target, so the view is cast into tv_submit and also
        // given a listener. The next three ids are click targets only and are never cast.
        view = Utils.findRequiredView(source, 2131298119, "field 'tv_submit' and method 'onClick'");
        target.tv_submit = Utils.castView(view, 2131298119, "field 'tv_submit'", TextView.class);
        view2131298119 = view;
        view.setOnClickListener(new OfflineEvaluationClick1(target));
        view = Utils.findRequiredView(source, 2131296851, "method 'onClick'");
        view2131296851 = view;
        view.setOnClickListener(new OfflineEvaluationClick2(target));
        view = Utils.findRequiredView(source, 2131298056, "method 'onClick'");
        view2131298056 = view;
        view.setOnClickListener(new OfflineEvaluationClick3(target));
        view = Utils.findRequiredView(source, 2131296892, "method 'onClick'");
        view2131296892 = view;
        view.setOnClickListener(new OfflineEvaluationClick4(target));
    }

    @Override
    public void unbind() {
        // Setting each listener to null drops the listener's reference to the activity. The
        // target's view fields are left as they are.
        view2131298119.setOnClickListener(null);
        view2131296851.setOnClickListener(null);
        view2131298056.setOnClickListener(null);
        view2131296892.setOnClickListener(null);
    }
}
