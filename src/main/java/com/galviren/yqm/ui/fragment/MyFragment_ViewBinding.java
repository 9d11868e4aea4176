/*
 * Connects MyFragment's fields and click handling to views under a root view. For each field, the
 * constructor passes a view id and a description string to c_2.b. It then passes that result, the
 * same id and the widget class to c_2.a, and stores the return value on the fragment. Ten views
 * get click listeners: two that are also fields (cl_label and ll_choose_company) and eight that
 * are only click targets. Every listener holds the same fragment, so all taps end in
 * MyFragment.onClick, which must tell the views apart by id.
 */
package com.galviren.yqm.ui.fragment;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;


public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Every view that got a click listener is kept in one of these fields. labelView and
     * chooseCompanyView are the same objects that the fragment holds as cl_label and
     * ll_choose_company.
     */
    public final View labelView;
    public final View chooseCompanyView;
    public final View modifyPwdView;
    public final View modifyPhoneView;
    public final View storeManagerView;
    public final View logoutView;
    public final View aboutUsView;
    public final View jurisdictionView;
    public final View qrCodeView;
    public final View storeJurisdictionView;

    public MyFragment_ViewBinding(final MyFragment myFragment, View view) {
        myFragment.tv_name = Utils.castView(Utils.findRequiredView(view, 2131297959, "field 'tv_name'"), 2131297959, "field 'tv_name'", TextView.class);
        myFragment.cl_user_name = Utils.castView(Utils.findRequiredView(view, 2131296502, "field 'cl_user_name'"), 2131296502, "field 'cl_user_name'", ConstraintLayout.class);
        myFragment.tv_about = Utils.castView(Utils.findRequiredView(view, 2131297790, "field 'tv_about'"), 2131297790, "field 'tv_about'", TextView.class);
        myFragment.cl_jurisdiction = Utils.castView(Utils.findRequiredView(view, 2131296485, "field 'cl_jurisdiction'"), 2131296485, "field 'cl_jurisdiction'", ConstraintLayout.class);
        myFragment.cl_manager = Utils.castView(Utils.findRequiredView(view, 2131296488, "field 'cl_manager'"), 2131296488, "field 'cl_manager'", ConstraintLayout.class);
        myFragment.tv_user_account = Utils.castView(Utils.findRequiredView(view, 2131298164, "field 'tv_user_account'"), 2131298164, "field 'tv_user_account'", TextView.class);
        myFragment.img_head = Utils.castView(Utils.findRequiredView(view, 2131296875, "field 'img_head'"), 2131296875, "field 'img_head'", ImageView.class);

        // For a view that is both a field and a click target, c_2.b is called once and its result
        // is used for both. The description string names both uses.
        View view1 = Utils.findRequiredView(view, 2131296486, "field 'cl_label' and method 'onClick'");
        myFragment.cl_label = Utils.castView(view1, 2131296486, "field 'cl_label'", ConstraintLayout.class);
        labelView = view1;
        labelView.setOnClickListener(new MyFragmentLabelClickListener(myFragment));

        myFragment.tv_role_name = Utils.castView(Utils.findRequiredView(view, 2131298055, "field 'tv_role_name'"), 2131298055, "field 'tv_role_name'", TextView.class);

        View view2 = Utils.findRequiredView(view, 2131297085, "field 'll_choose_company' and method 'onClick'");
        myFragment.ll_choose_company = Utils.castView(view2, 2131297085, "field 'll_choose_company'", LinearLayout.class);
        chooseCompanyView = view2;
        chooseCompanyView.setOnClickListener(new MyFragmentChooseCompanyClickListener(myFragment));

        myFragment.tv_current_company_name = Utils.castView(Utils.findRequiredView(view, 2131297842, "field 'tv_current_company_name'"), 2131297842, "field 'tv_current_company_name'", TextView.class);
        myFragment.tv_phone = Utils.castView(Utils.findRequiredView(view, 2131298000, "field 'tv_phone'"), 2131298000, "field 'tv_phone'", TextView.class);

        // These eight views are looked up only so a listener can be attached; the fragment gets no
        // field for them.
        modifyPwdView = Utils.findRequiredView(view, 2131297950, "method 'onClick'");
        modifyPwdView.setOnClickListener(new MyFragmentModifyPwdClickListener(myFragment));

        modifyPhoneView = Utils.findRequiredView(view, 2131297123, "method 'onClick'");
        modifyPhoneView.setOnClickListener(new MyFragmentModifyPhoneClickListener(myFragment));

        storeManagerView = Utils.findRequiredView(view, 2131298105, "method 'onClick'");
        storeManagerView.setOnClickListener(new MyFragmentStoreManagerClickListener(myFragment));

        logoutView = Utils.findRequiredView(view, 2131297943, "method 'onClick'");
        logoutView.setOnClickListener(new MyFragmentLogoutClickListener(myFragment));

        aboutUsView = Utils.findRequiredView(view, 2131297791, "method 'onClick'");
        aboutUsView.setOnClickListener(new MyFragmentAboutUsClickListener(myFragment));

        jurisdictionView = Utils.findRequiredView(view, 2131297928, "method 'onClick'");
        jurisdictionView.setOnClickListener(new MyFragmentJurisdictionClickListener(myFragment));

        qrCodeView = Utils.findRequiredView(view, 2131296490, "method 'onClick'");
        qrCodeView.setOnClickListener(new MyFragmentQrCodeClickListener(myFragment));

        storeJurisdictionView = Utils.findRequiredView(view, 2131296501, "method 'onClick'");
        storeJurisdictionView.setOnClickListener(new MyFragmentStoreJurisdictionClickListener(myFragment));
    }

    @Override
    public void unbind() {
    }
}
