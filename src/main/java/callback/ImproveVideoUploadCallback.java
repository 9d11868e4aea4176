/*
 * The end of one video upload from StoreImproveContentActivity: the picture takes the stored
 * address and is marked uploaded, then the next one goes up; a failed upload stops the submit with
 * its message.
 */
package callback;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.CorrectBody;
import com.galviren.yqm.net.result.ImproveItemResult;
import com.galviren.yqm.ui.StoreTask.StoreImproveContentActivity;

import java.util.List;

public final class ImproveVideoUploadCallback implements AliOssUtils.UploadCallback {
    public final int curr;
    public final CorrectBody correctBody;
    public final StoreImproveContentActivity activity;
    public final List<ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean> list;

    public ImproveVideoUploadCallback(int curr, CorrectBody correctBody, StoreImproveContentActivity activity,
              List<ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean> list) {
        this.curr = curr;
        this.correctBody = correctBody;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onUploadSuccess(String url) {
        ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean picture = list.get(curr);
        picture.setUrl(url);
        picture.setUploaded(true);
        activity.uploadPictures(correctBody, list, curr + 1);
    }

    @Override
    public void onUploadFailure(String message) {
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.upload_failure) : message);
    }
}
