/*
 * TpLinkFragment's player has loaded the device: live view starts in the definition and with the
 * sound the user chose last.
 */
package com.galviren.yqm.ui.fragment;

import com.galviren.yqm.tools.AppConfig;
import com.jaltatia.smbcloudsdk.bean.Resolution;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TpLinkPlayerStartCallback implements Function0<Unit> {
    public final TpLinkFragment fragment;

    public TpLinkPlayerStartCallback(TpLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        if (fragment.playing) {
            fragment.playerManager.startPreview(AppConfig.highDefinition ? Resolution.HD : Resolution.VGA);
            fragment.playerManager.changeVolume(AppConfig.soundEnabled);
        }
        return Unit.INSTANCE;
    }
}
