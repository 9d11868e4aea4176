/*
 * Carries a monitor record id and a record status as one body, optionally with a comment and a
 * picture list; the two constructors differ only in whether comment and pictures are filled.
 */
package com.galviren.yqm.net.body;

import java.util.List;

public class SaveRectifyBody {

    /**
     * monitorRecordId : sdneishsjkdhfs
     * recordStatus : 1
     */

    private String monitorRecordId;
    private String recordStatus;
    /**
     * comment and pictures have no accessors, so the four-argument constructor is the only way to
     * fill them, and they cannot be read back through this class.
     */
    private String comment;
    private List<String> pictures;


    public SaveRectifyBody(String monitorRecordId, String recordStatus) {
        this.monitorRecordId = monitorRecordId;
        this.recordStatus = recordStatus;
    }

    public SaveRectifyBody(String monitorRecordId, String recordStatus, String comment, List<String> pictures) {
        this.monitorRecordId = monitorRecordId;
        this.recordStatus = recordStatus;
        this.comment = comment;
        this.pictures = pictures;
    }

    public String getMonitorRecordId() {
        return monitorRecordId;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setMonitorRecordId(String monitorRecordId) {
        this.monitorRecordId = monitorRecordId;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }
}
