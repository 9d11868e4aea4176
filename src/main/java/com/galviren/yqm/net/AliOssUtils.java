/*
 * Uploads the app's pictures and videos to its object storage (an OSS bucket, whose address the
 * setting oss.endpoint names: a system property, set at start) and hands back each file's address.
 * A video is shown by its snapshot: the video's address with the snapshot process appended.
 */
package com.galviren.yqm.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AliOssUtils {
    /** The snapshot of a video, as the storage serves it. */
    public static final String SNAPSHOT = "?x-oss-process=video/snapshot,t_1000,f_jpg";
    public static final String ENDPOINT_SETTING = "oss.endpoint";

    /** The folder of the bucket that each kind of upload goes to. */
    public enum OssModulePath {
        STORE_INSPECT_EVALUATION("store/inspect/evaluation"),
        STORE_INSPECT_INSPECT("store/inspect/inspect"),
        STORE_INSPECT_RECTIFICATION("store/inspect/rectification"),
        STORE_TASK_DRAFT("store/task/draft"),
        STORE_TASK_IMPROVEMENT("store/task/improvement"),
        STORE_TASK_SUBMIT("store/task/submit"),
        DECORATION_PROGRESS("decoration/progress"),
        OTHERS_INSTALLATION("others/installation");

        public final String folder;

        OssModulePath(String folder) {
            this.folder = folder;
        }
    }

    /** The outcome of one upload, on the main thread. */
    public interface UploadCallback {
        void onSuccess(String url);

        void onFailure(String message);
    }

    private static AliOssUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String endpoint;

    public static synchronized AliOssUtils getInstance() {
        if (instance == null) {
            instance = new AliOssUtils();
        }
        return instance;
    }

    /** Reads the bucket's address from the setting. */
    public void init(Context context) {
        String value = System.getProperty(ENDPOINT_SETTING, "https://oss.example/");
        endpoint = value.endsWith("/") ? value : value + "/";
    }

    /** Uploads the local file under the module's folder, as objectName or a new name. */
    public void uploadFile(final UploadCallback callback, final String localPath, String objectName, OssModulePath module) {
        init(null);
        File file = new File(localPath == null ? "" : localPath);
        String name = objectName != null ? objectName : UUID.randomUUID() + extension(file.getName());
        final String url = endpoint + module.folder + "/" + name;
        new Thread(() -> {
            String failure;
            try {
                Request request = new Request.Builder().url(url)
                        .put(RequestBody.create(file, MediaType.parse("application/octet-stream"))).build();
                try (Response response = client.newCall(request).execute()) {
                    failure = response.isSuccessful() ? null : response.code() + " " + response.message();
                }
            } catch (IOException | RuntimeException e) {
                failure = String.valueOf(e.getMessage());
            }
            final String message = failure;
            main.post(() -> {
                if (message == null) {
                    callback.onSuccess(url);
                } else {
                    callback.onFailure(message);
                }
            });
        }, "oss-upload").start();
    }

    /** The video whose snapshot this is. */
    public static String getVideoPathByThumbnail(String thumbnail) {
        return thumbnail == null ? null : thumbnail.replace(SNAPSHOT, "");
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
