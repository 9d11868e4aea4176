/*
 * Lists the patrol tasks for one store and starts the screen matching a tapped task's type. The
 * store's id, name, address and shop number come in through the constructor (kept in the
 * arguments too, for a fragment the system recreates from saved state) and are copied into the
 * launched Intent, along with a patrolContent that holds its monitor devices and distance.
 * loadPatrolTasks queries findByStoreIdAndUserId with storeId and fills the adapter; it runs on
 * every onResume and on a RefreshEvent received while visible. onVisible calls j(this) and
 * onInvisible calls l(this) on hf.c_2.b(), each guarded by e(this).
 */
package com.galviren.yqm.ui.store;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galviren.yqm.adapter.PatrolTaskAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.PatrolTaskResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.evaluation.EvaluationActivity2;
import com.galviren.yqm.ui.evaluation.SceneEvaluationActivity2;
import com.galviren.yqm.ui.offline.OfflineEditActivity;
import com.galviren.yqm.ui.video.PatrolActivity;
import com.galviren.yqm.view.BridgeRecyclerView;

import dialog.ConfirmDialog;
import event.RefreshEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import base.BaseFragment;

public class StorePatrolTaskFragment extends BaseFragment {

    public String storeId;
    public String storeName;
    public String storeAddress;
    public PatrolTaskAdapter adapter;
    /**
     * May be null; item clicks then open nothing.
     */
    public PatrolResult.ContentBean patrolContent;

    public String shopNumber;


    public PatrolTaskResult.DataBean.ContentBean selectedTask;

    public StorePatrolTaskFragment() {
    }

    public StorePatrolTaskFragment(String storeId, String storeName, String storeAddress, String shopNumber, PatrolResult.ContentBean patrolContent) {
        this.storeId = storeId;
        this.storeName = storeName;
        this.storeAddress = storeAddress;
        this.shopNumber = shopNumber;
        this.patrolContent = patrolContent;
        // Kept in the arguments too, so a fragment the system recreates from saved state has them.
        Bundle args = new Bundle();
        args.putString("storeId", storeId);
        args.putString("storeName", storeName);
        args.putString("storeAddress", storeAddress);
        args.putString("shopNumber", shopNumber);
        args.putSerializable("patrolContent", patrolContent);
        setArguments(args);
    }

    @Override
    public final int getLayoutId() {
        return 2131493105;
    }

    @Override
    public final void initViews() {
        super.initViews();
        if (storeId == null) {
            storeId = getArguments().getString("storeId");
            storeName = getArguments().getString("storeName");
            storeAddress = getArguments().getString("storeAddress");
            shopNumber = getArguments().getString("shopNumber");
            patrolContent = (PatrolResult.ContentBean) getArguments().getSerializable("patrolContent");
        }
        // rl_task must be assigned by this point because it is used just below;
        // StorePatrolTaskFragment_ViewBinding sets it from the rl_task id.
        ButterKnife.bind(this, rootView);
        View noDataView = LayoutInflater.from(getContext()).inflate(2131493389, null);
        adapter = new PatrolTaskAdapter();
        adapter.setEmptyView(noDataView);
        rl_task.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_task.setAdapter(adapter);


    }

    @BindView(2131297522)
    BridgeRecyclerView rl_task;

    @Override
    public final void initData() {

    }

    @Override
    public final void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Stored in a field before the patrolContent check, so it changes on every tap
                // even when no screen opens.
                selectedTask = (PatrolTaskResult.DataBean.ContentBean) adapter.getItem(position);
                if (patrolContent == null) {
                    return;
                }
                // Types "0" and "1" need at least one monitor device. A null or empty list shows a
                // confirm dialog whose listener receives this fragment, and nothing is launched
                // here.
                if (("0".equals(selectedTask.getTaskType()) || "1".equals(selectedTask.getTaskType())) && (patrolContent.getMonitorDeviceDtos() == null || patrolContent.getMonitorDeviceDtos().isEmpty())) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(requireContext());
                    confirmDialog.listener = new DialogConfirmListener(StorePatrolTaskFragment.this);
                    confirmDialog.showMessage(getString(2131887066));
                } else if (("2".equals(selectedTask.getTaskType()) || "3".equals(selectedTask.getTaskType())) && (!TextUtils.isEmpty(patrolContent.getDistance()) && Float.valueOf(patrolContent.getDistance()) > AppConfig.maxStoreDistance)) {
                    String tips = getString(2131887114, patrolContent.getDistance());
                    ConfirmDialog dialog = new ConfirmDialog(getContext());
                    // The dialog shows the distance in its text, relabels confirm and hides
                    // cancel, and no listener is set, so it only informs.
                    dialog.showMessage(tips);
                    dialog.setButtonText(getString(2131886727));
                    dialog.hideCancelButton();
                } else {
                    String taskType = selectedTask.getTaskType();
                    // patrolMode becomes "1" for types "0" and "3" and "2" for every other type.
                    // It is static state on DateUtils, set before the launch.
                    if ("0".equals(taskType) || "3".equals(taskType)) {
                        DateUtils.workMode = "1";
                    } else {
                        DateUtils.workMode = "2";
                    }

                    Intent intent = null;
                    if ("0".equals(taskType)) {
                        intent = new Intent(getContext(), PatrolActivity.class);
                    } else if ("1".equals(taskType)) {
                        intent = new Intent(getContext(), EvaluationActivity2.class);
                    } else if ("2".equals(taskType)) {
                        intent = new Intent(getContext(), SceneEvaluationActivity2.class);
                    } else if ("3".equals(taskType)) {
                        intent = new Intent(getContext(), OfflineEditActivity.class);
                    }
                    // Every target screen gets the same extras: the task's detail and model ids
                    // plus the store fields from the constructor.
                    intent.putExtra("taskDetailId", selectedTask.getTaskDetailId());
                    intent.putExtra("modelId", selectedTask.getModelId());
                    intent.putExtra("shopNumber", shopNumber);
                    intent.putExtra("storeName", storeName);
                    intent.putExtra("storeInfoAddress", storeAddress);
                    intent.putExtra("storeId", storeId);
                    startActivity(intent);
                }
            }
        });
    }


    public boolean visible = false;

    @Override
    public final void onVisible() {
        // visible takes BaseFragment's shown flag here and !hidden in onInvisible; onRefresh
        // reloads only while it is true.
        visible = visibleToUser;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        if (visible) {
            loadPatrolTasks();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Loads on every resume whatever visible is, so a resume and a RefreshEvent can each start
        // a request.
        loadPatrolTasks();
    }

    @Override
    public final void onInvisible() {
        visible = !isHidden();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void loadPatrolTasks() {
        showLoading();
        RetrofitManager.instance(true).findByStoreIdAndUserId(storeId).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<PatrolTaskResult.DataBean>>() {
            @Override
            public void onResponseFailure(String e) {
                super.onResponseFailure(e);
                dismissLoading();
                toast(TextUtils.isEmpty(e) ? getString(2131886618) : e);
            }

            @Override
            public void onResponseSuccess(BaseCodeResult<PatrolTaskResult.DataBean> result) {
                dismissLoading();
                // On isSuccess the data's content list is passed to adapter.n; otherwise the
                // result's message is toasted.
                if (result.isSuccess()) {
                    adapter.setNewData(result.getData().getContent());
                } else {
                    toast(result.getMessage());
                }
            }
        });
    }
}
