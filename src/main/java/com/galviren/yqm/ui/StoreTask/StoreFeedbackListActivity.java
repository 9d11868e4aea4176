/*
 * Shows the steps of a store task, collects photo or video captures for each step, then uploads
 * them and submits the task. initViews reads the task, store id and record id from the launching
 * intent and fills the title and frequency line. It also gives every step that has no captures a
 * list holding one "seat" entry, which stays last while new captures are inserted in front of it.
 * Captures arrive through onActivityResult and pass through addCapture, which refreshes the
 * adapter and updateSubmitState. Submitting gathers the unsent captures for uploadCaptures, which
 * uploads one per call and, once the index passes the end, builds a StoreFeedbackBody from every
 * step and sends it through finishMission.
 */
package com.galviren.yqm.ui.StoreTask;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.DraftUploadCallback;
import callback.FinishMissionCallback;
import callback.PopupItemListener;
import callback.VideoUploadCallback;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.StoreTaskStepAdapter;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.StoreFeedbackBody;
import com.galviren.yqm.net.result.DeviceLocationResult.DataBean;
import com.galviren.yqm.net.result.StoreTaskResult.ContentBean;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.FileSizeUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import dialog.CaptureDialog;
import dialog.DeviceLocationPopup;

public class StoreFeedbackListActivity extends BaseActivity {
    /**
     * Matches the request code 0 checked in onActivityResult for the results that carry a "path"
     * extra.
     */
    public static final int REQUEST_CODE = 0;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.rl_task)
    BridgeRecyclerView rl_task;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Read from the "ContentBean" extra and dereferenced at once in initViews, so the activity
     * needs that extra to start.
     */
    public ContentBean content;
    public String storeId;
    /**
     * Set when a step's camera action is tapped; addCapture inserts into this step's list, so it
     * must be set before a capture result arrives.
     */
    public ContentBean.PlanModelItemsBean currentItem;
    public StoreTaskStepAdapter adapter;
    public PermissionHelper permissionHelper;
    public CaptureDialog workingDialog;
    public String missionRecordId;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_store_feedback_list;
    }

    @Override
    public final void initViews() {
        content = (ContentBean) getIntent().getSerializableExtra("ContentBean");
        storeId = getIntent().getStringExtra("storeId");
        missionRecordId = getIntent().getStringExtra("missionRecordId");

        // Must run before tv_title and the other bound views are used below.
        ButterKnife.bind(this);
        permissionHelper = new PermissionHelper(this);

        tv_title.setText(content.getMissionName());

        // The single entry the capture popup shows, built from a string resource and an empty
        // second value.
        infoList.add(new DataBean(getString(R.string.capture_picture), ""));

        // Frequency types "0", "1" and "2" pick different prefixes, and any other value leaves
        // frequencyText empty. For type "1" with frequency "1,3", the appended text is "（1、3）".
        String frequencyText = "";
        try {
            if ("0".equals(content.getFrequencyType())) {
                frequencyText = getString(R.string.every_day);
            } else if ("1".equals(content.getFrequencyType())) {
                String text = TextUtils.isEmpty(content.getFrequency()) ? "" : content.getFrequency().replace(",", "、");
                frequencyText = getString(R.string.frequency_monthly)
                        + (TextUtils.isEmpty(content.getFrequency()) ? text : "（" + text + "）");
            } else if ("2".equals(content.getFrequencyType())) {
                frequencyText = getString(R.string.frequency_weekly)
                        + (TextUtils.isEmpty(content.getFrequency()) ? content.getFrequency() :
                        "（" + EvaluationUtils.formatFrequency(this, content.getFrequency()) + "）");
            }
            tv_location.setText(String.format(getString(R.string.feedback_frequency_format), frequencyText, content.getTaskEndTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        rl_task.setLayoutManager(new LinearLayoutManager(StoreFeedbackListActivity.this, RecyclerView.VERTICAL, false));
        adapter = new StoreTaskStepAdapter(new StoreTaskStepAdapter.StoreTaskListener() {
            @Override
            public void openCamera(ContentBean.PlanModelItemsBean item) {
                // Remembers the step so that the capture chosen from the popup lands in its list.
                currentItem = item;
                if (selectPhotoPopup == null) {
                    selectPhotoPopup = new DeviceLocationPopup(StoreFeedbackListActivity.this);
                }
                selectPhotoPopup.selectCallback = new PopupItemListener(StoreFeedbackListActivity.this);
                selectPhotoPopup.show(infoList);
            }

            @Override
            public void deleteCapture(ContentBean.PlanModelItemsBean item, int position) {
                // Removes by index from the step's list, then re-checks whether submit may stay
                // enabled.
                item.getCaptureList().remove(position);
                adapter.notifyDataSetChanged();

                updateSubmitState();
            }

            @Override
            public void deleteError(String text) {
                toast(text);
            }
        });
        rl_task.setAdapter(adapter);
        // Steps that arrive with no captures get a one-entry list holding only a "seat" capture.
        // updateSubmitState counts that entry, while the upload list and the submitted body skip
        // it by type.
        for (ContentBean.PlanModelItemsBean step : content.getPlanModelItems()) {
            if (step.getCaptureList() == null || step.getCaptureList().isEmpty()) {
                ArrayList<CaptureImageBody> captureImages = new ArrayList<>();
                CaptureImageBody image = new CaptureImageBody();
                image.setType("seat");
                captureImages.add(image);

                step.setCaptureList(captureImages);
            }
        }
        adapter.setData(content.getPlanModelItems());
    }

    public final void addCapture(String path, String type) {
        CaptureImageBody image = new CaptureImageBody();
        image.setImagePath(path);
        image.setType(type);
        // Inserting at size - 1 keeps the last entry last: [seat] becomes [new, seat], and [a,
        // seat] becomes [a, new, seat]. This needs a non-empty list, which initViews gives every
        // step.
        currentItem.getCaptureList().add(currentItem.getCaptureList().size() - 1, image);
        adapter.notifyDataSetChanged();
        updateSubmitState();
    }

    public final void updateSubmitState() {
        // Submit is enabled only when every step's list has more than one entry. With list sizes 2
        // and 1 the flag ends false, and with sizes 2 and 3 it ends true.
        boolean mustUpload = true;
        for (ContentBean.PlanModelItemsBean step : content.getPlanModelItems()) {
            if (step.getCaptureList().size() <= 1) {
                mustUpload = false;
            }
        }

        tv_submit.setEnabled(mustUpload);
    }

    @OnClick({R.id.btn_back, R.id.btn_add, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add:
                // The header's add puts a capture into the step last opened; before any is, none can take it.
                if (currentItem == null) {
                    break;
                }
                if (selectPhotoPopup == null) {
                    selectPhotoPopup = new DeviceLocationPopup(this);
                }
                selectPhotoPopup.selectCallback = new PopupItemListener(this);
                selectPhotoPopup.show(infoList);
                break;
            case R.id.tv_submit:
                // Gathers every non-seat capture not yet marked uploaded across all steps, in step
                // order. An empty list goes straight to submission in uploadCaptures.
                ArrayList<CaptureImageBody> uploadList = new ArrayList<>();
                for (ContentBean.PlanModelItemsBean step : content.getPlanModelItems()) {
                    for (CaptureImageBody image : step.getCaptureList()) {
                        if (!"seat".equals(image.getType()) && !image.isUploaded()) {
                            uploadList.add(image);
                        }
                    }
                }

                showLoading();
                uploadCaptures(0, uploadList);
                break;
        }
    }

    // Uploads the captures one at a time, then submits the mission.
    public final void uploadCaptures(int index, List<CaptureImageBody> uploadList) {
        // Once index passes the end, every capture has been handled, so loading ends and the body
        // is built from all steps, not only from uploadList.
        if (index >= uploadList.size()) {
            dismissLoading();
            //完成任务
            StoreFeedbackBody bodyStore = new StoreFeedbackBody();
            bodyStore.setStoreId(storeId);
            bodyStore.setMissionRecordId(missionRecordId);
            ArrayList<StoreFeedbackBody.MissionItemRecord> missionItemRecordDtos = new ArrayList<>();
            for (ContentBean.PlanModelItemsBean item : content.getPlanModelItems()) {
                StoreFeedbackBody.MissionItemRecord missionItemRecord = new StoreFeedbackBody.MissionItemRecord();

                ArrayList<StoreFeedbackBody.MissionItemRecord.PictureBody> pictures = new ArrayList<>();
                int size = item.getCaptureList().size();
                for (int i = 0; i < size; i++) {
                    CaptureImageBody capture = item.getCaptureList().get(i);
                    // Seat entries are left out. A type containing "mp4" is sent as "1" and
                    // anything else as "0", so the empty type added for result code 110 becomes
                    // "0".
                    if (!"seat".equals(capture.getType())) {
                        StoreFeedbackBody.MissionItemRecord.PictureBody imageBody = new StoreFeedbackBody.MissionItemRecord.PictureBody();
                        imageBody.setPictureUrl(capture.getImagePath());
                        imageBody.setType(capture.getType().contains("mp4") ? "1" : "0");
                        pictures.add(imageBody);
                    }
                }
                missionItemRecord.setPictureUrls(pictures);
                missionItemRecord.setMissionItemName(item.getItemName());
                missionItemRecord.setMissionItemId(item.getId());
                missionItemRecord.setRemark(item.getRemark());
                missionItemRecordDtos.add(missionItemRecord);
            }
            bodyStore.setMissionItemRecordDtos(missionItemRecordDtos);

            showLoading();
            // The result of finishMission is handled by FinishMissionCallback, which receives this
            // activity.
            RetrofitManager.instance(true).finishMission(bodyStore)
                    .enqueue(new FinishMissionCallback(this));

            return;
        }

        // Already uploaded entries are skipped by recursing with the next index.
        if (uploadList.get(index).isUploaded()) {
            uploadCaptures(++index, uploadList);
            return;
        }

        // Videos go to the STORE_TASK_SUBMIT path through VideoUploadCallback, and everything else
        // goes to STORE_TASK_DRAFT through DraftUploadCallback. Each callback receives the
        // activity, the list and the current index, and this method starts only one upload per
        // call.
        if (uploadList.get(index).getType().contains("mp4") && !uploadList.get(index).isUploaded()) {
            AliOssUtils.getInstance().uploadFile(new VideoUploadCallback(this, uploadList, index), uploadList.get(index).getImagePath(),
                    null, AliOssUtils.OssModulePath.STORE_TASK_SUBMIT);
            return;
        }
        AliOssUtils.getInstance().uploadFile(new DraftUploadCallback(this, uploadList, index), uploadList.get(index).getImagePath(),
                null, AliOssUtils.OssModulePath.STORE_TASK_DRAFT);
    }

    /**
     * Filled once in initViews. selectPhotoPopup is created on first use and then reused, with its
     * listener replaced on every show.
     */
    public final ArrayList<DataBean> infoList = new ArrayList<>();
    public DeviceLocationPopup selectPhotoPopup;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Picker results arrive with request code 188 and may hold several items. They are
            // walked from last to first, so picking A then B yields [B, A, seat], because each
            // addCapture inserts before the last entry.
            if (requestCode == 188) {
                // 图片、视频选择结果回调
                List<LocalMedia> images = PictureSelectorHelper.obtainResult(data);
                for (int i = images.size() - 1; i >= 0; i--) {
                    LocalMedia image = images.get(i);
                    String path;
                    // The compressed path is preferred whenever the library reports compression.
                    if (image.isCompressed()) {
                        path = image.getCompressPath();
                    } else {
                        path = image.getPath();
                    }

                    String pictureType = image.getMimeType();
                    if (pictureType.indexOf("mp4") != -1) {
                        // 视频判断大小
                        if (FileSizeUtils.getFileSize(path) > 50) {
                            toast(getString(R.string.text_video_limit));
                            continue;
                        }
                    }
                    addCapture(path, pictureType);
                }
            }
        } else if (requestCode == 0 && resultCode == 110) {
            String path = data.getStringExtra("path");
            addCapture(path, "");
        } else if (requestCode == 0 && resultCode == 88) {
            String path = data.getStringExtra("path");
            addCapture(path, "mp4");
        }
    }
}
