/*
 * Drives one LAN search session for a shared LanNetworkConfig; each task is bound to a session
 * number and does nothing once config.activeSession differs. Mode 1 starts the search with a
 * LanSearchCallback and posts a LanSearchTimeoutTask, or posts a mode 2 task when the SDK throws.
 * Mode 0 turns the collected devicesByMac entries into maps for the pending Flutter result. Mode 2
 * fails that result with SDK_UNAVAILABLE. Both reply paths take pendingResult and set it to null,
 * so these tasks answer a result at most once.
 */
package com.galviren.camera.monitor;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.DEVICE_NET_INFO_EX2;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_STARTSERACH_DEVICE;
import com.company.NetSDK.NET_OUT_STARTSERACH_DEVICE;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Mode 0 answers the pending result with the found devices, mode 1 starts the LAN search,
// any other mode reports that the search SDK is unavailable.
public final class NetworkConfigTask
        implements Runnable
{
    public final int mode;
    public final LanNetworkConfig config;
    /**
     * Session number this task belongs to, compared against config.activeSession before any work
     * is done.
     */
    public final long session;

    public NetworkConfigTask(LanNetworkConfig config, long session, int mode)
    {
        this.mode = mode;
        this.config = config;
        this.session = session;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
            {
                // A stale session or an already answered result ends the task without a reply.
                if (config.activeSession != session || config.pendingResult == null)
                {
                    return;
                }

                final List<Map<String, Object>> devices = new ArrayList<>();
                // The map is read while holding the config's monitor, so writers that also
                // synchronize on config can't change it during the copy.
                synchronized (config)
                {
                    for (Map.Entry<String, Object> entry : config.devicesByMac.entrySet())
                    {
                        Object deviceInfo = entry.getValue();
                        Map<String, Object> values = new HashMap<>();
                        values.put("mac", entry.getKey());

                        if (deviceInfo instanceof SADP_DEVICE_INFO)
                        {
                            SADP_DEVICE_INFO info = (SADP_DEVICE_INFO) deviceInfo;
                            values.put("ip", LanNetworkConfig.readCString(info.szIPv4Address));
                            values.put("mask", LanNetworkConfig.readCString(info.szIPv4SubnetMask));
                            values.put("gateway", LanNetworkConfig.readCString(info.szIPv4Gateway));
                            values.put("dhcp", info.byDhcpEnabled == 1);
                            // For example, bySupport 6 has the 4 bit set, so supportsDhcp is true,
                            // while bySupport 3 gives false.
                            values.put("supportsDhcp", (info.bySupport & 4) != 0);
                            values.put("canModify", info.byActivated == 0 && info.dwPort > 0 && info.iResult != 3);
                        }
                        else
                        {
                            // Every entry that is not SADP info is cast to DEVICE_NET_INFO_EX2, so
                            // the map must hold only these two types.
                            DEVICE_NET_INFO_EX netInfo = ((DEVICE_NET_INFO_EX2) deviceInfo).stuDevInfo;
                            values.put("ip", LanNetworkConfig.readCString(netInfo.szIP));
                            values.put("mask", LanNetworkConfig.readCString(netInfo.szSubmask));
                            values.put("gateway", LanNetworkConfig.readCString(netInfo.szGateway));
                            values.put("dhcp", netInfo.bDhcpEn);
                            values.put("supportsDhcp", true);
                            // Only the low two bits of byInitStatus count: 6 masks to 2 and is
                            // modifiable, while 5 masks to 1 and is not. The IP version must also
                            // be 4.
                            values.put("canModify", netInfo.iIPVersion == 4 && ((netInfo.byInitStatus & 3) == 0 || (netInfo.byInitStatus & 3) == 2));
                        }
                        devices.add(values);
                    }
                }

                // pendingResult is cleared before success is sent, so later tasks see the result
                // as already answered.
                MethodChannel.Result result = config.pendingResult;
                config.pendingResult = null;
                result.success(devices);
                return;
            }
            case 1:
            {
                if (config.activeSession == session)
                {
                    try
                    {
                        boolean started;
                        // "hikOblatix" selects the SADP search and any other vendor uses NetSDK.
                        // vendor must not be null.
                        if (config.group.equals("hikOblatix"))
                        {
                            // The SADP callback is kept in config.searchCallback, and the start
                            // call's boolean is both the started flag and sadpStarted.
                            config.searchCallback = new LanSearchCallback(config, session);
                            started = Sadp.getInstance().SADP_Start_V30(config.searchCallback);
                            config.sadpStarted = started;
                        }
                        else
                        {
                            NET_IN_STARTSERACH_DEVICE searchParams = new NET_IN_STARTSERACH_DEVICE();
                            searchParams.cbSearchDevices = new LanSearchCallback(config, session);
                            config.searchHandle = INetSDK.StartSearchDevicesEx(searchParams, new NET_OUT_STARTSERACH_DEVICE());
                            // A zero handle counts as a failed NetSDK start.
                            started = config.searchHandle != 0L;
                        }
                        // The timeout task is posted whether or not the start succeeded, and it
                        // receives the started flag.
                        config.mainHandler.post(new LanSearchTimeoutTask(config, session, started));
                    }
                    catch (RuntimeException | LinkageError e)
                    {
                        // A RuntimeException or a LinkageError, such as a missing native library,
                        // turns into a mode 2 task on the main handler.
                        config.mainHandler.post(new NetworkConfigTask(config, session, 2));
                    }
                }
                return;
            }
            default:
            {
                if (config.activeSession == session)
                {
                    MethodChannel.Result result = config.pendingResult;
                    config.pendingResult = null;
                    // The IndexedRunnable is submitted to the executor before the error reply,
                    // even when no result is pending.
                    config.executor.execute(new IndexedRunnable(config, 7));
                    if (result != null)
                    {
                        result.error("SDK_UNAVAILABLE", "Unable to read device network parameters", null);
                    }
                }
                return;
            }
        }
    }
}
