/*
 * Pushes target Wi-Fi settings to a Hikvision device reached over its own hotspot. startProvision
 * first binds the process to a Wi-Fi network, then posts a 30-second timeout task on the main
 * handler and runs a ProvisionTask on the executor. The timeout task, the capability callback and
 * the provisioning task share one AtomicBoolean and the caller's Attempt. provision does the
 * blocking SDK work: it checks lengths, initialises the SDK, logs in, reads the Wi-Fi config,
 * overwrites the SSID and key, writes the config back and logs out, rechecking between steps
 * whether the attempt is still active.
 */
package com.galviren.camera.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;

import com.neutral.netsdk.HCNetSDK;
import com.neutral.netsdk.NET_DVR_DEVICEINFO_V30;
import com.neutral.netsdk.NET_DVR_WIFI_CFG;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Provisions Wi-Fi through an active Hikvision device hotspot. */
abstract class HikApWifiProvisioner {
    /**
     * Caller-side flag for whether this provisioning attempt is still wanted; it is handed to the
     * timeout task, the capability callback and the provisioning task.
     */
    public interface Attempt {
        boolean isActive();
    }

    /**
     * Receives the final outcome as a code and a message; startProvision calls it directly with
     * HK_HOTSPOT_CONNECT_FAILED when no Wi-Fi network can be bound.
     */
    public interface Completion {
        void complete(String code, String message);
    }

    /** Logs in to the device over its hotspot and writes the target Wi-Fi settings. */
    public static Result provision(
        NativeDevice device,
        DeviceCapabilityCallback attemptCheck,
        String deviceIp,
        String adminPassword,
        String ssid,
        String wifiPassword
    ) {
        Charset charset = StandardCharsets.UTF_8;
        byte[] ssidBytes = ssid.getBytes(charset);
        byte[] passwordBytes = wifiPassword.getBytes(charset);
        NET_DVR_WIFI_CFG cfg = new NET_DVR_WIFI_CFG();
        // Lengths are checked in UTF-8 bytes, not characters, so an SSID of three Chinese
        // characters takes 9 bytes. The SSID must be non-empty and fit sEssid. The password may be
        // empty but must fit both 64 bytes and sKeyInfo. Failing this skips all SDK work and
        // returns INVALID_ARGS.
        if (ssidBytes.length != 0 && ssidBytes.length <= cfg.sEssid.length && passwordBytes.length <= 64
            && passwordBytes.length <= cfg.wpa_psk.sKeyInfo.length) {
            // Cancellation is rechecked before each blocking SDK step, so a cancelled attempt
            // stops between calls and returns PROVISION_CANCELLED.
            if (!attemptCheck.isActive()) {
                return new Result("PROVISION_CANCELLED", "已取消设备配网");
            }
            // The SDK instance is stored on the device so that the logout in the finally block
            // uses the same instance that logged in.
            if (!(device.sdk = HCNetSDK.getInstance()).NET_DVR_Init()) {
                return sdkErrorResult(device.sdk.NET_DVR_GetLastError());
            }
            if (!attemptCheck.isActive()) {
                return new Result("PROVISION_CANCELLED", "已取消设备配网");
            }
            // A null or empty deviceIp falls back to the hotspot address, the setting hik.ap.host
            // (system property; the default hotspot address when unset). Login always uses port
            // 8000 and user admin.
            String hostIp = deviceIp == null || deviceIp.isEmpty() ? System.getProperty("hik.ap.host", "192.168.8.1") : deviceIp;
            int userId = device.sdk.NET_DVR_Login_V30(hostIp, 8000, "admin", adminPassword, new NET_DVR_DEVICEINFO_V30());
            if (userId < 0) {
                return sdkErrorResult(device.sdk.NET_DVR_GetLastError());
            }
            // Login has succeeded at this point, so every return below, including cancellation and
            // SDK errors, runs the logout in finally.
            try {
                if (!attemptCheck.isActive()) {
                    return new Result("PROVISION_CANCELLED", "已取消设备配网");
                }
                // Read the current Wi-Fi config, then write back the modified one
                if (!device.sdk.NET_DVR_GetDVRConfig(userId, 307, -1, cfg)) {
                    return sdkErrorResult(device.sdk.NET_DVR_GetLastError());
                }
                cfg.dwMode = 0;
                // Both arrays are zeroed before copying, so a longer previous SSID or key leaves
                // no trailing bytes behind.
                Arrays.fill(cfg.sEssid, (byte) 0);
                System.arraycopy(ssidBytes, 0, cfg.sEssid, 0, ssidBytes.length);
                // An empty password means an open network
                cfg.dwSecurity = passwordBytes.length == 0 ? 0 : 4;
                Arrays.fill(cfg.wpa_psk.sKeyInfo, (byte) 0);
                System.arraycopy(passwordBytes, 0, cfg.wpa_psk.sKeyInfo, 0, passwordBytes.length);
                cfg.wpa_psk.dwKeyLength = passwordBytes.length;
                if (!attemptCheck.isActive()) {
                    return new Result("PROVISION_CANCELLED", "已取消设备配网");
                }
                if (!device.sdk.NET_DVR_SetDVRConfig(userId, 306, -1, cfg)) {
                    return sdkErrorResult(device.sdk.NET_DVR_GetLastError());
                }
                // A null code and a null message signal success.
                return new Result(null, null);
            } finally {
                try {
                    device.logout(userId);
                } catch (RuntimeException e) {
                    // A failed logout does not change the provisioning result
                }
            }
        }
        return new Result("INVALID_ARGS", "Wi-Fi 名称或密码长度不合法");
    }

    /** Maps an HCNetSDK error code to a result. */
    public static Result sdkErrorResult(int errorCode) {
        // Codes 1 and 153 get specific messages. Any other code, for example 7, becomes HIK_AP_7,
        // with the number repeated in the message.
        if (errorCode == 1) {
            return new Result("HIK_ADMIN_PASSWORD_ERROR", "设备管理员密码错误，请输入当前管理员密码");
        }
        if (errorCode == 153) {
            return new Result("HIK_DEVICE_LOCKED", "设备已锁定，请稍后重试");
        }
        return new Result("HIK_AP_" + errorCode,
            "设备 Wi-Fi 配置失败（SDK " + errorCode + "），请检查热点连接");
    }

    public static void startProvision(
        Context context,
        Executor executor,
        Handler mainHandler,
        Attempt attempt,
        String deviceIp,
        String adminPassword,
        String ssid,
        String wifiPassword,
        Completion completion
    ) {
        // Binding order: keep an existing process binding to Wi-Fi; otherwise bind to the active
        // network if it is Wi-Fi; otherwise bind to the first Wi-Fi network from getAllNetworks.
        // boundToWifi takes the return value of bindProcessToNetwork, so a refused bind counts as
        // failure.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean boundToWifi = false;
        if (connectivityManager != null) {
            Network processNetwork = connectivityManager.getBoundNetworkForProcess();
            if (isWifiNetwork(connectivityManager, processNetwork)) {
                boundToWifi = true;
            } else {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (isWifiNetwork(connectivityManager, activeNetwork)) {
                    boundToWifi = connectivityManager.bindProcessToNetwork(activeNetwork);
                } else {
                    for (Network network : connectivityManager.getAllNetworks()) {
                        if (isWifiNetwork(connectivityManager, network)) {
                            boundToWifi = connectivityManager.bindProcessToNetwork(network);
                            break;
                        }
                    }
                }
            }
        }
        // Without a Wi-Fi binding, the completion is called at once on the calling thread, and no
        // timeout or background task is started.
        if (!boundToWifi) {
            completion.complete("HK_HOTSPOT_CONNECT_FAILED", "请连接设备热点后继续配网");
            return;
        }
        NativeDevice nativeDeviceForCap = new NativeDevice();
        // Starts as true and is shared by the capability callback, the timeout task and
        // ProvisionTask.
        AtomicBoolean timedOut = new AtomicBoolean(true);
        DeviceCapabilityCallback capCb = new DeviceCapabilityCallback(timedOut, attempt);
        DispatchTask timeoutR = new DispatchTask(timedOut, attempt, completion, 1);
        // The timeout runs 30 seconds after posting unless it is removed first; ProvisionTask
        // receives both the handler and this task.
        mainHandler.postDelayed(timeoutR, 30000L);
        executor.execute(new ProvisionTask(nativeDeviceForCap, capCb, deviceIp, adminPassword, ssid, wifiPassword, mainHandler, timeoutR, timedOut, attempt, completion));
    }

    /**
     * A null network or missing capabilities count as not Wi-Fi.
     */
    public static boolean isWifiNetwork(ConnectivityManager connectivityManager, Network network) {
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * Holds the SDK instance set during provision, so logout runs against the instance that logged
     * in.
     */
    public static final class NativeDevice {
        public HCNetSDK sdk;

        public final void logout(int userId) {
            sdk.NET_DVR_Logout_V30(userId);
        }
    }

    /**
     * A null code means success; otherwise the code and message describe the failure.
     */
    public static final class Result {
        final String code;
        final String message;

        public Result(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
