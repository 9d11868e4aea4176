/*
 * The video's TextureView; updateLayout applies layout params changed in place.
 */
package com.galviren.yqm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class MeTextureView extends TextureView {
    public MeTextureView(Context context) {
        super(context);
    }

    public MeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateLayout() {
        setLayoutParams(getLayoutParams());
    }
}
