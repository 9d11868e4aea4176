/*
 * Runs the LC screens' open-API requests: each call goes to the open-API module (HttpSend, signed
 * with the sub-account token of TokenHelper) on a worker thread, and its reply or error is handed
 * to the caller's handlers on the main thread.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mm.android.mobilecommon.openapi.HttpSend;
import com.mm.android.mobilecommon.openapi.TokenHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiManager {
    /** How long one open-API call may take, ms. */
    public static final int TIMEOUT = 45000;

    private static final ApiManager INSTANCE = new ApiManager();

    /** Takes the reply of a request. */
    public interface Success<T> {
        void onSuccess(T response);
    }

    /** Takes the error of a request. */
    public interface Failure {
        void onError(Throwable e);
    }

    /** The request's work, on the worker thread. */
    public interface Call<T> {
        T run() throws Exception;
    }

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    /** Runs call on a worker thread; its reply goes to success, an error to failure (null: dropped). */
    public <T> void enqueue(final Call<T> call, final Success<T> success, final Failure failure) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T response = call.run();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            success.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    if (failure != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                failure.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /** One open-API call with the sub-account token: the "data" of its reply. */
    public static JsonObject execute(String method, HashMap<String, Object> params) throws Exception {
        params.put("token", TokenHelper.getInstance().subAccessToken);
        return HttpSend.execute(params, method, TIMEOUT);
    }
}
