/*
 * Shows a searchable list of shops. loadStores sends the current keyword to listShopManager and
 * fills storeAdapter with the returned data, while the search box, the search button and the clear
 * button update keyword and reload. Reloading on every onResume keeps the list current after
 * returning from StoreEditActivity, opened by tapping an item, or from StoreAddActivity, opened by
 * addButton. keyword is the only state the listeners and loadStores share, and it is read when
 * each request is built.
 */
package com.galviren.yqm.ui.store;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.adapter.ShopListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.ShopManagerResult;
import com.galviren.yqm.ui.base.BaseActivity;

public class StoreManagementActivity extends BaseActivity {

    public TextView titleView;
    public ImageView backView;

    public RecyclerView storeRecyclerView;
    public ShopListAdapter storeAdapter;

    public EditText searchInput;
    public ImageView searchButton;
    public ImageView clearButton;

    public TextView addButton;

    /**
     * Starts empty, so the first load from onResume sends an empty keyword before the user types
     * anything.
     */
    public String keyword = "";

    @Override
    public final int getLayoutId() {
        return 2131492978;
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Runs on first display and on every return to the screen, so each visit sends a request
        // even if nothing changed.
        loadStores();
    }

    @Override
    public final void initViews() {
        titleView = findViewById(2131298144);
        titleView.setText(2131887472);
        backView = findViewById(2131296851);

        storeRecyclerView = findViewById(2131297521);

        searchInput = findViewById(2131296682);
        searchButton = findViewById(2131296931);
        clearButton = findViewById(2131296859);

        addButton = findViewById(2131297796);

        storeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with no parent and handed to the adapter through setEmptyView before the
        // adapter is attached to the list.
        View noDataView = LayoutInflater.from(this).inflate(2131493389, null);
        storeAdapter = new ShopListAdapter();
        storeAdapter.setEmptyView(noDataView);
        storeRecyclerView.setAdapter(storeAdapter);

        searchInput.setHint(2131887164);
    }

    @Override
    public final void initListeners() {

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreManagementActivity.this.finish();
            }
        });

        storeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is cast to ShopManagerResult.DataBean and passed whole under the
                // "DATA" extra, so the edit screen receives the object rather than an id.
                ShopManagerResult.DataBean dataBean = (ShopManagerResult.DataBean) adapter.getItem(position);
                Intent i = new Intent(StoreManagementActivity.this, StoreEditActivity.class);
                i.putExtra("DATA", dataBean);
                startActivity(i);
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed; returning false for any other action
                // leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchInput.getText().toString();
                    loadStores();
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text is empty, the clear button is hidden and the list reloads with the
                // field's text; otherwise only the clear button is shown. The clear button's
                // setText("") also passes through this method.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                    keyword = searchInput.getText().toString();
                    loadStores();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = searchInput.getText().toString();
                loadStores();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StoreManagementActivity.this, StoreAddActivity.class));
            }
        });

    }

    public final void loadStores() {
        showLoading();
        // keyword is evaluated when the request is built, so later edits don't change a request
        // already sent; both callbacks call dismissLoading to end the showLoading above.
        RetrofitManager.instance(true).listShopManager(keyword).enqueue(new RetrofitManager.SimpleCallback<ShopManagerResult>() {
            @Override
            public void onResponseFailure(String e) {
                super.onResponseFailure(e);
                dismissLoading();
                // An empty failure message is replaced by a generic string resource, so the toast
                // is never blank.
                toast(TextUtils.isEmpty(e) ? getString(2131886618) : e);
            }

            @Override
            public void onResponseSuccess(ShopManagerResult result) {
                dismissLoading();
                // Status is compared as the string "200"; any other status leaves the current list
                // as it was and shows the generic message.
                if ("200".equals(result.getStatus())) {
                    storeAdapter.setNewData(result.getData());
                } else {
                    Toast.makeText(StoreManagementActivity.this, 2131886618, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
