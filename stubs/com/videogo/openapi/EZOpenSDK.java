/*
 * Stand-in (stubs/) for the absent EZ open SDK entry point, answering from the virtual cloud
 * (com.videogo.cloud.VirtualCloud). getInstance() is null until initLib succeeds; cloud calls need
 * an access token (or, in TK-token mode, an HTTP token) and a device bound to this account.
 */
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;

import com.videogo.cloud.VirtualCloud;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.wificonfig.APWifiConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers each cloud call from the in-process VirtualCloud singleton, created by the static
 * initializer, instead of calling the platform over the network. Device calls go through
 * ownDevice, which checks the token of the current mode, then that the device exists, then that
 * this account owns it. onlineDevice adds an online check, and camera checks the channel. Each
 * failure becomes a BaseException carrying the cloud's code. Device state is read and changed
 * while holding the VirtualCloud monitor. Wi-Fi configuration queues Runnables in configSteps or
 * apConfigSteps through VirtualCloud.schedule, and each start cancels the earlier steps of its
 * kind. The stub ignores the PTZ speed and the Wi-Fi mode, context, verifyCode, apPassword and
 * autoConnect arguments. Apart from status, model and hotspot type, probeDeviceInfo returns fixed
 * values.
 */
public class EZOpenSDK {
    public static String API_URL;
    public static String WEB_URL;

    private static volatile EZOpenSDK sInstance;

    static {
        // The cloud comes up with its SDK.
        VirtualCloud.get();
    }
    private static volatile boolean sTkTokenMode;

    private final Application application;
    private final String appKey;
    private volatile String accessToken;
    private volatile String httpToken;
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final List<Runnable> configSteps = new ArrayList<>();
    private final List<Runnable> apConfigSteps = new ArrayList<>();

    private EZOpenSDK(Application application, String appKey) {
        this.application = application;
        this.appKey = appKey;
    }

    public static boolean initLib(Application application, String appKey) {
        if (application == null || appKey == null || appKey.isEmpty()) {
            return false;
        }
        sInstance = new EZOpenSDK(application, appKey);
        return true;
    }

    public static EZOpenSDK getInstance() {
        return sInstance;
    }

    public static void enableSDKWithTKToken(boolean enable) {
        sTkTokenMode = enable;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public void setHttpToken(String token) {
        httpToken = token;
    }

    public void setDeviceToken(String deviceSerial, String token) {
        synchronized (deviceTokens) {
            deviceTokens.put(deviceSerial, token);
        }
    }

    public void setDeviceToken(String deviceSerial, int channelNo, String globalToken, String videoToken) {
        synchronized (deviceTokens) {
            deviceTokens.put(deviceSerial + ":" + channelNo, globalToken + "/" + videoToken);
        }
    }

    public void clearStreamInfoCache() {
        synchronized (deviceTokens) {
            deviceTokens.clear();
        }
    }

    public EZPlayer createPlayer(String deviceSerial, int channelNo) {
        return new EZPlayer(this, deviceSerial, channelNo);
    }

    /** The session is valid while the token of the current mode is set. */
    boolean hasSession() {
        String token = sTkTokenMode ? httpToken : accessToken;
        return token != null && !token.isEmpty();
    }

    /** A device of this account, or the error the cloud gives for it. */
    VirtualCloud.Device ownDevice(String deviceSerial) throws BaseException {
        if (!hasSession()) {
            throw new BaseException("accessToken异常或失效", VirtualCloud.ERROR_TOKEN);
        }
        VirtualCloud.Device device = VirtualCloud.get().find(deviceSerial);
        if (device == null) {
            throw new BaseException("设备不存在", VirtualCloud.ERROR_DEVICE_NOT_EXIST);
        }
        if (device.owner != VirtualCloud.Device.OWNER_SELF) {
            throw new BaseException("该用户不拥有该设备", VirtualCloud.ERROR_NOT_OWNED);
        }
        return device;
    }

    private VirtualCloud.Device onlineDevice(String deviceSerial) throws BaseException {
        VirtualCloud.Device device = ownDevice(deviceSerial);
        if (!device.online) {
            throw new BaseException("设备不在线", VirtualCloud.ERROR_DEVICE_OFFLINE);
        }
        return device;
    }

    private static VirtualCloud.Camera camera(VirtualCloud.Device device, int channelNo) throws BaseException {
        VirtualCloud.Camera camera = device.camera(channelNo);
        if (camera == null) {
            throw new BaseException("通道不存在", VirtualCloud.ERROR_PARAM);
        }
        return camera;
    }

    static ArrayList<EZVideoQualityInfo> qualities(VirtualCloud.Camera camera) {
        ArrayList<EZVideoQualityInfo> qualities = new ArrayList<>();
        for (int level : camera.levels) {
            qualities.add(new EZVideoQualityInfo(level));
        }
        return qualities;
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        VirtualCloud.Device device = ownDevice(deviceSerial);
        synchronized (VirtualCloud.get()) {
            List<EZCameraInfo> cameras = new ArrayList<>();
            for (VirtualCloud.Camera camera : device.cameras) {
                cameras.add(new EZCameraInfo(camera.no, camera.name, camera.videoLevel, qualities(camera)));
            }
            EZConstants.EZTalkbackCapability talk = device.talk == VirtualCloud.Device.TALK_FULL
                    ? EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex
                    : device.talk == VirtualCloud.Device.TALK_HALF
                    ? EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex
                    : EZConstants.EZTalkbackCapability.EZTalkbackNoSupport;
            return new EZDeviceInfo(device.serial, device.name, device.model, device.online ? 1 : 2,
                    device.supportPtz, talk, true, device.encrypted, cameras);
        }
    }

    public List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        VirtualCloud.Device device = onlineDevice(deviceSerial);
        List<EZStorageStatus> result = new ArrayList<>();
        synchronized (VirtualCloud.get()) {
            for (VirtualCloud.Storage storage : device.storages) {
                result.add(new EZStorageStatus(storage.index, storage.name, storage.status));
            }
        }
        return result;
    }

    /** Formatting empties the medium: the device records again from now on. */
    public boolean formatStorage(String deviceSerial, int index) throws BaseException {
        VirtualCloud.Device device = onlineDevice(deviceSerial);
        synchronized (VirtualCloud.get()) {
            for (VirtualCloud.Storage storage : device.storages) {
                if (storage.index == index) {
                    storage.status = 0;
                    device.recordsSince = System.currentTimeMillis();
                    return true;
                }
            }
        }
        throw new BaseException("存储介质不存在", VirtualCloud.ERROR_PARAM);
    }

    /**
     * START moves the head one step (zoom changes the zoom step); beyond PTZ_RANGE steps the head
     * stays and the limit is reported. STOP always succeeds.
     */
    public boolean controlPTZ(String deviceSerial, int channelNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        VirtualCloud.Device device = onlineDevice(deviceSerial);
        camera(device, channelNo);
        if (!device.supportPtz) {
            throw new BaseException("设备不支持云台控制", VirtualCloud.ERROR_NOT_SUPPORTED);
        }
        if (action == EZConstants.EZPTZAction.EZPTZActionSTOP) {
            return true;
        }
        synchronized (VirtualCloud.get()) {
            switch (command) {
                case EZPTZCommandUp:
                    if (device.tiltPosition >= VirtualCloud.PTZ_RANGE) {
                        throw new BaseException("云台已到达上限位", VirtualCloud.ERROR_PTZ_LIMIT);
                    }
                    device.tiltPosition++;
                    break;
                case EZPTZCommandDown:
                    if (device.tiltPosition <= -VirtualCloud.PTZ_RANGE) {
                        throw new BaseException("云台已到达下限位", VirtualCloud.ERROR_PTZ_LIMIT);
                    }
                    device.tiltPosition--;
                    break;
                case EZPTZCommandLeft:
                    if (device.panPosition <= -VirtualCloud.PTZ_RANGE) {
                        throw new BaseException("云台已到达左限位", VirtualCloud.ERROR_PTZ_LIMIT);
                    }
                    device.panPosition--;
                    break;
                case EZPTZCommandRight:
                    if (device.panPosition >= VirtualCloud.PTZ_RANGE) {
                        throw new BaseException("云台已到达右限位", VirtualCloud.ERROR_PTZ_LIMIT);
                    }
                    device.panPosition++;
                    break;
                case EZPTZCommandZoomIn:
                    device.zoom = Math.min(VirtualCloud.PTZ_RANGE, device.zoom + 1);
                    break;
                default:
                    device.zoom = Math.max(0, device.zoom - 1);
                    break;
            }
            VirtualCloud.get().moved(device);
        }
        return true;
    }

    /** Each flip command turns the picture of the channel upside down once more. */
    public boolean controlVideoFlip(String deviceSerial, int channelNo, EZConstants.EZPTZDisplayCommand command)
            throws BaseException {
        VirtualCloud.Camera camera = camera(onlineDevice(deviceSerial), channelNo);
        synchronized (VirtualCloud.get()) {
            camera.flipped = !camera.flipped;
        }
        return true;
    }

    public boolean setVideoLevel(String deviceSerial, int channelNo, int videoLevel) throws BaseException {
        VirtualCloud.Camera camera = camera(onlineDevice(deviceSerial), channelNo);
        synchronized (VirtualCloud.get()) {
            if (!camera.levels.contains(videoLevel)) {
                throw new BaseException("不支持的清晰度", VirtualCloud.ERROR_PARAM);
            }
            camera.videoLevel = videoLevel;
        }
        return true;
    }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int channelNo,
                                                               Calendar startTime, Calendar endTime)
            throws BaseException {
        VirtualCloud.Device device = onlineDevice(deviceSerial);
        camera(device, channelNo);
        List<EZDeviceRecordFile> files = new ArrayList<>();
        List<long[]> records;
        synchronized (VirtualCloud.get()) {
            records = device.records(startTime.getTimeInMillis(), endTime.getTimeInMillis());
        }
        for (long[] record : records) {
            EZDeviceRecordFile file = new EZDeviceRecordFile();
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(record[0]);
            Calendar stop = Calendar.getInstance();
            stop.setTimeInMillis(record[1]);
            file.setStartTime(start);
            file.setStopTime(stop);
            file.setType((int) record[2]);
            files.add(file);
        }
        return files;
    }

    /**
     * What the platform knows of a device being set up. Devices of this account come back with no
     * error; others with the code that tells their bind and online state.
     */
    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        if (!hasSession()) {
            return new EZProbeDeviceInfoResult(null, new BaseException("accessToken异常或失效", VirtualCloud.ERROR_TOKEN));
        }
        VirtualCloud.Device device = VirtualCloud.get().find(deviceSerial);
        if (device == null) {
            return new EZProbeDeviceInfoResult(null, new BaseException("设备不存在", VirtualCloud.ERROR_DEVICE_NOT_EXIST));
        }
        EZProbeDeviceInfo info = new EZProbeDeviceInfo(device.online ? 1 : 2, device.model, 3, 2, 1, 1,
                device.hotspotType);
        BaseException error = null;
        if (device.owner == VirtualCloud.Device.OWNER_NONE) {
            error = device.online ? new BaseException("设备在线，未被用户添加", VirtualCloud.ERROR_ONLINE_UNBOUND)
                    : new BaseException("设备不在线，未被用户添加", VirtualCloud.ERROR_OFFLINE_UNBOUND);
        } else if (device.owner == VirtualCloud.Device.OWNER_OTHER) {
            error = device.online ? new BaseException("设备在线，已被别的用户添加", VirtualCloud.ERROR_ONLINE_BOUND_OTHER)
                    : new BaseException("设备不在线，已被别的用户添加", VirtualCloud.ERROR_OFFLINE_BOUND_OTHER);
        }
        return new EZProbeDeviceInfoResult(info, error);
    }

    /**
     * Smart (and sound-wave) configuration: a device waiting for Wi-Fi hears it, joins the router
     * and registers on the platform, one step a second. A device that is not waiting never answers.
     */
    public void startConfigWifi(Context context, final String deviceSerial, final String ssid, final String password,
                                int mode, final EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        stopConfigWiFi();
        final VirtualCloud.Device device = VirtualCloud.get().find(deviceSerial);
        if (device == null || !device.apMode) {
            return;
        }
        Runnable connecting = () -> callback.onStartConfigWifiCallback(deviceSerial,
                EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTING);
        Runnable connected = () -> {
            synchronized (VirtualCloud.get()) {
                device.joinWifi(ssid, password);
            }
            callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED);
        };
        Runnable registered = () -> callback.onStartConfigWifiCallback(deviceSerial,
                EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED);
        VirtualCloud.get().schedule(configSteps, connecting, connected, registered);
    }

    public void stopConfigWiFi() {
        VirtualCloud.get().cancelSteps(configSteps);
    }

    /**
     * AP configuration: the phone joins the device hotspot apSsid and hands over the router
     * settings; the device then registers on the platform. A device not waiting on that hotspot
     * gives error 2 (hotspot not found).
     */
    public void startAPConfigWifiWithSsid(final String ssid, final String password, String deviceSerial,
                                          String verifyCode, String apSsid, String apPassword, boolean autoConnect,
                                          final APWifiConfig.APConfigCallback callback) {
        stopAPConfigWifiWithSsid();
        final VirtualCloud.Device device = VirtualCloud.get().find(deviceSerial);
        if (device == null || !device.apMode || !device.hotspotSsid().equals(apSsid)) {
            VirtualCloud.get().schedule(apConfigSteps, () -> callback.OnError(2));
            return;
        }
        Runnable sent = () -> {
            synchronized (VirtualCloud.get()) {
                device.joinWifi(ssid, password);
            }
            callback.onSuccess();
        };
        Runnable registered = () -> callback.onInfo(
                com.oblatix.sdk.configwifi.EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code, "connected to platform");
        VirtualCloud.get().schedule(apConfigSteps, sent, registered);
    }

    public void stopAPConfigWifiWithSsid() {
        VirtualCloud.get().cancelSteps(apConfigSteps);
    }
}
