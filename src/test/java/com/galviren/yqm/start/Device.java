package com.galviren.yqm.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PatternMatcher;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.Codec;
import org.jcodec.common.Format;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWifiInfo;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;

/**
 * The phone's part that the start plays for the screens: the permission prompt the user
 * answers (or permissions granted ahead), the place the location services report, an activity's
 * result handed back to the one that started it for a result, the surface a shown video view gets
 * from its window, the answer to a request to join a Wi-Fi network (or a network joined unasked),
 * free storage on mounted external storage, the gallery app that picks a picture, the camera app that
 * takes a picture or a take at once (a small JPEG, or a small MP4 with an H.264 video track, written
 * where the app asks), app stores put on it, the camera that a live scan view reads a code through,
 * and the recorder ({@link Recorder}) that writes the same take to the file the app records to.
 */
final class Device {
    /** Android's permission prompt (the permission controller's), which the start plays. */
    private static final ComponentName PROMPT =
            new ComponentName("org.robolectric.permissioncontroller", "GrantPermissionsActivity");
    private static final String PROMPT_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PROMPT_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /** The phone's gallery app, which lets the user pick a picture for an app that asks (ACTION_PICK). */
    private static final ComponentName GALLERY =
            new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity");
    /**
     * The phone's camera app, which takes a picture or a take at once for an app that asks
     * (ACTION_IMAGE_CAPTURE, ACTION_VIDEO_CAPTURE).
     */
    private static final ComponentName CAMERA =
            new ComponentName("com.android.camera2", "com.android.camera.CaptureActivity");
    /**
     * A take as the phone's recorder and camera app write it: a small MP4 holding an H.264 video
     * track of 10 frames, 160x120 at 5 fps (2 s), a light block moving across a grey picture (made
     * the first time with jcodec, {@link #take()}).
     */
    private static byte[] take;
    /** 16 GB free of 32 GB, in StatFs blocks. */
    private static final int BLOCKS = 8 * 1024 * 1024;

    private final PrintStream out;
    private final List<ActivityController<? extends Activity>> controllers;
    /** The permission prompts shown, the newest (on top) last. */
    private final List<Request> prompts = new ArrayList<>();
    /** The gallery opened to pick a picture, the newest (on top) last. */
    private final List<Request> picks = new ArrayList<>();
    /** The activities started for a result, with who asked. */
    private final Map<Intent, Request> forResult = new IdentityHashMap<>();
    /** The activities whose window shows them (resumed), and those no longer visible (stopped). */
    private final Set<Activity> resumed = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Activity> stopped = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The video views that have had their surface. */
    private final Set<View> surfaced = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The Wi-Fi network requests answered. */
    private final Set<ConnectivityManager.NetworkCallback> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private int surfaces;
    /** Dart's calls whose answer waits for the phone (e.g. a network joined), by call. */
    private final Map<String, DartPlayer.Reply> later = new java.util.LinkedHashMap<>();

    /** An activity (or permission prompt) started for a result: who asked, with which intent. */
    private static final class Request {
        final Activity caller;
        final Intent intent;

        Request(Activity caller, Intent intent) {
            this.caller = caller;
            this.intent = intent;
        }
    }

    /** Keeps which activities are resumed, as the window manager knows. */
    private final class ResumedTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumed.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            stopped.remove(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            stopped.add(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            resumed.remove(activity);
            stopped.remove(activity);
        }
    }

    Device(PrintStream out, List<ActivityController<? extends Activity>> controllers)
            throws IntentFilter.MalformedMimeTypeException {
        this.out = out;
        this.controllers = controllers;
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new ResumedTracker());
        // The permission controller shows the prompt for Activity.requestPermissions.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(PROMPT);
        IntentFilter filter = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(PROMPT, filter);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(GALLERY);
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(GALLERY, pick);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(CAMERA);
        for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            IntentFilter capture = new IntentFilter(action);
            capture.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(CAMERA, capture);
        }
        // Free storage where the app keeps its files, on external storage that is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (File dir : new File[] {Environment.getExternalStorageDirectory(), Environment.getDataDirectory(),
                app.getFilesDir(), app.getCacheDir(), app.getExternalFilesDir(null)}) {
            if (dir != null) {
                ShadowStatFs.registerStats(dir, 2 * BLOCKS, BLOCKS, BLOCKS);
            }
        }
    }

    /**
     * An activity the app started, seen before the start shows it: a permission prompt is kept for
     * the user's answer (true: nothing else to show); one started for a result remembers its caller.
     */
    boolean started(Intent intent, Activity caller) {
        int requestCode = -1;
        ShadowActivity.IntentForResult logged;
        while ((logged = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            if (logged.intent == intent) {
                requestCode = logged.requestCode;
            }
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            prompts.add(new Request(caller, intent));
            if (granted(intent.getStringArrayExtra(PROMPT_NAMES))) {
                // Nothing left to ask: the controller answers at once, showing no prompt.
                answer(true);
                return true;
            }
            out.println("asks " + String.join(" ", intent.getStringArrayExtra(PROMPT_NAMES)) + " (allow / deny)");
            // The prompt shows over the activity, which pauses until it is answered.
            ActivityController<? extends Activity> controller = controllerOf(caller);
            if (controller != null && resumed.contains(caller)) {
                controller.pause();
            }
            return true;
        }
        if (requestCode >= 0 && GALLERY.equals(intent.resolveActivity(caller.getPackageManager()))) {
            // The gallery shows over the activity, which pauses until a picture is picked.
            picks.add(new Request(caller, intent));
            out.println("gallery opens (pick NAME)");
            ActivityController<? extends Activity> controller = controllerOf(caller);
            if (controller != null && resumed.contains(caller)) {
                controller.pause();
            }
            return true;
        }
        if (requestCode >= 0 && CAMERA.equals(intent.resolveActivity(caller.getPackageManager()))) {
            // The camera app takes the picture (or take) at once, writes it where the app asks and
            // hands it back; the activity pauses while it shows.
            ActivityController<? extends Activity> controller = controllerOf(caller);
            if (controller != null && resumed.contains(caller)) {
                controller.pause();
            }
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            boolean video = MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction());
            try (OutputStream file = caller.getContentResolver().openOutputStream(output)) {
                if (video) {
                    file.write(take());
                } else {
                    java.awt.image.BufferedImage shot = new java.awt.image.BufferedImage(160, 120,
                            java.awt.image.BufferedImage.TYPE_INT_RGB);
                    shot.getGraphics().fillRect(40, 30, 80, 60);
                    javax.imageio.ImageIO.write(shot, "jpg", file);
                }
            } catch (IOException | RuntimeException e) {
                out.println("! camera: " + e);
            }
            out.println("camera took " + (video ? "a take to " : "a picture to ") + output);
            shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(output));
            showAgain(caller);
            return true;
        }
        if (requestCode >= 0) {
            forResult.put(intent, new Request(caller, intent));
        }
        return false;
    }

    /**
     * The phone's recorder (MediaRecorder's shadow in the start): a recording started writes a
     * small take to the file the app records to.
     */
    @Implements(MediaRecorder.class)
    public static final class Recorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                Files.write(Paths.get(getOutputPath()), take());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The take the phone's recorder and camera app write, made the first time it is asked for. */
    private static synchronized byte[] take() {
        if (take == null) {
            try {
                ByteBufferSeekableByteChannel mp4 =
                        ByteBufferSeekableByteChannel.writeToByteBuffer(ByteBuffer.allocate(1 << 20));
                // jcodec's MOV muxer writes an ISO MP4 (brand isom): ftyp, mdat, moov with one avc1 track.
                SequenceEncoder encoder = new SequenceEncoder(mp4, Rational.R(5, 1), Format.MOV, Codec.H264, null);
                for (int i = 0; i < 10; i++) {
                    // jcodec's RGB samples run from -128 to 127: 0 is grey, the block light grey.
                    Picture frame = Picture.create(160, 120, ColorSpace.RGB);
                    for (int y = 40; y < 80; y++) {
                        Arrays.fill(frame.getPlaneData(0), (y * 160 + 12 * i) * 3, (y * 160 + 12 * i + 40) * 3,
                                (byte) 100);
                    }
                    encoder.encodeNativeFrame(frame);
                }
                encoder.finish();
                ByteBuffer written = mp4.getContents();
                take = new byte[written.remaining()];
                written.get(take);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return take;
    }

    /** The user picks the picture NAME in the gallery on top: the app that opened it gets its address. */
    void pick(String name) {
        if (picks.isEmpty()) {
            out.println("! no gallery open");
            return;
        }
        Uri picked = null;
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            while (cursor.moveToNext()) {
                if (name.equals(cursor.getString(1))) {
                    picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
            }
        }
        if (picked == null) {
            out.println("! no picture " + name);
            return;
        }
        Request request = picks.remove(picks.size() - 1);
        out.println("picked " + picked);
        shadowOf(request.caller).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        showAgain(request.caller);
    }

    /**
     * The user holds a QR code of text up to the camera: the live scan view shown on top (the scan
     * kit's RemoteView) gets the camera's frame of it.
     */
    void scan(Activity top, String text) throws Exception {
        RemoteView view = top == null ? null : find(top.getWindow().getDecorView(), RemoteView.class);
        if (view == null) {
            out.println("! no scan view");
            return;
        }
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
        Bitmap frame = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 360; x++) {
            for (int y = 0; y < 360; y++) {
                frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        view.onPreviewFrame(frame);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * An app store put on the phone ("play": Google Play, "xiaomi": Xiaomi's store): an app whose
     * listing page takes market://details links.
     */
    void install(String store) {
        ComponentName listing = "play".equals(store)
                ? new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity")
                : "xiaomi".equals(store)
                ? new ComponentName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivityInner") : null;
        if (listing == null) {
            out.println("! no store " + store + " (play, xiaomi)");
            return;
        }
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(manager).addActivityIfNotPresent(listing);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        filter.addDataAuthority("details", null);
        shadowOf(manager).addIntentFilterForActivity(listing, filter);
        out.println("installed " + listing.getPackageName());
    }

    /** The user answers the prompt on top: the app hears it in onRequestPermissionsResult. */
    void answer(boolean allow) {
        if (prompts.isEmpty()) {
            out.println("! no permission prompt");
            return;
        }
        Request prompt = prompts.remove(prompts.size() - 1);
        String[] names = prompt.intent.getStringArrayExtra(PROMPT_NAMES);
        int[] results = new int[names.length];
        Application app = RuntimeEnvironment.getApplication();
        if (allow) {
            // Android grants only what the manifest declares for this version; the rest is refused unasked.
            for (String name : names) {
                if (declared(name)) {
                    shadowOf(app).grantPermissions(name);
                    if (app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU) {
                        shadowOf(app).grantPermissions(SPLIT_IN_33.getOrDefault(name, new String[0]));
                    }
                }
            }
        } else {
            shadowOf(app).denyPermissions(names);
            for (String name : names) {
                // After a refusal Android lets the app explain why it asks.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, true);
            }
        }
        for (int i = 0; i < names.length; i++) {
            results[i] = app.checkSelfPermission(names[i]);
        }
        Intent data = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PROMPT_NAMES, names).putExtra(PROMPT_RESULTS, results);
        out.println((allow ? "allowed " : "denied ") + String.join(" ", names));
        shadowOf(prompt.caller).receiveResult(prompt.intent, Activity.RESULT_OK, data);
        showAgain(prompt.caller);
    }

    /** What Android 13 split from an older permission: granted with it to an app targeting below 33. */
    private static final Map<String, String[]> SPLIT_IN_33 = Map.of(
            "android.permission.READ_EXTERNAL_STORAGE", new String[] {"android.permission.READ_MEDIA_AUDIO",
                    "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"},
            "android.permission.ACCESS_FINE_LOCATION", new String[] {"android.permission.NEARBY_WIFI_DEVICES"});

    private static boolean declared(String name) {
        try {
            Application app = RuntimeEnvironment.getApplication();
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null && java.util.Arrays.asList(requested).contains(name);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean granted(String[] names) {
        for (String name : names) {
            if (RuntimeEnvironment.getApplication().checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The user allowed these permissions ahead (a name without a dot is android.permission's). */
    void grant(String names) {
        for (String name : names.trim().split("\\s+")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(name.contains(".") ? name : "android.permission." + name);
        }
    }

    /**
     * An activity that finished: the one that started it for a result gets it, then shows again;
     * else the one under it shows again, as on Android.
     */
    void finished(Activity activity) {
        Request request = forResult.remove(activity.getIntent());
        if (request == null) {
            for (Map.Entry<Intent, Request> entry : forResult.entrySet()) {
                if (entry.getKey().filterEquals(activity.getIntent())) {
                    request = forResult.remove(entry.getKey());
                    break;
                }
            }
        }
        if (request == null || request.caller.isFinishing()) {
            showAgain(null);
            return;
        }
        int code = shadowOf(activity).getResultCode();
        Intent data = shadowOf(activity).getResultIntent();
        out.println("result " + code + " " + (data == null ? "{}" : AppStart.extrasOf(data)) + " to "
                + request.caller.getClass().getName());
        shadowOf(request.caller).receiveResult(request.intent, code, data);
        showAgain(request.caller);
    }

    /** The activity that heard its answer (null: any) resumes when it is on top again (and the app is shown). */
    private void showAgain(Activity activity) {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity top = controllers.get(i).get();
            if (!top.isFinishing()) {
                if ((activity == null || top == activity) && !resumed.contains(top) && !stopped.contains(top)) {
                    controllers.get(i).resume();
                }
                return;
            }
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    /** The device is at this place: location on, and a GPS fix (the network's agrees) reported. */
    void location(String rest) {
        String[] p = rest.trim().split("\\s+");
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isLocationEnabled()) {
            shadowOf(manager).setLocationEnabled(true);
        }
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!manager.isProviderEnabled(provider)) {
                continue;
            }
            Location fix = new Location(provider);
            fix.setLatitude(Double.parseDouble(p[0]));
            fix.setLongitude(Double.parseDouble(p[1]));
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
        }
        out.println("gps fix " + p[0] + "," + p[1]);
    }

    /**
     * The phone answers the app's requests to join a Wi-Fi network: "join [SSID]" joins the
     * network asked for (available; Wi-Fi info shows the SSID), "fail" finds none (unavailable).
     */
    void wifi(String rest) throws Exception {
        String[] p = rest.trim().split("\\s+", 2);
        boolean join = "join".equals(p[0]);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Field registrations = shadowOf(connectivity).getClass().getDeclaredField("networkCallbacks");
        registrations.setAccessible(true);
        int told = 0;
        for (Map.Entry<?, ?> entry : new ArrayList<>(((Map<?, ?>) registrations.get(null)).entrySet())) {
            ConnectivityManager.NetworkCallback callback = (ConnectivityManager.NetworkCallback) entry.getKey();
            Field requestField = entry.getValue().getClass().getDeclaredField("request");
            requestField.setAccessible(true);
            NetworkRequest request = (NetworkRequest) requestField.get(entry.getValue());
            if (request == null || !(request.getNetworkSpecifier() instanceof WifiNetworkSpecifier)
                    || !answered.add(callback)) {
                continue;
            }
            String ssid = p.length > 1 ? p[1] : ssidOf((WifiNetworkSpecifier) request.getNetworkSpecifier());
            if (join) {
                Network network = ShadowNetwork.newInstance(100 + answered.size());
                String address = onWifi(ssid, network);
                callback.onAvailable(network);
                out.println("wifi joined " + ssid + " " + address);
            } else {
                callback.onUnavailable();
                out.println("wifi not joined " + ssid);
            }
            told++;
        }
        if (told == 0 && join && p.length > 1) {
            // Asked for nothing: the user joins the network in the phone's settings; it becomes
            // the phone's default network.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            out.println("wifi joined " + p[1] + " " + onWifi(p[1], connectivity.getActiveNetwork()));
        } else if (told == 0) {
            out.println("! no Wi-Fi request");
        }
    }

    /**
     * The phone is on the Wi-Fi network ssid through network, with an IPv4 address (answered) that
     * the network's link and the Wi-Fi info both show.
     */
    private static String onWifi(String ssid, Network network) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        InetAddress address = InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, (byte) network.getNetId(), 100});
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(address);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf(connectivity).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).setTransportInfo(info);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(address, 24));
        shadowOf(connectivity).setLinkProperties(network, link);
        return address.getHostAddress();
    }

    /** A call from Dart not answered yet: its answer is printed when it comes. */
    void later(String call, DartPlayer.Reply reply) {
        later.put(call, reply);
    }

    /** Prints the answers that came since the last line. */
    void replies() {
        for (java.util.Iterator<Map.Entry<String, DartPlayer.Reply>> it = later.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, DartPlayer.Reply> entry = it.next();
            if (entry.getValue().answered) {
                out.println("> " + entry.getKey() + " " + entry.getValue());
                it.remove();
            }
        }
    }

    private static String ssidOf(WifiNetworkSpecifier specifier) throws Exception {
        Field matcher = WifiNetworkSpecifier.class.getDeclaredField("ssidPatternMatcher");
        matcher.setAccessible(true);
        return ((PatternMatcher) matcher.get(specifier)).getPath();
    }

    /**
     * The windows on top draw a frame, as the display does after each change: a view moving by its
     * scroller (a ViewPager going to the page picked) moves on in computeScroll, which a draw calls.
     */
    void frame(Activity top, Dialog dialog) {
        if (top != null && top.getWindow() != null) {
            frame(top.getWindow().getDecorView());
        }
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            frame(dialog.getWindow().getDecorView());
        }
    }

    private static void frame(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                frame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The shown video views get their surface, as the window gives it on their first draw; true
     * when one got it.
     */
    boolean surfaces(Activity top, Dialog dialog) {
        int before = surfaced.size();
        if (top != null && top.getWindow() != null) {
            surfaces(top.getWindow().getDecorView());
        }
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            surfaces(dialog.getWindow().getDecorView());
        }
        return surfaced.size() > before;
    }

    private void surfaces(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int width = Math.max(view.getWidth(), 640);
        int height = Math.max(view.getHeight(), 360);
        if (view instanceof TextureView && !surfaced.contains(view)) {
            TextureView texture = (TextureView) view;
            if (texture.getSurfaceTextureListener() != null && surfaced.add(view)) {
                SurfaceTexture surface = new SurfaceTexture(++surfaces);
                try {
                    texture.setSurfaceTexture(surface);
                } catch (RuntimeException e) {
                    // The view keeps no texture; its listener still gets it.
                }
                out.println("surface " + name(view));
                try {
                    texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, width, height);
                } catch (RuntimeException e) {
                    out.println("! " + e);
                }
            }
        } else if (view instanceof SurfaceView && !surfaced.contains(view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            if (!holder.getCallbacks().isEmpty() && surfaced.add(view)) {
                out.println("surface " + name(view));
                // Robolectric's holder has no surface (null): the callbacks get one that has it
                Surface surface = new Surface(new SurfaceTexture(++surfaces));
                SurfaceHolder given = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                        new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) ->
                                "getSurface".equals(method.getName()) ? surface : method.invoke(holder, args));
                try {
                    for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                        callback.surfaceCreated(given);
                        callback.surfaceChanged(given, PixelFormat.RGBA_8888, width, height);
                    }
                } catch (RuntimeException e) {
                    out.println("! " + e);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String name(View view) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // An id made in code has no name.
        }
        return view.getClass().getSimpleName() + id;
    }
}
