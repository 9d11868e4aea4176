/*
 * Models a body that sends a picture record id, a comment, a rectify-or-check flag and a list of
 * per-detail entries, each entry with its own id, status and optional picture URL list. Both
 * levels are plain holders with matching constructors and accessors, and the outer body keeps the
 * list it is given rather than copying it.
 */
package com.galviren.yqm.net.body;

import java.util.List;

/**
 *  @des 发送整改图和整改注释
 *
 */
public class SaveCheckBody {

    /**
     * pictureRecordId : e51aedbc0d5d4f6e90d22c4f2970669d
     * comment :
     * rectifyOrCheck : 1
     * patrolDetailDtoList : [{"patrolDetailId":"f8dd47d53d384db2abdf23fdaf31fd62","status":"1","pictureUrlList":["http://img5.duitang.com/uploads/item/201607/12/20160712080508_VM8jk.jpeg","http://pp.qhmsg.com/upload/news/201607/06/2585892.png"]},{"patrolDetailId":"23beb2d8eaa540b289f4560e83f7de01","status":"1"},{"patrolDetailId":"a28436ff9bans034a3c717436476d0a714","status":"1"}].
     */

    private String pictureRecordId;
    private String comment;
    /**
     * Kept as a string; nothing here checks or converts it.
     */
    private String rectifyOrCheck;
    /**
     * Holds the caller's list itself, so later changes to that list show up in this body.
     */
    private List<PatrolDetailDtoListBean> patrolDetailDtoList;

    public SaveCheckBody(String pictureRecordId, String comment, String rectifyOrCheck, List<PatrolDetailDtoListBean> patrolDetailDtoList) {
        this.pictureRecordId = pictureRecordId;
        this.comment = comment;
        this.rectifyOrCheck = rectifyOrCheck;
        this.patrolDetailDtoList = patrolDetailDtoList;
    }

    /**
     * Leaves every field null so it can be filled through setters.
     */
    public SaveCheckBody(){}

    public String getComment() {
        return comment;
    }

    public List<PatrolDetailDtoListBean> getPatrolDetailDtoList() {
        return patrolDetailDtoList;
    }

    public String getPictureRecordId() {
        return pictureRecordId;
    }

    public String getRectifyOrCheck() {
        return rectifyOrCheck;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setPatrolDetailDtoList(List<PatrolDetailDtoListBean> patrolDetailDtoList) {
        this.patrolDetailDtoList = patrolDetailDtoList;
    }

    public void setPictureRecordId(String pictureRecordId) {
        this.pictureRecordId = pictureRecordId;
    }

    public void setRectifyOrCheck(String rectifyOrCheck) {
        this.rectifyOrCheck = rectifyOrCheck;
    }

    /**
     * One entry per patrol detail; the sample shows entries without pictureUrlList, and nothing
     * here requires it.
     */
    public static class PatrolDetailDtoListBean {
        /**
         * patrolDetailId : f8dd47d53d384db2abdf23fdaf31fd62
         * status : 1
         * pictureUrlList : ["http://img5.duitang.com/uploads/item/201607/12/20160712080508_VM8jk.jpeg","http://pp.qhmsg.com/upload/news/201607/06/2585892.png"]
         */

        private String patrolDetailId;
        private String status;
        private List<String> pictureUrlList;

        /**
         * Leaves id, status and picture list null.
         */
        public PatrolDetailDtoListBean(){}

        public PatrolDetailDtoListBean(String patrolDetailId, String status, List<String> pictureUrlList) {
            this.patrolDetailId = patrolDetailId;
            this.status = status;
            this.pictureUrlList = pictureUrlList;
        }

        public String getPatrolDetailId() {
            return patrolDetailId;
        }

        public List<String> getPictureUrlList() {
            return pictureUrlList;
        }

        public String getStatus() {
            return status;
        }

        public void setPatrolDetailId(String patrolDetailId) {
            this.patrolDetailId = patrolDetailId;
        }

        public void setPictureUrlList(List<String> pictureUrlList) {
            this.pictureUrlList = pictureUrlList;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
