/*
 * Runs a store inspection screen where a pager plays one camera feed per store device while an
 * EvaluationFragment collects the scores, and the bottom bar saves a draft or submits the record.
 * initViews reads either a saved draft or fresh store extras from the Intent, feeds the same
 * devices list to both camera lists, builds the pager and hands the fragment to a transaction. For
 * a fresh inspection it also requests the model's item details. currentPosition, the selection in
 * cameraAdapter and allCameraAdapter, and the pager page are kept in step by the tap listeners and
 * onPageSelected, and each selection change copies the chosen device into static DateUtils fields.
 * Methods annotated @Subscribe take DeleteDeviceBody, EvaluationChange and SubmittedSuccessfully
 * objects, and onDestroy deletes cache files collected from the evaluation results.
 */
package com.galviren.yqm.ui.evaluation;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.R;
import com.galviren.yqm.adapter.AllCameraAdapter;
import com.galviren.yqm.adapter.CameraAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CollectionBody;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.EvaluationChange;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.SaveDraftResult;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.galviren.yqm.ui.fragment.TpLinkFragment;
import com.galviren.yqm.view.WrapContentHeightViewPager;
import com.common.openapi.entity.DeviceDetailListData;
import com.google.android.flexbox.FlexboxLayoutManager;

import base.BaseFragment;
import callback.VisitCountCallback;
import dialog.DeviceSelectDialog;
import k2.NoticeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity extends BaseActivity {
    /**
     * One list object shared by cameraAdapter, allCameraAdapter and the pager adapter, so removing
     * an entry in onDelete changes what all three see; it must hold at least one device, because
     * initViews reads the item at the selected position straight away.
     */
    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> devices;
    @BindView(R.id.ll_title)
    ConstraintLayout ll_title;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    public CameraAdapter cameraAdapter;
    public AllCameraAdapter allCameraAdapter;
    @BindView(R.id.rl_camera)
    RecyclerView rl_camera;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_title)
    TextView tv_title;
    public String storeName;
    public String storeAddress;
    public String storeId;
    public WrapContentHeightViewPager viewPager;
    public EvaluationPagerAdapter pageAdapter;
    /**
     * Index of the device shown in the pager; it starts from the "position" extra and is reset to
     * 0 after a deletion.
     */
    public int currentPosition = 0;
    @BindView(R.id.rl_all_camera)
    RecyclerView rl_all_camera;
    @BindView(R.id.ll_submit)
    LinearLayout ll_submit;
    @BindView(R.id.ll_count)
    LinearLayout ll_count;
    @BindView(R.id.view_seat)
    View view_seat;

    /**
     * Starts empty for a fresh inspection; in draft or redo mode it is replaced by the list stored
     * in the draft.
     */
    public List<EvaluationResult> evaluationList = new ArrayList<>();
    /**
     * Set from the draft in draft or redo mode; otherwise it stays null here until the modelItem
     * request started in initViews is handled.
     */
    public ModelItemDetailResult.ModelBean modelBean;
    public String modelId;
    public EvaluationFragment evaluationFragment;
    @BindView(R.id.cl_expansion)
    ConstraintLayout cl_expansion;
    public DeviceSelectDialog dialog;
    /**
     * isDraft and isRedo both switch initViews to reading draftData, but only isDraft adds the
     * draft id when saving or submitting.
     */
    public boolean isDraft;
    public boolean isRedo;
    public SaveDraftResult.DataBean draftData;
    public String dateStr;

    public final Handler handler = new Handler();

    //访问量统计
    public final Runnable visitCountTask = new Runnable() {
        @Override
        public void run() {
            // Builds the request from the current storeId and then removes any further pending
            // posts of this task from handler, so one run reports one visit.
            CollectionBody data = new CollectionBody(storeId);
            RetrofitManager.instance(true).storeVisitCountAdd(data).enqueue(new VisitCountCallback());
            handler.removeCallbacks(visitCountTask);
        }
    };

    /**
     * Builds a fresh EvaluationPagerAdapter over devices and opens it at currentPosition. It runs
     * from initViews and again after every deletion, and each call adds one more page listener to
     * the same viewPager. setOffscreenPageLimit(1) keeps only the pages next to the visible one
     * alive, so at most three device players exist at a time.
     */
    public void initViewPageAdapterData() {
        pageAdapter = new EvaluationPagerAdapter(getSupportFragmentManager());
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();

        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition, both lists and the statics in step when the user swipes.
                // A tap in either list also lands here, because it ends with
                // viewPager.setCurrentItem.
                currentPosition = position;
                //高亮当前播放列表
                cameraAdapter.setSelectedPosition(position);
                //使用全屏窗口，同步当前播放item
                allCameraAdapter.setSelectedPosition(currentPosition);
                //使当前item 可以看到
                rl_camera.smoothScrollToPosition(position);
                DateUtils.monitorId = cameraAdapter.getItem(cameraAdapter.selectedPosition).getMonitorId();
                DateUtils.deviceName = cameraAdapter.getItem(cameraAdapter.selectedPosition).getDisplayName();
                DateUtils.storeInfoId = cameraAdapter.getItem(cameraAdapter.selectedPosition).getStoreInfoId() + "";
                DateUtils.storeName = storeName;
                // An empty channel number falls back to 1, so "" gives 1 and "3" gives 3; any
                // other value that is not an integer makes parseInt throw.
                DateUtils.channelNo = TextUtils.isEmpty(cameraAdapter.getItem(cameraAdapter.selectedPosition).getChannelNo()) ? 1 : Integer.parseInt(cameraAdapter.getItem(cameraAdapter.selectedPosition).getChannelNo());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Only request code 0 is handled: result 88 is forwarded to evaluationFragment, and result 4
     * reads the "path" extra, which requires data to be non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == 88) {
            evaluationFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 0 && resultCode == 4) {
            String path = data.getStringExtra("path");
        }
    }

    /**
     * One handler for all bottom and title buttons; the submit and draft branches stop with a
     * toast when a precondition fails, without sending anything.
     */
    @OnClick({R.id.iv_back, R.id.tv_shut_up, R.id.tv_expansion, R.id.iv_put_away, R.id.tv_collect, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                //有正在录音的则提示并不提交
                if ((evaluationFragment.currentResult != null ? evaluationFragment.currentResult.isRecording() : false)) {
                    toast(getString(R.string.evaluation_4));
                    return;
                }
                // validateResults returns -1 when the results can be submitted; any other value is
                // used as a string resource id for the message shown.
                int ret = EvaluationUtils.validateResults(evaluationList, modelBean);
                if (ret != -1) {
                    toast(getString(ret));
                    return;
                }

                SaveRecordBody saveRecordBody = new SaveRecordBody();
                //草稿id，草稿待办再次提交需要带上
                if (isDraft)
                    saveRecordBody.setDraftId(draftData.getId());

                // A redo keeps the monitor record id of the record it repeats even though no draft
                // id is sent.
                if (isRedo || isDraft)
                    saveRecordBody.setMonitorRecordId(draftData.getContentData().getMonitorRecordId());
                SaveRecordBody netSubmit = new SaveRecordBody();

                saveRecordBody.setNoProblems(true);
                List<EvaluationResult> list = evaluationList;

                //记录信息
                EvaluationUtils.fillSaveRecordBody(saveRecordBody, cameraAdapter.getItem(cameraAdapter.selectedPosition).getStoreInfoId() + "", list);
                // Must come after fillSaveRecordBody, which fills the unqualified list that
                // netSubmit copies here.
                netSubmit.setRecordList(saveRecordBody.getUnqualifiedList());
                //整改截止日期
                saveRecordBody.setCorrectionDeadline(evaluationFragment.getDateEndStr());

                //模板id
                saveRecordBody.setModelId(modelId);

                // The store id comes from the selected camera rather than storeId, so it follows
                // whichever device is on screen.
                saveRecordBody.setStoreInfoId(cameraAdapter.getItem(cameraAdapter.selectedPosition).getStoreInfoId() + "");
                saveRecordBody.setStoreName(storeName);
                saveRecordBody.setType("1");

                saveRecordBody.setScore(EvaluationUtils.calculateScore(evaluationList) + "");

                //提交巡检
                if (saveRecordBody.getUnqualifiedList().isEmpty()) {
                    evaluationFragment.confirmAndSubmit(saveRecordBody);
                } else {
                    evaluationFragment.showLoadingAndSubmit(saveRecordBody, netSubmit);
                }
                break;
            //草稿
            case R.id.tv_collect:

                //未进行任何评估则不准保存
                if (evaluationList.isEmpty()) {
                    toast(getString(R.string.evaluation_0));
                    return;
                } else {
                    //开始保存草稿
                    evaluationFragment.collectAndSaveDraft(storeAddress, storeId, isDraft ? draftData.getId() : null, "1", isDraft || isRedo ? draftData.getContentData().getMonitorRecordId() : null);
                }
                break;

            //选择模板
            case R.id.tv_shut_up:
                // This local dialog hides the DeviceSelectDialog field of the same name; its help
                // button is handled by ModelPickListener, which gets this activity.
                ModelPickListener listener = new ModelPickListener(this);
                NoticeDialog dialog = new NoticeDialog(this, isDraft);
                dialog.listener = listener;
                dialog.show();
                break;

            case R.id.iv_back:
                // Back first closes the expanded camera panel, and only leaves the screen when the
                // panel is already hidden.
                if (cl_expansion.getVisibility() == View.VISIBLE)
                    cl_expansion.setVisibility(View.GONE);
                else finish();
                break;
            case R.id.tv_expansion:
                cl_expansion.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_put_away:
                cl_expansion.setVisibility(View.GONE);
                break;
        }
    }

    //翻转屏幕（旋转屏幕）
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Landscape hides the title, the camera strip, the submit bar and the count bar and makes
        // the pager fill the screen; portrait restores them with a wrap-content height and zero
        // width. The params object is changed in place, and other orientation values leave the
        // layout as it was.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rl_camera.setVisibility(View.GONE);
            view_seat.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            //标题隐藏
            ll_title.setVisibility(View.GONE);

            //隐藏提交控件
            ll_submit.setVisibility(View.GONE);

            //隐藏点位控件
            ll_count.setVisibility(View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            view_seat.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = 0;

            //显示标题
            ll_title.setVisibility(View.VISIBLE);

            rl_camera.setVisibility(View.VISIBLE);

            //显示提交控件
            ll_submit.setVisibility(View.VISIBLE);

            //显示点位控件
            ll_count.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the entries whose serial matches the deleted device. An empty list closes the
     * screen; otherwise both lists and the pager restart at the first device, and the rebuilt
     * pager drops pages whose device is gone through getItemPosition.
     */
    @Subscribe
    public void onDelete(DeleteDeviceBody body) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getMonitorDeviceSn().equals(body.getDeviceSn())) {
                devices.remove(i--);
            }
        }
        if (devices.isEmpty()) {
            finish();
        } else {
            currentPosition = 0;
            //播放第一个设备
            cameraAdapter.setSelectedPosition(currentPosition);
            cameraAdapter.setData(devices);
            //使用全屏窗口，同步当前播放item
            allCameraAdapter.setSelectedPosition(currentPosition);
            allCameraAdapter.setData(devices);
            DateUtils.monitorId = cameraAdapter.getItem(cameraAdapter.selectedPosition).getMonitorId();
            DateUtils.deviceName = cameraAdapter.getItem(cameraAdapter.selectedPosition).getDisplayName();
            DateUtils.storeInfoId = cameraAdapter.getItem(cameraAdapter.selectedPosition).getStoreInfoId() + "";
            DateUtils.storeName = storeName;
            DateUtils.channelNo = TextUtils.isEmpty(cameraAdapter.getItem(cameraAdapter.selectedPosition).getChannelNo()) ? 1 : Integer.parseInt(cameraAdapter.getItem(cameraAdapter.selectedPosition).getChannelNo());
            //显示该设备
            initViewPageAdapterData();
        }
    }

    /**
     * Unregisters when e(this) reports a registration, stops any pending visit-count run, and
     * deletes each cache file of the evaluation results under the external cache dir. Any
     * exception there, including a null external cache dir, is only logged, so destruction always
     * finishes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        handler.removeCallbacks(visitCountTask);
        try {
            //删除评估产生的缓存文件
            ArrayList<String> all = EvaluationUtils.collectCachePaths(this.getExternalCacheDir().getPath(), evaluationList);
            for (String s : all) {
                new File(s).delete();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Subscribe
    public void onEvaluationChange(EvaluationChange change) {
        // Recomputes both the enabled state and the score label on every change, so the button
        // always reflects the whole evaluationList rather than the last edit.
        tv_submit.setEnabled(!EvaluationUtils.isSubmitBlocked(evaluationList, modelBean));
        tv_submit.setText(getString(R.string.evaluation_3) + String.format("(%s\u5206)", EvaluationUtils.calculateScore(evaluationList) + ""));
    }

    @Subscribe
    public void onSuccessfully(SubmittedSuccessfully successfully) {
        // A confirmed submission shows a short toast and closes the screen.
        Toast.makeText(this, R.string.evaluation_6, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The order matters: ButterKnife.b must bind the views before any bound field is used, the
     * adapters must exist before initViewPageAdapterData attaches the page listener that uses
     * them, and the fragment's storeId, monitorAdapter and modeType are set before the transaction
     * is committed.
     */
    @SuppressLint("SetTextI18n")
    @SuppressWarnings("deprecation")
    @Override
    public void initViews() {
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this))   //判断是否注册
            EventBus.getDefault().register(this); //注册
        //设置不遮挡键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //将view绑定到activity上，可以直接使用view，不用findviewbiui
        ButterKnife.bind(this);
        Intent intent = getIntent();
        currentPosition = intent.getIntExtra("position", 0);
        isDraft = intent.getBooleanExtra("isDraft", false);
        isRedo = intent.getBooleanExtra("isRedo", false);

        // Draft and redo read every store and evaluation value from the serialized DraftData,
        // which must be present; a fresh start reads them from separate extras and leaves
        // evaluationList empty and modelBean null.
        if (isDraft || isRedo) {
            draftData = (SaveDraftResult.DataBean) intent.getSerializableExtra("DraftData");
            devices = draftData.getContentData().getBeanList();
            storeName = draftData.getContentData().getStoreName(); //门店名称
            storeAddress = draftData.getContentData().getStoreInfoAddress();//门店地址
            storeId = draftData.getContentData().getStoreId(); //门店id
            modelId = draftData.getContentData().getModelId();
            evaluationList = draftData.getContentData().getEvaluationList();
            modelBean = draftData.getContentData().getModelBean();
            dateStr = draftData.getContentData().getDateStr();
            // The label is set here only for drafts, since a fresh inspection has no scores yet.
            tv_submit.setText(getString(R.string.evaluation_3) + String.format("(%s\u5206)", EvaluationUtils.calculateScore(evaluationList) + ""));
        } else {
            devices = (List<PatrolResult.ContentBean.MonitorDeviceDtosBean>) intent.getSerializableExtra("MonitorDevice");
            storeName = intent.getStringExtra("storeName"); //门店名称
            storeAddress = intent.getStringExtra("storeInfoAddress");//门店地址
            storeId = intent.getStringExtra("storeId"); //门店id
            modelId = intent.getStringExtra("ModelId");
        }
        tv_title.setText(storeName);
        rl_camera.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cameraAdapter = new CameraAdapter();
        rl_camera.setAdapter(cameraAdapter);
        tv_address.setText(storeAddress);

        viewPager = findViewById(R.id.video_play_layout);
        cameraAdapter.setData(devices);
        cameraAdapter.setSelectedPosition(currentPosition);
        rl_camera.smoothScrollToPosition(currentPosition); //使当前item 可以看到，

        //控制R上方Item显示数量
        rl_camera.post(() -> {
            int width = rl_camera.getWidth();
            cameraAdapter.setItemWidth(width / 3);
        });

        rl_all_camera.setLayoutManager(new FlexboxLayoutManager(this));
        allCameraAdapter = new AllCameraAdapter(currentPosition);
        rl_all_camera.setAdapter(allCameraAdapter);
        allCameraAdapter.setData(devices);

        DateUtils.monitorId = cameraAdapter.getItem(cameraAdapter.selectedPosition).getMonitorId();
        DateUtils.deviceName = cameraAdapter.getItem(cameraAdapter.selectedPosition).getDisplayName();
        DateUtils.storeInfoId = cameraAdapter.getItem(cameraAdapter.selectedPosition).getStoreInfoId() + "";
        DateUtils.storeName = storeName;
        // Copies the device selected at start into the statics, the same way onPageSelected does
        // for later selections.
        DateUtils.channelNo = TextUtils.isEmpty(cameraAdapter.getItem(cameraAdapter.selectedPosition).getChannelNo()) ? 1 : Integer.parseInt(cameraAdapter.getItem(cameraAdapter.selectedPosition).getChannelNo());

        initViewPageAdapterData();
        //开始获取评估
        if (isDraft || isRedo) {
            // Draft and redo start the fragment with the saved results, model, date and the three
            // user lists; a fresh start passes only the model id and store name.
            evaluationFragment = EvaluationFragment.newDraftInstance(modelId, isDraft || isRedo, storeName, evaluationList, modelBean, dateStr, draftData.getContentData().getRectifyUsers(), draftData.getContentData().getCheckUsers(), draftData.getContentData().getCopyUsers());
        } else {
            evaluationFragment = EvaluationFragment.newInstance(modelId, storeName);
        }
        AppConfig.startTime = DateUtils.getNowTime();
        evaluationFragment.storeId = storeId;
        evaluationFragment.monitorAdapter = cameraAdapter;
        evaluationFragment.modeType = "2";
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The transaction is obtained for the support FragmentManager, and the fragment is handed
        // to it with the R.id.frame container before it is committed.
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.frame, evaluationFragment);
        transaction.commit();

        //获取该模板详情
        if (!isDraft && !isRedo) {
            showLoading();
            RetrofitManager.instance(true).modelItem(modelId).enqueue(new ModelItemCallback(this));
        }
    }

    @Override
    public void initListeners() {
        //手动切换播放列表
        cameraAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the camera already shown does nothing, so the player is not rebuilt.
                if (position == cameraAdapter.selectedPosition) {
                    return;
                }
                //高亮当前播放列表
                cameraAdapter.setSelectedPosition(position);
                //使用全屏窗口，同步当前播放item
                allCameraAdapter.setSelectedPosition(position);

                currentPosition = position;
                // Moving the pager also fires onPageSelected, which repeats the selection and
                // updates the DateUtils statics.
                viewPager.setCurrentItem(currentPosition);
            }
        });
        //手动切换播放列表
        allCameraAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Compared with cameraAdapter's selection, which is equal to this adapter's
                // because every path sets both together.
                if (position == cameraAdapter.selectedPosition) {
                    return;
                }
                //高亮当前播放列表
                cameraAdapter.setSelectedPosition(position);
                //使用全屏窗口，同步当前播放item
                allCameraAdapter.setSelectedPosition(position);

                currentPosition = position;
                viewPager.setCurrentItem(currentPosition);
                // Choosing from the full panel also closes it, so the chosen feed is visible.
                cl_expansion.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluation;
    }


    /**
     * ViewPage的适配器
     */
    public final class EvaluationPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Serves one player fragment per entry in devices, picked by the device's type.
         */
        public EvaluationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The type is matched by substring: "LC" wins over "TP", and any other type, including
            // a null-free unknown one, gets the third player.
            PatrolResult.ContentBean.MonitorDeviceDtosBean bean = cameraAdapter.getItem(position);
            if (bean.getDeviceType().contains("LC")) {// LC 监控播放
                DeviceDetailListData.ResponseData.DeviceListBean deviceListBean = new DeviceDetailListData.ResponseData.DeviceListBean();
                deviceListBean.deviceId = bean.getMonitorDeviceSn();
                deviceListBean.playToken = "";
                deviceListBean.name = bean.getDisplayName();
                deviceListBean.reverseStatus = bean.getReverseStatus();
                // Unlike the other paths, an empty channel number defaults to 0 here, so "" gives
                // 0 and "2" gives 2.
                deviceListBean.channelNo = TextUtils.isEmpty(cameraAdapter.getItem(position).getChannelNo()) ? 0 : Integer.parseInt(cameraAdapter.getItem(position).getChannelNo());
                return DeviceOnlineMediaPlayFragment.newInstance(deviceListBean, "3", devices.get(position));
            } else if (bean.getDeviceType().contains("TP")) {// TP 监控播放
                return TpLinkFragment.newInstance(devices.get(position).getDeviceIndex(), "3", devices.get(position).getMonitorDeviceSn(), devices.get(position));
            } else {
                // 海康监控播放
                return HKPatrolFragment.newPlaybackInstance(bean.getMonitorDeviceSn(), bean.getHkDeviceCode(), TextUtils.isEmpty(bean.getChannelNo()) ? 1 : Integer.parseInt(bean.getChannelNo()), bean.getReverseStatus(), bean.getDeviceType(), devices.get(position));
            }
        }

        @Override
        public int getCount() {
            // Read on every pager update, so the count follows removals made in onDelete.
            return devices.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Each page fragment must be a BaseFragment whose fragmentSn matches its device serial;
            // a fragment for a removed serial returns POSITION_NONE so the pager destroys it,
            // while a surviving one keeps the superclass result.
            BaseFragment fragment = (BaseFragment) object;
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getMonitorDeviceSn().equals(fragment.fragmentSn)) {
                    return super.getItemPosition(object);
                }
            }
            // 设备已被删除，页面需要重建
            return POSITION_NONE;
        }
    }
}
