/*
 * The company picked in the company choice signs in to it: the sign-in's uuid and the company's
 * id ask for the session token.
 */
package com.galviren.yqm.ui;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.GetTokenBody;
import com.galviren.yqm.net.result.LoginGetCompanyResult;

import dialog.CompanyPickerDialog;

public final class CompanySelectCallback implements CompanyPickerDialog.OnCompanySelectedListener {
    public final LoginActivity activity;
    public final LoginGetCompanyResult result;

    public CompanySelectCallback(LoginActivity activity, LoginGetCompanyResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onCompanySelected(LoginGetCompanyResult.CompanyListDTO company) {
        activity.showLoading();
        RetrofitManager.instance(true).getToken(new GetTokenBody(result.getUuid(), company.getId())).enqueue(new TokenCallback(activity));
    }
}
