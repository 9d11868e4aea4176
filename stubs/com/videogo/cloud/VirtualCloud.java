/*
 * Stand-in (stubs/): the virtual cloud and LAN behind the stand-ins of the absent camera SDKs
 * (com.videogo EZOpenSDK and EZPlayer, com.oblatix.sdk.configwifi, com.hikvision.sadp,
 * com.neutral.netsdk). It holds the cameras, their owner, online state, channels and quality
 * levels, flip and PTZ position, storage and the recordings kept since the last format, their LAN
 * address and activation, and their Wi-Fi setup. Every device lives on this machine: LAN and
 * hotspot addresses are loopback ones, and no socket is opened.
 *
 * The world it starts with:
 *   C10000001  online, ours, PTZ, full-duplex talk, SD card in use (records every 10 minutes for
 *              the last 3 days), not encrypted, on the LAN at 127.0.0.11, admin password Admin12345
 *   C10000002  online, ours, video encrypted with verify code QWERTY, half-duplex talk, no PTZ,
 *              SD card unformatted (no records), not on the LAN
 *   C10000003  offline, ours
 *   C20000001  new: not activated, not bound, waiting for Wi-Fi in AP mode with hotspot
 *              SoftAP_C20000001 at 127.0.0.1, on the LAN at 127.0.0.21, verify code PROVIS
 *   C20000002  new: not bound, waiting for Wi-Fi in AP mode with hotspot OBLATIX_C20000002 (the
 *              name the app's 萤石 setup joins) and no hotspot address, not on the LAN, verify
 *              code YSYCAM
 *   C30000001  online, bound to another account
 *   N87654321  an NVR: online, ours, channels 1 Hall and 2 Stock room, disk in use (records every
 *              10 minutes for the last 3 days), verify code NVRKEY
 *
 * The cloud's account API answers on a loopback port of its own (JDK HttpServer): GET
 * ACCOUNT_INFO_PATH with "Authorization: bearer <OAuth token>" gives the EZ appKey and an access
 * token made from that OAuth token. When the cloud comes up (the EZ SDK stand-in loads it) it
 * points the setting hik.cloud.api at that port, and the setting hik.ap.host (the device hotspot
 * address) at 127.0.0.1, where its devices in AP mode with a hotspot address answer, unless the
 * settings are already given.
 * A head that moves tells the PTZ listener set (one who watches the camera) where it now points.
 */
package com.videogo.cloud;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VirtualCloud {
    /** Error codes the stand-ins report (cloud, player, SADP, HCNetSDK). */
    public static final int ERROR_TOKEN = 10002;
    public static final int ERROR_NOT_OWNED = 20018;
    public static final int ERROR_DEVICE_NOT_EXIST = 120002;
    public static final int ERROR_DEVICE_OFFLINE = 120007;
    public static final int ERROR_ONLINE_BOUND_OTHER = 120022;
    public static final int ERROR_ONLINE_UNBOUND = 120021;
    public static final int ERROR_OFFLINE_UNBOUND = 120023;
    public static final int ERROR_OFFLINE_BOUND_OTHER = 120024;
    public static final int ERROR_NOT_SUPPORTED = 160000;
    public static final int ERROR_PTZ_LIMIT = 160001;
    public static final int ERROR_PARAM = 49999;
    public static final int ERROR_VERIFY_CODE_NEEDED = 400035;
    public static final int ERROR_VERIFY_CODE_WRONG = 400036;
    public static final int ERROR_NO_RECORD = 400024;
    public static final int SADP_TIMEOUT = 2011;
    public static final int SADP_LOCKED = 2018;
    public static final int SADP_RISK_PASSWORD = 2020;
    public static final int SADP_ALREADY_ACTIVATED = 2021;
    public static final int SADP_PASSWORD_ERROR = 2024;
    public static final int SADP_ILLEGAL_VERIFICATION_CODE = 2033;
    public static final int NET_PASSWORD_ERROR = 1;
    public static final int NET_CONNECT_FAILED = 7;
    public static final int NET_NOT_SUPPORT = 23;
    public static final int NET_LOCKED = 153;

    public static final long RECORD_FILE_MS = 10 * 60 * 1000L;
    public static final int PTZ_RANGE = 5;
    public static final int MAX_PASSWORD_TRIES = 5;

    public static final String ACCOUNT_INFO_PATH = "/api/v1/oblatix/account/info";
    public static final String APP_KEY = "vcloud-app-key";

    private static final VirtualCloud INSTANCE = new VirtualCloud();

    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** Hears each camera head's move, or null. */
    private PtzListener ptzListener;
    /** Callbacks of the stand-ins are delivered here, as SDK threads would deliver them. */
    private Handler callbackHandler;

    public static VirtualCloud get() {
        return INSTANCE;
    }

    private VirtualCloud() {
        reset();
        startApi();
    }

    private void startApi() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext(ACCOUNT_INFO_PATH, this::accountInfo);
            server.setExecutor(null);
            server.start();
            if (System.getProperty("hik.cloud.api") == null) {
                System.setProperty("hik.cloud.api", "http://127.0.0.1:" + server.getAddress().getPort());
            }
            if (System.getProperty("hik.ap.host") == null) {
                System.setProperty("hik.ap.host", "127.0.0.1");
            }
        } catch (IOException e) {
            android.util.Log.e("VirtualCloud", "account API not started", e);
        }
    }

    /** The access token the cloud issues for an OAuth token. */
    public static String accessTokenFor(String oauthToken) {
        return "at." + Integer.toHexString(oauthToken.hashCode());
    }

    private void accountInfo(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String oauth = authorization != null && authorization.startsWith("bearer ")
                ? authorization.substring(7).trim() : "";
        String body = oauth.isEmpty()
                ? "{\"code\":401,\"message\":\"invalid token\"}"
                : "{\"code\":200,\"data\":{\"appKey\":\"" + APP_KEY + "\",\"token\":\""
                + accessTokenFor(oauth) + "\"}}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Puts the world back to the state described at the top. */
    public synchronized void reset() {
        devices.clear();
        long now = System.currentTimeMillis();
        Device d1 = add(new Device("C10000001", "前门", "CS-C6", "ABCDEF"));
        d1.owner = Device.OWNER_SELF;
        d1.online = true;
        d1.supportPtz = true;
        d1.talk = Device.TALK_FULL;
        d1.storages.add(new Storage(0, "SD卡", 0));
        d1.recordsSince = now - 3 * 24 * 3600 * 1000L;
        d1.lanIp = "127.0.0.11";
        d1.mac = "a4-14-37-00-00-11";
        d1.adminPassword = "Admin12345";

        Device d2 = add(new Device("C10000002", "仓库", "CS-C3", "QWERTY"));
        d2.owner = Device.OWNER_SELF;
        d2.online = true;
        d2.encrypted = true;
        d2.talk = Device.TALK_HALF;
        d2.storages.add(new Storage(0, "SD卡", 2));

        Device d3 = add(new Device("C10000003", "后门", "CS-C6", "ZXCVBN"));
        d3.owner = Device.OWNER_SELF;

        Device d4 = add(new Device("C20000001", "", "CS-C1", "PROVIS"));
        d4.apMode = true;
        d4.hotspotType = 1;
        d4.hotspotIp = "127.0.0.1";
        d4.lanIp = "127.0.0.21";
        d4.mac = "a4-14-37-00-00-21";

        Device ysy = add(new Device("C20000002", "", "CS-C1", "YSYCAM"));
        ysy.apMode = true;
        ysy.hotspotType = 0;

        Device d5 = add(new Device("C30000001", "别人的", "CS-C6", "OTHERS"));
        d5.owner = Device.OWNER_OTHER;
        d5.online = true;

        Device nvr = add(new Device("N87654321", "Back office NVR", "DS-7104N", "NVRKEY"));
        nvr.owner = Device.OWNER_SELF;
        nvr.online = true;
        nvr.cameras.clear();
        nvr.cameras.add(new Camera(1, "Hall"));
        nvr.cameras.add(new Camera(2, "Stock room"));
        nvr.storages.add(new Storage(0, "硬盘", 0));
        nvr.recordsSince = now - 3 * 24 * 3600 * 1000L;
    }

    /** Hears where a camera's head points after a move: pan and tilt steps from the middle, zoom steps. */
    public interface PtzListener {
        void moved(String serial, int pan, int tilt, int zoom);
    }

    public synchronized void setPtzListener(PtzListener listener) {
        ptzListener = listener;
    }

    /** The device's head has moved: the listener hears where it points. */
    public synchronized void moved(Device device) {
        if (ptzListener != null) {
            ptzListener.moved(device.serial, device.panPosition, device.tiltPosition, device.zoom);
        }
    }

    public synchronized Device add(Device device) {
        devices.put(device.serial, device);
        return device;
    }

    public synchronized Device find(String serial) {
        return serial == null ? null : devices.get(serial);
    }

    public synchronized Collection<Device> all() {
        return new ArrayList<>(devices.values());
    }

    public synchronized Device findByMac(String mac) {
        for (Device device : devices.values()) {
            if (device.lanIp != null && device.mac != null && device.mac.equalsIgnoreCase(mac)) {
                return device;
            }
        }
        return null;
    }

    /** The device that answers at this address: a LAN device, or one in AP mode on its hotspot. */
    public synchronized Device findByIp(String ip) {
        for (Device device : devices.values()) {
            if (device.apMode && ip != null && ip.equals(device.hotspotIp)) {
                return device;
            }
        }
        for (Device device : devices.values()) {
            if (ip != null && ip.equals(device.lanIp)) {
                return device;
            }
        }
        return null;
    }

    public synchronized List<Device> lanDevices() {
        List<Device> result = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.lanIp != null) {
                result.add(device);
            }
        }
        return result;
    }

    /** Runs r on the main thread after delayMs, the way SDK callbacks arrive later. */
    public void later(Runnable r, long delayMs) {
        synchronized (this) {
            if (callbackHandler == null) {
                callbackHandler = new Handler(Looper.getMainLooper());
            }
        }
        callbackHandler.postDelayed(r, delayMs);
    }

    /** Runs the steps one second apart, remembering them in steps so cancelSteps can drop them. */
    public void schedule(List<Runnable> steps, Runnable... runnables) {
        synchronized (steps) {
            long delay = 1000L;
            for (Runnable runnable : runnables) {
                steps.add(runnable);
                later(runnable, delay);
                delay += 1000L;
            }
        }
    }

    public void cancelSteps(List<Runnable> steps) {
        synchronized (steps) {
            for (Runnable runnable : steps) {
                cancel(runnable);
            }
            steps.clear();
        }
    }

    public void cancel(Runnable r) {
        if (callbackHandler != null) {
            callbackHandler.removeCallbacks(r);
        }
    }

    /** A camera device with its channels, storage and setup state. */
    public static final class Device {
        public static final int OWNER_NONE = 0;
        public static final int OWNER_SELF = 1;
        public static final int OWNER_OTHER = 2;
        public static final int TALK_NONE = 0;
        public static final int TALK_FULL = 1;
        public static final int TALK_HALF = 3;

        public final String serial;
        public String name;
        public final String model;
        public String verifyCode;
        public int owner = OWNER_NONE;
        public boolean online;
        public boolean encrypted;
        public boolean supportPtz;
        public int talk = TALK_NONE;
        public final List<Camera> cameras = new ArrayList<>();
        public final List<Storage> storages = new ArrayList<>();
        /** Records exist from this time to now, one file every RECORD_FILE_MS; 0 means none. */
        public long recordsSince;
        public int panPosition;
        public int tiltPosition;
        public int zoom;
        /** LAN presence (SADP); null when the device is not on this LAN. */
        public String lanIp;
        public String mac;
        public String netmask = "255.0.0.0";
        public String gateway = "127.0.0.1";
        public boolean dhcp;
        public int port = 8000;
        public int httpPort = 80;
        /** null while not activated. */
        public String adminPassword;
        public int passwordTriesLeft = MAX_PASSWORD_TRIES;
        public long lockedUntil;
        /** Waiting for Wi-Fi settings on its own hotspot. */
        public boolean apMode;
        public int hotspotType;
        public String hotspotIp;
        public String wifiSsid;
        public String wifiPassword;

        public Device(String serial, String name, String model, String verifyCode) {
            this.serial = serial;
            this.name = name;
            this.model = model;
            this.verifyCode = verifyCode;
            cameras.add(new Camera(1, name));
        }

        public Camera camera(int no) {
            for (Camera camera : cameras) {
                if (camera.no == no) {
                    return camera;
                }
            }
            return null;
        }

        public String hotspotSsid() {
            String[] prefixes = {"OBLATIX_", "SoftAP_", "CAMGO_"};
            return prefixes[hotspotType] + serial;
        }

        public boolean activated() {
            return adminPassword != null;
        }

        /**
         * The record files that overlap [start, end): one every RECORD_FILE_MS from recordsSince,
         * cut at recordsSince and at now. Files that start on the hour are alarm records (type 4),
         * the others timed records (type 2). Each entry is {start, end, type}.
         */
        public List<long[]> records(long start, long end) {
            List<long[]> result = new ArrayList<>();
            if (recordsSince == 0 || end <= start) {
                return result;
            }
            long now = System.currentTimeMillis();
            long from = Math.max(start, recordsSince);
            long to = Math.min(end, now);
            long slot = from - Math.floorMod(from, RECORD_FILE_MS);
            for (; slot < to; slot += RECORD_FILE_MS) {
                long s = Math.max(slot, recordsSince);
                long e = Math.min(slot + RECORD_FILE_MS, now);
                if (e <= s) {
                    continue;
                }
                int type = Math.floorMod(slot, 3600 * 1000L) == 0 ? 4 : 2;
                result.add(new long[]{s, e, type});
            }
            return result;
        }

        /** Joins the Wi-Fi given in AP mode and registers on the platform. */
        public void joinWifi(String ssid, String password) {
            wifiSsid = ssid;
            wifiPassword = password;
            apMode = false;
            online = true;
        }
    }

    /** One channel of a device. */
    public static final class Camera {
        public final int no;
        public final String name;
        /** Video levels the channel offers: 0 smooth, 2 HD, 3 super HD. */
        public final List<Integer> levels = new ArrayList<>(Arrays.asList(0, 2, 3));
        public int videoLevel = 2;
        public boolean flipped;

        public Camera(int no, String name) {
            this.no = no;
            this.name = name;
        }

        /** Picture size of the current level, as "width:height". */
        public String videoSize() {
            switch (videoLevel) {
                case 0:
                    return "640:360";
                case 3:
                    return "1920:1080";
                default:
                    return "1280:720";
            }
        }
    }

    /** One storage medium. Status 0 normal, 1 error, 2 unformatted, 3 formatting. */
    public static final class Storage {
        public final int index;
        public final String name;
        public int status;

        public Storage(int index, String name, int status) {
            this.index = index;
            this.name = name;
            this.status = status;
        }
    }
}
