/*
 * The "register a device" entry of the function menu: the store the device is for, searched by
 * name or number (listByStoreNameOrNum), opens the device connect flow (ConnectActivity) with the
 * store's number and name.
 */
package com.galviren.yqm.ui.connect;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.ui.base.BaseActivity;

import java.util.List;

public class RegisterActivity extends BaseActivity {
    /**
     * Its trimmed text is the query for every search, so initViews must bind it before search
     * first runs from initData.
     */
    public EditText etSearch;
    /**
     * Each row shows the store's label, two spaces, then its catalog; the click handler reads the
     * same bean back by position.
     */
    public final BaseQuickAdapter<DeviceLocationResult.DataBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<DeviceLocationResult.DataBean, BaseViewHolder>(R.layout.item_task_text) {
                @Override
                protected void convert(BaseViewHolder helper, DeviceLocationResult.DataBean item) {
                    helper.setText(R.id.tv_name, item.getLabel() + "  " + item.getCatalog());
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_store;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.register_choose_store);
        etSearch = findViewById(R.id.et_search);
        RecyclerView list = findViewById(R.id.rv_store);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        // The tapped store's catalog goes out as shopNumber and its label as storeName, and this
        // screen closes once the connect flow is started.
        adapter.setOnItemClickListener((a, view, position) -> {
            DeviceLocationResult.DataBean store = adapter.getItem(position);
            Intent intent = new Intent(this, ConnectActivity.class);
            intent.putExtra("shopNumber", store.getCatalog());
            intent.putExtra("storeName", store.getLabel());
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void initData() {
        // The first search runs with whatever the field holds at this point, so the list fills
        // before the user types anything.
        search();
    }

    public void search() {
        // Every path out of the request calls dismissLoading, both the success handler and the
        // failure handler.
        showLoading();
        RetrofitManager.instance(true).listByStoreNameOrNum(etSearch.getText().toString().trim())
                .enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<List<DeviceLocationResult.DataBean>>>() {
                    @Override
                    public void onResponseSuccess(BaseCodeResult<List<DeviceLocationResult.DataBean>> result) {
                        dismissLoading();
                        if (result.isSuccess()) {
                            // setNewData replaces the whole list with this result, so each search
                            // shows only its own matches and never appends to earlier ones.
                            adapter.setNewData(result.getData());
                        } else {
                            // A failed result code leaves the previous results in the list and
                            // only shows the server's message.
                            toast(result.getMessage());
                        }
                    }

                    @Override
                    public void onResponseFailure(String message) {
                        // Beyond whatever the base callback does with the message, the only other
                        // step here is closing the loading indicator.
                        super.onResponseFailure(message);
                        dismissLoading();
                    }
                });
    }
}
