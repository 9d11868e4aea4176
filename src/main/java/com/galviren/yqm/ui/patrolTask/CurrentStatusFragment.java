/*
 * Shows one page-at-a-time list of a patrol task's detail entries filtered by a status code, posts
 * a StatusUpdateEvent carrying a title with the total count, and opens a follow-up screen when an
 * entry is tapped. newInstance packs the arguments and initViews reads them back. initData,
 * onResume and lazyLoad each reset pageNumber and call loadData, and refreshCount stops onResume
 * from repeating a load that initData just made. Tapping a status "0" entry requests a location;
 * onLocationSuccess then checks the store's devices or distance and opens the editor for the task
 * type, reading the selectedContent set by the tap handler.
 */
package com.galviren.yqm.ui.patrolTask;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.PatrolTaskAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.PatrolTaskDetailResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.LocationHelper;
import com.galviren.yqm.ui.evaluation.EvaluationActivity2;
import com.galviren.yqm.ui.evaluation.SceneEvaluationActivity2;
import com.galviren.yqm.ui.evaluation.ShareActivity;
import com.galviren.yqm.ui.offline.OfflineEditActivity;
import com.galviren.yqm.ui.video.PatrolActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.mm.android.deviceaddmodule.R;

import dialog.ConfirmDialog;
import event.StatusUpdateEvent;
import base.BaseFragment;

public class CurrentStatusFragment extends BaseFragment implements LocationHelper.LocationListener {

    @BindView(R.id.rl_task)
    BridgeRecyclerView rl_task;
    @BindView(R.id.ll_submit)
    LinearLayout ll_submit;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Set true only at the end of initViews; lazyLoad checks it so no request runs before rl_task
     * and adapter exist.
     */
    public boolean viewCreated;
    /**
     * Status code "0" to "3"; it filters the server query and selects the title, whether the
     * submit bar shows and what a tap does.
     */
    public String status;
    public String taskType;
    public String taskId;
    /**
     * When false, the submit bar stays hidden and entry taps stop at a toast.
     */
    public boolean hasPower;
    public PatrolTaskAdapter adapter;
    /**
     * initData increments this, and onResume and lazyLoad clear it; onResume loads only when it
     * reads 0, so one initData call suppresses one onResume load.
     */
    public int refreshCount = 0;
    public static final int initialPage = 0;
    /**
     * Zero-based page index sent with a page size of 10; page 0 takes a different adapter path
     * from later pages.
     */
    public int pageNumber = initialPage;
    /**
     * Set by the item tap handler and read later in onLocationSuccess, which runs only after the
     * location result arrives.
     */
    public PatrolTaskDetailResult.DataBean.ContentBean selectedContent;

    /**
     * The Bundle keys "Status", "TaskId", "TaskType" and "Power" must match the ones initViews
     * reads, or the fragment starts with null values.
     */
    public static CurrentStatusFragment newInstance(String status, String taskId, String taskType, boolean power) {
        CurrentStatusFragment currentStatusFragment = new CurrentStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Status", status);
        bundle.putString("TaskId", taskId);
        bundle.putString("TaskType", taskType);
        bundle.putBoolean("Power", power);
        currentStatusFragment.setArguments(bundle);
        return currentStatusFragment;
    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        status = bundle.getString("Status");
        taskId = bundle.getString("TaskId");
        taskType = bundle.getString("TaskType");
        // If the argument is absent, hasPower defaults to false, which hides the submit bar and
        // blocks taps.
        hasPower = bundle.getBoolean("Power", false);

        rl_task.setLayoutManager(new LinearLayoutManager(getContext()));
        View mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        adapter = new PatrolTaskAdapter(taskType);
        adapter.setEmptyView(mEmptyView);
        rl_task.setAdapter(adapter);
        // Pull-to-refresh is off, so reloads come only from the lifecycle methods, the error-view
        // retry and load-more.
        rl_task.pullLayout.setEnabled(false);
        // Task types "0" and "3" share one label and all other types use the other; the same split
        // selects the titles and DateUtils.patrolType.
        tv_submit.setText(("0".equals(taskType) || "3".equals(taskType)) ? R.string.patrol_submit_patrol : R.string.patrol_submit_evaluation);

        viewCreated = true;
        // The submit bar appears only for status "0" when hasPower is true.
        if ("0".equals(status) && hasPower) {
            ll_submit.setVisibility(View.VISIBLE);
        } else {
            ll_submit.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_current_status;
    }

    @Override
    public final void initData() {
        // Starts again from the first page and bumps refreshCount so the onResume that follows
        // does not load a second time.
        pageNumber = initialPage;
        ++refreshCount;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: initData sets refreshCount to 1, so onResume skips loading and sets it to 0; a
        // later resume, such as returning from an opened activity, sees 0 and reloads page 0.
        if (refreshCount == 0) {
            pageNumber = initialPage;
            loadData();
        }
        refreshCount = 0;
    }

    /**
     * Requests page pageNumber, 10 rows per page, for taskId and status, sorted by completeTime
     * descending; it returns without doing anything while the fragment is inactive.
     */
    public final void loadData() {
        if (!isAdded()) return;
        showLoading();
        RetrofitManager.instance(true)
                .patrolTaskDetail(pageNumber, 10, taskId, status, "completeTime,desc")
                .enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<PatrolTaskDetailResult.DataBean>>() {
                    @Override
                    public void onResponseSuccess(BaseCodeResult<PatrolTaskDetailResult.DataBean> result) {
                        // The reply can arrive after the fragment is no longer active; returning
                        // here keeps the code from touching its views.
                        if (!isAdded()) {
                            return;
                        }
                        dismissLoading();
                        rl_task.hideError();
                        PatrolTaskDetailResult.DataBean dataBean = result.getData();
                        // A null payload is replaced by an empty bean so the status stamp, the
                        // title and the event are still produced.
                        if (dataBean == null) {
                            dataBean = new PatrolTaskDetailResult.DataBean();
                        }
                        dataBean.setDetailStatus(status);
                        String title = "";
                        // Each title is a status label followed by the total in brackets, e.g. a
                        // total of 12 formats as "(12)"; any status outside "0" to "3" leaves the
                        // title empty.
                        switch (status) {
                            case "0":
                                if ("0".equals(taskType) || "3".equals(taskType)) {
                                    title = getString(R.string.patrol_status_to_patrol) + String.format("(%s)", dataBean.getTotalElements());
                                } else {
                                    title = getString(R.string.patrol_status_to_evaluate) + String.format("(%s)", dataBean.getTotalElements());
                                }
                                break;
                            case "1":
                                if ("0".equals(taskType) || "3".equals(taskType)) {
                                    title = getString(R.string.patrol_status_patrolled) + String.format("(%s)", dataBean.getTotalElements());
                                } else {
                                    title = getString(R.string.patrol_status_evaluated) + String.format("(%s)", dataBean.getTotalElements());
                                }
                                break;
                            case "2":
                                title = getString(R.string.patrol_status_expired) + String.format("(%s)", dataBean.getTotalElements());
                                break;
                            case "3":
                                title = getString(R.string.patrol_status_no_handling) + String.format("(%s)", dataBean.getTotalElements());
                                break;
                        }
                        // The event is posted before the success check, so the title updates even
                        // when the server reports failure.
                        EventBus.getDefault().post(new StatusUpdateEvent(status, title));
                        if (result.isSuccess()) {
                            // The first page and later pages use different adapter calls, and a
                            // later page with no rows takes its own branch.
                            if (pageNumber == 0) {
                                adapter.setNewData(dataBean.getContent());
                            } else {
                                if (dataBean.getContent() != null && !dataBean.getContent().isEmpty()) {
                                    adapter.addData(dataBean.getContent());
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            }

                            // Submit can be pressed only when the server reports at least one
                            // entry in total.
                            if (dataBean.getTotalElements() > 0) {
                                tv_submit.setEnabled(true);
                                if (adapter.getData() != null && !adapter.getData().isEmpty()) {
                                    PatrolTaskDetailResult.DataBean.ContentBean contentBean = (PatrolTaskDetailResult.DataBean.ContentBean) adapter.getData().get(0);
                                    contentBean.getModelId();
                                }
                            } else {
                                tv_submit.setEnabled(false);
                            }
                        } else {
                            // On an unsuccessful result, the retry listener set in initListeners
                            // calls loadData again with the same pageNumber.
                            rl_task.showError();
                            toast(result.getMessage());
                        }
                    }

                    @Override
                    public void onResponseFailure(String msg) {
                        // On a transport failure, a bare bean stamped with the status is posted in
                        // place of a StatusUpdateEvent.
                        super.onResponseFailure(msg);
                        if (!isAdded()) {
                            return;
                        }
                        rl_task.showError();
                        dismissLoading();
                        PatrolTaskDetailResult.DataBean dataBean = new PatrolTaskDetailResult.DataBean();
                        dataBean.setDetailStatus(status);
                        EventBus.getDefault().post(dataBean);
                    }
                });
    }

    @Override
    public final void onVisible() {
        // Loads only when the fragment is visible and its views exist, starting from page 0 with
        // refreshCount cleared.
        if (visibleToUser && viewCreated) {
            refreshCount = 0;
            pageNumber = initialPage;
            loadData();
        }
    }

    @OnClick(R.id.tv_submit)
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public final void onLocationChanged(double lng, double lat, String city, String address) {
        if (!isAdded()) {
            return;
        }
        LocationHelper.getInstance(getContext());
        RetrofitManager.instance(true).monitorDeviceV2(
                selectedContent.getStoreInfoId(),
                lng + "",
                lat + "",
                "1").enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<PatrolResult>>() {
            @Override
            public void onResponseSuccess(BaseCodeResult<PatrolResult> result) {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                // A failed or empty reply shows the server message in a toast, or a fallback
                // string when that message is empty.
                if (result.isSuccess() && result.getData() != null && result.getData().getContent() != null && !result.getData().getContent().isEmpty()) {
                    PatrolResult.ContentBean item = result.getData().getContent().get(0);
                    if (item != null) {
                        // Types "0" and "1" need at least one monitor device; without one, a
                        // confirm dialog receives the fragment and selectedContent through its
                        // listener, and nothing opens.
                        if ("0".equals(taskType) || "1".equals(taskType)) {
                            if (item.getMonitorDeviceDtos() == null || item.getMonitorDeviceDtos().isEmpty()) {
                                ConfirmDialog mDialog = new ConfirmDialog(requireContext());
                                mDialog.listener = new NoDeviceConfirmListener(CurrentStatusFragment.this, selectedContent);
                                mDialog.showMessage(getString(R.string.patrol_store_no_device));
                                return;
                            }
                        } else if ("2".equals(taskType) || "3".equals(taskType)) {
                            // Types "2" and "3" parse the distance string as a float; for example,
                            // if the limit were 500, a distance of "650.5" shows a confirm-only
                            // dialog and stops. An empty distance skips this check.
                            if (!TextUtils.isEmpty(item.getDistance()) && Float.valueOf(item.getDistance()) > AppConfig.maxStoreDistance) {
                                String content = getString(R.string.patrol_too_far, item.getDistance());
                                ConfirmDialog mDialog = new ConfirmDialog(getContext());
                                mDialog.showMessage(content);
                                mDialog.setButtonText(getString(R.string.got_it));
                                mDialog.hideCancelButton();
                                return;
                            }
                        }
                        PatrolTaskDetailResult.DataBean.ContentBean selected = selectedContent;
                        String taskDetailId = selected.getTaskDetailId();
                        Intent intent = null;
                        // DateUtils.patrolType is a static value set before the activity starts:
                        // "1" for task types "0" and "3", and "2" for the others.
                        if ("0".equals(taskType) || "3".equals(taskType)) {
                            DateUtils.workMode = "1";
                        } else {
                            DateUtils.workMode = "2";
                        }
                        // Each task type "0" to "3" maps to its own editor activity, and every
                        // target receives the same extras.
                        if ("0".equals(taskType)) {
                            intent = new Intent(getContext(), PatrolActivity.class);
                        } else if ("1".equals(taskType)) {
                            intent = new Intent(getContext(), EvaluationActivity2.class);
                        } else if ("2".equals(taskType)) {
                            intent = new Intent(getContext(), SceneEvaluationActivity2.class);
                        } else if ("3".equals(taskType)) {
                            intent = new Intent(getContext(), OfflineEditActivity.class);
                        }
                        intent.putExtra("TaskId", taskId);
                        intent.putExtra("taskDetailId", taskDetailId);
                        intent.putExtra("modelId", selected.getModelId());
                        intent.putExtra("shopNumber", selected.getShopNumber());
                        intent.putExtra("storeName", selected.getStoreName());
                        intent.putExtra("storeInfoAddress", selected.getStoreAddress());
                        intent.putExtra("storeId", selected.getStoreInfoId());
                        startActivity(intent);
                    }
                } else {
                    toast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.patrol_store_failed) : result.getMessage());
                }
            }

            @Override
            public void onResponseFailure(String msg) {
                // Hides the spinner the tap handler started, then shows the message, or a fallback
                // string when the message is empty.
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                super.onResponseFailure(msg);
                toast(TextUtils.isEmpty(msg) ? getString(R.string.request_failed) : msg);
            }
        });
    }

    @Override
    public final void onLocationFailed() {
        if (!isAdded()) {
            return;
        }
        dismissLoading();
        toast(getString(R.string.location_failed));
    }

    @Override
    public final void initListeners() {
        // Load-more increments pageNumber before loadData, so after page 0 the next request asks
        // for page 1.
        adapter.setOnLoadMoreListener(() -> {
            ++pageNumber;
            loadData();
        }, rl_task.getRecyclerView());
        // Retry keeps the current pageNumber, so it requests the same page that failed.
        rl_task.setOnErrorRefreshListener(() -> loadData());
        // Checks run in order: detail status "2" shows an info dialog only, a missing permission
        // shows a toast, status "0" starts a location request answered in onLocationSuccess or
        // onLocationFailure, and status "1" opens ShareActivity. Any other status does nothing.
        adapter.setOnItemClickListener((listAdapter, view, position) -> {
            PatrolTaskDetailResult.DataBean.ContentBean contentBean = (PatrolTaskDetailResult.DataBean.ContentBean) listAdapter.getItem(position);
            // Stored before any check so that the asynchronous location callback acts on this
            // tapped entry.
            selectedContent = contentBean;
            if ("2".equals(contentBean.getDetailStatus())) {
                ConfirmDialog dialog = new ConfirmDialog(getContext());
                dialog.showMessage(getString(R.string.patrol_task_expired));
                dialog.setButtonText(getString(R.string.got_it));
                dialog.hideCancelButton();
                return;
            }
            if (!hasPower) {
                toast(getString(R.string.patrol_not_inspector));
                return;
            }
            if ("0".equals(status)) {
                showLoading();
                LocationHelper.getInstance(getContext()).startLocation(this);
            } else if ("1".equals(status)) {
                Intent intent = new Intent(getContext(), ShareActivity.class);
                intent.putExtra("monitorRecordId", selectedContent.getMonitorRecordId());
                startActivity(intent);
            }
        });
    }

}
