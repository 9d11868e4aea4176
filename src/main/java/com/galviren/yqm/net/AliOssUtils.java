/*
 * Uploads the screens' captures and attachments to the company's object storage. The storage
 * (endpoint and bucket) comes from the server's ossInfo with each upload; each file is put
 * under its module's folder and the day, as <module>/<yyyyMMdd>/<name>, and the callback gets the
 * object's URL (or the failure) on the main thread. A video's thumbnail is its URL with the
 * storage's snapshot processing appended, so getVideoPathByThumbnail drops that query again.
 */
package com.galviren.yqm.net;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.OssResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

public class AliOssUtils {
    /**
     * Each constant's folder is the path segment right after the bucket. For example,
     * DECORATION_PROGRESS gives bucket/decoration/progress/<day>/<name>.
     */
    public enum OssModulePath {
        STORE_INSPECT_EVALUATION("store-inspect/evaluation"),
        STORE_INSPECT_INSPECT("store-inspect/inspect"),
        STORE_INSPECT_RECTIFICATION("store-inspect/rectification"),
        STORE_TASK_DRAFT("store-task/draft"),
        STORE_TASK_IMPROVEMENT("store-task/improvement"),
        STORE_TASK_SUBMIT("store-task/submit"),
        DECORATION_PROGRESS("decoration/progress"),
        OTHERS_INSTALLATION("others/installation");

        public final String folder;

        OssModulePath(String folder) {
            this.folder = folder;
        }
    }

    public interface UploadCallback {
        void onUploadSuccess(String url);

        void onUploadFailure(String message);
    }

    private static AliOssUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public static synchronized AliOssUtils getInstance() {
        if (instance == null) {
            instance = new AliOssUtils();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeping only the application context stops the singleton from holding on to a screen.
        this.context = context.getApplicationContext();
    }

    /** The video behind a thumbnail URL: the URL without its processing query. */
    public static String getVideoPathByThumbnail(String thumbnail) {
        if (TextUtils.isEmpty(thumbnail)) {
            return "";
        }
        // Cuts at the first '?', so v.mp4?a=b gives v.mp4. A URL with no query comes back
        // unchanged.
        int query = thumbnail.indexOf('?');
        return query < 0 ? thumbnail : thumbnail.substring(0, query);
    }

    public void uploadFile(UploadCallback callback, String localPath, String objectName, OssModulePath module) {
        // put makes blocking network calls (ossInfo, then the upload), so each upload gets its own
        // thread. The outcome is posted to the main looper.
        new Thread(() -> {
            try {
                String url = put(localPath, objectName, module);
                main.post(() -> callback.onUploadSuccess(url));
            } catch (IOException e) {
                main.post(() -> callback.onUploadFailure(e.getMessage()));
            }
        }).start();
    }

    /**
     * Asks for the endpoint and bucket synchronously, with the token-sending client, on every
     * upload. A failed HTTP answer, an envelope code other than 200 or absent data all become an
     * IOException carrying the HTTP code or the server message.
     */
    private static OssResult storage() throws IOException {
        retrofit2.Response<BaseCodeResult<OssResult>> answer = RetrofitManager.instance(true).ossInfo().execute();
        if (!answer.isSuccessful() || answer.body() == null || !answer.body().isSuccess() || answer.body().getData() == null) {
            throw new IOException("no storage: " + (answer.body() == null ? answer.code() : answer.body().getMessage()));
        }
        return answer.body().getData();
    }

    private String put(String localPath, String objectName, OssModulePath module) throws IOException {
        File file = new File(localPath);
        RequestBody body = RequestBody.create(file, MediaType.parse("application/octet-stream"));
        String name = file.getName();
        if (localPath.startsWith("content://")) {
            // From Android 10 the picker names a picture by its media store address, not by a file.
            Uri uri = Uri.parse(localPath);
            try (Cursor row = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                 InputStream in = context.getContentResolver().openInputStream(uri)) {
                // A cursor with no row, or a stream that cannot be opened, fails the upload the
                // same way a missing file does.
                if (row == null || !row.moveToFirst() || in == null) {
                    throw new IOException("no such file: " + localPath);
                }
                name = row.getString(0);
                // The whole stream is read into memory here because the try closes the stream,
                // while the body must still be sent afterwards.
                body = RequestBody.create(Okio.buffer(Okio.source(in)).readByteArray(), MediaType.parse("application/octet-stream"));
            }
        } else if (!file.isFile()) {
            // A plain path must name an existing regular file; a directory fails too.
            throw new IOException("no such file: " + localPath);
        }
        if (TextUtils.isEmpty(objectName)) {
            int dot = name.lastIndexOf('.');
            // With no name given, the object name is a 32-hex-digit UUID plus the source's last
            // extension. For example, clip.tar.gz gives <uuid>.gz, and a name without a dot gets
            // no extension.
            objectName = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : name.substring(dot));
        }
        // The folder uses the device's local date at upload time. Locale.ROOT keeps the digits
        // ASCII.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
        OssResult where = storage();
        String endpoint = where.getEndpoint().endsWith("/") ? where.getEndpoint() : where.getEndpoint() + "/";
        String url = endpoint + where.getBucketName() + "/" + module.folder + "/" + day + "/" + objectName;
        Request request = new Request.Builder().url(url)
                .put(body).build();
        // Closing the response releases its connection. Any non-2xx code fails the upload with
        // that code.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("upload refused: " + response.code());
            }
        }
        // The returned URL is exactly the one the object was put to.
        return url;
    }
}
