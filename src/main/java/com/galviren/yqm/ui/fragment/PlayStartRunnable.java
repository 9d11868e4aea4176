/*
 * Run off the main thread once the Hik live screen plays: it learns whether the camera can talk
 * back, keeps a frame as the next cover (capture/launcher.png), and on the main thread applies the
 * sound setting and the definition label.
 */
package com.galviren.yqm.ui.fragment;

import android.graphics.Bitmap;

import com.galviren.yqm.tools.LogUtils;
import com.videogo.openapi.EZOpenSDK;

import java.io.File;
import java.io.FileOutputStream;

public final class PlayStartRunnable implements Runnable {
    public final HKPatrolFragment fragment;

    public PlayStartRunnable(HKPatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.talkbackCapability = EZOpenSDK.getInstance().getDeviceInfo(fragment.deviceSerial).isSupportTalk();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        try {
            Bitmap frame = fragment.player.capturePicture();
            if (frame != null && fragment.portraitLauncherPath != null) {
                File file = new File(fragment.portraitLauncherPath);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        fragment.uiHandler.post(() -> {
            if (fragment.getActivity() != null) {
                fragment.toggleSound();
                fragment.updateDefinitionText();
            }
        });
    }
}
