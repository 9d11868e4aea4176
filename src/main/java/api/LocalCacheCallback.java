/*
 * Shows the picture kept for the live fragment's channel as its cover until the stream plays; a
 * channel without one keeps the fragment's own cover.
 */
package api;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.common.openapi.entity.DeviceLocalCacheData;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;

import java.io.File;

public final class LocalCacheCallback implements ApiManager.Success<DeviceLocalCacheData>, ApiManager.Failure {
    public final DeviceOnlineMediaPlayFragment fragment;

    public LocalCacheCallback(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DeviceLocalCacheData response) {
        String path = response.getPicPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists() || fragment.getContext() == null) {
            return;
        }
        Glide.with(fragment.getContext()).load(path).into(fragment.thumbnail);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.error(e);
    }
}
