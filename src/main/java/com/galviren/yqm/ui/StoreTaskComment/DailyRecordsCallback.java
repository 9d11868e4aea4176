/*
 * Fills ImplementationStatusFragment's store list with one page of the selected day's records:
 * page 0 replaces the list, a later page is appended, and a page shorter than ten ends paging.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.text.TextUtils;
import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseResult;
import com.galviren.yqm.net.result.DailyRecordResult;

import java.util.ArrayList;
import java.util.List;

public final class DailyRecordsCallback extends RetrofitManager.SimpleCallback<BaseResult<DailyRecordResult>> {
    public final ImplementationStatusFragment fragment;

    public DailyRecordsCallback(ImplementationStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseResult<DailyRecordResult> result) {
        // The refresh indicator is stopped first, on both the error path and the success path.
        fragment.rl_store.finishRefresh();
        if (!result.isSuccess() || result.getData() == null) {
            // On error the error view shows, and the pending load-more is marked failed so the
            // list stops waiting for that page.
            fragment.rl_store.showError();
            fragment.adapter.loadMoreFail();
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.http_code_error) : result.getMessage());
            return;
        }
        fragment.rl_store.setVisibility(View.VISIBLE);
        fragment.rl_store.hideError();
        List<DailyRecordResult.RecordListBean> records = result.getData().getRecordList();
        // A missing record list counts as empty. On page 0 this clears the list, and on any page
        // it ends paging.
        if (records == null) {
            records = new ArrayList<>();
        }
        // pageIndex is read when the answer arrives, so it must still hold the page this request
        // asked for. Page 0 replaces the list and later pages append to it.
        if (fragment.pageIndex == ImplementationStatusFragment.FIRST_PAGE) {
            fragment.adapter.setNewData(records);
        } else {
            fragment.adapter.addData(records);
        }
        // Ten is taken as the page size. With 7 records loadMoreEnd runs and no further page is
        // requested. With exactly 10 another page may be fetched; if it comes back empty, paging
        // then ends.
        if (records.size() < 10) {
            fragment.adapter.loadMoreEnd();
        } else {
            fragment.adapter.loadMoreComplete();
        }
    }

    @Override
    public void onResponseFailure(String message) {
        // The failure path only stops refreshing and shows the error state. Any message is left to
        // the base callback.
        super.onResponseFailure(message);
        fragment.rl_store.finishRefresh();
        fragment.rl_store.showError();
        fragment.adapter.loadMoreFail();
    }
}
