/*
 * A vertical LinearLayout, centred, that holds one 24dp ImageView showing a loading drawable. A
 * rotate animation is attached to that image and started whenever the layout is told it became
 * visible, and it is detached and cancelled on any other visibility. The animation is loaded once
 * in the constructor and reused across every change.
 */
package com.jaltatia.smbcloudsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltatia.smbcloudsdk.R;
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils;

public class RoundProgressBar extends LinearLayout {
    private ImageView imageView;

    private Animation rotateAnimation;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.loading_grey);
        // The linear interpolator gives a constant spin speed instead of the easing the animation
        // resource might otherwise apply.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_round_loading);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        addView(imageView, SMBCloudSDKCommonUtils.dp2px(24.0F), SMBCloudSDKCommonUtils.dp2px(24.0F));
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Returns early if a visibility change arrives before the constructor has loaded the
        // animation.
        if (rotateAnimation == null) {
            return;
        }

        // The value is the visibility of changedView, which may be an ancestor of this layout and
        // not the layout itself.
        if (visibility == VISIBLE) {
            imageView.setAnimation(rotateAnimation);
            rotateAnimation.start();
        } else {
            imageView.setAnimation(null);
            rotateAnimation.cancel();
        }

    }
}
