/*
 * Drives ScanCodeActivity under Robolectric with native graphics. The tests feed it QR pictures
 * drawn with ZXing, either through the gallery pick flow or straight into its live scan view. The
 * shadow makes MediaStore decode the PNG bytes registered for a content address. picture registers
 * a bitmap under an address, pick taps the album button, checks the pick intent and answers it
 * with that address, and code draws a QR matrix pixel by pixel. Each test then checks that the
 * activity either finished with the decoded text or stayed open with the failure toast.
 */
package com.galviren.yqm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.galviren.yqm.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The scan screen reading a code from a picture picked in the gallery, or live through its scan view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScanCodeActivityTest.DecodingImages.class)
public class ScanCodeActivityTest {

    /** Android's own reading of a picked picture, in place of Robolectric's blank bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingImages {
        /**
         * Opens whatever stream the shadow content resolver holds for uri and decodes it.
         * BitmapFactory returns null when the bytes are not an image, and try-with-resources
         * closes the stream in every case.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Uses PNG because it is lossless, so every QR pixel reaches the decoder unchanged. The
     * hashCode only varies the address between bitmaps. The bytes are registered with the shadow
     * resolver, and the getBitmap shadow above later opens them from there.
     */
    private static Uri picture(ScanCodeActivity activity, Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + bitmap.hashCode());
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /**
     * The controller must already be set up so the album button exists. The two asserts pin the
     * request to ACTION_PICK on the external images collection. Only then is the result delivered,
     * with RESULT_OK and the registered address as its data, which runs the activity's result
     * handling before pick returns.
     */
    private static ScanCodeActivity pick(ActivityController<ScanCodeActivity> controller, Bitmap bitmap) {
        ScanCodeActivity activity = controller.get();
        activity.findViewById(R.id.album_button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(activity, bitmap)));
        return activity;
    }

    /** A picture of a QR code holding text. */
    private static Bitmap code(String text) throws Exception {
        // Requests a 240 by 240 matrix, and the loops copy exactly that many cells. Set bits
        // become black and clear bits white, giving dark modules on a light background.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void aPickedPictureOfACodeReturnsItsText() throws Exception {
        ScanCodeActivity activity = pick(Robolectric.buildActivity(ScanCodeActivity.class).setup(), code("SN:G12345678"));

        assertTrue(activity.isFinishing());
        // Both the gallery path and the live path must end with result code 4 and the text under
        // the extra key scanResult.
        assertEquals(4, shadowOf(activity).getResultCode());
        assertEquals("SN:G12345678", shadowOf(activity).getResultIntent().getStringExtra("scanResult"));
    }

    @Test
    public void aCodeTheLiveViewSeesReturnsItsText() throws Exception {
        ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        // The bitmap goes straight to the scan view's frame callback, so no camera is involved.
        // The braces and commas in the text show that it comes back verbatim.
        activity.remoteView.onPreviewFrame(code("{SN:C200000009,DT:C6}"));

        assertTrue(activity.isFinishing());
        assertEquals(4, shadowOf(activity).getResultCode());
        assertEquals("{SN:C200000009,DT:C6}", shadowOf(activity).getResultIntent().getStringExtra("scanResult"));
    }

    @Test
    public void aPictureWithoutACodeKeepsTheScreenOpen() {
        // A plain white picture has no finder patterns, so decoding fails. The screen must stay
        // open and show the scan_code_fail toast.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        ScanCodeActivity activity = pick(Robolectric.buildActivity(ScanCodeActivity.class).setup(), bitmap);

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.scan_code_fail), ShadowToast.getTextOfLatestToast());
    }
}
