/*
 * Glide listener attached to GIF page loads; both callbacks return false, which leaves Glide to
 * put the result or the error on the target itself.
 */
package com.galviren.yqm.ui.pictureCheck;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;

/**
 * 图片加载监听
 */
public final class GlideRequestListener implements RequestListener {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        GifDrawable gifDrawable = (GifDrawable) resource;
        return false;
    }
}
