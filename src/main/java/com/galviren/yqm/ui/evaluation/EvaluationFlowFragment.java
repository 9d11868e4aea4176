/*
 * Shows and drives the four-step visit screen over a shared EvaluationFlowData. refreshStepViews
 * turns the stored step statuses, sign-in details and sign-out location into icons, labels and the
 * enabled state of the sign-out controls; the summary text watcher and the location request update
 * the flow data and then call it again. Tapping sign-out checks canSignOut, validates the
 * one-level problem items, builds a SaveRecordBody from the flow data and passes it to a confirm
 * or loading dialog together with a callback. uploadRecords and uploadAttachments walk the records
 * and their attachments in index order, uploading local files before the whole body is sent with
 * saveSignRecord; both read the saveRecordBody field, so it must be assigned before the chain
 * starts.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import config.AppConstants;

import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.LocationHelper;
import com.mm.android.deviceaddmodule.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import dialog.ConfirmDialog;
import dialogs.LoadingDialog;
import k2.ConfirmCancelDialog;

public class EvaluationFlowFragment extends BaseEvaluationFragment {

    public static final int initialIndex = 0;
    /**
     * The body read by uploadRecords; onClick builds a local variable with the same name, so
     * assigning that local does not change this field.
     */
    public SaveRecordBody saveRecordBody;
    /**
     * Makes initData request a location only the first time it runs on this instance; later runs
     * only refresh the views.
     */
    public boolean locationInitialized = false;
    @BindView(R.id.tv_location_value)
    TextView tv_location_value;
    @BindView(R.id.tv_time_value)
    TextView tv_time_value;
    @BindView(R.id.tv_evaluation_status_label)
    TextView tv_evaluation_status_label;
    @BindView(R.id.tv_evaluation_model_name)
    TextView tv_evaluation_model_name;
    @BindView(R.id.tv_sign_out_location_value)
    TextView tv_sign_out_location_value;
    @BindView(R.id.img_step1)
    ImageView img_step1;
    @BindView(R.id.img_step2)
    ImageView img_step2;
    @BindView(R.id.img_step3)
    ImageView img_step3;
    @BindView(R.id.img_step4)
    ImageView img_step4;
    @BindView(R.id.tv_step1)
    TextView tv_step1;
    @BindView(R.id.tv_step2)
    TextView tv_step2;
    @BindView(R.id.tv_step3)
    TextView tv_step3;
    @BindView(R.id.tv_step4)
    TextView tv_step4;
    @BindView(R.id.et_summarize)
    EditText et_summarize;
    @BindView(R.id.tv_successful)
    TextView tv_successful;
    @BindView(R.id.sign_out_result_prompt)
    View sign_out_result_prompt;
    @BindView(R.id.img_sign_out)
    ImageView img_sign_out;
    @BindView(R.id.tv_sign_out)
    TextView tv_sign_out;

    public EvaluationFlowFragment(EvaluationFlowData flowData, String storeName, String storeId, String storeAddress, String storeDistance) {
        super(flowData, storeName, storeId, storeAddress, storeDistance);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_evaluation_flow;
    }

    @Override
    public final void initData() {
        // Refreshes before the location request so stored state shows at once; the location
        // success path refreshes again with the new city.
        refreshStepViews();
        if (!locationInitialized) {
            requestLocation();
            locationInitialized = true;
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);
        // Conclusion status follows the summary text: any non-empty text marks the step DONE,
        // clearing it sets NOT_START, and the step views are refreshed after every change.
        et_summarize.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString()))
                    flowData.putData(EvaluationFlowData.FLOW_KEY_CONCLUSION_PRE,
                            EvaluationFlowData.DATA_KEY_STATUS, EvaluationFlowData.CURRENT_FLOW_STATUS_DONE);
                else
                    flowData.putData(EvaluationFlowData.FLOW_KEY_CONCLUSION_PRE,
                            EvaluationFlowData.DATA_KEY_STATUS, EvaluationFlowData.CURRENT_FLOW_STATUS_NOT_START);
                refreshStepViews();
            }
        });
    }

    /**
     * One handler for all bound clicks, dispatched on the view id; ids with no case do nothing.
     */
    @OnClick({R.id.tv_giveup, R.id.tv_refresh, R.id.tv_sign_out, R.id.btn_location_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_giveup:
                // Give-up switches to the evaluation fragment, hides this container, shows the
                // evaluation container and disables the give-up button.
                activity.switchFragment(activity.evaluationFragment, R.id.fg_container_evaluation);
                activity.fg_container.setVisibility(View.GONE);
                activity.fg_container_evaluation.setVisibility(View.VISIBLE);
                activity.tv_giveup.setEnabled(false);
                break;
            case R.id.tv_refresh:
                requestLocation();
                break;
            case R.id.tv_sign_out:
                // Nothing is written and no record is built unless sign-in, evaluation and
                // conclusion are DONE and a sign-out city is stored.
                if (flowData.canSignOut()) {

                    // The sign-out time is stored before validation, so it stays in the flow data
                    // even when validation fails and the method returns.
                    flowData.putData(EvaluationFlowData.FLOW_KEY_SIGN_OUT_PRE, "time",
                            System.currentTimeMillis() + "");

                    // 验证所有一级打分项的必填项是否都已填写
                    List<EvaluationResult> oneLevelProblemEvaluations =
                            flowData.getOneLevelProblemEvaluations();
                    // Starts at -1 and is passed through every validateEvaluation call; any other
                    // value after the loop is used as a string resource id for the toast and stops
                    // the submission.
                    int error = -1;
                    ModelItemDetailResult.ModelBean modelBean = flowData.getModelBean();
                    for (EvaluationResult oneLevelProblemEvaluation : oneLevelProblemEvaluations) {
                        error = EvaluationUtils.validateEvaluation(oneLevelProblemEvaluation,
                                modelBean, error);
                    }
                    if (error != -1) {
                        toast(getString(error));
                        return;
                    }


                    // A new local body that shadows the field of the same name.
                    SaveRecordBody saveRecordBody = new SaveRecordBody();
                    saveRecordBody.setDraftId(flowData.getDraftId());

                    // A second body that carries only the unqualified records, for the loading
                    // dialog.
                    SaveRecordBody saveRecordBodyUnqualified = new SaveRecordBody();

                    // Assumed true and set to false as soon as one item is added to the
                    // unqualified list.
                    saveRecordBody.setNoProblems(true);
                    List<EvaluationResult> oneLevelProblemEvalJusi =
                            flowData.getOneLevelProblemEvaluations();
                    ArrayList<SaveRecordBody.DataBean> dataBeanList = new ArrayList<>();
                    ArrayList<SaveRecordBody.DataBean> dataBeanListUnqualified = new ArrayList<>();
                    for (EvaluationResult evaluationResult : oneLevelProblemEvalJusi) {
                        // Only items whose item type is "0" are recorded; among them, those with
                        // isQualified "0" and scoreType "0" are also added to the unqualified list
                        // as the same DataBean object.
                        if ("0".equals(evaluationResult.getItemType())) {
                            SaveRecordBody.DataBean dataBean = EvaluationUtils.buildRecordBean(evaluationResult,
                                    storeId, "", "");
                            dataBeanList.add(dataBean);
                            // 记录不合格项
                            if ("0".equals(evaluationResult.isQualified()) &&
                                    "0".equals(evaluationResult.getScoreType())) {
                                saveRecordBody.setNoProblems(false);
                                dataBeanListUnqualified.add(dataBean);
                            }
                        }
                    }
                    saveRecordBody.setRecordList(dataBeanList);
                    saveRecordBody.setUnqualifiedList(dataBeanListUnqualified);
                    // Shares the unqualified list object with the main body rather than copying
                    // it.
                    saveRecordBodyUnqualified.setRecordList(saveRecordBody.getUnqualifiedList());

                    // Requires a model bean to be set; a null one makes this line throw
                    // NullPointerException.
                    saveRecordBody.setModelId(flowData.getModelBean().getEvaluationModelId());
                    saveRecordBody.setStoreInfoId(storeId);
                    saveRecordBody.setStoreName(storeName);
                    saveRecordBody.setSummary(et_summarize.getText().toString());
                    saveRecordBody.setType("2");
                    // The score is calculated over the full evaluation list, not only the
                    // one-level problem items.
                    saveRecordBody.setScore("" + EvaluationUtils.calculateScore(flowData.getEvaluationList()));
                    // getPeriod adds " 23:59:59" when the period lacks it.
                    saveRecordBody.setCorrectionDeadline(flowData.getPeriod());
                    saveRecordBody.setRectifyUsers(flowData.getRectifyUsers());
                    saveRecordBody.setCheckUsers(flowData.getCheckUsers());
                    saveRecordBody.setCopyUsers(flowData.getCopyUsers());
                    saveRecordBody.setDurationBegin(AppConfig.startTime);
                    saveRecordBody.setDurationEnd(DateUtils.getCurrentTime());
                    // "-1" is sent when no task detail id has been set.
                    saveRecordBody.setTaskDetailId(flowData.getTaskDetailId());


                    // With no unqualified items the user confirms through a ConfirmDialog;
                    // otherwise a loading dialog showing the unqualified records is opened at
                    // once. Each dialog gets a different callback holding the full body.
                    if (saveRecordBody.getUnqualifiedList().isEmpty()) {
                        ConfirmDialog dialog = new ConfirmDialog(getContext());
                        dialog.listener = new SubmitDialogCallback(this, saveRecordBody);
                        dialog.showMessage(getString(R.string.confirmAllQualifiedPrompt));
                    } else {
                        LoadingDialog loadingDialog = new LoadingDialog(getContext());
                        loadingDialog.show();
                        loadingDialog.setRecord(saveRecordBodyUnqualified);
                        loadingDialog.titleView.setText(getString(R.string.submitting));
                        loadingDialog.listener = new SubmitDialogCancelCallback(this, saveRecordBody);
                    }
                } else {
                    // Shown when canSignOut is false; at that point nothing has been written to
                    // the flow data.
                    toast("还有流程未结束");
                }

                break;
            case R.id.btn_location_refresh: {
                // 确认后重新定位
                ConfirmCancelDialog relocateDialog = new ConfirmCancelDialog(requireContext());
                relocateDialog.listener = new ConfirmCancelDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        if (!AppConstants.isLocationEnabled(requireContext())) {
                            Toast.makeText(requireContext(), R.string.unable_to_get_geo_location, Toast.LENGTH_SHORT).show();
                            AppConstants.openLocationSettings(requireContext());
                        } else {
                            showLoading();
                            LocationHelper.getInstance(requireContext())
                                    .startLocation(new SignOutLocationCallback(EvaluationFlowFragment.this));
                        }
                        relocateDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        relocateDialog.dismiss();
                    }
                };
                String title = getString(R.string.relocate_title);
                String message = getString(R.string.relocate_prompt);
                relocateDialog.show();
                relocateDialog.titleText.setText(title);
                relocateDialog.contentText.setText(message);
                relocateDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.sure));
                break;
            }
            default:
                break;
        }
    }

    /**
     * With location disabled the user is sent to settings and no loading indicator is shown;
     * otherwise the loading indicator stays up until the listener reports success or failure.
     */
    public final void requestLocation() {
        if (!AppConstants.isLocationEnabled(requireContext())) {
            Toast.makeText(requireContext(), R.string.unable_to_get_geo_location, Toast.LENGTH_SHORT).show();
            AppConstants.openLocationSettings(requireContext());
            return;
        }
        showLoading();
        LocationHelper.getInstance(requireContext()).startLocation(new LocationHelper.LocationListener() {
            @Override
            public void onLocationChanged(double longitude, double latitude, String country, String presetType) {
                EvaluationFlowFragment.this.dismissLoading();
                // Updates the numeric location and then the sign-out string entries, so both hold
                // the same coordinates.
                EvaluationFlowFragment.this.flowData.updateLocation(latitude, longitude);
                LocationHelper.getInstance(requireContext());
                EvaluationFlowFragment.this.flowData.putData(EvaluationFlowData.FLOW_KEY_SIGN_OUT_PRE,
                        "latitude", latitude + "");
                EvaluationFlowFragment.this.flowData.putData(EvaluationFlowData.FLOW_KEY_SIGN_OUT_PRE,
                        "longitude", longitude + "");
                // The country value from the listener is stored as the sign-out city; this entry
                // is what canSignOut tests and what the sign-out location label shows.
                EvaluationFlowFragment.this.flowData.putData(EvaluationFlowData.FLOW_KEY_SIGN_OUT_PRE,
                        "locationCity", country);
                EvaluationFlowFragment.this.flowData.putData(EvaluationFlowData.FLOW_KEY_SIGN_OUT_PRE,
                        "coordinateType", "1");

                // Refreshing here can enable the sign-out controls, since a non-empty city
                // satisfies the location condition.
                EvaluationFlowFragment.this.refreshStepViews();
            }

            @Override
            public void onLocationFailed() {
                // On failure only the indicator is dismissed; sign-out values stored earlier stay
                // in place.
                EvaluationFlowFragment.this.dismissLoading();
            }
        });
    }

    /**
     * uploadRecords(i) hands record i to uploadAttachments starting at attachment 0, which calls
     * back with i + 1 once the record's attachments are done; with two records holding one and
     * zero local attachments the order is record 0, attachment 0, record 1, then the save request.
     */
    public final void uploadRecords(int i) {
        List<SaveRecordBody.DataBean> recordList = saveRecordBody.getRecordList();
        if (i < recordList.size()) {
            SaveRecordBody.DataBean entity = recordList.get(i);
            uploadAttachments(entity, 0, i);
        } else {
            // Once every record has been walked, the whole body is sent with saveSignRecord and
            // SaveRecordCallback is passed for the reply.
            SaveRecordBody body = saveRecordBody;
            showLoading();
            RetrofitManager.instance(true)
                            .saveSignRecord(body)
                            .enqueue(new SaveRecordCallback(this));
        }
    }

    /**
     * Branches that upload do not recurse here, so the chain continues past an uploading
     * attachment only if its callback calls back in; skipped attachments recurse at once.
     */
    public final void uploadAttachments(SaveRecordBody.DataBean entity, int i, int recordIndex) {
        List<SaveRecordBody.AttachBean> attachList = entity.getAttachList();
        if (i < attachList.size()) {
            SaveRecordBody.AttachBean bean = attachList.get(i);

            // Attachments with an empty URL are skipped. The others are uploaded only when not yet
            // marked uploaded and the path does not contain "http"; type "1" and type "0" use
            // different callbacks, and any other type is skipped.
            if (!TextUtils.isEmpty(bean.getPictureUrl())) {
                if ("1".equals(bean.getType()) && !bean.isUploaded() && !bean.getPictureUrl().contains("http")) {
                    AliOssUtils.getInstance().uploadFile(new AttachmentUploadCallback(i, recordIndex, bean, entity, this),
                            bean.getPictureUrl(),
                            null,
                            AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
                } else if ("0".equals(bean.getType()) && !bean.isUploaded() && !bean.getPictureUrl().contains("http")) {
                    AliOssUtils.getInstance()
                            .uploadFile(new AttachmentUploadFailCallback(i, recordIndex, bean, entity, this),
                                    bean.getPictureUrl(),
                                    null,
                                    AliOssUtils.OssModulePath.STORE_INSPECT_EVALUATION);
                } else {
                    // 无需上传，处理下一个附件
                    uploadAttachments(entity, i + 1, recordIndex);
                }
            } else {
                uploadAttachments(entity, i + 1, recordIndex);
            }

        } else {
            // All attachments of this record are handled, so the walk moves on to the next record.
            uploadRecords(recordIndex + 1);
        }
    }

    public final void refreshStepViews() {
        // Returns early while the fragment is not visible, so the text watcher or location
        // callback may run without touching views; the next call after it becomes visible shows
        // the current state.
        if (!isVisible()) {
            return;
        }

        String status = flowData.getData(EvaluationFlowData.FLOW_KEY_SIGN_IN_PRE,
                EvaluationFlowData.DATA_KEY_STATUS,
                EvaluationFlowData.CURRENT_FLOW_STATUS_NOT_START);
        // NOT_START and START both show the pending icon with the hint text visible; DONE hides
        // the text and shows the complete icon. A status matching no case leaves the views
        // unchanged. The three switches below follow the same pattern.
        switch (status) {
            case EvaluationFlowData.CURRENT_FLOW_STATUS_NOT_START:
            case EvaluationFlowData.CURRENT_FLOW_STATUS_START:
                tv_step1.setVisibility(View.VISIBLE);
                img_step1.setImageResource(R.drawable.icon_round_no);
                break;
            case EvaluationFlowData.CURRENT_FLOW_STATUS_DONE:
                tv_step1.setVisibility(View.INVISIBLE);
                img_step1.setImageResource(R.drawable.icon_round_complete);
                break;
        }

        status = flowData.getData(EvaluationFlowData.FLOW_KEY_EVALUATION_PRE,
                EvaluationFlowData.DATA_KEY_STATUS,
                EvaluationFlowData.CURRENT_FLOW_STATUS_NOT_START);
        switch (status) {
            case EvaluationFlowData.CURRENT_FLOW_STATUS_NOT_START:
            case EvaluationFlowData.CURRENT_FLOW_STATUS_START:
                tv_step2.setVisibility(View.VISIBLE);
                img_step2.setImageResource(R.drawable.icon_round_no);
                break;
            case EvaluationFlowData.CURRENT_FLOW_STATUS_DONE:
                tv_step2.setVisibility(View.INVISIBLE);
                img_step2.setImageResource(R.drawable.icon_round_complete);
                break;
        }

        status = flowData.getData(EvaluationFlowData.FLOW_KEY_CONCLUSION_PRE,
                EvaluationFlowData.DATA_KEY_STATUS,
                EvaluationFlowData.CURRENT_FLOW_STATUS_NOT_START);
        switch (status) {
            case EvaluationFlowData.CURRENT_FLOW_STATUS_NOT_START:
            case EvaluationFlowData.CURRENT_FLOW_STATUS_START:
                tv_step3.setVisibility(View.VISIBLE);
                img_step3.setImageResource(R.drawable.icon_round_no);
                break;
            case EvaluationFlowData.CURRENT_FLOW_STATUS_DONE:
                tv_step3.setVisibility(View.INVISIBLE);
                img_step3.setImageResource(R.drawable.icon_round_complete);
                break;
        }


        status = flowData.getData(EvaluationFlowData.FLOW_KEY_SIGN_OUT_PRE,
                EvaluationFlowData.DATA_KEY_STATUS,
                EvaluationFlowData.CURRENT_FLOW_STATUS_NOT_START);
        switch (status) {
            case EvaluationFlowData.CURRENT_FLOW_STATUS_NOT_START:
            case EvaluationFlowData.CURRENT_FLOW_STATUS_START:
                tv_step4.setVisibility(View.VISIBLE);
                img_step4.setImageResource(R.drawable.icon_round_no);
                break;
            case EvaluationFlowData.CURRENT_FLOW_STATUS_DONE:
                tv_step4.setVisibility(View.INVISIBLE);
                img_step4.setImageResource(R.drawable.icon_round_complete);
                break;
        }


        // Read once here and applied to both sign-out controls further down.
        boolean canSignOut = this.flowData.canSignOut();

        tv_location_value.setText(flowData.getData(EvaluationFlowData.FLOW_KEY_SIGN_IN_PRE,
                "locationCity",
                "—"));

        // Without a stored sign-in time "0" is formatted, which shows the epoch start in the
        // device time zone; a non-numeric value such as "null" makes Long.parseLong throw
        // NumberFormatException.
        String timeInData = flowData.getData(EvaluationFlowData.FLOW_KEY_SIGN_IN_PRE,
                "time",
                "0");
        // A new formatter on each refresh, using the default locale and time zone.
        Format formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String formattedTime = formatter.format(Long.parseLong(timeInData));
        tv_time_value.setText(formattedTime);

        String evaluationStatus = flowData.getData(EvaluationFlowData.FLOW_KEY_EVALUATION_PRE,
                EvaluationFlowData.DATA_KEY_STATUS,
                EvaluationFlowData.CURRENT_FLOW_STATUS_NOT_START);
        // The label is enabled only once the evaluation step is DONE, and its text changes with
        // it.
        if (EvaluationFlowData.CURRENT_FLOW_STATUS_DONE.equals(evaluationStatus)) {
            tv_evaluation_status_label.setText(getString(R.string.refine_the_evaluation));
            tv_evaluation_status_label.setEnabled(true);
        } else {
            tv_evaluation_status_label.setText(getString(R.string.start_evaluation));
            tv_evaluation_status_label.setEnabled(false);
        }

        // Shows "—" until a model bean is set.
        tv_evaluation_model_name.setText(flowData.getModelBean() != null ? flowData.getModelBean().getModelName() : "—");

        // The button and its icon are enabled together, so both follow canSignOut.
        tv_sign_out.setEnabled(canSignOut);
        img_sign_out.setEnabled(canSignOut);

        // Shows the city stored by the location request, or "—" before one has been found.
        tv_sign_out_location_value.setText(flowData.getData(EvaluationFlowData.FLOW_KEY_SIGN_OUT_PRE,
                "locationCity",
                "—"));
    }
}
