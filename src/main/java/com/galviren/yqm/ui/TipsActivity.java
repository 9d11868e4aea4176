/*
 * Shows reset tips for a scanned device. It reads the ScanResult passed in the launching intent,
 * loads that result's reset picture into productImageView with a default image picked from the
 * device mode, and shows a product name. Only the back button is handled, and it closes the
 * screen.
 */
package com.galviren.yqm.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviren.yqm.tools.DeviceImageUtils;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;

public class TipsActivity extends androidx.appcompat.app.AppCompatActivity implements
        android.view.View.OnClickListener {
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492987);
        // Every later step in onCreate reads scanResult, so the launching intent must carry a
        // ScanResult under the key "scanResult".
        this.scanResult = ((ScanResult) getIntent().getSerializableExtra("scanResult"));
        this.titleView = ((TextView) findViewById(com.galviren.yqm.R.id.title));
        this.titleView.setText(2131887377);
        this.closeView = ((ImageView) findViewById(com.galviren.yqm.R.id.left_back));
        this.productNameView = ((TextView) findViewById(com.galviren.yqm.R.id.nameTv));
        this.productImageView = ((ImageView) findViewById(com.galviren.yqm.R.id.imageIv));
        this.closeView.setOnClickListener(this);
        // Both option calls get the same default image, chosen by DeviceImageUtils from the scan
        // result's mode.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(DeviceImageUtils.getDefaultImage(this.scanResult.getMode()))
                .error(DeviceImageUtils.getDefaultImage(this.scanResult.getMode()));
        com.bumptech.glide.Glide.with(this)
                .load(this.scanResult.getResetPicture())
                .apply(requestOptions)
                .into(this.productImageView);

        String productName;
        // TextUtils.isEmpty is true for null as well as "", so in both cases the device mode
        // detail is shown instead.
        if (TextUtils.isEmpty(this.scanResult.getProductName())) {
            productName = this.scanResult.getDeviceModeDetail();
        } else {
            productName = this.scanResult.getProductName();
        }
        this.productNameView.setText(productName);
    }

    /**
     * Clicks on any view other than left_back do nothing.
     */
    public void onClick(android.view.View v) {
        if (v.getId() == com.galviren.yqm.R.id.left_back) {
            finish();
        }
    }

    public com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult scanResult;

    public android.widget.ImageView closeView;

    public android.widget.TextView productNameView;

    public android.widget.ImageView productImageView;

    public android.widget.TextView titleView;
}
