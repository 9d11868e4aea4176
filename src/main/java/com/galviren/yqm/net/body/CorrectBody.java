/*
 * Request body for submitting a rectification: one mission record id plus a list of operations.
 * Each operation names a history entry and carries its pictures, a remark and a type. The picture
 * list reuses the innermost nested picture type from ImproveItemResult, so a picture object taken
 * from that result can be put into this request without conversion.
 */
package com.galviren.yqm.net.body;

import com.galviren.yqm.net.result.ImproveItemResult;

import java.util.List;

/**
 * @program: yqm
 * @description: 整改请求体
 **/
public class CorrectBody {
    private String missionRecordId;

    private List<OperateListBean> operateList;

    public String getMissionRecordId() {
        return missionRecordId;
    }

    public List<OperateListBean> getOperateList() {
        return operateList;
    }

    public void setMissionRecordId(String missionRecordId) {
        this.missionRecordId = missionRecordId;
    }

    public void setOperateList(List<OperateListBean> operateList) {
        this.operateList = operateList;
    }

    /**
     * One entry of operateList. It is static nested, so it can be created without an enclosing
     * CorrectBody instance.
     */
    public static class OperateListBean {
        private String historyId;

        /**
         * The element type ties this request to the nested structure of ImproveItemResult;
         * changing that result class changes this body too.
         */
        private List<ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean> historyPictureList;

        private String remark;

        private String type;

        public String getHistoryId() {
            return historyId;
        }

        public List<ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean> getHistoryPictureList() {
            return historyPictureList;
        }

        public String getRemark() {
            return remark;
        }

        public String getType() {
            return type;
        }

        public void setHistoryId(String historyId) {
            this.historyId = historyId;
        }

        public void setHistoryPictureList(List<ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean> historyPictureList) {
            this.historyPictureList = historyPictureList;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
