/*
 * Runs an on-site evaluation of one store through four fixed steps: start sign-in, evaluation,
 * conclusion and end sign-in. Each step is a fragment in a pager that cannot be swiped, with a
 * step strip above it. initViews reads the store from the intent and builds the strip. initData
 * builds the fragments and the pager, requests the sign status and starts locating. Location fixes
 * go to both sign-in fragments. submitEvaluation collects capture images from the evaluation tree
 * and saves them through the evaluation fragment. Leaving asks for confirmation once any step is
 * selected.
 */
package com.galviren.yqm.ui.evaluation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.StepAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.SignDeleteBody;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.LocationHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.SwipeViewPager;

import config.AppConstants;

import java.util.ArrayList;
import java.util.List;

import k2.ConfirmCancelDialog;
import dialog.DeviceSelectDialog;
import k2.ModelSelectDialog;
import k2.NoticeDialog;

public class SceneEvaluationActivity extends BaseActivity implements LocationHelper.LocationListener {

    public static final int DEFAULT_POSITION = 0;

    @BindView(2131296662)
    RecyclerView rl_step;

    @BindView(2131297801)
    TextView tv_address;

    @BindView(2131298144)
    TextView tv_title;

    @BindView(2131298271)
    SwipeViewPager viewPager;

    public StepAdapter stepAdapter;
    /**
     * Holds the four step labels. Their selected flags decide, in confirmExit, whether leaving
     * needs a confirmation.
     */
    public final ArrayList<DeviceLocationResult.DataBean> stepItems = new ArrayList<>();
    /**
     * Indexes both stepItems and fragments, so its range is 0 to 3.
     */
    public int currentStep = 0;
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public SignInFragment startSignFragment;
    public ConclusionFragment conclusionFragment;
    public SignInFragment endSignFragment;
    public DeviceSelectDialog progressHandler;
    public ModelSelectDialog modelSelectDialog;
    public StepPagerAdapter stepPagerAdapter;

    /**
     * Keeps the strip and the pager in agreement. Unlike the step-click listener, it also sets the
     * adapter's highlight and redraws the whole strip.
     */
    public final void setCurrentStep(int current) {
        currentStep = current;
        stepAdapter.currentStep = current;
        stepAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentStep);
    }

    public LocationHelper locationHelper;

    @Override
    public final int getLayoutId() {
        return 2131492963;
    }

    public String modelId;
    public String storeName;
    public String storeId;
    public String storeAddress;
    public String remark;
    /**
     * The draft the evaluation step saved; the record submitted at sign-out replaces it.
     */
    public String draftId;
    public EvaluationModelResult.DataBean.ContentBean currentModel;

    public SceneEvaluationFragment sceneFragment;
    public List<EvaluationResult> evaluationResults = new ArrayList<>();
    public List<EvaluationModelResult.DataBean.ContentBean> modelContents = new ArrayList<>();

    @Override
    public final void initViews() {
        // With pan mode the keyboard shifts the window instead of resizing it, so the pager keeps
        // its size while a fragment's input field has focus.
        getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this);
        // An absent extra leaves the field null, and storeId is then passed as null to every
        // fragment and request.
        storeName = getIntent().getStringExtra("storeName");
        storeId = getIntent().getStringExtra("storeId");
        storeAddress = getIntent().getStringExtra("storeInfoAddress");
        tv_title.setText(2131887098);
        tv_address.setText(storeName);
        stepItems.add(new DeviceLocationResult.DataBean("1", getString(2131887482)));
        stepItems.add(new DeviceLocationResult.DataBean("2", getString(2131887133)));
        stepItems.add(new DeviceLocationResult.DataBean("3", getString(2131887571)));
        stepItems.add(new DeviceLocationResult.DataBean("4", getString(2131887485)));
        // The grid has ten spans. With the span lookup the four steps take 1+3+3+3 = 10 spans, so
        // they fit in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 10);

        rl_step.setLayoutManager(layoutManager);
        rl_step.setAdapter(stepAdapter = new StepAdapter());
        stepAdapter.setItems(stepItems);

        layoutManager.setSpanSizeLookup(new SceneEvaluationSpanSizeLookup());
        // Posting defers StepLayoutRunnable to a later turn of the UI thread, after this setup has
        // returned.
        rl_step.post(new StepLayoutRunnable(this));

        // checkNetwork uses this helper, passing this activity as the listener.
        locationHelper = LocationHelper.getInstance(this);

    }

    public int pageIndex = 0;

    @Override
    public final void initData() {
        // The fragments are added in step order, so pager positions 0 to 3 are start sign-in
        // (status "0"), evaluation, conclusion and end sign-in (status "3").
        SignInFragment signInFragment = new SignInFragment();
        Bundle signInArgs = new Bundle();
        signInArgs.putString("status", "0");
        signInArgs.putString("storeId", storeId);
        signInFragment.setArguments(signInArgs);
        startSignFragment = signInFragment;
        SceneEvaluationFragment evaluationFragment = new SceneEvaluationFragment();
        Bundle evaluationArgs = new Bundle();
        evaluationArgs.putString("modelId", modelId);
        evaluationArgs.putString("storeName", storeName);
        evaluationFragment.setArguments(evaluationArgs);
        sceneFragment = evaluationFragment;
        AppConfig.startTime = DateUtils.getNowTime();
        evaluationFragment.storeId = storeId;
        ConclusionFragment conclusion = new ConclusionFragment();
        Bundle conclusionArgs = new Bundle();
        conclusionArgs.putString("storeId", storeId);
        conclusion.setArguments(conclusionArgs);
        conclusionFragment = conclusion;
        SignInFragment signOutFragment = new SignInFragment();
        Bundle signOutArgs = new Bundle();
        signOutArgs.putString("status", "3");
        signOutArgs.putString("storeId", storeId);
        signOutFragment.setArguments(signOutArgs);
        endSignFragment = signOutFragment;
        fragments.add(startSignFragment);
        fragments.add(sceneFragment);
        fragments.add(conclusionFragment);
        fragments.add(endSignFragment);
        // Loading covers the sign-status request. checkNetwork shows it again when connected, and
        // both location callbacks dismiss it.
        showLoading();
        RetrofitManager.instance(true).monitorSign(storeId, "")
                .enqueue(new MonitorSignCallback(this));

        // The adapter reads the fragments list on demand, so the list must be filled before the
        // adapter is attached.
        stepPagerAdapter = new StepPagerAdapter(getSupportFragmentManager());
        // With swiping off, the page changes only through setCurrentItem, that is, through step
        // taps or setCurrentStep.
        viewPager.setCanSwipe(false);
        viewPager.setAdapter(stepPagerAdapter);
        // The offscreen limit equals the page count, so all four fragments stay alive and keep
        // their state while the user moves between steps.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(currentStep);
        viewPager.addOnPageChangeListener(new StepPageChangeListener(this));

        // Locating comes last because onLocationReceived dereferences startSignFragment and
        // endSignFragment, which are created above.
        checkNetwork();
    }

    @Override
    public final void initListeners() {
        // Sets only currentStep and the pager. Unlike setCurrentStep, it leaves
        // stepAdapter.currentStep alone and does not redraw the strip.
        stepAdapter.clickListener = new StepAdapter.StepClickListener() {
            public final void onItemClick(int position) {

                currentStep = position;
                viewPager.setCurrentItem(currentStep);
            }
        };
    }

    /**
     * The first id goes through the exit confirmation; the second opens a help NoticeDialog.
     */
    @OnClick({2131296851, 2131296892})
    public void onClick(View v) {
        if (v.getId() == 2131296851) {
            confirmExit();
        } else if (v.getId() == 2131296892) {
            NoticeDialog noticeDialog = new NoticeDialog(this, false);
            noticeDialog.listener = new HelpDialogListener(this);
            noticeDialog.show();
        }
    }

    /**
     * Exits at once when no step is selected; for example, with all four unselected, finish() runs
     * directly. Otherwise it shows a ConfirmCancelDialog whose confirm button finishes the activity.
     */
    public final void confirmExit() {
        boolean isEmpty = true;
        for (DeviceLocationResult.DataBean dataBean : stepItems) {
            if (dataBean.isSelected()) {
                isEmpty = false;
                break;
            }
        }
        if (isEmpty) {
            finish();
        } else {
            ConfirmCancelDialog confirmDialog = new ConfirmCancelDialog(this);
            confirmDialog.listener = new ConfirmCancelDialog.ConfirmDialogListener() {
                @Override
                public final void onConfirm() {
                    finish();
                }

                @Override
                public final void onCancel() {
                    // The dialog's cancel action sends a sign-delete request for storeId, with
                    // SignDeleteCallback handling the result. It does not close the activity here.
                    RetrofitManager.instance(true).monitorSignDelete(new SignDeleteBody(storeId))
                            .enqueue(new SignDeleteCallback(SceneEvaluationActivity.this));
                }
            };
            String title = getString(2131887397);
            String tip = getString(2131886494);
            confirmDialog.show();
            confirmDialog.titleText.setText(title);
            confirmDialog.contentText.setText(tip);
            confirmDialog.setButtonTexts(getString(2131887074), getString(2131887399));
        }
    }

    /**
     * Without a connection it shows a toast, opens the network settings and returns without
     * locating, so this call never updates the sign-in fragments.
     */
    public final void checkNetwork() {
        if (!AppConstants.isNetworkAvailable(this)) {
            Toast.makeText(this, 2131887242, Toast.LENGTH_SHORT).show();
            AppConstants.openNetworkSettings(this);
            return;
        } else {
            showLoading();
        }
        // Reached only when connected. The result arrives in onLocationReceived or
        // onLocationError.
        locationHelper.startLocation(this);
    }

    @Override
    public final void onBackPressed() {
        // Back goes through the same confirmation as the close button.
        confirmExit();
    }

    /**
     * Serves pages straight from the fragments list. Returning POSITION_NONE makes the pager treat
     * every page as changed on a data change and fetch it again from the list.
     */
    public final class StepPagerAdapter extends FragmentPagerAdapter {


        public StepPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public final void onLocationFailed() {
        dismissLoading();

        Toast.makeText(this, 2131887435, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onLocationChanged(double longitude, double latitude, String street, String address) {

        dismissLoading();
        // A zero in either coordinate counts as no fix. For example, (0.0, 31.2) is dropped and
        // both sign-in fragments keep their earlier location.
        if (latitude == 0 || longitude == 0) {
            return;
        }

        // Both sign-in fragments receive the same fix.
        startSignFragment.onLocationUpdated(longitude, latitude, street);
        endSignFragment.onLocationUpdated(longitude, latitude, street);
    }

    /**
     * prepareSubmit runs first so that the fragment's evaluationResults are final. The walk then
     * visits three levels (top, category, item) and collects captures from every node whose
     * itemType is "0". Only three levels are read; deeper nodes are ignored.
     */
    public final void submitEvaluation() {
        String addressStr = storeAddress;
        String storeIdStr = storeId;
        // An empty remark is passed on as null.
        String remarkStr = TextUtils.isEmpty(remark) ? null : remark;
        sceneFragment.refreshView();
        ArrayList<CaptureImageBody> captureBodies = new ArrayList<>();
        for(EvaluationResult evaluation: sceneFragment.evaluationList) {
            if("0".equals(evaluation.getItemType())) {
                captureBodies.addAll(evaluation.getCaptureList());
            }
            for (EvaluationResult categoryEvaluation : evaluation.getChildren()) {
                if("0".equals(categoryEvaluation.getItemType())) {
                    captureBodies.addAll(categoryEvaluation.getCaptureList());
                }
                for (EvaluationResult itemEvaluation : categoryEvaluation.getChildren()) {
                    if("0".equals(itemEvaluation.getItemType())) {
                        captureBodies.addAll(itemEvaluation.getCaptureList());
                    }
                }
            }
        }
        // Drops captures of type "seat". Example: a top node of type "0" with 2 captures, plus an
        // item of type "0" with 1 seat capture, gives 3 collected and 2 sent.
        ArrayList<CaptureImageBody> bodies = new ArrayList<>();
        for (CaptureImageBody body : captureBodies) {
            if (!"seat".equals(body.getType())) {
                bodies.add(body);
            }
        }
        sceneFragment.saveDraftFrom(0, addressStr, storeIdStr, remarkStr, "2", null, bodies);
    }
}
