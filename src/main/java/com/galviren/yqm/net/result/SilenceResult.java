/*
 * Bundles several independent sections into one object: a recursive menu tree and a flat
 * permission list under authorizationAccessDTO, company settings under companyCustomizeDTO,
 * external-service credentials and tutorial texts under thirdApiInfo, the user's own details as a
 * SelfInfoResult, and an isMx flag. Every type is a mutable holder without logic, so any section
 * can be null until its setter runs and nothing is validated. The menu tree nests through
 * ChildrenBean.children, so a reader walks it level by level, while permissionList needs only one
 * pass.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class SilenceResult {

    private AuthorizationAccessDTOBean authorizationAccessDTO;
    private CompanyCustomizeDTOBean companyCustomizeDTO;
    /**
     * A primitive boolean, so it reads false until setIsMx(true) is called, and an unset flag
     * cannot be told apart from an explicit false.
     */
    private boolean isMx;
    private ThirdApiInfoBean thirdApiInfo;
    /**
     * SelfInfoResult is used without an import, so it resolves to a type in this same package.
     */
    private SelfInfoResult userSelfDTO;

    public AuthorizationAccessDTOBean getAuthorizationAccessDTO() {
        return authorizationAccessDTO;
    }

    public CompanyCustomizeDTOBean getCompanyCustomizeDTO() {
        return companyCustomizeDTO;
    }

    public ThirdApiInfoBean getThirdApiInfo() {
        return thirdApiInfo;
    }

    public SelfInfoResult getUserSelfDTO() {
        return userSelfDTO;
    }

    /**
     * The accessor pair is isIsMx and setIsMx, both working on the single isMx field; code looking
     * for isMx() will not find it.
     */
    public boolean isIsMx() {
        return isMx;
    }

    public void setAuthorizationAccessDTO(AuthorizationAccessDTOBean authorizationAccessDTO) {
        this.authorizationAccessDTO = authorizationAccessDTO;
    }

    public void setCompanyCustomizeDTO(CompanyCustomizeDTOBean companyCustomizeDTO) {
        this.companyCustomizeDTO = companyCustomizeDTO;
    }

    public void setIsMx(boolean isMx) {
        this.isMx = isMx;
    }

    public void setThirdApiInfo(ThirdApiInfoBean thirdApiInfo) {
        this.thirdApiInfo = thirdApiInfo;
    }

    public void setUserSelfDTO(SelfInfoResult userSelfDTO) {
        this.userSelfDTO = userSelfDTO;
    }

    /**
     * Pairs a menu tree with a permission list; the two lists are independent and nothing here
     * links a permission entry to a menu node.
     */
    public static class AuthorizationAccessDTOBean {

        /**
         * Holds only the top level of the tree; deeper nodes live in each ChildrenBean's own
         * children list.
         */
        private List<ChildrenBean> menuTree;

        private List<PermissionListBean> permissionList;

        public List<ChildrenBean> getMenuTree() {
            return menuTree;
        }

        public List<PermissionListBean> getPermissionList() {
            return permissionList;
        }

        public void setMenuTree(List<ChildrenBean> menuTree) {
            this.menuTree = menuTree;
        }

        public void setPermissionList(List<PermissionListBean> permissionList) {
            this.permissionList = permissionList;
        }

        /**
         * One permission entry; all text fields are Strings that stay null until set, including
         * the ids and the createTime and updateTime values, which are never parsed here.
         */
        public static class PermissionListBean {
            private String code;
            private String createBy;
            private String createTime;
            private String createUserId;
            /**
             * Primitive, so an entry whose flag was never set reads as false through
             * isIsPermission().
             */
            private boolean isPermission;
            private String label;
            private String path;
            private String permissionGroupId;
            private String permissionId;
            /**
             * An int that defaults to 0 and is not applied here; a caller wanting display order
             * must sort on getSort itself, e.g. entries with sort 2, unset and 1 sort ascending as
             * 0, 1, 2, placing the unset one first.
             */
            private int sort;
            private String updateBy;
            private String updateTime;
            private String updateUserId;

            public String getCode() {
                return code;
            }

            public String getCreateBy() {
                return createBy;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreateUserId() {
                return createUserId;
            }

            public String getLabel() {
                return label;
            }

            public String getPath() {
                return path;
            }

            public String getPermissionGroupId() {
                return permissionGroupId;
            }

            public String getPermissionId() {
                return permissionId;
            }

            public int getSort() {
                return sort;
            }

            public String getUpdateBy() {
                return updateBy;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUpdateUserId() {
                return updateUserId;
            }

            public boolean isIsPermission() {
                return isPermission;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreateUserId(String createUserId) {
                this.createUserId = createUserId;
            }

            public void setIsPermission(boolean isPermission) {
                this.isPermission = isPermission;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setPermissionGroupId(String permissionGroupId) {
                this.permissionGroupId = permissionGroupId;
            }

            public void setPermissionId(String permissionId) {
                this.permissionId = permissionId;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUpdateUserId(String updateUserId) {
                this.updateUserId = updateUserId;
            }
        }

        /**
         * One node of the menu tree and also the type of its own children, so the same class
         * serves the root level and every nested level.
         */
        public static class ChildrenBean {
            private String clientType;
            private String code;
            private String createBy;
            private String createTime;
            private String createUserId;
            private String label;
            private String menuId;
            /**
             * parentCode is stored beside code, but nothing here checks that it matches the code
             * of the node whose children list contains this one.
             */
            private String parentCode;
            /**
             * Defaults to 0 when unset, and neither menuTree nor children is reordered by it here.
             */
            private int sort;
            private String updateBy;
            private String updateTime;
            private String updateUserId;

            /**
             * Null or a list of further nodes; a recursive walk must stop on null as well as on an
             * empty list, e.g. a root whose children are [A], with A's children null, visits root
             * then A and ends.
             */
            private List<ChildrenBean> children;

            public String getClientType() {
                return clientType;
            }

            public String getCode() {
                return code;
            }

            public String getCreateBy() {
                return createBy;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreateUserId() {
                return createUserId;
            }

            public String getLabel() {
                return label;
            }

            public String getMenuId() {
                return menuId;
            }

            public String getParentCode() {
                return parentCode;
            }

            public int getSort() {
                return sort;
            }

            public String getUpdateBy() {
                return updateBy;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUpdateUserId() {
                return updateUserId;
            }

            /**
             * Returns the stored list itself, so changes through it alter this node's subtree.
             */
            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setClientType(String clientType) {
                this.clientType = clientType;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreateUserId(String createUserId) {
                this.createUserId = createUserId;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setMenuId(String menuId) {
                this.menuId = menuId;
            }

            public void setParentCode(String parentCode) {
                this.parentCode = parentCode;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUpdateUserId(String updateUserId) {
                this.updateUserId = updateUserId;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }
        }
    }

    /**
     * Company-level settings: opening-time bounds, a patrol distance, a recording duration, two
     * feature switches, a watermark text, a logo, a description and a loosely typed slogan.
     */
    public static class CompanyCustomizeDTOBean {

        /**
         * Begin and end are kept as separate Strings; no format or begin-before-end check happens
         * here, so any comparison needs the caller to parse both.
         */
        private String defaultOpeningBegin;
        private String defaultOpeningEnd;
        /**
         * Both ints here default to 0 when unset, so a zero distance or duration cannot be told
         * apart from a missing one.
         */
        private int defaultPatrolDistance;
        private String description;
        /**
         * featureWatermark and monitorQuality are primitive, so both read false unless set to
         * true.
         */
        private boolean featureWatermark;
        private String logo;
        private boolean monitorQuality;
        /**
         * Typed Object, so it can hold any value or null; a caller must check the runtime type
         * before casting, since a plain (String) cast throws ClassCastException on anything else.
         */
        private Object slogan;
        private int videoRecordingDuration;
        private String watermark;

        public String getDefaultOpeningBegin() {
            return defaultOpeningBegin;
        }

        public String getDefaultOpeningEnd() {
            return defaultOpeningEnd;
        }

        public int getDefaultPatrolDistance() {
            return defaultPatrolDistance;
        }

        public String getDescription() {
            return description;
        }

        public String getLogo() {
            return logo;
        }

        public Object getSlogan() {
            return slogan;
        }

        public int getVideoRecordingDuration() {
            return videoRecordingDuration;
        }

        public String getWatermark() {
            return watermark;
        }

        public boolean isFeatureWatermark() {
            return featureWatermark;
        }

        public boolean isMonitorQuality() {
            return monitorQuality;
        }

        public void setDefaultOpeningBegin(String defaultOpeningBegin) {
            this.defaultOpeningBegin = defaultOpeningBegin;
        }

        public void setDefaultOpeningEnd(String defaultOpeningEnd) {
            this.defaultOpeningEnd = defaultOpeningEnd;
        }

        public void setDefaultPatrolDistance(int defaultPatrolDistance) {
            this.defaultPatrolDistance = defaultPatrolDistance;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFeatureWatermark(boolean featureWatermark) {
            this.featureWatermark = featureWatermark;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMonitorQuality(boolean monitorQuality) {
            this.monitorQuality = monitorQuality;
        }

        public void setSlogan(Object slogan) {
            this.slogan = slogan;
        }

        public void setVideoRecordingDuration(int videoRecordingDuration) {
            this.videoRecordingDuration = videoRecordingDuration;
        }

        public void setWatermark(String watermark) {
            this.watermark = watermark;
        }
    }

    /**
     * Gathers values for several external services under field-name prefixes (ysy, IMOV, hik),
     * plus a tpLink login, a gaodeKeyDTO key set, tutorial texts, a subAccount and a type list.
     * All are plain Strings or holders that the getters hand out unchanged, with no masking or
     * validation.
     */
    public static class ThirdApiInfoBean {

        private TpLinkBean tpLink;
        private String ysyAppId;
        private String ysyCode;
        private String ysyToken;
        /**
         * These fields begin with capitals, so their accessors are getIMOVAppId, getIMOVSecret,
         * getIMOVToken and getIMOVurl, the last keeping a lower-case url.
         */
        private String IMOVAppId;
        private String IMOVSecret;
        private String IMOVToken;
        private String IMOVurl;
        private String hikToken;
        private String hikCode;
        private GaodeKeyDTO gaodeKeyDTO;
        private TutorialBean tutorial;

        private String subAccount;

        /**
         * No allowed values are defined here, and the list stays null until set, so a membership
         * test such as type.contains(...) needs a null check first.
         */
        private List<String> type;

        public GaodeKeyDTO getGaodeKeyDTO() {
            return gaodeKeyDTO;
        }

        public String getHikCode() {
            return hikCode;
        }

        public String getHikToken() {
            return hikToken;
        }

        public String getIMOVAppId() {
            return IMOVAppId;
        }

        public String getIMOVSecret() {
            return IMOVSecret;
        }

        public String getIMOVToken() {
            return IMOVToken;
        }

        public String getIMOVurl() {
            return IMOVurl;
        }

        public String getSubAccount() {
            return subAccount;
        }

        public TpLinkBean getTpLink() {
            return tpLink;
        }

        public TutorialBean getTutorial() {
            return tutorial;
        }

        public List<String> getType() {
            return type;
        }

        public String getYsyAppId() {
            return ysyAppId;
        }

        public String getYsyCode() {
            return ysyCode;
        }

        public String getYsyToken() {
            return ysyToken;
        }

        public void setGaodeKeyDTO(GaodeKeyDTO gaodeKeyDTO) {
            this.gaodeKeyDTO = gaodeKeyDTO;
        }

        public void setHikCode(String hikCode) {
            this.hikCode = hikCode;
        }

        public void setHikToken(String hikToken) {
            this.hikToken = hikToken;
        }

        public void setIMOVAppId(String IMOVAppId) {
            this.IMOVAppId = IMOVAppId;
        }

        public void setIMOVSecret(String IMOVSecret) {
            this.IMOVSecret = IMOVSecret;
        }

        public void setIMOVToken(String IMOVToken) {
            this.IMOVToken = IMOVToken;
        }

        public void setIMOVurl(String IMOVurl) {
            this.IMOVurl = IMOVurl;
        }

        public void setSubAccount(String subAccount) {
            this.subAccount = subAccount;
        }

        public void setTpLink(TpLinkBean tpLink) {
            this.tpLink = tpLink;
        }

        public void setTutorial(TutorialBean tutorial) {
            this.tutorial = tutorial;
        }

        public void setType(List<String> type) {
            this.type = type;
        }

        public void setYsyAppId(String ysyAppId) {
            this.ysyAppId = ysyAppId;
        }

        public void setYsyCode(String ysyCode) {
            this.ysyCode = ysyCode;
        }

        public void setYsyToken(String ysyToken) {
            this.ysyToken = ysyToken;
        }

        /**
         * Four Strings with snake_case names, and the accessors keep the underscores, e.g.
         * getTutorial_of_reset_camera, unlike the camelCase used elsewhere in this result.
         */
        public static class TutorialBean {

            private String tutorial_of_switch_phone_wifi;
            private String tutorial_of_connect_wifi_with_hotspot;
            private String tutorial_of_reset_camera;
            private String tutorial_of_check_camera_online_status;

            public String getTutorial_of_check_camera_online_status() {
                return tutorial_of_check_camera_online_status;
            }

            public String getTutorial_of_connect_wifi_with_hotspot() {
                return tutorial_of_connect_wifi_with_hotspot;
            }

            public String getTutorial_of_reset_camera() {
                return tutorial_of_reset_camera;
            }

            public String getTutorial_of_switch_phone_wifi() {
                return tutorial_of_switch_phone_wifi;
            }

            public void setTutorial_of_check_camera_online_status(String tutorial_of_check_camera_online_status) {
                this.tutorial_of_check_camera_online_status = tutorial_of_check_camera_online_status;
            }

            public void setTutorial_of_connect_wifi_with_hotspot(String tutorial_of_connect_wifi_with_hotspot) {
                this.tutorial_of_connect_wifi_with_hotspot = tutorial_of_connect_wifi_with_hotspot;
            }

            public void setTutorial_of_reset_camera(String tutorial_of_reset_camera) {
                this.tutorial_of_reset_camera = tutorial_of_reset_camera;
            }

            public void setTutorial_of_switch_phone_wifi(String tutorial_of_switch_phone_wifi) {
                this.tutorial_of_switch_phone_wifi = tutorial_of_switch_phone_wifi;
            }
        }

        /**
         * Holds a projectId with a username and password as plain Strings; getPassword returns the
         * stored text exactly as set.
         */
        public static class TpLinkBean {
            private String projectId;
            private String username;
            private String password;

            public String getPassword() {
                return password;
            }

            public String getProjectId() {
                return projectId;
            }

            public String getUsername() {
                return username;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setProjectId(String projectId) {
                this.projectId = projectId;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        /**
         * Splits keys into an Android part holding only a key and a web part holding a key and a
         * secret, so code that needs a secret must read it through getWebKeyAndSecret().
         */
        public static class GaodeKeyDTO {
            private AndroidKeyAndSecret androidKeyAndSecret;
            private WebKeyAndSecret webKeyAndSecret;

            public AndroidKeyAndSecret getAndroidKeyAndSecret() {
                return androidKeyAndSecret;
            }

            public WebKeyAndSecret getWebKeyAndSecret() {
                return webKeyAndSecret;
            }

            public void setAndroidKeyAndSecret(AndroidKeyAndSecret androidKeyAndSecret) {
                this.androidKeyAndSecret = androidKeyAndSecret;
            }

            public void setWebKeyAndSecret(WebKeyAndSecret webKeyAndSecret) {
                this.webKeyAndSecret = webKeyAndSecret;
            }

            public static class WebKeyAndSecret{
                private String key;
                private String secret;

                public String getKey() {
                    return key;
                }

                public String getSecret() {
                    return secret;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public void setSecret(String secret) {
                    this.secret = secret;
                }
            }

            /**
             * Has no secret field, unlike WebKeyAndSecret.
             */
            public static class AndroidKeyAndSecret{
                private String key;

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }
            }
        }
    }
}
