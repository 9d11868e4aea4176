/*
 * Connects AcousticWaveFragment to its layout. The constructor finds each required view under the
 * given root and casts it into the matching fragment field. It gives tv_resend, tv_confirm and
 * tv_back a listener that calls the fragment's onClick. The three clickable views are kept so
 * unbind can detach those listeners.
 */
package com.galviren.yqm.ui.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.android.deviceaddmodule.R;

public class AcousticWaveFragment_ViewBinding implements Unbinder {
    public final View resendView;
    public final View confirmView;
    public final View backView;

    public AcousticWaveFragment_ViewBinding(final AcousticWaveFragment acousticWaveFragment, View view) {

        acousticWaveFragment.tv_title = Utils.castView(Utils.findRequiredView(view, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'", TextView.class);
        acousticWaveFragment.tv_time_tip = Utils.castView(Utils.findRequiredView(view, R.id.tv_time_tip, "field 'tv_time_tip'"), R.id.tv_time_tip, "field 'tv_time_tip'", TextView.class);
        // tv_resend is both a field and a click target, so one lookup serves the cast and the
        // listener; the description string is what ButterKnife reports if the view is missing from
        // the layout.
        View resend = Utils.findRequiredView(view, R.id.tv_resend, "field 'tv_resend' and method 'onClick'");
        acousticWaveFragment.tv_resend = Utils.castView(resend, R.id.tv_resend, "field 'tv_resend'", TextView.class);
        resendView = resend;
        resendView.setOnClickListener(new ResendClickListener(acousticWaveFragment));

        acousticWaveFragment.img_wave = Utils.castView(Utils.findRequiredView(view, R.id.img_wave, "field 'img_wave'"), R.id.img_wave, "field 'img_wave'", ImageView.class);
        // tv_confirm and tv_back only take clicks and are never stored on the fragment.
        confirmView = Utils.findRequiredView(view, R.id.tv_confirm, "method 'onClick'");
        confirmView.setOnClickListener(new ConfirmClickListener(acousticWaveFragment));
        backView = Utils.findRequiredView(view, R.id.tv_back, "method 'onClick'");
        backView.setOnClickListener(new BackClickListener(acousticWaveFragment));
    }

    /**
     * Only the listeners are removed; the fragment's view fields keep their references.
     */
    @Override
    public void unbind() {
        resendView.setOnClickListener(null);
        confirmView.setOnClickListener(null);
        backView.setOnClickListener(null);
    }

}
