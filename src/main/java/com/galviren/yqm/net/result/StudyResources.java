/*
 * Models one page of study resources: a total count plus a list of ContentDTO items, each filled
 * by Gson through its @SerializedName keys. Each item carries a raw numeric type. getResourcesType
 * turns that type into a finer kind by also checking the file extension of the item's name. All
 * extension checks go through endsWithMultiple, so every document kind follows the same rules for
 * empty names and letter case.
 */
package com.galviren.yqm.net.result;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudyResources {
    /**
     * 媒体资源分类
     */
    public static final int RESOURCE_CATEGORY_IMG = 0; //图片
    public static final int RESOURCE_CATEGORY_VIDEO = 1; //视频
    public static final int RESOURCE_CATEGORY_OFFICE = 2; //文档

    /**
     * 媒体资源类型
     */
    public static final int RESOURCE_TYPE_IMG = 0; //图片
    public static final int RESOURCE_TYPE_VIDEO = 1; //视频
    /**
     * Document kinds 2 to 6 are only returned for items whose raw type is 2.
     */
    public static final int RESOURCE_TYPE_OFFICE_TXT = 2; //TXT文档
    public static final int RESOURCE_TYPE_OFFICE_PDF = 3; //PDF文档
    public static final int RESOURCE_TYPE_OFFICE_WORD = 4; //Word文档
    public static final int RESOURCE_TYPE_OFFICE_PPT = 5; //PPT文档
    public static final int RESOURCE_TYPE_OFFICE_EXCEL = 6; //Excel文档

    /**
     * Returned for any raw type other than 0, 1 or 2, and for a type-2 item whose name has no
     * recognised extension.
     */
    public static final int RESOURCE_TYPE_UNKNOWN = -1; //未知

    /**
     * Boxed, so a response without this key leaves it null rather than 0, and callers must check
     * it before unboxing.
     */
    @SerializedName("totalElements")
    private Integer totalElements;
    @SerializedName("content")
    private List<ContentDTO> content;

    public Integer getTotalElements() {
        return totalElements;
    }

    public List<ContentDTO> getContent() {
        return content;
    }

    public void setTotalElements(Integer totalElements) {
        this.totalElements = totalElements;
    }

    public void setContent(List<ContentDTO> content) {
        this.content = content;
    }


    public static class ContentDTO {
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("createUserId")
        private String createUserId;//创建人
        @SerializedName("createBy")
        private String createBy;//创建人
        @SerializedName("coverUrl")
        private String coverUrl;


        @SerializedName("groupId")
        private String groupId;
        @SerializedName("id")
        private String id;
        @SerializedName("url")
        private String url;
        @SerializedName("name")
        private String name;
        /**
         * A primitive int, so a missing "type" key leaves it at 0, which getResourcesType reads as
         * an image.
         */
        @SerializedName("type")
        private int type;

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }


        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }


        /**
         * 获取资源类型
         */
        public int getResourcesType() {
            // Only raw type 2 looks at the name. For example, type 2 with the name "plan.xlsx"
            // fails the PPT and PDF checks, then matches ".xlsx" and returns 6.
            switch (type) {
                case 0:
                    return RESOURCE_CATEGORY_IMG;
                case 1:
                    return RESOURCE_CATEGORY_VIDEO;
                // If no suffix matches, control leaves the switch and reaches the unknown result
                // below. The suffix sets don't overlap, so the order of the checks doesn't change
                // the result.
                case 2:
                    //是Office文件
                    if (isPpt(getName())) {
                        return RESOURCE_TYPE_OFFICE_PPT;
                    }
                    if (isPdf(getName())) {
                        return RESOURCE_TYPE_OFFICE_PDF;
                    }
                    if (isExcel(getName())) {
                        return RESOURCE_TYPE_OFFICE_EXCEL;
                    }
                    if (isWord(getName())) {
                        return RESOURCE_TYPE_OFFICE_WORD;
                    }
                    if (isTxt(getName())) {
                        return RESOURCE_TYPE_OFFICE_TXT;
                    }
            }
            return RESOURCE_TYPE_UNKNOWN;
        }

        /**
         * Uses String.endsWith, so matching is case-sensitive: "A.PDF" matches none of the
         * lowercase suffixes. A null or empty value returns false before the loop, so a missing
         * name is never dereferenced.
         */
        private static boolean endsWithMultiple(String value, String... suffixes) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            for (String suffix : suffixes) {
                if (value.endsWith(suffix)) {
                    return true;
                }
            }
            return false;
        }

        private boolean isTxt(String value) {
            return endsWithMultiple(value, ".txt");
        }

        private boolean isWord(String value) {
            // Both suffixes are needed, because "x.docx" does not end with ".doc".
            return endsWithMultiple(value, ".doc", ".docx");
        }

        private boolean isPdf(String value) {
            return endsWithMultiple(value, ".pdf");
        }

        private boolean isPpt(String value) {
            return endsWithMultiple(value, ".ppt", ".pptx");
        }

        private boolean isExcel(String value) {
            return endsWithMultiple(value, ".xls", ".xlsx");
        }


    }
}
