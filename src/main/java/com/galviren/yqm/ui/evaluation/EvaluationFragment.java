/*
 * Runs an inspection evaluation screen over a three-level tree of evaluation items: top items,
 * their children and their grandchildren. Incoming data goes through setEvaluationData, which
 * gives each item whose itemType is "0" a capture list ending in a placeholder entry, groups the
 * top items by problem type and hands them to the adapter. Adapter callbacks set currentResult and
 * currentIndex; the capture dialog, activity results, EventBus events and the handler then read
 * both to attach, replace or preview evidence, and refreshStatistics recounts and redraws. Saving
 * a draft uploads pending files one by one before posting JSON; submitting walks each record's
 * attachments the same way, then posts the record body.
 */
package com.galviren.yqm.ui.evaluation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.CameraAdapter;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.DeleteDraftBody;
import com.galviren.yqm.net.body.DeleteFileBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.EvaluationChange;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.EvaluationTypeResult;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.net.result.SaveDraft;
import com.galviren.yqm.net.result.SaveDraftResult;
import com.galviren.yqm.net.result.ToVideotape;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.net.result.WebAttachValue;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import dialogs.BaseEditDialog;
import dialog.ConfirmDialog;
import dialogs.DeviceLocationPopup;
import dialogs.ImageEditDialog;
import dialogs.LoadingDialog;

import base.BaseFragment;

/**
 * All state lives in public fields. Several helper objects built here, such as the upload and
 * network callbacks, the label listener and the capture loader, are given this fragment instance.
 */
public class EvaluationFragment extends BaseFragment {
    /**
     * Roots of the item tree. It is replaced by draft arguments or by setEvaluationData. Every
     * walk below calls getChildren() on the first and second levels without a null check, so those
     * lists must exist.
     */
    public List<EvaluationResult> evaluationList = new ArrayList<>();
    public String modelId, dateStr, storeId, storeName;
    public EvaluationAdapter adapter;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Rebuilt on each setEvaluationData call in a fixed order: problem type "2" first, then "1",
     * then all others. Groups with no items are left out.
     */
    public final ArrayList<EvaluationTypeResult> groupedResults = new ArrayList<>();
    @BindView(R.id.tv_template)
    TextView tv_template;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.rl_evaluation)
    RecyclerView rl_evaluation;
    /**
     * In showCaptureOptionsDialog, "1" shows only the camera and album options; any other value
     * hides the camera and shows auto-capture and record when the permission check passes.
     */
    public String modeType = "1";
    /**
     * Uses the same codes as updateOperable: "0" all, "1" unselected, "2" unqualified, "3"
     * qualified. The label popup's item ids use the same codes.
     */
    public String filterType = "0";
    /**
     * Reset and recounted by refreshStatistics and by the tv_type click. Only items whose itemType
     * is "0" are counted.
     */
    public int unselectedCount = 0;    // 待选
    public int unqualifiedCount = 0;   // 不合格
    public int qualifiedCount = 0;     // 合格
    public boolean isDraft;
    public String draftRemark;
    /**
     * The item that the next capture, replace, preview or video event applies to. The handler,
     * onVideoResult, addImageToResult and several activity results read it directly, so it must be
     * set by an adapter callback first.
     */
    public EvaluationResult currentResult;
    /**
     * Collects the old path and type of replaced or deleted captures. The shown code only ever
     * adds to it.
     */
    public final ArrayList<DeleteFileBody> deletedFiles = new ArrayList<>();
    public LoadingDialog loadingDialog;
    /**
     * Body being submitted. uploadNextRecord and uploadAttachments read it, so it is assigned just
     * before uploadNextRecord(0) is called.
     */
    public SaveRecordBody saveRecord;
    /**
     * currentIndex is a position in currentResult's capture list. itemCount is the number shown on
     * the "all" label in the filter popup.
     */
    public int currentIndex, itemCount;
    /**
     * Its selected entry supplies the monitor id, channel and device name for captures of type
     * "2".
     */
    public CameraAdapter monitorAdapter;
    public DeviceLocationPopup labelDialog;
    public ModelItemDetailResult.ModelBean modelBean;
    /**
     * Start empty. They are replaced from draft arguments or from the configuration screen's
     * result code 66, and are copied onto both the submit body and the saved draft.
     */
    public ArrayList<String> rectifyUsers = new ArrayList<>(), checkUsers = new ArrayList<>(), copyUsers = new ArrayList<>();
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Message 200 carries a local file path that replaces the capture at
     * currentIndex of currentResult.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading indicator is hidden for every message, not only for code 200.
            dismissLoading();
            if (msg.what == 200) {
                String result = (String) msg.obj;
                CaptureImageBody item = currentResult.getCaptureList().get(currentIndex);
                // The previous path and type are recorded before the item is overwritten, so the
                // old reference is not lost.
                deletedFiles.add(new DeleteFileBody(item.getImagePath(), item.getType()));
                item.setImagePath(result);
                // With its type cleared and uploaded set to false, the draft upload walk treats
                // the item as an image to upload: "" is not "seat", "0" or "1", and contains no
                // "mp4".
                item.setType("");
                item.setUploaded(false);
                // BitmapFactory.decodeFile returns null for a file it cannot decode, and the copy
                // call would then throw. The copy is a mutable RGB_565 bitmap for the edit dialog.
                Bitmap bitmap = BitmapFactory.decodeFile(result).copy(Bitmap.Config.RGB_565, true);
                ImageEditDialog imageEditDialog = new ImageEditDialog(getContext(), bitmap, result);
                imageEditDialog.setPaths(new LinkedList<>());
                // The edited file's path is written back into every matching item through
                // replaceCapturedImagePath.
                imageEditDialog.callback = new BaseEditDialog.ImageEditCallback() {
                    @Override
                    public void onEdited(String imagePath) {
                        replaceCapturedImagePath(imagePath);
                    }
                };
            }
        }
    };

    /**
     * A non-draft fragment gets only these two arguments. Its list stays empty until
     * setEvaluationData is called from outside initView.
     */
    public static EvaluationFragment newInstance(String modelId, String storeName) {
        EvaluationFragment fragment = new EvaluationFragment();
        Bundle args = new Bundle();
        args.putString("modelId", modelId);
        args.putString("storeName", storeName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list is cast to Serializable, so the list object passed in must implement it or the cast
     * throws. Null user lists become empty lists, so initView never reads null for them.
     */
    public static EvaluationFragment newDraftInstance(String modelId, boolean isDraft, String storeName, List<EvaluationResult> evaluationList
            , ModelItemDetailResult.ModelBean modelBean, String dateStr, ArrayList<String> rectifyUsers, ArrayList<String> checkUsers, ArrayList<String> copyUsers) {
        EvaluationFragment fragment = new EvaluationFragment();
        Bundle args = new Bundle();
        args.putString("modelId", modelId);
        args.putBoolean("isDraft", isDraft);
        args.putString("storeName", storeName);
        args.putSerializable("evaluationList", (Serializable) evaluationList);
        args.putSerializable("modelBean", modelBean);
        args.putString("dateStr", dateStr);
        args.putStringArrayList("rectifyUsers", rectifyUsers == null ? new ArrayList<>() : rectifyUsers);
        args.putStringArrayList("checkUsers", checkUsers == null ? new ArrayList<>() : checkUsers);
        args.putStringArrayList("copyUsers", copyUsers == null ? new ArrayList<>() : copyUsers);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any item at any of the three levels whose id equals currentResult's id gets the new path at
     * currentIndex. If the id appears more than once, every copy is updated. Only the path
     * changes; type and uploaded flag keep their values.
     */
    public final void replaceCapturedImagePath(String filePath) {
        for (EvaluationResult evaluation : evaluationList) {
            if (evaluation.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                CaptureImageBody item = evaluation.getCaptureList().get(currentIndex);
                item.setImagePath(filePath);
            }
            for (EvaluationResult child : evaluation.getChildren()) {
                if (child.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                    CaptureImageBody item = child.getCaptureList().get(currentIndex);
                    item.setImagePath(filePath);
                }
                for (EvaluationResult safetyItem : child.getChildren()) {
                    if (safetyItem.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                        CaptureImageBody item = safetyItem.getCaptureList().get(currentIndex);
                        item.setImagePath(filePath);
                    }
                }
            }
        }
        refreshStatistics();
    }

    /**
     * 更新评价项可操作权限
     */
    public final void updateOperable(EvaluationResult item) {
        item.setOperable(false);
        switch (filterType) {
            case "0":
                // 全部
                item.setOperable(true);
            break;
            case "1":
                // 待选
                if (!item.isSelect()) {
                    item.setOperable(true);
                }
            break;
            case "2":
                // 不合格
                if ("0".equals(item.isQualified())) {
                    item.setOperable(true);
                }
            break;
            case "3":
                // 合格
                if ("1".equals(item.isQualified())) {
                    item.setOperable(true);
                }
            break;
        }
    }

    /**
     * Nothing happens until the user confirms. On confirm the body is stamped with
     * AppConfig.startTime and the current time, and the upload chain starts at record 0.
     */
    public final void confirmAndSubmit(SaveRecordBody body) {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.listener = new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                showLoading();
                saveRecord = body;
                saveRecord.setDurationBegin(AppConfig.startTime);
                saveRecord.setDurationEnd(DateUtils.getNowTime());
                uploadNextRecord(0);
            }
        };
        dialog.showMessage(getString(R.string.submit_tip));
    }

    /**
     * The dateStr parameter hides the field and is passed on as the draft title. The date stored
     * in the draft comes from the field. Captures are gathered only from items whose itemType is
     * "0", at all three levels.
     */
    public final void collectAndSaveDraft(String dateStr, String storeId, String monitorRecordId,
            String type, String id) {
        showLoading();
        List<CaptureImageBody> capturedImages = new ArrayList<>();
        for (EvaluationResult evaluation : evaluationList) {
            if ("0".equals(evaluation.getItemType())) {
                capturedImages.addAll(evaluation.getCaptureList());
            }
            for (EvaluationResult child : evaluation.getChildren()) {
                if ("0".equals(child.getItemType())) {
                    capturedImages.addAll(child.getCaptureList());
                }
                for (EvaluationResult safetyItem : child.getChildren()) {
                    if ("0".equals(safetyItem.getItemType())) {
                        capturedImages.addAll(safetyItem.getCaptureList());
                    }
                }
            }
        }
        // 去掉占位项
        List<CaptureImageBody> uploadImages = new ArrayList<>();
        // The filtered list holds the same CaptureImageBody objects as the tree, so any change
        // made to them also shows in evaluationList when it is serialized.
        for (CaptureImageBody image : capturedImages) {
            if (!"seat".equals(image.getType())) {
                uploadImages.add(image);
            }
        }
        // The walk starts at index 0. With no uploadable images it goes straight to posting the
        // draft.
        uploadImagesAndSaveDraft(0, dateStr, storeId, monitorRecordId, type, id,
                uploadImages);
    }

    /**
     * Example with two counted items, one unselected with qualified "" and one selected with
     * qualified "0": unselected 1, unqualified 1, qualified 0.
     */
    public final void refreshStatistics() {
        unselectedCount = 0;
        unqualifiedCount = 0;
        qualifiedCount = 0;
        for (int i = 0; i < evaluationList.size(); i++) {
            EvaluationResult item = evaluationList.get(i);
            if ("0".equals(item.getItemType())) {
                countResult(item);
            }
            for (int j = 0; j < item.getChildren().size(); j++) {
                EvaluationResult four = item.getChildren().get(j);
                if ("0".equals(four.getItemType())) {
                    countResult(four);
                }
                for (int k = 0; k < four.getChildren().size(); k++) {
                    EvaluationResult three = four.getChildren().get(k);
                    if ("0".equals(three.getItemType())) {
                        countResult(three);
                    }
                }
            }
        }
        // Filter "0" and unknown codes leave tv_type's text as it was. Only the three narrowed
        // filters rewrite it with their count.
        switch (filterType) {
            case "1":
                // 待选
                tv_type.setText(String.format(getString(R.string.evaluation_unselected), unselectedCount + ""));
                break;
            case "2":
                // 不合格
                tv_type.setText(String.format(getString(R.string.evaluation_unqualified), unqualifiedCount + ""));
                break;
            case "3":
                // 合格
                tv_type.setText(String.format(getString(R.string.standard), qualifiedCount + ""));
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
        // Every recount also posts an EvaluationChange event, so subscribers are told after each
        // edit, capture or filter change.
        EventBus.getDefault().post(new EvaluationChange());
    }

    /**
     * Opens a bottom-anchored, full-width choice of evidence sources for currentResult. Which
     * options are visible depends on modelBean, modeType and a permission check.
     */
    public final void showCaptureOptionsDialog() {
        View captureView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_capture_type, null, false);
        final Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(captureView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView tv_automatic = captureView.findViewById(R.id.tv_automatic);
        TextView tv_camera = captureView.findViewById(R.id.tv_camera);
        TextView tv_album = captureView.findViewById(R.id.tv_album);
        View v_record = captureView.findViewById(R.id.v_record);
        TextView tv_record = captureView.findViewById(R.id.tv_record);
        // Compressed album picks are written here. getExternalCacheDir can return null when
        // external storage is unavailable.
        final String cacheDir = getContext().getExternalCacheDir().getPath() + "/capture/";
        // A localAlbum value of "1" removes the album option.
        if ("1".equals(modelBean.getLocalAlbum())) {
            tv_album.setVisibility(View.GONE);
        }
        if ("1".equals(modeType)) {
            v_record.setVisibility(View.GONE);
            tv_record.setVisibility(View.GONE);
            tv_automatic.setVisibility(View.GONE);
        } else {
            tv_camera.setVisibility(View.GONE);
            // The same permission check controls the record divider, the record option and the
            // auto-capture option together.
            v_record.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
            tv_record.setVisibility(AppConfig.hasPermission("PAMD00000002") ? View.VISIBLE : View.GONE);
            tv_automatic.setVisibility(AppConfig.hasPermission("PAMD00000002") ?
                    View.VISIBLE : View.GONE);
        }
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Camera and album both use request code 188. onActivityResult tells them apart
                // only by result code: RESULT_OK, 110 or 88.
                startActivityForResult(new Intent(getContext(), WatermarkCameraActivity.class), 188);
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PictureSelectorHelper helper = new PictureSelectorHelper(getActivity(),
                        EvaluationFragment.this);
                PictureSelectorBuilder builder = new PictureSelectorBuilder(helper, PictureMimeType.ofAll());
                builder.applyDefaults();
                builder.setCompressPath(cacheDir);
                builder.enableCompress();
                // Only one file can be picked, but onActivityResult still loops over the result
                // list.
                builder.setMaxSelectNum(1);
                builder.forResult(188);
            }
        });
        // Auto-capture and record only close the dialog and post an event. Their files come back
        // through onAutoPicture and onVideoResult.
        tv_automatic.setOnClickListener(new CaptureClickListener(dialog));
        tv_record.setOnClickListener(new VideotapeClickListener(dialog));
    }

    /**
     * The dialog is created once and reused, and its listener is replaced on every call.
     * posPayload is handed to the dialog through setRecord, while facePayload is the body uploaded
     * on confirm.
     */
    public final void showLoadingAndSubmit(SaveRecordBody facePayload, SaveRecordBody posPayload) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
        loadingDialog.setRecord(posPayload);
        loadingDialog.titleView.setText(getString(R.string.submitting));
        loadingDialog.listener = new LoadingDialog.LoadingConfirmCallback() {
            @Override
            public void onConfirm() {
                showLoading();
                saveRecord = facePayload;
                saveRecord.setDurationBegin(AppConfig.startTime);
                saveRecord.setDurationEnd(DateUtils.getNowTime());
                uploadNextRecord(0);
            }
        };
    }

    /**
     * Record index, attachment index and this method form a chain: uploadAttachments handles one
     * record, then calls back here with the next index. Past the last record, the user lists are
     * attached and the body is posted. An empty record list posts at once.
     */
    public final void uploadNextRecord(int index) {
        List<SaveRecordBody.DataBean> dataList = saveRecord.getRecordList();
        if (index < dataList.size()) {
            SaveRecordBody.DataBean item = dataList.get(index);
            uploadAttachments(item, 0, index);
        } else {
            SaveRecordBody body = saveRecord;
            showLoading();
            body.setRectifyUsers(rectifyUsers);
            body.setCheckUsers(checkUsers);
            body.setCopyUsers(copyUsers);
            RetrofitManager.instance(true).saveRecord(body).enqueue(new SaveRecordCallback(this));
        }
    }

    /**
     * An attachment is uploaded only if its pictureUrl is non-empty, contains no "http" and is not
     * yet uploaded. Type "1" goes to OssUploadCallback and type "0" to OssVideoUploadCallback;
     * both get the indices needed to resume. Everything else is skipped right away. Example: a
     * remote URL followed by a local type "0" file skips index 0 and uploads index 1.
     */
    public final void uploadAttachments(SaveRecordBody.DataBean item, int attachIndex, int recordIndex) {
        List<SaveRecordBody.AttachBean> attachList = item.getAttachList();
        if (attachIndex < attachList.size()) {
            SaveRecordBody.AttachBean attach = attachList.get(attachIndex);
            if (!TextUtils.isEmpty(attach.getPictureUrl()) && "1".equals(attach.getType())
                    && !attach.isUploaded() && attach.getPictureUrl().indexOf("http") == -1) {
                AliOssUtils.getInstance().uploadFile(
                        new OssUploadCallback(attachIndex, recordIndex, attach, item, this),
                        attach.getPictureUrl(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
            } else if (!TextUtils.isEmpty(attach.getPictureUrl()) && "0".equals(attach.getType())
                    && !attach.isUploaded() && attach.getPictureUrl().indexOf("http") == -1) {
                AliOssUtils.getInstance().uploadFile(
                        new OssVideoUploadCallback(attachIndex, recordIndex, attach, item, this),
                        attach.getPictureUrl(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
            } else {
                uploadAttachments(item, attachIndex + 1, recordIndex);
            }
        } else {
            // After the last attachment, control returns to the record loop with the next record
            // index.
            uploadNextRecord(recordIndex + 1);
        }
    }

    /**
     * 将捕获的图片添加到评价项
     */
    public final void addCaptureToResult(EvaluationResult result, String path, String type, String pictureType) {
        CaptureImageBody item = new CaptureImageBody();
        item.setImagePath(path);
        item.setType(pictureType);
        // 如果是自动巡查提交的图片，要增加monitorId，channelId
        if ("2".equals(type)) {
            // For type "2", monitor details come from the camera list's selected position. The
            // store name is stripped from the device name.
            item.setMonitorId(monitorAdapter.getItem(monitorAdapter.selectedPosition).getMonitorId());
            item.setChannelNo(monitorAdapter.getItem(monitorAdapter.selectedPosition).getChannelNo());
            item.setDeviceName(monitorAdapter.getItem(monitorAdapter.selectedPosition).getDisplayName()
                    .replace(storeName, ""));
        }
        result.getCaptureList().add(result.getCaptureList().size() - 1, item);
        // A pending value other than "2" is committed. Example: undetermined "0" becomes qualified
        // "0", selected true, undetermined "". A pending "2" stays pending, and with none pending
        // (an item already rated) the rating stays.
        if (!"2".equals(result.isUndetermined()) && !TextUtils.isEmpty(result.isUndetermined())) {
            result.setQualified(result.isUndetermined());
            result.setSelect(true);
            result.setUndetermined("");
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        modelId = getArguments().getString("modelId");
        isDraft = getArguments().getBoolean("isDraft", false);
        storeName = getArguments().getString("storeName");
        if (isDraft) {
            modelBean = (ModelItemDetailResult.ModelBean) getArguments().getSerializable("modelBean");
            evaluationList = (List<EvaluationResult>) getArguments().getSerializable("evaluationList");
            dateStr = getArguments().getString("dateStr");
            rectifyUsers = getArguments().getStringArrayList("rectifyUsers");
            checkUsers = getArguments().getStringArrayList("checkUsers");
            copyUsers = getArguments().getStringArrayList("copyUsers");
        }
        ButterKnife.bind(this, rootView);
        // EventBus throws when an object registers twice, hence the check before registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EvaluationItemAdapter.EvaluationActionListener actionListener = new EvaluationItemAdapter.EvaluationActionListener() {
            @Override
            public void onEvaluationClick(EvaluationResult item) {

            }

            // Evidence cannot be added to any item while currentResult is still recording a video.
            @Override
            public void onAddEvidence(EvaluationResult item) {
                if (null != currentResult && currentResult.isRecording()) {
                    toast(getString(R.string.eval_unfinished));
                    return;
                }
                currentResult = item;
                showCaptureOptionsDialog();
            }

            // Only second-level items are searched for the toggled id, and only their operable
            // children change. Turning on sets each one selected with "1". Turning off resets only
            // children that are currently "1", so "0" answers are kept.
            @Override
            public void onAllQualifiedChanged(EvaluationResult manually) {
                for (int i = 0; i < evaluationList.size(); i++) {
                    EvaluationResult result = evaluationList.get(i);
                    for (int j = 0; j < result.getChildren().size(); j++) {
                        EvaluationResult safety = result.getChildren().get(j);
                        if (safety.getEvaluationItemId().equals(manually.getEvaluationItemId())) {
                            if (manually.isAllQualified()) {
                                for (int k = 0; k < safety.getChildren().size(); k++) {
                                    EvaluationResult item = safety.getChildren().get(k);
                                    if (item.isOperable()) {
                                        item.setSelect(true);
                                        item.setQualified("1");
                                    }
                                }
                            } else {
                                for (int k = 0; k < safety.getChildren().size(); k++) {
                                    EvaluationResult item = safety.getChildren().get(k);
                                    if ("1".equals(item.isQualified()) && item.isOperable()) {
                                        item.setSelect(false);
                                        item.setQualified("");
                                    }
                                }
                            }
                        }
                    }
                }
                refreshStatistics();
            }

            @Override
            public void onFileDeleted(DeleteFileBody file) {
                // 保存删除的文件
                deletedFiles.add(file);
            }

            @Override
            public void onStartVideotape() {
                // 启动录像
                EventBus.getDefault().post(new ToVideotape());
            }

            @Override
            public void onEvaluationChanged(EvaluationResult item) {

            }

            // The list is redrawn before the recording guard, so the change is shown even when the
            // action is refused.
            @Override
            public void onQualifiedSelected(EvaluationResult item) {
                adapter.notifyDataSetChanged();
                if (null != currentResult && currentResult.isRecording()) {
                    toast(getString(R.string.eval_unfinished));
                    return;
                }
                currentResult = item;
                // Evidence is asked for instead of committing when needEvidence is "2", or is "0"
                // with a pending "0", and only the placeholder is in the list. In that case
                // addCaptureToResult commits the choice once a capture arrives.
                if (("2".equals(modelBean.getNeedEvidence()) || ("0".equals(modelBean.getNeedEvidence())
                        && "0".equals(currentResult.isUndetermined())))
                        && currentResult.getCaptureList().size() == 1) {
                    // 添加评价证据
                    showCaptureOptionsDialog();
                } else {
                    // 设置为选中
                    currentResult.setSelect(true);
                    currentResult.setQualified(currentResult.isUndetermined());
                    currentResult.setUndetermined("");
                    refreshStatistics();
                }
            }

            @Override
            public void onEvaluationUpdated(EvaluationResult item) {

            }

            // Branches on the tapped capture's type. Types containing "mp4" or of a video (an album
            // pick's mime type, e.g. "video/quicktime") play the local path.
            // Type "1" plays the video found from the thumbnail path. Other types are refused
            // while recording, or else shown as a photo: type "0" is loaded on a background thread
            // behind the loading indicator, any other type is decoded locally.
            @Override
            public void onCaptureClick(int position, EvaluationResult item) {
                currentIndex = position;
                if (item.getCaptureList().get(currentIndex).getType().contains("mp4")
                        || item.getCaptureList().get(currentIndex).getType().startsWith("video")) {
                    // 显示视频
                    currentResult = item;
                    PictureSelectorHelper.create(getActivity()).playVideo(item
                            .getCaptureList().get(currentIndex).getImagePath(), false);
                } else if ("1".equals(item.getCaptureList().get(currentIndex).getType())) {
                    currentResult = item;
                    String path = AliOssUtils.getVideoPathByThumbnail(item.getCaptureList()
                            .get(currentIndex).getImagePath());
                    // 显示视频
                    PictureSelectorHelper.create(getActivity()).playVideo(path, true);
                } else if (null != currentResult && currentResult.isRecording()) {
                    toast(getString(R.string.eval_unfinished));
                } else {
                    // 显示照片
                    currentResult = item;
                    final int imageIndex = currentIndex;
                    if ("0".equals(item.getCaptureList().get(imageIndex).getType())) {
                        showLoading();
                        new Thread(new CaptureLoadRunnable(EvaluationFragment.this, item, imageIndex)).start();
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(item.getCaptureList()
                                .get(imageIndex).getImagePath()).copy(Bitmap.Config.RGB_565, true);
                        ImageEditDialog imageEditDialog = new ImageEditDialog(getContext(), bitmap,
                                item.getCaptureList().get(imageIndex).getImagePath());
                        imageEditDialog.setPaths(new LinkedList<>());
                        imageEditDialog.callback = new BaseEditDialog.ImageEditCallback() {
                            @Override
                            public void onEdited(String path) {
                                replaceCapturedImagePath(path);
                            }
                        };
                    }
                }
            }

            @Override
            public void onStatusChanged() {
                refreshStatistics();
            }

            // Because && binds tighter than ||, the reset happens when only the placeholder is
            // left and either needFullSubmit is "0" with qualified "0", or needFullSubmit is "2"
            // with qualified not "2".
            @Override
            public void onCaptureDeleted(EvaluationResult item) {
                currentResult = item;
                // 只剩占位项时，按配置重置合格状态
                if (currentResult.getCaptureList().size() == 1 && (
                        "0".equals(modelBean.getNeedFullSubmit()) && "0".equals(currentResult.isQualified()) ||
                                "2".equals(modelBean.getNeedFullSubmit()) && !"2".equals(currentResult.isQualified())
                )) {
                    currentResult.setUndetermined("");
                    currentResult.setQualified("");
                    currentResult.setSelect(false);
                    refreshStatistics();
                }
            }
        };
        // The adapter is created after the listener, since it takes the listener at construction.
        adapter = new EvaluationAdapter(actionListener);
        // 获取视图容器布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rl_evaluation.setLayoutManager(layoutManager);
        rl_evaluation.setAdapter(adapter);
        // Draft data is applied immediately. The allModels request below is sent for drafts and
        // non-drafts alike.
        if (isDraft) {
            setEvaluationData(evaluationList, modelBean);
        }
        RetrofitManager.instance(true).allModels().enqueue(new CollectCallback(this));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_evaluation;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void onFirstVisible() {

    }

    /**
     * Request 0 with result 4 is an edited image. Request 188 with RESULT_OK is a picker result.
     * The remaining pairs (0/88, 0/66, 188/110, 188/88) are checked only when the result is not
     * RESULT_OK.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 4) {
            // 编辑图片
            String filePath = data.getStringExtra("path");
            replaceCapturedImagePath(filePath);
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> medias = PictureSelectorHelper.obtainResult(data);
                String imagePath = "";
                String pictureType = "";
                // The loop runs from the end down to index 0, so the path and type kept come from
                // the first element.
                for (int i = medias.size() - 1; i >= 0; i--) {
                    LocalMedia item = medias.get(i);
                    pictureType = item.getMimeType();
                    // The compressed copy is used when one exists; otherwise the original path.
                    imagePath = item.isCompressed() ? item.getCompressPath() : item.getPath();
                }
                if (pictureType.indexOf("mp4") != -1) {
                    // Videos up to and including 50 MB are accepted; larger ones only show a
                    // toast.
                    if (FileSizeUtils.getFileSize(imagePath) <= 50) {
                        addImageToResult(imagePath, "1", pictureType);
                        refreshStatistics();
                    } else {
                        toast(getString(R.string.file_size_limit));
                    }
                } else {
                    addImageToResult(imagePath, "1", pictureType);
                    refreshStatistics();
                }
            }
        } else {
            // Applied only when isChange is true. Every item matching currentResult's id gets the
            // new path at currentIndex, with uploaded set to false and type "mp4", so the draft
            // walk will upload it as a video.
            if (requestCode == 0 && resultCode == 88) {
                String filePath = data.getStringExtra("path");
                boolean isChange = data.getBooleanExtra("isChange", false);
                if (isChange) {
                    for (EvaluationResult evaluation : evaluationList) {
                        if (evaluation.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                            evaluation.getCaptureList().get(currentIndex)
                                    .setImagePath(filePath);
                            evaluation.getCaptureList().get(currentIndex).setUploaded(false);
                            evaluation.getCaptureList().get(currentIndex).setType("mp4");
                        }
                        for (EvaluationResult child : evaluation.getChildren()) {
                            if (child.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                                child.getCaptureList().get(currentIndex).setImagePath(filePath);
                                child.getCaptureList().get(currentIndex).setUploaded(false);
                                child.getCaptureList().get(currentIndex).setType("mp4");
                            }
                            for (EvaluationResult safetyItem : child.getChildren()) {
                                if (safetyItem.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                                    safetyItem.getCaptureList().get(currentIndex).setImagePath(filePath);
                                    safetyItem.getCaptureList().get(currentIndex).setUploaded(false);
                                    safetyItem.getCaptureList().get(currentIndex).setType("mp4");
                                }
                            }
                        }
                    }
                    refreshStatistics();
                }
            } else if (requestCode == 0 && resultCode == 66) {
                // 巡查配置返回
                rectifyUsers = data.getStringArrayListExtra("rectifyUsers");
                checkUsers = data.getStringArrayListExtra("checkUsers");
                copyUsers = data.getStringArrayListExtra("copyUsers");
                dateStr = data.getStringExtra("dateStr");
            } else if (requestCode == 188 && resultCode == 110) {
                // Both 188 results pass "1" as the source type, so no monitor details are
                // attached. 110 stores an empty picture type and 88 stores "mp4".
                String imagePath = data.getStringExtra("path");
                addImageToResult(imagePath, "1", "");
                refreshStatistics();
            } else if (requestCode == 188 && resultCode == 88) {
                // 录制视频返回
                String imagePath = data.getStringExtra("path");
                addImageToResult(imagePath, "1", "mp4");
                refreshStatistics();
            }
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
    public void onAutoPicture(CaptureResult info) {
        if ("1".equals(info.getStatus()) || "2".equals(info.getStatus())) {
            addImageToResult(info.getPicUrl(), "2", "");
        }
    }

    @Subscribe
    public void onVideoResult(VideoResult info) {
        currentResult.setRecording(info.getStatus());
        adapter.notifyDataSetChanged();
        if (!info.getStatus()) {
            addImageToResult(info.getPath(), "2", "mp4");
        }
    }

    @OnClick({R.id.tv_template, R.id.tv_type})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_template:
                Intent intent = new Intent(getContext(), PatrolConfigurationActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("rectifyUsers", rectifyUsers);
                intent.putExtra("checkUsers", checkUsers);
                intent.putExtra("copyUsers", copyUsers);
                intent.putExtra("dateStr", dateStr);
                intent.putExtra("isEvaluation", true);
                startActivityForResult(intent, 0);
            break;
            case R.id.tv_type:
                unselectedCount = 0;
                unqualifiedCount = 0;
                qualifiedCount = 0;
                ArrayList<LabelResult.DataBean> labels = new ArrayList<>();
                for (int i = 0; i < evaluationList.size(); i++) {
                    EvaluationResult item = evaluationList.get(i);
                    if ("0".equals(item.getItemType())) {
                        countResult(item);
                    }
                    for (int j = 0; j < item.getChildren().size(); j++) {
                        EvaluationResult four = item.getChildren().get(j);
                        if ("0".equals(four.getItemType())) {
                            countResult(four);
                        }
                        for (int k = 0; k < four.getChildren().size(); k++) {
                            EvaluationResult three = four.getChildren().get(k);
                            if ("0".equals(three.getItemType())) {
                                countResult(three);
                            }
                        }
                    }
                }
                labels.add(new LabelResult.DataBean("0", String.format(getString(R.string.evaluation_select_item), itemCount + "")));
                labels.add(new LabelResult.DataBean("1", String.format(getString(R.string.evaluation_unselected), unselectedCount + "")));
                labels.add(new LabelResult.DataBean("2", String.format(getString(R.string.evaluation_unqualified), unqualifiedCount + "")));
                labels.add(new LabelResult.DataBean("3", String.format(getString(R.string.standard), qualifiedCount + "")));
                // The popup is created once and reused. Its adapter and data are set again on each
                // open, and its listener is replaced each time.
                if (null == labelDialog) {
                    labelDialog = new DeviceLocationPopup(getContext());
                }
                labelDialog.show();
                labelDialog.recyclerView.setAdapter(labelDialog.labelAdapter);
                labelDialog.labelAdapter.setData(labels);
                labelDialog.listener = new LabelSelectListener(this);
            break;
        }
    }

    /**
     * A null draft just closes the activity. Otherwise the server is sent the draft id and the
     * paths of captures of type "0" or "1" from items whose itemType is "0". The local
     * evaluationList hides the field, so only the draft's own content is read.
     */
    public final void deleteDraft(SaveDraftResult.DataBean item) {
        if (null == item) {
            getActivity().finish();
        } else {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(item.getId());
            List<EvaluationResult> evaluationList = item.getContentData().getEvaluationList();
            ArrayList<String> files = new ArrayList<>();
            for (EvaluationResult result : evaluationList) {
                if ("0".equals(result.getItemType())) {
                    for (CaptureImageBody file : result.getCaptureList()) {
                        if ("0".equals(file.getType()) || "1".equals(file.getType())) {
                            files.add(file.getImagePath());
                        }
                    }
                }
                for (EvaluationResult four : result.getChildren()) {
                    if ("0".equals(four.getItemType())) {
                        for (CaptureImageBody file : four.getCaptureList()) {
                            if ("0".equals(file.getType()) || "1".equals(file.getType())) {
                                files.add(file.getImagePath());
                            }
                        }
                    }
                    for (EvaluationResult three : four.getChildren()) {
                        if ("0".equals(three.getItemType())) {
                            for (CaptureImageBody file : three.getCaptureList()) {
                                if ("0".equals(file.getType()) || "1".equals(file.getType())) {
                                    files.add(file.getImagePath());
                                }
                            }
                        }
                    }
                }
            }
            DeleteDraftBody body = new DeleteDraftBody(ids, files);
            RetrofitManager.instance(true).monitorRecordDraft(body)
                    .enqueue(new RetrofitManager.SimpleCallback() {
                        @Override
                        public void onResponseFailure(String msg) {
                            super.onResponseFailure(msg);
                            // On failure the server's message is shown, or a fallback string when
                            // it is empty. The activity stays open in both failure paths.
                            toast(TextUtils.isEmpty(msg) ? getString(R.string.label_load_failed) : msg);
                        }

                        @Override
                        public void onResponseSuccess(Object data) {
                            BaseCodeResult result = (BaseCodeResult) data;
                            if (result.isSuccess()) {
                                getActivity().finish();
                            } else {
                                toast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.label_load_failed) : result.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * An empty or null date is returned unchanged; otherwise the end of the day is appended.
     * Example: "D" becomes "D 23:59:59".
     */
    public final String getDateEndStr() {
        return TextUtils.isEmpty(dateStr) ? dateStr : (dateStr + " 23:59:59");
    }

    /**
     * The buckets are not exclusive. An item that is not selected but has qualified "1" counts as
     * both unselected and qualified.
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
     * Server attachments, if any, replace the capture list, with placeholders dropped and
     * attachList set to null. The list then gets a placeholder at the end if it lacks one; a null
     * or empty list becomes a single placeholder. Example: attachments [image, seat] become
     * [image] and then [image, seat].
     */
    public final void normalizeCaptures(EvaluationResult result) {
        if (null != result.getAttachList() && !result.getAttachList().isEmpty()) {
            ArrayList<CaptureImageBody> captureList = new ArrayList<>();
            for (WebAttachValue capture : result.getAttachList()) {
                if (!"seat".equals(capture.getType())) {
                    CaptureImageBody item = new CaptureImageBody();
                    item.setImagePath(capture.getPictureUrl());
                    item.setType(capture.getType());
                    item.setChannelNo(capture.getChannelNo());
                    item.setMonitorId(capture.getMonitorDeviceId());
                    captureList.add(item);
                }
            }
            result.setAttachList(null);
            result.setCaptureList(captureList);
        }
        if (null != result.getCaptureList() && !result.getCaptureList().isEmpty()) {
            if (!"seat".equals(result.getCaptureList().get(result.getCaptureList().size() - 1).getType())) {
                CaptureImageBody camera = new CaptureImageBody();
                camera.setType("seat");
                result.getCaptureList().add(camera);
            }
        } else {
            ArrayList<CaptureImageBody> captureList = new ArrayList<>();
            CaptureImageBody camera = new CaptureImageBody();
            camera.setType("seat");
            captureList.add(camera);
            result.setCaptureList(captureList);
        }
    }

    /**
     * Items are handled one at a time by index. Placeholders, uploaded items and types "1" or "0"
     * are skipped right away. Types containing "mp4" go to VideoUploadCallback and the rest to
     * ImageUploadCallback, each given the index and arguments needed to continue. After the last
     * index the draft is posted.
     */
    public final void uploadImagesAndSaveDraft(int index, String title, String storeId, String monitorRecordId,
            String type, String id, List<CaptureImageBody> uploadImages) {
        if (index < uploadImages.size()) {
            if ("seat".equals(uploadImages.get(index).getType())) {
                uploadImagesAndSaveDraft(index + 1, title, storeId, monitorRecordId, type, id,
                        uploadImages);
            } else if (uploadImages.get(index).isUploaded() || "1".equals(uploadImages.get(index).getType())
                    || "0".equals(uploadImages.get(index).getType())) {
                uploadImagesAndSaveDraft(index + 1, title, storeId, monitorRecordId, type, id,
                        uploadImages);
            } else if (uploadImages.get(index).getType().indexOf("mp4") != -1) {
                CaptureImageBody item = uploadImages.get(index);
                AliOssUtils.getInstance().uploadFile(
                        new VideoUploadCallback(index, this, title, storeId, monitorRecordId, type, id, uploadImages),
                        item.getImagePath(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
            } else {
                CaptureImageBody item = uploadImages.get(index);
                AliOssUtils.getInstance().uploadFile(
                        new ImageUploadCallback(this, item, uploadImages, title, storeId, monitorRecordId, index,
                                type, id),
                        item.getImagePath(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
            }
        } else {
            Gson gson = new Gson();
            // The inner draft holds the whole tree, placeholders included, and the id parameter as
            // its monitorRecordId. It is serialized with Gson into the outer draft's content.
            SaveDraft draft = new SaveDraft(storeName, title, storeId, modelId, evaluationList,
                    draftRemark, modelBean);
            draft.setDateStr(dateStr);
            draft.setMonitorRecordId(id);
            draft.setRectifyUsers(rectifyUsers);
            draft.setCheckUsers(checkUsers);
            draft.setCopyUsers(copyUsers);
            String content = gson.toJson(draft);
            SaveDraft saveDraft = new SaveDraft();
            saveDraft.setType(type);
            saveDraft.setStoreId(storeId);
            saveDraft.setStoreName(storeName);
            saveDraft.setContent(content);
            // monitorRecordId chooses the request: when present, the existing draft with that id
            // is updated through putRecordDraft; otherwise a new one is created.
            if (!TextUtils.isEmpty(monitorRecordId)) {
                saveDraft.setId(monitorRecordId);
            }
            showLoading();
            (!TextUtils.isEmpty(monitorRecordId) ? RetrofitManager.instance(true).putRecordDraft(saveDraft) :
                    RetrofitManager.instance(true).saveMonitorRecordDraft(saveDraft))
                    .enqueue(new SaveDraftCallback(this));
        }
    }

    /**
     * Every item matching currentResult's id, at any level, receives the capture. snapshot ends as
     * the root index of the last match, or 0 when none match, and that position is refreshed
     * before the recount.
     */
    public final void addImageToResult(String path, String index, String pictureType) {
        int snapshot = 0;
        for (int i = 0; i < evaluationList.size(); i++) {
            EvaluationResult result = evaluationList.get(i);
            if (result.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                snapshot = i;
                addCaptureToResult(result, path, index, pictureType);
            }
            for (int j = 0; j < result.getChildren().size(); j++) {
                EvaluationResult two = result.getChildren().get(j);
                if (two.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                    snapshot = i;
                    addCaptureToResult(two, path, index, pictureType);
                }
                for (int k = 0; k < two.getChildren().size(); k++) {
                    EvaluationResult three = two.getChildren().get(k);
                    if (three.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                        snapshot = i;
                        addCaptureToResult(three, path, index, pictureType);
                    }
                }
            }
        }
        adapter.notifyItemChanged(snapshot);
        refreshStatistics();
    }

    /**
     * Takes back every answer in the list, at any depth (choice, undetermined mark, "all
     * qualified" tick and evidence), then shows it and recounts, e.g. for the next store scored
     * against the same items.
     */
    public final void resetEvaluation(List<EvaluationResult> evaluationList, ModelItemDetailResult.ModelBean modelBean) {
        List<EvaluationResult> items = new ArrayList<>(evaluationList);
        for (int i = 0; i < items.size(); i++) {
            EvaluationResult item = items.get(i);
            item.setSelect(false);
            item.setQualified("-1");
            item.setUndetermined(null);
            item.setAllQualified(false);
            item.setCaptureList(new ArrayList<>());
            items.addAll(item.getChildren());
        }
        setEvaluationData(evaluationList, modelBean);
        refreshStatistics();
    }

    /**
     * The fields are assigned and groupedResults cleared even for null or empty input. The adapter
     * is updated only when the list is non-empty and modelBean is non-null. Only root items are
     * grouped. Example: roots with problem types "1", "3" and null give groups "1" [first] and "0"
     * [second, third].
     */
    public final void setEvaluationData(List<EvaluationResult> evaluationList, ModelItemDetailResult.ModelBean modelBean) {
        this.evaluationList = evaluationList;
        this.modelBean = modelBean;
        groupedResults.clear();
        if (null != this.evaluationList && !this.evaluationList.isEmpty() && null != modelBean) {
            for (EvaluationResult item : this.evaluationList) {
                if ("0".equals(item.getItemType())) {
                    normalizeCaptures(item);
                }
                for (EvaluationResult child : item.getChildren()) {
                    if ("0".equals(child.getItemType())) {
                        normalizeCaptures(child);
                    }
                    for (EvaluationResult safetyItem : child.getChildren()) {
                        if ("0".equals(safetyItem.getItemType())) {
                            normalizeCaptures(safetyItem);
                        }
                    }
                }
            }
            ArrayList<EvaluationResult> dangerousResults = new ArrayList<>();
            ArrayList<EvaluationResult> majorResults = new ArrayList<>();
            ArrayList<EvaluationResult> generalResults = new ArrayList<>();
            for (EvaluationResult evaluation : evaluationList) {
                if ("1".equals(evaluation.getProblemType())) {
                    dangerousResults.add(evaluation);
                } else if ("2".equals(evaluation.getProblemType())) {
                    majorResults.add(evaluation);
                } else {
                    generalResults.add(evaluation);
                }
            }
            if (!majorResults.isEmpty()) {
                groupedResults.add(new EvaluationTypeResult("2", majorResults));
            }
            if (!dangerousResults.isEmpty()) {
                groupedResults.add(new EvaluationTypeResult("1", dangerousResults));
            }
            if (!generalResults.isEmpty()) {
                groupedResults.add(new EvaluationTypeResult("0", generalResults));
            }
            // Options and comment settings are copied to the adapter before setData, so the rows
            // it builds can use them.
            adapter.evaluateOptions = modelBean.getEvaluateOptions();
            adapter.evaluateComment = modelBean.getEvaluateComment();
            adapter.setData(groupedResults);
        }
    }

}
