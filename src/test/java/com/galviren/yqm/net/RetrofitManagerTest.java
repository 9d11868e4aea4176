/*
 * Runs RetrofitManager's clients against the local backend the LegacyBackend rule starts for each
 * test, whose URL it stores as SERVICE_IP_V1 after clearing any session. Calls are either executed
 * on the test thread or enqueued with Outcome, a SimpleCallback that records which callback ran;
 * await idles the main looper until it has. The tests cover which client sends the token, the
 * session-end event, keeping the client until clearRetrofit, the failure messages, and where an
 * upload is stored.
 */
package com.galviren.yqm.net;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.LoginTimeOut;
import com.galviren.yqm.net.result.SilenceResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

/** The rules the screens' calls rest on: the token, the session's end, the rebuild, the failures. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {
    /**
     * Starts the backend and resets the session before each test; afterwards idles the looper,
     * cancels calls still running, and stops the server.
     */
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /** What a SimpleCallback reported. */
    static final class Outcome<T> extends RetrofitManager.SimpleCallback<T> {
        /**
         * called is set by both callbacks, so a null body or null message still counts as an
         * answer.
         */
        T success;
        String failure;
        boolean called;

        @Override
        public void onResponseSuccess(T response) {
            success = response;
            called = true;
        }

        @Override
        public void onResponseFailure(String message) {
            failure = message;
            called = true;
        }
    }

    public static final class TimeOuts {
        final List<LoginTimeOut> seen = new ArrayList<>();

        @Subscribe
        public void onLoginTimeOut(LoginTimeOut event) {
            seen.add(event);
        }
    }

    @Test
    public void onlyTheTokenClientSendsTheSessionToken() throws Exception {
        backend.signIn("clerk", "clerk123", 1);
        // Even after sign-in, the client built with false is refused with 401 because it sends no
        // token, while the token client gets the signed-in user u2.
        assertEquals(401, RetrofitManager.instance(false).silence().execute().code());
        BaseCodeResult<SilenceResult> silence = RetrofitManager.instance(true).silence().execute().body();
        assertEquals("u2", silence.getData().getUserSelfDTO().getUserId());
    }

    @Test
    public void anEndedSessionPostsLoginTimeOutAndFails() {
        TimeOuts timeOuts = new TimeOuts();
        EventBus.getDefault().register(timeOuts);
        try {
            // Appends to the token the rule cleared, giving one the backend does not accept.
            AppConfig.authToken.append("ended");
            Outcome<BaseCodeResult<SilenceResult>> outcome = new Outcome<>();
            RetrofitManager.instance(true).silence().enqueue(outcome);
            await(() -> outcome.called);
            assertNull(outcome.success);
            // The ended session gives the fixed expiry message and no success, and posts exactly
            // one LoginTimeOut.
            assertEquals("登录已过期，请重新登录", outcome.failure);
            assertEquals(1, timeOuts.seen.size());
        } finally {
            EventBus.getDefault().unregister(timeOuts);
        }
    }

    @Test
    public void theClientIsKeptUntilClearRetrofit() throws Exception {
        ServiceApi first = RetrofitManager.instance(true);
        // Changing the stored URL does not touch the cached client, which still reaches the
        // backend.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "SERVICE_IP_V1", "http://127.0.0.1:9/");
        assertSame(first, RetrofitManager.instance(true));
        assertEquals("13800000002", first.findPhoneByAccount("clerk").execute().body().getData());
        // After clearing, the rebuilt client reads the new stored URL into AppConfig.serviceIpV1,
        // and its call fails there.
        RetrofitManager.clearRetrofit();
        Outcome<BaseCodeResult<String>> outcome = new Outcome<>();
        RetrofitManager.instance(true).findPhoneByAccount("clerk").enqueue(outcome);
        await(() -> outcome.called);
        assertEquals("http://127.0.0.1:9/", AppConfig.serviceIpV1);
        assertNotNull(outcome.failure);
    }

    @Test
    public void aRefusedCallWithoutAMessageReportsTheHttpReasonAndACancelledOneNothing() throws Exception {
        Outcome<okhttp3.ResponseBody> missing = new Outcome<>();
        // Asking for a file the server lacks gives a 404 without a message body, so the failure is
        // the HTTP reason phrase.
        RetrofitManager.instance(true).downloadFile("bytes=0-", "none.mp4", backend.url + "oss/yqm/none.mp4").enqueue(missing);
        await(() -> missing.called);
        assertNull(missing.success);
        assertEquals("Not Found", missing.failure);

        Outcome<BaseCodeResult<String>> cancelled = new Outcome<>();
        Call<BaseCodeResult<String>> call = RetrofitManager.instance(true).findPhoneByAccount("clerk");
        call.enqueue(cancelled);
        // Cancelled right after enqueue; after 200 ms and idling, neither callback has run, so a
        // cancelled call reports nothing.
        call.cancel();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!cancelled.called);
    }

    @Test
    public void anUploadGoesUnderItsModuleAndDayAndComesBackAsItsUrl() throws Exception {
        backend.signIn("clerk", "clerk123", 1);
        java.io.File photo = java.io.File.createTempFile("capture", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        String[] url = new String[1];
        AliOssUtils.getInstance().uploadFile(new AliOssUtils.UploadCallback() {
            @Override
            public void onUploadSuccess(String uploaded) {
                url[0] = uploaded;
            }

            @Override
            public void onUploadFailure(String message) {
                url[0] = "failed: " + message;
            }
        }, photo.getPath(), null, AliOssUtils.OssModulePath.STORE_TASK_IMPROVEMENT);
        await(() -> url[0] != null);
        String day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT).format(new java.util.Date());
        // The URL is the backend's oss/yqm path, then the module's folder, then today's yyyyMMdd,
        // then a name ending in .jpg.
        assertTrue(url[0], url[0].startsWith(backend.url + "oss/yqm/store-task/improvement/" + day + "/") && url[0].endsWith(".jpg"));
        org.junit.Assert.assertArrayEquals(new byte[]{1, 2, 3}, backend.server.stored(url[0]));
        // A snapshot URL with its x-oss-process query maps back to the plain URL.
        assertEquals(url[0], AliOssUtils.getVideoPathByThumbnail(url[0] + "?x-oss-process=video/snapshot,t_1000"));
    }
}
