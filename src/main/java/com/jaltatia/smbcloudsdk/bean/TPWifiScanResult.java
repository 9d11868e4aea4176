/*
 * Serializable bean for one Wi-Fi network: the scan fields (ssid, bssid, rssi, auth, encryption,
 * hidden flag) plus a password and an ip, netmask and gateway that only the setters fill.
 */
package com.jaltatia.smbcloudsdk.bean;

import java.io.Serializable;

public class TPWifiScanResult implements Serializable {

	/**
	 * Kept at 1L, so instances serialized before a compatible field change can still be read.
	 */
	private static final long serialVersionUID = 1L;
	private String ssid;
	private String password;
	private String bssid;
	private int rssi;
	private int auth;
	private int encryption;
	private boolean isHidden;
	
	private String ip;
	private String netmask;
	private String gateway;
	
	/**
	 * Leaves every field at its Java default: null strings, zero ints and a false hidden flag.
	 */
	public TPWifiScanResult () {}
	
	/**
	 * Scan-data constructor; password, ip, netmask and gateway stay null until their setters run,
	 * and the hidden flag starts false.
	 */
	public TPWifiScanResult(String ssid, String bssid, int rssi,int auth, int encryption) {
		this.ssid = ssid;
		this.bssid = bssid;
		this.rssi = rssi;
		this.auth = auth;
		this.encryption = encryption;
		this.isHidden = false;
	}


	public int getAuth() {
		return auth;
	}
	public String getBssid() {
		return bssid;
	}
	public int getEncryption() {
		return encryption;
	}
	public String getGateway() {
		return gateway;
	}
	public String getIp() {
		return ip;
	}
	public String getNetmask() {
		return netmask;
	}
	public String getPassword() {
		return password;
	}
	public int getRssi() {
		return rssi;
	}
	public String getSsid() {
		return ssid;
	}
	public boolean isHidden() {
		return isHidden;
	}
	public void setAuth(int auth) {
		this.auth = auth;
	}
	public void setBssid(String bssid) {
		this.bssid = bssid;
	}
	public void setEncryption(int encryption) {
		this.encryption = encryption;
	}
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * Lists every field except ip and isHidden.
	 */
	@Override
	public String toString() {
		return "TPWifiScanResult{" +
				"mSsid='" + ssid + '\'' +
				", mPassword='" + password + '\'' +
				", mBssid='" + bssid + '\'' +
				", mNetmask='" + netmask + '\'' +
				", mGateway='" + gateway + '\'' +
				", mRssi=" + rssi +
				", mAuth=" + auth +
				", mEncryption=" + encryption +
				'}';
	}
}
