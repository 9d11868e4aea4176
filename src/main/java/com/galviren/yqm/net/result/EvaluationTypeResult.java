/*
 * Groups evaluation items under one problem type, with an open flag that starts true and a
 * selection index that starts at 0.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class EvaluationTypeResult {

  //评价结果类型
  private String problemType;

  //只能有一个选中
  private int selectPosition = 0;
  /**
   * Not copied: the constructor and the setter keep the caller's list, so later changes to that
   * list show up here.
   */
  private List<EvaluationResult> evaluationResultList;
  //是否展开关闭
  private boolean open = true;

  public EvaluationTypeResult(String problemType,
      List<EvaluationResult> evaluationResultList) {
    this.problemType = problemType;
    this.evaluationResultList = evaluationResultList;
  }

  /**
   * The no-arg form leaves problemType and the list null.
   */
  public EvaluationTypeResult(){
  }


  public List<EvaluationResult> getEvaluationResultList() {
    return evaluationResultList;
  }

  public void setEvaluationResultList(
      List<EvaluationResult> evaluationResultList) {
    this.evaluationResultList = evaluationResultList;
  }

  public String getProblemType() {
    return problemType;
  }

  public void setProblemType(String problemType) {
    this.problemType = problemType;
  }

  public int getSelectPosition() {
    return selectPosition;
  }

  /**
   * No range check is made, so any int is stored, even one past the end of the list.
   */
  public void setSelectPosition(int selectPosition) {
    this.selectPosition = selectPosition;

  }

  public boolean isOpen() {
    return open;
  }

  public void setOpen(boolean open) {
    this.open = open;
  }

}
