/*
 * Lets the user filter the sub-standard items for one shop by keyword, tick some of them, and send
 * the ticked items back to the caller. initViews reads the "selectList" and "shopNumber" extras,
 * binds the views and installs a QuestionAdapter with an empty view. initData then shows loading
 * and requests the items for shopNumber, passing a SubStandardItemObserver that holds this
 * activity. A keyword reaches adapter.keyword in three ways, each followed by
 * notifyDataSetChanged: typing, the keyboard's search action, and the search icon. Submit returns
 * the checked entries of adapter.data with result code 5.
 */
package com.galviren.yqm.ui.mxorder;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.QuestionAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.SubStandardResult;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import observer.SubStandardItemObserver;

public class OrderQuestionSearchActivity extends BaseActivity {

    /**
     * Starts as an empty list, but initViews replaces it with the "selectList" extra. The extra is
     * null when the caller did not supply it.
     */
    public List<SubStandardResult.DataBean> selectedList = new ArrayList<>();
    /**
     * Set in initViews and read by initData, so initViews must run first or the request goes out
     * with null.
     */
    public String shopNumber;

    /**
     * Holds the item list in data and the current filter in keyword. Every path that changes
     * keyword also calls notifyDataSetChanged.
     */
    public QuestionAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.aty_live_store_question_search;
    }

    @Override
    public final void initData() {
        showLoading();
        // The observer gets this activity so that it can reach the screen when the response
        // arrives.
        RetrofitManager.instance(true).subStandardItem(shopNumber).enqueue(new SubStandardItemObserver(this));
    }

    /**
     * Target of all four listeners in the view-binding class. It dispatches on the clicked view's
     * id.
     */
    @OnClick({R.id.img_close, R.id.img_back, R.id.iv_search, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_close:
                // setText triggers the TextWatcher's afterTextChanged, so clearing the field also
                // hides img_close and resets the keyword to an empty string.
                et_search.setText("");
                hideKeyboard();

                break;

            case R.id.img_back:
                finish();
                break;

            case R.id.iv_search:
                hideKeyboard();


                // Takes the field's trimmed text, as typing does.
                adapter.keyword = et_search.getText().toString().trim();
                adapter.notifyDataSetChanged();
                break;

            case R.id.tv_submit:
                // Return the checked items to the caller
                Intent intent = new Intent();
                // Walks the whole adapter list and keeps only checked items, in list order. For
                // example, with three items where items 0 and 2 are checked, it returns a two-item
                // list. The ArrayList type lets it go into the Intent as a Serializable extra.
                ArrayList<SubStandardResult.DataBean> index = new ArrayList<>();
                List<SubStandardResult.DataBean> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck()) {
                        index.add(data.get(i));
                    }
                }
                intent.putExtra("selectList", index);
                // The caller must check for result code 5 and read the "selectList" extra to
                // receive the selection.
                setResult(5, intent);
                finish();
                break;

        }
    }


    /**
     * These fields are filled by ButterKnife.bind in initViews and stay null before that call.
     */
    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.img_close)
    ImageView img_close;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rl_question)
    BridgeRecyclerView rl_question;

    @Override
    public final void initViews() {
        // An unchecked cast of the Serializable extra. It yields null when the caller passed no
        // "selectList".
        selectedList = (List<SubStandardResult.DataBean>) getIntent().getSerializableExtra("selectList");
        shopNumber = getIntent().getStringExtra("shopNumber");
        // Must come before any use of tv_title, et_search or rl_question below, or those fields
        // are still null.
        ButterKnife.bind(this);

        tv_title.setText(R.string.string_search_live_store);
        et_search.setHint(R.string.string_search_live_store_hint);
        adapter = new QuestionAdapter();


        // Inflated with a null parent and passed to the adapter to show when it has no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.adapter_order_history_empty, null);
        adapter.setEmptyView(emptyView);

        rl_question.setLayoutManager(new LinearLayoutManager(this));
        rl_question.setAdapter(adapter);
    }

    @Override
    public final void initListeners() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed by returning true. Any
                // other action returns false and falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    adapter.keyword = et_search.getText().toString().trim();
                    adapter.notifyDataSetChanged();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every edit, including the clear button's setText. It updates the close
                // icon's visibility and filters by the trimmed text, so "  tea " filters by "tea".
                if (TextUtils.isEmpty(s)) {
                    img_close.setVisibility(View.GONE);
                } else {
                    img_close.setVisibility(View.VISIBLE);
                }
                adapter.keyword = s.toString().trim();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Uses et_search's window token, so it works only once et_search is bound and attached to the
     * window.
     */
    public final void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
