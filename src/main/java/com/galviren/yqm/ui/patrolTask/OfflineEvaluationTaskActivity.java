/*
 * Runs an offline evaluation over a list of stores, one store at a time. initViews hides the
 * camera views, adds an EvaluationFragment in mode "1" and requests the model item. loadStore
 * picks stores.get(storePosition), updates the fragment's store fields and fetches that store's
 * monitor devices for playback. The last and next buttons move storePosition and call loadStore
 * again, while submit validates evaluationResults against modelBean, builds SaveRecordBody objects
 * and hands them to the fragment. When a SubmittedSuccessfully event arrives, the current store is
 * removed and the next one loaded, or the activity finishes once none remain.
 */
package com.galviren.yqm.ui.patrolTask;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import callback.PlaybackDeviceSelectListener;
import callback.OfflineModelItemCallback;

import common.AppConstants;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.EvaluationChange;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.StoreDeviceResult;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
import com.galviren.yqm.net.result.TaskStoreResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.evaluation.EvaluationFragment;
import com.galviren.yqm.view.WrapContentHeightViewPager;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dialog.DeviceSelectDialog;

public class OfflineEvaluationTaskActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    WrapContentHeightViewPager viewPager;
    @BindView(R.id.rl_camera)
    RecyclerView rl_camera;
    @BindView(R.id.ll_title)
    ConstraintLayout ll_title;
    @BindView(R.id.ll_count)
    LinearLayout ll_count;
    @BindView(R.id.view_seat)
    View view_seat;
    @BindView(R.id.left_seat)
    View left_seat;
    @BindView(R.id.right_seat)
    View right_seat;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_last)
    TextView tv_last;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.ll_submit)
    LinearLayout ll_submit;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_playback)
    TextView tv_playback;

    /**
     * Starts empty; validation, scoring, attachment paths and body assembly all read this same
     * list.
     */
    public List<EvaluationResult> evaluationResults = new ArrayList<>();
    /**
     * Stores still to evaluate; onSuccessfully removes entries, so the store at a given index
     * shifts after each submission. It must be set before the next button or loadStore is used.
     */
    public List<TaskStoreResult.DataBean> stores;
    /**
     * Index into stores of the store shown; it starts from the StorePage intent extra, and
     * loadStore wraps it back to 0 when it runs past the end.
     */
    public int storePosition = 0;
    public String storeName;//店铺名称
    public String storeAddress;//店铺地址
    public String storeInfoId;//商店Id
    public EvaluationFragment evaluationFragment;
    public ModelItemDetailResult.ModelBean modelBean;
    public String modelId;
    public String taskDetailId;
    public String taskId;
    /**
     * Created on the first playback click and reused on later ones.
     */
    public DeviceSelectDialog deviceDialog;
    /**
     * Devices from the latest listMonitorDevice response with code "200"; it stays null until one
     * arrives, which the playback branch checks.
     */
    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> monitorDevices;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_evaluation_task;
    }

    public final void reloadDataOnNetworkReady() {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request 0, result 88 pair is forwarded to the fragment.
        if (requestCode == 0 && resultCode == 88) {
            evaluationFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 0 && resultCode == 4) {
            data.getStringExtra("path");
        }
    }

    @Override
    public final void initViews() {
        // Calls j(this) on hf.c_2.b() only while e(this) is false, so a repeated initViews does
        // not repeat j; onDestroy calls l(this) under the opposite check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Adjust-pan makes the window shift to keep a focused input visible instead of resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this);

        taskId = getIntent().getStringExtra("TaskId");//任务Id
        storePosition = getIntent().getIntExtra("StorePage", 0);//当前店铺position
        modelId = getIntent().getStringExtra("ModelId");
        // The offline screen shows no camera strip, seat spacers or pager, even though the binding
        // sets them.
        rl_camera.setVisibility(View.GONE);
        view_seat.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        left_seat.setVisibility(View.GONE);
        right_seat.setVisibility(View.GONE);

        // storeName is still null here unless loadStore has already run; loadStore later writes
        // storeName and storeId into the fragment directly.
        evaluationFragment = EvaluationFragment.newInstance(modelId, storeName);
        evaluationFragment.modeType = "1";
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content, evaluationFragment);
        transaction.commit();
        // In this class only the loadStore callbacks call dismissLoading.
        showLoading();
        RetrofitManager.instance(true).modelItem(modelId).enqueue(new OfflineModelItemCallback(this));

        // Playback is shown only when AppConfig reports this feature code; the click branch still
        // checks monitorDevices separately.
        tv_playback.setVisibility(AppConfig.hasPermission("PAMD00000004") ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.iv_back, R.id.tv_last, R.id.tv_next, R.id.tv_submit, R.id.tv_playback})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_last:
                // On the first store the click does nothing. The fast-click guard is checked only
                // when a move is possible, and a rejected click leaves storePosition unchanged.
                if (storePosition > 0) {
                    if (AppConstants.isFastClick()) {
                        toast(getString(R.string.frequentOperation));
                        return;
                    } else {
                        storePosition--;
                        loadStore();
                    }
                }

                break;
            case R.id.tv_next:
                // With 3 stores, index 2 returns here; with an empty list size() - 1 is -1, so
                // every index returns.
                if (storePosition >= stores.size() - 1) {
                    return;
                }
                if (AppConstants.isFastClick()) {
                    toast(getString(R.string.frequentOperation));
                    return;
                } else {
                    storePosition++;
                    loadStore();
                }
                break;
            case R.id.tv_submit:
                //步骤一：校验合法性
                int code = EvaluationUtils.validateResults(evaluationResults, modelBean);
                if (code != -1) {
                    toast(getString(code));
                    return;
                }
                //步骤二：组装body
                final SaveRecordBody body = new SaveRecordBody();
                final SaveRecordBody unqualifiedBody = new SaveRecordBody();
                // unqualifiedBody takes body.getUnqualifiedList() only after fillSaveBody has run
                // with storeInfoId and the results, so that call must come first.
                body.setNoProblems(true);
                EvaluationUtils.fillSaveRecordBody(body, storeInfoId, evaluationResults);
                unqualifiedBody.setRecordList(body.getUnqualifiedList());
                body.setCorrectionDeadline(evaluationFragment.getDateEndStr());
                body.setModelId(modelId);
                body.setStoreInfoId(storeInfoId);
                body.setStoreName(storeName);
                body.setType("2");
                // The final score becomes a String by concatenation with an empty string.
                body.setScore(EvaluationUtils.calculateScore(evaluationResults) + "");
                body.setTaskDetailId(taskDetailId);

                //步骤三：根据类型调用接口
                if (body.getUnqualifiedList().isEmpty()) {
                    evaluationFragment.confirmAndSubmit(body);
                } else {
                    evaluationFragment.showLoadingAndSubmit(body, unqualifiedBody);
                }
                break;

            case R.id.tv_playback:
                // Null means no device list has arrived yet and empty means the store has none;
                // both give the same toast.
                if (monitorDevices == null || monitorDevices.isEmpty()) {
                    Toast.makeText(this, R.string.noPlaybackDevice, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (deviceDialog == null) {
                    deviceDialog = new DeviceSelectDialog(this);
                }
                DeviceSelectDialog dialog = deviceDialog;
                List<PatrolResult.ContentBean.MonitorDeviceDtosBean> deviceData = monitorDevices;
                // Because one dialog instance is reused, its device data and listener are set
                // again on every click with the current store's values.
                dialog.show();
                dialog.adapter.setNewData(deviceData);
                deviceDialog.listener = new PlaybackDeviceSelectListener(this);
                break;
        }
    }

    /**
     * Shows stores.get(storePosition): it resets the submit button for the outgoing results,
     * updates the arrow colours and the fragment's store fields, then requests that store's
     * monitor devices. Title and address change only when that request returns code "200".
     */
    public final void loadStore() {
        if (stores.isEmpty()) {
            return;
        }
        // Runs before any store field changes, so the attachment paths come from the results of
        // the store being left.
        resetSubmitState();
        showLoading();
        // The fragment clears and shows the current results and model only when at least one of
        // them is present.
        if (!evaluationResults.isEmpty() || modelBean != null) {
            evaluationFragment.resetEvaluation(evaluationResults, modelBean);
        }

        // Wraps an out-of-range index: after onSuccessfully removes index 2 from three stores, two
        // remain and index 2 becomes 0.
        if (storePosition > stores.size() - 1) {
            storePosition = 0;
        }
        // Gray marks an end of the list: index 0 dims last, index size() - 1 dims next, and a
        // single store dims both.
        if (storePosition == 0) {
            tv_last.setTextColor(getResources().getColor(R.color.colorGray03));
        } else {
            tv_last.setTextColor(getResources().getColor(com.velvara.mobile.utility.R.color.colorPrimary));
        }
        if (storePosition >= stores.size() - 1) {
            tv_next.setTextColor(getResources().getColor(R.color.colorGray03));
        } else {
            tv_next.setTextColor(getResources().getColor(com.velvara.mobile.utility.R.color.colorPrimary));
        }
        //重置数据
        storeName = stores.get(storePosition).getStoreShopNumber();
        storeInfoId = stores.get(storePosition).getStoreInfoId();
        evaluationFragment.storeName = storeName;
        AppConfig.currentDate = DateUtils.getNowTime();
        evaluationFragment.storeId = storeInfoId;
        taskDetailId = stores.get(storePosition).getTaskDetailId();
        storeAddress = stores.get(storePosition).getStoreAddress();
        // This local holds the same value as the field just set and shadows it for the request
        // below.
        String storeInfoId = stores.get(storePosition).getStoreInfoId();

        RetrofitManager.instance(true).listMonitorDevice(storeInfoId).enqueue(
            new RetrofitManager.SimpleCallback() {

                @Override
                public final void onResponseSuccess(Object result) {
                    StoreDeviceResult deviceResult = (StoreDeviceResult) result;
                    dismissLoading();
                    if (!TextUtils.equals(storeInfoId, OfflineEvaluationTaskActivity.this.storeInfoId)) {
                        return;
                    }
                    // Only the reply for the current store gets here, so storeName and
                    // storeAddress are that store's.
                    if ("200".equals(deviceResult.getCode())) {
                        monitorDevices = deviceResult.getData();
                        tv_title.setText(storeName);
                        tv_address.setText(storeAddress);
                    } else {
                        toast(deviceResult.getMessage());
                    }
                }

                @Override
                public final void onResponseFailure(String message) {
                    // A null or empty message falls back to the netRequestError string.
                    super.onResponseFailure(message);
                    dismissLoading();
                    toast(TextUtils.isEmpty(message) ? getString(R.string.netRequestError) : message);
                }
            });
    }



    @Override
    public final void onDestroy() {
        // resetSubmitState runs first, so the attachment paths of results left unsubmitted are
        // passed to y_2.R before the activity goes.
        resetSubmitState();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 重置提交视图
     */
    public final void resetSubmitState() {
        // getExternalCacheDir can return null; any failure here is logged and swallowed, so the
        // button update below still runs.
        try {
            List<EvaluationResult> list = evaluationResults;
            List<String> paths = EvaluationUtils.collectCachePaths(getExternalCacheDir().getPath(), list);
            for (String path : paths) {
                new File(path).delete();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // The button is enabled only when isIncomplete is false, and the label appends the current
        // score, so a score of 80 gives the submit text followed by (80分).
        tv_submit.setEnabled(!EvaluationUtils.isSubmitBlocked(evaluationResults, modelBean));
        tv_submit.setText(getString(R.string.submit) +
            String.format("(%s分)", EvaluationUtils.calculateScore(evaluationResults) + ""));
    }

    @Subscribe
    public void onEvaluationChange(EvaluationChange evaluationChange) {
        // Same button update as resetSubmitState but without the attachment step, so the label and
        // enabled state follow each EvaluationChange.
        tv_submit.setEnabled(!EvaluationUtils.isSubmitBlocked(evaluationResults, modelBean));
        tv_submit.setText(getString(R.string.submit) +
            String.format("(%s分)", EvaluationUtils.calculateScore(evaluationResults) + ""));
    }

    @Subscribe
    public void onSuccessfully(SubmittedSuccessfully successfully) {
        Toast.makeText(this, R.string.evaluationCommitted, Toast.LENGTH_SHORT).show();
        // storePosition is kept, so the store after the removed one slides into the same index;
        // loadStore wraps it to 0 if the removed store was last.
        stores.remove(storePosition);
        if (stores.isEmpty()) {
            toast(getString(R.string.isEvaluationCompleted));
            finish();
        } else {
            loadStore();
        }
    }

}
