/*
 * Binds a ConnectFragment's views from its layout into the fragment's fields and sends four of
 * them (go to Wi-Fi setting, next, back and tip image) to the fragment's single onClick. The
 * constructor finds each view by id in the source view and casts it to the field's widget type.
 * For each clickable view it keeps the raw view in a field and sets a listener; unbind clears
 * them. Every listener holds only the fragment and passes the clicked view on, so onClick must
 * tell the buttons apart by view id.
 */
package com.galviren.yqm.ui.connect;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galviren.yqm.R;

import butterknife.internal.DebouncingOnClickListener;

public class ConnectFragment_ViewBinding implements Unbinder {

    /**
     * A DebouncingOnClickListener subclass whose doClick passes the back image to the fragment's
     * onClick. The next, tip image and Wi-Fi setting classes below differ only in name and in the
     * view they are attached to.
     */
    private static final class BackClick extends DebouncingOnClickListener {
        private final ConnectFragment fragment;

        BackClick(ConnectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            this.fragment.onClick(view);
        }
    }

    private static final class NextClick extends DebouncingOnClickListener {
        private final ConnectFragment fragment;

        NextClick(ConnectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            this.fragment.onClick(view);
        }
    }

    private static final class TipImageClick extends DebouncingOnClickListener {
        private final ConnectFragment fragment;

        TipImageClick(ConnectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            this.fragment.onClick(view);
        }
    }

    private static final class WifiSettingClick extends DebouncingOnClickListener {
        private final ConnectFragment fragment;

        WifiSettingClick(ConnectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void doClick(View view) {
            this.fragment.onClick(view);
        }
    }

    /**
     * Every view is looked up with findRequiredView. The description string passed with each id
     * names the field, and where one is bound the onClick method, that the view serves.
     */
    public ConnectFragment_ViewBinding(ConnectFragment target, View source) {
        this.target = target;
        View gotoWifiSettingButton = Utils.findRequiredView(source, R.id.go_to_wifi_setting, "field 'mGotoWifiSetting' and method 'onClick'");

        // The found view is used twice: it is cast into the fragment's typed field and kept uncast
        // here as the click target.
        target.mGotoWifiSetting = Utils.castView(gotoWifiSettingButton, R.id.go_to_wifi_setting, "field 'mGotoWifiSetting'", TextView.class);
        this.gotoWifiSettingView = gotoWifiSettingButton;
        gotoWifiSettingButton.setOnClickListener(new WifiSettingClick(target));

        View nextButton = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
        target.tv_next = Utils.castView(nextButton, R.id.tv_next, "field 'tv_next'", TextView.class);
        this.nextView = nextButton;
        nextButton.setOnClickListener(new NextClick(target));

        // The device name text and the already-reset check box are bound only as fields. No
        // listener is attached, so taps on them never reach onClick.
        target.tv_device_name = Utils.castView(Utils.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'"), R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
        target.deviceResetAlready = Utils.castView(Utils.findRequiredView(source, R.id.device_reset_already, "field 'deviceResetAlready'"), R.id.device_reset_already, "field 'deviceResetAlready'", CheckBox.class);

        View backButton = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onClick'");
        target.img_back = Utils.castView(backButton, R.id.img_back, "field 'img_back'", ImageView.class);
        this.backView = backButton;
        backButton.setOnClickListener(new BackClick(target));

        View tipImageButton = Utils.findRequiredView(source, R.id.tv_image_show_tip, "field 'tv_image_show_tip' and method 'onClick'");
        target.tv_image_show_tip = Utils.castView(tipImageButton, R.id.tv_image_show_tip, "field 'tv_image_show_tip'", TextView.class);
        this.tipImageView = tipImageButton;
        tipImageButton.setOnClickListener(new TipImageClick(target));

        target.img_device = Utils.castView(Utils.findRequiredView(source, R.id.img_device, "field 'img_device'"), R.id.img_device, "field 'img_device'", ImageView.class);
        target.tv_tips1 = Utils.castView(Utils.findRequiredView(source, R.id.tv_tips1, "field 'tv_tips1'"), R.id.tv_tips1, "field 'tv_tips1'", TextView.class);
        target.tv_tips2 = Utils.castView(Utils.findRequiredView(source, R.id.tv_tips2, "field 'tv_tips2'"), R.id.tv_tips2, "field 'tv_tips2'", TextView.class);
        target.tv_title = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
    }
    /**
     * These four fields hold the views that received listeners. They are assigned in the
     * constructor and cleared in unbind.
     */
    public View gotoWifiSettingView;
    public View nextView;
    public View backView;
    public View tipImageView;

    private ConnectFragment target;

    @Override
    public void unbind() {
        ConnectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGotoWifiSetting = null;
        target.tv_next = null;
        target.tv_device_name = null;
        target.deviceResetAlready = null;
        target.img_back = null;
        target.tv_image_show_tip = null;
        target.img_device = null;
        target.tv_tips1 = null;
        target.tv_tips2 = null;
        target.tv_title = null;

        gotoWifiSettingView.setOnClickListener(null);
        gotoWifiSettingView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        backView.setOnClickListener(null);
        backView = null;
        tipImageView.setOnClickListener(null);
        tipImageView = null;
    }
}
