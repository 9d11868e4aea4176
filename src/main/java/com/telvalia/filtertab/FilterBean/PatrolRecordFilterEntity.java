/*
 * Bundles three BaseFilterBean option lists, one per patrol filter (record state, related-to-me
 * and way), as plain getters and setters. Nothing is initialized, so each getter returns null
 * until its setter runs, and the lists are stored by reference as given.
 */
package com.telvalia.filtertab.FilterBean;

import com.telvalia.filtertab.base.BaseFilterBean;

import java.util.List;

public class PatrolRecordFilterEntity {

    private List<BaseFilterBean> patrolRecordState;
    private List<BaseFilterBean> patrolRelatedToMe;
    private List<BaseFilterBean> patrolWay;

    public List<BaseFilterBean> getPatrolRecordState() {
        return patrolRecordState;
    }

    public List<BaseFilterBean> getPatrolRelatedToMe() {
        return patrolRelatedToMe;
    }

    public List<BaseFilterBean> getPatrolWay() {
        return patrolWay;
    }

    public void setPatrolRecordState(List<BaseFilterBean> patrolRecordState) {
        this.patrolRecordState = patrolRecordState;
    }

    public void setPatrolRelatedToMe(List<BaseFilterBean> patrolRelatedToMe) {
        this.patrolRelatedToMe = patrolRelatedToMe;
    }

    public void setPatrolWay(List<BaseFilterBean> patrolWay) {
        this.patrolWay = patrolWay;
    }
}
