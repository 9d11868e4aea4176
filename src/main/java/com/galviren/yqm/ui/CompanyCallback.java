/*
 * Answer of getCurrentUserCompany on the company screen: the companies are offered in the company
 * choice; the one picked is switched to, its token becomes the session's, and silent sign-in
 * reloads the company and the permissions shown and used from then on.
 */
package com.galviren.yqm.ui;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SwitchCompanyBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.LoginGetCompanyResult;
import com.galviren.yqm.net.result.SilenceResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.PrefsUtil;

import java.util.List;

import dialog.CompanyPickerDialog;

public final class CompanyCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<LoginGetCompanyResult.CompanyListDTO>>> {
    public final BelongingCompanyActivity activity;

    public CompanyCallback(BelongingCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<LoginGetCompanyResult.CompanyListDTO>> result) {
        // A refusal or a missing list shows the server's message and offers no choice.
        if (!result.isSuccess() || result.getData() == null) {
            activity.toast(result.getMessage());
            return;
        }
        // The dialog passes the chosen company to switchTo.
        new CompanyPickerDialog(activity, result.getData(), this::switchTo).show();
    }

    public void switchTo(LoginGetCompanyResult.CompanyListDTO company) {
        // The loading stays up across both requests; it is dismissed on every exit: switch
        // refusal, silence answer, or either failure through onResponseFailure.
        activity.showLoading();
        RetrofitManager.instance(true).switchCompany(new SwitchCompanyBody(company.getId())).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<String>>() {
            @Override
            public void onResponseSuccess(BaseCodeResult<String> switched) {
                // An empty token counts as a refusal, since nothing could replace the session's
                // token.
                if (!switched.isSuccess() || TextUtils.isEmpty(switched.getData())) {
                    activity.dismissLoading();
                    activity.toast(switched.getMessage());
                    return;
                }
                // authToken is a shared builder emptied and refilled in place, so every holder of
                // the same builder sees the new token.
                AppConfig.authToken.setLength(0);
                AppConfig.authToken.append(switched.getData());
                // The token is also written to the "data" preferences under "TOKEN".
                PrefsUtil.putString(activity, "TOKEN", switched.getData());
                // Silent sign-in is sent only after the switch succeeded and the token is
                // replaced.
                RetrofitManager.instance(true).silence().enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<SilenceResult>>() {
                    @Override
                    public void onResponseSuccess(BaseCodeResult<SilenceResult> silence) {
                        activity.dismissLoading();
                        if (!silence.isSuccess() || silence.getData() == null) {
                            activity.toast(silence.getMessage());
                            return;
                        }
                        AppConfig.applyUser(silence.getData().getUserSelfDTO());
                        // Cleared before refilling, so the earlier company's codes do not linger;
                        // with no menu tree the set stays empty.
                        AppConfig.permissionCodes.clear();
                        if (silence.getData().getAuthorizationAccessDTO() != null
                                && silence.getData().getAuthorizationAccessDTO().getMenuTree() != null) {
                            addCodes(silence.getData().getAuthorizationAccessDTO().getMenuTree());
                        }
                        // The labels read AppConfig after applyUser has run.
                        activity.tv_company.setText(AppConfig.companyName);
                        activity.tv_company_code.setText(AppConfig.companyCode);
                    }

                    @Override
                    public void onResponseFailure(String message) {
                        // Failures of either nested request end in the outer handler, which
                        // dismisses the loading and toasts.
                        CompanyCallback.this.onResponseFailure(message);
                    }
                });
            }

            @Override
            public void onResponseFailure(String message) {
                CompanyCallback.this.onResponseFailure(message);
            }
        });
    }

    /**
     * Walks the menu tree depth first, parent before children: A with children B and C, C with
     * child D, adds A, B, C, D.
     */
    private static void addCodes(List<SilenceResult.AuthorizationAccessDTOBean.ChildrenBean> nodes) {
        for (SilenceResult.AuthorizationAccessDTOBean.ChildrenBean node : nodes) {
            AppConfig.permissionCodes.add(node.getCode());
            if (node.getChildren() != null) {
                addCodes(node.getChildren());
            }
        }
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        // An empty message is replaced by the generic "request failed" text.
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
