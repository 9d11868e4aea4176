/*
 * Answer of queryVideoExistByMonth: the days of a month on which a camera holds recordings.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class VideoExistByMonthResult {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A day with recordings: recDay "yyyy-MM-dd", local "1" when they are kept on the camera. */
    public static class DataBean {
        private String recDay;
        private String local;

        public String getRecDay() {
            return recDay;
        }

        public String getLocal() {
            return local;
        }
    }
}
