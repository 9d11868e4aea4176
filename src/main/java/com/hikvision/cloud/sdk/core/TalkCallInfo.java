/*
 * Serializable value holder for one intercom call's device, room and address fields, with a getter
 * and setter per field and a toString that prints them all by name.
 */
package com.hikvision.cloud.sdk.core;

import java.io.Serializable;

/**
 * Holds the call fields that VideoIntercomCallManager.sendVideoIntercomCallSignal posts to the
 * cloud. Every field starts null. That method sends each null field but deviceSerial as an empty
 * string.
 */
public class TalkCallInfo implements Serializable {

  /**
   * Posted without an empty-string fallback, so it must be set before sendVideoIntercomCallSignal;
   * OkHttp's FormBody.Builder does not accept a null value.
   */
  private String deviceSerial;// 设备序列号

  private String roomNum;// 房间号

  private String callId;// 对讲Id

  private String periodNumber;

  private String buildingNumber;

  private String unitNumber;

  private String floorNumber;

  private String devIndex;

  private String unitType;

  /**
   * Not posted by sendVideoIntercomCallSignal, which takes the command type as its separate
   * cmdType argument.
   */
  private String messageType;

  public String getBuildingNumber() {
    return buildingNumber;
  }

  public String getCallId() {
    return callId;
  }

  public String getDevIndex() {
    return devIndex;
  }

  public String getDeviceSerial() {
    return deviceSerial;
  }

  public String getFloorNumber() {
    return floorNumber;
  }

  public String getMessageType() {
    return messageType;
  }

  public String getPeriodNumber() {
    return periodNumber;
  }

  public String getRoomNum() {
    return roomNum;
  }

  public String getUnitNumber() {
    return unitNumber;
  }

  public String getUnitType() {
    return unitType;
  }

  public void setBuildingNumber(String buildingNumber) {
    this.buildingNumber = buildingNumber;
  }

  public void setCallId(String callId) {
    this.callId = callId;
  }

  public void setDevIndex(String devIndex) {
    this.devIndex = devIndex;
  }

  public void setDeviceSerial(String deviceSerial) {
    this.deviceSerial = deviceSerial;
  }

  public void setFloorNumber(String floorNumber) {
    this.floorNumber = floorNumber;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public void setPeriodNumber(String periodNumber) {
    this.periodNumber = periodNumber;
  }

  public void setRoomNum(String roomNum) {
    this.roomNum = roomNum;
  }

  public void setUnitNumber(String unitNumber) {
    this.unitNumber = unitNumber;
  }

  public void setUnitType(String unitType) {
    this.unitType = unitType;
  }

  @Override
  public String toString() {
    // Each field is printed inside quotes, so an unset field shows as 'null'.
    return "TalkCallInfo{" +
      "deviceSerial='" + deviceSerial + '\'' +
      ", roomNum='" + roomNum + '\'' +
      ", callId='" + callId + '\'' +
      ", periodNumber='" + periodNumber + '\'' +
      ", buildingNumber='" + buildingNumber + '\'' +
      ", unitNumber='" + unitNumber + '\'' +
      ", floorNumber='" + floorNumber + '\'' +
      ", devIndex='" + devIndex + '\'' +
      ", unitType='" + unitType + '\'' +
      ", messageType='" + messageType + '\'' +
      '}';
  }
}
