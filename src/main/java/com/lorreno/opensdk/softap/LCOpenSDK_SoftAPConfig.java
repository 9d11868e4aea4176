/*
 * Configures a device's Wi-Fi through its soft access point, and lists the networks the device can
 * see. Each blocking NetSDK call runs on a new thread, and results come back as Handler messages.
 * To list networks, SC modules are queried directly. Other devices are logged in to first, and
 * their product definition then picks an access-point query or a device-config query. All three
 * routes turn entries into WlanInfo, skip blank SSIDs, and post HMC_SUCCESS with the list or a
 * failure code. Configuration either hands off to SoftAPConfig, sets the device Wi-Fi directly, or
 * logs in and rewrites the device's WLan config, posting MSG_WHAT with the status in arg1. The
 * start methods and cancel() share the static cancelled flag, and progress is recorded on the
 * BuryPointData singleton and reported to BuryPointManager.
 */
package com.lorreno.opensdk.softap;

import app.video.encoder.LogMessageBuilder;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.company.NetSDK.CFG_NETAPP_WLAN;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_GET_DEV_WIFI_LIST;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_IN_SET_DEV_WIFI;
import com.company.NetSDK.NET_IN_WLAN_ACCESSPOINT;
import com.company.NetSDK.NET_OUT_GET_DEV_WIFI_LIST;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_SET_DEV_WIFI;
import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.company.NetSDK.SDKDEV_NETINTERFACE_INFO;
import com.company.NetSDK.SDKDEV_WLAN_DEVICE_EX;
import com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;
import com.lorreno.common.log.LCLogger;
import com.lorreno.common.softap.SoftAPConfig;
import com.lorreno.opensdk.burypoint.BuryPointManager;
import com.lorreno.opensdk.data.BuryPointData;
import com.lorreno.opensdk.data.Call;
import com.lorreno.opensdk.data.CommunalData;
import com.lorreno.opensdk.data.ConfigData;
import com.lorreno.opensdk.data.PhoneInfo;
import com.lorreno.opensdk.data.InterfaceStatisticsData;
import com.lorreno.opensdk.media.rest.RunnableRest;
import com.lorreno.opensdk.searchwifi.WifiEncryption;
import com.lorreno.opensdk.searchwifi.WlanInfo;

import report.ResultDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点配网
 */
public class LCOpenSDK_SoftAPConfig {

    public static final String TAG = "LCOpenSDK_SoftAPConfig";
    /**
     * cancel() sets this to true, and the start methods check it before posting a result. Each
     * start clears it, so a cancel applies to the configuration run under way.
     */
    public static boolean cancelled;
    /**
     * The what code of every message the configuration methods post; the outcome travels in arg1,
     * and this value differs from the small HMC_ codes the scan methods post.
     */
    public static final int MSG_WHAT = 0x7FFFFFFF;

    /**
     * 成功
     */
    public static final int HMC_SUCCESS = 1;
    /**
     * 异常
     */
    public static final int HMC_EXCEPTION = 2;

    public static final int HMC_NONE = 0;
    /**
     * 中间结果
     */
    public static final int HMC_BATCH_MIDDLE_RESULT = 3;

    /**
     * 启动热点配置
     *
     * @param wifiSsid     热点名称
     * @param wifiPassword 热点密码
     * @param deviceId     设备ID
     * @param devicePwd    设备密码
     * @param hasSC        是否为SC模块
     * @param handler      handler
     * @param timout       超时时间
     */
    @Deprecated
    public static void startSoftAPConfig(final String wifiSsid, final String wifiPassword, final String deviceId, final String devicePwd,
                                         final boolean hasSC, final Handler handler, final int timout) {
        cancelled = false;
        // Records the call under the name softAPConfig; the newer overload records under the same
        // name, so both entry points count together.
        InterfaceStatisticsData.getInstance().setCalls(new Call("softAPConfig"));
        new Thread(new Runnable() {
            @Override
            public void run() {

                // ConfigData is a shared singleton. It is reset first so fields from a previous
                // run do not carry into this report, then stamped with the begin time that consume
                // is measured from.
                ConfigData.getInstance().resetConfigData().setBeginTime(String.valueOf(System.currentTimeMillis()))
                        .setConfigMode("SoftAP").setDid(deviceId).setClientNetwork(PhoneInfo.getInstance().getActiveNetworkType())
                        .setMobileVersion(PhoneInfo.getInstance().getUserAgent());
                // Both passwords are masked in the log; only the SSID, device ID, SC flag and
                // timeout are written in clear.
                LCLogger.e(TAG, "startSoftAPConfig: wifiName=" + wifiSsid + ", wifiPwd=***" + ", deviceId=" + deviceId + ", devicePwd=***" + ", isSC=" + hasSC+", timeout="+timout);

                // Blocks this worker thread until SoftAPConfig returns or the timout passes; the
                // status goes to the handler unchanged in arg1.
                int status = SoftAPConfig.startSoftAPConfig(wifiSsid, wifiPassword, deviceId, devicePwd, hasSC,timout);
                // The message and the ConfigData report are both skipped once cancel() has been
                // called or when no handler was given, so a cancelled run leaves no report.
                if (!cancelled && handler != null) {
                    Message msg = handler.obtainMessage(MSG_WHAT);
                    msg.arg1 = status;
                    msg.sendToTarget();

                    String code;
                    // Only status 0 is recorded as Success; any other status is recorded as its
                    // decimal text, e.g. 5 becomes "5".
                    if (status == 0) {
                        code = "Success";
                    } else {
                        code = String.valueOf(status);
                    }
                    ConfigData.getInstance().setEndTime(String.valueOf(System.currentTimeMillis())).setCode(code);
                    // Times are kept as millisecond strings, so they are parsed back to get the
                    // duration: begin 1000 and end 4500 give consume "3500".
                    long consume = Long.parseLong(ConfigData.getInstance().getEndTime()) - Long.parseLong(ConfigData.getInstance().getBeginTime());
                    ConfigData.getInstance().setConsume(String.valueOf(consume));

                    // Hands the filled singleton to the report list; this must come after every
                    // field is set, because the next start resets the same object.
                    RunnableRest.ReportDataList.getInstance().saveData(ConfigData.getInstance());
                }
            }
        }, "openSDK_startSoftAPConfig").start();
    }

    /**
     * 获取等待配置的热点wifi列表
     *
     * @param ip       设备IP地址
     * @param password 设备密码
     * @param hasSC    是否为SC模块
     * @param handler  回调消息
     */
    public static void getSoftApWifiList(final String ip, final String password, boolean hasSC, final Handler handler) {
        LogMessageBuilder.logResult("getSoftApWifiList  hasSc: ", TAG, hasSC);

        // SC modules are queried by IP without a login; all other devices need the device password
        // to log in first.
        if (hasSC) {
            getSoftApWifiListSc(ip, handler);
        } else {
            getSoftApWifiListNoSc(ip, password, handler);
        }
    }

    public static void getSoftApWifiListNoSc(final String ip, final String password, final Handler handler) {
        // Marks the start of the SoftAPWiFi event, setting the result and fail description on the
        // shared BuryPointData to empty strings before this scan.
        BuryPointData buryPointData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAPWiFi.name())
                .setStep(CommunalData.Step.Start.name()).setResult("").addDealTime(0L).setFailDesc("")
                .setBeginTime(System.currentTimeMillis());
        BuryPointManager.getInstance().report(buryPointData);

        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs on the worker thread because the login and every later SDK call block; a
                // returned id of 0 means the login failed.
                long loginId = loginDevice(ip, password);
                if (loginId == 0) {
                    BuryPointData buryPointData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAPWiFi.name())
                            .setStep(CommunalData.Step.End.name()).setResult(CommunalData.Result.failure.name())
                            .setFailDesc("getSoftApWifiListNoSc_error");
                    ResultDispatcher.report(ResultDispatcher.stampTime(System.currentTimeMillis(), buryPointData), BuryPointManager.getInstance());
                    // A failed login posts HMC_BATCH_MIDDLE_RESULT, not HMC_EXCEPTION, which lets
                    // a receiver tell it apart from a failed scan.
                    handler.obtainMessage(HMC_BATCH_MIDDLE_RESULT).sendToTarget();
                    return;
                }

                SDK_PRODUCTION_DEFNITION sdk_production_defnition = new SDK_PRODUCTION_DEFNITION();
                // Asks the device which scan interface it supports. Only emWlanScanAndConfig equal
                // to 2 selects the access-point query; any other value, or a query that fails
                // within 5 s, falls back to the device-config query.
                boolean result = INetSDK.QueryProductionDefinition(loginId,
                        sdk_production_defnition, 5 * 1000);
                LogMessageBuilder.logResult("result : ", TAG, result);
                boolean isV3 = false;
                if (result) {
                    if (sdk_production_defnition.emWlanScanAndConfig == 2) {
                        isV3 = true;
                    }
                }
                LogMessageBuilder.logResult("isV3 : ", TAG, isV3);
                // Both scan methods run synchronously here and post their own message, so the
                // logout below comes after the list has been sent.
                if (isV3) {
                    scanWifiAccessPoints(loginId, handler);
                } else {
                    scanWifiDevConfig(loginId, handler);
                }

                if (loginId != 0) {
                    INetSDK.Logout(loginId);
                }
            }
        }.start();
    }

    /**
     * Logs in on port 37777 as user admin, copying each string's bytes into the request's fixed
     * byte arrays; returns the SDK login id, which callers treat as a failure when it is 0.
     */
    public static long loginDevice(String devIP, String password) {
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        System.arraycopy(devIP.getBytes(), 0, in.szIP, 0, devIP.getBytes().length);
        in.nPort = 37777;
        System.arraycopy("admin".getBytes(), 0, in.szUserName, 0, "admin".getBytes().length);
        System.arraycopy(password.getBytes(), 0, in.szPassword, 0, password.getBytes().length);
        in.emSpecCap = 0;

        NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY out = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();
        return INetSDK.LoginWithHighLevelSecurity(in, out);
    }

    /**
     * Lists networks through GetDevConfig into an SDKDEV_WLAN_DEVICE_LIST_EX, passed wrapped in a
     * one-element Object array. Posts HMC_SUCCESS with the converted list, or HMC_EXCEPTION if the
     * query fails within 20 s.
     */
    public static void scanWifiDevConfig(long loginId, Handler handler) {
        BuryPointData buryPointData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAPWiFi.name())
                .setStep(CommunalData.Step.Scan.name()).setBeginTime(System.currentTimeMillis());
        BuryPointManager.getInstance().report(buryPointData);

        Object[] configs = new Object[1];
        SDKDEV_WLAN_DEVICE_LIST_EX sdkdev_wlan_device_list_ex = new SDKDEV_WLAN_DEVICE_LIST_EX();
        configs[0] = sdkdev_wlan_device_list_ex;

        if (INetSDK.GetDevConfig(loginId, 88, 0, configs,
                new Integer(-1), 20 * 1000)) {
            // The device-reported count bounds the loop; entries of lstWlanDev past it are not
            // read.
            byte bWlanDevCount = sdkdev_wlan_device_list_ex.bWlanDevCount;
            List<WlanInfo> listData = new ArrayList<>();
            for (int i = 0; i < bWlanDevCount; ++i) {
                int encry = WifiEncryption.devConfigEncry(sdkdev_wlan_device_list_ex.lstWlanDev[i].byAuthMode,
                        sdkdev_wlan_device_list_ex.lstWlanDev[i].byEncrAlgr);
                LCLogger.d(TAG, "byAuthMode : " + sdkdev_wlan_device_list_ex.lstWlanDev[i].byAuthMode +
                        " byEncrAlgr : " + sdkdev_wlan_device_list_ex.lstWlanDev[i].byEncrAlgr + " encry : " + encry);
                // trim() removes every leading and trailing char at or below U+0020, so the NUL
                // padding of the fixed SSID array goes as well as spaces; an SSID that is then
                // empty is skipped.
                String ssid = new String(sdkdev_wlan_device_list_ex.lstWlanDev[i].szSSID).trim();
                if (TextUtils.isEmpty(ssid)) {
                    continue;
                }

                WlanInfo wlanInfo = new WlanInfo();
                // Shifts the reported RSSI up by 100 to form the quality, so -60 becomes 40; the
                // SC path applies the same shift, the access-point path does not.
                wlanInfo.setWlanQuality(sdkdev_wlan_device_list_ex.lstWlanDev[i].nRSSIQuality + 100);
                wlanInfo.setWlanSSID(ssid);
                wlanInfo.setWlanEncry(encry);
                wlanInfo.setWlanAuthMode(sdkdev_wlan_device_list_ex.lstWlanDev[i].byAuthMode);
                wlanInfo.setWlanEncrAlgr(sdkdev_wlan_device_list_ex.lstWlanDev[i].byEncrAlgr);
                listData.add(wlanInfo);
            }

            buryPointData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAPWiFi.name())
                    .setStep(CommunalData.Step.End.name()).setResult(CommunalData.Result.success.name())
                    .setBeginTime(System.currentTimeMillis());
            BuryPointManager.getInstance().report(buryPointData);
            handler.obtainMessage(HMC_SUCCESS, listData).sendToTarget();
        } else {
            buryPointData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAPWiFi.name())
                    .setStep(CommunalData.Step.End.name()).setResult(CommunalData.Result.failure.name())
                    .setFailDesc("secondscan_error")
                    .setBeginTime(System.currentTimeMillis());
            BuryPointManager.getInstance().report(buryPointData);
            handler.obtainMessage(HMC_EXCEPTION).sendToTarget();
        }
    }

    /**
     * Lists networks when the product definition chose the access-point query. It first looks for
     * a network interface named wlan0, then queries access points with that name, and posts
     * HMC_SUCCESS with the list or HMC_EXCEPTION.
     */
    public static void scanWifiAccessPoints(long loginId, Handler handler) {

        BuryPointData buryPointData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAPWiFi.name())
                .setStep(CommunalData.Step.Scan.name());
        ResultDispatcher.report(ResultDispatcher.stampTime(System.currentTimeMillis(), buryPointData), BuryPointManager.getInstance());

        // Preallocates 64 interface structs for QueryDevStateEx to fill; retLen receives how many
        // were written and bounds the name search.
        SDKDEV_NETINTERFACE_INFO[] infos = new SDKDEV_NETINTERFACE_INFO[64];
        for (int i = 0; i < 64; i++) {
            infos[i] = new SDKDEV_NETINTERFACE_INFO();
        }
        Integer retLen = new Integer(0);
        boolean result = INetSDK.QueryDevStateEx(loginId,
                69, infos, 5 * 1000, retLen);
        LogMessageBuilder.logResult("QueryDevStateEx:", TAG, result);
        // If the interface query fails or no interface matches wlan0 (case-insensitively), the
        // access-point request is sent with no interface name copied in.
        boolean hasWlan0 = false;
        if (result) {
            int count = retLen.intValue();
            for (int i = 0; i < count; i++) {
                String name = new String(infos[i].szName).trim();
                LCLogger.d(TAG, "name:" + name);
                if ("wlan0".equalsIgnoreCase(name)) {
                    hasWlan0 = true;
                    break;
                }
            }
        }
        NET_IN_WLAN_ACCESSPOINT in = new NET_IN_WLAN_ACCESSPOINT();
        System.arraycopy("".getBytes(), 0, in.szSSID, 0, "".getBytes().length);
        String wlan0 = hasWlan0 ? "wlan0" : "";
        System.arraycopy(wlan0.getBytes(), 0, in.szName, 0, wlan0.getBytes().length);
        NET_OUT_WLAN_ACCESSPOINT out = new NET_OUT_WLAN_ACCESSPOINT();

        // Access-point query with a 20 s timeout; on failure the scan ends with thirdscan_error
        // and HMC_EXCEPTION, and out is not read.
        result = INetSDK.QueryDevInfo(loginId,
                25, in, out, null, 20 * 1000);
        LogMessageBuilder.logResult("QueryDevInfo:", TAG, result);
        if (!result) {
            buryPointData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAPWiFi.name())
                    .setStep(CommunalData.Step.End.name()).setResult(CommunalData.Result.failure.name())
                    .setFailDesc("thirdscan_error");
            BuryPointManager.getInstance().report(ResultDispatcher.stampTime(System.currentTimeMillis(), buryPointData).setBeginTime(System.currentTimeMillis()));
            handler.obtainMessage(HMC_EXCEPTION).sendToTarget();
            return;
        }

        int count = out.nCount;
        List<WlanInfo> listData = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            NET_WLAN_ACCESSPOINT_INFO item = out.stuInfo[i];
            int encry = WifiEncryption.accessPointEncry(item.nAuthMode, item.nEncrAlgr);
            String ssid = new String(out.stuInfo[i].szSSID).trim();

            LCLogger.d(TAG, "ssidName : " + ssid + " nAuthMode : "
                    + out.stuInfo[i].nAuthMode + " nEncrAlgr : " + out.stuInfo[i].nEncrAlgr + " encry : " + encry);
            if (TextUtils.isEmpty(ssid)) {
                continue;
            }

            WlanInfo wlanInfo = new WlanInfo();
            // nStrength is used as the quality unchanged, with no +100 shift.
            wlanInfo.setWlanQuality(out.stuInfo[i].nStrength);
            wlanInfo.setWlanSSID(ssid);
            wlanInfo.setWlanEncry(encry);
            wlanInfo.setWlanAuthMode(out.stuInfo[i].nAuthMode);
            wlanInfo.setWlanEncrAlgr(out.stuInfo[i].nEncrAlgr);
            listData.add(wlanInfo);
        }

        buryPointData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAPWiFi.name())
                .setStep(CommunalData.Step.End.name()).setResult(CommunalData.Result.success.name());
        BuryPointManager.getInstance().report(ResultDispatcher.stampTime(System.currentTimeMillis(), buryPointData).setBeginTime(System.currentTimeMillis()));
        handler.obtainMessage(HMC_SUCCESS, listData).sendToTarget();
    }

    /**
     * 获取等待配置的热点wifi列表
     *
     * @param ip      设备IP地址
     * @param handler 回调消息
     */
    public static void getSoftApWifiListSc(final String ip, final Handler handler) {
        BuryPointData buryPointData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAPWiFi.name())
                .setStep(CommunalData.Step.Start.name()).setResult("").addDealTime(0L).setFailDesc("")
                .setBeginTime(System.currentTimeMillis());
        BuryPointManager.getInstance().report(buryPointData);

        new Thread() {
            @Override
            public void run() {
                super.run();
                NET_IN_GET_DEV_WIFI_LIST in = new NET_IN_GET_DEV_WIFI_LIST();
                NET_OUT_GET_DEV_WIFI_LIST out = new NET_OUT_GET_DEV_WIFI_LIST();
                // SC modules are reached directly by IP on port 37777 with no login session, so
                // this path has nothing to log out.
                in.nPort = 37777;
                if (ip != null) {
                    System.arraycopy(ip.getBytes(), 0, in.szDevIP, 0, ip.getBytes().length);
                }
                LCLogger.d(TAG, "getSoftApWifiList4Sc ip : " + ip);
                // Tries once with a 20 s timeout and, only if that fails, once more with 10 s on
                // the same in and out, so a failing device can hold this thread about 30 s before
                // HMC_EXCEPTION.
                boolean bRet = INetSDK.GetDevWifiListInfo(in, out, 20 * 1000);
                if (!bRet) {
                    bRet = INetSDK.GetDevWifiListInfo(in, out, 10 * 1000);
                }
                LogMessageBuilder.logResult("getSoftApWifiList4Sc bRet : ", TAG, bRet);
                if (bRet) {
                    int wifiCount = out.nWlanDevCount;
                    List<WlanInfo> listData = new ArrayList<WlanInfo>();
                    for (int i = 0; i < wifiCount; i++) {
                        SDKDEV_WLAN_DEVICE_EX dev = out.stuWlanDev[i];
                        int encry = WifiEncryption.scWifiEncry(dev.byAuthMode, dev.byEncrAlgr);

                        String ssidName = new String(out.stuWlanDev[i].szSSID).trim();

                        LCLogger.d(TAG, "ssid :" + ssidName + " byAuthMode : "
                                + out.stuWlanDev[i].byAuthMode + " byEncrAlgr : " + out.stuWlanDev[i].byEncrAlgr + " encry : " + encry);
                        if (TextUtils.isEmpty(ssidName)) {
                            continue;
                        }

                        WlanInfo wlanInfo = new WlanInfo();
                        // Same +100 shift as the device-config path: a reported -55 yields quality
                        // 45.
                        wlanInfo.setWlanQuality(out.stuWlanDev[i].nRSSIQuality + 100);
                        wlanInfo.setWlanSSID(ssidName);
                        wlanInfo.setWlanEncry(encry);
                        wlanInfo.setWlanAuthMode(out.stuWlanDev[i].byAuthMode);
                        wlanInfo.setWlanEncrAlgr(out.stuWlanDev[i].byEncrAlgr);
                        listData.add(wlanInfo);
                    }

                    BuryPointData bpData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAPWiFi.name())
                            .setStep(CommunalData.Step.End.name()).setResult(CommunalData.Result.success.name());
                    BuryPointManager.getInstance().report(ResultDispatcher.stampTime(System.currentTimeMillis(), bpData).setBeginTime(System.currentTimeMillis()));

                    LCLogger.d(TAG, "listData : " + listData.size());
                    handler.obtainMessage(HMC_SUCCESS, listData).sendToTarget();
                } else {
                    // Called only to log the SDK's last error code; the return value is not used.
                    getLastError();
                    ResultDispatcher.report(ResultDispatcher.stampTime(System.currentTimeMillis(), BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAPWiFi.name())
                            .setStep(CommunalData.Step.End.name()).setResult(CommunalData.Result.failure.name())
                            .setFailDesc("GetDevWifiListInfo_error")), BuryPointManager.getInstance());
                    handler.obtainMessage(HMC_EXCEPTION).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * 取消启动热点配置
     */
    public static void cancel() {
        // Only suppresses the result messages and reports that test this flag; it does not
        // interrupt a blocking SDK call already in progress.
        cancelled = true;
    }

    /**
     * 获取api最后一次错误
     */
    public static int getLastError() {
        // Masking with 0x7fffffff clears the sign bit, so the code logged and returned is never
        // negative: a raw 0x80000005 becomes 5.
        int error = (INetSDK.GetLastError()) & 0x7fffffff;
        LCLogger.e(TAG, "error:" + error);
        return error;
    }

    /**
     * 启动热点配置（指定加密方式）
     */
    public static void startSoftAPConfig(final String ssid, final String wpaKey, final int encryption, final String deviceIp,
                                         final String devicePwd, final boolean useDevWifi, final Handler handler, final int timout,
                                         final String did, final String pid) {
        cancelled = false;
        InterfaceStatisticsData.getInstance().setCalls(new Call("softAPConfig"));
        // Starts a SoftAP event tagged with did and pid; each end event below sets the same did
        // and pid.
        BuryPointManager.getInstance().report(BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAP.name()).setDid(did).setPid(pid)
                .setStep(CommunalData.Step.Start.name()).setBeginTime(System.currentTimeMillis()));

        new Thread(new Runnable() {
            @Override
            public void run() {
                // With useDevWifi, the credentials are pushed through SetDevWifiInfo by IP without
                // a login; otherwise the method logs in and rewrites the device's WLan config.
                if (useDevWifi) {
                    NET_IN_SET_DEV_WIFI in = new NET_IN_SET_DEV_WIFI();
                    NET_OUT_SET_DEV_WIFI out = new NET_OUT_SET_DEV_WIFI();
                    if (deviceIp != null) {
                        System.arraycopy(deviceIp.getBytes(), 0, in.szDevIP, 0, deviceIp.getBytes().length);
                    }
                    in.nPort = 37777;
                    // ssid and wpaKey are copied without a null check, unlike deviceIp, so callers
                    // must pass non-null values.
                    System.arraycopy(ssid.getBytes(), 0, in.szSSID, 0, ssid.getBytes().length);
                    System.arraycopy(wpaKey.getBytes(), 0, in.szWPAKeys, 0, wpaKey.getBytes().length);
                    in.nEncryption = encryption;
                    LCLogger.d(TAG, "startSoftAPConfig nEncryption : " + in.nEncryption + " szWPAKeys:***" + "SSID:" + ssid + " ,ip:" + deviceIp);
                    in.nConnectedFlag = 1;
                    // One blocking call bounded by the caller's timout; bRet alone decides the
                    // reported result and arg1, which is 0 on success and -1 on failure.
                    boolean bRet = INetSDK.SetDevWifiInfo(in, out, timout);
                    LCLogger.i(TAG, "startSoftAPConfig bRet: " + bRet);
                    BuryPointData buryPointData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAP.name()).setDid(did).setPid(pid)
                            .setStep(CommunalData.Step.End.name()).setResult(bRet ? CommunalData.Result.success.name() : CommunalData.Result.failure.name());

                    ResultDispatcher.report(ResultDispatcher.stampTime(System.currentTimeMillis(), buryPointData), BuryPointManager.getInstance());

                    if (!cancelled && handler != null) {
                        Message msg = handler.obtainMessage(MSG_WHAT);
                        msg.arg1 = bRet ? 0 : -1;
                        msg.sendToTarget();
                    }
                    // Logs the SDK's last error after every direct set, successful or not.
                    getLastError();
                    return;
                }

                CFG_NETAPP_WLAN netApp_wlan = new CFG_NETAPP_WLAN();
                long loginId = loginDevice(deviceIp, devicePwd);
                // iRet stays -1 and is passed unchanged as the same argument to both
                // GetNewDevConfig and SetNewDevConfig.
                int iRet = -1;
                boolean bRet = false;
                // The current WLan config is read and parsed into netApp_wlan before any edit, so
                // fields not touched below keep the device's values. A key longer than 32 bytes
                // skips the whole rewrite and takes the -1 branch further down.
                if (getNewDevConfig(loginId, iRet, "WLan", 1048576, netApp_wlan) && wpaKey.getBytes().length <= 32) {
                    // A fresh 36-byte array means no bytes of the previous SSID survive past the
                    // copied name.
                    netApp_wlan.stuWlanInfo[0].szSSID = new byte[36];
                    // The key slot is likewise replaced with a fresh 32-byte array. The WPA key
                    // encodes to at most 32 bytes (checked above) for the copy below.
                    netApp_wlan.stuWlanInfo[0].szKeys[0] = new byte[32];
                    System.arraycopy(ssid.getBytes(), 0, netApp_wlan.stuWlanInfo[0].szSSID, 0, ssid.getBytes().length);
                    System.arraycopy(wpaKey.getBytes(), 0, netApp_wlan.stuWlanInfo[0].szKeys[0], 0, wpaKey.getBytes().length);
                    netApp_wlan.stuWlanInfo[0].nEncryption = encryption;

                    // Enables the first WLAN entry and its connection; nKeyID 0 points at
                    // szKeys[0], where the key was just copied.
                    netApp_wlan.stuWlanInfo[0].bEnable = true;
                    netApp_wlan.stuWlanInfo[0].bConnectEnable = true;
                    netApp_wlan.stuWlanInfo[0].nKeyID = 0;
                    netApp_wlan.stuWlanInfo[0].bKeyFlag = false;
                    netApp_wlan.stuWlanInfo[0].bLinkEnable = false;
                    // Two fresh 40-byte DNS arrays receive fixed server strings, replacing the DNS
                    // entries read from the device.
                    netApp_wlan.stuWlanInfo[0].stuNetwork.szDnsServers[0] = new byte[40];
                    netApp_wlan.stuWlanInfo[0].stuNetwork.szDnsServers[1] = new byte[40];

                    System.arraycopy("8.8.8.8".getBytes(), 0, netApp_wlan.stuWlanInfo[0].stuNetwork.szDnsServers[0], 0, "8.8.8.8".getBytes().length);
                    System.arraycopy("8.8.4.4".getBytes(), 0, netApp_wlan.stuWlanInfo[0].stuNetwork.szDnsServers[1], 0, "8.8.4.4".getBytes().length);

                    Integer restartSec = new Integer(0);
                    Integer error = new Integer(0);
                    // PacketData serializes netApp_wlan into this buffer; its length matches the
                    // 1048576 used when reading the config and when writing it back.
                    char[] buffer = new char[1048576];
                    int j = 0;
                    for (int i = 0; i < 1048576; i++) {
                        buffer[j++] = 0;
                    }
                    boolean bPacketData = false;
                    bPacketData = INetSDK.PacketData("WLan", netApp_wlan, buffer, buffer.length);
                    LCLogger.i(TAG, "startSoftAPConfig PacketData：" + bPacketData);

                    if (bPacketData) {
                        // Writes the packed config back under the same login and WLan name,
                        // bounded by the caller's timout.
                        bRet = INetSDK.SetNewDevConfig(loginId,
                                "WLan", iRet, buffer, 1048576L, restartSec, error, timout);
                        BuryPointData buryPointData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAP.name()).setDid(did).setPid(pid)
                                .setStep(CommunalData.Step.End.name()).setResult(bRet ? CommunalData.Result.success.name() : CommunalData.Result.failure.name());
                        BuryPointManager.getInstance().report(ResultDispatcher.stampTime(System.currentTimeMillis(), buryPointData).setBeginTime(System.currentTimeMillis()));

                        LCLogger.i(TAG, "startSoftAPConfig SetNewDevConfig：" + bRet);
                        if (!cancelled && handler != null) {
                            Message msg = handler.obtainMessage(MSG_WHAT);
                            msg.arg1 = bRet ? 0 : -1;
                            msg.sendToTarget();
                        }
                    } else {
                        // Packing failed: report packetdata_error, post -1, and log out before
                        // returning early, skipping the common logout below. This post checks only
                        // for a handler and not cancelled.
                        BuryPointData buryPointData = BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.SoftAP.name()).setDid(did).setPid(pid)
                                .setStep(CommunalData.Step.End.name()).setResult(CommunalData.Result.failure.name())
                                .setFailDesc("packetdata_error");
                        ResultDispatcher.report(ResultDispatcher.stampTime(System.currentTimeMillis(), buryPointData), BuryPointManager.getInstance());
                        if (handler != null) {
                            Message msg = handler.obtainMessage(MSG_WHAT);
                            msg.arg1 = -1;
                            msg.sendToTarget();
                        }
                        if (loginId != 0) {
                            INetSDK.Logout(loginId);
                        }
                        return;
                    }
                } else if (!cancelled && handler != null) {
                    Message msg = handler.obtainMessage(MSG_WHAT);
                    msg.arg1 = -1;
                    msg.sendToTarget();
                }
                // Closes the session for the success and read-failure branches; a zero id from a
                // failed login is skipped.
                if (loginId != 0) {
                    INetSDK.Logout(loginId);
                }
            }
        }, "openSDK_startSoftAPConfig").start();
    }

    /**
     * Reads the named config as text into a char buffer of szMaxLen with a 5 s timeout, then
     * parses it into netApp_wlan. Returns true only when both steps succeed, so callers should
     * read netApp_wlan only after a true result.
     */
    public static boolean getNewDevConfig(long loginId, int iRet, String cfgName, int szMaxLen, CFG_NETAPP_WLAN netApp_wlan) {
        Integer error = new Integer(0);
        char[] szOutBuffer = new char[szMaxLen];

        boolean bRet = INetSDK.GetNewDevConfig(loginId, cfgName, iRet, szOutBuffer, szMaxLen, error, 5000);
        LCLogger.i(TAG, "getNewDevConfig ret：" + bRet);

        if(!bRet){
            return false;
        }

        // The same cfgName names both the config read and the parser applied to its text.
        bRet = INetSDK.ParseData(cfgName, szOutBuffer, netApp_wlan, null);
        LCLogger.i(TAG, "getNewDevConfig ret：" + bRet);

        if(!bRet){
            return false;
        }

        return true;
    }
}
