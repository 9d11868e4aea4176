package com.lc.playback.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Depiction
 * 获取本地录像的请求参数和响应结果实体类
 */
public class LocalRecordsData implements Serializable {
    public RequestData data = new RequestData();

    /**
     * 获取本地录像的请求参数实体类
     */
    public static class RequestData implements Serializable {
        public String token;
        public String deviceId;
        public String channelId = "0";
        public String beginTime;
        public String endTime;
        public String type;//录像类型
        public String count;//录像数目
        public String queryRange;//"1-50": the page of records asked for
    }

    /**
     * The reply to a record query: the page of records.
     */
    public static class Response implements Serializable {
        public ResponseData data;
    }


    /**
     * 获取本地录像的请求结果实体类
     */
    public static class ResponseData implements Serializable {

        public List<RecordsBean> records;

        public static class RecordsBean implements Serializable {

            public String recordId;
            public String type;//: 录像类型
            public String beginTime;//: 录像开始时间
            public String endTime;//: 录像截止时间
            public String channelID;//: 录像通道
            public long fileLength;//: 录像大小
            public String productId = "";//: 设备productId
        }
    }


}
