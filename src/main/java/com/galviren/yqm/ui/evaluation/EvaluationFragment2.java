/*
 * Drives the evaluation form for one store. initData pulls the model and item list from the shared
 * EvaluationFlowData. It rewrites each first-level item's attachments into a capture list that
 * always ends in a "seat" placeholder, then binds the items and the top tabs to two RecyclerViews.
 * Adapter callbacks, clicks, activity results and EventBus events all act on currentResult and
 * currentCaptureIndex, so these must point at the right item before a capture is added, replaced
 * or edited. Saving a draft and submitting both run recursive upload chains that post the record
 * only after every local file has been handed to AliOssUtils. refreshUi recomputes the submit
 * state and score after each change.
 */
package com.galviren.yqm.ui.evaluation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.CameraAdapter;
import com.galviren.yqm.adapter.ConfirmSaveListener;
import com.galviren.yqm.adapter.EvaluationItemDecoration;
import com.galviren.yqm.adapter.TopBarAdapter;
import com.galviren.yqm.adapter.TopLayoutManager;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.DeleteFileBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.net.result.SaveDraft;
import com.galviren.yqm.net.result.ToVideotape;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.net.result.WebAttachValue;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.FileSizeUtils;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.tools.ViewUtils;
import com.galviren.yqm.ui.PortraitChooseTimeListener;
import com.galviren.yqm.ui.offline.PatrolConfigurationActivity;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import adapters.FlatEvaluationAdapter;
import adapters.EvaluationItemAdapter;

import dialogs.CaptureListManager;
import dialog.ConfirmDialog;
import dialogs.EvaluationDetailDialog;
import dialogs.BaseEditDialog;
import dialogs.ImageEditDialog;
import dialogs.LoadingDialog;
import k2.ModelSelectDialog;
import dialog.RegionTitleSelectListener;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Views come from BaseFragment binding, and the adapter exists only after onViewCreated, so every
 * method that touches rl_evaluation, evaluationAdapter or the text views needs both steps done
 * first.
 */
public class EvaluationFragment2 extends BaseFragment {

    @BindView(R.id.rl_top_bar)
    RecyclerView rl_top_bar;
    @BindView(R.id.rl_evaluation)
    RecyclerView rl_evaluation;
    @BindView(R.id.tv_template)
    TextView tv_template;
    @BindView(R.id.tv_crumbs)
    TextView tv_crumbs;
    @BindView(R.id.tv_config_status)
    TextView tv_config_status;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_library_num)
    TextView tv_library_num;
    /**
     * Holds the rows shown in rl_evaluation and is the same list passed to
     * evaluationAdapter.setData, so oneLevelResults.indexOf gives the adapter position for
     * notifyItemChanged. It starts empty so refreshUi and updateCrumbs can run before data loads.
     */
    public List<EvaluationResult> oneLevelResults = new ArrayList<>();
    /**
     * Read by uploadRecords. It must be assigned before uploadRecords(0) is called; the submit
     * branch of onclick builds its own local body and does not set this field.
     */
    public SaveRecordBody recordBody;
    public EvaluationActivity2 activity;
    public final TopBarAdapter topBarAdapter = new TopBarAdapter();
    public FlatEvaluationAdapter evaluationAdapter;
    public TopLayoutManager topLayoutManager;
    public ModelItemDetailResult.ModelBean modelBean;
    /**
     * Full evaluation list from flowData, used for the score and the empty-model checks. It stays
     * null until initData runs with started true.
     */
    public List<EvaluationResult> allResults;
    /**
     * Media held in the library rather than on an item. The same list object is passed to
     * CaptureListManager, and its size is what tv_library_num shows.
     */
    public List<CaptureImageBody> libraryCaptures = new ArrayList<>();
    /**
     * Slot in currentResult's capture list picked by onCaptureItemClick. messageHandler,
     * updateCapturePath and the result-code 88 branch all write to this slot.
     */
    public int currentCaptureIndex;
    /**
     * Last tab index chosen in the top bar. The left-slide button opens the item at this position.
     */
    public int selectedPosition = 0;

    public CaptureListManager captureDialog;
    /**
     * Item the user last acted on. New captures are inserted into its list, and its recording flag
     * gates most actions.
     */
    public EvaluationResult currentResult;
    /**
     * Serves both as the first crumb position and as the request code for
     * PatrolConfigurationActivity, so onActivityResult compares requestCode against it.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * addCaptureImage reads the selected camera from this adapter for stream captures of type "2",
     * so it must be set before such a capture arrives.
     */
    public CameraAdapter monitorAdapter;

    public final EvaluationFlowData flowData;
    public final String storeName;
    public final String storeId;

    public final String storeAddress;

    /**
     * Only stores the arguments; no views exist yet at this point.
     */
    public EvaluationFragment2(EvaluationFlowData flowData, String storeName, String storeId, String storeAddress) {
        this.flowData = flowData;
        this.storeName = storeName;
        this.storeId = storeId;
        this.storeAddress = storeAddress;
    }

    @Override
    public final void initViews() {
    }

    /**
     * Static and taking the fragment so a delayed lambda can call it. It replaces the temporary
     * "generated" text with the real library count.
     */
    public static void updateLibraryCount(EvaluationFragment2 fragment) {
        fragment.tv_library_num.setText("" + fragment.libraryCaptures.size());
    }

    @Override
    public final void initData() {
        // started comes from BaseFragment; when it is false nothing loads and all fields keep
        // their defaults.
        if (!started) {
            return;
        }
        showLoading();
        // The camera lookup for this store runs asynchronously and reports back through
        // FindCameraCallback, which holds this fragment.
        RetrofitManager.instance(true).findByStoreId(storeId).enqueue(new FindCameraCallback(this));
        EvaluationFlowData flowData = this.flowData;
        modelBean = flowData.getModelBean();
        allResults = flowData.getEvaluationList();
        // Adapter data, tabs and crumbs are set up only when the list is non-empty and a model
        // exists; otherwise the screen keeps its empty state.
        if (allResults != null && !allResults.isEmpty() && modelBean != null) {
            oneLevelResults = flowData.getOneLevelProblemEvaluations();
            for (EvaluationResult r : oneLevelResults) {
                List<WebAttachValue> attachList = r.getAttachList();
                if (attachList != null && !attachList.isEmpty()) {
                    ArrayList<CaptureImageBody> captureList = new ArrayList<>();
                    for (WebAttachValue w : attachList) {
                        // Existing placeholders are dropped here so only real media carry over; a
                        // single placeholder is appended again below.
                        if ("seat".equals(w.getType())) {
                            continue;
                        }
                        CaptureImageBody bodySeat = new CaptureImageBody();
                        bodySeat.setImagePath(w.getPictureUrl());
                        bodySeat.setType(w.getType());
                        bodySeat.setChannelNo(w.getChannelNo());
                        bodySeat.setMonitorId(w.getMonitorDeviceId());
                        captureList.add(bodySeat);
                    }
                    // Clearing attachList means a later initData pass skips this conversion and
                    // does not duplicate captures.
                    r.setAttachList(null);
                    r.setCaptureList(captureList);
                }
                // 列表末尾保留一个占位项
                List<CaptureImageBody> cl = r.getCaptureList();
                // Guarantees exactly one trailing "seat". Example: [img, img] becomes [img, img,
                // seat]; a null or empty list becomes [seat]. Inserts at size - 1 elsewhere rely
                // on this to land before the placeholder.
                if (cl != null && !cl.isEmpty()) {
                    if (!"seat".equals(cl.get(cl.size() - 1).getType())) {
                        CaptureImageBody bodySeat = new CaptureImageBody();
                        bodySeat.setType("seat");
                        r.getCaptureList().add(bodySeat);
                    }
                } else {
                    ArrayList<CaptureImageBody> captureList = new ArrayList<>();
                    CaptureImageBody bodySeat = new CaptureImageBody();
                    bodySeat.setType("seat");
                    captureList.add(bodySeat);
                    r.setCaptureList(captureList);
                }
            }
            // evaluationAdapter is created in onViewCreated, so this method must run after it.
            evaluationAdapter.modelBean = modelBean;
            evaluationAdapter.setData(oneLevelResults);
            List<EvaluationResult> topBarData = flowData.getTopLevelTabs();
            topBarAdapter.setData(topBarData);
            // The return value is unused; requireContext throws IllegalStateException when the
            // fragment is detached, so the setup below only proceeds while attached.
            requireContext();
            topLayoutManager = new TopLayoutManager();
            rl_evaluation.setLayoutManager(topLayoutManager);
            rl_evaluation.addOnScrollListener(new EvaluationScrollListener(this));
            // The tab index is applied directly as a position in rl_evaluation and
            // oneLevelResults, keeping selectedPosition, the focused row, the scroll offset and
            // the crumbs in step.
            topBarAdapter.selectListener = index -> {
                selectedPosition = index;
                evaluationAdapter.focusPosition = index;
                topLayoutManager.scrollToPositionWithOffset(index, 0);
                updateCrumbs(index);
            };
            //刷新UI
            refreshUi();
            updateCrumbs(DEFAULT_INDEX);
        }
    }

    /**
     * Row callbacks from FlatEvaluationAdapter. Most of them refuse to act while currentResult is
     * recording, so a recording in progress is never redirected to another item.
     */
    public final EvaluationItemAdapter.EvaluationActionListener itemListener = new EvaluationItemAdapter.EvaluationActionListener() {
        @Override
        public void onEvaluationClick(EvaluationResult result) {
            //拍摄中判断
            if (isCurrentRecording()) {
                toast(getString(R.string.tips_is_recording));
                return;
            }
            // currentResult changes only after the recording guard, so an item that is recording
            // stays current.
            currentResult = result;
            // showBottomDialog returns the dialog, and TimeTickListener receives this listener and
            // the item to act when it closes.
            result.showBottomDialog(EvaluationFragment2.this, "1", modelBean).setOnDismissListener(new TimeTickListener(this, result));
        }

        @Override
        public void onAddEvidence(EvaluationResult result) {
            if (isCurrentRecording()){
                toast(getString(R.string.tips_is_recording));
                return;
            }
            // The capture list includes the placeholder, so a size of 7 means 6 real media, which
            // is the limit.
            if (result.getCaptureList().size()>6){
                Toast.makeText(getContext(), R.string.tips_photo_has_been_upload, Toast.LENGTH_SHORT).show();
                return;
            }
            currentResult = result;
            initCaptureDialog();
            // Example: 2 media plus the placeholder gives size 3, so up to 4 more may be picked,
            // for a total of 6.
            int maxPictureNum = 7-currentResult.getCaptureList().size();
            captureDialog.show(maxPictureNum, "1", libraryCaptures);
        }

        @Override
        public void onQualifiedSelected(EvaluationResult result) {
            if (isCurrentRecording()){
                toast(getString(R.string.tips_is_recording));
                return;
            }
            currentResult = result;
            // Evidence is demanded when needEvidence is "2", or when it is "0" and the item's
            // isQualified is "0". If the list holds only the placeholder (size 1 or less), the
            // bottom dialog opens. The refresh below runs in every case.
            if ("2".equals(modelBean.getNeedEvidence()) || (("0").equals(modelBean.getNeedEvidence()) && "0".equals(currentResult.isQualified()))) {
                // 是否有一张图片了
                if (currentResult.getCaptureList().size() <= 1) onEvaluationClick( result);
            }
            onStatusChanged();
        }

        @Override
        public void onEvaluationChanged(EvaluationResult result) {
            currentResult = result;
            onStatusChanged();
        }

        @Override
        public void onCaptureClick(int position, EvaluationResult result) {
            //拍摄中判断
            if (isCurrentRecording()) {
                toast(getString(R.string.tips_is_recording));
                return;
            }
            currentCaptureIndex = position;
            currentResult = result;
            // The capture's type chooses the action. Types containing "mp4" are local videos
            // previewed directly; "1" is an uploaded video whose path is derived from its
            // thumbnail; "0" is handled on a worker thread; anything else opens the image editor.
            if (result.getCaptureList().get(currentCaptureIndex).getType().contains("mp4")
                    || result.getCaptureList().get(currentCaptureIndex).getType().startsWith("video")) {
                currentResult = result;
                PictureSelectorHelper.create(getActivity()).playVideo(result.getCaptureList().get(currentCaptureIndex).getImagePath(), false);
                return;
            }
            if ("1".equals(result.getCaptureList().get(currentCaptureIndex).getType())) {
                currentResult = result;
                String path = AliOssUtils.getVideoPathByThumbnail(result.getCaptureList().get(currentCaptureIndex).getImagePath());
                PictureSelectorHelper.create(getActivity()).playVideo(path, true);
                return;
            }
            // The loading dialog shown here is dismissed by messageHandler whenever it handles a
            // message. The work itself runs on a separate thread so the UI thread is not blocked.
            if ("0".equals(result.getCaptureList().get(position).getType())) {
                showLoading();
                new Thread(new CaptureLoadRunnable(EvaluationFragment2.this, result, position)).start();
                return;
            }
            //照片编辑
            Bitmap temp = BitmapFactory.decodeFile(result.getCaptureList().get(position).getImagePath()).copy(Bitmap.Config.RGB_565, true);
            // The decoded bitmap is copied as mutable RGB_565 so the editor can draw shapes onto
            // it; the editor starts with an empty shape list.
            ImageEditDialog imageEditDialog = new ImageEditDialog(getContext(), temp, result.getCaptureList().get(position).getImagePath());
            imageEditDialog.setPaths(new LinkedList<>());
            // A save writes the edited file's path back into the slot at currentCaptureIndex.
            imageEditDialog.callback = new BaseEditDialog.ImageEditCallback() {
                @Override
                public void onEdited(String path) {
                    updateCapturePath(path);
                }
            };
        }

        @Override
        public void onEvaluationUpdated(EvaluationResult result) {
            result.showItemDetailPage(result, getActivity());
        }

        @Override
        public void onAllQualifiedChanged(EvaluationResult result) {

        }

        @Override
        public void onFileDeleted(DeleteFileBody fileBody) {

        }

        @Override
        public void onStartVideotape() {
            // Only posts a ToVideotape event; whatever subscribes to it performs the recording.
            EventBus.getDefault().post(new ToVideotape());
        }

        @Override
        public void onStatusChanged() {
            refreshUi();
        }

        // Every update ends in refreshUi, so the submit button and score stay current.
        @Override
        public void onCaptureDeleted(EvaluationResult result) {
            onStatusChanged();
        }
    };

    // handler消息
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissal happens before the switch, so the loading dialog is cleared for every
            // message, including unknown codes.
            dismissLoading();
            switch (msg.what) {
                // For code 200, obj is a local image path. It replaces the selected slot in place,
                // the type is cleared and uploaded is reset so the draft upload sends it again,
                // and the editor opens on it.
                case 200:
                    String path = (String) msg.obj;
                    CaptureImageBody body = currentResult.getCaptureList().get(currentCaptureIndex);
                    body.setImagePath(path);
                    body.setType("");
                    body.setUploaded(false);
                    //照片编辑
                    Bitmap temp = BitmapFactory.decodeFile(path).copy(Bitmap.Config.RGB_565, true);
                    ImageEditDialog imageEditDialog = new ImageEditDialog(getContext(), temp, path);
                    imageEditDialog.setPaths(new LinkedList<>());
                    imageEditDialog.callback = new BaseEditDialog.ImageEditCallback() {
                        @Override
                        public void onEdited(String path) {
                            updateCapturePath(path);
                        }
                    };
                    break;
            }
        }
    };

    /**
     * Matches rows by evaluationItemId rather than by identity, so every row with that id gets its
     * slot at currentCaptureIndex updated and redrawn. The index must be valid in each such row's
     * list.
     */
    public final void updateCapturePath(String path) {
        for (EvaluationResult resultItem : oneLevelResults) {
            if (resultItem.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                resultItem.getCaptureList().get(currentCaptureIndex).setImagePath(path);
                int index = oneLevelResults.indexOf(resultItem);
                evaluationAdapter.notifyItemChanged(index);
            }
        }
        //刷新状态
        refreshUi();
    }

    /**
     * The configuration label always updates. The button and score update only once data exists.
     */
    public final void refreshUi() {
        EvaluationFlowData flowData = this.flowData;
        //配置状态
        boolean evaluationConfig = flowData.isEvaluationConfig();
        if (evaluationConfig) {
            tv_config_status.setText(R.string.title_already_configured);
        } else {
            tv_config_status.setText(R.string.title_not_set);
        }
        if (!oneLevelResults.isEmpty() && modelBean != null) {
            // findFirstIssue and findFirstMissing return an array whose first element is -1 when
            // nothing is wrong, so the button is activated only when both are -1 and configuration
            // is done.
            boolean result1 = EvaluationUtils.findFirstIssue(oneLevelResults, modelBean)[0] == -1;
            boolean result2 = EvaluationUtils.findFirstMissing(oneLevelResults, modelBean)[0] == -1;
            tv_submit.setActivated(result1 && result2 && evaluationConfig);
            tv_template.setText(modelBean.getModelName());
            tv_template.setEnabled(flowData.isCanSelectNewModel());
            // %1s and %2s set a minimum width of 1, so both values print in full. Example: a score
            // of 80 out of 100 yields "（80/100分）".
            tv_submit.setText(getString(R.string.submit_evaluation) + String.format("（%1s/%2s分）",
                    EvaluationUtils.sumScore(oneLevelResults), modelBean.getTotalScore()));
        }
        // The top bar is redrawn even when no items are loaded.
        topBarAdapter.notifyDataSetChanged();
    }


    @OnClick
    public void onclick(View view) {
        int id = view.getId();
        String storeId = this.storeId;
        EvaluationFlowData flowData = this.flowData;
        switch (id) {
            case R.id.tv_submit:
                // Submit checks run in a fixed order: model present, no recording, no item issue,
                // no missing item, configuration done. The first failure stops the rest.
                if (allResults == null || allResults.isEmpty()) {
                    toast(getString(R.string.tips_model_selected));
                    return;
                }
                if (isCurrentRecording()) {
                    toast(getString(R.string.tips_is_recording));
                    return;
                }
                //校验项目结果问题
                int[] firstIssue = EvaluationUtils.findFirstIssue(oneLevelResults, modelBean);
                // Index 0 is the row position and index 1 is a string resource id for the toast.
                // The row is focused, scrolled to and redrawn so the user lands on it.
                if (firstIssue[0] != -1) {
                    toast(getString(firstIssue[1]));
                    evaluationAdapter.focusPosition = firstIssue[0];
                    rl_evaluation.smoothScrollToPosition(firstIssue[0]);
                    evaluationAdapter.notifyItemChanged(firstIssue[0]);
                    return;
                }
                int[] firstMissing = EvaluationUtils.findFirstMissing(oneLevelResults, modelBean);
                if (firstMissing[0] != -1) {
                    toast(getString(firstMissing[1]));
                    evaluationAdapter.focusPosition = firstMissing[0];
                    rl_evaluation.smoothScrollToPosition(firstMissing[0]);
                    evaluationAdapter.notifyItemChanged(firstMissing[0]);
                    return;
                }
                if (!flowData.isEvaluationConfig()) {
                    toast(getString(R.string.title_save_failed_due_to_unconfigured));
                    // Shakes the time area to point at the missing configuration.
                    ViewUtils.shakeView(requireContext(), ll_time);
                    return;
                }
                // recordBody carries the full record for the save listeners, while requestBody
                // carries only the unqualified list that fillRecord produced, for the
                // LoadingDialog to display.
                SaveRecordBody recordBody = new SaveRecordBody();
                SaveRecordBody requestBody = new SaveRecordBody();
                recordBody.setNoProblems(true);
                EvaluationUtils.fillSaveRecordBody(recordBody, storeId + "", oneLevelResults);
                requestBody.setRecordList(recordBody.getUnqualifiedList());
                recordBody.setModelId(flowData.getModelBean().getEvaluationModelId());
                recordBody.setStoreInfoId(storeId);
                recordBody.setStoreName(storeName);
                recordBody.setType("1");
                // The score covers allResults, not only the first-level rows.
                recordBody.setScore(EvaluationUtils.calculateScore(allResults) + "");
                recordBody.setCorrectionDeadline(flowData.getPeriod());
                recordBody.setRectifyUsers(flowData.getRectifyUsers());
                recordBody.setCheckUsers(flowData.getCheckUsers());
                recordBody.setCopyUsers(flowData.getCopyUsers());
                // The start time was stamped in onViewCreated, so the duration spans the time
                // since the view was created.
                recordBody.setDurationBegin(AppConfig.startTime);
                recordBody.setDurationEnd(DateUtils.getCurrentTime());
                recordBody.setDraftId(flowData.getDraftId());
                recordBody.setMonitorRecordId(flowData.getMonitorRecordId());
                recordBody.setTaskDetailId(flowData.getTaskDetailId());
                // With no unqualified items, a plain confirmation saves through
                // ConfirmSaveListener. Otherwise LoadingDialog shows the unqualified records and
                // saves through SaveRecordListener.
                if (recordBody.getUnqualifiedList().isEmpty()) {
                    //所有项目全部达标的情况，显示提交界面
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                    confirmDialog.listener = new ConfirmSaveListener(this, recordBody);
                    confirmDialog.showMessage(getString(R.string.dialog_submit_confirm_title));
                } else {
                    LoadingDialog loadingDialog = new LoadingDialog(getContext());
                    loadingDialog.show();
                    loadingDialog.setRecord(requestBody);
                    loadingDialog.tvConfirm.setText(getString(R.string.button_accept_generation));
                    loadingDialog.listener = new ConfirmSaveListener(this, recordBody);
                }
                break;
            case R.id.tv_template:
                // The model list and current selection come from the hosting activity, and
                // RegionTitleSelectListener reports the choice back to it.
                ModelSelectDialog modelSelectDialog = new ModelSelectDialog(activity);
                modelSelectDialog.selectListener = new RegionTitleSelectListener(1, activity);
                String title = activity.getString(2131886350);
                modelSelectDialog.showModels(activity.modelContents, title, activity.selectedModel);
                break;
            case R.id.img_setting:
                // Opens the configuration screen prefilled with the current users and period. Its
                // result code 66 carries the new values back to onActivityResult.
                Intent intent = new Intent(getContext(), PatrolConfigurationActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("rectifyUsers", flowData.getRectifyUsers());
                intent.putExtra("checkUsers", flowData.getCheckUsers());
                intent.putExtra("copyUsers", flowData.getCopyUsers());
                intent.putExtra("dateStr", flowData.getPeriod());
                intent.putExtra("isEvaluation", true);
                startActivityForResult(intent, DEFAULT_INDEX);
                break;
            case R.id.img_left_slide:
                // With items loaded, opens the detail dialog for the row last chosen in the top
                // bar, together with the full evaluation list.
                if (oneLevelResults == null || oneLevelResults.isEmpty()) {
                    return;
                }
                EvaluationResult topTabI = oneLevelResults.get(selectedPosition);
                EvaluationDetailDialog dialog = new EvaluationDetailDialog(requireContext());
                dialog.show(topTabI,flowData.getEvaluationList());
                dialog.listener = new PortraitChooseTimeListener(this);
                break;
            case R.id.img_library:
                if (isCurrentRecording()){
                    toast(getString(R.string.tips_is_recording));
                    return;
                }
                initCaptureDialog();
                // A maximum of 0 with mode "2" opens the picker on the library list rather than on
                // an item.
                captureDialog.show(0, "2", libraryCaptures);
                break;
            case 2131298056: {
                // 保存草稿：先上传未上传的附件
                if (allResults == null || allResults.isEmpty()) {
                    toast(getString(2131887600));
                    return;
                }
                flowData.getDraftId();
                flowData.getMonitorRecordId();
                showLoading();
                // Collects captures from every row and leaves out placeholders. uploadCaptures
                // then walks the list from index 0, and the draft is posted only after the walk
                // finishes.
                ArrayList<CaptureImageBody> captures = new ArrayList<>();
                for (EvaluationResult result : oneLevelResults) {
                    captures.addAll(result.getCaptureList());
                }
                ArrayList<CaptureImageBody> uploadList = new ArrayList<>();
                for (CaptureImageBody body : captures) {
                    if (!"seat".equals(body.getType())) {
                        uploadList.add(body);
                    }
                }
                uploadCaptures(0, uploadList);
                break;
            }
        }
    }

    /**
     * Created lazily and reused. Its callbacks read currentResult when they fire, not when the
     * dialog was created.
     */
    public final void initCaptureDialog() {
        if (captureDialog != null) {
            return;
        }
        captureDialog = new CaptureListManager(getActivity(), storeId, new CaptureListManager.MediaPickerCallback() {
            @Override
            public void onMediaPicked(List<CaptureImageBody> childCaptures) {
                // Picked media go just before the trailing placeholder. Example: [a, seat] has
                // size 2, so inserting [x, y] at 1 gives [a, x, y, seat].
                int resultIndex = oneLevelResults.indexOf(currentResult);
                int size = currentResult.getCaptureList().size();
                // 将选择的图片插入到倒数第二位
                int insertIndex = size - 1;
                currentResult.getCaptureList().addAll(insertIndex,childCaptures);
                refreshUi();
                evaluationAdapter.notifyItemChanged(resultIndex);
            }

            @Override
            public void onClose() {
                // Closing the dialog may have changed the library, so the count is shown again.
                tv_library_num.setText(libraryCaptures.size() + "");
            }
        });
    }

    /**
     * The second argument becomes the capture's type; callers pass a media type such as "mp4" or
     * an empty string.
     */
    public final CaptureImageBody createCaptureBody(String path, String videoLength) {
        CaptureImageBody body = new CaptureImageBody();
        body.setImagePath(path);
        body.setSelected(false);
        body.setType(videoLength);
        return body;
    }

    /**
     * Only currentResult's flag is consulted; other rows are not checked.
     */
    public final boolean isCurrentRecording() {
        if (currentResult == null) return false;
        return currentResult.isRecording();
    }

    public final void scrollToResult(EvaluationResult result) {
        if (result == null) {
            return;
        }
        // The item is resolved through EvaluationUtils and then looked up in the adapter's data;
        // with no match the index stays -1 and nothing scrolls.
        EvaluationResult e = EvaluationUtils.findResultByItem(result);
        int index;
        if (e == null) {
            index = -1;
        } else {
            index = evaluationAdapter.data.indexOf(e);
        }
        if (index >= 0) {
            rl_evaluation.smoothScrollToPosition(index);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_evaluation2;
    }

    @Override
    public final void onViewCreated() {
        super.onViewCreated();
        ButterKnife.bind(this, rootView);
        //判断事件总线是否注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = (EvaluationActivity2) getActivity();
        //页面开始录入时间
        AppConfig.startTime = DateUtils.getCurrentTime();
        evaluationAdapter = new FlatEvaluationAdapter(itemListener);
        rl_evaluation.addItemDecoration(new EvaluationItemDecoration(requireContext()));
        rl_evaluation.setAdapter(evaluationAdapter);
        rl_top_bar.setAdapter(topBarAdapter);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 4 for request 0 returns an edited file whose path replaces the selected slot.
        if (requestCode == DEFAULT_INDEX && resultCode == 4) {
            String pathText = data.getStringExtra("path");
            updateCapturePath(pathText);
        } else if (resultCode == -1 && requestCode == 188) {
            // 结果回调
            List<LocalMedia> selectList = PictureSelectorHelper.obtainResult(data);
            // The loop runs from last to first, so path and type end up holding the first selected
            // item, and only that one is added. Example: picking [A, B] visits B and then A,
            // leaving A.
            String path = "";
            String videoLength ="";
            for (int i = selectList.size()-1; i >= 0; i--){
                LocalMedia media = selectList.get(i);
                // 压缩后路径
                path =  media.isCompressed() ?  media.getCompressPath() : media.getPath();
                videoLength= media.getMimeType();
            }
            // Only videos are size-checked; an mp4 over 50 MB is rejected with a toast.
            if (videoLength.contains("mp4") && FileSizeUtils.getFileSize(path) > 50) {
                toast(getString(R.string.orc_picture_upload_size));
                return;
            }
            // Source "1" marks a non-stream capture, so no camera details are attached.
            addCaptureImage(path, "1" ,videoLength);
            refreshUi();
        } else if (requestCode == DEFAULT_INDEX && resultCode == 88) {
            // For result 88, a changed video replaces the selected slot as local "mp4" with
            // uploaded reset, so the draft upload sends it again.
            String path = data.getStringExtra("path");
            boolean isChange = data.getBooleanExtra("isChange", false);
            if (isChange) {
                for (EvaluationResult resultItem : oneLevelResults) {
                    if (resultItem.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                        resultItem.getCaptureList().get(currentCaptureIndex).setImagePath(path);
                        resultItem.getCaptureList().get(currentCaptureIndex).setUploaded(false);
                        resultItem.getCaptureList().get(currentCaptureIndex).setType("mp4");
                    }
                }
                refreshUi();
            }
        } else if (requestCode == DEFAULT_INDEX && resultCode == 66) {
            // Result 66 from the configuration screen writes the users and period back into
            // flowData, so the next save uses them.
            ArrayList<String> rectifyUsers = data.getStringArrayListExtra("rectifyUsers");
            ArrayList<String> checkUsers = data.getStringArrayListExtra("checkUsers");
            ArrayList<String> copyUsers = data.getStringArrayListExtra("copyUsers");
            String dateStr = data.getStringExtra("dateStr");
            EvaluationFlowData flowData = this.flowData;
            flowData.setRectifyUsers(rectifyUsers);
            flowData.setCheckUsers(checkUsers);
            flowData.setCopyUsers(copyUsers);
            flowData.setPeriod(dateStr);
            refreshUi();
        } else if (requestCode == 188 && resultCode == 110) {
            // Result 110 carries an image path, and result 88 below carries a video, both added to
            // currentResult.
            addCaptureImage(data.getStringExtra("path"), "1","");
            refreshUi();
        } else if (requestCode == 188 && resultCode == 88) {
            addCaptureImage(data.getStringExtra("path"), "1","mp4");
            refreshUi();
        } else if (requestCode == 11 && resultCode == -1) {
            // Request 11 sends the chosen media into the library dialog instead of an item, and
            // only when that dialog already exists.
            List<LocalMedia> selectList = PictureSelectorHelper.obtainResult(data);
            String path = "";
            String videoLength ="";
            for (int i = selectList.size()-1; i >= 0; i--){
                LocalMedia media = selectList.get(i);
                // 压缩后路径
                path =  media.isCompressed() ?  media.getCompressPath() : media.getPath();
                videoLength= media.getMimeType();
            }
            if (videoLength.contains("mp4") && FileSizeUtils.getFileSize(path) > 50) {
                toast(getString(R.string.orc_picture_upload_size));
                return;
            }
            CaptureImageBody body =createCaptureBody(path,videoLength);
            if (captureDialog!=null){
                captureDialog.addCapture(body);
            }
        } else if (requestCode == 11 && resultCode == 110) {
            // Result 110 for request 11 adds a plain image to the library.
            String path = data.getStringExtra("path");
            CaptureImageBody body =createCaptureBody(path,"");
            if (captureDialog!=null){
                captureDialog.addCapture(body);
            }
        }
    }

    @Subscribe
    public void onAutoPicture(CaptureResult captureResult) {
        // Status "2" attaches the picture to the current item with camera details. Any other
        // status puts it in the library, shows the generated message, and restores the count a
        // second later.
        if ("2".equals(captureResult.getStatus())) {
            addCaptureImage(captureResult.getPicUrl(), "2","");
        } else {
            initCaptureDialog();
            CaptureImageBody body = createCaptureBody(captureResult.getPicUrl(),"");
            captureDialog.addLibraryCapture(body, libraryCaptures);
            tv_library_num.setText(R.string.title_one_picture_generated);
            try {
                tv_library_num.postDelayed(() -> updateLibraryCount(EvaluationFragment2.this), 1000L);
            } catch (Exception e) {

            }
        }

    }
    /**
     * Same behaviour as updateLibraryCount, used by the video event.
     */
    public static void updateLibraryNum(EvaluationFragment2 fragment) {
        fragment.tv_library_num.setText("" + fragment.libraryCaptures.size());
    }

    //获取到后台的视频录制状态
    @Subscribe
    public void onVideoResult(VideoResult video) {
        // When no item is recording and operationStatus is "1", the video belongs to the library
        // and is added once its status turns false. Otherwise currentResult's recording flag
        // follows the status, and the finished video is added to that item.
        if ((currentResult == null || !currentResult.isRecording()) && "1".equals(video.getSource())) {
            if (!video.getStatus()) {
                initCaptureDialog();
                CaptureImageBody body = createCaptureBody(video.getPath(),"mp4");
                captureDialog.addLibraryCapture(body, libraryCaptures);
                tv_library_num.setText(R.string.title_one_picture_generated);
                try {
                    tv_library_num.postDelayed(() -> updateLibraryNum(EvaluationFragment2.this), 1000L);
                } catch (Exception e) {

                }
            }
            return;
        }
        if (currentResult == null) {
            return;
        }
        currentResult.setRecording(video.getStatus());
        if (!video.getStatus()) {
            addCaptureImage(video.getPath(), "2","mp4");
        }
    }


    public final void addCaptureImage(String path, String type,String videoType) {
        //多个图片需要添加到对应列表中
        int index = oneLevelResults.indexOf(currentResult);
        // notifyItemChanged only schedules a rebind, so the row still shows the capture inserted
        // below.
        evaluationAdapter.notifyItemChanged(index);
        CaptureImageBody captureImageBody = new CaptureImageBody();
        captureImageBody.setImagePath(path);
        captureImageBody.setType(videoType);
        // Stream captures of type "2" copy the monitor id, channel and display name of the camera
        // selected in monitorAdapter.
        if ("2".equals(type)) {
            //拉流的需要返回code Name 和chanel
            captureImageBody.setMonitorId(monitorAdapter.getItem(monitorAdapter.selectedPosition).getMonitorId());
            captureImageBody.setChannelNo(monitorAdapter.getItem(monitorAdapter.selectedPosition).getChannelNo());
            captureImageBody.setDeviceName(monitorAdapter.getItem(monitorAdapter.selectedPosition).getDisplayName());
        }
        // Inserts just before the trailing placeholder. Example: size 3 gives index 2, keeping
        // "seat" last.
        int size = currentResult.getCaptureList().size();
        // 将选择的图片插入到倒数第二位
        int insertIndex = size - 1;
        currentResult.getCaptureList().add(insertIndex, captureImageBody);
        refreshUi();
    }

    /**
     * Recursive walk over list. Each step either skips to the next index or starts one OSS upload,
     * passing the list and index to its callback. On reaching the end, the draft record is built
     * and posted. An empty list posts at once.
     */
    public final void uploadCaptures(int index, List<CaptureImageBody> list) {
        if (index >= list.size()) {
            SaveRecordBody recordBody = new SaveRecordBody();
            EvaluationUtils.fillSaveRecordBody(recordBody, storeId + "", oneLevelResults);
            EvaluationFlowData flowData = this.flowData;
            recordBody.setModelId(flowData.getModelBean().getEvaluationModelId());
            recordBody.setStoreInfoId(storeId);
            recordBody.setStoreName(storeName);
            recordBody.setType("1");
            recordBody.setScore(EvaluationUtils.calculateScore(allResults) + "");
            recordBody.setCorrectionDeadline(flowData.getPeriod());
            recordBody.setRectifyUsers(flowData.getRectifyUsers());
            recordBody.setCheckUsers(flowData.getCheckUsers());
            recordBody.setCopyUsers(flowData.getCopyUsers());
            recordBody.setDurationBegin(AppConfig.startTime);
            recordBody.setDurationEnd(DateUtils.getCurrentTime());
            recordBody.setDraftId(flowData.getDraftId());
            recordBody.setMonitorRecordId(flowData.getMonitorRecordId());
            recordBody.setTaskDetailId(flowData.getTaskDetailId());
            // The whole record is stored as JSON in the draft's content field.
            String json = new Gson().toJson(recordBody);
            SaveDraft saveDraft = new SaveDraft();
            saveDraft.setType("1");
            saveDraft.setStoreId(storeId);
            saveDraft.setStoreName(storeName);
            saveDraft.setStoreInfoAddress(storeAddress);
            saveDraft.setTaskDetailId(flowData.getTaskDetailId());
            saveDraft.setContent(json);
            showLoading();
            RetrofitManager.instance(true).saveMonitorRecordDraftV2(saveDraft)
                    .enqueue(new SaveDraftCallback(EvaluationFragment2.this));
            return;
        }
        // Placeholders are never uploaded.
        if ("seat".equals(list.get(index).getType())) {
            uploadCaptures(index + 1, list);
            return;
        }
        // Only captures not yet uploaded whose type is neither "1" nor "0" are sent. Types
        // containing "mp4" go through UploadVideoCallback and all others through
        // PlayerCompletionListener.
        if (!list.get(index).isUploaded() && !"1".equals(list.get(index).getType()) && !"0".equals(list.get(index).getType())) {
            if (list.get(index).getType().contains("mp4")) {
                CaptureImageBody body = list.get(index);
                AliOssUtils.getInstance().uploadFile(new UploadVideoCallback(EvaluationFragment2.this, list, index)
                        , body.getImagePath(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
            } else {
                CaptureImageBody body = list.get(index);
                AliOssUtils.getInstance().uploadFile(new PlayerCompletionListener(EvaluationFragment2.this, body, list, index)
                        , body.getImagePath(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
            }
            return;
        }
        uploadCaptures(index + 1, list);
    }

    /**
     * i indexes recordBody's record list. Each record's attachments are handled by
     * uploadAttachments, which calls back here with i + 1. Past the end, the record is saved with
     * SaveRecordCallback.
     */
    public final void uploadRecords(int i) {
        List<SaveRecordBody.DataBean> patrolUnqualifieds = recordBody.getRecordList();
        if (i >= patrolUnqualifieds.size()) {
            SaveRecordBody requestBody = recordBody;
            showLoading();
            RetrofitManager.instance(true).saveSignRecord(requestBody).enqueue(new SaveRecordCallback(EvaluationFragment2.this));
            return;
        }
        uploadAttachments(patrolUnqualifieds.get(i), 0, i);
    }

    /**
     * When the attachments run out, control returns to uploadRecords for the next record.
     */
    public final void uploadAttachments(SaveRecordBody.DataBean dataBean, int attachIndex, int recordIndex) {
        List<SaveRecordBody.AttachBean> attachBeans = dataBean.getAttachList();
        if (attachIndex >= attachBeans.size()) {
            uploadRecords(recordIndex + 1);
            return;
        }
        SaveRecordBody.AttachBean attach = attachBeans.get(attachIndex);
        // Only attachments with a non-empty local path that has no "http", that are not yet
        // uploaded, and whose type is "1" or "0" are sent. Each type has its own callback; every
        // other attachment is skipped.
        if (!TextUtils.isEmpty(attach.getPictureUrl()) && "1".equals(attach.getType()) && !attach.isUploaded() && !attach.getPictureUrl().contains("http")) {
            AliOssUtils.getInstance().uploadFile(new OssVideoUploadCallback(attachIndex, recordIndex, attach, dataBean, EvaluationFragment2.this), attach.getPictureUrl(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
        } else if (!TextUtils.isEmpty(attach.getPictureUrl()) && "0".equals(attach.getType()) && !attach.isUploaded() && !attach.getPictureUrl().contains("http")) {
            AliOssUtils.getInstance().uploadFile(new OssUploadCallback(attachIndex, recordIndex, attach, dataBean, EvaluationFragment2.this), attach.getPictureUrl(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
        } else {
            uploadAttachments(dataBean, attachIndex + 1, recordIndex);
        }
    }


    /**
     * Returns early with empty text when no rows exist. The position is used directly as an index
     * into oneLevelResults.
     */
    public final void updateCrumbs(int firstVisiblePosition) {
        if (oneLevelResults == null || oneLevelResults.isEmpty()) {
            tv_crumbs.setText("");
            return;
        }
        EvaluationResult result = oneLevelResults.get(firstVisiblePosition);
        String fullPath = result.getFullPath();
        // Strips one leading and one trailing slash, then turns the remaining slashes into
        // separators. Example: "/Kitchen/Hygiene/" becomes "Kitchen/Hygiene" and then "Kitchen >
        // Hygiene".
        String replaceFirst = fullPath.replaceAll("^/|/$", "");
        String replace = replaceFirst.replaceAll("/", " > ");
        tv_crumbs.setText(replace);
    }

}
