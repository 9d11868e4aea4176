/*
 * Lists study resources in a paged, pull-to-refresh list, filtered by a search keyword and by a
 * group chosen in a ResourceFilterDialog. Every fetch goes through loadResources, which sends
 * page, the trimmed search text and the dialog's selected node id and asks for 10 items. Page 0
 * replaces the list and later pages are appended. Searching, clearing the search, refreshing and
 * choosing a group each reset page to INITIAL_PAGE first. The picker needs rootGroup: while it is
 * null, opening the picker sends a tree request instead of showing the dialog, and selectGroup
 * later stores the chosen group and its types and reloads.
 */
package com.galviren.yqm.ui.studyresources;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.ActivityActionCallback;
import com.galviren.yqm.adapter.StudyResourcesAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.ServiceApi;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.StudyResources;
import com.galviren.yqm.net.result.StudyResourcesTree;
import com.galviren.yqm.ui.PortraitChooseTimeListener;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.mm.android.deviceaddmodule.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import dialog.RegionTitleSelectListener;
import dialog.ResourceFilterDialog;
import listener.RegionListSelectListener;

public class StudyResourcesActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.rv)
    BridgeRecyclerView rv;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.img_screen)
    ImageView img_screen;
    @BindView(R.id.tv_select_group)
    TextView tv_select_group;
    @BindView(R.id.tv_select_type)
    TextView tv_select_type;
    /**
     * The page that loadResources treats as the start of the list: a reply for it replaces the
     * content instead of appending to it.
     */
    public static final int INITIAL_PAGE = 0;

    /**
     * The page of the latest request. loadResources captures it, and a reply is dropped if page
     * has changed since.
     */
    public int page;
    public StudyResourcesAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_study_resources;
    }

    /**
     * While this is null, showGroupPicker requests the tree instead of opening the dialog.
     * selectGroup compares the chosen group against its id.
     */
    public StudyResourcesTree rootGroup;
    /**
     * The group last passed to selectGroup. Its children fill the picker's child column.
     */
    public StudyResourcesTree selectedGroup;
    /**
     * The types from the latest selectGroup. They are copied into a fresh list for the picker's
     * parent column.
     */
    public List<StudyResourcesTree> typeList = new ArrayList<>();
    /**
     * Created on the first open and reused afterwards. Its selectedNode supplies the group filter
     * for every load.
     */
    public ResourceFilterDialog groupPicker;

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudyResourcesAdapter();
        rv.setAdapter(adapter);
        View empty = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        adapter.setEmptyView(empty);
        // The decoration goes on the RecyclerView held inside BridgeRecyclerView.
        rv.recyclerView.addItemDecoration(new ResourceItemDecoration());
        adapter.mOnItemClickListener = new RegionTitleSelectListener(6, this);
    }

    @Override
    public final void initListeners() {
        et_search.setOnEditorActionListener(new SearchEditorActionListener(this));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The close icon is shown only while the search box holds text.
                if (TextUtils.isEmpty(s)) {
                    img_close.setVisibility(View.GONE);
                } else {
                    img_close.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.setOnLoadMoreListener(new ActivityActionCallback(6, this), rv.getRecyclerView());
        rv.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at the first page, so its reply replaces the list.
                page = INITIAL_PAGE;
                loadResources();
            }

            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }
        });
        rv.setOnErrorRefreshListener(new PortraitChooseTimeListener(this));
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_close:
                // setText fires afterTextChanged, which hides the close icon again.
                et_search.setText("");
                // clearing the search also reloads the list
            case R.id.img_search: {
                // Resetting page before loading makes the reply replace the list and causes any
                // older in-flight reply to be dropped.
                page = INITIAL_PAGE;
                loadResources();
            }
            break;
            // Both labels open the same picker.
            case R.id.tv_select_group:
            case R.id.tv_select_type:
                showGroupPicker();
                break;
        }
    }

    public final void showGroupPicker() {
        if (rootGroup == null) {
            // On this path the dialog isn't shown from here; the tree request runs with the
            // loading indicator up.
            showLoading();
            RetrofitManager.instance(true)
                    .getBaseTreeList()
                    .enqueue(new StudyResourcesTreeCallback(this));
        } else {
            if (groupPicker == null) {
                groupPicker = new ResourceFilterDialog(this);
            }
            // The listener is replaced on each open, and it is bound to this activity.
            groupPicker.listener = new RegionListSelectListener(this);
            groupPicker.show();
            // fill the dialog with the current selection
            groupPicker.show();
            // addAll copies the elements into a new list, so later reassignments of typeList don't
            // change the dialog's data.
            ArrayList<StudyResourcesTree> groups = new ArrayList<>();
            groupPicker.parentList = groups;
            groups.addAll(typeList);
            groupPicker.parentAdapter.setNewData(groupPicker.parentList);
            groupPicker.childAdapter.setNewData(selectedGroup.getChildren());
        }
    }

    public final void loadResources() {
        showLoading();
        ServiceApi api = RetrofitManager.instance(true);
        // Captured for the stale-reply check in onResponseSuccess.
        final int requestedPage = page;
        String keyword = et_search.getText().toString().trim();
        // Stays empty when the dialog hasn't been created yet or nothing is selected in it.
        String groupId = "";
        if (groupPicker != null) {
            StudyResourcesTree selected = groupPicker.selectedNode;
            if (selected != null) {
                groupId = selected.getId();
            }
        }
        // The page size is 10, and the first-page check below uses the same figure.
        api.getStudyResource(keyword, page, 10, groupId).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<StudyResources>>() {
            @Override
            public void onResponseFailure(String message) {
                super.onResponseFailure(message);
                dismissLoading();
                // Falls back to the generic load-failed text when the server sends no message.
                toast(TextUtils.isEmpty(message) ? getString(R.string.common_load_failed_please_try_again) : message);
                rv.showError();
                adapter.loadMoreFail();
            }

            @Override
            public void onResponseSuccess(BaseCodeResult<StudyResources> result) {
                dismissLoading();
                // A reply to a page that a refresh or search has since replaced is dropped.
                if (requestedPage != page) {
                    return;
                }
                // dismissLoading runs before the stale check, so even a dropped reply hides the
                // indicator. For example, if a refresh sets page to 0 while page 2 is loading, the
                // page-2 reply ends above and only the page-0 reply gets here.
                rv.finishRefresh();
                if (result.isSuccess()) {
                    if (page == INITIAL_PAGE) {
                        adapter.setNewData(result.getData().getContent());
                        // With 7 results in total there is no second page, so load-more stops at
                        // once. With exactly 10, paging continues, the next page comes back empty,
                        // and the branch below ends it.
                        if (result.getData().getTotalElements().intValue() < 10) {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // An empty later page means the end of the results.
                        if (!result.getData().getContent().isEmpty()) {
                            adapter.addData(result.getData().getContent());
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    // A reply the server marks as failed is handled like a transport failure: a
                    // toast, the error view and load-more marked as failed.
                    toast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.common_load_failed_please_try_again) : result.getMessage());
                    rv.showError();
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public final void initData() {
        // page starts at 0, equal to INITIAL_PAGE, so the first load replaces the list.
        loadResources();
    }

    /**
     * Stores the chosen group and its types, resets paging and reloads. rootGroup must already be
     * set, because its id is compared here.
     */
    public static void selectGroup(StudyResourcesActivity activity, StudyResourcesTree group, List<StudyResourcesTree> types) {
        activity.selectedGroup = group;
        activity.typeList = types;
        activity.page = INITIAL_PAGE;
        // Choosing the root group shows ic_screen; any other group shows ic_have_screen.
        if (activity.rootGroup.getId().equals(activity.selectedGroup.getId())) {
            activity.img_screen.setImageResource(R.drawable.ic_screen);
        } else {
            activity.img_screen.setImageResource(R.drawable.ic_have_screen);
        }
        // The reload filters by groupPicker.selectedNode, not by selectedGroup.
        activity.loadResources();
        activity.tv_select_group.setText(group.getLabel());
    }
}
