/*
 * Context wrapper that answers audio service lookups from the application context and every other
 * service lookup from the wrapped context.
 */
package com.galviren.yqm.ui.pictureCheck;

import android.content.Context;
import android.content.ContextWrapper;

public final class AudioContextWrapper extends ContextWrapper {
    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name))
            return getApplicationContext().getSystemService(name);
        return super.getSystemService(name);
    }

    public AudioContextWrapper(Context base) {
        super(base);
    }
}
