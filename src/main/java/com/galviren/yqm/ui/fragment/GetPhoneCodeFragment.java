/*
 * Screen where the user types a phone number and asks for a login code. A text watcher keeps the
 * send button and the clear icon in step with the typed number. onClick is reached through the
 * binding class's listeners and dispatches on view id. It opens the agreement screen with a status
 * extra, runs the same fragment-manager call for back and close, clears the field, or sends the
 * request. The request goes out only once the agreement box is ticked and the number read is
 * non-empty: it shows loading, then posts to RetrofitManager with a SendLoginCodeCallback.
 */
package com.galviren.yqm.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.GetLoginPhoneCodeBody;
import com.galviren.yqm.ui.AgreementActivity;
import com.galviren.yqm.ui.LoginHost;

import base.BaseFragment;
import observer.SendLoginCodeCallback;

public class GetPhoneCodeFragment extends BaseFragment {

    /**
     * GetPhoneCodeFragment_ViewBinding assigns these fields directly by id, which is why they are
     * package-private rather than private.
     */
    @BindView(R.id.et_phone_number)
    EditText et_phone_number;

    @BindView(R.id.btn_send_phone_code)
    Button btn_send_phone_code;

    @BindView(R.id.img_phone_number_close)
    ImageView img_phone_number_close;

    @BindView(R.id.cb_agreement_phone_code)
    CheckBox cb_agreement_phone_code;

    /**
     * Supplied through the constructor; null when the system recreates the fragment from saved state.
     */
    public final LoginHost presenter;

    public GetPhoneCodeFragment() {
        this.presenter = null;
    }

    public GetPhoneCodeFragment(LoginHost presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this, rootView);
        et_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public final void afterTextChanged(Editable s) {
                String phone = s.toString().trim();
                // The button needs at least 11 characters after trimming, with no digit check. "
                // 1234567890 " trims to 10 characters and stays disabled, while any 11 characters,
                // digits or not, enable it.
                if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                    btn_send_phone_code.setEnabled(true);
                } else {
                    btn_send_phone_code.setEnabled(false);
                }
                // Visibility follows the trimmed text, so input made only of spaces keeps the
                // clear icon hidden.
                if (phone.isEmpty()) {
                    img_phone_number_close.setVisibility(View.GONE);
                } else {
                    img_phone_number_close.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_get_phone_code;
    }

    @Override
    public final void initData() {

    }

    /**
     * All six ids share this handler. Each arrives through its own listener class in the binding,
     * but only view.getId() decides the branch.
     */
    @OnClick({R.id.btn_send_phone_code, R.id.img_phone_number_close, R.id.img_back, R.id.img_close,
            R.id.tv_agreement, R.id.tv_private_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                Intent intent = new Intent(requireContext(), AgreementActivity.class);
                // The two agreement branches differ only in the status extra: "0" here, "1" for
                // the private agreement.
                intent.putExtra("status", "0");
                startActivity(intent);
                break;
            case R.id.tv_private_agreement:
                Intent intents = new Intent(requireContext(), AgreementActivity.class);
                intents.putExtra("status", "1");
                startActivity(intents);
                break;
            case R.id.img_back:
                // Back and close run the identical call on the activity's fragment manager. Both
                // need getActivity() to be non-null, that is, the fragment must be attached.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.img_close:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_send_phone_code:
                // The agreement check comes first, so an unticked box shows the prompt and returns
                // before the keyboard is hidden or the number is read.
                if (!cb_agreement_phone_code.isChecked()) {
                    Toast.makeText(requireContext(), R.string.dialog_prompt_agree_to_the_agreement
                            , Toast.LENGTH_SHORT).show();
                    return;
                }

                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(et_phone_number.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                String phone = et_phone_number.getText().toString().trim();
                // Returning here, before showLoading, means loading is shown only when a request
                // is actually sent.
                if (TextUtils.isEmpty(phone)) {
                    toast(getString(R.string.phone_number_hint));
                    return;
                }
                showLoading();
                // The callback receives this fragment and the phone string exactly as it was read
                // above.
                RetrofitManager.instance(true)
                        .sendLoginCode(new GetLoginPhoneCodeBody(phone))
                        .enqueue(new SendLoginCodeCallback(this, phone));
                break;
            case R.id.img_phone_number_close:
                // setText fires the text watcher. With the text now empty, it disables the send
                // button and hides this clear icon.
                et_phone_number.setText("");
                break;
        }
    }
}
