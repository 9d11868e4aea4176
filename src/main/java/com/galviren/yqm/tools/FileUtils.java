/*
 * Files of the earlier-version screens: where captures go (the app's external cache, capture/)
 * and saving a bitmap there off the main thread, reported to a handler (what 0 with the path in
 * obj, what 1 on failure); a recorded video's watermark of time, date and place, drawn on a
 * picture and laid over the video (the result posted as VideoWatermarkResult, a failure as
 * DesistLoad); a recorded video copied into the album; a recording's length as text.
 */
package com.galviren.yqm.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galviren.yqm.App;
import com.galviren.yqm.net.result.DesistLoad;
import com.galviren.yqm.net.result.VideoWatermarkResult;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FileUtils {
    public static final String CAPTURE_DIR = "capture";

    /** The path a capture of this file name gets, its folder made. */
    public static String getOutputPath(String fileName) {
        File dir = new File(App.instance.getExternalCacheDir(), CAPTURE_DIR);
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }

    /** The text of a file in the app's assets, or null when it can't be read. */
    public static String readAsset(Context context, String name) {
        try (java.io.InputStream in = context.getAssets().open(name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.error(e);
            return null;
        }
    }

    /** The first frame of a video, or null. */
    public static Bitmap getVideoThumbnail(String path) {
        return android.media.ThumbnailUtils.createVideoThumbnail(path, android.provider.MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /** Makes the app's folders (the captures' folder); true when they exist. */
    public static boolean ensureAppDirs(Context context) {
        File dir = new File(context.getExternalCacheDir(), CAPTURE_DIR);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void saveBitmap(Handler handler, Bitmap bitmap, String path) {
        new Thread(() -> {
            Message message = Message.obtain(handler);
            try (OutputStream out = new FileOutputStream(path)) {
                // A watermark keeps its transparency as PNG; photos are JPEG.
                bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                message.what = 0;
                message.obj = path;
            } catch (IOException e) {
                LogUtils.error(e);
                message.what = 1;
            }
            message.sendToTarget();
        }).start();
    }

    /** A picture with the watermark drawn over it, scaled to the picture's width (TP-Link playback captures). */
    public static Bitmap addWatermark(Bitmap picture, Bitmap watermark) {
        Canvas canvas = new Canvas(picture);
        Rect whole = new Rect(0, 0, picture.getWidth(), picture.getHeight());
        canvas.drawBitmap(watermark, null, whole, null);
        return picture;
    }

    /** The watermark of a video of width by height: time, date and place, bottom left, on a clear picture. */
    public static Bitmap createWatermarkBitmap(Context context, String time, String date, String location, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        float unit = Math.max(12, width / 30f);
        float y = height - unit * 4;
        paint.setTextSize(unit * 2);
        canvas.drawText(time, unit, y, paint);
        paint.setTextSize(unit);
        canvas.drawText(date, unit, y + unit * 1.5f, paint);
        canvas.drawText(location, unit, y + unit * 3f, paint);
        return bitmap;
    }

    /**
     * The overlay a video's marks are drawn on, width by height, with the picture at imagePath laid
     * over it (stretched to the whole overlay, or centred at its own proportions when keepRatio);
     * throws when the picture can't be read.
     */
    public static Bitmap createWatermarkBitmap(int width, int height, Context context, String imagePath, boolean keepRatio) {
        Bitmap picture = android.graphics.BitmapFactory.decodeFile(imagePath);
        if (picture == null) {
            throw new IllegalArgumentException("No picture at " + imagePath);
        }
        Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect target = new Rect(0, 0, width, height);
        if (keepRatio) {
            float scale = Math.min(width / (float) picture.getWidth(), height / (float) picture.getHeight());
            int w = Math.round(picture.getWidth() * scale);
            int h = Math.round(picture.getHeight() * scale);
            target.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        }
        new Canvas(overlay).drawBitmap(picture, null, target, null);
        return overlay;
    }

    /** The overlay when the picture at imagePath can't be used: clear, width by height. */
    public static Bitmap createDefaultWatermarkBitmap(int width, int height, String imagePath) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Lays the picture at watermarkPath over the video into outputPath on a worker thread, keeping
     * the sound when keepAudio, overwriting an old output when overwrite.
     */
    public static void addWatermarkToVideo(String videoPath, Context context, String watermarkPath, boolean keepAudio,
            boolean overwrite, String outputPath) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", overwrite ? "-y" : "-n", "-i", videoPath,
                "-i", watermarkPath, "-filter_complex", "overlay=0:0"));
        command.addAll(keepAudio ? Arrays.asList("-c:a", "copy") : Collections.singletonList("-an"));
        command.add(outputPath);
        // The screens take the result on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> RxFFmpegInvoke.getInstance().runCommand(command.toArray(new String[0]), new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                main.post(() -> EventBus.getDefault().post(new VideoWatermarkResult(outputPath)));
            }

            @Override
            public void onProgress(int progress, long progressTime) {
            }

            @Override
            public void onCancel() {
                main.post(() -> EventBus.getDefault().post(new DesistLoad()));
            }

            @Override
            public void onError(String message) {
                LogUtils.error("watermark failed:", message);
                main.post(() -> EventBus.getDefault().post(new DesistLoad()));
            }
        })).start();
    }

    /** A recording's length as the record timers show it, "mm:ss" ("h:mm:ss" from an hour on). */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }

    /** Where a file of this name goes in the album (DCIM/Camera), its folder made. */
    public static String getAlbumPath(String fileName) {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        album.mkdirs();
        return new File(album, fileName).getPath();
    }

    /** Copies a file; false when it can't be read or written. */
    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.error(e);
            return false;
        }
    }

    /** Tells the media store about a file in the album; false when the file is not there. */
    public static boolean addToAlbum(Context context, String path) {
        if (!new File(path).isFile()) {
            return false;
        }
        notifyMediaScanner(context, path);
        return true;
    }

    /** Copies a file into the album and tells the media store; false when it could not. */
    public static boolean saveToAlbum(Context context, String path) {
        String target = getAlbumPath(new File(path).getName());
        return copyFile(path, target) && addToAlbum(context, target);
    }

    /**
     * Copies a recorded video into the album on a worker thread, tells the media store, and then
     * posts DesistLoad on the main thread, which ends the loading view the screens show meanwhile.
     * mode is the record source the screens pass ("1", saved by the user).
     */
    public static void saveVideo(Context context, String path, String mode) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            saveToAlbum(context, path);
            main.post(() -> EventBus.getDefault().post(new DesistLoad()));
        }).start();
    }

    /**
     * The ffmpeg command that lays the picture at watermarkPath over the video into outputPath,
     * keeping the sound when keepAudio is "1".
     */
    public static String[] buildWatermarkCommand(String watermarkPath, String videoPath, String outputPath, String keepAudio) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-i", videoPath,
                "-i", watermarkPath, "-filter_complex", "overlay=0:0"));
        command.addAll("1".equals(keepAudio) ? Arrays.asList("-c:a", "copy") : Collections.singletonList("-an"));
        command.add(outputPath);
        return command.toArray(new String[0]);
    }

    /** Tells the media store about a new file, so that galleries show it. */
    public static void notifyMediaScanner(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
