/*
 * Runs an on-site evaluation screen over a three-level tree of EvaluationResult items shown in a
 * RecyclerView. Adapter callbacks set currentResult and currentCaptureIndex before a bottom sheet,
 * editor or other activity is opened, so later results from onActivityResult, EventBus events or
 * the handler know which item and slot to change. Matching is always by evaluation item id,
 * searched across all three levels. refreshView recounts selection and qualification, then updates
 * the counters and the submit button. Saving walks records and their attachments one at a time,
 * uploading local files before the final request; drafts do the same over a capture list and then
 * serialise the whole state with Gson.
 */
package com.galviren.yqm.ui.evaluation;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.CompleteResultAdapter;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.DeleteFileBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.body.SignDeleteBody;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.net.result.SaveDraft;
import com.galviren.yqm.net.result.ToVideotape;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.net.result.WebAttachValue;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.FileSizeUtils;
import com.galviren.yqm.tools.PictureSelectorBuilder;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.WatermarkCameraActivity;
import com.galviren.yqm.ui.offline.PatrolConfigurationActivity;
import com.google.gson.Gson;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import adapters.EvaluationAdapter;
import adapters.EvaluationItemAdapter;
import com.galviren.yqm.net.result.EvaluationTypeResult;
import dialogs.BaseEditDialog;
import dialogs.DeviceLocationPopup;
import dialogs.ImageEditDialog;
import dialogs.LoadingDialog;
import k2.ModelSelectDialog;
import base.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SceneEvaluationFragment extends BaseFragment {
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_problem_size)
    TextView tv_problem_size;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_template)
    TextView tv_template;
    @BindView(R.id.tv_total_score)
    TextView tv_total_score;
    @BindView(R.id.rl_evaluation)
    RecyclerView rl_evaluation;

    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.ll_complete)
    LinearLayout ll_complete;
    @BindView(R.id.rl_complete)
    RecyclerView rl_complete;

    @BindView(R.id.cl_todo)
    ConstraintLayout cl_todo;
    /**
     * Top-level items; each has children and each child has children again, and every walk in this
     * class covers exactly these three levels.
     */
    public List<EvaluationResult> evaluationList = new ArrayList<>();
    public EvaluationAdapter evaluationAdapter;
    public String storeId;
    /**
     * Item that the next capture, edit or video result will be applied to; set by the adapter
     * callbacks and read by the handler, onActivityResult and the EventBus subscribers.
     */
    public EvaluationResult currentResult;
    /**
     * Slot in currentResult's capture list targeted by a replace or edit; it must still be a valid
     * index when the result arrives.
     */
    public int currentCaptureIndex;

    public final ArrayList cachedList = new ArrayList<>();
    public String modelName;
    public int totalScore;
    public int itemCount;

    /**
     * Fixed at "1", so showCaptureDialog always takes its first branch: camera and album are
     * offered, and capture and video are hidden.
     */
    public final String evaluationMode = "1";
    /**
     * Filter mode "0" to "3", read by updateOperable to decide which items can be changed and by
     * refreshView to choose the counter shown in tv_type.
     */
    public String operateMode = "0";
    public String modelId;
    public LoadingDialog sheetDialog;
    /**
     * Must be assigned before saveRecordFrom runs, because that method reads its record list
     * directly.
     */
    public SaveRecordBody saveRecord;
    public boolean submitRequested;
    /**
     * Recomputed from zero by refreshView and by the tv_issue click; only items whose item type is
     * "0" are counted.
     */
    public int unselectedCount = 0, unqualifiedCount = 0, qualifiedCount = 0;
    public CompleteResultAdapter completeAdapter;
    /**
     * Files dropped from items, either replaced in the handler or reported by the adapter through
     * onFileDeleted.
     */
    public final ArrayList<DeleteFileBody> deletedFiles = new ArrayList<>();
    public String dateStr;
    public ArrayList<String> rectifyUsers = new ArrayList<>();
    public ArrayList<String> checkUsers = new ArrayList<>();
    public ArrayList<String> copyUsers = new ArrayList<>();
    public ModelItemDetailResult.ModelBean modelBean;
    public boolean isDraft;
    public String storeName;
    public SceneEvaluationActivity activity;
    public DeviceLocationPopup labelDialog;
    // Message 200 carries the local path of a downloaded capture, which replaces the current one and opens the editor
    public final Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Runs for every message, so it clears the loading indicator shown by onCaptureClick
            // before the background load starts.
            dismissLoading();
            if (message.what == 200) {
                String path = (String) message.obj;
                CaptureImageBody body = currentResult.getCaptureList().get(currentCaptureIndex);
                // Records the old file as deleted before its path is overwritten, so the previous
                // reference is not lost.
                deletedFiles.add(new DeleteFileBody(body.getImagePath(), body.getType()));
                body.setImagePath(path);
                // An empty type with uploaded false makes saveDraftFrom treat the slot as a new
                // local image: it is not "seat", "0" or "1" and has no "mp4", so it goes to the
                // image upload.
                body.setType("");
                body.setUploaded(false);
                // Makes a mutable RGB_565 copy of the decoded file for the editor to work on.
                Bitmap bitmap = BitmapFactory.decodeFile(path).copy(Bitmap.Config.RGB_565, true);
                ImageEditDialog imageEditDialog = new ImageEditDialog(getContext(), bitmap, path);
                imageEditDialog.setPaths(new LinkedList<>());
                imageEditDialog.callback = new BaseEditDialog.ImageEditCallback() {
                    @Override
                    public final void onEdited(String newPath) {
                        // The edited file is written back into the same slot through
                        // currentCaptureIndex.
                        replaceCurrentImage(newPath);
                    }
                };
            }
        }
    };
    public static final int defaultIndex = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.evaluation_fragment_main;
    }

    @Override
    public final void initData() {
        super.initData();
        // The hosting activity must be a SceneEvaluationActivity or this cast throws a
        // ClassCastException.
        activity = (SceneEvaluationActivity) getActivity();
        modelId = getArguments().getString("modelId");
        isDraft = getArguments().getBoolean("isDraft", false);
        storeName = getArguments().getString("storeName");
        ButterKnife.bind(this, rootView);
        // Drafts restore the model, the item tree, the date and the three user lists from the
        // arguments; otherwise the field defaults stay in place.
        if (isDraft) {
            modelBean = (ModelItemDetailResult.ModelBean) getArguments().getSerializable("modelBean");
            evaluationList = (List<EvaluationResult>) getArguments().getSerializable("evaluationList");
            dateStr = getArguments().getString("dateStr");
            rectifyUsers = getArguments().getStringArrayList("rectifyUsers");
            checkUsers = getArguments().getStringArrayList("checkUsers");
            copyUsers = getArguments().getStringArrayList("copyUsers");

            tv_submit.setText(getString(R.string.complete_evaluation) + String.format("(%s/%s)", "" + EvaluationUtils.countFinished(evaluationList), "" + totalScore));
        }
        // The check keeps a repeated initData from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EvaluationItemAdapter.EvaluationActionListener evaluationActionListener = new EvaluationItemAdapter.EvaluationActionListener() {
            @Override
            public void onStatusChanged() {
                refreshView();
            }

            @Override
            public void onCaptureDeleted(EvaluationResult evaluationResult) {
                currentResult = evaluationResult;
                // A list of size 1 holds only the trailing "seat" placeholder from
                // normalizeAttachments, so the item has no real capture yet.
                if (currentResult.getCaptureList().size() == 1) {
                    // With needFullSubmit "0", an unqualified ("0") result with no capture is
                    // reset to unanswered; with "2", any result other than "2" is reset.
                    if ("0".equals(modelBean.getNeedFullSubmit())) {
                        if ("0".equals(currentResult.isQualified())) {
                            currentResult.setUndetermined("");
                            currentResult.setQualified("");
                            currentResult.setSelect(false);
                            refreshView();
                        }
                    } else if ("2".equals(modelBean.getNeedFullSubmit())) {
                        if (!"2".equals(currentResult.isQualified())) {
                            currentResult.setUndetermined("");
                            currentResult.setQualified("");
                            currentResult.setSelect(false);
                            refreshView();
                        }
                    }
                }
            }

            @Override
            public void onEvaluationClick(EvaluationResult evaluationResult) {

            }

            @Override
            public void onEvaluationUpdated(EvaluationResult evaluationResult) {

            }

            @Override
            public void onAllQualifiedChanged(EvaluationResult evaluationResult) {
                // Finds the second-level child whose id matches the toggled item. Then it either
                // marks all of its operable children qualified, or clears only those operable
                // children that are currently qualified ("1").
                for (int i = 0; i < evaluationList.size(); i++) {
                    EvaluationResult itemResult = evaluationList.get(i);
                    for (int m = 0; m < itemResult.getChildren().size(); m++) {
                        EvaluationResult subModuleResult = itemResult.getChildren().get(m);
                        if (subModuleResult.getEvaluationItemId().equals(evaluationResult.getEvaluationItemId())) {
                            if (evaluationResult.isAllQualified()) {
                                for (int v = 0; v < subModuleResult.getChildren().size(); v++) {
                                    EvaluationResult result = subModuleResult.getChildren().get(v);
                                    if (result.isOperable()) {
                                        result.setSelect(true);
                                        result.setQualified("1");
                                    }
                                }
                            } else {
                                for (int v = 0; v < subModuleResult.getChildren().size(); v++) {
                                    EvaluationResult result = subModuleResult.getChildren().get(v);
                                    if ("1".equals(result.isQualified()) && result.isOperable()) {
                                        result.setSelect(false);
                                        result.setQualified("");
                                    }
                                }
                            }
                        }
                    }
                }
                refreshView();
            }

            @Override
            public void onStartVideotape() {
                EventBus.getDefault().post(new ToVideotape());
            }

            @Override
            public void onAddEvidence(EvaluationResult evaluationResult) {
                // An item cannot be switched while the current one is recording video.
                if (currentResult != null && currentResult.isRecording()) {
                    toast(getString(R.string.video_recording));
                } else {
                    currentResult = evaluationResult;
                    showCaptureDialog();
                }
            }

            @Override
            public void onQualifiedSelected(EvaluationResult evaluationResult) {
                // needEvidence "2", or "0" with a pending undetermined "0", needs evidence. With
                // no capture yet (size 1), the capture dialog opens and the choice stays in
                // undetermined until appendCapture commits it; otherwise the pending value moves
                // into qualified at once.
                evaluationAdapter.notifyDataSetChanged();

                if (currentResult != null && currentResult.isRecording()) {
                    toast(getString(R.string.video_recording));
                } else {
                    currentResult = evaluationResult;
                    if ("2".equals(modelBean.getNeedEvidence()) || ("0".equals(modelBean.getNeedEvidence()) && "0".equals(currentResult.isUndetermined()))) {
                        if (currentResult.getCaptureList().size() == 1) {
                            showCaptureDialog();
                        } else {
                            currentResult.setSelect(true);
                            currentResult.setQualified(currentResult.isUndetermined());
                            currentResult.setUndetermined("");
                            refreshView();
                        }
                    } else {
                        currentResult.setSelect(true);
                        currentResult.setQualified(currentResult.isUndetermined());
                        currentResult.setUndetermined("");
                        refreshView();
                    }
                }
            }

            @Override
            public void onEvaluationChanged(EvaluationResult evaluationResult) {

            }

            @Override
            public void onCaptureClick(int index, EvaluationResult evaluationResult) {
                currentCaptureIndex = index;
                // Chooses the viewer by capture type. A type containing "mp4" is a local video,
                // previewed directly. Type "1" is previewed as a video at the path AliOssUtils
                // derives from the thumbnail. Type "0" is loaded on a background thread and
                // handled in the handler. Any other type is a local image, opened in the editor at
                // once.
                if (evaluationResult.getCaptureList().get(currentCaptureIndex).getType().indexOf("mp4") != -1
                        || evaluationResult.getCaptureList().get(currentCaptureIndex).getType().startsWith("video")) {
                    currentResult = evaluationResult;
                    PictureSelectorHelper.create(getActivity()).playVideo(evaluationResult.getCaptureList().get(currentCaptureIndex).getImagePath(), false);
                } else if ("1".equals(evaluationResult.getCaptureList().get(currentCaptureIndex).getType())) {
                    currentResult = evaluationResult;
                    String path = AliOssUtils.getVideoPathByThumbnail(evaluationResult.getCaptureList().get(currentCaptureIndex).getImagePath());
                    PictureSelectorHelper.create(getActivity()).playVideo(path, true);
                } else {
                    // Copied into a local so the runnable gets the index as it stood at click
                    // time.
                    int captureIndex = currentCaptureIndex;
                    if (currentResult != null && currentResult.isRecording()) {
                        toast(getString(R.string.video_recording));
                    } else {
                        currentResult = evaluationResult;
                        if ("0".equals(evaluationResult.getCaptureList().get(captureIndex).getType())) {
                            showLoading();
                            new Thread(new CaptureLoadRunnable(SceneEvaluationFragment.this, evaluationResult, captureIndex)).start();

                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(evaluationResult.getCaptureList().get(captureIndex).getImagePath()).copy(Bitmap.Config.RGB_565, true);
                            ImageEditDialog imageEditDialog = new ImageEditDialog(getContext(), bitmap, evaluationResult.getCaptureList().get(captureIndex).getImagePath());
                            imageEditDialog.setPaths(new LinkedList<>());
                            imageEditDialog.callback = new ImageEditedCallback(SceneEvaluationFragment.this);
                        }

                    }
                }

            }

            @Override
            public void onFileDeleted(DeleteFileBody file) {
                // Only collected here; the list is not sent from this class.
                deletedFiles.add(file);
            }
        };
        evaluationAdapter = new EvaluationAdapter(evaluationActionListener);
        rl_evaluation.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_evaluation.setAdapter(evaluationAdapter);
        rl_complete.setLayoutManager(new LinearLayoutManager(getContext()));
        completeAdapter = new CompleteResultAdapter();
        rl_complete.setAdapter(completeAdapter);
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initListeners() {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4 from a request 0 launch returns an edited image path, which replaces the
        // slot at currentCaptureIndex.
        if (requestCode == 0 && resultCode == 4) {
            String imagePath = data.getStringExtra("path");
            replaceCurrentImage(imagePath);
        } else if (resultCode == -1) {
            if (requestCode == 188) {
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList = PictureSelectorHelper.obtainResult(data);
                String path = "";
                String type = "";
                // Iterates backwards, so path and type end up taken from element 0; with a maximum
                // of one selection, that is the only item.
                for (int i = selectList.size() - 1; i >= 0; i--) {
                    LocalMedia media = selectList.get(i);
                    // The compressed file is used when the selector produced one.
                    path = media.isCompressed() ? media.getCompressPath() : media.getPath();
                    type = media.getMimeType();
                }
                // Videos over 50 MB are rejected and nothing is added; for example, a 60 MB mp4
                // only shows the toast.
                if (type.indexOf("mp4") != -1 && FileSizeUtils.getFileSize(path) > 50) {
                    toast(getString(R.string.video_size_limit));
                    return;
                }
                addCaptureToCurrent(path, "1", type);
                refreshView();
            }
        } else if (requestCode == 0 && resultCode == 88) {
            String videoPath = data.getStringExtra("path");
            boolean isChange = data.getBooleanExtra("isChange", false);
            if (isChange) {
                for (EvaluationResult result : evaluationList) {
                    if (result.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                        result.getCaptureList().get(currentCaptureIndex).setImagePath(videoPath);
                        result.getCaptureList().get(currentCaptureIndex).setUploaded(false);
                        result.getCaptureList().get(currentCaptureIndex).setType("mp4");
                    }
                    for (EvaluationResult subResult : result.getChildren()) {
                        if (subResult.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                            subResult.getCaptureList().get(currentCaptureIndex).setImagePath(videoPath);
                            subResult.getCaptureList().get(currentCaptureIndex).setUploaded(false);
                            subResult.getCaptureList().get(currentCaptureIndex).setType("mp4");
                        }
                        for (EvaluationResult subSubResult : subResult.getChildren()) {
                            if (subSubResult.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                                subSubResult.getCaptureList().get(currentCaptureIndex).setImagePath(videoPath);
                                subSubResult.getCaptureList().get(currentCaptureIndex).setUploaded(false);
                                subSubResult.getCaptureList().get(currentCaptureIndex).setType("mp4");
                            }
                        }

                    }
                }
                refreshView();
            }
        } else if (requestCode == 0 && resultCode == 66) {
            rectifyUsers = data.getStringArrayListExtra("rectifyUsers");
            checkUsers = data.getStringArrayListExtra("checkUsers");
            copyUsers = data.getStringArrayListExtra("copyUsers");
            dateStr = data.getStringExtra("dateStr");
        } else if (requestCode == 188 && resultCode == 110) {
            String imagePath = data.getStringExtra("path");
            addCaptureToCurrent(imagePath, "1", "");
            refreshView();
        } else if (requestCode == 188 && resultCode == 88) {
            String captureVideoPath = data.getStringExtra("path");
            addCaptureToCurrent(captureVideoPath, "1", "mp4");
            refreshView();
        }

    }

    @Subscribe
    public void onAutoPicture(CaptureResult captureResult) {
        // Only events whose status is "1" add a capture.
        if ("1".equals(captureResult.getStatus())) {
            addCaptureToCurrent(captureResult.getPicUrl(), "2", "");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onVideoResult(VideoResult videoResult) {
        // Sets the recording flag on currentResult, which must be non-null; a false status means
        // recording ended, and the file is then added as an mp4 capture.
        currentResult.setRecording(videoResult.getStatus());
        evaluationAdapter.notifyDataSetChanged();
        if (!videoResult.getStatus()) {
            addCaptureToCurrent(videoResult.getPath(), "2", "mp4");
        }
    }

    @OnClick({R.id.ll_config, R.id.tv_invalid, R.id.tv_cancel, R.id.tv_submit, R.id.tv_model, R.id.tv_issue})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.ll_config: {
                Intent intent = new Intent(getContext(), PatrolConfigurationActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("rectifyUsers", rectifyUsers);
                intent.putExtra("checkUsers", checkUsers);
                intent.putExtra("copyUsers", copyUsers);
                intent.putExtra("dateStr", dateStr);
                intent.putExtra("isEvaluation", true);
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.tv_invalid:
                // Cancels the patrol for storeId; the response is handled by PatrolCancelCallback.
                RetrofitManager.instance(true).patrolCancel(new SignDeleteBody(storeId)).enqueue(new PatrolCancelCallback(this));
                break;
            case R.id.tv_cancel:
                // Unlike tv_submit, this path calls submitEvaluation without validating and leaves
                // submitRequested unchanged.
                if (evaluationList.isEmpty()) {
                    toast(getString(R.string.no_task_empty));
                    return;
                } else {
                    activity.submitEvaluation();
                }
                break;
            case R.id.tv_submit:
                // validate returns a string resource id describing the first problem, or -1 when
                // the items pass.
                int message = EvaluationUtils.validateResults(evaluationList, modelBean);
                if (message != -1) {
                    toast(getString(message));
                } else {
                    submitRequested = true;
                    activity.submitEvaluation();
                }
                break;
            case R.id.tv_model: {
                // The dialog is created once and kept on the activity, so later clicks reuse it
                // and its listener.
                if (activity.modelSelectDialog == null) {
                    activity.modelSelectDialog = new ModelSelectDialog(activity);
                    activity.modelSelectDialog.selectListener = new ModelChosenListener(activity);
                }
                ModelSelectDialog modelDialog = activity.modelSelectDialog;
                String title = activity.getString(R.string.choose_model);
                modelDialog.showModels(activity.modelContents, title, activity.currentModel);
                break;
            }
            case R.id.tv_issue:
                // Recounts the same way refreshView does and builds four entries whose ids "0" to
                // "3" are the values that operateMode switches on.
                unselectedCount = 0;
                unqualifiedCount = 0;
                qualifiedCount = 0;
                ArrayList<LabelResult.DataBean> datas = new ArrayList<>();
                for (int i = 0; i < evaluationList.size(); i++) {
                    EvaluationResult result = evaluationList.get(i);
                    if ("0".equals(result.getItemType())) {
                        countResult(result);
                    }
                    for (int m = 0; m < result.getChildren().size(); m++) {
                        EvaluationResult subResult = result.getChildren().get(m);
                        if ("0".equals(subResult.getItemType())) {
                            countResult(subResult);
                        }
                        for (int n = 0; n < subResult.getChildren().size(); n++) {
                            EvaluationResult subSubResult = subResult.getChildren().get(n);
                            if ("0".equals(subSubResult.getItemType())) {
                                countResult(subSubResult);
                            }
                        }
                    }
                }
                datas.add(new LabelResult.DataBean("0", String.format(getString(R.string.items_count), "" + itemCount)));
                datas.add(new LabelResult.DataBean("1", String.format(getString(R.string.unselect_items), "" + unselectedCount)));
                datas.add(new LabelResult.DataBean("2", String.format(getString(R.string.unqualified_inspection), "" + unqualifiedCount)));
                datas.add(new LabelResult.DataBean("3", String.format(getString(R.string.choose_no_problem), "" + qualifiedCount)));
                if (labelDialog == null) {
                    labelDialog = new DeviceLocationPopup(getContext());
                }
                labelDialog.show();
                // The adapter is attached and filled only after show, and the listener is replaced
                // on every click.
                labelDialog.recyclerView.setAdapter(labelDialog.labelAdapter);
                labelDialog.labelAdapter.setData(datas);
                labelDialog.listener = new LabelFilterListener(this);
                break;
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException if the total score or item count is not a
     * plain integer.
     */
    public final void bindModelInfo(EvaluationModelResult.DataBean.ContentBean contentBean) {
        modelName = contentBean.getModelName();
        totalScore = Integer.parseInt(contentBean.getTotalScore());
        itemCount = Integer.parseInt(contentBean.getEvaluationItemCount());
        tv_type.setText(String.format(getString(R.string.items_count), "" + itemCount));
        tv_template.setText(modelName);
        tv_total_score.setText("" + totalScore);
        refreshView();
    }

    /**
     * One step of a chain over the record list. Each record's attachments go through
     * uploadAttachment, which calls back with position + 1. For two records: saveRecordFrom(0),
     * then the attachments of record 0, then saveRecordFrom(1), then saveRecordFrom(2), which
     * sends the save with the current user lists.
     */
    public final void saveRecordFrom(int position) {
        List<SaveRecordBody.DataBean> dataBeanList = saveRecord.getRecordList();
        if (position >= dataBeanList.size()) {
            SaveRecordBody saveRecord = this.saveRecord;
            showLoading();
            saveRecord.setRectifyUsers(rectifyUsers);
            saveRecord.setCheckUsers(checkUsers);
            saveRecord.setCopyUsers(copyUsers);
            RetrofitManager.instance(true).saveSignRecord(saveRecord).enqueue(new SaveSignRecordCallback(this));

        } else {
            SaveRecordBody.DataBean dataBean = dataBeanList.get(position);
            uploadAttachment(dataBean, 0, position);
        }
    }


    public final void uploadAttachment(SaveRecordBody.DataBean dataBean, int index, int position) {
        List<SaveRecordBody.AttachBean> attachBeanList = dataBean.getAttachList();
        if (index >= attachBeanList.size()) {
            saveRecordFrom(position + 1);
        } else {
            SaveRecordBody.AttachBean attachBean = attachBeanList.get(index);

            // Only a non-empty local path (no "http") that is not yet uploaded is sent: type "1"
            // through the video callback and "0" through the picture callback. Each callback is
            // given index, position and the beans the chain needs to resume.
            if (!TextUtils.isEmpty(attachBean.getPictureUrl()) && "1".equals(attachBean.getType()) && !attachBean.isUploaded() && attachBean.getPictureUrl().indexOf("http") == -1) {
                AliOssUtils.getInstance().uploadFile(new OssVideoUploadCallback(index, position, attachBean, dataBean, this), attachBean.getPictureUrl(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
            } else if (!TextUtils.isEmpty(attachBean.getPictureUrl()) && "0".equals(attachBean.getType()) && !attachBean.isUploaded() && attachBean.getPictureUrl().indexOf("http") == -1) {
                AliOssUtils.getInstance().uploadFile(new OssUploadCallback(index, position, attachBean, dataBean, this), attachBean.getPictureUrl(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);


            } else {
                // Anything already uploaded, remote or of another type is skipped synchronously to
                // the next index.
                uploadAttachment(dataBean, index + 1, position);
            }
        }
    }

    /**
     * Creates a capture and inserts it in front of the last element, keeping the "seat"
     * placeholder at the end; for example [a, seat] becomes [a, new, seat]. An empty capture list
     * would make the insert index -1 and throw.
     */
    public final void appendCapture(EvaluationResult evaluationResult, String imagePath, String type, String pictureType) {
        CaptureImageBody captureImageBody = new CaptureImageBody();
        captureImageBody.setImagePath(imagePath);
        captureImageBody.setType(pictureType);
        evaluationResult.getCaptureList().add(evaluationResult.getCaptureList().size() - 1, captureImageBody);
        // A pending choice other than "2" is committed: it becomes the qualified value, the item
        // is marked selected and the pending value is cleared.
        if (!"2".equals(evaluationResult.isUndetermined()) && !TextUtils.isEmpty(evaluationResult.isUndetermined())) {
            evaluationResult.setQualified(evaluationResult.isUndetermined());
            evaluationResult.setSelect(true);
            evaluationResult.setUndetermined("");
        }
    }


    /**
     * The checks are independent, so one unselected item can also add to a qualified count.
     */
    public final void countResult(EvaluationResult result) {
        if (!result.isSelect()) {
            unselectedCount++;
        }
        if ("0".equals(result.isQualified())) {
            unqualifiedCount++;
        }
        if ("1".equals(result.isQualified())) {
            qualifiedCount++;
        }
    }

    /**
     * Converts server attachments to capture bodies, dropping "seat" entries, and clears
     * attachList so the conversion happens once. It then makes sure exactly one "seat" ends the
     * list: an empty list becomes [seat], and [x] becomes [x, seat].
     */
    public final void normalizeAttachments(EvaluationResult result) {
        if (result.getAttachList() != null && !result.getAttachList().isEmpty()) {
            List<CaptureImageBody> captureList = new ArrayList<>();
            for (WebAttachValue attachValue : result.getAttachList()) {
                if (!"seat".equals(attachValue.getType())) {
                    CaptureImageBody body = new CaptureImageBody();
                    body.setImagePath(attachValue.getPictureUrl());
                    body.setType(attachValue.getType());
                    body.setChannelNo(attachValue.getChannelNo());
                    body.setMonitorId(attachValue.getMonitorDeviceId());
                    captureList.add(body);
                }
            }
            result.setAttachList(null);
            result.setCaptureList(captureList);
        }

        if (result.getCaptureList() != null && !result.getCaptureList().isEmpty()) {
            if (!"seat".equals(result.getCaptureList().get(result.getCaptureList().size() - 1).getType())) {
                CaptureImageBody body1 = new CaptureImageBody();
                body1.setType("seat");
                result.getCaptureList().add(body1);
            }
        } else {
            List<CaptureImageBody> captureList = new ArrayList<>();
            CaptureImageBody body = new CaptureImageBody();
            body.setType("seat");
            captureList.add(body);
            result.setCaptureList(captureList);
        }
    }

    /**
     * Walks captureList by position. "seat" entries, uploaded entries and remote types "1" and "0"
     * are skipped. Types containing "mp4" go to the video upload, and any other local file goes to
     * the image upload. Past the end, the whole evaluation state is serialised into the draft
     * content.
     */
    public final void saveDraftFrom(int position, String draftName, String storeId, String draftId, String type, String monitorRecordId, List<CaptureImageBody> captureList) {
        if (position >= captureList.size()) {
            Gson gson = new Gson();
            SaveDraft save = new SaveDraft(storeName, draftName, storeId, modelId, evaluationList, modelName, modelBean);
            save.setDateStr(dateStr);
            save.setMonitorRecordId(monitorRecordId);
            save.setRectifyUsers(rectifyUsers);
            save.setCheckUsers(checkUsers);
            save.setCopyUsers(copyUsers);
            String content = gson.toJson(save);
            SaveDraft body = new SaveDraft();
            body.setType(type);
            body.setStoreId(storeId);
            body.setStoreName(storeName);
            body.setContent(content);
            if (!TextUtils.isEmpty(draftId)) {
                body.setId(draftId);
            }
            showLoading();
            (!TextUtils.isEmpty(draftId) ? RetrofitManager.instance(true).putRecordDraft(body)
                    : RetrofitManager.instance(true).saveMonitorRecordDraft(body)).enqueue(new SaveDraftCallback(this));
        } else if ("seat".equals(captureList.get(position).getType())) {
            saveDraftFrom(position + 1, draftName, storeId, draftId, type, monitorRecordId, captureList);
        } else if (!captureList.get(position).isUploaded() && !"1".equals(captureList.get(position).getType()) && !"0".equals(captureList.get(position).getType())) {
            if (captureList.get(position).getType().indexOf("mp4") != -1) {
                CaptureImageBody captureImageBody = captureList.get(position);
                AliOssUtils.getInstance().uploadFile(new VideoUploadCallback(position, this, draftName, storeId, draftId, type, monitorRecordId, captureList), captureImageBody.getImagePath(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
            } else {
                CaptureImageBody captureImageBody = captureList.get(position);
                AliOssUtils.getInstance().uploadFile(new ImageUploadCallback(this, captureImageBody, captureList, draftName, storeId, draftId, position, type, monitorRecordId), captureImageBody.getImagePath(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
            }
        } else {
            saveDraftFrom(position + 1, draftName, storeId, draftId, type, monitorRecordId, captureList);
        }
    }

    /**
     * Appends to every item at any level whose id matches currentResult. position ends as the
     * top-level index of the last match, or 0 when nothing matches, and is used only for
     * notifyItemChanged.
     */
    public final void addCaptureToCurrent(String path, String type, String pictureType) {
        int position = 0;
        for (int i = 0; i < evaluationList.size(); i++) {
            EvaluationResult result = evaluationList.get(i);
            if (result.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                appendCapture(result, path, type, pictureType);
                position = i;
            }
            for (int m = 0; m < result.getChildren().size(); m++) {
                EvaluationResult subResult = result.getChildren().get(m);
                if (subResult.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                    appendCapture(subResult, path, type, pictureType);
                    position = i;

                }
                for (int n = 0; n < subResult.getChildren().size(); n++) {
                    EvaluationResult subSubResult = subResult.getChildren().get(n);
                    if (subSubResult.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                        appendCapture(subSubResult, path, type, pictureType);
                        position = i;
                    }
                }
            }
        }
        evaluationAdapter.notifyItemChanged(position);
        refreshView();
    }


    /**
     * Writes the path into the same index of every matching item's capture list, so
     * currentCaptureIndex must be in range for each of them.
     */
    public final void replaceCurrentImage(String path) {
        for (EvaluationResult result : evaluationList) {
            if (result.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                result.getCaptureList().get(currentCaptureIndex).setImagePath(path);
            }
            for (EvaluationResult subResult : result.getChildren()) {
                if (subResult.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                    subResult.getCaptureList().get(currentCaptureIndex).setImagePath(path);
                }
                for (EvaluationResult subSubResult : subResult.getChildren()) {
                    if (subSubResult.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                        subSubResult.getCaptureList().get(currentCaptureIndex).setImagePath(path);
                    }
                }
            }
        }
        refreshView();
    }

    /**
     * Starts from not operable. Mode "0" allows every item, "1" only unselected ones, "2" only
     * unqualified ones and "3" only qualified ones; any other value leaves the item locked.
     */
    public final void updateOperable(EvaluationResult result) {
        result.setOperable(false);
        switch (operateMode) {
            case "0":
                result.setOperable(true);
                break;
            case "1":
                if (!result.isSelect()) {
                    result.setOperable(true);
                }
                break;
            case "2":
                if ("0".equals(result.isQualified())) {
                    result.setOperable(true);
                }
                break;
            case "3":
                if ("1".equals(result.isQualified())) {
                    result.setOperable(true);
                }
                break;
        }
    }


    public final void refreshView() {
        unselectedCount = 0;
        unqualifiedCount = 0;
        qualifiedCount = 0;
        for (int i = 0; i < evaluationList.size(); i++) {
            EvaluationResult result = evaluationList.get(i);
            if ("0".equals(result.getItemType())) {
                countResult(result);
            }
            for (int m = 0; m < result.getChildren().size(); m++) {
                EvaluationResult subResult = result.getChildren().get(m);
                if ("0".equals(subResult.getItemType())) {
                    countResult(subResult);
                }
                for (int n = 0; n < subResult.getChildren().size(); n++) {
                    EvaluationResult subSubResult = subResult.getChildren().get(n);
                    if ("0".equals(subSubResult.getItemType())) {
                        countResult(subSubResult);
                    }
                }
            }
        }
        // In mode "0" tv_type is left alone and keeps the item count set by bindModelInfo.
        switch (operateMode) {
            case "1":
                tv_type.setText(String.format(getString(R.string.unselect_items), "" + unselectedCount));
                break;
            case "2":
                tv_type.setText(String.format(getString(R.string.unqualified_inspection), "" + unqualifiedCount));
                break;
            case "3":
                tv_type.setText(String.format(getString(R.string.choose_no_problem), "" + qualifiedCount));
                break;
        }
        evaluationAdapter.notifyDataSetChanged();
        // Skipped while the model is unknown. Otherwise submit is enabled only when
        // hasMissingItems finds nothing, and the label shows finished items over totalScore.
        if (!evaluationList.isEmpty() && modelBean != null) {
            tv_submit.setEnabled(!EvaluationUtils.isSubmitBlocked(evaluationList, modelBean));
            tv_submit.setText(getString(R.string.complete_evaluation) + String.format("(%s/%s)", "" + EvaluationUtils.countFinished(evaluationList), "" + totalScore));
        }

    }


    public final void showCaptureDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_capture_dialogs, null, false);
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView tv_capture = view.findViewById(R.id.tv_capture);
        TextView tv_camera = view.findViewById(R.id.tv_camera);
        TextView tv_album = view.findViewById(R.id.tv_album);
        TextView tv_video = view.findViewById(R.id.tv_video);

        View view_video = view.findViewById(R.id.view_view);

        // External cache folder used as the album picker's output directory.
        String path = getContext().getExternalCacheDir().getPath() + "/capture/";
        // A localAlbum value of "1" hides the album option.
        if ("1".equals(modelBean.getLocalAlbum())) {
            tv_album.setVisibility(View.GONE);
        }
        if ("1".equals(evaluationMode)) {
            view_video.setVisibility(View.GONE);
            tv_video.setVisibility(View.GONE);
            tv_capture.setVisibility(View.GONE);
        } else {
            tv_camera.setVisibility(View.GONE);
            view_video.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
            tv_video.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
            tv_capture.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
        }

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Uses request 188, so the camera's results arrive in the 188 branches of
                // onActivityResult.
                startActivityForResult(new Intent(getContext(), WatermarkCameraActivity.class), 188);
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PictureSelectorHelper helper = new PictureSelectorHelper(getActivity(), SceneEvaluationFragment.this);
                PictureSelectorBuilder builder = new PictureSelectorBuilder(helper, PictureMimeType.ofAll());
                builder.model.isCamera(false);
                builder.setCompressPath(path);
                // Limited to one file, which the backward loop in onActivityResult depends on.
                builder.setMaxSelectNum(1);
                builder.forResult(188);
            }
        });
        tv_capture.setOnClickListener(new CaptureClickListener(dialog));
        tv_video.setOnClickListener(new VideoClickListener(dialog));
    }

}
