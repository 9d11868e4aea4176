/*
 * Binds SignInFragment2's views from its root view. tv_location serves both as a field and as a
 * click target. The location and confirm views get debounced listeners that call the fragment's
 * onClick, which dispatches on the view id. unbind removes those listeners.
 */
package com.galviren.yqm.ui.evaluation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galviren.yqm.R;

public class SignInFragment2_ViewBinding implements Unbinder {
    public final View locationView;
    public final View confirmView;

    public SignInFragment2_ViewBinding(final SignInFragment2 signInFragment2, View view) {
        signInFragment2.tv_location_info = Utils.castView(Utils.findRequiredView(view, R.id.tv_location_info, "field 'tv_location_info'"),
                R.id.tv_location_info, "field 'tv_location_info'", TextView.class);
        signInFragment2.tv_type = Utils.castView(Utils.findRequiredView(view, R.id.tv_type, "field 'tv_type'"),
                R.id.tv_type, "field 'tv_type'", TextView.class);
        // One lookup supplies both the tv_location field and its click listener.
        View locationItem = Utils.findRequiredView(view, R.id.tv_location,
                "field 'tv_location' and method 'onClick'");
        signInFragment2.tv_location = Utils.castView(locationItem, R.id.tv_location, "field 'tv_location'", TextView.class);
        locationView = locationItem;
        locationView.setOnClickListener(new SignInClickListener(signInFragment2));
        // Bound as a plain View, since only its presence is needed, with no TextView cast.
        signInFragment2.sign_in_result_prompt = Utils.findRequiredView(view, R.id.sign_in_result_prompt,
                "field 'sign_in_result_prompt'");
        confirmView = Utils.findRequiredView(view, R.id.tv_confirm, "method 'onClick'");
        confirmView.setOnClickListener(new ConfirmClickListener(signInFragment2));
    }

    @Override
    public void unbind() {
        // Clears listeners only; the fragment's view fields are left assigned.
        locationView.setOnClickListener(null);
        confirmView.setOnClickListener(null);
    }
}
