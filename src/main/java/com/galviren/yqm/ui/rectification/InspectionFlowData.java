/*
 * Carries one inspection's data as a Serializable bean: the model, its evaluation results, the
 * rectify, check and copy user lists, a remark and a period. Every accessor reads or writes its
 * field directly, so getters return the stored list itself and setters keep the caller's list
 * without copying. Serializing an instance succeeds only when any non-null ModelBean and
 * EvaluationResult objects it holds are serializable too.
 */
package com.galviren.yqm.ui.rectification;

import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 巡检的数据实体
 */
public class InspectionFlowData implements Serializable{

    /**
     * Stays null until setModelBean is called; no field has a default value, so every getter can
     * return null.
     */
    private ModelItemDetailResult.ModelBean modelBean;

    private List<EvaluationResult> evaluationList;

    /**
     * The user lists are declared as ArrayList, which is itself Serializable, unlike the List
     * interface.
     */
    private ArrayList<String> rectifyUsers;

    private ArrayList<String> checkUsers;

    private ArrayList<String> copyUsers;

    private String remark;

    private String period;

    public ArrayList<String> getCheckUsers() {
        return checkUsers;
    }

    /**
     * Stores the given list itself, so later changes made by the caller are seen here.
     */
    public void setCheckUsers(ArrayList<String> checkUsers) {
        this.checkUsers = checkUsers;
    }

    public ArrayList<String> getCopyUsers() {
        return copyUsers;
    }

    public void setCopyUsers(ArrayList<String> copyUsers) {
        this.copyUsers = copyUsers;
    }

    public List<EvaluationResult> getEvaluationList() {
        return evaluationList;
    }

    public void setEvaluationList(List<EvaluationResult> evaluationList) {
        this.evaluationList = evaluationList;
    }

    public ModelItemDetailResult.ModelBean getModelBean() {
        return modelBean;
    }

    public void setModelBean(ModelItemDetailResult.ModelBean modelBean) {
        this.modelBean = modelBean;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public ArrayList<String> getRectifyUsers() {
        return rectifyUsers;
    }

    public void setRectifyUsers(ArrayList<String> rectifyUsers) {
        this.rectifyUsers = rectifyUsers;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
