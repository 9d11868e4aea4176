/*
 * Tests the certificate screens, whose content is a bundled web page in a WebView that calls back
 * into Java through each activity's JsInterface. The first test follows a store from the list's
 * toCertDetail call to the detail intent and builds the detail activity from that same intent. It
 * then uploads a cache file through uploadFile and reads the JSON the activity passes to the
 * page's uploadFileCallback. Finally it hands the returned URL to pictureSelector and checks the
 * picker's preview intent. The second test checks that the detail WebView's file-URL access
 * settings are off.
 */
package com.galviren.yqm.ui.certificate;

import static com.galviren.yqm.net.LegacyBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSONObject;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.body.CertStoreBody;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The certificate pages as Android starts them: a store opens its detail, a picture is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class CertManageActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Test
    public void aStoreOpensItsDetailWhereAPictureIsUploaded() throws Exception {
        // Signed in before setup so the list page and the later upload are done for a signed-in
        // user.
        backend.signIn("admin", "admin123", 1);
        CertManageActivity list = Robolectric.buildActivity(CertManageActivity.class).setup().get();
        assertEquals("file:///android_asset/certManage/index.html", shadowOf(list.webView).getLastLoadedUrl());
        // JsInterface is an inner class, so it is created on the activity, as the page's bridge
        // would use it; idling the main looper runs any work the call posted before the started
        // intent is read.
        list.new JsInterface().toCertDetail("{\"storeId\":\"s1\",\"storeName\":\"人民广场店\",\"shopNumber\":\"SH001\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CertDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s1", ((CertStoreBody) opened.getSerializableExtra("DATA")).getStoreId());

        // Built from the very intent the list sent, so its DATA extra is what the detail receives.
        CertDetailActivity detail = Robolectric.buildActivity(CertDetailActivity.class, opened).setup().get();
        assertEquals("file:///android_asset/certDetail/index.html", shadowOf(detail.webView).getLastLoadedUrl());
        File picture = new File(detail.getCacheDir(), "licence.jpg");
        Files.write(picture.toPath(), "licence".getBytes(StandardCharsets.UTF_8));
        detail.new JsInterface().uploadFile("{\"id\":\"p1\",\"pictureUrl\":\"" + picture.getPath() + "\"}");
        // The upload finishes asynchronously; String.valueOf turns a not-yet-set script into
        // "null" so startsWith can be polled without failing.
        await(() -> String.valueOf(shadowOf(detail.webView).getLastEvaluatedJavascript()).startsWith("uploadFileCallback("));
        String js = shadowOf(detail.webView).getLastEvaluatedJavascript();
        // Drops the "uploadFileCallback('" prefix and the last two characters, "')", leaving the
        // JSON; e.g. uploadFileCallback('{"id":"p1"}') yields {"id":"p1"}.
        JSONObject answer = JSONObject.parseObject(js.substring("uploadFileCallback('".length(), js.length() - 2));
        assertEquals("p1", answer.getString("id"));
        assertTrue(answer.getString("url"), answer.getString("url").contains("/yqm/"));
        assertTrue(answer.getString("url").endsWith(".jpg"));

        // A tapped picture, as the page hands it (its address in a JSON array), opens in the picker's preview.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The address goes in as a one-element JSON array with "0" as the second argument, and the
        // preview's first selected item must carry that same URL.
        detail.new JsInterface().pictureSelector("[\"" + answer.getString("url") + "\"]", "0", 9);
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(answer.getString("url"), preview.<LocalMedia>getParcelableArrayListExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST).get(0).getPath());
    }

    @Test
    public void theDetailPageReadsNoLocalFiles() {
        CertStoreBody store = new CertStoreBody();
        store.setStoreId("s1");
        // Only the DATA extra and no sign-in are needed; the settings are read after the page has
        // loaded.
        CertDetailActivity detail = Robolectric.buildActivity(CertDetailActivity.class, new Intent().putExtra("DATA", store)).setup().get();
        assertEquals("file:///android_asset/certDetail/index.html", shadowOf(detail.webView).getLastLoadedUrl());
        WebSettings settings = detail.webView.getSettings();
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
    }
}
