package com.galviren.camera.monitor;

import android.content.Context;

import com.lorreno.opensdk.device.LCOpenSDK_SearchDevices;
import com.videogo.openapi.EZHCNetDeviceSDK;

final class ChannelBroadcastDiscovery {
    public final String deviceType;
    public final Context context;
    public final LanSearchResultConsumer listener;
    public final LCOpenSDK_SearchDevices imouSearch;

    public ChannelBroadcastDiscovery(
        String deviceType,
        Context context,
        LanSearchResultConsumer listener) {
      this.deviceType = deviceType;
      this.context = context;
      this.listener = listener;
      // The Imou search object exists only for type "imou". For every other type it stays null.
      this.imouSearch =
          "imou".equals(deviceType)
              ? new LCOpenSDK_SearchDevices()
              : null;
    }

    /**
     * "hikOblatix" uses the OBLATIX local search and returns its result. Every other type goes through
     * the Imou search, so the type must be "imou", and that path always returns true.
     */
    public final boolean startSearch() {
      if ("hikOblatix".equals(deviceType)) {
        EZHCNetDeviceSDK instance = EZHCNetDeviceSDK.getInstance();
        DiscoveryListener discoveryListener = new DiscoveryListener(this);
        return instance.startLocalSearch(discoveryListener);
      }
      DiscoveryListener discoveryListener = new DiscoveryListener(this);
      imouSearch.startSearchDevices(context, "", 10000, discoveryListener);
      return true;
    }
}
