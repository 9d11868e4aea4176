/*
 * Wires a BelongingCompanyActivity to its inflated layout. It looks up views by resource id inside
 * the given root view and stores three of them, as TextViews, in the activity's package-visible
 * fields. It also attaches click listeners to two more views, and both listeners route back to the
 * activity's onClick.
 */
package com.galviren.yqm.ui;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

public class BelongingCompanyActivity_ViewBinding implements Unbinder {
  public final View backView;
  public final View actionView;

  public BelongingCompanyActivity_ViewBinding(BelongingCompanyActivity belongingCompanyActivity,
      View view) {
    backView = Utils.findRequiredView(view, 2131296851, "method 'onClick'");
    backView.setOnClickListener(new BelongingCompanyBackClickListener(belongingCompanyActivity));
    // The lookup and the cast run in one nested call, and the result is written straight into the
    // activity, so the field must not be private.
    belongingCompanyActivity.tv_title =
        Utils.castView(Utils.findRequiredView(view, 2131298144, "field 'tv_title'"), 2131298144, "field 'tv_title'",
            TextView.class);
    belongingCompanyActivity.tv_company =
        Utils.castView(Utils.findRequiredView(view, 2131297828, "field 'tv_company'"), 2131297828, "field 'tv_company'",
            TextView.class);
    belongingCompanyActivity.tv_company_code = Utils.castView(Utils.findRequiredView(view, 2131297829, "field"
        + " 'tv_company_code'"), 2131297829, "field 'tv_company_code'", TextView.class);
    // Both listeners call the same onClick, so the activity has to tell the two views apart by
    // their ids.
    actionView = Utils.findRequiredView(view, 2131297821, "method 'onClick'");
    actionView.setOnClickListener(new ActionClickListener(belongingCompanyActivity));
  }

    @Override
    public void unbind() {
    }
}
