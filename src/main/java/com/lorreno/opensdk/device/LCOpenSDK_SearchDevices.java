/*
 * Finds a device on the local network by serial number, running two searches side by side until a
 * match arrives, the timeout fires or the caller stops. On the handler's thread, searchRunnable
 * restarts an INetSDK device search every 3 seconds, while a background thread queries the gateway
 * address every 2 seconds. Both searches feed callbacks that build a DeviceInitInfo and pass it to
 * the listener. The volatile flags searchDone and timedOut end both loops, quitSearch stops the
 * native search and clears the handler's queue, and start and end events go to the bury-point
 * reporter.
 */
package com.lorreno.opensdk.device;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.CB_fSearchDevicesCBEx;
import com.company.NetSDK.DEVICE_IP_SEARCH_INFO;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.DEVICE_NET_INFO_EX2;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_STARTSERACH_DEVICE;
import com.company.NetSDK.NET_OUT_STARTSERACH_DEVICE;
import com.lorreno.common.log.LCLogger;
import com.lorreno.opensdk.burypoint.LCOpenSDK_BuryPoint;
import com.lorreno.opensdk.data.CommunalData;
import com.lorreno.opensdk.data.BuryPointData;
import com.lorreno.opensdk.media.DeviceInitInfo;
import com.lorreno.opensdk.utils.NetWorkUtil;

import dispatch.ResultDispatcher;

/**
 * 搜索局域网设备
 */
public class LCOpenSDK_SearchDevices {
    public static final String TAG = "LCOpenSDK_SearchDevices";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    public static volatile LCOpenSDK_SearchDevices instance = null;

    public ISearchDeviceListener listener;

    /**
     * Zero means no native search is active; searchRunnable sets it and quitSearch resets it.
     */
    public long searchHandle;
    public String gatewayIp;
    public String deviceId;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so the
     * first getInstance call must come from a looper thread, and every posted runnable runs there.
     */
    public Handler handler = new Handler();
    /**
     * Set by a matching callback or by stopSearchDevices and read by the loop thread and the
     * handler thread, hence volatile.
     */
    public volatile boolean searchDone;
    public volatile boolean timedOut;

    public static LCOpenSDK_SearchDevices getInstance() {
        if (instance == null) {
            synchronized (LCOpenSDK_SearchDevices.class) {
                // Second check inside the lock, so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new LCOpenSDK_SearchDevices();
                }
            }
        }
        return instance;
    }

    public final Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            // A match was seen since the last run, so the search is stopped and the runnable is
            // not reposted, ending the 3-second cycle.
            if(searchDone){
                quitSearch("configWifi success");
                return;
            }
            LCLogger.d(TAG, "-------------handler---" + searchHandle);
            if (searchHandle != 0) {
                // Drops any queued copy of this runnable, so the repost below leaves exactly one
                // pending.
                handler.removeCallbacks(searchRunnable);
                LCLogger.d(TAG, "--------StopSearchDevices");
                // The previous search is stopped before a new one starts, so only one handle is
                // live at a time.
                if (!INetSDK.StopSearchDevices(searchHandle)) {
                    // The mask clears the sign bit so the error code is logged as a non-negative
                    // number.
                    LCLogger.e(TAG, "StopSearchDevices failed,error:" + (INetSDK.GetLastError() & 0x7fffffff));
                }
            }
            inParams.cbSearchDevices = searchExCallback;
            LCLogger.d(TAG, "--------INetSDK.StartSearchDevicesEx");
            searchHandle = INetSDK.StartSearchDevicesEx(inParams, outParams);

            if (searchHandle == 0) {
                LCLogger.e(TAG, "StartSearchDevices failed,error:" + (INetSDK.GetLastError() & 0x7fffffff));
            }
            // Reposted even when the start failed, so a failed start is retried 3 seconds later.
            handler.postDelayed(searchRunnable,3000);
        }
    };
    public NET_IN_STARTSERACH_DEVICE inParams = new NET_IN_STARTSERACH_DEVICE();
    public NET_OUT_STARTSERACH_DEVICE outParams = new NET_OUT_STARTSERACH_DEVICE();

    public final void searchByIpLoop() {
        // Runs on its own thread and exits only after a match, a stop or the timeout, checked once
        // per pass; an interrupt is logged and the loop goes on.
        while (!searchDone && !timedOut){
            DEVICE_IP_SEARCH_INFO devip = new DEVICE_IP_SEARCH_INFO();
            devip.nIpNum = 1;
            // gatewayIp must be set by startSearchDevices first, and its bytes must fit in
            // szIP[0].
            byte[] szIp = gatewayIp.getBytes();
            System.arraycopy(szIp, 0, devip.szIP[0], 0, szIp.length);
            // Waits up to 5000 ms per query; any answer arrives through searchCallback, then the
            // loop sleeps 2 seconds before asking again.
            boolean startFlag = INetSDK.SearchDevicesByIPs(devip, searchCallback, 5000);

            LCLogger.i(TAG, "------->>gatewayIp=" + gatewayIp + "      result=" + startFlag + "    error=" + INetSDK.GetLastError());
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void startSearchThread() {
        LCLogger.d(TAG, "--------INetSDK.SearchDevicesByIPs");
        // The loop blocks in sleep, so it gets its own thread instead of the handler's.
        new Thread(this::searchByIpLoop).start();
    }


    /**
     * timeOut is in milliseconds. An empty deviceId switches the callbacks to reporting every IPv4
     * device found rather than one match.
     */
    public void startSearchDevices(Context context, final String deviceId, int timeOut, ISearchDeviceListener listener) {
        LCLogger.d(TAG, "deviceId: "+ deviceId + ", timeout: " + timeOut);
        LCOpenSDK_BuryPoint.getInstance().record(BuryPointData.getInstance()
                .setEventId(CommunalData.BuryPointEvent.SearchDevice.name())
                .setDid(deviceId)
                .setStep(CommunalData.Step.Start.name())
                .setFailDesc("")
                .setResult("")
                .addDealTime(0)
                .setBeginTime(System.currentTimeMillis()));

        gatewayIp = NetWorkUtil.getGatewayIp(context);
        LCLogger.d(TAG, "gatewayIp: " + gatewayIp);
        this.listener = listener;
        this.deviceId = deviceId;
        this.searchDone = false;
        this.timedOut = false;
        // Only logged; the search still starts in report-every-device mode.
        if (TextUtils.isEmpty(deviceId)) {
            LCLogger.e(TAG, "searchDeviceInitInfo deviceId is empty");
        }

        // The first native search starts right away; later ones follow every 3 seconds.
        handler.post(searchRunnable);

        // Timeout guard. If the search ends first it is removed: with timeOut 30000 and a match at
        // 5 s, searchRunnable runs by 8 s, calls quitSearch and clears this runnable, so no
        // time_out record is made.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                LCOpenSDK_BuryPoint buryPoint = LCOpenSDK_BuryPoint.getInstance();
                BuryPointData data = BuryPointData.getInstance()
                        .setEventId(CommunalData.BuryPointEvent.SearchDevice.name())
                        .setDid(deviceId)
                        .setStep(CommunalData.Step.End.name())
                        .setResult(CommunalData.Result.failure.name())
                        .setFailDesc("time_out");
                ResultDispatcher.report(ResultDispatcher.withTime(System.currentTimeMillis(), data), buryPoint);
                // Set before quitSearch so the IP loop ends after its current sleep; quitSearch
                // also removes the pending searchRunnable.
                timedOut = true;
                quitSearch("configWifi Time out");
            }
        },  timeOut);

        startSearchThread();
    }


    public void stopSearchDevices(){
        Handler handler = this.handler;
        if (handler != null){
            handler.removeCallbacks(searchRunnable);
            LCLogger.i(TAG, "stopSearchDevices>>removeCallbacks");
        }
        // Ends the IP loop, and quitSearch clears the pending timeout, so no time_out record
        // follows a user stop.
        searchDone = true;
        quitSearch("user stopSearchDevice");
    }

    public final void quitSearch(String reason) {
        // Resetting the field to 0 keeps a second call from stopping the same handle again.
        // removeCallbacksAndMessages(null) drops everything still queued on this handler,
        // including searchRunnable and the timeout runnable.
        long searchHandle = this.searchHandle;
        if (searchHandle != 0) {
            if (!INetSDK.StopSearchDevices(searchHandle)) {
                LCLogger.e(TAG, "StopSearchDevices failed,error:" + INetSDK.GetLastError());
            }
            this.searchHandle = 0;
            ResultDispatcher.log("--------StopSearchDevices   quit  ", reason, TAG);
        }
        Handler handler = this.handler;
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Receives results of StartSearchDevicesEx; the device data sits in the stuDevInfo field of
     * the wrapper.
     */
    public CB_fSearchDevicesCBEx searchExCallback = new CB_fSearchDevicesCBEx() {
        @Override
        public void invoke(long lSearchHandle, DEVICE_NET_INFO_EX2 pstuDevNetInfo) {
            DEVICE_NET_INFO_EX netInfoEx = pstuDevNetInfo.stuDevInfo;
            if (netInfoEx == null){
                return;
            }
            DeviceInitInfo deviceInitInfo = new DeviceInitInfo();
            // String.trim removes characters up to U+0020, which includes NUL, so the fixed-size
            // buffer's padding is stripped.
            String deviceId = new String(netInfoEx.szSerialNo).trim();
            // only IPv4 results are handled
            if (netInfoEx.iIPVersion != 4) {
                return;
            }
            byte[] tmpByte = new byte[netInfoEx.szIP.length];
            System.arraycopy(netInfoEx.szIP, 0, tmpByte, 0, netInfoEx.szIP.length);
            String ip = new String(tmpByte).trim();

            deviceInitInfo.mSerialNo = deviceId;
            // Keeps only the low two bits: byInitStatus 6 (binary 110) gives mStatus 2, while
            // mInitStatus below keeps the full byte.
            deviceInitInfo.mStatus = netInfoEx.byInitStatus & 0x03;

            tmpByte = new byte[netInfoEx.szMac.length];
            System.arraycopy(netInfoEx.szMac, 0, tmpByte, 0, netInfoEx.szMac.length);
            deviceInitInfo.mMac = new String(tmpByte).trim();

            tmpByte = new byte[netInfoEx.szIP.length];
            System.arraycopy(netInfoEx.szIP, 0, tmpByte, 0, netInfoEx.szIP.length);
            deviceInitInfo.mIp = new String(tmpByte).trim();

            deviceInitInfo.mPort = netInfoEx.nPort;
            deviceInitInfo.mInitStatus = netInfoEx.byInitStatus;
            deviceInitInfo.mPwdResetWay = netInfoEx.byPwdResetWay;
            deviceInitInfo.mSpecialAbility = netInfoEx.bySpecialAbility;

            deviceInitInfo.mIPVersion = netInfoEx.iIPVersion;

            LCLogger.d(TAG,"CB_fSearchDevicesCBEx sn : " + deviceId + ", IP : " + ip +  ", InitStatus\uff1a" +
                    Integer.toBinaryString(deviceInitInfo.mInitStatus) + "mStatus:" + deviceInitInfo.mStatus);

            // Match on the requested serial: the listener is told and searchDone is set, but the
            // native search is stopped only when searchRunnable next runs, within 3 seconds.
            if (null != listener && deviceId.equals(LCOpenSDK_SearchDevices.this.deviceId)){
                listener.onDeviceSearched(deviceId, deviceInitInfo);
                searchDone = true;
                LCLogger.d(TAG,  "--------CB_fSearchDevicesCB success quitSearch ");
                LCOpenSDK_BuryPoint buryPoint = LCOpenSDK_BuryPoint.getInstance();
                BuryPointData data = BuryPointData.getInstance()
                        .setEventId(CommunalData.BuryPointEvent.SearchDevice.name())
                        .setStep(CommunalData.Step.End.name());
                ResultDispatcher.report(ResultDispatcher.withTime(System.currentTimeMillis(), data)
                        .setResult(CommunalData.Result.success.name()), buryPoint);

            } else if(null != listener && TextUtils.isEmpty(LCOpenSDK_SearchDevices.this.deviceId)){
                // With no target serial, every IPv4 device is passed on and logged as a failure,
                // and searchDone stays false, so the search runs until timeout or stop. With a
                // target set, non-matching devices are dropped.
                listener.onDeviceSearched(deviceId, deviceInitInfo);
                LCOpenSDK_BuryPoint buryPoint = LCOpenSDK_BuryPoint.getInstance();
                BuryPointData data = BuryPointData.getInstance()
                        .setEventId(CommunalData.BuryPointEvent.SearchDevice.name())
                        .setStep(CommunalData.Step.End.name());
                ResultDispatcher.report(ResultDispatcher.withTime(System.currentTimeMillis(), data)
                        .setResult(CommunalData.Result.failure.name())
                        .setFailDesc("SearchDevices_error"), buryPoint);
            }
        }
    };

    /**
     * Receives results of SearchDevicesByIPs from the IP loop; it maps and matches like
     * searchExCallback but takes the device data directly.
     */
    public CB_fSearchDevicesCB searchCallback = new CB_fSearchDevicesCB() {
        @Override
        public void invoke(DEVICE_NET_INFO_EX pstuDevNetInfo) {
            if (pstuDevNetInfo == null) {
                return;
            }
            DeviceInitInfo deviceInitInfo = new DeviceInitInfo();
            String deviceId = new String(pstuDevNetInfo.szSerialNo).trim();
            // only IPv4 results are handled
            if (pstuDevNetInfo.iIPVersion != 4) {
                return;
            }
            byte[] tmpByte = new byte[pstuDevNetInfo.szIP.length];
            System.arraycopy(pstuDevNetInfo.szIP, 0, tmpByte, 0, pstuDevNetInfo.szIP.length);
            String ip = new String(tmpByte).trim();

            deviceInitInfo.mSerialNo = deviceId;
            deviceInitInfo.mStatus = pstuDevNetInfo.byInitStatus & 0x03;

            tmpByte = new byte[pstuDevNetInfo.szMac.length];
            System.arraycopy(pstuDevNetInfo.szMac, 0, tmpByte, 0, pstuDevNetInfo.szMac.length);
            deviceInitInfo.mMac = new String(tmpByte).trim();

            tmpByte = new byte[pstuDevNetInfo.szIP.length];
            System.arraycopy(pstuDevNetInfo.szIP, 0, tmpByte, 0, pstuDevNetInfo.szIP.length);
            deviceInitInfo.mIp = new String(tmpByte).trim();

            deviceInitInfo.mPort = pstuDevNetInfo.nPort;
            deviceInitInfo.mInitStatus = pstuDevNetInfo.byInitStatus;
            deviceInitInfo.mPwdResetWay = pstuDevNetInfo.byPwdResetWay;
            deviceInitInfo.mSpecialAbility = pstuDevNetInfo.bySpecialAbility;

            deviceInitInfo.mIPVersion = pstuDevNetInfo.iIPVersion;

            LCLogger.d(TAG,"CB_fSearchDevicesCBEx sn : " + deviceId + ", IP : " + ip +  ", InitStatus\uff1a" +
                    Integer.toBinaryString(deviceInitInfo.mInitStatus) + "mStatus:" + deviceInitInfo.mStatus);

            // Same match rule as searchExCallback; searchDone here also ends the IP loop after its
            // current sleep.
            if (null != listener && deviceId.equals(LCOpenSDK_SearchDevices.this.deviceId)){
                listener.onDeviceSearched(deviceId, deviceInitInfo);
                searchDone = true;
                LCLogger.d(TAG,  "--------CB_fSearchDevicesCB success quitSearch ");
                LCOpenSDK_BuryPoint buryPoint = LCOpenSDK_BuryPoint.getInstance();
                BuryPointData data = BuryPointData.getInstance()
                        .setEventId(CommunalData.BuryPointEvent.SearchDevice.name())
                        .setStep(CommunalData.Step.End.name());
                ResultDispatcher.report(ResultDispatcher.withTime(System.currentTimeMillis(), data)
                        .setResult(CommunalData.Result.success.name())
                        .setFailDesc(""), buryPoint);

            } else if(null != listener && TextUtils.isEmpty(LCOpenSDK_SearchDevices.this.deviceId)){
                listener.onDeviceSearched(deviceId, deviceInitInfo);
                LCOpenSDK_BuryPoint buryPoint = LCOpenSDK_BuryPoint.getInstance();
                BuryPointData data = BuryPointData.getInstance()
                        .setEventId(CommunalData.BuryPointEvent.SearchDevice.name())
                        .setStep(CommunalData.Step.End.name());
                ResultDispatcher.report(ResultDispatcher.withTime(System.currentTimeMillis(), data)
                        .setResult(CommunalData.Result.failure.name())
                        .setFailDesc("searchByIpAsync_error"), buryPoint);
            }
        }
    };

    /**
     * Called with the matching device, or with every device found when no target serial was given.
     */
    public interface ISearchDeviceListener {
        void onDeviceSearched(String deviceId, DeviceInitInfo initInfo);
    }
}
