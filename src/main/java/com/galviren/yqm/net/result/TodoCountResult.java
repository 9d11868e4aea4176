/*
 * Holds counters for tasks, patrol monitoring and renovation work, each kept as a String. It
 * implements Serializable and has only String fields, so the whole object can be serialized as it
 * is. Values are set either through the twelve-argument constructor or one setter at a time.
 * Nothing checks the values or keeps them consistent with one another.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;

public class TodoCountResult implements Serializable {


    /**
     * Counts are strings, so a missing value is null rather than 0. Any sum or comparison needs
     * parsing first, and parsing a non-numeric value with Integer.parseInt throws
     * NumberFormatException.
     */
    private String missionCount;//任务总数
    private String missionTodoCount;//待办任务
    private String missionSuggestedCount;//进行中的任务
    private String monitorCount;//巡店监控数量
    private String monitorTaskCount;//巡店计划任务
    private String monitorRectifyCount;// 巡店整改任务
    private String monitorReviewCount;// 巡店审核任务
    private String renovationTodo;// 待处理改造任务
    /**
     * Nothing here keeps this total equal to the sum of the plan, rectify and review counts above.
     */
    private String monitorTodoCount;//巡店待办
    /**
     * These last three counters are stored and returned unchanged like the others, and they are
     * also the constructor's last three parameters.
     */
    private String monitorCreateCount;
    private String monitorCopiedCount;
    private String monitorTaskCreateCount;


    /**
     * Leaves all twelve fields null until the setters fill them.
     */
    public TodoCountResult() {
    }

    /**
     * Parameters follow the order of the field declarations, not the order of the getters below.
     * All twelve are String, so the compiler cannot catch two swapped arguments. For example,
     * passing monitorTodoCount before renovationTodo silently stores each value in the other's
     * field.
     */
    public TodoCountResult(String missionCount, String missionTodoCount, String missionSuggestedCount, String monitorCount, String monitorTaskCount, String monitorRectifyCount, String monitorReviewCount, String renovationTodo, String monitorTodoCount, String monitorCreateCount, String monitorCopiedCount, String monitorTaskCreateCount) {
        this.missionCount = missionCount;
        this.missionTodoCount = missionTodoCount;
        this.missionSuggestedCount = missionSuggestedCount;
        this.monitorCount = monitorCount;
        this.monitorTaskCount = monitorTaskCount;
        this.monitorRectifyCount = monitorRectifyCount;
        this.monitorReviewCount = monitorReviewCount;
        this.renovationTodo = renovationTodo;
        this.monitorTodoCount = monitorTodoCount;
        this.monitorCreateCount = monitorCreateCount;
        this.monitorCopiedCount = monitorCopiedCount;
        this.monitorTaskCreateCount = monitorTaskCreateCount;
    }

    /**
     * Getters and setters are listed alphabetically, and each one only reads or writes its
     * matching field.
     */
    public String getMissionCount() {
        return missionCount;
    }

    public String getMissionSuggestedCount() {
        return missionSuggestedCount;
    }

    public String getMissionTodoCount() {
        return missionTodoCount;
    }

    public String getMonitorCopiedCount() {
        return monitorCopiedCount;
    }

    public String getMonitorCount() {
        return monitorCount;
    }

    public String getMonitorCreateCount() {
        return monitorCreateCount;
    }

    public String getMonitorRectifyCount() {
        return monitorRectifyCount;
    }

    public String getMonitorReviewCount() {
        return monitorReviewCount;
    }

    public String getMonitorTaskCount() {
        return monitorTaskCount;
    }

    public String getMonitorTaskCreateCount() {
        return monitorTaskCreateCount;
    }

    public String getMonitorTodoCount() {
        return monitorTodoCount;
    }

    public String getRenovationTodo() {
        return renovationTodo;
    }

    public void setMissionCount(String missionCount) {
        this.missionCount = missionCount;
    }

    public void setMissionSuggestedCount(String missionSuggestedCount) {
        this.missionSuggestedCount = missionSuggestedCount;
    }

    public void setMissionTodoCount(String missionTodoCount) {
        this.missionTodoCount = missionTodoCount;
    }

    public void setMonitorCopiedCount(String monitorCopiedCount) {
        this.monitorCopiedCount = monitorCopiedCount;
    }

    public void setMonitorCount(String monitorCount) {
        this.monitorCount = monitorCount;
    }

    public void setMonitorCreateCount(String monitorCreateCount) {
        this.monitorCreateCount = monitorCreateCount;
    }

    public void setMonitorRectifyCount(String monitorRectifyCount) {
        this.monitorRectifyCount = monitorRectifyCount;
    }

    public void setMonitorReviewCount(String monitorReviewCount) {
        this.monitorReviewCount = monitorReviewCount;
    }

    public void setMonitorTaskCount(String monitorTaskCount) {
        this.monitorTaskCount = monitorTaskCount;
    }

    public void setMonitorTaskCreateCount(String monitorTaskCreateCount) {
        this.monitorTaskCreateCount = monitorTaskCreateCount;
    }

    public void setMonitorTodoCount(String monitorTodoCount) {
        this.monitorTodoCount = monitorTodoCount;
    }

    public void setRenovationTodo(String renovationTodo) {
        this.renovationTodo = renovationTodo;
    }

}
