/*
 * One record the playback screens list and play: a device record (recordType 1, by recordId) or a
 * cloud record (by recordRegionId), with its span as "yyyy-MM-dd HH:mm:ss".
 */
package com.common.openapi.entity;

import java.io.Serializable;

public class RecordsData implements Serializable {
    public int recordType;
    public String recordId;
    public String recordRegionId;
    public String channelID;
    public String beginTime;
    public String endTime;
    public long fileLength;
    public String type;
}
