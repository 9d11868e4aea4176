package com.lorreno.opensdk.searchwifi;

import app.video.encoder.LogMessageBuilder;

import android.os.Handler;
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
import com.company.NetSDK.SDKDEV_NETINTERFACE_INFO;
import com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;
import com.lorreno.common.log.LCLogger;
import com.lorreno.opensdk.burypoint.BuryPointManager;
import com.lorreno.opensdk.data.CommunalData;
import com.lorreno.opensdk.data.BuryPointData;

import java.util.ArrayList;
import java.util.List;

import tracking.BuryPointSender;

/**
 * 描述:搜索附近WiFi,供开发者，封装的OpenSDK Api 方便单独运用AP设置.
 */
public class LCOpenSDK_SearchWiFi {

    private static final String TAG = "LCOpenSDK_SearchWiFi";

    public static final int HMC_IDLE = 0; // 空闲
    public static final int HMC_SUCCESS = 1; // 成功 携带数据返回obj
    public static final int HMC_EXCEPTION = 2; // 异常	没有携带数据
    public static final int HMC_BATCH_MIDDLE_RESULT = 3;// 没有携带数据

    /**
     * 扫描WIFI
     */
    public static void scanWifi(final String deviceIP, final String password, final Handler deviceWifiHandler) {
        new Thread() {
            public void run() {
                super.run();
                long loginHandler;
                //登录设备
                NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY inParam = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();

                System.arraycopy(deviceIP.getBytes(), 0, inParam.szIP, 0, deviceIP.getBytes().length); // sAddr:IP或域名
                inParam.nPort = 37777; // nPort:设备的服务端口
                System.arraycopy("admin".getBytes(), 0, inParam.szUserName, 0, "admin".getBytes().length); // sUser:登录设备的用户名
                System.arraycopy(password.getBytes(), 0, inParam.szPassword, 0, password.getBytes().length); // sPwd:登录密码
                inParam.emSpecCap = 0; // emSpecCap:登录的特殊能力
                NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY out_Param = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();

                loginHandler = INetSDK.LoginWithHighLevelSecurity(inParam, out_Param);
                if (loginHandler == 0) {
                    deviceWifiHandler.obtainMessage(HMC_BATCH_MIDDLE_RESULT).sendToTarget();
                } else {
                    boolean isV3 = false;
                    boolean result = false;
                    SDK_PRODUCTION_DEFNITION stuProductionDefnition = new SDK_PRODUCTION_DEFNITION();
                    result = INetSDK.QueryProductionDefinition(loginHandler, stuProductionDefnition, 5000);
                    LogMessageBuilder.logBoolean("result : ", TAG, result);
                    if (result == true &&
                            (stuProductionDefnition.emWlanScanAndConfig == 2)) {
                        isV3 = true;
                    }
                    LogMessageBuilder.logBoolean("isV3 : ", TAG, isV3);
                    if (isV3) {
                        LCOpenSDK_SearchWiFi.queryAccessPoints(loginHandler, deviceWifiHandler);
                    } else {
                        LCOpenSDK_SearchWiFi.getWlanDeviceList(loginHandler, deviceWifiHandler);
                    }
                }
                if (loginHandler != 0) {
                    INetSDK.Logout(loginHandler);
                }
            }
        }.start();

    }

    public static void queryAccessPoints(long loginHandler, Handler deviceWifiHandler) {
        SDKDEV_NETINTERFACE_INFO info[] = new SDKDEV_NETINTERFACE_INFO[64];
        for (int i = 0; i < info.length; ++i) {
            info[i] = new SDKDEV_NETINTERFACE_INFO();
        }
        Integer nResultLen = new Integer(0);

        boolean result = false;
        result = INetSDK.QueryDevStateEx(loginHandler, 69, info, 5000, nResultLen);
        LogMessageBuilder.logBoolean("QueryDevStateEx : ", TAG, result);
        String ifaceName = "wlan0";
        boolean isExistWlan0 = false;
        if (result) {
            for (int i = 0; i < nResultLen; ++i) {
                String strName = new String(info[i].szName).trim();
                LCLogger.d(TAG, "name:" + strName);
                if (ifaceName.equalsIgnoreCase(strName)) {
                    isExistWlan0 = true;
                    break;
                }
            }
        }
        NET_IN_WLAN_ACCESSPOINT in = new NET_IN_WLAN_ACCESSPOINT();
        System.arraycopy("".getBytes(), 0, in.szSSID, 0, "".getBytes().length);
        System.arraycopy(isExistWlan0 ? ifaceName.getBytes() : "".getBytes(), 0, in.szName, 0, isExistWlan0 ? ifaceName.getBytes().length : "".getBytes().length);


        NET_OUT_WLAN_ACCESSPOINT out = new NET_OUT_WLAN_ACCESSPOINT();
        result = INetSDK.QueryDevInfo(loginHandler, 25, in, out, null, 20 * 1000);
        LogMessageBuilder.logBoolean("QueryDevInfo : ", TAG, result);
        if (result) {
            int wlanDevCount = out.nCount;
            List<WlanInfo> listData = new ArrayList<>();
            for (int i = 0; i < wlanDevCount; i++) {

                int wlanEncry = EncryptionConverter.fromAccessPoint(out.stuInfo[i].nAuthMode, out.stuInfo[i].nEncrAlgr);
                String ssidName = new String(out.stuInfo[i].szSSID).trim();
                LCLogger.d(TAG, "ssidName : " + ssidName + " nAuthMode : " + out.stuInfo[i].nAuthMode + " nEncrAlgr : " + out.stuInfo[i].nEncrAlgr + " encry : " + wlanEncry);
                if (!TextUtils.isEmpty(ssidName)) {
                    WlanInfo wlanInfo = new WlanInfo();
                    wlanInfo.setWlanQuality(out.stuInfo[i].nStrength);
                    wlanInfo.setWlanSSID(ssidName);
                    wlanInfo.setWlanEncry(wlanEncry);
                    wlanInfo.setWlanAuthMode(out.stuInfo[i].nAuthMode);
                    wlanInfo.setWlanEncrAlgr(out.stuInfo[i].nEncrAlgr);
                    listData.add(wlanInfo);
                }
            }
            deviceWifiHandler.obtainMessage(HMC_SUCCESS, listData).sendToTarget();
        } else {

            deviceWifiHandler.obtainMessage(HMC_EXCEPTION).sendToTarget();
        }
    }

    /**
     * 配置网络
     */
    public static void connectWifi(String deviceIp, String deviceWifiPwd, WlanInfo deviceCurrentJoinWifi, String inputPassword,
                                   Handler deviceWifiHandler, String deviceSN, String pid) {
        if (TextUtils.isEmpty(deviceWifiPwd)) {
            setDevWifiInfo(deviceIp, deviceCurrentJoinWifi, inputPassword, deviceWifiHandler, deviceSN, pid);
        } else {
            applyWifiConfig(deviceIp, deviceWifiPwd, deviceCurrentJoinWifi, inputPassword, deviceWifiHandler, deviceSN, pid);
        }
    }

    /**
     * 连接隐藏热点
     */
    public static void connectWifi4Hidden(final String deviceIP, final String deviceWifiPwd, final WlanInfo deviceCurrentJoinWifi, final String inputPassword,
                                          final Handler deviceWifiHandler, String deviceSN, String pid) {
        BuryPointManager.getInstance().record(BuryPointData.getInstance().reset().setEvent(
                CommunalData.BuryPointEvent.SoftAP.name()).setDeviceSn(deviceSN).setPid(pid).setStep(
                CommunalData.Step.Start.name()).setStartTime(System.currentTimeMillis()));
        new Thread() {

            public void run() {
                super.run();
                CFG_NETAPP_WLAN netApp = new CFG_NETAPP_WLAN();
                long loginHandler = login(deviceIP, deviceWifiPwd);
                boolean result = false;
                SDK_PRODUCTION_DEFNITION stuProductionDefnition = new SDK_PRODUCTION_DEFNITION();
                result = INetSDK.QueryProductionDefinition(loginHandler, stuProductionDefnition, 5000);
                LogMessageBuilder.logBoolean("result : ", TAG, result);
                boolean isV3 = false;
                if (result == true &&
                        (stuProductionDefnition.emWlanScanAndConfig == 2)) {
                    isV3 = true;
                }
                LogMessageBuilder.logBoolean("isV3 : ", TAG, isV3);
                int wlanEncry = 12;
                if (isV3) {
                    NET_IN_WLAN_ACCESSPOINT in = new NET_IN_WLAN_ACCESSPOINT();
                    System.arraycopy(deviceCurrentJoinWifi.getWlanSSID().getBytes(), 0, in.szSSID,
                            0, deviceCurrentJoinWifi.getWlanSSID().getBytes().length);
                    NET_OUT_WLAN_ACCESSPOINT out = new NET_OUT_WLAN_ACCESSPOINT();
                    result = INetSDK.QueryDevInfo(loginHandler, 25, in, out, new Integer(0), 5 * 1000);
                    if (result) {
                        LCLogger.d(TAG, "out.stuInfo : " + out.stuInfo);
                        if (out.nCount > 0 && out.stuInfo != null && out.stuInfo.length > 0) {
                            wlanEncry = EncryptionConverter.fromAccessPoint(out.stuInfo[0].nAuthMode, out.stuInfo[0].nEncrAlgr);
                            LCLogger.d(TAG, "nAuthMode : " + out.stuInfo[0].nAuthMode + " nEncrAlgr: " + out.stuInfo[0].nEncrAlgr);
                        }
                    }
                }
                LogMessageBuilder.logInt(wlanEncry, "wlanEncry : ", TAG);
                result = readWlanConfig(loginHandler, -1, "WLan", 1048576, netApp, "");
                if (result && inputPassword.getBytes().length <= 32) {
                    netApp.stuWlanInfo[0].szSSID = new byte[36];
                    netApp.stuWlanInfo[0].szKeys[0] = new byte[32];
                    System.arraycopy(deviceCurrentJoinWifi.getWlanSSID().getBytes(), 0, netApp.stuWlanInfo[0].szSSID,
                            0, deviceCurrentJoinWifi.getWlanSSID().getBytes().length);
                    System.arraycopy(inputPassword.getBytes(), 0, netApp.stuWlanInfo[0].szKeys[0],
                            0, inputPassword.getBytes().length);
                    netApp.stuWlanInfo[0].nEncryption = wlanEncry;
                    netApp.stuWlanInfo[0].bEnable = true;
                    netApp.stuWlanInfo[0].bConnectEnable = true;
                    netApp.stuWlanInfo[0].nKeyID = 0;
                    netApp.stuWlanInfo[0].bKeyFlag = false;
                    netApp.stuWlanInfo[0].bLinkEnable = false;
                    for (int i = 0; i < netApp.stuWlanInfo.length; i++) {
                        LCLogger.d(TAG, "szWlanName : " + new String(netApp.stuWlanInfo[i].szWlanName).trim());
                    }
                    netApp.stuWlanInfo[0].stuNetwork.szDnsServers[0] = new byte[40];
                    netApp.stuWlanInfo[0].stuNetwork.szDnsServers[1] = new byte[40];
                    System.arraycopy("8.8.8.8".getBytes(), 0, netApp.stuWlanInfo[0].stuNetwork.szDnsServers[0], 0, "8.8.8.8".getBytes().length);
                    System.arraycopy("8.8.4.4".getBytes(), 0, netApp.stuWlanInfo[0].stuNetwork.szDnsServers[1], 0, "8.8.4.4".getBytes().length);
                    Integer error = new Integer(0);
                    Integer restart = new Integer(0);
                    char[] outBufer = new char[1048576];
                    for (int i = 0; i < outBufer.length; i++) {
                        outBufer[i] = '\u0000';
                    }
                    result = INetSDK.PacketData("WLan", netApp, outBufer, outBufer.length);
                    LogMessageBuilder.logBoolean("connectWifi4Hidden PacketData : ", TAG, result);
                    if (!result) {
                        //BuryPointData(推送埋点数据)
                        BuryPointSender.report(BuryPointData.getInstance().setEvent(
                                CommunalData.BuryPointEvent.SoftAP.name()).setStep(
                                CommunalData.Step.End.name()).setResult(
                                CommunalData.Result.failure.name()).setDuration(
                                System.currentTimeMillis() - BuryPointData.getInstance().getStartTime()).setReason(
                                "packetdata_error"), BuryPointManager.getInstance());
                        deviceWifiHandler.obtainMessage(HMC_SUCCESS, false).sendToTarget();
                        if (loginHandler != 0) {
                            INetSDK.Logout(loginHandler);
                        }
                        return;
                    }
                    result = INetSDK.SetNewDevConfig(loginHandler, "WLan", -1, outBufer,
                            outBufer.length, error, restart, 10 * 1000);
                    LCLogger.d(TAG, "connectWifi4Hidden SetNewDevConfig : " + result);
                    //BuryPointData(推送埋点数据)
                    BuryPointSender.report(BuryPointSender.withEndTime(System.currentTimeMillis(), BuryPointData.getInstance().setEvent(
                            CommunalData.BuryPointEvent.SoftAP.name()).setStep(
                            CommunalData.Step.End.name()).setResult(
                            (result ? CommunalData.Result.success : CommunalData.Result.failure).name()).setReason(
                            result ? "" : "SetNewDevConfig_error")), BuryPointManager.getInstance());
                    deviceWifiHandler.obtainMessage(HMC_SUCCESS, result).sendToTarget();
                } else {
                    //BuryPointData(推送埋点数据)
                    BuryPointSender.report(BuryPointSender.withEndTime(System.currentTimeMillis(), BuryPointData.getInstance().setEvent(
                            CommunalData.BuryPointEvent.SoftAP.name()).setStep(
                            CommunalData.Step.End.name()).setResult(
                            CommunalData.Result.failure.name()).setReason(
                            "getNewDevConfig_error")), BuryPointManager.getInstance());
                    deviceWifiHandler.obtainMessage(HMC_SUCCESS, false).sendToTarget();
                }
                if (loginHandler != 0) {
                    INetSDK.Logout(loginHandler);
                }
            }
        }.start();
    }

    /**
     * 获取连接WIFI
     */
    public static void getSoftApWifiList(String softApSC, String softApWifiPwd, Handler deviceWifiHandler) {
        if (TextUtils.isEmpty(softApWifiPwd)) {
            getDevWifiList(softApSC, deviceWifiHandler);
        } else {
            scanWifi(softApSC, softApWifiPwd, deviceWifiHandler);
        }
    }


    //登录设备，获取句柄
    public static long login(String deviceIP, String deviceWifiPwd) {
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY inParam = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        System.arraycopy(deviceIP.getBytes(), 0, inParam.szIP, 0, deviceIP.getBytes().length); // sAddr:IP或域名
        inParam.nPort = 37777; // nPort:设备的服务端口
        System.arraycopy("admin".getBytes(), 0, inParam.szUserName, 0, "admin".getBytes().length); // sUser:登录设备的用户名
        System.arraycopy(deviceWifiPwd.getBytes(), 0, inParam.szPassword, 0, deviceWifiPwd.getBytes().length); // sPwd:登录密码
        inParam.emSpecCap = 0; // emSpecCap:登录的特殊能力
        NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY out_Param = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();
        return INetSDK.LoginWithHighLevelSecurity(inParam, out_Param);
    }

    /**
     * 获取付近WIFI列表V2
     */
    public static void getWlanDeviceList(long mLoginHandler, Handler deviceWifiHandler) {
        boolean result = false;
        Object[] outBuffers = new Object[1];
        SDKDEV_WLAN_DEVICE_LIST_EX outBuffer = new SDKDEV_WLAN_DEVICE_LIST_EX();
        outBuffers[0] = outBuffer;
        result = INetSDK.GetDevConfig(mLoginHandler, 88, 0, outBuffers, new Integer(-1), 20000);
        LogMessageBuilder.logBoolean("secondScan GetDevConfig : ", TAG, result);
        if (result) {
            byte bWlanDevCount = outBuffer.bWlanDevCount;
            List<WlanInfo> listData = new ArrayList<>();
            for (int i = 0; i < bWlanDevCount; i++) {

                int wlanEncry = EncryptionConverter.fromWlanDevice(outBuffer.lstWlanDev[i].byAuthMode, outBuffer.lstWlanDev[i].byEncrAlgr);
                LCLogger.d(TAG, "byAuthMode : " + outBuffer.lstWlanDev[i].byAuthMode + " byEncrAlgr : " + outBuffer.lstWlanDev[i].byEncrAlgr + " encry : " + wlanEncry);
                String ssid = new String(outBuffer.lstWlanDev[i].szSSID).trim();
                if (!TextUtils.isEmpty(ssid)) {
                    WlanInfo wlanInfo = new WlanInfo();
                    wlanInfo.setWlanQuality(outBuffer.lstWlanDev[i].nRSSIQuality + 100);
                    wlanInfo.setWlanSSID(ssid);
                    wlanInfo.setWlanEncry(wlanEncry);
                    wlanInfo.setWlanAuthMode(outBuffer.lstWlanDev[i].byAuthMode);
                    wlanInfo.setWlanEncrAlgr(outBuffer.lstWlanDev[i].byEncrAlgr);
                    listData.add(wlanInfo);
                }

            }
            deviceWifiHandler.obtainMessage(HMC_SUCCESS, listData).sendToTarget();
        } else {

            deviceWifiHandler.obtainMessage(HMC_EXCEPTION).sendToTarget();
        }
    }

    /**
     * 获得设备已发现的WIFI信息
     */
    public static void getDevWifiList(String softApSC, final Handler deviceWifiHandler) {
        new Thread() {
            public void run() {
                super.run();

                NET_IN_GET_DEV_WIFI_LIST inParam = new NET_IN_GET_DEV_WIFI_LIST();
                NET_OUT_GET_DEV_WIFI_LIST outParam = new NET_OUT_GET_DEV_WIFI_LIST();
                inParam.nPort = 37777;
                if (softApSC != null) {
                    System.arraycopy(softApSC.getBytes(), 0, inParam.szDevIP, 0, softApSC.getBytes().length);
                }
                LCLogger.d(TAG, "ip : " + softApSC);
                boolean bRet = false;
                bRet = INetSDK.GetDevWifiListInfo(inParam, outParam, 20 * 1000);
                if (!bRet) {
                    bRet = INetSDK.GetDevWifiListInfo(inParam, outParam, 10 * 1000);
                }
                LogMessageBuilder.logBoolean("bRet : ", TAG, bRet);
                if (bRet) {
                    int wlanDevCount = outParam.nWlanDevCount;
                    List<WlanInfo> listData = new ArrayList<>();
                    for (int i = 0; i < wlanDevCount; i++) {

                        int wlanEncry = EncryptionConverter.fromDevWifiList(outParam.stuWlanDev[i].byAuthMode, outParam.stuWlanDev[i].byEncrAlgr);
                        String ssid = new String(outParam.stuWlanDev[i].szSSID).trim();
                        LCLogger.d(TAG, "ssid :" + ssid + " byAuthMode : " + outParam.stuWlanDev[i].byAuthMode + " byEncrAlgr : " + outParam.stuWlanDev[i].byEncrAlgr + " encry : " + wlanEncry);
                        if (!TextUtils.isEmpty(ssid)) {
                            WlanInfo wlanInfo = new WlanInfo();
                            wlanInfo.setWlanQuality(outParam.stuWlanDev[i].nRSSIQuality + 100);
                            wlanInfo.setWlanSSID(ssid);
                            wlanInfo.setWlanEncry(wlanEncry);
                            wlanInfo.setWlanAuthMode(outParam.stuWlanDev[i].byAuthMode);
                            wlanInfo.setWlanEncrAlgr(outParam.stuWlanDev[i].byEncrAlgr);
                            listData.add(wlanInfo);
                        }

                    }
                    LCLogger.d(TAG, "listData : " + listData.size());
                    deviceWifiHandler.obtainMessage(HMC_SUCCESS, listData).sendToTarget();

                } else {

                    getLastError();
                    deviceWifiHandler.obtainMessage(HMC_EXCEPTION).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * 配置设备WIFI
     */
    public static void setDevWifiInfo(final String softApSC, final WlanInfo deviceCurrentJoinWifi, final String inputPassword, final Handler deviceWifiHandler, String deviceSN, String pid) {

        BuryPointManager.getInstance().record(BuryPointData.getInstance().reset().setEvent(
                CommunalData.BuryPointEvent.SoftAP.name()).setDeviceSn(deviceSN).setPid(pid).setStep(
                CommunalData.Step.Start.name()).setStartTime(System.currentTimeMillis()));
        new Thread() {
            boolean result;

            public void run() {
                super.run();

                NET_IN_SET_DEV_WIFI inParam = new NET_IN_SET_DEV_WIFI();
                NET_OUT_SET_DEV_WIFI outParam = new NET_OUT_SET_DEV_WIFI();
                if (softApSC != null) {
                    System.arraycopy(softApSC.getBytes(), 0, inParam.szDevIP, 0, softApSC.getBytes().length);
                }
                inParam.nPort = 37777;


                String deviceCurrentJoinWifiSSID = deviceCurrentJoinWifi.getWlanSSID();
                System.arraycopy(deviceCurrentJoinWifiSSID.getBytes(), 0, inParam.szSSID, 0, deviceCurrentJoinWifiSSID.getBytes().length);
                inParam.nEncryption = deviceCurrentJoinWifi.getWlanEncry();
                LCLogger.d(TAG, "connectWifi4Sc nEncryption : " + inParam.nEncryption);
                String psw = inputPassword;
                if (inParam.nEncryption < 4 || inParam.nEncryption > 12) {
                    System.arraycopy(psw.getBytes(), 0, inParam.szKeys[0], 0, psw.getBytes().length);
                } else {
                    System.arraycopy(psw.getBytes(), 0, inParam.szWPAKeys, 0, psw.getBytes().length);
                }
                inParam.nConnectedFlag = 1;
                result = INetSDK.SetDevWifiInfo(inParam, outParam, 20 * 1000);
                LCLogger.d(TAG, "connectWifi4Sc SetDevWifiInfo : " + result);
                //BuryPointData(推送埋点数据)
                BuryPointSender.report(BuryPointSender.withEndTime(System.currentTimeMillis(), BuryPointData.getInstance().setEvent(
                        CommunalData.BuryPointEvent.SoftAP.name()).setStep(
                        CommunalData.Step.End.name()).setResult(
                        (result ? CommunalData.Result.success : CommunalData.Result.failure).name()).setReason(
                        result ? "" : "SetDevWifiInfo_error")), BuryPointManager.getInstance());
                if (result) {
                    deviceWifiHandler.obtainMessage(HMC_SUCCESS, true).sendToTarget();
                } else {
                    getLastError();
                    deviceWifiHandler.obtainMessage(HMC_SUCCESS, false).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * 基础版本 设备配置热点|WIFI
     */
    public static void applyWifiConfig(final String softApSC, final String softApWifiPwd, final WlanInfo deviceCurrentJoinWifi, final String inputPassword, final Handler deviceWifiHandler, String deviceSN, String pid) {

        BuryPointManager.getInstance().record(BuryPointData.getInstance().reset().setEvent(
                CommunalData.BuryPointEvent.SoftAP.name()).setDeviceSn(deviceSN).setPid(pid).setStep(
                CommunalData.Step.Start.name()).setStartTime(System.currentTimeMillis()));
        new Thread() {
            boolean result;

            public void run() {
                super.run();

                CFG_NETAPP_WLAN netApp = new CFG_NETAPP_WLAN();
                long loginHandler = login(softApSC, softApWifiPwd);
                result = readWlanConfig(loginHandler, -1, "WLan", 1048576, netApp, "");

                if (result && inputPassword.getBytes().length <= 32) {
                    netApp.stuWlanInfo[0].szSSID = new byte[36];
                    netApp.stuWlanInfo[0].szKeys[0] = new byte[32];
                    System.arraycopy(deviceCurrentJoinWifi.getWlanSSID().getBytes(), 0, netApp.stuWlanInfo[0].szSSID,
                            0, deviceCurrentJoinWifi.getWlanSSID().getBytes().length);
                    System.arraycopy(inputPassword.getBytes(), 0, netApp.stuWlanInfo[0].szKeys[0],
                            0, inputPassword.getBytes().length);
                    netApp.stuWlanInfo[0].nEncryption = deviceCurrentJoinWifi.getWlanEncry();
                    netApp.stuWlanInfo[0].bEnable = true;
                    netApp.stuWlanInfo[0].bConnectEnable = true;
                    netApp.stuWlanInfo[0].nKeyID = 0;
                    netApp.stuWlanInfo[0].bKeyFlag = false;
                    netApp.stuWlanInfo[0].bLinkEnable = false;
                    for (int i = 0; i < netApp.stuWlanInfo.length; i++) {
                        LCLogger.d(TAG, "szWlanName : " + new String(netApp.stuWlanInfo[i].szWlanName).trim());
                    }
                    netApp.stuWlanInfo[0].stuNetwork.szDnsServers[0] = new byte[40];
                    netApp.stuWlanInfo[0].stuNetwork.szDnsServers[1] = new byte[40];
                    System.arraycopy("8.8.8.8".getBytes(), 0, netApp.stuWlanInfo[0].stuNetwork.szDnsServers[0], 0, "8.8.8.8".getBytes().length);
                    System.arraycopy("8.8.4.4".getBytes(), 0, netApp.stuWlanInfo[0].stuNetwork.szDnsServers[1], 0, "8.8.4.4".getBytes().length);
                    Integer error = new Integer(0);
                    Integer restart = new Integer(0);
                    char[] outBufer = new char[1048576];
                    for (int i = 0; i < outBufer.length; i++) {
                        outBufer[i] = '\u0000';
                    }
                    result = INetSDK.PacketData("WLan", netApp, outBufer, outBufer.length);
                    LogMessageBuilder.logBoolean("INetSDK.PacketData : ", TAG, result);
                    if (result) {
                        boolean ret = INetSDK.SetNewDevConfig(loginHandler, "WLan", -1, outBufer,
                                outBufer.length, error, restart, 10 * 1000);
                        LCLogger.d(TAG, "INetSDK.SetNewDevConfig : " + ret);
                        //BuryPointData(推送埋点数据)
                        BuryPointSender.report(BuryPointSender.withEndTime(System.currentTimeMillis(), BuryPointData.getInstance().setEvent(
                                CommunalData.BuryPointEvent.SoftAP.name()).setStep(
                                CommunalData.Step.End.name()).setResult(
                                (ret ? CommunalData.Result.success : CommunalData.Result.failure).name()).setReason(
                                ret ? "" : "SetDevWifiInfo_error")), BuryPointManager.getInstance());
                        deviceWifiHandler.obtainMessage(HMC_SUCCESS, ret).sendToTarget();
                    } else {
                        deviceWifiHandler.obtainMessage(HMC_SUCCESS, false).sendToTarget();
                        //BuryPointData(推送埋点数据)
                        BuryPointSender.report(BuryPointSender.withEndTime(System.currentTimeMillis(), BuryPointData.getInstance().setEvent(
                                CommunalData.BuryPointEvent.SoftAP.name()).setStep(
                                CommunalData.Step.End.name()).setResult(
                                CommunalData.Result.failure.name()).setReason(
                                "packetdata_error")), BuryPointManager.getInstance());
                    }
                } else {
                    //BuryPointData(推送埋点数据)
                    BuryPointSender.report(BuryPointSender.withEndTime(System.currentTimeMillis(), BuryPointData.getInstance().setEvent(
                            CommunalData.BuryPointEvent.SoftAP.name()).setStep(
                            CommunalData.Step.End.name()).setResult(
                            CommunalData.Result.failure.name()).setReason(
                            "getNewDevConfig_error")), BuryPointManager.getInstance());
                    deviceWifiHandler.obtainMessage(HMC_SUCCESS, false).sendToTarget();
                }
                if (loginHandler != 0) {
                    INetSDK.Logout(loginHandler);
                }
            }
        }.start();
    }


    public static int getLastError() {

        int retcode = INetSDK.GetLastError();
        retcode = (retcode & 0x7fffffff);
        LCLogger.e(TAG, "error:" + retcode);
        return retcode;
    }

    // 获取配置信息
    public static boolean readWlanConfig(long loginHandle, int nChannelID, String szCmd, int emCfgOPType, CFG_NETAPP_WLAN netApp, String title) {
        Integer error = new Integer(0);
        char[] outBufer = new char[emCfgOPType];
        boolean result = INetSDK.GetNewDevConfig(loginHandle, szCmd, nChannelID, outBufer, outBufer.length, error, 5000);
        LogMessageBuilder.logBoolean("GetNewDevConfig : ", TAG, result);
        if (!result) {
            return false;
        }
        boolean ret = INetSDK.ParseData(szCmd, outBufer, netApp, null);
        LogMessageBuilder.logBoolean("GetNewDevConfig ParseData : ", TAG, ret);
        if (!ret) {
            return false;
        }
        return true;
    }
}
