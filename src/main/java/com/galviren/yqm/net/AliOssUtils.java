/*
 * The app's files in the cloud store (object storage): what the screens ask of it.
 */
package com.galviren.yqm.net;

public final class AliOssUtils {
    /** What the store makes a video's cover from: the video's address with this processing query. */
    public static final String SNAPSHOT_QUERY = "?x-oss-process=video/snapshot";

    private AliOssUtils() {
    }

    /** The video a cover (snapshot) picture was taken from; any other address is kept as it is. */
    public static String getVideoPathByThumbnail(String thumbnail) {
        if (thumbnail == null) {
            return null;
        }
        int query = thumbnail.indexOf(SNAPSHOT_QUERY);
        return query < 0 ? thumbnail : thumbnail.substring(0, query);
    }
}
