/*
 * The store page's records tab: the inspection records of one store (the arguments "storeName",
 * its name or number as the records are searched by, and "storeInfoId"), newest first; a tapped
 * record opens its detail.
 */
package com.galviren.yqm.ui.store;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.R;
import com.galviren.yqm.adapter.MonitorRecordAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.MonitorRecordResult;
import com.galviren.yqm.ui.rectification.InspectionRecordActivity;
import com.galviren.yqm.view.BridgeRecyclerView;

import base.BaseFragment;

public class StoreRecordsFragment extends BaseFragment {
    /**
     * Created with the fragment, so the item click listener and the request callback share one
     * adapter.
     */
    public final MonitorRecordAdapter adapter = new MonitorRecordAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_current_patrol;
    }

    @Override
    public void initViews() {
        // Reuses the fragment_current_patrol layout, whose list has the id rl_task.
        BridgeRecyclerView list = (BridgeRecyclerView) findView(R.id.rl_task);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // The no-data view shows whenever the adapter holds no rows, including a reply with an
        // empty content list.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                Intent intent = new Intent(getContext(), InspectionRecordActivity.class);
                // The tapped record is passed to InspectionRecordActivity under the extra key
                // "DATA".
                intent.putExtra("DATA", adapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Fetches page 0 only, pageSize records sorted "createTime,desc". getArguments() must
        // carry storeName and storeInfoId before this runs, or the call throws; the remaining
        // parameters are empty strings.
        RetrofitManager.instance(true).monitorRecord(0, pageSize, "", "createTime,desc", getArguments().getString("storeName"),
                "", "", "", "", "", "", getArguments().getString("storeInfoId"))
                .enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<MonitorRecordResult>>() {
                    @Override
                    public void onResponseSuccess(BaseCodeResult<MonitorRecordResult> result) {
                        // There is no onResponseFailure override, so a transport failure gets only
                        // the base SimpleCallback handling and the list stays empty.
                        if (result.isSuccess() && result.getData() != null) {
                            adapter.setNewData(result.getData().getContent());
                        } else {
                            // A blank message, or success with null data, falls back to
                            // request_failed.
                            toast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.request_failed) : result.getMessage());
                        }
                    }
                });
    }
}
