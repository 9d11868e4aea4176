/*
 * Shows the histories of one store task record for correction and lets the user attach photos and
 * videos to the newest item of each history. It then uploads whatever is not yet uploaded and
 * submits a CorrectBody. initViews reads the record and status from the intent, and initData asks
 * the server for the histories. The adapter's item callback routes taps: existing media is viewed,
 * while a tap on the "seat" placeholder stores that history in currentHistory and requests
 * permissions. Media returned to onActivityResult goes through addPicture into currentHistory,
 * updateSubmitState keeps the submit button in step, and submitting walks the pictures through
 * uploadPictures one index at a time before the correct request is sent.
 */
package com.galviren.yqm.ui.StoreTask;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.ImproveItemCallbacks;
import com.galviren.yqm.adapter.ImproveContentAdapter;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CorrectBody;
import com.galviren.yqm.net.result.ImproveItemResult;
import com.galviren.yqm.net.result.ListByStatusResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.FileSizeUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import dialog.CaptureDialog;

import callback.CorrectCallback;
import callback.ImproveVideoUploadCallback;
import callback.ImageUploadCallback;
import callback.HistoryCallback;
import callback.PermissionCallback;

public class StoreImproveContentActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_improve)
    RecyclerView rl_improve;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Its items list is read by updateSubmitState and by submit; the code treats the last entry of
     * each history's last item as the "seat" placeholder, which addPicture inserts before and
     * submit filters out.
     */
    public ImproveContentAdapter adapter;

    /**
     * Set only in the "seat" branch of the item callback; addPicture writes into it, so media must
     * not arrive before a seat tap has set it.
     */
    public ImproveItemResult.HistoryListBean currentHistory;

    public PermissionHelper permissionRequester;

    public CaptureDialog captureDialog;

    public ListByStatusResult.ContentBean content;

    /**
     * Taken from the intent; "1" and "2" decide submit and tip visibility in initViews, and the
     * value is also sent with the history request.
     */
    public String status;

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        permissionRequester = new PermissionHelper(this);
        // The launching intent must carry a serializable "ContentBean"; without it the next lines
        // throw.
        content = ((ListByStatusResult.ContentBean) getIntent().getSerializableExtra("ContentBean"));
        status = getIntent().getStringExtra("status");
        tv_title.setText(content.getMissionName());
        tv_location.setText(content.getStoreName());
        rl_improve.setLayoutManager(new LinearLayoutManager(StoreImproveContentActivity.this));
        // Submit shows only when roleFlag is true with status "1", or false with status "2"; e.g.
        // roleFlag false with status "1" hides it.
        tv_submit.setVisibility((AppConfig.roleFlag && "1".equals(status)) || (!AppConfig.roleFlag && "2".equals(status)) ? View.VISIBLE : View.GONE);
        // Tips are hidden exactly when status is "1" and shown for every other status, including
        // null.
        tv_tips.setVisibility("1".equals(status) ? View.GONE : View.VISIBLE);

        ImproveItemCallbacks.ImproveItemCallback improveItemCallback = new ImproveItemCallbacks.ImproveItemCallback() {
            @Override
            public void onPictureClick(ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean item, ImproveItemResult.HistoryListBean historyListBean) {
                // An empty type marks an existing image, shown in the previewer starting at index
                // 0.
                if (TextUtils.isEmpty(item.getType())) {
                    List<LocalMedia> localMedia = new ArrayList<>();
                    localMedia.add(LocalMedia.parseHttpLocalMedia(item.getUrl(), ""));
                    PictureSelectorHelper.create(StoreImproveContentActivity.this).preview().open(0, localMedia);
                } else if ("1".equals(item.getType())) {
                    // Type "1" marks a video stored by thumbnail; the playable path is derived
                    // from the thumbnail URL.
                    String videoWmk = AliOssUtils.getVideoPathByThumbnail(item.getUrl());
                    PictureSelectorHelper.create(StoreImproveContentActivity.this)
                            .playVideo(videoWmk);
                } else if ("seat".equals(item.getType())) {
                    currentHistory = historyListBean;
                    // The size counts the placeholder too, so 21 entries (20 media plus the seat)
                    // already block; at 20 entries the tap goes on.
                    if (currentHistory.getHistoryItemList().get(currentHistory.getHistoryItemList().size() - 1).getPictureList().size() > 20) {
                        toast(getString(R.string.text_picture_limit));
                        return;
                    }
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                    // currentHistory now points at the tapped history, so media later passed to
                    // addPicture lands there.
                    permissionRequester.request(new PermissionCallback(StoreImproveContentActivity.this), perms);
                    return;
                } else {
                    // For the remaining types, anything containing "mp4" is played straight from
                    // its URL and the rest is previewed as an image.
                    if (item.getType().indexOf("mp4") != -1) {
                        PictureSelectorHelper.create(StoreImproveContentActivity.this)
                                .playVideo(item.getUrl());
                    } else {
                        List<LocalMedia> localMedia = new ArrayList<>();
                        localMedia.add(LocalMedia.parseHttpLocalMedia(item.getUrl(), ""));
                        PictureSelectorHelper.create(StoreImproveContentActivity.this).preview().open(0, localMedia);
                    }

                }
            }

            @Override
            public void onDelete() {
                // A deletion can leave a history with only the placeholder, so the submit state is
                // recomputed.
                updateSubmitState();
            }
        };
        adapter = new ImproveContentAdapter(improveItemCallback);
        rl_improve.setAdapter(adapter);
    }

    @Override
    public final void initData() {
        showLoading();
        // Loads the histories for this record and status; the response goes to HistoryCallback.
        RetrofitManager.instance(true)
                .historyByMissionRecordId(content.getId(), status)
                .enqueue(new HistoryCallback(this));
    }

    @Override
    public final void initListeners() {

    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results need RESULT_OK; the two request-code-0 branches below match their own
        // result codes instead, so they run only when resultCode is not RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> response = PictureSelectorHelper.obtainResult(data);
                for (int i = 0; i < response.size(); i++) {
                    // Items are taken last to first and each is inserted just before the
                    // placeholder, so picks A, B, C become [..., C, B, A, seat].
                    LocalMedia localMedia = response.get(response.size() - 1 - i);
                    // Uses the compressed file whenever the picker produced one.
                    String path = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
                    String type = localMedia.getMimeType();

                    if (type.indexOf("mp4") != -1) {
                        // A video whose size, as FileSizeUtils measures it, exceeds 50 ends the
                        // loop: it and every item still to be processed are skipped, while those
                        // already added stay.
                        if (FileSizeUtils.getFileSize(path) > 50) {
                            toast(getString(R.string.text_video_limit));
                            break;
                        }
                    }

                    addPicture(path, type);
                }
            }
        } else if (requestCode == 0 && resultCode == 110) {
            // Result code 110 adds the returned path with an empty type; 88 below adds it typed
            // "mp4" so it is played and uploaded as a video.
            addPicture(data.getStringExtra("path"), "");
        } else if (requestCode == 0 && resultCode == 88) {
            addPicture(data.getStringExtra("path"), "mp4");
        }
    }

    /**
     * Builds a new entry from the path and type and places it in the last item of currentHistory,
     * then refreshes the list and the submit state.
     */
    public final void addPicture(String path, String type) {
        ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean picture =
                new ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean();
        picture.setUrl(path);
        picture.setType(type);

        // insert before the trailing "seat" placeholder
        currentHistory.getHistoryItemList().get(currentHistory.getHistoryItemList().size() - 1)
                .getPictureList().add(currentHistory.getHistoryItemList().get(currentHistory.getHistoryItemList().size() - 1).getPictureList().size() - 1, picture);

        // The whole list is redrawn, since the adapter is not told the position of the new entry.
        adapter.notifyDataSetChanged();

        updateSubmitState();
    }

    /**
     * Enables submit only if every history's last item holds more than one entry, i.e. at least
     * one real item besides the placeholder; with no histories the loop never runs and submit
     * stays enabled.
     */
    public final void updateSubmitState() {

        boolean pic = true;
        for (ImproveItemResult.HistoryListBean item : adapter.items) {
            if (item.getHistoryItemList().get(item.getHistoryItemList().size() - 1).getPictureList().size() <= 1) {
                pic = false;
                break;
            }
        }

        tv_submit.setEnabled(pic);
    }

    @Override public final int getLayoutId() {
        return R.layout.activity_store_improve_content;
    }

    /**
     * Back finishes; submit builds one operate entry per history from its last item: the history
     * id, that item's remark, and its pictures minus the placeholder.
     */
    @OnClick(value = {R.id.iv_back, R.id.tv_submit})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_submit) {
            List<ImproveItemResult.HistoryListBean> historyListBeanList = adapter.items;
            CorrectBody correctBody = new CorrectBody();
            List<CorrectBody.OperateListBean> opList = new ArrayList<>();
            for (ImproveItemResult.HistoryListBean item : historyListBeanList) {
                CorrectBody.OperateListBean operateListBean = new CorrectBody.OperateListBean();
                operateListBean.setHistoryId(item.getId());
                operateListBean.setRemark(item.getHistoryItemList().get(item.getHistoryItemList().size() - 1).getRemark());
                List<ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean> resultList = new ArrayList<>();
                for (ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean picListBean : item.getHistoryItemList().get(item.getHistoryItemList().size() - 1).getPictureList()) {
                    if (!"seat".equals(picListBean.getType())) {
                        resultList.add(picListBean);
                    }
                }
                operateListBean.setHistoryPictureList(resultList);
                opList.add(operateListBean);
            }
            correctBody.setMissionRecordId(content.getId());
            correctBody.setOperateList(opList);

            // The flat list holds the same picture objects that the operate lists reference, so a
            // change made to an entry during upload is also what correctBody carries.
            List<ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean> list = new ArrayList<>();
            for (CorrectBody.OperateListBean item : opList) {
                list.addAll(item.getHistoryPictureList());
            }
            showLoading();
            // Uploading starts at index 0 while the loading indicator shows.
            uploadPictures(correctBody, list, 0);
        }
    }

    // uploads the pictures one after another, then submits the correction
    public final void uploadPictures(CorrectBody correctBody, List<ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean> list, int curr) {
        // Once curr passes the last index (immediately for an empty list), the loading indicator
        // is reset and the correct request goes out with CorrectCallback.
        if (curr >= list.size()) {
            dismissLoading();
            showLoading();
            RetrofitManager.instance(true).correct(correctBody).enqueue(new CorrectCallback(this));
        } else {
            // Already uploaded entries are skipped by recursing straight to curr + 1; the upload
            // callbacks are handed curr, the body, this activity and the list.
            if (list.get(curr).isUploaded()) {
                uploadPictures(correctBody, list, curr + 1);
            } else if (list.get(curr).getType().indexOf("mp4") != -1 && !list.get(curr).isUploaded()) {
                // Types containing "mp4" are uploaded through ImproveVideoUploadCallback and all others
                // through ImageUploadCallback, both under the STORE_TASK_IMPROVEMENT path.
                AliOssUtils.getInstance()
                        .uploadFile(new ImproveVideoUploadCallback(curr, correctBody, StoreImproveContentActivity.this, list),
                                list.get(curr).getUrl(),
                                null,
                                AliOssUtils.OssModulePath.STORE_TASK_IMPROVEMENT);
            } else {
                AliOssUtils.getInstance().uploadFile(new ImageUploadCallback(curr,
                                correctBody,
                                StoreImproveContentActivity.this,
                                list),
                        list.get(curr).getUrl(),
                        null,
                        AliOssUtils.OssModulePath.STORE_TASK_IMPROVEMENT);
            }
        }
    }

    public static final int DEFAULT_INDEX = 0;
}
