/*
 * Holds one group description: a group name, a list of path entries, a list of include labels as
 * id/name beans, and a list of exclude labels as bare strings. All accessors store and return
 * references directly, with no checks, so unset lists are null and list edits are shared with the
 * caller.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class QueryGroupResult {

    private String groupName;
    /**
     * Each entry carries id and pid strings plus an areaPath, but nothing here links entries to
     * each other; any structure built from them is assembled by callers.
     */
    private List<MissionGroupPathDtosBean> missionGroupPathDtos;
    private List<MissionIncludeLabelDtosBean> missionIncludeLabelDtos;
    /**
     * Unlike the include list, exclude labels are plain strings with no separate id and name, so
     * code that handles both lists must treat them differently.
     */
    private List<String> missionExcludeLabelDtos;

    public String getGroupName() {
        return groupName;
    }

    public List<MissionGroupPathDtosBean> getMissionGroupPathDtos() {
        return missionGroupPathDtos;
    }

    public List<MissionIncludeLabelDtosBean> getMissionIncludeLabelDtos() {
        return missionIncludeLabelDtos;
    }

    public List<String> getMissionExcludeLabelDtos() {
        return missionExcludeLabelDtos;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMissionGroupPathDtos(List<MissionGroupPathDtosBean> missionGroupPathDtos) {
        this.missionGroupPathDtos = missionGroupPathDtos;
    }

    public void setMissionIncludeLabelDtos(List<MissionIncludeLabelDtosBean> missionIncludeLabelDtos) {
        this.missionIncludeLabelDtos = missionIncludeLabelDtos;
    }

    public void setMissionExcludeLabelDtos(List<String> missionExcludeLabelDtos) {
        this.missionExcludeLabelDtos = missionExcludeLabelDtos;
    }

    public static class MissionGroupPathDtosBean {

        private String areaPath;
        private String id;
        private String label;
        private String type;
        private String pid;

        public String getAreaPath() {
            return areaPath;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public String getPid() {
            return pid;
        }

        public void setAreaPath(String areaPath) {
            this.areaPath = areaPath;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }

    /**
     * Pairs a label id with its name; the two are set independently, so one can be null while the
     * other is set.
     */
    public static class MissionIncludeLabelDtosBean {

        private String includeLabelId;
        private String includeLabelName;

        public String getIncludeLabelId() {
            return includeLabelId;
        }

        public String getIncludeLabelName() {
            return includeLabelName;
        }

        public void setIncludeLabelId(String includeLabelId) {
            this.includeLabelId = includeLabelId;
        }

        public void setIncludeLabelName(String includeLabelName) {
            this.includeLabelName = includeLabelName;
        }
    }
}
