/*
 * Bundles a current and a comparison summary with the problem ranking and rectification block
 * borrowed from DataSummaryPatrolResult, all as settable fields with no logic. The two summary
 * classes declare the same three fields but are separate types. A value therefore cannot move from
 * one slot to the other without copying it field by field.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class DataSummaryStore {

    private CompareSummaryDTO compareSummary;
    private CurrentSummaryDTO currentSummary;
    /**
     * The element type comes from DataSummaryPatrolResult, so edits to that nested class also
     * change what this list holds.
     */
    private List<DataSummaryPatrolResult.FrequentProblemRankDTO> frequentProblemRank;
    private DataSummaryPatrolResult.RectifyDataDTO rectifyData;

    public CompareSummaryDTO getCompareSummary() {
        return compareSummary;
    }

    public CurrentSummaryDTO getCurrentSummary() {
        return currentSummary;
    }

    public List<DataSummaryPatrolResult.FrequentProblemRankDTO> getFrequentProblemRank() {
        return frequentProblemRank;
    }

    public DataSummaryPatrolResult.RectifyDataDTO getRectifyData() {
        return rectifyData;
    }

    public void setCompareSummary(CompareSummaryDTO compareSummary) {
        this.compareSummary = compareSummary;
    }

    public void setCurrentSummary(CurrentSummaryDTO currentSummary) {
        this.currentSummary = currentSummary;
    }

    public void setFrequentProblemRank(List<DataSummaryPatrolResult.FrequentProblemRankDTO> frequentProblemRank) {
        this.frequentProblemRank = frequentProblemRank;
    }

    public void setRectifyData(DataSummaryPatrolResult.RectifyDataDTO rectifyData) {
        this.rectifyData = rectifyData;
    }

    /**
     * evaluateScoreRate and inspectionPassRate are boxed Doubles and patrolCount a boxed Integer;
     * any may be null, and unboxing a null throws NullPointerException.
     */
    public static class CurrentSummaryDTO {

        private Double evaluateScoreRate;
        private Double inspectionPassRate;
        private Integer patrolCount;

        public Double getEvaluateScoreRate() {
            return evaluateScoreRate;
        }

        public Double getInspectionPassRate() {
            return inspectionPassRate;
        }

        public Integer getPatrolCount() {
            return patrolCount;
        }

        public void setEvaluateScoreRate(Double evaluateScoreRate) {
            this.evaluateScoreRate = evaluateScoreRate;
        }

        public void setInspectionPassRate(Double inspectionPassRate) {
            this.inspectionPassRate = inspectionPassRate;
        }

        public void setPatrolCount(Integer patrolCount) {
            this.patrolCount = patrolCount;
        }
    }

    /**
     * Has the same fields as CurrentSummaryDTO but is not a subtype of it. It is unrelated to
     * DataSummaryResult.CompareSummaryDTO, which has the same simple name and different fields, so
     * qualify the name wherever both are in scope.
     */
    public static class CompareSummaryDTO {


        private Double evaluateScoreRate;
        private Double inspectionPassRate;
        private Integer patrolCount;

        public Double getEvaluateScoreRate() {
            return evaluateScoreRate;
        }

        public Double getInspectionPassRate() {
            return inspectionPassRate;
        }

        public Integer getPatrolCount() {
            return patrolCount;
        }

        public void setEvaluateScoreRate(Double evaluateScoreRate) {
            this.evaluateScoreRate = evaluateScoreRate;
        }

        public void setInspectionPassRate(Double inspectionPassRate) {
            this.inspectionPassRate = inspectionPassRate;
        }

        public void setPatrolCount(Integer patrolCount) {
            this.patrolCount = patrolCount;
        }
    }

}
