/*
 * Static helpers read device properties from Build constants, the Java runtime and Android system
 * services. Where the memory service is missing or the disk read fails, those helpers return 0.
 * getDeviceState folds the emulator and root checks into one int.
 */
package com.aliyun.emas.apm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;

/** Facts about the device that reports carry. */
public final class DeviceUtils {
    /**
     * Codes reported for the primary ABI; anything unlisted, such as plain armeabi, maps to 0.
     */
    private static final int ARCH_UNKNOWN = 0;
    private static final int ARCH_X86 = 1;
    private static final int ARCH_X86_64 = 2;
    private static final int ARCH_ARMV7 = 3;
    private static final int ARCH_ARM64 = 4;

    private DeviceUtils() {}

    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /** Width x height in pixels, e.g. "1080x2400". */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int getDeviceArchitecture() {
        // SUPPORTED_ABIS is ordered by preference, so the first entry is the primary ABI; an empty
        // array gives 0.
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        switch (abi) {
            case "x86":
                return ARCH_X86;
            case "x86_64":
                return ARCH_X86_64;
            case "armeabi-v7a":
                return ARCH_ARMV7;
            case "arm64-v8a":
                return ARCH_ARM64;
            default:
                return ARCH_UNKNOWN;
        }
    }

    public static int getDeviceCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static long calculateTotalRamInBytes(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Total memory in bytes as the system reports it, not what is free.
        return info.totalMem;
    }

    public static long getDiskSpace() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Total size of the data partition, not free space; a runtime error reading it gives
            // 0.
            return stat.getTotalBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean isEmulator(Context context) {
        // Any one of these build-property hints marks an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    /** A bit set: 1 emulator, 2 rooted. */
    public static int getDeviceState(Context context) {
        int state = 0;
        if (isEmulator(context)) {
            // Both checks true give 3; neither gives 0.
            state |= 1;
        }
        if (isRooted(context)) {
            state |= 2;
        }
        return state;
    }

    public static boolean isRooted(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Besides a test-keys build, a su binary in either system path counts as rooted.
        return new File("/system/xbin/su").exists() || new File("/system/bin/su").exists();
    }
}
