/*
 * Holds an id, a type, a video path and a picture url for one upload, with no logic beyond getters
 * and setters.
 */
package com.galviren.yqm.net.body;

public class UploadBody {
    private String id;
    private String type;
    /**
     * Both videoPath and pictureUrl may be filled at once; nothing requires that only one be set.
     */
    private String videoPath;
    private String pictureUrl;

    public UploadBody() {
    }

    /**
     * Leaves type null, so callers that need it must call setType afterwards.
     */
    public UploadBody(String id, String videoPath, String pictureUrl) {
        this.id = id;
        this.videoPath = videoPath;
        this.pictureUrl = pictureUrl;
    }

    public String getId() {
        return id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getType() {
        return type;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
