/*
 * Carries a monitor record id with a comment and a list of pictures, all given to the one
 * constructor and replaceable through setters.
 */
package com.galviren.yqm.net.body;

import java.util.List;

public class SaveRectifyRecordBody {
    /**
     * There is no empty constructor, so callers must pass all three values; the picture list is
     * stored as given, not copied.
     */
    public SaveRectifyRecordBody(String monitorRecordId, String comment, List<String> pictures) {
        this.monitorRecordId = monitorRecordId;
        this.comment = comment;
        this.pictures = pictures;
    }

    /**
     * monitorRecordId : sdfaijsdkghd
     * comment : is this ok?
     * pictures : ["http://xxxxx/xxxxx","http://xxxxx/xxxxx"]
     */

    private String monitorRecordId;
    private String comment;
    private List<String> pictures;

    public String getComment() {
        return comment;
    }

    public String getMonitorRecordId() {
        return monitorRecordId;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMonitorRecordId(String monitorRecordId) {
        this.monitorRecordId = monitorRecordId;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }
}
