/*
 * Shared settings of the earlier version's screens: how long a recording may run, whether the
 * phone's storage still has room for a snapshot or a recording, whether its location service is
 * on and whether it has a network, and a YSY device's hotspot prefix.
 */
package config;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

public final class AppConstants {
    /**
     * Longest recording in seconds; the live and playback screens stop a recording when it is
     * reached.
     */
    public static final int recordLimit = 60;
    /**
     * The stream a live view starts on: 1, the sub stream (0 is the main, high-definition one).
     */
    public static final int defaultStreamType = 1;
    /**
     * Cells the playback time rulers start with.
     */
    public static final int defaultCellNum = 156;
    /**
     * Below this many free bytes nothing more is saved.
     */
    public static final long MIN_FREE_BYTES = 100L * 1024 * 1024;

    /**
     * Device connect: the name and password prefix of a YSY device's own hotspot.
     */
    public static final String YSY_PREFIX = "OBLATIX_";

    private AppConstants() {
    }

    /**
     * Whether the phone has a network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the system's network settings.
     */
    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when the external storage has less than MIN_FREE_BYTES free.
     */
    public static boolean isStorageFull() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() < MIN_FREE_BYTES;
    }

    /**
     * Whether the phone's location service is on, so that a place can be asked for.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }

    /**
     * Opens the system's location settings.
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
