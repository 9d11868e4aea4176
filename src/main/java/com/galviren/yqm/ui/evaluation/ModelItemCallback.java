/*
 * Answer to the model EvaluationActivity (or EvaluationActivity2) evaluates with: its items become
 * the evaluation list and go to the evaluation fragment with the model. EvaluationActivity2 keeps
 * them in its flow data, with the answers and evidence of the draft it restores put back on the
 * items they were given to, and has its fragment show them.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.tools.EvaluationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves two screens: one constructor sets activity, the other sets activity2, and each leaves the
 * other field null. screen() returns whichever one is set, for the shared loading and toast calls.
 */
public final class ModelItemCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<ModelItemDetailResult>> {
    public final EvaluationActivity activity;
    public final EvaluationActivity2 activity2;

    public ModelItemCallback(EvaluationActivity activity) {
        this.activity = activity;
        this.activity2 = null;
    }

    public ModelItemCallback(EvaluationActivity2 activity2) {
        this.activity = null;
        this.activity2 = activity2;
    }

    private BaseActivity screen() {
        return activity != null ? activity : activity2;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<ModelItemDetailResult> result) {
        screen().dismissLoading();
        // A failed or empty answer shows the server's message, or request_failed when it is empty,
        // and leaves both screens' data as it was.
        if (!result.isSuccess() || result.getData() == null) {
            screen().toast(TextUtils.isEmpty(result.getMessage()) ? screen().getString(R.string.request_failed) : result.getMessage());
            return;
        }
        // EvaluationActivity2 takes its own path. The three lines after this block run only for
        // EvaluationActivity.
        if (activity2 != null) {
            showEvaluation2(result.getData());
            return;
        }
        activity.modelBean = result.getData().getModel();
        // The item list is passed on exactly as returned and may be null here, unlike the
        // EvaluationActivity2 path, which swaps null for an empty list.
        activity.evaluationList = result.getData().getItemList();
        activity.evaluationFragment.setEvaluationData(activity.evaluationList, activity.modelBean);
    }

    private void showEvaluation2(ModelItemDetailResult detail) {
        EvaluationFlowData flowData = activity2.flowData;
        List<EvaluationResult> items = detail.getItemList() == null ? new ArrayList<>() : detail.getItemList();
        // recordList holds a draft to restore. It is applied once and then set to null, so a later
        // answer does not lay the draft over newer answers.
        if (activity2.recordList != null) {
            List<EvaluationResult> scored = new ArrayList<>();
            // Only the items gathered by collectOneLevelProblems are matched against the draft's
            // records.
            EvaluationUtils.collectOneLevelProblems(items, scored);
            for (EvaluationResult item : scored) {
                restore(item, activity2.recordList);
            }
            activity2.recordList = null;
        }
        // The period and the three user lists are read back from flowData unchanged, so only the
        // items and the model are replaced.
        flowData.evaluationData(items, flowData.getPeriod(), flowData.getCheckUsers(), flowData.getRectifyUsers(),
                flowData.getCopyUsers(), detail.getModel());
        // initData runs after flowData holds the new items, so the fragment reads the updated
        // data.
        activity2.evaluationFragment.initData();
    }

    /** Puts the draft's answer, remark and evidence of this item back on it. */
    private static void restore(EvaluationResult item, List<SaveRecordBody.DataBean> records) {
        for (SaveRecordBody.DataBean record : records) {
            for (SaveRecordBody.EvaluationBean evaluation : record.getItemIdList()) {
                // An item matches when one of a record's item ids equals its evaluationItemId, and
                // an item without an id never matches. When several records name the same item,
                // the last one wins, because each match overwrites the answer and replaces the
                // capture list.
                if (item.getEvaluationItemId() == null || !item.getEvaluationItemId().equals(evaluation.getItemId())) {
                    continue;
                }
                item.setQualified(record.getIsQualified());
                item.setSelect(true);
                item.setRemark(record.getRemark());
                List<CaptureImageBody> captures = new ArrayList<>();
                if (record.getAttachList() != null) {
                    for (SaveRecordBody.AttachBean attach : record.getAttachList()) {
                        CaptureImageBody capture = new CaptureImageBody();
                        capture.setImagePath(attach.getPictureUrl());
                        capture.setType(attach.getType());
                        capture.setMonitorId(attach.getMonitorDeviceId());
                        capture.setChannelNo(attach.getChannelNo());
                        // A capture counts as uploaded when the record says so or when its URL
                        // starts with "http". A local path whose flag is false therefore stays not
                        // uploaded.
                        capture.setUploaded(attach.isUploaded() || (attach.getPictureUrl() != null && attach.getPictureUrl().startsWith("http")));
                        captures.add(capture);
                    }
                }
                // The capture list is always replaced, so a matched record with no attachments
                // leaves the item with an empty list.
                item.setCaptureList(captures);
            }
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        screen().dismissLoading();
        // Unlike the success path, a failure does not touch recordList, so the draft is still
        // there when a later answer succeeds.
        screen().toast(TextUtils.isEmpty(message) ? screen().getString(R.string.request_failed) : message);
    }
}
