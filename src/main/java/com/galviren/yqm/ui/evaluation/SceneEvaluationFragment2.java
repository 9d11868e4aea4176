/*
 * Drives one on-site evaluation screen. It takes the items to score from flowData, lets the user
 * score them and attach photos and videos, and then uploads the media and saves the whole record
 * as a draft. initData turns each flat item's attachments into a capture list that always ends in
 * a "seat" placeholder, and it gives that list to FlatEvaluationAdapter and the top bar. Adapter
 * callbacks, click handlers, EventBus events and activity results all act on currentResult and
 * currentIndex, so those two fields must be set before any capture is added or edited. Saving runs
 * submitCaptures, then uploadAndSave one capture index at a time, then builds a SaveDraft, and
 * refreshSubmitState recomputes the submit button after every change.
 */
package com.galviren.yqm.ui.evaluation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.ActivityActionCallback;
import com.galviren.yqm.adapter.CompleteResultAdapter;
import com.galviren.yqm.adapter.TopBarAdapter;
import com.galviren.yqm.adapter.TopLayoutManager;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.DeleteFileBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.body.SignDeleteBody;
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
import com.galviren.yqm.tools.ScreenUtils;
import com.galviren.yqm.tools.ViewUtils;
import com.galviren.yqm.ui.offline.PatrolConfigurationActivity;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import adapters.FlatEvaluationAdapter;
import adapters.EvaluationItemAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import dialogs.CaptureListManager;
import dialog.ConfirmDialog;
import dialogs.BaseEditDialog;
import dialogs.EvaluationDetailDialog;
import dialogs.ImageEditDialog;
import k2.ModelSelectDialog;
import dialog.RegionTitleSelectListener;

import t2.RegionListSelectListener;


public class SceneEvaluationFragment2 extends BaseEvaluationFragment {

    /**
     * Fallback adapter position used by addCaptureBody when currentResult is not found in
     * oneLevelEvaluations, so item 0 is notified instead.
     */
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.rl_evaluation)
    RecyclerView rl_evaluation;
    @BindView(R.id.rl_top_bar)
    RecyclerView rl_top_bar;


    @BindView(R.id.rl_complete)
    RecyclerView rl_complete;
    @BindView(R.id.tv_library_num)
    TextView tv_library_num;
    @BindView(R.id.tv_time)
    TextView tv_total_score;

    @BindView(R.id.tv_submit_state)
    TextView tv_config_status;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_score)
    TextView tv_score;

    @BindView(R.id.tv_crumbs)
    TextView tv_crumbs;
    @BindView(R.id.tv_problem_size)
    TextView tv_problem_size;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;


    @BindView(R.id.cl_todo)
    ConstraintLayout cl_todo;
    @BindView(R.id.ll_complete)
    LinearLayout ll_complete;
    @BindView(R.id.ll_switch)
    LinearLayout ll_switch;
    @BindView(R.id.tv_template)
    TextView tv_template;
    /**
     * Created in initViews, which therefore must run before initData calls setData on it.
     */
    public FlatEvaluationAdapter evaluationAdapter;

    public SceneEvaluationActivity2 parentActivity;
    public CaptureListManager captureDialog;

    /**
     * The full item tree from flowData, used for the top bar, the total score and the nested path
     * edit in onActivityResult.
     */
    public List<EvaluationResult> evaluationList = new ArrayList<>();
    public ModelItemDetailResult.ModelBean modelBean;

    /**
     * The item that the next capture, edit or media event applies to, and its isRecording flag
     * blocks most other actions; many methods read it without a null check, so it must be set
     * first.
     */
    public EvaluationResult currentResult;

    /**
     * The flat items shown in rl_evaluation; each one's capture list ends with a "seat" entry.
     */
    public List<EvaluationResult> oneLevelEvaluations = new ArrayList<>();

    /**
     * Index into currentResult's capture list of the capture being viewed or edited, read later by
     * updateHandler, updateCapturePath and the path-change result branch.
     */
    public int currentIndex;

    /**
     * Set to false by the save button and true by the submit button just before the same upload
     * path runs, so this flag is the only thing that tells the two apart in this file.
     */
    public boolean submitting;

    public String period;

    /**
     * Recipient lists and period edited in the configuration activity and copied back into
     * flowData when it returns.
     */
    public ArrayList<String> rectifyUsers = new ArrayList<>();
    public ArrayList<String> checkUsers = new ArrayList<>();
    public ArrayList<String> copyUsers = new ArrayList<>();

    public final TopBarAdapter topBarAdapter = new TopBarAdapter();

    public CompleteResultAdapter completeAdapter;

    public TopLayoutManager topLayoutManager;

    /**
     * Library captures that are not tied to an item, shared with captureDialog and counted in
     * tv_library_num.
     */
    public List<CaptureImageBody> captureBodies = new ArrayList<>();

    public SceneEvaluationFragment2(EvaluationFlowData data, String storeInfoId, String storeName, String storeAddress, String storeDistance) {
        super(data, storeInfoId, storeName, storeAddress, storeDistance);
    }

    @Override
    public final int getLayoutId() {
        return 2131493140;
    }

    @Override
    public final void initData() {
        // Does nothing until the base class marks the fragment prepared.
        if (!prepared) {
            return;
        }

        modelBean = flowData.getModelBean();
        evaluationList = flowData.getEvaluationList();
        showLoading();

        // The store lookup starts at the same time as the local setup below, and its response goes
        // to FindStoreCallback.
        RetrofitManager.instance(true)
                .findByStoreId(storeId)
                .enqueue(new FindStoreCallback(this));

        // Without a model or any items, no list, top bar or scroll listener is set up.
        if (evaluationList != null
                && !evaluationList.isEmpty()
                && modelBean != null) {
            oneLevelEvaluations = flowData.getOneLevelProblemEvaluations();
            modelBean.getEvaluationModelId();
            period = flowData.getPeriod();
            rectifyUsers = flowData.getRectifyUsers();
            checkUsers = flowData.getCheckUsers();
            copyUsers = flowData.getCopyUsers();

            // Server attachments are turned into capture bodies, and attachList is then cleared so
            // the conversion happens only once per item.
            for (EvaluationResult oneLevelEvaluation : oneLevelEvaluations) {
                if (oneLevelEvaluation.getAttachList() != null && !oneLevelEvaluation.getAttachList().isEmpty()) {
                    ArrayList<CaptureImageBody> captureImageBodies = new ArrayList<>();
                    for (WebAttachValue value : oneLevelEvaluation.getAttachList()) {
                        if (!"seat".equals(value.getType())) {
                            CaptureImageBody body = new CaptureImageBody();
                            body.setImagePath(value.getPictureUrl());
                            body.setType(value.getType());
                            body.setChannelNo(value.getChannelNo());
                            body.setMonitorId(value.getMonitorDeviceId());
                            captureImageBodies.add(body);
                        }
                    }
                    oneLevelEvaluation.setAttachList(null);
                    oneLevelEvaluation.setCaptureList(captureImageBodies);
                }
                // Makes sure the last capture is a "seat" entry. New captures are inserted at
                // size() - 1, the upload skips this entry, and the limit checks count it as one
                // slot.
                if (oneLevelEvaluation.getCaptureList() != null && !oneLevelEvaluation.getCaptureList().isEmpty()) {
                    CaptureImageBody body = oneLevelEvaluation.getCaptureList().get(oneLevelEvaluation.getCaptureList().size() - 1);
                    if (!"seat".equals(body.getType())) {
                        CaptureImageBody cb = new CaptureImageBody();
                        cb.setType("seat");
                        oneLevelEvaluation.getCaptureList().add(cb);
                    }
                } else {
                    ArrayList<CaptureImageBody> captureImageBodies = new ArrayList<>();
                    CaptureImageBody body = new CaptureImageBody();
                    body.setType("seat");
                    captureImageBodies.add(body);
                    oneLevelEvaluation.setCaptureList(captureImageBodies);
                }
            }
            evaluationAdapter.setData(oneLevelEvaluations);
            evaluationAdapter.modelBean = this.modelBean;

            refreshSubmitState();

            // Top bar tags are taken from the whole tree, while the list shows only the flat
            // items.
            ArrayList<EvaluationResult> tags = EvaluationUtils.extractTopLevelTabs(evaluationList);
            topBarAdapter.setData(tags);

            requireContext();
            topLayoutManager = new TopLayoutManager();
            rl_evaluation.setLayoutManager(topLayoutManager);

            // The scroll listener and the top bar listener keep the list position and the selected
            // region in step. The breadcrumb starts at item 0.
            rl_evaluation.addOnScrollListener(new EvaluationScrollListener(this));
            topBarAdapter.selectListener = new RegionListSelectListener(this);
            updateCrumbs(0);
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Registers only if not already registered, since initViews can run more than once for
        // one instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        parentActivity = ((SceneEvaluationActivity2) getActivity());
        // The start of the evaluation's duration, later sent as durationBegin in uploadAndSave.
        AppConfig.startTime = DateUtils.getCurrentTime();

        EvaluationItemAdapter.EvaluationActionListener actionListener = new EvaluationItemAdapter.EvaluationActionListener() {
            @Override
            public void onEvaluationClick(EvaluationResult result) {
                // While currentResult is recording, this click and the others guarded the same way
                // only show a toast.
                if (currentResult != null && currentResult.isRecording()) {
                    toast(getString(2131887253));
                    return;
                }
                currentResult = result;
                // The dismiss listener receives the clicked result so it can act on it once the
                // bottom dialog closes.
                Dialog dialog = result.showBottomDialog(SceneEvaluationFragment2.this, "2", modelBean);
                dialog.setOnDismissListener(new DismissListener(this, result));
            }

            @Override
            public void onAllQualifiedChanged(EvaluationResult result) {
                List<EvaluationResult> results = oneLevelEvaluations;
                // Marks items as qualified and selected, then recomputes the submit state once at
                // the end.
                for (int i = 0; i < results.size(); i++) {
                    results.get(i).setQualified("1");
                    results.get(i).setSelect(true);
                }
                refreshSubmitState();
            }

            @Override
            public void onAddEvidence(EvaluationResult result) {
                if (currentResult != null && currentResult.isRecording()) {
                    toast(getString(2131887253));
                    return;
                }
                // Limit of seven entries, the seat included. With size 3 (two captures plus the
                // seat), include = 7 - 3 = 4 more may be picked; size 7 is refused.
                if (result.getCaptureList().size() > 6) {
                    Toast.makeText(getContext(), 2131886127, Toast.LENGTH_SHORT).show();
                    return;
                }
                currentResult = result;
                ensureCaptureDialog();
                int include = 7 - currentResult.getCaptureList().size();
                captureDialog.show(include, "1", captureBodies);
            }

            @Override
            public void onQualifiedSelected(EvaluationResult result) {
                if (currentResult != null && currentResult.isRecording()) {
                    toast(getString(2131887253));
                    return;
                }
                currentResult = result;
                // When the model always needs evidence ("2"), or needs it ("0") only for items
                // marked unqualified ("0"), an item whose list holds only the seat opens the
                // detail dialog at once to collect evidence.
                if ("2".equals(modelBean.getNeedEvidence()) || ("0".equals(modelBean.getNeedEvidence()) && "0".equals(currentResult.isQualified()))) {
                    List<CaptureImageBody> list = currentResult.getCaptureList();
                    if (list.size() <= 1) {
                        onEvaluationClick(result);
                    }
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
                if (currentResult != null && currentResult.isRecording()) {
                    toast(getString(2131887253));
                    return;
                }
                currentIndex = position;
                currentResult = result;
                // Chooses by capture type: a type containing "mp4" is a local video played from
                // its path; "1" is a remote video whose playable path is derived from the
                // thumbnail path; anything else is an image to edit.
                if (currentResult.getCaptureList().get(currentIndex).getType().contains("mp4")
                        || currentResult.getCaptureList().get(currentIndex).getType().startsWith("video")) {
                    currentResult = result;
                    PictureSelectorHelper.create(getActivity()).playVideo(currentResult.getCaptureList().get(currentIndex).getImagePath(), false);
                } else if ("1".equals(currentResult.getCaptureList().get(currentIndex).getType())) {//视频
                    currentResult = result;
                    String path = AliOssUtils.getVideoPathByThumbnail(currentResult.getCaptureList().get(currentIndex).getImagePath());
                    PictureSelectorHelper.create(getActivity()).playVideo(path, true);
                } else {//编辑原始图片
                    int index = currentIndex;

                    if (currentResult != null && currentResult.isRecording()) {
                        toast(getString(2131887253));
                    } else {
                        currentResult = result;
                        // Type "0" images are remote and are first downloaded on a background
                        // thread, and updateHandler opens the editor when the path arrives. Local
                        // images are decoded into a mutable RGB_565 copy so the editor can draw on
                        // it.
                        if ("0".equals(currentResult.getCaptureList().get(index).getType())) {
                            showLoading();
                            new Thread(new CaptureLoadRunnable(SceneEvaluationFragment2.this, result, index)).start();
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(currentResult.getCaptureList().get(index).getImagePath()).copy(Bitmap.Config.RGB_565, true);
                            ImageEditDialog dialog = new ImageEditDialog(getContext(), bitmap, currentResult.getCaptureList().get(index).getImagePath());
                            dialog.setPaths(new LinkedList<>());
                            // The callback is attached after show(), so edits are reported through
                            // PhotoEditFinishListener.
                            dialog.callback = new PhotoEditFinishListener(SceneEvaluationFragment2.this);
                        }
                    }
                }
            }

            @Override
            public void onEvaluationUpdated(EvaluationResult result) {
                result.showItemDetailPage(result, getActivity());
            }

            @Override
            public void onFileDeleted(DeleteFileBody body) {
            }

            @Override
            public void onStartVideotape() {
                EventBus.getDefault().post(new ToVideotape());

            }

            @Override
            public void onStatusChanged() {
                refreshSubmitState();
            }

            @Override
            public void onCaptureDeleted(EvaluationResult result) {
                onStatusChanged();
            }
        };

        completeAdapter = new CompleteResultAdapter();
        rl_complete.setAdapter(completeAdapter);

        evaluationAdapter = new FlatEvaluationAdapter(actionListener);
        // Adds 10 dp below every evaluation card.
        rl_evaluation.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = ScreenUtils.dp2px(requireContext(), 10);
            }
        });

        rl_evaluation.setAdapter(evaluationAdapter);
        rl_top_bar.setAdapter(topBarAdapter);
    }

    /**
     * Each view id is handled by one branch of the switch below.
     */
    @OnClick({2131296851, 2131296856, 2131297175, 2131297841, 2131298028, 2131298056, 2131298119, 2131298129})
    public void onclick(View view) {
        switch (view.getId()) {
            case 2131298129:
                SceneEvaluationActivity2 activity = parentActivity;
                ModelSelectDialog modelDialog = new ModelSelectDialog(activity);
                modelDialog.selectListener = new ActivityActionCallback(4, activity);
                String title = activity.getString(2131886350);
                modelDialog.showModels(activity.modelContents, title, activity.currentModel);
                break;
            case 2131297841:
                List<EvaluationResult> results = oneLevelEvaluations;
                if (results != null && !results.isEmpty()) {

                    // The layout manager's index selects which flat item the detail dialog opens
                    // on.
                    int position = topLayoutManager.findFirstVisibleItemPosition();
                    EvaluationResult queryResult = oneLevelEvaluations.get(position);
                    EvaluationDetailDialog dialog = new EvaluationDetailDialog(requireContext());
                    dialog.show(queryResult, flowData.getEvaluationList());
                    dialog.listener = new RegionTitleSelectListener(3, this);
                }
                break;
            case 2131296851:
                parentActivity.onBackPressed();
                break;
            case 2131296856:
                if (currentResult != null && currentResult.isRecording()) {
                    toast(getString(2131887253));
                    return;
                }
                ensureCaptureDialog();
                // Opens the capture dialog with 0 as its count and mode "2", and results go to the
                // shared library list instead of an item.
                captureDialog.show(0, "2", captureBodies);
                break;
            case 2131298056:
                // Saving only needs a non-empty item list and skips the scoring, evidence and
                // config checks.
                if (evaluationList == null || evaluationList.isEmpty()) {
                    toast(getString(2131887600));
                    return;
                }
                submitting = false;
                submitCaptures();
                break;
            case 2131298119:
                List<EvaluationResult> evaluations = evaluationList;
                if (evaluations == null || evaluations.isEmpty()) {
                    toast(getString(2131887599));
                    return;
                }
                // Checks run in order (scoring, then evidence, then the recipient config), and
                // only the first failure is shown. A check returns -1 at [0] when it passes, or
                // else the failing position and a message resource at [1]; the list scrolls to
                // that position and the adapter redraws it via errorPosition.
                int[] checkResult1 = EvaluationUtils.findFirstIssue(oneLevelEvaluations, modelBean);
                if (checkResult1[0] != -1) {
                    toast(getString(checkResult1[1]));
                    evaluationAdapter.errorPosition = checkResult1[0];
                    rl_evaluation.smoothScrollToPosition(checkResult1[0]);
                    evaluationAdapter.notifyItemChanged(checkResult1[0]);
                    break;
                }

                int[] checkResult2 = EvaluationUtils.findFirstMissing(oneLevelEvaluations, modelBean);
                if (checkResult2[0] != -1) {
                    toast(getString(checkResult2[1]));
                    evaluationAdapter.errorPosition = checkResult2[0];
                    rl_evaluation.smoothScrollToPosition(checkResult2[0]);
                    evaluationAdapter.notifyItemChanged(checkResult2[0]);
                    break;
                }

                if (!flowData.isEvaluationConfig()) {
                    toast(getString(2131886731));
                    ViewUtils.shakeView(requireContext(), ll_time);
                    break;
                }
                submitting = true;
                submitCaptures();
                break;
            case 2131297175:
                Intent intent = new Intent(getContext(), PatrolConfigurationActivity.class);
                intent.putExtra("storeId", storeId);
                // Null lists are sent as empty lists. The edited values come back on request 0
                // with result code 66 in onActivityResult.
                intent.putExtra("rectifyUsers", rectifyUsers == null ? new ArrayList<String>() : rectifyUsers);
                intent.putExtra("checkUsers", checkUsers == null ? new ArrayList<String>() : checkUsers);
                intent.putExtra("copyUsers", copyUsers == null ? new ArrayList<String>() : copyUsers);
                intent.putExtra("dateStr", period);
                intent.putExtra("isEvaluation", true);
                startActivityForResult(intent, 0);
                break;
            case 2131298028:
                ConfirmDialog confirmDialog = new ConfirmDialog(requireContext());
                // The cancel request is sent only after confirmation, using both storeId and the
                // base class's taskDetailId.
                confirmDialog.listener = new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        SignDeleteBody body = new SignDeleteBody(storeId);
                        body.setTaskDetailId(taskDetailId);
                        RetrofitManager.instance(true)
                                .patrolCancel(body).enqueue(new PatrolCancelCallback(SceneEvaluationFragment2.this));
                    }
                };
                String titleText = getString(2131887579);
                String contentText = getString(2131887580);
                String confirmText = getString(2131887308);
                confirmDialog.show();
                // Title, content and confirm texts are set after show().
                confirmDialog.titleView.setText(titleText);
                confirmDialog.messageView.setText(contentText);
                confirmDialog.confirmView.setText(confirmText);
                confirmDialog.confirmView.setTextColor(confirmDialog.getContext().getResources().getColor(2131099799));
                break;

            default:
                break;
        }
    }


    /**
     * Gathers every flat item's captures, removes the "seat" placeholders and starts the upload
     * chain at index 0. With no real captures, uploadAndSave saves at once.
     */
    public final void submitCaptures() {
        showLoading();
        ArrayList<CaptureImageBody> captures = new ArrayList<>();
        for (EvaluationResult oneLevelEvaluation : oneLevelEvaluations) {
            captures.addAll(oneLevelEvaluation.getCaptureList());
        }

        ArrayList<CaptureImageBody> uploadCaptures = new ArrayList<>();
        for (CaptureImageBody capture : captures) {
            if (!"seat".equals(capture.getType())) {
                uploadCaptures.add(capture);
            }
        }
        uploadAndSave(0, uploadCaptures);
    }


    /**
     * Creates the capture dialog lazily and only once, so later calls reuse the same instance and
     * its library state.
     */
    public final void ensureCaptureDialog() {
        if (captureDialog != null) {
            return;
        }

        captureDialog = new CaptureListManager(getActivity(), storeId, new CaptureListManager.MediaPickerCallback() {
            @Override
            public void onMediaPicked(List<CaptureImageBody> captureImageBodies) {
                // Picked media are inserted at size() - 1 so the seat entry stays last. With [a,
                // seat], adding [b, c] gives [a, b, c, seat].
                int index = oneLevelEvaluations.indexOf(currentResult);
                evaluationAdapter.notifyItemChanged(index);
                currentResult.getCaptureList().addAll(currentResult.getCaptureList().size() - 1, captureImageBodies);

                refreshSubmitState();
            }

            @Override
            public void onClose() {
                // The library count is refreshed when the dialog closes, since the dialog may have
                // changed captureBodies.
                updateLibraryNum();
            }
        });
    }

    private void updateLibraryNum() {
        tv_library_num.setText("" + captureBodies.size());
    }

    /**
     * Scrolls to the flat item that contains the given result. Nothing happens if it has no parent
     * or if that parent is not in the adapter's data.
     */
    public final void scrollToResult(EvaluationResult result) {
        EvaluationResult parentResult = EvaluationUtils.findParent(evaluationList, result);
        int pos;
        if (parentResult == null) {
            pos = -1;
        } else {
            pos = evaluationAdapter.data.indexOf(parentResult);
        }
        if (pos >= 0) {
            rl_evaluation.smoothScrollToPosition(pos);
        }
    }

    /**
     * Walks uploadCaptures by index. Seat entries, captures already uploaded and remote types "0"
     * and "1" are skipped by a direct recursive call. A local video (type containing "mp4") or a
     * local image starts an OSS upload whose callback receives the list and the current index.
     * Once index reaches the size, the record is built and saved.
     */
    public final void uploadAndSave(int index, final List<CaptureImageBody> uploadCaptures) {
        if (index >= uploadCaptures.size()) {
            SaveRecordBody recordBody = new SaveRecordBody();
            List<EvaluationResult> evaluationResults = oneLevelEvaluations;

            String storeId = this.storeId;

            // The item results come from the flat list, while the score below is computed over the
            // whole evaluationList.
            EvaluationUtils.fillSaveRecordBody(recordBody, "" + storeId, evaluationResults);
            recordBody.setModelId(flowData.getModelBean().getEvaluationModelId());
            recordBody.setStoreInfoId(storeId);
            recordBody.setStoreName(storeName);
            recordBody.setType("2");
            recordBody.setScore("" + EvaluationUtils.calculateScore(evaluationList));

            recordBody.setCorrectionDeadline(flowData.getPeriod());
            recordBody.setRectifyUsers(flowData.getRectifyUsers());
            recordBody.setCheckUsers(flowData.getCheckUsers());
            recordBody.setCopyUsers(flowData.getCopyUsers());

            // The duration runs from the time stored in initViews up to now.
            recordBody.setDurationBegin(AppConfig.startTime);
            recordBody.setDurationEnd(DateUtils.getCurrentTime());

            recordBody.setDraftId(flowData.getDraftId());
            recordBody.setMonitorRecordId(flowData.getMonitorRecordId());
            recordBody.setTaskDetailId(flowData.getTaskDetailId());
            // The full record is serialized to JSON and sent as the draft's content with type "2".
            // SceneEvaluationFragment2SaveDraftCallback handles the reply with the loading
            // indicator still shown.
            String json = new Gson().toJson(recordBody);
            SaveDraft recordDraft = new SaveDraft();
            recordDraft.setType("2");
            recordDraft.setStoreId(storeId);
            recordDraft.setStoreName(storeName);
            recordDraft.setStoreInfoAddress(storeAddress);
            recordDraft.setContent(json);
            recordDraft.setTaskDetailId(flowData.getTaskDetailId());
            showLoading();
            RetrofitManager.instance(true)
                    .saveMonitorRecordDraftV2(recordDraft)
                    .enqueue(new SceneEvaluationFragment2SaveDraftCallback(this));

        } else if ("seat".equals(uploadCaptures.get(index).getType())) {
            uploadAndSave(index + 1, uploadCaptures);
        } else if (!uploadCaptures.get(index).isUploaded() && !"1".equals(uploadCaptures.get(index).getType()) && !"0".equals(uploadCaptures.get(index).getType())) {

            if (uploadCaptures.get(index).getType().contains("mp4")) {//如果是视频
                CaptureImageBody body = uploadCaptures.get(index);
                AliOssUtils.getInstance().uploadFile(new SceneEvaluationFragment2VideoUploadCallback(this, uploadCaptures, index), body.getImagePath(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
            } else {
                CaptureImageBody body = uploadCaptures.get(index);
                AliOssUtils.getInstance().uploadFile(new SceneEvaluationFragment2ImageUploadCallback(this, body, uploadCaptures, index), body.getImagePath(), null, AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
            }
        } else {
            uploadAndSave(index + 1, uploadCaptures);
        }
    }

    /**
     * The label reflects only whether the recipient config is done, and the button is activated
     * only when both checks return -1 and the config is done.
     */
    public final void refreshSubmitState() {
        boolean finish = flowData.isEvaluationConfig();
        if (finish) {
            tv_config_status.setText(2131886336);
        } else {
            tv_config_status.setText(2131886732);
        }

        if (!oneLevelEvaluations.isEmpty() && modelBean != null) {
            int errorState = EvaluationUtils.findFirstIssue(oneLevelEvaluations, modelBean)[0];
            int score = EvaluationUtils.findFirstMissing(oneLevelEvaluations, modelBean)[0];
            tv_submit.setActivated(errorState == -1 && score == -1 && finish);
            // Shows the earned and total score beside the submit text. A sum of 45 with a total of
            // 100 gives "（45/100分）".
            tv_submit.setText(getString(2131887551) + String.format("（%1s/%2s分）", EvaluationUtils.sumScore(oneLevelEvaluations), modelBean.getTotalScore()));
            tv_template.setText(modelBean.getModelName());
            // The template label can be tapped only when flowData allows choosing a new model.
            tv_template.setEnabled(flowData.isCanSelectNewModel());
        }

        topBarAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onVideoResult(VideoResult result) {
        // The video is tied to the current item when it is recording or the event's operation
        // status is not "1"; otherwise it goes to the library list. In the item case, the
        // recording flag is updated from the event, and a false status passes the file on.
        if ((currentResult != null && currentResult.isRecording()) || !"1".equals(result.getSource())) {
            if (currentResult == null) {
                return;
            }
            currentResult.setRecording(result.getStatus());
            if (!result.getStatus()) {
                addCaptureBody(result.getPath(), "2", "mp4");
            }
        } else {
            if (!result.getStatus()) {
                ensureCaptureDialog();
                CaptureImageBody body = createCaptureBody(result.getPath(), "mp4");
                captureDialog.addLibraryCapture(body, captureBodies);
                // The label shows a fixed string for one second and then goes back to the library
                // count.
                tv_library_num.setText(2131886304);
                try {
                    tv_library_num.postDelayed(() -> updateLibraryNum(), 1000);
                } catch (Exception e) {

                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch is picked by a request code and result code pair: request 0 brings back an
        // edited path, a changed video or the configuration; request 188 adds to currentResult;
        // request 11 adds to the capture dialog.
        if (requestCode == 0 && resultCode == 4) {
            String filePath = data.getStringExtra("path");
            updateCapturePath(filePath);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelectorHelper.obtainResult(data);
            String picType = "";
            String picPath = "";
            // Iterates from last to first, so the picked path and type that remain come from the
            // first selected item. A compressed path is preferred when there is one.
            for (int i = selectList.size() - 1; i >= 0; i--) {
                LocalMedia media = selectList.get(i);
                if (media.isCompressed()) {
                    picPath = media.getCompressPath();
                } else {
                    picPath = media.getPath();
                }
                picType = media.getMimeType();
            }
            // Images are always accepted; an "mp4" is accepted only if it is at most 50 MB.
            if (!picType.contains("mp4") || FileSizeUtils.getFileSize(picPath) <= 50) {
                addCaptureBody(picPath, "1", picType);
                refreshSubmitState();
            } else {
                toast(getString(2131887692));
            }
        } else if (requestCode == 0 && resultCode == 88) {
            String path = data.getStringExtra("path");

            boolean isChange = data.getBooleanExtra("isChange", false);
            if (isChange) {
                // Searches the tree three levels deep by item id and replaces the capture at
                // currentIndex with a local "mp4" that is not yet uploaded, so uploadAndSave
                // uploads it again.
                for (EvaluationResult evaluationResult : evaluationList) {
                    if (evaluationResult.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                        evaluationResult.getCaptureList().get(currentIndex).setImagePath(path);
                        evaluationResult.getCaptureList().get(currentIndex).setUploaded(false);
                        evaluationResult.getCaptureList().get(currentIndex).setType("mp4");
                    }
                    for (EvaluationResult result : evaluationResult.getChildren()) {
                        if (result.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                            result.getCaptureList().get(currentIndex).setImagePath(path);
                            result.getCaptureList().get(currentIndex).setUploaded(false);
                            result.getCaptureList().get(currentIndex).setType("mp4");
                        }
                        for (EvaluationResult evaluationResult2 : result.getChildren()) {
                            if (evaluationResult2.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                                evaluationResult2.getCaptureList().get(currentIndex).setImagePath(path);
                                evaluationResult2.getCaptureList().get(currentIndex).setUploaded(false);
                                evaluationResult2.getCaptureList().get(currentIndex).setType("mp4");

                            }
                        }
                    }
                }
                refreshSubmitState();
            }
        } else if (resultCode == 66 && requestCode == 0) {
            // Stores the returned recipients and period both locally and in flowData.
            // uploadAndSave reads them from flowData.
            rectifyUsers = data.getStringArrayListExtra("rectifyUsers");
            checkUsers = data.getStringArrayListExtra("checkUsers");
            copyUsers = data.getStringArrayListExtra("copyUsers");
            period = data.getStringExtra("dateStr");

            flowData.setRectifyUsers(rectifyUsers);
            flowData.setCheckUsers(checkUsers);
            flowData.setCopyUsers(copyUsers);
            flowData.setPeriod(period);

            refreshSubmitState();
        } else if (requestCode == 188 && resultCode == 110) {
            String path = data.getStringExtra("path");

            addCaptureBody(path, "1", "");
            refreshSubmitState();
        } else if (requestCode == 188 && resultCode == 88) {
            String path = data.getStringExtra("path");
            addCaptureBody(path, "1", "mp4");
            refreshSubmitState();
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelectorHelper.obtainResult(data);
            String picType = "";
            String picPath = "";
            for (int i = selectList.size() - 1; i >= 0; i--) {
                LocalMedia media = selectList.get(i);
                if (media.isCompressed()) {
                    picPath = media.getCompressPath();
                } else {
                    picPath = media.getPath();
                }
                picType = media.getMimeType();
            }
            // Same 50 MB video limit, but the capture goes to the capture dialog, and only if it
            // has already been created.
            if (!picType.contains("mp4") || FileSizeUtils.getFileSize(picPath) <= 50) {
                CaptureImageBody body = createCaptureBody(picPath, picType);
                if (captureDialog != null) {
                    captureDialog.addCapture(body);
                }

            } else {
                toast(getString(2131887692));
            }
        } else if (requestCode == 11 && resultCode == 110) {
            String path = data.getStringExtra("path");
            CaptureImageBody body = createCaptureBody(path, "");
            if (captureDialog != null) {
                captureDialog.addCapture(body);
            }
        }
    }

    @Subscribe
    public void onAutoPicture(CaptureResult result) {
        // A status of "2" attaches the picture to currentResult; any other status adds it to the
        // library through the capture dialog.
        if ("2".equals(result.getStatus())) {
            addCaptureBody(result.getPicUrl(), "2", "");
        } else {
            ensureCaptureDialog();
            CaptureImageBody body = createCaptureBody(result.getPicUrl(), "");
            captureDialog.addLibraryCapture(body, captureBodies);
            tv_library_num.setText(2131886304);

            try {
                tv_library_num.postDelayed(() -> updateLibraryNum(), 1000);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds an unselected capture for the given path and type without adding it anywhere.
     */
    public final CaptureImageBody createCaptureBody(String path, String type) {
        CaptureImageBody body = new CaptureImageBody();
        body.setImagePath(path);
        body.setSelected(false);
        body.setType(type);
        return body;
    }

    /**
     * Matches flat items by evaluationItemId and sets the path of the capture at currentIndex. The
     * capture keeps its type and upload flag.
     */
    public final void updateCapturePath(String path) {
        for (EvaluationResult evaluationResult : oneLevelEvaluations) {
            if (evaluationResult.getEvaluationItemId().equals(currentResult.getEvaluationItemId())) {
                evaluationResult.getCaptureList().get(currentIndex).setImagePath(path);
                evaluationAdapter.notifyItemChanged(oneLevelEvaluations.indexOf(evaluationResult));
            }
        }
        refreshSubmitState();
    }

    // Receives the downloaded image path (what == 200) and opens the image editor
    public final Handler updateHandler = new Handler() {
        // Runs on the looper of the thread that created the fragment, which lets the editor dialog
        // be shown from the download thread's message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoading();
            switch (msg.what) {
                case 200:
                    String path = (String) msg.obj;

                    // The downloaded "0" capture becomes a local image (type "") that is not
                    // marked uploaded, so a later save uploads the edited file instead of skipping
                    // it.
                    CaptureImageBody captures = currentResult.getCaptureList().get(currentIndex);
                    captures.setImagePath(path);
                    captures.setType("");
                    captures.setUploaded(false);
                    Bitmap bitmap = BitmapFactory.decodeFile(path).copy(Bitmap.Config.RGB_565, true);
                    ImageEditDialog dialog = new ImageEditDialog(getContext(), bitmap, path);
                    dialog.setPaths(new LinkedList<>());
                    dialog.callback = new BaseEditDialog.ImageEditCallback() {
                        @Override
                        public void onEdited(String result) {
                            updateCapturePath(result);
                        }
                    };
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inserts the capture just before the seat entry of currentResult, then finds that item's
     * position by identity to redraw only that row.
     */
    public final void addCaptureBody(String capturePath, String from, String type) {
        EvaluationResult evaluationResult = currentResult;
        CaptureImageBody body = new CaptureImageBody();
        body.setImagePath(capturePath);
        body.setType(type);
        // Placing it at size() - 1 keeps the "seat" entry last.
        evaluationResult.getCaptureList().add(evaluationResult.getCaptureList().size() - 1, body);
        int index = DEFAULT_INDEX;
        List<EvaluationResult> results = oneLevelEvaluations;
        EvaluationResult result = currentResult;
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i) == result) {
                index = i;
                break;
            }
        }
        evaluationAdapter.notifyItemChanged(index);
        refreshSubmitState();
    }

    /**
     * Turns the item's full path into a breadcrumb by trimming one leading and one trailing slash:
     * "/A/B/C/" becomes "A > B > C". An empty or null flat list clears the text.
     */
    public final void updateCrumbs(int adapterPosition) {
        if (oneLevelEvaluations != null && !oneLevelEvaluations.isEmpty()) {
            String fullPath = oneLevelEvaluations.get(adapterPosition).getFullPath().replaceAll("^/|/$", "").replaceAll("/", " > ");
            tv_crumbs.setText(fullPath);
        } else {
            tv_crumbs.setText("");
        }
    }
}
