/*
 * The signed-in account's QR code (company code and account), opened from the profile page once
 * storage may be written: the save button writes it as a picture and tells the media scanner.
 */
package com.galviren.yqm.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.galviren.yqm.R;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class GenerateQRCodeActivity extends BaseActivity {
    /**
     * Width and height in pixels of both the encoded matrix and the bitmap, so every pixel has
     * exactly one matrix bit.
     */
    private static final int SIZE = 480;
    /**
     * Stays null when encoding fails, which the save click checks before writing.
     */
    public Bitmap qrCode;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_generate_qr_code;
    }

    @Override
    public final void initViews() {
        findViewById(R.id.left_back).setOnClickListener(v -> finish());
        try {
            // The content is the company code and the account joined by a colon, so "A1" and "bob"
            // encode "A1:bob".
            BitMatrix matrix = new QRCodeWriter().encode(AppConfig.companyCode + ":" + AppConfig.account, BarcodeFormat.QR_CODE, SIZE, SIZE);
            // RGB_565 uses 2 bytes a pixel with no alpha, enough for black and white: 480 × 480 ×
            // 2 = 460,800 bytes.
            qrCode = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.RGB_565);
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    qrCode.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ((ImageView) findViewById(R.id.img_qr_code)).setImageBitmap(qrCode);
        } catch (WriterException e) {
            // qrCode is assigned only after encode returns, so on this path it stays null and the
            // image view is left empty.
            toast(e.getMessage());
        }
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            if (qrCode == null) {
                return;
            }
            // The handler runs its callback on the main looper, so the toasts and the scan request
            // happen on the main thread whatever thread sends the message.
            FileUtils.saveBitmap(new Handler(Looper.getMainLooper(), message -> {
                // A what of 0 is handled as success, and obj is read as the saved file's path.
                if (message.what == 0) {
                    FileUtils.notifyMediaScanner(this, (String) message.obj);
                    toast(getString(R.string.qr_code_saved, message.obj));
                } else {
                    toast(getString(R.string.save_fail));
                }
                // The file is named after the account, for example qrcode_bob.png, so saving twice
                // for one account gives the same name.
                return true;
            }), qrCode, FileUtils.getOutputPath("qrcode_" + AppConfig.account + ".png"));
        });
    }
}
