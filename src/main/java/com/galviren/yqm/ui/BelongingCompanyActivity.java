/*
 * Shows the company name and code stored in AppConfig and offers a change button. That button
 * requests the current user's company from the server and passes the reply to CompanyCallback with
 * this activity. The back button finishes the screen.
 */
package com.galviren.yqm.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.base.BaseActivity;

public class BelongingCompanyActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_company)
    TextView tv_company;

    @BindView(R.id.tv_company_code)
    TextView tv_company_code;

    @OnClick({R.id.btn_back, R.id.changeCompanyButton})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        } else if (view.getId() == R.id.changeCompanyButton) {
            // The click only starts the request; no loading indicator is shown here.
            RetrofitManager
                    .instance(true)
                    .getCurrentUserCompany()
                    .enqueue(new CompanyCallback(this));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.change_company;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        tv_title.setText(R.string.belonging_company);
        // AppConfig is read once in initViews, so values that change later appear only when the
        // views are set up again.
        tv_company.setText(AppConfig.companyName);
        tv_company_code.setText(AppConfig.companyCode);
    }

}
