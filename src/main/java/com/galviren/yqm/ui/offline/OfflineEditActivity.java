/*
 * Runs an offline inspection edit screen that hosts an InspectionFragment and drives it from a few
 * header buttons. When the draft or redo flag is set, initViews restores the store, model,
 * evaluation list and fragment content from a serialized draft. Otherwise it takes the store from
 * plain extras, then adds the fragment and hands it the store. Clicks check or submit through the
 * fragment, close the screen, or request camera and storage permissions before opening the
 * watermark camera, whose result returns through onActivityResult to the fragment. An EventBus
 * subscription closes the screen after a successful submit.
 */
package com.galviren.yqm.ui.offline;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.SaveDraftResult;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.WatermarkCameraActivity;
import com.galviren.yqm.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class OfflineEditActivity extends BaseActivity {
  @BindView(2131298144)
  TextView tv_title;
          @BindView(2131297939)
          TextView tv_location;
          @BindView(2131298140)
          TextView tv_tips;
          @BindView(2131297990)
          TextView tv_patrol_ok;
          @BindView(2131298158)
          TextView tv_type;
  public InspectionFragment inspectionFragment;
  /**
   * Starts empty; it is replaced by the draft's list when restoring and is otherwise passed to
   * submit as is.
   */
  public List<EvaluationResult> evaluationList = new ArrayList<>();
  public String storeId;
  public String storeName;
  public PermissionHelper permissionHelper;
  /**
   * Either isDraft or isRedo makes initViews restore from the DraftData extra; both flags are read
   * once from the intent.
   */
  public boolean isDraft;
  public SaveDraftResult.DataBean draftData;
  public String modelId;
  public boolean isRedo;
  /**
   * Overwritten in initViews by the intent extra, which may be null; it is either checked with
   * TextUtils.isEmpty or passed on to the fragment.
   */
  public String taskDetailId ="";
  /**
   * Filled in initViews with two labelled options whose codes are "1" and "2".
   */
  public final ArrayList<DeviceLocationResult.DataBean> locationOptions = new ArrayList<>();

  @Override
  public final int getLayoutId() {
    return 2131492942;
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 is the code used to launch WatermarkCameraActivity below, so only camera
    // results are forwarded to the fragment.
    if (requestCode == 0) {
      inspectionFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @OnClick({
      2131296851,
      2131296907,
      2131297990,
      2131298119
  })
  public void onClick(View view) {
    String[] permissions;
    switch (view.getId()) {
      case 2131297990:
        // While the fragment reports a submit in progress, a toast is shown and the check is not
        // started again.
        if (inspectionFragment.isUploading) {
          toast(getString(2131887253));
          return;
        }
        inspectionFragment.patrolOk(taskDetailId);
        break;
      case 2131296851:
        finish();
        break;
      case 2131296907:
        // Caps photos at 20: with 20 already taken the tap only shows a toast, while with 19 the
        // camera flow continues.
        if (inspectionFragment.captureList.size() >= 20) {
          toast(getString(2131887091));
          return;
        }

        permissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA"
        };
        // The camera opens only from onGranted, which first hides the tips text; a denial passes
        // the never flag to EvaluationUtils instead.
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
          @Override
          public void onGranted() {
            tv_tips.setVisibility(View.GONE);
            Intent intent = new Intent(OfflineEditActivity.this, WatermarkCameraActivity.class);
            startActivityForResult(intent, 0);
          }

          @Override
          public void onDenied(final boolean never) {
            EvaluationUtils.showPermissionDeniedDialog(OfflineEditActivity.this,never);

          }
        }, permissions);
        break;
      case 2131298119:
        // The "3" passed here matches the sourceType set on the fragment in initViews.
        inspectionFragment.submit(this,storeId, storeName, evaluationList, modelId,"3",taskDetailId);
        break;

      default:
        break;
    }
  }


  @Override
  public final void onDestroy() {
    // Unregistering only when registered mirrors the guarded registration in initViews.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();

    // After super.onDestroy, the fragment's pictures that lie in the external cache directory are
    // deleted.
    List<CaptureImageBody> captureImageBodies = inspectionFragment.getCaptureImages();
    EvaluationUtils.deleteCaptures(getExternalCacheDir().getPath(), captureImageBodies);
  }

  @Override
  public final void initViews() {
    // Registration is guarded so a repeated initViews does not register twice; it is what lets
    // onSuccessfully receive submit events.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    ButterKnife.bind(this);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //设置软键盘弹出输入模式 Act中
    Intent intent = getIntent();
    isDraft = intent.getBooleanExtra("isDraft", false);
    isRedo = intent.getBooleanExtra("isRedo", false);
    taskDetailId = intent.getStringExtra("taskDetailId");


    if (isDraft || isRedo) {
      // When either flag is set, the intent must carry a DraftData extra, because its fields are
      // read without a null check.
      draftData = (SaveDraftResult.DataBean) intent.getSerializableExtra("DraftData");

      storeName = draftData.getStoreName();
      draftData.getContentData().getStoreInfoAddress();
      storeId = draftData.getStoreId();
      draftData
          .getContentData().getDateStr();
      modelId = draftData
          .getContentData().getModelId();
      evaluationList = draftData
          .getContentData().getEvaluationList();

    } else {
      // Without a draft, modelId stays null and evaluationList stays empty.
      storeName = intent.getStringExtra("storeName");
      intent.getStringExtra("storeInfoAddress");
      storeId = intent.getStringExtra("storeId");
    }

    tv_location.setText(storeName);
      // A non-empty taskDetailId gives tv_type a different text, colour and background; null and
      // "" both leave it unchanged.
      if (!TextUtils.isEmpty(taskDetailId)){
          tv_type.setText(2131887593);
          tv_type.setTextColor(getColor(2131099798));
          tv_type.setBackgroundResource(2131231911);
      }
    permissionHelper = new PermissionHelper(this);

    locationOptions.add(new DeviceLocationResult.DataBean(getString(2131886319), "1"));
    locationOptions.add(new DeviceLocationResult.DataBean(getString(2131887538), "2"));

    // A restored fragment receives the draft's images, date, user lists, remark and record id,
    // while a new one starts blank.
    if (isDraft || isRedo) {
      inspectionFragment = InspectionFragment
          .newInstance(draftData.getContentData().getCaptureImageBody(),
              draftData.getContentData().getDateStr(),
              draftData.getContentData().getRectifyUsers(),
              draftData.getContentData()
                  .getCheckUsers(),
              draftData.getContentData()
                  .getCopyUsers(),
              draftData.getContentData().getRemark(),
              draftData.getContentData().getMonitorRecordId());
    } else {


      inspectionFragment = InspectionFragment.newInstance();
    }
    inspectionFragment.sourceType = "3";
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(2131297096, inspectionFragment);
    transaction.commit();

    // The inspection starts now: the fragment's record takes it as its beginning.
    AppConfig.startTime = DateUtils.getNowTime();
    inspectionFragment.storeId = storeId;
    inspectionFragment.storeName = storeName;

  }

  @Override
  public final void initListeners() {
  }


  @Subscribe
  public void onSuccessfully(SubmittedSuccessfully submitted) {
    finish();
  }

}
