/*
 * Request body for creating a rectification project for a store identified by storeSn, with the
 * form values held in the nested DataBean. DataBean keeps its fields under their raw key names.
 * List fields hold multiple values, and string fields hold single text values. draftId is optional
 * and can only be set through its setter.
 */
package com.galviren.yqm.net.body;

import java.util.List;

public class CreateProjectBody {


    /**
     * Null when the no-argument constructor is used and setRectifyBusinessData is never called.
     */
    private DataBean rectifyBusinessData;
    private String storeSn;
    private String draftId;

    public CreateProjectBody() {
    }

    /**
     * Takes no draftId, so a body built this way carries no draft reference unless setDraftId
     * follows.
     */
    public CreateProjectBody(String storeSn, DataBean rectifyBusinessData) {
        this.storeSn = storeSn;
        this.rectifyBusinessData = rectifyBusinessData;
    }

    public String getDraftId() {
        return draftId;
    }

    public DataBean getRectifyBusinessData() {
        return rectifyBusinessData;
    }

    public String getStoreSn() {
        return storeSn;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setRectifyBusinessData(DataBean rectifyBusinessData) {
        this.rectifyBusinessData = rectifyBusinessData;
    }

    public void setStoreSn(String storeSn) {
        this.storeSn = storeSn;
    }

    /**
     * Static nested, so callers can build the form data first and then pass it to the two-argument
     * constructor of the outer body.
     */
    public static class DataBean {
        /**
         * kushfield203 : ["ABCD00010001","ABCD00010002"]
         * kushfield211 : ["/user/aa.jpg","/user/bb.jpg"]
         * kushfield3547 : 沟通方式
         * kushfield3548 : 需沟通内容
         * kushfield9983 : ["/user/aa.jpg","/user/bb.jpg"]
         * kushfield9984 : ["ABCD00010001","ABCD00010002"]
         */

        private List<String> kushfield203;
        private List<String> kushfield211;
        private String kushfield3547;
        private String kushfield3548;
        private List<String> kushfield9983;
        private List<String> kushfield9984;

        public DataBean() {
        }

        /**
         * The parameter order differs from the field order: kushfield9984, kushfield9983,
         * kushfield3547, kushfield211, kushfield3548. kushfield203 is not a parameter and stays
         * null unless setKushfield203 is called. Because several arguments share the same type,
         * swapping two lists or two strings compiles without any error.
         */
        public DataBean(List<String> kushfield9984, List<String> kushfield9983, String kushfield3547, List<String> kushfield211, String kushfield3548) {
            this.kushfield9984 = kushfield9984;
            this.kushfield9983 = kushfield9983;
            this.kushfield3547 = kushfield3547;
            this.kushfield211 = kushfield211;
            this.kushfield3548 = kushfield3548;
        }

        public List<String> getKushfield203() {
            return kushfield203;
        }

        public List<String> getKushfield211() {
            return kushfield211;
        }

        public String getKushfield3547() {
            return kushfield3547;
        }

        public String getKushfield3548() {
            return kushfield3548;
        }

        public List<String> getKushfield9983() {
            return kushfield9983;
        }

        public List<String> getKushfield9984() {
            return kushfield9984;
        }

        public void setKushfield203(List<String> kushfield203) {
            this.kushfield203 = kushfield203;
        }

        public void setKushfield211(List<String> kushfield211) {
            this.kushfield211 = kushfield211;
        }

        public void setKushfield3547(String kushfield3547) {
            this.kushfield3547 = kushfield3547;
        }

        public void setKushfield3548(String kushfield3548) {
            this.kushfield3548 = kushfield3548;
        }

        public void setKushfield9983(List<String> kushfield9983) {
            this.kushfield9983 = kushfield9983;
        }

        public void setKushfield9984(List<String> kushfield9984) {
            this.kushfield9984 = kushfield9984;
        }
    }
}
