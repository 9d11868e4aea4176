/*
 * The rectification notice of a store patrol: the store, the time and the captures the patrol (or
 * an AI alarm) brought, with a remark. img_more goes back to the store's cameras
 * (MXBCPatrolActivity, for a result) to add captures; its result 10 brings the whole list back.
 * tv_status picks the shop's sub-standard items (OrderQuestionSearchActivity, result 5) into
 * rl_problem, where a tap unticks one; tv_chat opens the remark, what the store is to be told;
 * tv_done leaves; tv_submit uploads the pictures and sends the notice (createProject) with the
 * ticked problems, the pictures' addresses and the remark.
 */
package com.galviren.yqm.ui.mxorder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.CaptureAdapter;
import com.galviren.yqm.adapter.QuestionAdapter;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.CreateProjectBody;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.ShopResult;
import com.galviren.yqm.net.result.SubStandardResult;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Reads the extras MonitorDevice, storeName, shopNumber, storeInfoAddress, storeId and pictureList
 * in initViews; img_more passes all of these on to the patrol screen, with pictureList replaced by
 * the current pictures.
 */
public class OrderRectificationNoticeActivity extends BaseActivity {
    public TextView tv_title;
    public RecyclerView rl_problem;
    public RecyclerView rl_picture;
    public TextView tv_store_name;
    public EditText et_remark;
    public TextView tv_time;
    public ImageView img_more;

    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> monitorDevices;
    public String storeName;
    public String shopNumber;
    public String storeInfoAddress;
    public String storeId;
    /**
     * Its list is the working set of pictures: sendNotice walks it by index, and the upload
     * callbacks rewrite its entries in place.
     */
    public CaptureAdapter pictureAdapter;
    /** The problems picked; only the ticked ones are sent. */
    public QuestionAdapter problemAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_rectification_notice;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // An unchecked cast of an extra that may be absent; a null list only hides img_more below.
        monitorDevices = (List<PatrolResult.ContentBean.MonitorDeviceDtosBean>) getIntent().getSerializableExtra("MonitorDevice");
        storeName = getIntent().getStringExtra("storeName");
        shopNumber = getIntent().getStringExtra("shopNumber");
        storeInfoAddress = getIntent().getStringExtra("storeInfoAddress");
        storeId = getIntent().getStringExtra("storeId");
        tv_title.setText(R.string.check_rectification_notice);
        tv_store_name.setText(storeName);
        // The time shown here is for display only; the notice body built in sendNotice carries no
        // time.
        tv_time.setText(DateUtils.getCurrentTime());
        // More captures come from the store's cameras; an alarm's notice has none.
        img_more.setVisibility(monitorDevices == null || monitorDevices.isEmpty() ? View.GONE : View.VISIBLE);
        rl_problem.setLayoutManager(new LinearLayoutManager(this));
        problemAdapter = new QuestionAdapter();
        rl_problem.setAdapter(problemAdapter);
        rl_picture.setLayoutManager(new GridLayoutManager(this, 3));
        pictureAdapter = new CaptureAdapter();
        rl_picture.setAdapter(pictureAdapter);
        // The extra may be missing; showPictures turns null into an empty grid.
        showPictures((List<CaptureImageBody>) getIntent().getSerializableExtra("pictureList"));
    }

    @Override
    public void initListeners() {
    }

    /** The captures less the patrol's add button. */
    public void showPictures(List<CaptureImageBody> pictures) {
        // Builds a new list rather than filtering the given one, so the list handed in is left as
        // it was.
        List<CaptureImageBody> shown = new ArrayList<>();
        if (pictures != null) for (CaptureImageBody picture : pictures) {
            // The constant is on the left, so a picture with a null path is kept rather than
            // throwing.
            if (!"placeholder".equals(picture.getImagePath())) shown.add(picture);
        }
        pictureAdapter.setNewData(shown);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by result code only, not request code: 10 replaces the whole
        // picture list, 5 replaces the whole problem list. Problems left out of the returned
        // selection are dropped.
        if (resultCode == 10 && data != null) {
            showPictures((List<CaptureImageBody>) data.getSerializableExtra("pictureList"));
        } else if (resultCode == 5 && data != null) {
            problemAdapter.setNewData((List<SubStandardResult.DataBean>) data.getSerializableExtra("selectList"));
        }
    }

    /** The picked problems still ticked. */
    public ArrayList<SubStandardResult.DataBean> checkedProblems() {
        ArrayList<SubStandardResult.DataBean> checked = new ArrayList<>();
        // A problem unticked in rl_problem stays in the adapter but is neither sent nor offered
        // again as a preselection.
        for (SubStandardResult.DataBean problem : problemAdapter.getData()) {
            if (problem.isCheck()) checked.add(problem);
        }
        return checked;
    }

    /** Uploads the pictures from index on, one at a time, then sends the notice with their addresses. */
    public void sendNotice(int index) {
        // The order of steps is chained through callbacks, not a loop. With three pictures where
        // the second is already uploaded, sendNotice(0) uploads #0. Its success calls
        // sendNotice(1), which skips to sendNotice(2). That uploads #2, and its success calls
        // sendNotice(3), which falls through to send.
        List<CaptureImageBody> pictures = pictureAdapter.getData();
        if (index < pictures.size()) {
            CaptureImageBody picture = pictures.get(index);
            // Skipping pictures marked uploaded means a retry after a failed upload sends only the
            // ones still on the device.
            if (picture.isUploaded()) sendNotice(index + 1);
            else AliOssUtils.getInstance().uploadFile(new PictureUploadCallback(this, picture, index), picture.getImagePath(), null, AliOssUtils.OssModulePath.STORE_INSPECT_RECTIFICATION);
            return;
        }
        List<String> problemIds = new ArrayList<>();
        for (SubStandardResult.DataBean problem : checkedProblems()) problemIds.add(problem.getId());
        List<String> urls = new ArrayList<>();
        // Every entry has been reached by now, so each path here is the address that its upload
        // set, or one that was already uploaded.
        for (CaptureImageBody picture : pictures) urls.add(picture.getImagePath());
        // The remark is trimmed; an empty remark is sent as an empty string.
        CreateProjectBody.DataBean notice = new CreateProjectBody.DataBean(problemIds, urls, null, null, et_remark.getText().toString().trim());
        // The store is named in the body by shopNumber, not storeId.
        RetrofitManager.instance(true).createProject(new CreateProjectBody(shopNumber, notice)).enqueue(new NoticeSentCallback(this));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more:
                Intent intent = new Intent(this, MXBCPatrolActivity.class);
                intent.putExtra("MonitorDevice", (Serializable) monitorDevices);
                intent.putExtra("storeName", storeName);
                intent.putExtra("shopNumber", shopNumber);
                intent.putExtra("storeInfoAddress", storeInfoAddress);
                intent.putExtra("storeId", storeId);
                // The patrol screen gets the current pictures, with their upload marks, and hands
                // back the whole list under result 10.
                intent.putExtra("pictureList", (Serializable) pictureAdapter.getData());
                intent.putExtra("ForResult", true);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_status:
                Intent pick = new Intent(this, OrderQuestionSearchActivity.class);
                // Only the still-ticked problems go as the preselection, so the picker starts from
                // what would be sent now.
                pick.putExtra("selectList", checkedProblems());
                pick.putExtra("shopNumber", shopNumber);
                startActivityForResult(pick, 1);
                break;
            case R.id.tv_chat:
                et_remark.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(et_remark, 0);
                break;
            case R.id.tv_done:
                finish();
                break;
            case R.id.tv_submit:
                // A notice needs at least one ticked problem, but zero pictures is allowed:
                // sendNotice(0) then goes straight to sending with an empty address list.
                if (checkedProblems().isEmpty()) {
                    toast(getString(R.string.no_question));
                    break;
                }
                // The loading stays up across the whole upload chain. It is dismissed only on an
                // upload failure or when the notice answer arrives.
                showLoading();
                sendNotice(0);
                break;
            default:
                break;
        }
    }

    /** A picture uploaded: it now names its address in the object storage, and the next one is sent. */
    public static final class PictureUploadCallback implements AliOssUtils.UploadCallback {
        public final OrderRectificationNoticeActivity activity;
        public final CaptureImageBody picture;
        public final int index;

        public PictureUploadCallback(OrderRectificationNoticeActivity activity, CaptureImageBody picture, int index) {
            this.activity = activity;
            this.picture = picture;
            this.index = index;
        }

        @Override
        public final void onUploadSuccess(String url) {
            // The picture is the adapter's own entry, so the new path and the mark survive a
            // failed later step and a retry.
            picture.setImagePath(url);
            picture.setUploaded(true);
            activity.sendNotice(index + 1);
        }

        @Override
        public final void onUploadFailure(String message) {
            // The chain stops here with nothing sent. The pictures uploaded so far keep their
            // addresses and marks.
            activity.dismissLoading();
            activity.toast(activity.getString(R.string.upload_failed));
        }
    }

    /** The notice sent: status 200 closes the screen, any other answer shows its message. */
    public static final class NoticeSentCallback extends RetrofitManager.SimpleCallback<ShopResult> {
        public final OrderRectificationNoticeActivity activity;

        public NoticeSentCallback(OrderRectificationNoticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onResponseSuccess(ShopResult result) {
            activity.dismissLoading();
            // Only status 200 counts as sent; the screen then closes.
            if (result.getStatus() == 200) {
                activity.toast(activity.getString(R.string.submit_success));
                activity.finish();
            } else {
                // An empty server message falls back to the generic failure text.
                activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.submit_failure) : result.getMessage());
            }
        }

        @Override
        public final void onResponseFailure(String message) {
            // The base handling runs before the loading is dismissed and the message shown.
            super.onResponseFailure(message);
            activity.dismissLoading();
            activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.submit_failure) : message);
        }
    }
}
