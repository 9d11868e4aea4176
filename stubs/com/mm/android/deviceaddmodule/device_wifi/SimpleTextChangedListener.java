/*
 * Stand-in (stubs/) for the device-add module's text watcher (Imou/LC device-add SDK): a
 * TextWatcher whose three methods do nothing, for callers to override the one they need.
 */
package com.mm.android.deviceaddmodule.device_wifi;

import android.text.Editable;
import android.text.TextWatcher;

public class SimpleTextChangedListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
