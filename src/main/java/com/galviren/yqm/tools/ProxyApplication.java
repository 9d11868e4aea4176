/*
 * The application that owns the video cache proxy: SimpleExoPlayerHelper plays remote videos
 * through it.
 */
package com.galviren.yqm.tools;

import com.danikula.videocache.HttpProxyCacheServer;

public interface ProxyApplication {
    HttpProxyCacheServer getProxy();
}
