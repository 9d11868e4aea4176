/*
 * Drives the sign-in and sign-out step of a scene evaluation inside SceneEvaluationActivity.
 * Buttons ask the activity to check the network, and the coordinates arrive later through
 * onLocationUpdated. That callback then finishes whichever action was pending, either a sign-in
 * request or building and confirming an evaluation record. The "status" argument picks sign-in
 * ("0") or sign-out (anything else), which changes the labels and what confirm does.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.body.SignOutBody;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.tools.EvaluationUtils;

import java.util.List;

import base.BaseFragment;
import dialog.ConfirmDialog;
import dialogs.LoadingDialog;

public class SignInFragment extends BaseFragment {

    /**
     * status and storeId come from the fragment arguments. locationInfo holds the last address
     * passed to onLocationUpdated.
     */
    public String status, storeId, locationInfo;
    /**
     * Zero means no location has arrived yet; submitSignIn treats a zero on either axis as
     * missing.
     */
    public double latitude = 0, longitude = 0;

    /**
     * One-shot flags that record which action is waiting for the next onLocationUpdated. Each is
     * cleared before its action runs.
     */
    public boolean pendingSignIn;
    public boolean pendingSubmit;
    /**
     * Set to "1" once a location arrives and sent with the sign-in request.
     */
    public String locationStatus;

    @BindView(R.id.cl_not_signin)
    ConstraintLayout cl_not_signin;
    @BindView(R.id.cl_count)
    ConstraintLayout cl_count;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_location_info)
    TextView tv_location_info;
    @BindView(R.id.tv_successful)
    TextView tv_successful;
    @BindView(R.id.tv_sign_in_location)
    TextView tv_sign_in_location;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_sign_in_time)
    TextView tv_sign_in_time;
    @BindView(R.id.ll_result)
    LinearLayout ll_result;

    @Override
    public final void initListeners() {

    }

    @Override
    public final void initViews() {
        super.initViews();
        // Views are bound before the arguments are applied to them.
        ButterKnife.bind(this, rootView);
        status = getArguments().getString("status");
        storeId = getArguments().getString("storeId");
        if ("0".equals(status)) {
            tv_type.setText(R.string.sign_in_singular);
            tv_location.setText(R.string.tv_location);
            tv_successful.setText(R.string.sign_in_successful);
        } else {
            tv_type.setText(R.string.sign_out_singular);
            tv_location.setText(R.string.sign_out_location);
            tv_successful.setText(R.string.sign_out_successful);
            // Only sign-out mode shows the back button.
            tv_back.setVisibility(View.VISIBLE);
        }
        // The host must be a SceneEvaluationActivity; any other host throws here.
        sceneActivity = (SceneEvaluationActivity) getActivity();
    }

    public SceneEvaluationActivity sceneActivity;

    @OnClick({R.id.tv_location, R.id.tv_confirm, R.id.tv_retry, R.id.tv_back})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_location) {
            sceneActivity.checkNetwork();
        } else if (view.getId() == R.id.tv_confirm) {
            if ("0".equals(status)) {
                submitSignIn();
            } else {
                // 除最后一项外须全部选中
                boolean allMatch = true;
                // Checks every step item except the last one. With 4 items, indices 0 to 2 are
                // checked. With 0 or 1 items the loop never runs and the check passes.
                for (int i = 0; i < sceneActivity.stepItems.size() - 1; i++) {
                    if (!((DeviceLocationResult.DataBean) sceneActivity.stepItems.get(i)).isSelected()) {
                        allMatch = false;
                        break;
                    }
                }
                if (allMatch) {
                    pendingSubmit = true;
                    // Submission waits for the location callback rather than running now.
                    sceneActivity.checkNetwork();
                } else {
                    toast(getString(R.string.problem_confirmation));
                }
            }
        } else if (view.getId() == R.id.tv_retry) {
            pendingSignIn = true;
            sceneActivity.checkNetwork();
        } else if (view.getId() == R.id.tv_back) {
            // Moves the host back to step 2.
            sceneActivity.setCurrentStep(2);
        }
    }

    public final void onLocationUpdated(double longitude, double latitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationInfo = address;
        locationStatus = "1";

        // Guarded because the text view may not be bound when the location arrives.
        if (tv_location_info != null) {
            tv_location_info.setText(address);
        }
        if (pendingSignIn) {
            pendingSignIn = false;
            submitSignIn();
        }
        if (pendingSubmit) {
            pendingSubmit = false;
            // 校验评估结果后提交记录
            SceneEvaluationFragment evaluationFragment = sceneActivity.sceneFragment;
            // checkResults returns -1 when the results are complete; otherwise it returns a string
            // resource to show.
            int errorRes = EvaluationUtils.validateResults(evaluationFragment.evaluationList,
                    evaluationFragment.modelBean);
            if (errorRes != -1) {
                sceneActivity.toast(sceneActivity.getString(errorRes));
            } else {
                SaveRecordBody body = new SaveRecordBody();
                if (!TextUtils.isEmpty(sceneActivity.draftId)) {
                    body.setDraftId(sceneActivity.draftId);
                }
                // Holds only the unqualified items, copied from body after fillRecordBody has
                // filled it.
                SaveRecordBody unqualifiedBody = new SaveRecordBody();
                body.setNoProblems(true);
                List<EvaluationResult> results = sceneActivity.sceneFragment.evaluationList;
                EvaluationUtils.fillSaveRecordBody(body, sceneActivity.storeId, results);
                unqualifiedBody.setRecordList(body.getUnqualifiedList());
                SceneEvaluationFragment deadlineFragment = sceneActivity.sceneFragment;
                // An empty or null deadline is passed through unchanged. A date string D becomes
                // "D 23:59:59", so the deadline covers that whole day.
                body.setCorrectionDeadline(TextUtils.isEmpty(deadlineFragment.dateStr)
                        ? deadlineFragment.dateStr
                        : deadlineFragment.dateStr + " 23:59:59");
                body.setModelId(sceneActivity.modelId);
                body.setStoreInfoId(sceneActivity.storeId);
                body.setStoreName(sceneActivity.storeName);
                body.setType("2");
                // The score is converted to text by string concatenation.
                body.setScore("" + EvaluationUtils.calculateScore(sceneActivity.sceneFragment.evaluationList));
                // With no unqualified items, a plain confirm dialog saves the record through
                // SaveRecordListener. Otherwise the submit dialog lists the unqualified items and
                // saves through SubmitRecordListener.
                if (body.getUnqualifiedList().isEmpty()) {
                    SceneEvaluationFragment fragment = sceneActivity.sceneFragment;
                    ConfirmDialog dialog = new ConfirmDialog(fragment.getContext());
                    dialog.listener = new SaveRecordListener(fragment, body);
                    dialog.showMessage(fragment.getString(2131887121));
                } else {
                    SceneEvaluationFragment fragment = sceneActivity.sceneFragment;
                    // The submit dialog is created once and reused by later submits from the same
                    // evaluation fragment.
                    if (fragment.sheetDialog == null) {
                        fragment.sheetDialog = new LoadingDialog(fragment.getContext());
                    }
                    fragment.sheetDialog.show();
                    fragment.sheetDialog.setRecord(unqualifiedBody);
                    LoadingDialog submitDialog = fragment.sheetDialog;
                    String title = fragment.getString(2131887554);
                    submitDialog.titleView.setText(title);
                    fragment.sheetDialog.listener = new SubmitRecordListener(fragment, body);
                }
            }
        }
    }

    public final void submitSignIn() {
        // Both coordinates must be non-zero, so a fix exactly on the equator or the prime meridian
        // counts as missing.
        if (latitude != 0 && longitude != 0) {
            //正在提交中
            showLoading();
            // Longitude comes before latitude, and both are sent as their default string form, for
            // example 121.5 becomes "121.5".
            SignOutBody params = new SignOutBody(storeId,
                    longitude + "", latitude + "", locationStatus, locationInfo);
            RetrofitManager.instance(true)
                    .signIn(params)
                    .enqueue(new SignInCallback(this));
        } else toast(getString(R.string.tv_location_error));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_sign_in;
    }
}
