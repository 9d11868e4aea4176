/*
 * Bundles a device serial, a shop number and a validation code into one body, filled either by the
 * three-argument constructor or field by field after the empty one.
 */
package com.galviren.yqm.net.body;

/**
 * 设备注册
 *
 */

public class RegisterBody {

  /**
   * deviceSerial :
   * shopNumber :
   * validateCode : dksfhk
   */

  private String deviceSerial;
  private String shopNumber;
  private String validateCode;

  public RegisterBody(String deviceSerial, String shopNumber, String validateCode) {
    this.deviceSerial = deviceSerial;
    this.shopNumber = shopNumber;
    this.validateCode = validateCode;
  }

  /**
   * Leaves all three fields null until the setters fill them.
   */
  public RegisterBody() {
  }

  public String getDeviceSerial() {
    return deviceSerial;
  }

  public String getShopNumber() {
    return shopNumber;
  }

  public String getValidateCode() {
    return validateCode;
  }

  public void setDeviceSerial(String deviceSerial) {
    this.deviceSerial = deviceSerial;
  }

  public void setShopNumber(String shopNumber) {
    this.shopNumber = shopNumber;
  }

  public void setValidateCode(String validateCode) {
    this.validateCode = validateCode;
  }
}
