/*
 * Reads a QR code either live through an HMS RemoteView or from a picture picked in the gallery,
 * and returns the decoded text to the caller. onCreate builds the RemoteView, registers its light
 * and result callbacks and adds it to the rim1 container. Every later activity lifecycle callback
 * is forwarded to the matching RemoteView method, and pause and destroy also turn the flashlight
 * off. A gallery pick comes back through onActivityResult, is decoded as a still photo and goes to
 * handleScanResult, which either finishes with a result or shows a failure toast.
 */
package com.galviren.yqm.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import callback.ConfirmListener;
import callback.LightVisibleListener;

import com.galviren.yqm.R;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.io.IOException;

/**
 * 扫码页面
 */
public class ScanCodeActivity extends AppCompatActivity implements View.OnClickListener {

  public RemoteView remoteView;

  public ImageView lightButton;
  public ImageView albumButton;

  public static final int defaultCode = 0;

  public ConstraintLayout scanContainer;

  @Override public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_scan_code);
    // 初始化资源
    albumButton = findViewById(R.id.album_button);
    scanContainer = findViewById(R.id.rim1);

    albumButton.setOnClickListener(this);

    lightButton = findViewById(R.id.light_button);
    lightButton.setOnClickListener(this);

    ImageView imgBack = findViewById(R.id.img_back);
    imgBack.setOnClickListener(this);
    // 获取屏幕密度
    float density = getResources().getDisplayMetrics().density;
    // 获取屏幕的宽、高
    int width = getResources().getDisplayMetrics().widthPixels;
    int height = getResources().getDisplayMetrics().heightPixels;
    // 获取竖屏状态下屏幕中间位置扫码区域
    Rect rect = new Rect();
    // The frame is 240 dp in pixels, centred on the screen. For example, density 3 on a 1080x2340
    // screen gives 720 px, so left is 180, right 900, top 810 and bottom 1530.
    int scanFrameSize = (int) (240 * density);
    rect.left = width / 2 - scanFrameSize / 2;
    rect.right = width / 2 + scanFrameSize / 2;
    rect.top = height / 2 - scanFrameSize / 2;
    rect.bottom = height / 2 + scanFrameSize / 2;

    // Create a RemoteView instance and set the parsing format.
    remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect)
        .setFormat(HmsScanBase.QRCODE_SCAN_TYPE)
        .setContinuouslyScan(false).build();

    remoteView.setOnLightVisibleCallback(new LightVisibleListener(this));
    remoteView.setOnResultCallback(new ConfirmListener(1, this));
    // Load ScanView.
    remoteView.onCreate(bundle);
    // Display the remoteView.
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    scanContainer.addView(remoteView, params);
  }

  @Override public final void onStart() {
    super.onStart();
    remoteView.onStart();
  }

  @Override public final void onResume() {
    super.onResume();
    remoteView.onResume();
  }

  @Override public final void onPause() {
    super.onPause();
    remoteView.onPause();
    // switchLight toggles the light, so it runs only when getLightStatus reports the light on.
    // This leaves the flashlight off whenever the screen pauses.
    if (remoteView.getLightStatus()) {
      remoteView.switchLight();
    }
  }

  @Override public final void onDestroy() {
    super.onDestroy();
    remoteView.onDestroy();
    if (remoteView.getLightStatus()) {
      remoteView.switchLight();
    }
  }

  @Override public final void onStop() {
    super.onStop();
    remoteView.onStop();
  }

  @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // This handles only the gallery pick that onClick started with request code 10 and that the
    // user accepted; cancelled or other results are ignored.
    if ((resultCode == RESULT_OK) && (requestCode == 10)) {

      try {
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());

        // Initialize HmsScanAnalyzerOptions.Creator() to set barcode parsing parameters.
        HmsScanAnalyzerOptions options =
            new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create();

        // Decode a bitmap object.
        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, bitmap, options);
        // handleScanResult shows the failure toast when the array is null or empty, or when it has
        // no readable first result.
        handleScanResult(hmsScans);
      } catch (IOException e) {
        // On a read failure only the stack trace is printed; no result is set and the scan screen
        // stays open.
        e.printStackTrace();
      }
    }
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.img_back) {
      finish();
    } else if (id == R.id.light_button) {
      remoteView.switchLight();

      // The icon is chosen from getLightStatus after the toggle, so it shows the light's actual
      // state rather than assuming the switch took effect.
      lightButton.setImageResource(
          remoteView.getLightStatus() ? R.drawable.ic_flashlight_open : R.drawable.ic_flashlight_close);
    } else if (id == R.id.album_button) {
      // This opens the gallery limited to images, and the picked image returns to onActivityResult
      // under request code 10.
      Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
      startActivityForResult(picture, 10);
    }
  }

  /**
   * Only the first decoded result is used, and it must carry a non-empty original value; otherwise
   * the user sees the scan_code_fail toast and the activity stays open.
   */
  public final void handleScanResult(HmsScan[] hmsScans) {
    if ((hmsScans != null) && (hmsScans.length > 0) && (hmsScans[0] != null) && (
        !TextUtils.isEmpty(hmsScans[0].getOriginalValue()))) {
      String data = hmsScans[0].getOriginalValue();
      if (TextUtils.isEmpty(data)) {
        // Continue the scanning.
        remoteView.onResume();
      } else {
        // Pause the scanning.
        remoteView.onPause();
        // The decoded text is returned unchanged under the "scanResult" extra with result code 4,
        // and then the activity closes.
        Intent intent = new Intent();
        intent.putExtra("scanResult", data);
        setResult(4, intent);
        finish();
      }
    } else {
      // The barcode is not recognized.
      Toast.makeText(this, R.string.scan_code_fail, Toast.LENGTH_SHORT).show();
    }
  }
}
