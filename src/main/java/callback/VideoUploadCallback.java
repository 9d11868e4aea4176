/*
 * The end of one video upload from StoreFeedbackListActivity: the capture takes the stored
 * address of its snapshot and is marked uploaded, then the next capture goes up; a failed upload stops
 * the submit with its message.
 */
package callback;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.ui.StoreTask.StoreFeedbackListActivity;

import java.util.List;

public final class VideoUploadCallback implements AliOssUtils.UploadCallback {
    /** The storage's snapshot processing: the video's URL with it is the video's thumbnail. */
    public static final String SNAPSHOT = "?x-oss-process=video/snapshot,t_1000,f_jpg";

    public final StoreFeedbackListActivity activity;
    public final List<CaptureImageBody> uploadList;
    public final int index;

    public VideoUploadCallback(StoreFeedbackListActivity activity, List<CaptureImageBody> uploadList, int index) {
        this.activity = activity;
        this.uploadList = uploadList;
        this.index = index;
    }

    @Override
    public void onUploadSuccess(String url) {
        CaptureImageBody capture = uploadList.get(index);
        capture.setImagePath(url + SNAPSHOT);
        capture.setUploaded(true);
        activity.uploadCaptures(index + 1, uploadList);
    }

    @Override
    public void onUploadFailure(String message) {
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.upload_failure) : message);
    }
}
