/*
 * The LC live fragment's channel details after a load: the pan-tilt controls follow the
 * channel's "PT" ability and the intercom its "AudioTalk" ability; without an answer both are
 * turned off.
 */
package listener;

import com.common.openapi.entity.DeviceChannelInfoData;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;

public final class ChannelInfoListener {
    public final DeviceOnlineMediaPlayFragment fragment;
    public final boolean loaded;

    public ChannelInfoListener(DeviceOnlineMediaPlayFragment fragment, boolean loaded) {
        this.fragment = fragment;
        this.loaded = loaded;
    }

    public void onChannelInfo(DeviceChannelInfoData.ResponseData info) {
        String ability = info == null || info.channelAbility == null ? "" : info.channelAbility;
        fragment.mLiveV2 = loaded && ability.contains("PT");
        fragment.setCloudButtonEnabled(fragment.mLiveV2);
        fragment.updateIntercomIcons(loaded && ability.contains("AudioTalk"));
    }

    public void onError(Throwable e) {
        LogUtils.error("ChannelInfo", e);
        fragment.mLiveV2 = false;
        fragment.setCloudButtonEnabled(false);
        fragment.updateIntercomIcons(false);
    }
}
