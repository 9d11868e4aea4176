/*
 * Where the LC player screens put their captures and recordings: a new file per call in the
 * app's external cache, under capture/ (pictures, .jpg), cache/ (cover frames, .jpg) or video/
 * (recordings, .mp4), named by the tag and the time.
 */
package com.galviren.yqm.tools;

import com.galviren.yqm.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MediaPlayHelper {
    public enum DHFilesType {DHImage, DHImageCache, DHVideo}

    private MediaPlayHelper() {
    }

    /** A new file path of that kind, its folder made: e.g. .../capture/LC_20240102_030405_006.jpg. */
    public static String getFilePath(DHFilesType type, String tag) {
        File dir = new File(App.instance.getExternalCacheDir(),
                type == DHFilesType.DHImage ? "capture" : type == DHFilesType.DHImageCache ? "cache" : "video");
        dir.mkdirs();
        String name = tag + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                + (type == DHFilesType.DHVideo ? ".mp4" : ".jpg");
        return new File(dir, name).getPath();
    }
}
