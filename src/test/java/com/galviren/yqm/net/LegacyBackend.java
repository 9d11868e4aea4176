package com.galviren.yqm.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galviren.yqm.App;
import com.galviren.yqm.net.body.GetTokenBody;
import com.galviren.yqm.net.body.LoginAccountBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.LoginGetCompanyResult;
import com.galviren.yqm.net.result.SilenceResult;
import com.galviren.yqm.net.server.BackendServer;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.PrefsUtil;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * The earlier-version screens' backend for a test: the stand-in server on loopback, named by the
 * stored setting SERVICE_IP_V1 as the app reads it, with no session left from another test.
 */
public final class LegacyBackend extends ExternalResource {
    public BackendServer server;
    public String url;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer(new File(BackendServer.SEED));
        url = server.start();
        App.clearSession();
        AppConfig.serviceIpV1 = "https://api.example/";
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "SERVICE_IP_V1", url);
        RetrofitManager.clearRetrofit();
    }

    @Override
    protected void after() {
        // Runs what the screens left queued, such as butterknife's re-enabling of clicks.
        shadowOf(Looper.getMainLooper()).idle();
        // Ends the app's calls still in flight (their screens are gone) before the test ends: what they
        // post then is dropped with the main looper's queue, not run in the next test.
        cancelCalls();
        RetrofitManager.clearRetrofit();
        server.stop();
    }

    /**
     * Ends the app's calls still in flight and waits for them, so none answers later: a screen about to
     * close meets what they posted (an answer or the cancel) while it is still open.
     */
    public static void cancelCalls() {
        RetrofitManager.DISPATCHER.cancelAll();
        while (RetrofitManager.DISPATCHER.runningCallsCount() + RetrofitManager.DISPATCHER.queuedCallsCount() > 0) {
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
        }
    }

    /** Runs the main thread until the condition holds (answers arrive from the network). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the answers still on the way land (a shown list asks for its next page after its first
     * answer), so a later step is not overtaken by them.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets every answer still on the way land, and what they ask for in turn. */
    public static void drain() {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
        } while (RetrofitManager.DISPATCHER.runningCallsCount() + RetrofitManager.DISPATCHER.queuedCallsCount() > 0
                && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views with this id in a list laid out full height (e.g. an evaluation's answer buttons), in order. */
    public static java.util.List<android.view.View> viewsIn(android.view.View list, int id) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(10000, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 10000);
        java.util.List<android.view.View> found = new java.util.ArrayList<>();
        collect(list, id, found);
        return found;
    }

    private static void collect(android.view.View view, int id, java.util.List<android.view.View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Clicks a view as a tap does, then lets the main thread run what the click queued. */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the app's network layer, as the sign-in screens do, and keeps the session. */
    public void signIn(String account, String password, long companyId) throws Exception {
        BaseCodeResult<LoginGetCompanyResult> choice =
                RetrofitManager.instance(true).password(new LoginAccountBody(account, password)).execute().body();
        String token = RetrofitManager.instance(true).getToken(new GetTokenBody(choice.getData().getUuid(), companyId)).execute().body().getData();
        AppConfig.authToken.setLength(0);
        AppConfig.authToken.append(token);
        BaseCodeResult<SilenceResult> silence = RetrofitManager.instance(true).silence().execute().body();
        AppConfig.applyUser(silence.getData().getUserSelfDTO());
        AppConfig.permissionCodes.clear();
        if (silence.getData().getAuthorizationAccessDTO() != null) {
            addCodes(silence.getData().getAuthorizationAccessDTO().getMenuTree());
        }
    }

    /** The codes of the permission tree, depth first, as the sign-in screen stores them. */
    private static void addCodes(java.util.List<SilenceResult.AuthorizationAccessDTOBean.ChildrenBean> nodes) {
        if (nodes == null) {
            return;
        }
        for (SilenceResult.AuthorizationAccessDTOBean.ChildrenBean node : nodes) {
            AppConfig.permissionCodes.add(node.getCode());
            addCodes(node.getChildren());
        }
    }
}
