/*
 * Tests InspectionRecordActivity, whose WebView loads a bundled page and talks to it in both
 * directions. Once loading finishes, the activity hands the page a config through
 * updateUrlAndToken. The page calls back into the JsBridge registered as "android" to upload,
 * share and save a screenshot. Loading is simulated by calling the WebViewClient's start and
 * finish callbacks by hand and idling the main looper; the shadow's last evaluated script shows
 * what the activity sent. Further tests follow the handed config to the record detail endpoint and
 * check the WebView's file-access settings.
 */
package com.galviren.yqm.ui.rectification;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebSettings;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.WithdrawMissionBody;
import com.galviren.yqm.net.result.MonitorRecordResult;
import com.galviren.yqm.tools.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InspectionRecordActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Test
    public void handsTheRecordToItsPageAndUploadsWhatThePageAsks() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The record is built from JSON so only the fields the screen reads need setting. It
        // reaches the screen in the DATA extra.
        MonitorRecordResult.ContentBean record = new Gson().fromJson("{\"monitorRecordId\":\"r1\",\"patrolName\":\"Galviren Nanshan\","
                + "\"patrolType\":\"1\",\"patrolMode\":\"1\"}", MonitorRecordResult.ContentBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionRecordActivity.class).putExtra("DATA", record);
        InspectionRecordActivity activity = Robolectric.buildActivity(InspectionRecordActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("file:///android_asset/rectification/index.html", web.getLastLoadedUrl());

        // ShadowWebView loads nothing itself, so the client's callbacks are called by hand to make
        // the activity react to a finished page.
        web.getWebViewClient().onPageStarted(activity.webView, web.getLastLoadedUrl(), null);
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        String handed = web.getLastEvaluatedJavascript();
        // The handed call must name the record id and carry the signed-in token from
        // AppConfig.authToken.
        assertTrue(handed, handed.startsWith("updateUrlAndToken(") && handed.contains("r1")
                && handed.contains(AppConfig.authToken.toString()));

        // The bridge is the object registered under the name "android", which the page's script
        // calls.
        InspectionRecordActivity.JsBridge bridge = (InspectionRecordActivity.JsBridge) web.getJavascriptInterface("android");
        File picture = File.createTempFile("rectify", ".jpg");
        // The file's bytes are arbitrary; only the round trip back to the page is checked.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        bridge.uploadFile("{\"id\":\"p0\",\"pictureUrl\":\"" + picture.getPath() + "\"}");
        // The answer comes asynchronously, so the test waits for uploadFileCallback. It must carry
        // the page's id p0 and the server path.
        await(() -> web.getLastEvaluatedJavascript().startsWith("uploadFileCallback("));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("p0")
                && web.getLastEvaluatedJavascript().contains("store-inspect/rectification"));

        // The page's share: the link the server makes for the record is copied.
        String link = RetrofitManager.instance(true).sharePut(new WithdrawMissionBody("r1")).execute().body().getData();
        bridge.getSharePut(link);
        // Idling runs any main-thread work the bridge queued before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The page drawn as one picture comes as a data URL and is saved.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8×8 JPEG at quality 90 keeps the data URL small. It is encoded with NO_WRAP so the
        // base64 has no line breaks inside the URL.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        bridge.getLongScreenshot("data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        // The toast text is the only sign that the picture was saved, so the test waits for it.
        await(() -> activity.getString(R.string.share_picture_saved).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePageFindsTheDetailOfEveryListedRecord() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // Each id gets its own activity, so each handed config is checked separately.
        for (String id : new String[]{"r1", "r2", "r3"}) {
            MonitorRecordResult.ContentBean record = new Gson().fromJson("{\"monitorRecordId\":\"" + id + "\"}", MonitorRecordResult.ContentBean.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionRecordActivity.class).putExtra("DATA", record);
            InspectionRecordActivity activity = Robolectric.buildActivity(InspectionRecordActivity.class, intent).setup().get();
            ShadowWebView web = shadowOf(activity.webView);
            web.getWebViewClient().onPageStarted(activity.webView, web.getLastLoadedUrl(), null);
            web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
            shadowOf(Looper.getMainLooper()).idle();
            // The page's request for the record, with what the app handed it.
            String handed = web.getLastEvaluatedJavascript();
            // The handed script is updateUrlAndToken with one JSON string literal as its argument.
            // The outer parse reads that literal as a string, and the inner parse turns its text
            // into the config object with url, monitorRecordId and token.
            JsonObject config = JsonParser.parseString(JsonParser.parseString(
                    handed.substring("updateUrlAndToken(".length(), handed.length() - 1)).getAsString()).getAsJsonObject();
            // The request mirrors the page's own: the base url plus the detail path, with the
            // token as the Authorization header. The answer must name the same record.
            okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url(config.get("url").getAsString() + "api/tenant-patrol/monitorRecord/detail?monitorRecordId=" + config.get("monitorRecordId").getAsString())
                    .header("Authorization", config.get("token").getAsString()).build()).execute();
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(id, answer.getAsJsonObject("data").get("monitorRecordId").getAsString());
        }
    }

    @Test
    public void thePageReadsNoLocalFilesButStillAsksTheServer() {
        // No sign-in here, so the screen is built without a session.
        MonitorRecordResult.ContentBean record = new Gson().fromJson("{\"monitorRecordId\":\"r1\"}", MonitorRecordResult.ContentBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionRecordActivity.class).putExtra("DATA", record);
        InspectionRecordActivity activity = Robolectric.buildActivity(InspectionRecordActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/rectification/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        WebSettings settings = activity.webView.getSettings();
        // File access is off, so the page cannot read local files. Universal access from file URLs
        // stays on, so the page, itself loaded from a file URL, can still reach the server.
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertTrue(settings.getAllowUniversalAccessFromFileURLs());
    }
}
