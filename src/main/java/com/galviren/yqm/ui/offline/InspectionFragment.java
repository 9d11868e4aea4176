/*
 * The problem photos of an inspection, under a live, playback or offline screen: pictures and
 * recordings arrive from the watermark camera (opened by the fragment's button, or by the host's,
 * which hands request code 0 back here), from the video
 * screens as CaptureResult and VideoResult events, or from a reopened draft, and are listed in
 * rl_capture, each one selected until tapped. "Manage" shows a delete mark on each, "all" selects
 * all (or none). submit hands the selected pictures, with the draft's users, deadline, remark and
 * record id, to the rectification edit screen, which saves the problem record; once it reports
 * success the pictures it took are dropped here. patrolOk saves a record without problems.
 */
package com.galviren.yqm.ui.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.adapter.CameraAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.FileChange;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.SubmittedSuccessfully;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.WatermarkCameraActivity;
import com.galviren.yqm.ui.rectification.PictureEditActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

public class InspectionFragment extends BaseFragment {
    RecyclerView rl_capture;
    ImageView img_photograph;
    TextView tv_capture_library;
    TextView tv_administration;

    /**
     * The pictures and recordings of this inspection; it is the adapter's list, so changes to it
     * show once the adapter is told.
     */
    public List<CaptureImageBody> captureList = new ArrayList<>();
    /**
     * Made in initViews; null until the view exists.
     */
    public CaptureAdapter adapter;
    /**
     * The store the inspection is of, set by the host before a submit.
     */
    public String storeId, storeName;
    /**
     * Record type of patrolOk: "0" a video patrol, "3" an offline one.
     */
    public String sourceType = "0";
    /**
     * True from a patrolOk request until its answer; the hosts refuse their buttons meanwhile.
     */
    public boolean isUploading;
    /**
     * The live screens' camera strip: its selected camera is the device of a picture that a video
     * screen sends.
     */
    public CameraAdapter cameraAdapter;
    /**
     * Set by the playback screens; their pictures take the device from the fields below instead
     * of cameraAdapter.
     */
    public boolean isPlayback;
    public String deviceName, deviceModel, deviceAddress, deviceType, deviceVendor, channelName, channelNo;
    public String accountId, clientId, accessToken, serverUrl;
    /**
     * From a reopened draft (newInstance with its content), handed on to the edit screen.
     */
    public String dateStr, remark, monitorRecordId;
    public ArrayList<String> rectifyUsers = new ArrayList<>(), checkUsers = new ArrayList<>(), copyUsers = new ArrayList<>();
    /**
     * The pictures the last submit handed to the edit screen; they leave the list once it reports
     * the record saved.
     */
    public final List<CaptureImageBody> submittedCaptures = new ArrayList<>();
    /**
     * While true, each picture shows its delete mark and a tap on it removes the picture.
     */
    public boolean managing;

    public static InspectionFragment newInstance() {
        return new InspectionFragment();
    }

    /**
     * A reopened draft: its pictures, correction date, users, remark and record id. Null lists
     * become empty ones.
     */
    public static InspectionFragment newInstance(List<CaptureImageBody> captures, String dateStr, ArrayList<String> rectifyUsers,
            ArrayList<String> checkUsers, ArrayList<String> copyUsers, String remark, String monitorRecordId) {
        InspectionFragment fragment = new InspectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("captureList", new ArrayList<>(captures == null ? new ArrayList<>() : captures));
        args.putString("dateStr", dateStr);
        args.putStringArrayList("rectifyUsers", rectifyUsers == null ? new ArrayList<>() : rectifyUsers);
        args.putStringArrayList("checkUsers", checkUsers == null ? new ArrayList<>() : checkUsers);
        args.putStringArrayList("copyUsers", copyUsers == null ? new ArrayList<>() : copyUsers);
        args.putString("remark", remark);
        args.putString("monitorRecordId", monitorRecordId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inspection;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void initViews() {
        ButterKnife.bind(this, rootView);
        Bundle args = getArguments();
        if (args != null) {
            List<CaptureImageBody> captures = (List<CaptureImageBody>) args.getSerializable("captureList");
            if (captures != null) {
                captureList.clear();
                captureList.addAll(captures);
            }
            dateStr = args.getString("dateStr");
            rectifyUsers = args.getStringArrayList("rectifyUsers");
            checkUsers = args.getStringArrayList("checkUsers");
            copyUsers = args.getStringArrayList("copyUsers");
            remark = args.getString("remark");
            monitorRecordId = args.getString("monitorRecordId");
        }
        adapter = new CaptureAdapter(this);
        rl_capture.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rl_capture.setAdapter(adapter);
        adapter.setNewData(captureList);
        refreshCount();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void initListeners() {
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            CaptureImageBody capture = captureList.get(position);
            if (managing) {
                captureList.remove(position);
                adapter.notifyDataSetChanged();
            } else {
                capture.setSelected(!capture.isSelected());
                adapter.notifyItemChanged(position);
            }
            refreshCount();
        });
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_photograph) {
            // Started by the fragment, so the picture comes back to it whatever screen hosts it.
            startActivityForResult(new Intent(getActivity(), WatermarkCameraActivity.class), 0);
        } else if (id == R.id.tv_administration) {
            managing = !managing;
            tv_administration.setText(managing ? R.string.inspection_manage_done : R.string.inspection_manage);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.tv_all) {
            boolean all = true;
            for (CaptureImageBody capture : captureList) {
                all &= capture.isSelected();
            }
            for (CaptureImageBody capture : captureList) {
                capture.setSelected(!all);
            }
            adapter.notifyDataSetChanged();
            refreshCount();
        }
    }

    /**
     * Shows how many pictures there are and how many of them are selected.
     */
    public final void refreshCount() {
        if (tv_capture_library != null) {
            tv_capture_library.setText(getString(R.string.inspection_capture_count, getSelectedCaptures().size(), captureList.size()));
        }
    }

    public final List<CaptureImageBody> getSelectedCaptures() {
        ArrayList<CaptureImageBody> selected = new ArrayList<>();
        for (CaptureImageBody capture : captureList) {
            if (capture.isSelected()) {
                selected.add(capture);
            }
        }
        return selected;
    }

    /**
     * The list itself: the hosts clear it, or delete its cached files, as they leave a store.
     */
    public final List<CaptureImageBody> getCaptureImages() {
        return captureList;
    }

    /**
     * A picture or recording joins the list, selected, with the device it came from: the
     * playback's device, else the camera selected in the strip.
     */
    public final void addCapture(String path, String type) {
        CaptureImageBody capture = new CaptureImageBody();
        capture.setImagePath(path);
        capture.setType(type);
        capture.setCreateTime(DateUtils.getNowTime());
        if (isPlayback) {
            capture.setDeviceName(deviceName);
            capture.setChannelNo(channelNo);
        } else if (cameraAdapter != null && cameraAdapter.getItem(cameraAdapter.selectedPosition) != null) {
            PatrolResult.ContentBean.MonitorDeviceDtosBean device = cameraAdapter.getItem(cameraAdapter.selectedPosition);
            capture.setMonitorId(device.getMonitorId());
            capture.setDeviceName(device.getDisplayName());
            capture.setChannelNo(device.getChannelNo());
        }
        captureList.add(capture);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            rl_capture.scrollToPosition(captureList.size() - 1);
        }
        refreshCount();
    }

    /**
     * The selected pictures go to the edit screen with the store, the scoring, the type and the
     * draft's users, date, remark and record id. Without a selected picture nothing starts.
     */
    public final void submit(Activity activity, String storeId, String storeName, List<EvaluationResult> evaluations,
            String modelId, String type, String taskDetailId) {
        List<CaptureImageBody> selected = getSelectedCaptures();
        if (selected.isEmpty()) {
            toast(getString(R.string.inspection_select_picture));
            return;
        }
        submittedCaptures.clear();
        submittedCaptures.addAll(selected);
        Intent intent = new Intent(activity, PictureEditActivity.class);
        intent.putExtra("status", 1);
        intent.putExtra("captureList", new ArrayList<>(selected));
        intent.putExtra("evaluation", (Serializable) (evaluations == null ? new ArrayList<>() : new ArrayList<>(evaluations)));
        intent.putExtra("modelId", modelId);
        intent.putExtra("storeInfoId", storeId);
        intent.putExtra("storeName", storeName);
        intent.putExtra("type", type);
        intent.putExtra("taskDetailId", taskDetailId);
        intent.putExtra("rectifyUsers", rectifyUsers);
        intent.putExtra("checkUsers", checkUsers);
        intent.putExtra("copyUsers", copyUsers);
        intent.putExtra("dateStr", dateStr);
        intent.putExtra("remark", remark);
        intent.putExtra("monitorRecordId", monitorRecordId);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * The store was inspected and nothing was wrong: a record without problems is saved for it
     * (with the task detail when the inspection belongs to a task).
     */
    public final void patrolOk(String taskDetailId) {
        SaveRecordBody body = new SaveRecordBody();
        body.setNoProblems(true);
        body.setStoreInfoId(storeId);
        body.setStoreName(storeName);
        body.setType(sourceType);
        body.setTaskDetailId(taskDetailId);
        body.setRecordList(new ArrayList<>());
        body.setDurationBegin(AppConfig.startTime);
        body.setDurationEnd(DateUtils.getNowTime());
        if (!TextUtils.isEmpty(monitorRecordId)) {
            body.setMonitorRecordId(monitorRecordId);
        }
        isUploading = true;
        showLoading();
        RetrofitManager.instance(true).saveRecord(body).enqueue(new PatrolOkCallback(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            for (LocalMedia media : PictureSelectorHelper.obtainResult(data)) {
                addCapture(media.isCompressed() ? media.getCompressPath() : media.getPath(), media.getMimeType());
            }
        }
    }

    /**
     * A video screen's screenshot ("1": taken).
     */
    @Subscribe
    public void onCapture(CaptureResult result) {
        if ("1".equals(result.getStatus()) && !TextUtils.isEmpty(result.getPicUrl())) {
            addCapture(result.getPicUrl(), "");
        }
    }

    /**
     * A video screen's recording: it joins the list once it stops.
     */
    @Subscribe
    public void onVideo(VideoResult result) {
        if (!result.getStatus() && !TextUtils.isEmpty(result.getPath())) {
            addCapture(result.getPath(), CaptureImageBody.PICTURE_TYPE);
        }
    }

    /**
     * A picture edited on the edit screen keeps its place here under the new file.
     */
    @Subscribe
    public void onFileChange(FileChange change) {
        for (CaptureImageBody capture : captureList) {
            if (TextUtils.equals(capture.getImagePath(), change.getSourceFile())) {
                capture.setImagePath(change.getNewFile());
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs before the host's own subscriber, which looks at what is left: a saved problem record
     * takes its pictures out of the list.
     */
    @Subscribe(priority = 1)
    public void onSubmitted(SubmittedSuccessfully submitted) {
        if (submitted.isProblem()) {
            captureList.removeAll(submittedCaptures);
            submittedCaptures.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            refreshCount();
        }
    }

    /**
     * The pictures as thumbnails, each with its selection mark; in manage mode with a delete mark.
     */
    public static final class CaptureAdapter extends BaseQuickAdapter<CaptureImageBody, BaseViewHolder> {
        public final InspectionFragment fragment;

        public CaptureAdapter(InspectionFragment fragment) {
            super(R.layout.item_inspection_capture);
            this.fragment = fragment;
        }

        @Override
        protected void convert(BaseViewHolder helper, CaptureImageBody item) {
            ImageView image = helper.getView(R.id.img_capture);
            Glide.with(image).load(item.getImagePath()).into(image);
            helper.getView(R.id.img_selected).setSelected(item.isSelected());
            helper.setGone(R.id.img_selected, !fragment.managing);
            helper.setGone(R.id.img_delete, fragment.managing);
            helper.setGone(R.id.tv_video, item.getType() != null && item.getType().contains(CaptureImageBody.PICTURE_TYPE));
        }
    }
}
