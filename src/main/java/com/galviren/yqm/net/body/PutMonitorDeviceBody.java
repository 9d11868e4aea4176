/*
 * Groups a location id, a monitor device serial, a monitor id, a store info id and an optional
 * channel number into one body; instances come from one of three constructors and can be changed
 * through setters.
 */
package com.galviren.yqm.net.body;

public class PutMonitorDeviceBody {

  private String locationId;
  private String monitorDeviceSn;
  private String monitorId;
  private String storeInfoId;
  private String channelNo;

  /**
   * Leaves every field null so it can be filled through setters.
   */
  public PutMonitorDeviceBody() {
  }

  /**
   * Leaves channelNo null; use the five-argument form when a channel is known.
   */
  public PutMonitorDeviceBody(String locationId, String monitorDeviceSn, String monitorId, String storeInfoId) {
    this.locationId = locationId;
    this.monitorDeviceSn = monitorDeviceSn;
    this.monitorId = monitorId;
    this.storeInfoId = storeInfoId;
  }

  /**
   * Same as the four-argument form, plus channelNo.
   */
  public PutMonitorDeviceBody(String locationId, String monitorDeviceSn, String monitorId, String storeInfoId, String channelNo) {
    this.locationId = locationId;
    this.monitorDeviceSn = monitorDeviceSn;
    this.monitorId = monitorId;
    this.storeInfoId = storeInfoId;
    this.channelNo = channelNo;
  }

  public String getChannelNo() {
    return channelNo;
  }

  public String getLocationId() {
    return locationId;
  }

  public String getMonitorDeviceSn() {
    return monitorDeviceSn;
  }

  public String getMonitorId() {
    return monitorId;
  }

  public String getStoreInfoId() {
    return storeInfoId;
  }

  public void setChannelNo(String channelNo) {
    this.channelNo = channelNo;
  }

  public void setLocationId(String locationId) {
    this.locationId = locationId;
  }

  public void setMonitorDeviceSn(String monitorDeviceSn) {
    this.monitorDeviceSn = monitorDeviceSn;
  }

  public void setMonitorId(String monitorId) {
    this.monitorId = monitorId;
  }

  public void setStoreInfoId(String storeInfoId) {
    this.storeInfoId = storeInfoId;
  }
}
