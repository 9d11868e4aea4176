/*
 * Checks DeviceAuthUrlActivity as opened with title, url and remark extras. The activity shows the
 * title and loads the url. Its WebViewClient opens a dialog only when it sees a load for the
 * unauthorised device list. Confirming that dialog copies the remark to the clipboard and shows a
 * toast, and the back button finishes the activity. The page loads are driven by calling the
 * shadow WebView's client directly.
 */
package com.galviren.yqm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galviren.yqm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The device authorisation page: the page opens, and an unauthorised device list offers the remark to copy. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAuthUrlActivityTest {

    /**
     * Searches depth-first from view for the first TextView whose text equals text, and returns
     * null when nothing in the tree matches. The dialog's confirm button is found this way, by its
     * label rather than by an id.
     */
    private static TextView findText(View view, String text) {
        // contentEquals compares against the CharSequence itself, so styled text also matches
        // without calling toString.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first match found in a child is returned at once, so earlier children win
                // over later ones and over deeper matches.
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAuthorisationPageOffersTheRemarkToCopy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAuthUrlActivity.class)
                .putExtra("title", "设备授权").putExtra("url", "https://open.imou.com/auth?token=t1")
                .putExtra("remark", "front-door");
        DeviceAuthUrlActivity activity = Robolectric.buildActivity(DeviceAuthUrlActivity.class, intent).setup().get();

        assertEquals("设备授权", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://open.imou.com/auth?token=t1", shadowOf(webView).getLastLoadedUrl());

        // An unrelated resource load must leave no dialog, which shows the trigger depends on the
        // loaded URL.
        shadowOf(webView).getWebViewClient().onLoadResource(webView, "https://open.imou.com/api/list?x=1");
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(webView).getWebViewClient().onLoadResource(webView, "https://open.imou.com/unAuthorizedBaseDeviceList");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // getDecorView gives the dialog's whole view tree, which holds its buttons, so the sure
        // label can be searched for there.
        findText(dialog.getWindow().getDecorView(), activity.getString(R.string.sure)).performClick();

        assertTrue(!dialog.isShowing());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The remark extra, not the title or url, is what ends up on the clipboard.
        assertEquals("front-door", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_back).performClick();
        // butterknife takes clicks again once the main thread has run
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
