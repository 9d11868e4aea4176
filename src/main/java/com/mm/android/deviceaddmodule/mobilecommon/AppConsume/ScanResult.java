/*
 * Holds the values of one scanned device as a plain serializable bean: identifier fields such as
 * the serial and model, Wi-Fi credentials, product display data and a 5G support flag. Callers
 * fill it through setters after construction and read it back through getters. Some getters turn
 * null or empty values into an empty string, while others hand back whatever was stored, so
 * whether a null check is needed depends on the field.
 */
package com.mm.android.deviceaddmodule.mobilecommon.AppConsume;

import android.text.TextUtils;

import java.io.Serializable;

public class ScanResult implements Serializable {
    /**
     * These identifier fields start as empty strings, so a new instance reports "" for them until
     * a setter stores something else, including null.
     */
    private String catalog = "";
    private String deviceModeDetail = "";
    private String imeiCode = "";
    private String mode = "";
    private String nc = "";
    /**
     * Fields without an initializer, such as operation, the product and picture fields and both
     * Wi-Fi credential pairs, start as null.
     */
    private String operation;
    private String productName;
    private String productPicture;
    private String rd = "";
    private String regcode = "";
    private String resetPicture;
    private String sc = "";
    private String siteWifeName;
    private String siteWifePassword;
    private String sn = "";
    /**
     * Stays false until setSupport5G is called.
     */
    private boolean support5G = false;
    private String wifiName;
    private String wifiPassword;

    public ScanResult(String s) {
    }

    /**
     * Builds a one-line summary of most fields, with each string value in single quotes; a null
     * field prints as null. The site Wi-Fi pair and support5G are left out, and deviceModeDetail
     * appears under the label deviceMode.
     */
    public String toString() {
        StringBuilder textSb = new StringBuilder();
        textSb.append("ScanResult{sn='").append(this.sn).append('\'').append(", catalog='").append(this.catalog).append('\'').append(", mode='").append(this.mode).append('\'').append(", regcode='").append(this.regcode).append('\'').append(", rd='").append(this.rd).append('\'').append(", nc='").append(this.nc).append('\'').append(", sc='").append(this.sc).append('\'').append(", imeiCode='").append(this.imeiCode).append('\'').append(", deviceMode='").append(this.deviceModeDetail).append('\'').append(", wifiName='").append(this.wifiName).append('\'').append(", wifiPassword='").append(this.wifiPassword).append('\'').append(", productPicture='").append(this.productPicture).append('\'').append(", resetPicture='").append(this.resetPicture).append('\'').append(", productName='").append(this.productName).append('\'').append(", operation='").append(this.operation).append('\'').append('}');
        return textSb.toString();
    }

    /**
     * Leaves every field at its declared default.
     */
    public ScanResult() {
    }

    /**
     * Returns the stored value unchanged, so after setSn(null) this returns null rather than "".
     */
    public String getSn() {
        return this.sn;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so this never returns null: a catalog set to
     * null comes back as "".
     */
    public String getCatalog() {
        return TextUtils.isEmpty(this.catalog) ? "" : this.catalog;
    }

    public String getMode() {
        return TextUtils.isEmpty(this.mode) ? "" : this.mode;
    }

    public String getRegcode() {
        return this.regcode;
    }

    public String getImeiCode() {
        return this.imeiCode;
    }

    public String getRd() {
        return this.rd;
    }

    public String getNc() {
        return this.nc;
    }

    public String getSc() {
        return this.sc;
    }

    /**
     * Returns null when no Wi-Fi name was set, because the field has no default.
     */
    public String getWifiName() {
        return this.wifiName;
    }

    public String getWifiPassword() {
        return this.wifiPassword;
    }

    public String getSiteWifeName() {
        return this.siteWifeName;
    }

    public String getSiteWifePassword() {
        return this.siteWifePassword;
    }

    public String getProductPicture() {
        return TextUtils.isEmpty(this.productPicture) ? "" : this.productPicture;
    }

    public String getResetPicture() {
        return TextUtils.isEmpty(this.resetPicture) ? "" : this.resetPicture;
    }

    public String getProductName() {
        return TextUtils.isEmpty(this.productName) ? "" : this.productName;
    }

    /**
     * Unlike the product getters, this passes null through.
     */
    public String getOperation() {
        return this.operation;
    }

    /**
     * Normalised like getCatalog, so callers can compare or concatenate the result without a null
     * check.
     */
    public String getDeviceModeDetail() {
        return TextUtils.isEmpty(this.deviceModeDetail) ? "" : this.deviceModeDetail;
    }

    public boolean isSupport5G() {
        return this.support5G;
    }

    /**
     * Stores the argument as given, with no trimming or null replacement.
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setRegcode(String regcode) {
        this.regcode = regcode;
    }

    public void setImeiCode(String imeiCode) {
        this.imeiCode = imeiCode;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    /**
     * This name is stored apart from wifiName, and only its own getter reads it back.
     */
    public void setSiteWifeName(String siteWifeName) {
        this.siteWifeName = siteWifeName;
    }

    public void setSiteWifePassword(String siteWifePassword) {
        this.siteWifePassword = siteWifePassword;
    }

    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
    }

    public void setResetPicture(String resetPicture) {
        this.resetPicture = resetPicture;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setDeviceModeDetail(String deviceModeDetail) {
        this.deviceModeDetail = deviceModeDetail;
    }

    /**
     * Overwrites the flag, and false is the only value it has before any call.
     */
    public void setSupport5G(boolean support5G) {
        this.support5G = support5G;
    }
}
