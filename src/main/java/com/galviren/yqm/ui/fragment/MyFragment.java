/*
 * Shows the signed-in user's profile page and routes its actions. initViews binds the
 * annotated widgets, then fills them from static AppConfig values: name, account, company, role,
 * phone, an avatar loaded through Glide or a local portrait, the app version and, with the right
 * authority, the store-manager entry. onClick switches on the clicked view's id to open other
 * screens, to request storage permissions before the QR code screen, or to show a full-screen
 * dialog. logout wipes the session token from memory and preferences and returns to
 * SplashActivity.
 */
package com.galviren.yqm.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.App;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.tools.PrefsUtil;
import com.galviren.yqm.ui.AboutActivity;
import com.galviren.yqm.ui.BelongingCompanyActivity;
import com.galviren.yqm.ui.GenerateQRCodeActivity;
import com.galviren.yqm.ui.JurisdictionActivity;
import com.galviren.yqm.ui.ModifyPhoneActivity;
import com.galviren.yqm.ui.ModifyPwdActivity;
import com.galviren.yqm.ui.store.LabelManagementActivity;
import com.galviren.yqm.ui.store.StoreManagementActivity;
import com.galviren.yqm.ui.video.SplashActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.mm.android.deviceaddmodule.R;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;

import listener.CancelCollectCallback;
import listener.MoreActionCallback;

public class MyFragment extends BaseFragment {
    public static final int REQUEST_FLAG = 0;
    @BindView(2131296485)
    ConstraintLayout cl_jurisdiction;
    @BindView(2131296486)
    ConstraintLayout cl_label;
    @BindView(2131296488)
    ConstraintLayout cl_manager;
    @BindView(2131296502)
    ConstraintLayout cl_user_name;
    @BindView(2131296875)
    ImageView img_head;
    @BindView(2131297085)
    LinearLayout ll_choose_company;
    /**
     * Assigned only in initViews. The storage-permission
     * branch of onClick uses it, so that branch relies on initViews having run first.
     */
    public PermissionHelper permissionHelper;
    @BindView(2131297790)
    TextView tv_about;
    @BindView(2131297842)
    TextView tv_current_company_name;
    @BindView(2131297959)
    TextView tv_name;
    @BindView(2131298000)
    TextView tv_phone;
    @BindView(2131298055)
    TextView tv_role_name;
    @BindView(2131298164)
    TextView tv_user_account;

    @Override
    public final void initViews() {
        // Binding comes first because every @BindView field is read after this call.
        ButterKnife.bind(this, this.rootView);
        this.permissionHelper = new PermissionHelper(getActivity());
        this.tv_name.setText(AppConfig.userName);
        // The name row takes no space when AppConfig.userName is null or empty, which
        // TextUtils.isEmpty treats alike.
        this.cl_user_name.setVisibility(TextUtils.isEmpty(AppConfig.userName) ? View.GONE : View.VISIBLE);
        this.tv_user_account.setText(AppConfig.account);
        this.tv_current_company_name.setText(AppConfig.companyName);
        if (TextUtils.isEmpty(AppConfig.avatarUrl)) {
            // Writing "0".equals(...) keeps a null AppConfig.sex from throwing. Only exactly "0"
            // picks the first portrait; null, "1" or any other value gets the default one.
            if ("0".equals(AppConfig.sex)) {
                this.img_head.setImageDrawable(getContext().getDrawable(R.drawable.head_portrait_falame));
            } else {
                this.img_head.setImageDrawable(getContext().getDrawable(R.drawable.head_portrait));
            }
        } else {
            RequestManagerRetriever provider = Glide.get(getActivity()).getRequestManagerRetriever();
            if (getActivity() == null) {
                throw new NullPointerException("You cannot start a load on a fragment before it is attached or after it is destroyed");
            }
            RequestManager requestManager;
            // Off the main thread, the request is tied to the application context. On the main
            // thread, it is scoped to this fragment.
            if (!Util.isOnMainThread()) {
                requestManager = provider.get(getActivity().getApplicationContext());
            } else {
                requestManager = provider.get(this);
            }
            RequestBuilder<Drawable> drawableRequest = requestManager.load(AppConfig.avatarUrl);
            drawableRequest.apply(new RequestOptions().transform(new CircleCrop()));
            drawableRequest.into(this.img_head);
        }
        try {
            // The version label is the installed package's versionName with a "v" prefix, so a
            // versionName of X.Y shows as vX.Y.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 1);
            this.tv_about.setText("v" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // cl_manager is only ever made visible. Nothing in this class hides it, so losing the
        // authority does not hide it on a later call.
        if (AppConfig.hasPermission("APP_Store_Manager")) {
            this.cl_manager.setVisibility(View.VISIBLE);
        }
        this.tv_role_name.setText(AppConfig.roleName);
        this.tv_phone.setText(AppConfig.phone);
    }

    @Override
    public final int getLayoutId() {
        return 2131493130;
    }

    @Override
    public final void initData() {
    }

    @OnClick
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Unknown ids reach default and do nothing, and each
        // handled branch returns right after its action.
        switch (view.getId()) {
            case 2131297085:
                startActivity(new Intent(requireContext(), BelongingCompanyActivity.class));
                return;
            // Two views open JurisdictionActivity, and the "Status" extra is the only difference
            // between them: "1" here and "2" in the next case.
            case 2131297928: {
                Intent intent = new Intent(getContext(), JurisdictionActivity.class);
                intent.putExtra("Status", "1");
                startActivity(intent);
                return;
            }
            case 2131296501: {
                Intent intent = new Intent(getContext(), JurisdictionActivity.class);
                intent.putExtra("Status", "2");
                startActivity(intent);
                return;
            }
            case 2131296486:
                startActivity(new Intent(getContext(), LabelManagementActivity.class));
                return;
            case 2131298105:
                startActivity(new Intent(getContext(), StoreManagementActivity.class));
                return;
            case 2131297123:
                startActivity(new Intent(getContext(), ModifyPhoneActivity.class));
                return;
            case 2131297950:
                startActivity(new Intent(getContext(), ModifyPwdActivity.class));
                return;
            // Write and read storage permissions are requested first. GenerateQRCodeActivity
            // starts only from onGranted, while a refusal passes deniedForever on to
            // EvaluationUtils.showPermissionDeniedDialog.
            case 2131296490:
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                this.permissionHelper.request(new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        MyFragment.this.startActivity(new Intent(MyFragment.this.getContext(), GenerateQRCodeActivity.class));
                    }

                    @Override
                    public final void onDenied(boolean deniedForever) {
                        EvaluationUtils.showPermissionDeniedDialog(MyFragment.this.getContext(), deniedForever);
                    }
                }, permissions);
                return;
            case 2131297943:
                View dialogView = LayoutInflater.from(getContext()).inflate(2131493075, null, false);
                Dialog dialog = new Dialog(getContext(), 2131952985);
                dialog.setContentView(dialogView);
                TextView cancelView = dialogView.findViewById(2131297815);
                TextView okView = dialogView.findViewById(R.id.tv_ok);
                TextView titleView = dialogView.findViewById(2131297959);
                titleView.setText(2131886475);
                // Cancel gets a CancelCollectCallback that holds only the dialog. OK gets a
                // MoreActionCallback that holds both this fragment and the dialog.
                cancelView.setOnClickListener(new CancelCollectCallback(dialog));
                okView.setOnClickListener(new MoreActionCallback(this, dialog));
                Window window = dialog.getWindow();
                // The dialog is centred and fills the window. These are set before show().
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.show();
                return;
            case 2131297791:
                startActivity(new Intent(getContext(), AboutActivity.class));
                return;
            default:
                return;
        }
    }

    public final void logout() {
        try {
            App.clearSession();
            AppConfig.authToken.setLength(0);
            PrefsUtil.putString(App.instance, "TOKEN", "");
            startActivity(new Intent(getActivity(), SplashActivity.class));
            // getActivity() returns null once the fragment is detached, and the resulting
            // exception is caught below like any other from this block.
            getActivity().finish();
        } catch (Exception e) {
            // On any failure above, App.clearSession runs instead, and the steps that already ran
            // are not undone.
            App.clearSession();
        }
    }
}
