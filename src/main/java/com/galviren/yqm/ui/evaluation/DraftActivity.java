/*
 * Shows saved evaluation drafts as a paged list filtered by the search field, and opens an
 * evaluation screen prefilled from a chosen draft. Every load goes through loadDrafts, which reads
 * pageIndex. The pull-refresh callback resets pageIndex to the first page before loading, while
 * load-more moves it to the next page. The response handler replaces the list for the first page,
 * appends for later pages, and enables clean-all from the total count.
 */
package com.galviren.yqm.ui.evaluation;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.DraftAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SaveDraftResultV2;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import listener.ConfirmListener;
import dialog.ConfirmDialog;

public class DraftActivity extends BaseActivity {

    /**
     * Pages are counted from 0, and a response for this index replaces the list instead of
     * appending to it.
     */
    public static final int FIRST_PAGE_INDEX = 0;
    /**
     * Read by the response handler to choose between replacing and appending, so it must still
     * hold the requested page when the response arrives.
     */
    public int pageIndex = FIRST_PAGE_INDEX;
    public DraftAdapter adapter;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_clean_all)
    TextView tv_clean_all;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.img_search)
    ImageView img_search;
    @BindView(R.id.rl_draft)
    BridgeRecyclerView rl_draft;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_draft;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        View emptyView =LayoutInflater.from(this).inflate(R.layout.draft_empty, null);
        rl_draft.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DraftAdapter();
        adapter.setEmptyView(emptyView);
        rl_draft.setAdapter(adapter);
        et_search.setOnEditorActionListener(new SearchEditorActionListener(this));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is hidden while the text is empty and shown
                // otherwise, so it is updated after every edit.
                if(TextUtils.isEmpty(s)){
                    img_close.setVisibility(View.GONE);
                } else {
                    img_close.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public final void initListeners() {
        // Load-more asks loadDrafts for the next page; a failed request steps pageIndex back.
        adapter.setOnLoadMoreListener(()-> {
            pageIndex++;
            loadDrafts();
        }, rl_draft.getRecyclerView());
        rl_draft.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                // Resetting first makes the response replace the list rather than append to it.
                pageIndex = FIRST_PAGE_INDEX;
                loadDrafts();
            }
            @Override
            public void onMoveTarget(int offset) {}

            @Override
            public void onMoveRefreshView(int offset) {}
        });
        // The recover button and a row tap both go to startEvaluationFromDraft, so they open the
        // same screen.
        adapter.adapterListener = new DraftAdapter.DraftAdapterListener() {
            @Override
            public void onRecoverButtonClickListener(View view, SaveDraftResultV2.DataBean draft) {
                startEvaluationFromDraft(DraftActivity.this, draft);
            }

            @Override
            public void onItemClickListener(View view, SaveDraftResultV2.DataBean draft) {
                startEvaluationFromDraft(DraftActivity.this, draft);
            }
        };
    }

    /**
     * Only the draft's store id, store name, address and task detail id travel as extras, under
     * the keys the evaluation screen reads.
     */
    public static void startEvaluationFromDraft(DraftActivity activity, SaveDraftResultV2.DataBean draft) {
        Intent intent = new Intent(activity, SceneEvaluationActivity2.class);
        intent.putExtra("storeId", draft.getStoreId());
        intent.putExtra("storeName", draft.getStoreName());
        intent.putExtra("storeInfoAddress", draft.getStoreAddress());
        intent.putExtra("taskDetailId", draft.getTaskDetailId());
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after creation, so the list loads without a
        // pull gesture.
        rl_draft.pullLayout.setToRefreshDirectly(0L);
    }

    @OnClick({R.id.img_back, R.id.tv_clean_all, R.id.img_close,  R.id.img_search,})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_clean_all:
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                String title = getString(R.string.draft_clean_all);
                String message = getString(R.string.draft_clean_all_notice);
                confirmDialog.show();
                confirmDialog.titleView.setText(title);
                confirmDialog.messageView.setTextColor(confirmDialog.getContext().getResources().getColor(2131099799));
                // The message text is replaced only when the notice string is non-empty; its
                // colour is set in either case.
                if (!TextUtils.isEmpty(message)) {
                    confirmDialog.messageView.setText(message);
                }
                confirmDialog.listener = new ConfirmListener(2, this);
                confirmDialog.show();
                break;
            case R.id.img_close: //清空搜索内容
                // The text is cleared before the refresh, so the reload uses the empty search
                // field.
                et_search.setText("");
                rl_draft.pullLayout.setToRefreshDirectly(FIRST_PAGE_INDEX);
                break;
            case R.id.img_search: //搜索
                rl_draft.pullLayout.setToRefreshDirectly(FIRST_PAGE_INDEX);
                break;
        }
    }

    /**
     * 获取草稿箱数据
     */
    public final void loadDrafts() {
        showLoading();
        // Requests page pageIndex with a page size of 10, an empty third argument, and the value
        // typed in et_search, trimmed.
        String param = et_search.getText().toString().trim();
        RetrofitManager.instance(true).queryMonitorRecordDraft(pageIndex, 10, "", param).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<SaveDraftResultV2>>() {
            @Override
            public void onResponseFailure(String message) {
                // On failure, loading is dismissed and the server message is shown, or the generic
                // draft error when that message is empty.
                super.onResponseFailure(message);
                dismissLoading();
                rl_draft.finishRefresh();
                if (pageIndex != FIRST_PAGE_INDEX) {
                    pageIndex--;
                    adapter.loadMoreComplete();
                }
                toast(TextUtils.isEmpty(message) ? getString(R.string.get_draft_failed) : message);
            }

            @Override
            public void onResponseSuccess(BaseCodeResult<SaveDraftResultV2> result) {
                dismissLoading();
                // The loading and refresh indicators end for every response that arrives here,
                // including ones where isSuccess is false.
                rl_draft.finishRefresh();
                if (result.isSuccess()) {
                    if (DraftActivity.this.pageIndex != DraftActivity.FIRST_PAGE_INDEX) {
                        // On a later page, null data or an empty content list ends load-more;
                        // otherwise the rows are appended and load-more is re-armed.
                        if (result.getData()!=null && !result.getData().getContent().isEmpty()) {
                            adapter.addData(result.getData().getContent());
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else if (result.getData() == null) {
                        adapter.setNewData(new ArrayList<>());
                        adapter.loadMoreEnd();
                    } else {
                        adapter.setNewData(result.getData().getContent());
                        // Matches the page size of 10. For example, 7 drafts fit on the first page
                        // and end load-more at once, while 25 leave it enabled.
                        if(result.getData().getTotalElements() < 10){
                            adapter.loadMoreEnd();
                        }
                    }
                    if (result.getData() != null) {
                        // Clean-all is enabled only while at least one draft exists; when data is
                        // null, the button keeps its previous state.
                        tv_clean_all.setEnabled(result.getData().getTotalElements()>0);
                    }
                } else {
                    toast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.get_draft_failed) : result.getMessage());
                }
            }
        });
    }

}
