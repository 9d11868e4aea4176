/*
 * Shows a search field, two tab labels and a list for store rectification tasks. The text watcher
 * shows or hides the clear icon as the query changes, and the search key only hides the keyboard.
 * Clicks come in from the binding's listeners and do one of three things: clear the search,
 * dismiss it, or call switchTab. switchTab records the chosen tab in tabType and swaps the
 * background and text color between the two labels. Views must be bound in initViews before any
 * other method touches them.
 */
package com.galviren.yqm.ui.StoreTask;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.view.BridgeRecyclerView;
import com.mm.android.deviceaddmodule.R;

import base.BaseFragment;

public class StoreRectificationPageFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_audit)
    TextView tv_audit;
    @BindView(R.id.tv_rectification)
    TextView tv_rectification;
    @BindView(R.id.rl_rectification)
    BridgeRecyclerView rl_rectification;
    /**
     * Selected tab: "2" for the audit label and "1" for rectification. switchTab compares against
     * it so that a click on the current tab does nothing.
     */
    public String tabType;

    /**
     * Hides the input method using the search field's window token, then clears the field's focus.
     * Called before clearing, cancelling or submitting a search.
     */
    public final void hideSoftKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        et_search.clearFocus();
    }

    @Override
    public final void initListeners() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic setText("") from the close
                // icon. The close icon is hidden when this check on the text holds and shown
                // otherwise.
                if (TextUtils.isEmpty(s)) {
                    img_close.setVisibility(View.GONE);
                } else {
                    img_close.setVisibility(View.VISIBLE);
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; it just dismisses the keyboard and runs no
                // query. Returning false lets the editor handle every other action normally.
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_store_rectification_page;
    }

    @Override
    public final void initViews() {
        super.initViews();

        ButterKnife.bind(this, rootView);

        // Starts on tab "2" without calling switchTab, so the labels keep their layout styling
        // until a different tab is picked.
        tabType="2";
        et_search.setHint(R.string.search_hint_store);

        rl_rectification.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    @OnClick
    public void onClick(View v) {
        // Both the close icon and the cancel view hide the keyboard. Only the close icon also
        // empties the field, which runs the text watcher again.
        switch (v.getId()) {
            case R.id.img_close:
                hideSoftKeyboard();
                et_search.setText("");
                break;
            case R.id.img_cancel:
                hideSoftKeyboard();
                break;
            case R.id.tv_audit://审核
                switchTab("2");
                break;
            case R.id.tv_rectification://整改
                switchTab("1");
                break;
        }
    }

    public final void switchTab(String type) {
        // Returns early when the tab is already selected, so the styling is only reapplied on a
        // real change. type must not be null.
        if (type.equals(tabType)) {
            return;
        }

        tabType = type;

        // Any value other than "2" styles the rectification label as selected. The two labels
        // always get opposite background and color resources.
        if ("2".equals(type)) {
            tv_audit.setBackgroundResource(R.drawable.bg_tab_selected);
            tv_audit.setTextColor(getResources().getColor(R.color.check_problem_background));

            tv_rectification.setBackgroundResource(R.drawable.bg_tab_unselected);
            tv_rectification.setTextColor(getResources().getColor(R.color.text_normal));
        }else {
            tv_audit.setBackgroundResource(R.drawable.bg_tab_unselected);
            tv_audit.setTextColor(getResources().getColor(R.color.text_normal));

            tv_rectification.setBackgroundResource(R.drawable.bg_tab_selected);
            tv_rectification.setTextColor(getResources().getColor(R.color.check_problem_background));
        }

    }
    @Override
    public final void onFirstVisible() {

    }
}
