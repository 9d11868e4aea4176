/*
 * Runs the login screen: account-and-password login, the switch to phone-code login, the agreement
 * links and a hidden tap gesture that opens service settings. initViews binds the views through
 * ButterKnife, attaches text and focus listeners and fills in saved credentials. The static
 * helpers take the activity as a parameter instead of using this. Network calls go through
 * RetrofitManager, each with its own callback class. The usernameFilled and passwordFilled flags
 * decide which login controls respond.
 */
package com.galviren.yqm.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.GetTokenBody;
import com.galviren.yqm.net.body.LoginAccountBody;
import com.galviren.yqm.net.result.LoginGetCompanyResult;
import com.galviren.yqm.net.result.SilenceResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.PrefsUtil;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.fragment.GetPhoneCodeFragment;

import dialog.CompanyPickerDialog;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginHost {

    /**
     * Shared zero, used to reset the tap counter and to read the first company in a one-company
     * list.
     */
    public static final int INITIAL_ZERO = 0;

    @BindView(R.id.csl_login_by_account)
    ConstraintLayout csl_login_by_account;
    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.img_password)
    ImageView img_password;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.line_password)
    View line_password;
    @BindView(R.id.line_user)
    View line_user;
    @BindView(R.id.cb_agreement)
    CheckBox cb_agreement;
    @BindView(R.id.cl_login_by_account)
    View cl_login_by_account;
    /**
     * lastClickTime and clickCount back the service-settings tap gesture in onClick and are
     * touched only there.
     */
    public long lastClickTime;
    public int clickCount = INITIAL_ZERO;

    /**
     * Read by updateLoginButtons and by the eye-icon click, but never assigned in this class, so
     * their values come from outside it.
     */
    public boolean passwordFilled;
    public boolean usernameFilled;
    /**
     * Starts true to match a masked password field, and img_password's selected state mirrors it.
     */
    public boolean passwordHidden = true;

    /**
     * Clears the password before ActivationActivity starts and passes the given phone and the
     * typed username as the "phone" and "username" extras.
     */
    public static void openActivation(LoginActivity activity, String phone) {
        activity.et_password.setText("");
        Intent intent = new Intent(activity, ActivationActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("username", activity.et_username.getText().toString());
        activity.startActivity(intent);
    }

    public static void requestPhoneByAccount(LoginActivity activity) {
        // Loading is shown before the lookup, which uses the raw username text;
        // PhoneLookupCallback gets the response.
        activity.showLoading();
        RetrofitManager.instance(true).findPhoneByAccount(activity.et_username.getText().toString()).enqueue(new PhoneLookupCallback(activity));
    }

    /**
     * The clear icon depends only on the username flag, and login is enabled only when both flags
     * are true. For example, a filled username with an empty password shows the icon but leaves
     * login disabled.
     */
    public static void updateLoginButtons(LoginActivity activity) {
        boolean usernamePresent = activity.usernameFilled;
        activity.img_close.setVisibility(usernamePresent ? View.VISIBLE : View.GONE);
        boolean enabled = false;
        if (activity.passwordFilled && activity.usernameFilled) {
            enabled = true;
        }
        activity.cl_login_by_account.setEnabled(enabled);
    }

    public static void handleCompanyList(LoginActivity activity, LoginGetCompanyResult result) {
        // A null result or a null or empty company list only shows the hint_no_company toast.
        if (result == null || result.getCompanyList() == null || result.getCompanyList().isEmpty()) {
            activity.toast(activity.getString(R.string.hint_no_company));
            return;
        }

        // Exactly one company logs in at once: the result's uuid and that company's id go into a
        // token request, with loading shown meanwhile.
        if (result.getCompanyList().size() == 1) {
            String uuid = result.getUuid();
            long companyId = result.getCompanyList().get(INITIAL_ZERO).getId();
            activity.showLoading();
            RetrofitManager.instance(true).getToken(new GetTokenBody(uuid, companyId)).enqueue(new TokenCallback(activity));
        }

        // More than one company opens a picker whose callback gets the whole result.
        if (result.getCompanyList().size() > 1) {
            CompanyPickerDialog dialog = new CompanyPickerDialog(activity, result.getCompanyList(), new CompanySelectCallback(activity, result));
            dialog.show();
        }
    }

    /**
     * Hides the soft keyboard through each field's window token and clears both fields' focus. It
     * runs on pause and before the phone-code screen opens.
     */
    public final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(et_username.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        et_username.clearFocus();
        inputManager.hideSoftInputFromWindow(et_password.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        et_password.clearFocus();
    }

    /**
     * Walks the tree depth-first and adds every node's code to AppConfig.permissionCodes. It
     * recurses only where children is non-null, and entries itself
     * must not be null.
     */
    public final void collectAuthCodes(List<SilenceResult.AuthorizationAccessDTOBean.ChildrenBean> entries) {
        for (SilenceResult.AuthorizationAccessDTOBean.ChildrenBean entry : entries) {
            AppConfig.permissionCodes.add(entry.getCode());
            if (entry.getChildren() != null) {
                collectAuthCodes(entry.getChildren());
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // While the fragment back stack has entries, back pops it, so the activity closes only
        // when the stack is empty.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > INITIAL_ZERO) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_login_by_account: {
                // Checks run in order: agreement, then username, then password. The first failure
                // shows a toast and returns, so no request is sent.
                if (cb_agreement.isChecked() == false) {
                    Toast.makeText(LoginActivity.this, R.string.hint_agreement_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                String username = et_username.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(LoginActivity.this, R.string.error_empty_user, Toast.LENGTH_SHORT).show();
                    return;
                }
                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, R.string.error_empty_passwd, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Credentials go out as a LoginAccountBody, and PasswordLoginCallback handles the
                // response.
                RetrofitManager.instance(true).password(new LoginAccountBody(username, password)).enqueue(new PasswordLoginCallback(this));
                break;
            }
            case R.id.img_password: {
                // The eye icon does nothing while the password is flagged as empty.
                if (passwordFilled == false) {
                    return;
                }

                // A hidden password is shown as plain text and a shown one is masked again. The
                // flag flips afterwards and the icon's selected state follows it.
                if (passwordHidden == true) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordHidden = !passwordHidden;
                img_password.setSelected(passwordHidden);
                et_password.postInvalidate();
                // Resetting the selection to the text length keeps the cursor at the end after the
                // display change.
                Editable text = et_password.getText();
                if (text instanceof Spannable) {
                    Selection.setSelection((Spannable) text, text.length());
                }
                break;
            }
            case R.id.img_close: {
                et_username.setText("");
                break;
            }
            case R.id.tv_get_phone_code: {
                // The keyboard is hidden first. Then GetPhoneCodeFragment, given this activity as
                // its LoginHost, is placed in R.id.login_fragment with the four fragment_pop
                // animations.
                hideKeyboard();
                GetPhoneCodeFragment fragment = new GetPhoneCodeFragment(this);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.fragment_pop_left_in, R.anim.fragment_pop_pause_in,
                        R.anim.fragment_pop_left_out, R.anim.fragment_pop_pause_out);
                ft.replace(R.id.login_fragment, fragment, null);
                ft.addToBackStack(null);
                ft.commit();
                break;
            }
            case R.id.tv_privacy_agreement: {
                // The status extra is the only difference between the two agreement launches: "1"
                // here and "0" for the user agreement.
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("status", "1");
                startActivity(intent);
                break;
            }
            case R.id.tv_user_agreement: {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("status", "0");
                startActivity(intent);
                break;
            }
            case R.id.tv_forget_pwd: {
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
            }
            case R.id.tv_set_service: {
                // Several quick taps open the service settings screen
                long now = System.currentTimeMillis();
                int delta = 2000;
                // Each tap within 2000 ms of the previous one adds one, and a slower tap resets to
                // zero. Since lastClickTime starts at 0, the first tap resets; seven quick taps
                // reach 6, pass the > 5 check and open SetServiceActivity, and the count then
                // restarts.
                if ((now - lastClickTime) < delta) {
                    clickCount = clickCount + 1;
                } else {
                    clickCount = INITIAL_ZERO;
                }
                lastClickTime = now;
                if (clickCount > 5) {
                    startActivity(new Intent(LoginActivity.this, SetServiceActivity.class));
                    clickCount = INITIAL_ZERO;
                }
                break;
            }
            // Any other view id is ignored.
            default: {
                return;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if it is still showing when the activity goes away.
        dismissLoading();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen leaves the foreground.
        hideKeyboard();
    }

    @Override
    public final void initViews() {
        // Binding must come first, because every view field below is null until it runs.
        ButterKnife.bind(this);

        // Back and outside taps cannot dismiss the loading dialog, so it stays until code closes
        // it.
        loadingDialog.setCancelable (false);
        loadingDialog.setCanceledOnTouchOutside (false);

        // The listeners are attached before the saved values are written, so the setText calls
        // below notify them too.
        et_username.addTextChangedListener(new UsernameTextWatcher(this));
        et_password.addTextChangedListener(new PasswordTextWatcher(this));

        et_username.setOnFocusChangeListener(new UsernameFocusListener(this));
        et_password.setOnFocusChangeListener(new PasswordFocusListener(this));

        // The saved "account" and "pwd" preferences fill in the fields, or leave them empty when
        // nothing is stored.
        String username = (String) PrefsUtil.get(this, "account", "");
        String password = (String) PrefsUtil.get(this, "pwd", "");
        // The agreement box starts unchecked every time, so it must be ticked before each account
        // login.
        cb_agreement.setChecked(false);

        et_username.setText(username);
        // Puts the cursor after the filled-in username.
        et_username.setSelection(username.length());
        et_password.setText(password);

        img_password.setSelected(passwordHidden);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_login;
    }
}
