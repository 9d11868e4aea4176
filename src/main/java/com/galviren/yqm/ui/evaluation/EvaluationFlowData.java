/*
 * Tracks one store visit as four steps (sign-in, evaluation, conclusion, sign-out) together with
 * the evaluation items and who is assigned to act on them. Step details live as strings in the
 * flowData map, keyed by a step prefix plus a field suffix; putData and getData build those keys,
 * and getData falls back to a default for missing or empty entries. The evaluation list is stored
 * alongside two views derived from it, the one-level problem items and the top-level tabs, which
 * evaluationData and setEvaluationList rebuild together. canSignOut combines the stored step
 * statuses with the sign-out city to decide whether the visit can be closed. Because the class
 * implements Serializable, every non-transient field added here must also be serializable, or
 * serializing the object fails.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.tools.EvaluationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluationFlowData implements Serializable {

    /**
     * Keys are the prefix joined directly to a suffix, so "sign_in_" + "status" gives
     * "sign_in_status"; the trailing underscore in each prefix keeps the suffixes free of
     * separators.
     */
    public static final String FLOW_KEY_SIGN_IN_PRE = "sign_in_";
    public static final String FLOW_KEY_EVALUATION_PRE = "evaluation_";
    public static final String FLOW_KEY_CONCLUSION_PRE = "summarize_";
    public static final String FLOW_KEY_SIGN_OUT_PRE = "sign_out_";
    public static final String DATA_KEY_STATUS = "status";
    /**
     * Status values stored under prefix + DATA_KEY_STATUS; callers pass NOT_START as the default
     * to getData, so a step that was never written reads as not started.
     */
    protected static final String CURRENT_FLOW_STATUS_NOT_START = "0";
    protected static final String CURRENT_FLOW_STATUS_START = "1";
    protected static final String CURRENT_FLOW_STATUS_DONE = "2";
    /**
     * Public and mutable, so code can also write keys directly without putData; null values are
     * allowed and read back through getData as the default.
     */
    public HashMap<String, String> flowData = new HashMap<>();
    private List<EvaluationResult> evaluationList;
    /**
     * Filled in place after a clear, so a reference from getOneLevelProblemEvaluations sees later
     * rebuilds, whereas topLevelTabs is replaced by a new list on each rebuild and older
     * references keep the previous tabs.
     */
    private List<EvaluationResult> oneLevelProblemEvaluations = new ArrayList<>();
    private List<EvaluationResult> topLevelTabs = new ArrayList<>();
    private List<EvaluationResult> categories = new ArrayList<>();
    private ArrayList<String> checkUsers;
    private ArrayList<String> rectifyUsers;
    private ArrayList<String> copyUsers;
    private ModelItemDetailResult.ModelBean modelBean;
    private String period;
    private String monitorRecordId;
    private String draftId;
    private String taskDetailId;
    /**
     * Numeric location set only by updateLocation; kept apart from the string coordinates under
     * the sign-out prefix in flowData.
     */
    private double locationLatitude;
    private double locationLongitude;
    private boolean canSelectNewModel = true;

    public boolean canSignOut() {
        // Sign-in, evaluation and conclusion must be done and a sign-out location must be known.
        boolean completeSignIn = CURRENT_FLOW_STATUS_DONE.equals(getData(FLOW_KEY_SIGN_IN_PRE, DATA_KEY_STATUS, CURRENT_FLOW_STATUS_NOT_START));
        boolean completeEvaluation = CURRENT_FLOW_STATUS_DONE.equals(getData(FLOW_KEY_EVALUATION_PRE, DATA_KEY_STATUS, CURRENT_FLOW_STATUS_NOT_START));
        boolean completeConclusion = CURRENT_FLOW_STATUS_DONE.equals(getData(FLOW_KEY_CONCLUSION_PRE, DATA_KEY_STATUS, CURRENT_FLOW_STATUS_NOT_START));
        boolean completeSignOut = CURRENT_FLOW_STATUS_DONE.equals(getData(FLOW_KEY_SIGN_OUT_PRE, DATA_KEY_STATUS, CURRENT_FLOW_STATUS_NOT_START));
        // An empty or missing sign-out city falls back to "", so locationObtained is false until a
        // city has been stored under the sign-out prefix.
        String cityName = getData(FLOW_KEY_SIGN_OUT_PRE, "locationCity", "");
        boolean locationObtained = !TextUtils.isEmpty(cityName);
        return completeSignIn && completeEvaluation && completeConclusion && locationObtained;
    }

    // 完成评价
    public void evaluationComplete(String jsonString, String applicationSource_mode, String modelId, String storeId, String evaluationItem) {
        // Only the evaluation status entry changes, which fulfils one of the three step conditions
        // that canSignOut checks.
        putData(FLOW_KEY_EVALUATION_PRE, DATA_KEY_STATUS, CURRENT_FLOW_STATUS_DONE);
    }

    /**
     * 完成评价，保存评价模型以及评价数据
     */
    public void evaluationCompleteAndData(List<EvaluationResult> mEvaluationResults,
                                          String period,
                                          ArrayList<String> checkUsers,
                                          ArrayList<String> rectifyUsers,
                                          ArrayList<String> copyUsers,
                                          ModelItemDetailResult.ModelBean modelBean) {
        putData(FLOW_KEY_EVALUATION_PRE, DATA_KEY_STATUS, CURRENT_FLOW_STATUS_DONE);
        evaluationData(mEvaluationResults, period, checkUsers, rectifyUsers, copyUsers, modelBean);
    }

    /**
     * 保存评价模型以及评价数据
     */
    public void evaluationData(List<EvaluationResult> mEvaluationResults,
                               String period,
                               ArrayList<String> checkUsers,
                               ArrayList<String> rectifyUsers,
                               ArrayList<String> copyUsers,
                               ModelItemDetailResult.ModelBean modelBean) {
        // Cleared first so items from an earlier list do not survive the rebuild; the list object
        // itself stays the same.
        this.oneLevelProblemEvaluations.clear();
        EvaluationUtils.collectOneLevelProblems(mEvaluationResults,
                oneLevelProblemEvaluations);
        // Replaced with whatever list extractTopLevelTabs returns rather than filled in place.
        this.topLevelTabs = EvaluationUtils.extractTopLevelTabs(mEvaluationResults);
        this.period = period;
        this.evaluationList = mEvaluationResults;
        this.checkUsers = checkUsers;
        this.rectifyUsers = rectifyUsers;
        this.copyUsers = copyUsers;
        this.modelBean = modelBean;
    }

    /**
     * A missing key and a stored null or "" both give defaultValue; for example, after
     * putData(FLOW_KEY_SIGN_OUT_PRE, "locationCity", "") a lookup with default "—" returns "—".
     */
    public String getData(String keyPrefix, String keySuffix, String defaultValue) {
        String key = keyPrefix + keySuffix;
        if (!flowData.containsKey(key)) {
            return defaultValue;
        }
        String value = flowData.get(key);
        if (TextUtils.isEmpty(value))
            return defaultValue;
        return value;
    }

    public String getPeriod() {
        // Appends the end-of-day time once: a period "P" becomes "P 23:59:59", while a value that
        // already contains that text, or a null or empty period, is returned unchanged.
        if (!TextUtils.isEmpty(period) && !period.contains(" 23:59:59")) {
            return period + " 23:59:59";
        }
        return period;
    }

    /**
     * Takes the top-level tab itself; the int overload below looks it up in topLevelTabs first.
     */
    public List<EvaluationResult> getSecondLevelTabs(EvaluationResult topLevel) {
        return EvaluationUtils.extractSecondLevelTabs(topLevel);
    }

    public boolean isEvaluationConfig() {
        boolean isHasRectifyUsers = getRectifyUsers() != null && !getRectifyUsers().isEmpty();
        boolean isHasCheckUsers = getCheckUsers() != null && !getCheckUsers().isEmpty();
        // Both rectify and check users must be non-empty; copy users are not considered. The
        // getters never return null, so the list checks are what decide.
        return isHasRectifyUsers && isHasCheckUsers;
    }

    public void setConclusionData(String conclusion) {
        // Stores only the text; the conclusion status entry is not changed here.
        putData(FLOW_KEY_CONCLUSION_PRE, "conclusion", conclusion);
    }

    /**
     * Rebuilds the same derived lists as evaluationData, but leaves users, period, model and every
     * status entry untouched.
     */
    public void setEvaluationList(List<EvaluationResult> evaluationResults) {
        this.evaluationList = evaluationResults;
        this.oneLevelProblemEvaluations.clear();
        EvaluationUtils.collectOneLevelProblems(evaluationResults,
                oneLevelProblemEvaluations);
        this.topLevelTabs = EvaluationUtils.extractTopLevelTabs(evaluationResults);
    }

    // 完成签到并保存签到数据
    public void signInCompleteAndData(String timestamp, String locationLatitude, String locationLongitude,
                                      String locationCity, String locationCoordinateDescription) {
        // Appending "" turns a null argument into the text "null", which getData returns instead
        // of the default; null city or coordinate type are stored as null and read back as the
        // default.
        putData(FLOW_KEY_SIGN_IN_PRE, DATA_KEY_STATUS, CURRENT_FLOW_STATUS_DONE);
        putData(FLOW_KEY_SIGN_IN_PRE, "time", timestamp + "");
        putData(FLOW_KEY_SIGN_IN_PRE, "latitude", locationLatitude + "");
        putData(FLOW_KEY_SIGN_IN_PRE, "longitude", locationLongitude + "");
        putData(FLOW_KEY_SIGN_IN_PRE, "locationCity", locationCity);
        putData(FLOW_KEY_SIGN_IN_PRE, "coordinateType", locationCoordinateDescription);
    }

    /**
     * Writes the same fields as sign-in under the sign-out prefix but sets no status; a non-empty
     * city here is enough for the location condition in canSignOut.
     */
    public void signOutData(String timestamp, String locationLatitude, String locationLongitude,
                            String locationCity, String locationCoordinateDescription) {
        putData(FLOW_KEY_SIGN_OUT_PRE, "time", timestamp + "");
        putData(FLOW_KEY_SIGN_OUT_PRE, "latitude", locationLatitude + "");
        putData(FLOW_KEY_SIGN_OUT_PRE, "longitude", locationLongitude + "");
        putData(FLOW_KEY_SIGN_OUT_PRE, "locationCity", locationCity);
        putData(FLOW_KEY_SIGN_OUT_PRE, "coordinateType", locationCoordinateDescription);
    }

    /**
     * Updates only the numeric fields; nothing is written to flowData.
     */
    public void updateLocation(double locationLatitude, double locationLongitude) {
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
    }

    public List<EvaluationResult> getSecondLevelTabs(int topLevelIndex) {
        // topLevelIndex must be within topLevelTabs, otherwise get throws
        // IndexOutOfBoundsException.
        return EvaluationUtils.extractSecondLevelTabs(topLevelTabs.get(topLevelIndex));
    }

    public ArrayList<String> getCheckUsers() {
        // When unset, a fresh empty list is returned and changes to it are not kept; when set, the
        // stored list itself is returned and changes are shared.
        if (checkUsers == null) {
            return new ArrayList<>();
        }
        return checkUsers;
    }

    public ArrayList<String> getCopyUsers() {
        if (copyUsers == null) {
            return new ArrayList<>();
        }
        return copyUsers;
    }

    public String getDraftId() {
        return draftId;
    }

    public List<EvaluationResult> getEvaluationList() {
        return evaluationList;
    }

    public double getLocationLatitude() {
        return locationLatitude;
    }

    public double getLocationLongitude() {
        return locationLongitude;
    }

    public ModelItemDetailResult.ModelBean getModelBean() {
        return modelBean;
    }

    public String getMonitorRecordId() {
        return monitorRecordId;
    }

    public List<EvaluationResult> getOneLevelProblemEvaluations() {
        return oneLevelProblemEvaluations;
    }

    public ArrayList<String> getRectifyUsers() {
        if (rectifyUsers == null) {
            return new ArrayList<>();
        }
        return rectifyUsers;
    }

    public String getTaskDetailId() {
        // A null or empty id is reported as "-1".
        if (TextUtils.isEmpty(taskDetailId)) {
            return "-1";
        }
        return taskDetailId;
    }

    public List<EvaluationResult> getTopLevelTabs() {
        return topLevelTabs;
    }

    public boolean isCanSelectNewModel() {
        return canSelectNewModel;
    }

    public void putData(String keyPrefix, String keySuffix, String value) {
        // Overwrites any earlier value stored under the same prefix and suffix.
        flowData.put(keyPrefix + keySuffix, value);
    }

    public void setCanSelectNewModel(boolean canSelectNewModel) {
        this.canSelectNewModel = canSelectNewModel;
    }

    public void setCheckUsers(ArrayList<String> checkUsers) {
        this.checkUsers = checkUsers;
    }

    public void setCopyUsers(ArrayList<String> copyUsers) {
        this.copyUsers = copyUsers;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setModelBean(ModelItemDetailResult.ModelBean modelBean) {
        this.modelBean = modelBean;
    }

    public void setMonitorRecordId(String monitorRecordId) {
        this.monitorRecordId = monitorRecordId;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setRectifyUsers(ArrayList<String> rectifyUsers) {
        this.rectifyUsers = rectifyUsers;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

}
