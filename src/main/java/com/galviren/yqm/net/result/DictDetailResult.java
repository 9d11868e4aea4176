/*
 * Holds a list of dictionary entries together with a total count, as plain getter and setter
 * beans. Each entry is a ContentBean carrying a display label, a string value, an optional sort
 * number, a rate, a selection flag and creation metadata, plus a nested DictBean that carries only
 * the id of the dictionary it belongs to.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class DictDetailResult {
    private List<ContentBean> content;
    /**
     * Stored separately from content, so nothing here keeps it equal to content.size(). It is null
     * if never set.
     */
    private Integer totalElements;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public Integer getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(Integer totalElements) {
        this.totalElements = totalElements;
    }

    /**
     * Serializable, so a single entry can go through Java serialization on its own. All fields
     * start null except selected, which starts false.
     */
    public static class ContentBean implements Serializable {

        public ContentBean() {

        }

        /**
         * Builds an entry from display text and value only. The second argument goes into value,
         * not dictSort, so dictSort and id stay null.
         */
        public ContentBean(String contentStr, String dictSortStr) {
            this.label = contentStr;
            this.value = dictSortStr;
        }

        /**
         * Same as the two-argument form, but it also presets the selection flag, for example true
         * to show the entry as already chosen.
         */
        public ContentBean(String contentStr, String dictSortStr, boolean selected) {
            this.label = contentStr;
            this.value = dictSortStr;
            this.selected = selected;
        }

        /**
         * The only constructor that sets dictSort. The Integer is stored next to the string value
         * without any check, so ("A", "3", 3, "0.5") gives value "3" and dictSort 3, and the two
         * can disagree.
         */
        public ContentBean(String contentStr, String dictSortStr, Integer dictSortInt, String rate) {
            this.dictSort = dictSortInt;
            this.label = contentStr;
            this.value = dictSortStr;
            this.rate = rate;
        }

        private String createBy;
        private String createTime;
        private DictBean dict;
        private Integer dictSort;
        private Integer id;
        private String label;
        private String rate;
        private boolean selected;
        private String updateTime;
        private String value;

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public DictBean getDict() {
            return dict;
        }

        public void setDict(DictBean dict) {
            this.dict = dict;
        }

        public Integer getDictSort() {
            return dictSort;
        }

        public void setDictSort(Integer dictSort) {
            this.dictSort = dictSort;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Refers to the owning dictionary by its id alone.
         */
        public static class DictBean implements Serializable {

            private Integer id;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }
        }
    }
}
