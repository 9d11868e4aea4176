/*
 * Builds the ServiceApi client for the server that the stored setting SERVICE_IP_V1 names (or
 * AppConfig.serviceIpV1 while nothing is stored). instance(true) sends the session token with each
 * call, instance(false) sends none; each client is built once and kept until clearRetrofit, which
 * makes the next call build it again for the server then set. Answers reach callbacks on the main
 * thread, as on Android. SimpleCallback turns a Retrofit answer into onResponseSuccess with the
 * body, or onResponseFailure with the server's message; an answer of 401 (the session ended) also
 * posts LoginTimeOut.
 */
package com.galviren.yqm.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galviren.yqm.App;
import com.galviren.yqm.net.result.LoginTimeOut;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.PrefsUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /** The header that carries the session token. */
    public static final String TOKEN_HEADER = "Authorization";
    public static final int CODE_SESSION_ENDED = 401;

    /** Runs the calls of every client built here, so a test's end can end those still in flight. */
    static final Dispatcher DISPATCHER = new Dispatcher();

    private static ServiceApi withToken;
    private static ServiceApi withoutToken;

    public static synchronized ServiceApi instance(boolean sendToken) {
        if (sendToken) {
            if (withToken == null) {
                withToken = build(true);
            }
            return withToken;
        }
        if (withoutToken == null) {
            withoutToken = build(false);
        }
        return withoutToken;
    }

    /** Drops the clients, so the next call builds them for the server that is set then. */
    public static synchronized void clearRetrofit() {
        withToken = null;
        withoutToken = null;
    }

    private static ServiceApi build(boolean sendToken) {
        if (App.instance != null) {
            AppConfig.serviceIpV1 = (String) PrefsUtil.get(App.instance, "SERVICE_IP_V1", AppConfig.serviceIpV1);
        }
        String baseUrl = AppConfig.serviceIpV1.endsWith("/") ? AppConfig.serviceIpV1 : AppConfig.serviceIpV1 + "/";
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .dispatcher(DISPATCHER)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        if (sendToken) {
            client.addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                if (AppConfig.authToken.length() > 0) {
                    request.header(TOKEN_HEADER, AppConfig.authToken.toString());
                }
                return chain.proceed(request.build());
            });
        }
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ServiceApi.class);
    }

    public abstract static class SimpleCallback<T> implements Callback<T> {
        public abstract void onResponseSuccess(T response);

        public void onResponseFailure(String message) {
            LogUtils.error("request failed:", message);
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.code() == CODE_SESSION_ENDED) {
                EventBus.getDefault().post(new LoginTimeOut());
                onResponseFailure(errorMessage(response));
                return;
            }
            if (response.isSuccessful() && response.body() != null) {
                onResponseSuccess(response.body());
            } else {
                onResponseFailure(errorMessage(response));
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A call cancelled on purpose (a screen that stopped waiting) reports nothing.
            if (!call.isCanceled()) {
                onResponseFailure(t.getMessage());
            }
        }

        /** The "message" of an error body in the envelope's form, else the HTTP reason. */
        private static String errorMessage(Response<?> response) {
            ResponseBody error = response.errorBody();
            if (error != null) {
                try {
                    JsonObject json = JsonParser.parseString(error.string()).getAsJsonObject();
                    if (json.has("message") && !json.get("message").isJsonNull()) {
                        return json.get("message").getAsString();
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
            return TextUtils.isEmpty(response.message()) ? String.valueOf(response.code()) : response.message();
        }
    }
}
