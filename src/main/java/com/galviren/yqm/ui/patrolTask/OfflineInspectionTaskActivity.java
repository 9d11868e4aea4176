/*
 * Drives an offline inspection of one task's stores, one store at a time. initViews reads the task
 * id and start index from the intent, attaches an InspectionFragment, shows the loading indicator
 * and passes the remaining-stores query for the task to a LeftStoresObserver. refreshCurrentStore
 * copies the store at currentIndex into the header views and into the fragment. The previous and
 * next clicks move currentIndex, and a SubmittedSuccessfully event drops the current store; when
 * no stores are left, the screen finishes. EventBus registration lasts from initViews to
 * onDestroy, and onDestroy deletes the fragment's pictures that lie in the external cache
 * directory. The menu marks the current store as needing no inspection (TaskStatusEvent).
 */
package com.galviren.yqm.ui.patrolTask;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b3.LeftStoresObserver;
import b3.TaskStatusEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
import com.galviren.yqm.net.result.TaskStoreResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.LocalUserInfo;
import com.galviren.yqm.ui.WatermarkCameraActivity;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.offline.InspectionFragment;
import com.velvara.mobile.utility.R;

import common.AppConstants;

import dialogs.DeviceLocationPopup;
import dialogs.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/*
 * 离线巡检 任务页
 * */
public class OfflineInspectionTaskActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_last)
    TextView tv_last;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    /**
     * Value of the "TaskId" intent extra; it is the only argument to the remaining-stores query.
     */
    public String taskId;
    /**
     * Position in storeList of the store being inspected. It starts at the "StorePage" extra (0 if
     * absent) and stays within 0..size-1 through the navigation checks and the wrap in
     * refreshCurrentStore.
     */
    public int currentIndex = 0;
    public InspectionFragment inspectionFragment;
    /**
     * Stores still to inspect, shrinking as stores are submitted. LeftStoresObserver sets it from
     * the query in initViews; until then refreshCurrentStore, removeCurrentStore and the next
     * button must not run, because all of them dereference it.
     */
    public List<TaskStoreResult.DataBean> storeList;

    /**
     * These four fields always describe the store at currentIndex and are rewritten by every
     * refreshCurrentStore call; the submit click passes three of them on.
     */
    public String storeAddress;
    public String storeShopNumber;
    public String taskDetailId;
    public String storeInfoId;

    /**
     * Created on the first menu click and reused for later ones.
     */
    public DeviceLocationPopup popupMenu;
    /**
     * Two fixed popup entries with codes "1" and "2", added in initViews.
     */
    public final ArrayList<LabelResult.DataBean> menuItems = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_offline_edit;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        menuItems.add(new LabelResult.DataBean("1", getString(R.string.no_handle_closed)));
        menuItems.add(new LabelResult.DataBean("2", getString(R.string.no_handle_renovating)));
        taskId = getIntent().getStringExtra("TaskId");
        currentIndex = getIntent().getIntExtra("StorePage",0);
        tv_last.setVisibility(View.VISIBLE);
        tv_next.setVisibility(View.VISIBLE);
        final List<CaptureImageBody> captureImagesByPositionId = new ArrayList<>();

        new LoadingDialog(this);
        LocalUserInfo.getInstance(this);
        LocalUserInfo.readList("PERMISSION_BODY");
        // The fragment has to exist before refreshCurrentStore or any click runs, because they
        // write its store fields or read its adapter.
        inspectionFragment = InspectionFragment.newInstance();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.detailsList, inspectionFragment);
        transaction.commit();

        // The loading indicator goes up before the query is subscribed, so it covers the whole
        // request; the reply goes to LeftStoresObserver.
        showLoading();

        RetrofitManager.instance(true).queryLeftStoresByTaskId(taskId).enqueue(new LeftStoresObserver(this));
    }


    @Override
    public final void initListeners() {
    }

    /**
     * A single handler for every bound view, chosen by view id; each branch returns on its own.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cameraLayout:
                // Photos are capped at 20. If the adapter already holds 20 or more captures, a
                // toast is shown and the camera is not started. With 19, the tip is hidden and the
                // camera opens under request code 0, which onActivityResult forwards.
                if (inspectionFragment.captureList.size() >= 20) {
                    toast(getString(R.string.inspection_photo_limit));
                    return;
                } else {
                    tv_tips.setVisibility(View.GONE);
                    startActivityForResult(new Intent(this, WatermarkCameraActivity.class), 0);
                }
                return;
            case R.id.btn_back:
                finish();
                return;
            case R.id.menuView:
                if (popupMenu == null) {
                    popupMenu = new DeviceLocationPopup(this);
                }
                // The listener is set again on every open, so the popup reports to a new
                // TaskStatusEvent for this activity each time.
                popupMenu.listener = new TaskStatusEvent(this);
                popupMenu.show();
                popupMenu.recyclerView.setAdapter(popupMenu.labelAdapter);
                popupMenu.labelAdapter.setData(menuItems);
                return;
            case R.id.tv_submit:
                // Sends the store that the latest refreshCurrentStore made current, together with
                // an empty list, an empty string and "3".
                inspectionFragment.submit(this, storeInfoId, storeShopNumber,new ArrayList<>(),"","3",
                        taskDetailId);
                return;
            case R.id.tv_last:
                // At the first store nothing happens. isFastClick is checked only after that, so a
                // click at index 0 never shows the fast-click toast.
                if (currentIndex > 0) {
                    if(AppConstants.isFastClick()){
                        toast(getString(R.string.storage_full_record));
                        return;
                    }
                    currentIndex--;
                    refreshCurrentStore();
                }
                return;
            case R.id.tv_next:
                // Next stops at the last store. For example, with 5 stores and currentIndex 4, 4
                // >= 4 returns without a change.
                if (currentIndex >= storeList.size() - 1) {
                    return;
                }else {
                    if(AppConstants.isFastClick()){
                        toast(getString(R.string.storage_full_record));
                        return;
                    }
                    currentIndex++;
                }
                refreshCurrentStore();
                return;
            default:
                return;
        }

    }


    /**
     * Makes the store at currentIndex current. It returns early on an empty list and wraps an
     * index past the end back to 0. It greys previous at index 0 and next at the last index, and
     * otherwise gives them the primary colour. Then it copies the store's fields into the views
     * and the fragment.
     */
    public final void refreshCurrentStore() {
        if (storeList.isEmpty()) {
            return;
        }
        if (currentIndex > storeList.size() - 1) {
            currentIndex = 0;
        }
        if (currentIndex == 0) {
            tv_last.setTextColor(getResources().getColor(R.color.color32));
        }else {
            tv_last.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        if (currentIndex >= (storeList.size() - 1)) {
            tv_next.setTextColor(getResources().getColor(R.color.color32));
        }else {
            tv_next.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        storeShopNumber = storeList.get(currentIndex).getStoreShopNumber();
        taskDetailId = storeList.get(currentIndex).getTaskDetailId();
        storeInfoId = storeList.get(currentIndex).getStoreInfoId();
        storeAddress = storeList.get(currentIndex).getStoreAddress();
        tv_title.setText(storeShopNumber);
        tv_location.setText(storeAddress);
        // Every store change restarts the shared inspection start time.
        AppConfig.startTime = DateUtils.getNowTime();
        inspectionFragment.storeId = storeInfoId;
        inspectionFragment.storeName = storeShopNumber;
    }

    /**
     * A problem result removes the store only when the fragment has no captures left. Any other
     * result shows a toast and always removes the store.
     */
    @Subscribe
    public void onSuccessfully(SubmittedSuccessfully successfully){
        if (successfully.isProblem()){
            if (inspectionFragment.captureList.size() <= 0){
                removeCurrentStore();
            }
        }else{
            Toast.makeText(this,R.string.submit_success,Toast.LENGTH_SHORT).show();
            removeCurrentStore();
        }
    }

    /**
     * Removing at currentIndex shifts the following store into that slot, so the refresh shows it.
     * Removing the last entry leaves the index one past the end: with 3 stores at index 2, the
     * list becomes 2 long and refreshCurrentStore wraps the index to 0. When the list empties, it
     * shows a toast and finishes.
     */
    public final void removeCurrentStore() {
        storeList.remove(currentIndex);
        if (storeList.isEmpty()) {
            toast(getString(R.string.task_no_store_left));
            finish();
        } else {
            refreshCurrentStore();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode==0){
            inspectionFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        List<CaptureImageBody> captureImages = inspectionFragment.captureList;
        EvaluationUtils.deleteCaptures(getExternalCacheDir().getPath(),captureImages);
    }
}
