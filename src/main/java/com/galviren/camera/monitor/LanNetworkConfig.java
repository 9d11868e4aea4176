/*
 * Holds one network-configuration session and changes a discovered device's IP settings through
 * the SADP SDK or NetSDK. The handler opens a session by setting activeSession, group and
 * serialsByMac. storeDeviceInfo then keeps only devices whose MAC was requested, and modifyDevice
 * finds one by MAC, checks the arguments and fills the SDK's fixed-size byte fields. close()
 * zeroes activeSession first, so later stores and modifies for the old session are rejected, then
 * fails any pending reply and queues cleanup on the executor. Static helpers convert between Java
 * strings and NUL-terminated byte buffers.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.DEVICE_NET_INFO_EX2;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_MODIFY_IP;
import com.company.NetSDK.NET_OUT_MODIFY_IP;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.SADP_DEV_NET_PARAM;
import com.hikvision.sadp.Sadp;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

final class LanNetworkConfig {
    public final Handler mainHandler;
    public final ExecutorService executor;
    /**
     * Picks the error-code prefix in modifyDevice, so it must be set before any modify runs.
     */
    public String group;
    /**
     * Keys are 12-digit upper-case MACs. Access is guarded by this object's monitor, shared by
     * storeDeviceInfo and the lookup in modifyDevice.
     */
    public final HashMap<String, Object> devicesByMac = new HashMap<>();
    public final HashMap<String, String> serialsByMac = new HashMap<>();
    public MethodChannel.Result pendingResult;
    public NetworkConfigTask timeoutTask;
    public LanSearchCallback searchCallback;
    /**
     * Volatile so any thread checking the session sees the value last written by close or the
     * handler.
     */
    public volatile long activeSession;
    public long searchHandle;
    public boolean sadpStarted;

    public LanNetworkConfig(Handler mainHandler, ExecutorService executor) {
        this.mainHandler = mainHandler;
        this.executor = executor;
    }

    /**
     * activeSession is zeroed before anything else, so a store or modify racing with the close
     * already sees the session as expired.
     */
    public void close() {
        activeSession = 0L;
        if (timeoutTask != null) mainHandler.removeCallbacks(timeoutTask);
        if (pendingResult != null) {
            pendingResult.error("CANCELLED", "Configuration closed", null);
            pendingResult = null;
        }
        // The cleanup runs on the single-thread executor, ahead of any task queued after close.
        executor.execute(new IndexedRunnable(this, 7));
    }

    public HashMap<String, Object> modifyDevice(MethodCall call, long session) {
        // Checked again before the SDK call paths, because the session may close between queueing
        // and running.
        if (activeSession != session) return errorResult("SESSION_EXPIRED");
        Object rawDevice;
        synchronized (this) {
            // Normalized the same way as the keys, so "aa:bb:cc:dd:ee:ff" matches "AABBCCDDEEFF".
            // A missing mac becomes "" and finds nothing.
            rawDevice = devicesByMac.get(stringArgument(call, "mac")
                    .replaceAll("[^a-fA-F0-9]", "").toUpperCase(Locale.ROOT));
        }
        if (rawDevice == null) return errorResult("DEVICE_NOT_FOUND");
        String password = stringArgument(call, "password");
        String username = stringArgument(call, "username");
        String ip = stringArgument(call, "ip");
        String mask = stringArgument(call, "mask");
        String gateway = stringArgument(call, "gateway");
        // Only a Boolean true turns DHCP on; a missing or non-boolean value means a static
        // address.
        boolean dhcp = Boolean.TRUE.equals(call.argument("dhcp"));
        // A NUL character is rejected here because the SDK fields are NUL-terminated, which would
        // cut the password short.
        if (password.isEmpty() || password.indexOf('\0') >= 0 || username.isEmpty()) {
            return errorResult("INVALID_ARGS");
        }

        boolean success;
        int errorCode;
        if (rawDevice instanceof SADP_DEVICE_INFO) {
            SADP_DEVICE_INFO device = (SADP_DEVICE_INFO)rawDevice;
            // Only inactive devices are configured here.
            if (device.byActivated != 0 || device.iResult == 3) return errorResult("UNSUPPORTED");
            // The device must still report the IP the caller saw; otherwise DEVICE_CHANGED is
            // returned.
            if (!readCString(device.szIPv4Address).equals(stringArgument(call, "expectedIp"))) {
                return errorResult("DEVICE_CHANGED");
            }
            // DHCP is rejected unless bit 0x4 of bySupport is set.
            if (dhcp && (device.bySupport & 0x4) == 0) return errorResult("UNSUPPORTED");
            // This branch accepts only the username "admin".
            if (!username.equals("admin")) return errorResult("INVALID_ARGS");

            SADP_DEV_NET_PARAM netParam = new SADP_DEV_NET_PARAM();
            // With DHCP, the device's current address, mask and gateway are sent back unchanged.
            // Otherwise the caller's values are used.
            copyToFixedField(dhcp ? readCString(device.szIPv4Address) : ip, netParam.szIPv4Address);
            copyToFixedField(dhcp ? readCString(device.szIPv4SubnetMask) : mask, netParam.szIPv4SubnetMask);
            copyToFixedField(dhcp ? readCString(device.szIPv4Gateway) : gateway, netParam.szIPv4Gateway);
            copyToFixedField(readCString(device.szIPv6Address), netParam.szIPv6Address);
            copyToFixedField(readCString(device.szIPv6Gateway), netParam.szIPv6Gateway);
            netParam.byIPv6MaskLen = device.byIPv6MaskLen;
            netParam.wPort = device.dwPort;
            // Only the low 16 bits are kept, so a signed 16-bit value such as -32768 becomes
            // 32768.
            netParam.wHttpPort = device.wHttpPort & 0xFFFF;
            netParam.byDhcpEnabled = (byte)(dhcp ? 1 : 0);
            // A nonzero return counts as success; on failure the SDK's last error is read at once.
            success = Sadp.getInstance().SADP_ModifyDeviceNetParam(
                    readCString(device.szMAC), password, netParam) != 0;
            errorCode = success ? 0 : Sadp.getInstance().SADP_GetLastError();
        } else {
            // The device is edited on a copy, so the entry stored in devicesByMac keeps its
            // original fields. A failed copy is reported as SDK_ERROR.
            DEVICE_NET_INFO_EX2 original = deepCopy((DEVICE_NET_INFO_EX2)rawDevice);
            if (original == null) return errorResult("SDK_ERROR");
            DEVICE_NET_INFO_EX device = original.stuDevInfo;
            if (device.iIPVersion != 4) {
                return errorResult("UNSUPPORTED");
            }
            // Only the low two bits are compared, and values 0 and 2 are accepted.
            int initStatus = device.byInitStatus & 0x3;
            if (initStatus != 0 && initStatus != 2) {
                return errorResult("UNSUPPORTED");
            }
            if (!readCString(device.szIP).equals(stringArgument(call, "expectedIp"))) {
                return errorResult("DEVICE_CHANGED");
            }
            try {
                device.bDhcpEn = dhcp;
                if (!dhcp) {
                    copyToFixedField(ip, device.szIP);
                    copyToFixedField(mask, device.szSubmask);
                    copyToFixedField(gateway, device.szGateway);
                }
                // The new-user flags choose which pair of buffers receives the credentials.
                copyToFixedField(username, device.bNewUserName
                        ? device.szNewUserName
                        : device.szUserName);
                copyToFixedField(password, device.bNewWordLen
                        ? device.szNewPassWord
                        : device.szPassWord);
                NET_IN_MODIFY_IP input = new NET_IN_MODIFY_IP();
                input.stuDevNetInfo = original;
                // The copy edited through device is passed as the modify input, with a wait of
                // 5_000.
                success = INetSDK.ModifyDeviceEx(input, new NET_OUT_MODIFY_IP(), 5_000);
                errorCode = success ? 0 : INetSDK.GetLastError();
            } finally {
                // The password buffers are cleared even when copyToFixedField throws
                // IllegalArgumentException for an over-long field. That exception still leaves
                // modifyDevice.
                Arrays.fill(device.szPassWord, (byte)0);
                Arrays.fill(device.szNewPassWord, (byte)0);
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("success", success);
        if (!success) {
            // The prefix follows group, not the device type. For "imou", -1 masked to unsigned
            // gives "IMOU_4294967295".
            map.put("errorCode", group.equals("hikOblatix")
                    ? LogMessages.LogMessageBuilder.formatCode(errorCode, "SADP_")
                    : "IMOU_" + Long.toString(errorCode & 0xFFFFFFFFL, 10));
        }
        return map;
    }

    // Copies the SDK structure through serialization so the stored search result stays untouched.
    public static DEVICE_NET_INFO_EX2 deepCopy(DEVICE_NET_INFO_EX2 object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(bytes.toByteArray()))) {
                return (DEVICE_NET_INFO_EX2)in.readObject();
            }
        } catch (Exception throwable) {
            return null;
        }
    }

    /**
     * Same map shape as a modifyDevice result, with a text code in errorCode.
     */
    public static HashMap<String, Object> errorResult(String code) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("success", false);
        result.put("errorCode", code);
        return result;
    }

    /**
     * One byte is reserved for the terminator. With a 16-byte target, a 15-byte UTF-8 value fits
     * and a 16-byte value throws. The rest of the buffer is zero-filled, so old bytes cannot
     * remain.
     */
    public static void copyToFixedField(String value, byte[] target) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length >= target.length || value.indexOf('\0') >= 0) {
            throw new IllegalArgumentException("Field too long");
        }
        Arrays.fill(target, (byte)0);
        System.arraycopy(bytes, 0, target, 0, bytes.length);
    }

    /**
     * A missing or non-string argument becomes "", which later fails the empty-password and
     * username checks.
     */
    public static String stringArgument(MethodCall call, String key) {
        Object value = call.argument(key);
        return value instanceof String ? (String)value : "";
    }

    public static String readCString(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) end++;
        return new String(bytes, 0, end, StandardCharsets.UTF_8).trim();
    }

    /**
     * A device is kept only for the open session, with a non-null info and a MAC listed in
     * serialsByMac.
     */
    public synchronized void storeDeviceInfo(long session, String mac, String serial, Object deviceInfo) {
        String canonicalMac = mac.replaceAll("[^a-fA-F0-9]", "").toUpperCase(Locale.ROOT);
        if (activeSession != session || deviceInfo == null
                || !serialsByMac.containsKey(canonicalMac)) {
            return;
        }
        String requestedSerial = serialsByMac.get(canonicalMac);
        // An empty requested serial accepts any serial; otherwise it must match exactly.
        if (!requestedSerial.isEmpty() && !requestedSerial.equals(serial)) {
            return;
        }
        devicesByMac.put(canonicalMac, deviceInfo);
    }
}
