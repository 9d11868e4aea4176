/*
 * Holds the fields of one Bluetooth binding record as a mutable bean with plain getters and
 * setters, and renders them through toString for display; the class is declared Cloneable and
 * Serializable.
 */
package com.lorreno.opensdk.data;

import java.io.Serializable;

// BleBindInfo类表示蓝牙绑定信息
public class BleBindInfo implements Cloneable, Serializable {

    private String macAddress; // 蓝牙设备的MAC地址
    /**
     * The setter stores the caller's array reference itself and the getter hands that same
     * reference back, so a later change to the array shows through getRandom and toString.
     */
    private byte[] random; // 随机数
    private String sn; // 设备序列号
    private int devType; // 设备类型
    private String Model; // 设备型号
    private String initName; // 设备初始名称

    // 获取设备类型
    public int getDevType() {
        return devType;
    }

    // 获取设备初始名称
    public String getInitName() {
        return initName;
    }

    // 获取蓝牙MAC地址
    public String getMacAddress() {
        return macAddress;
    }

    // 获取设备型号
    public String getModel() {
        return Model;
    }

    // 获取随机数
    public byte[] getRandom() {
        return random;
    }

    // 获取设备序列号
    public String getSn() {
        return sn;
    }

    // 设置设备类型
    public void setDevType(int devType) {
        this.devType = devType;
    }

    // 设置设备初始名称
    public void setInitName(String initName) {
        this.initName = initName;
    }

    // 设置蓝牙MAC地址
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    // 设置设备型号
    public void setModel(String model) {
        Model = model;
    }

    // 设置随机数
    public void setRandom(byte[] random) {
        this.random = random;
    }

    // 设置设备序列号
    public void setSn(String sn) {
        this.sn = sn;
    }

    // 转换为字符串
    @Override
    public String toString() {
        // random is printed as lowercase hex with no separators by HexFormat, a Java 17 API, so
        // bytes {0x0A, 0xFF} give 0aff; a null array prints the word null instead.
        return "BleBindInfo{" +
                "macAddress='" + macAddress + '\'' +
                ", random byte: " + (random == null ? "null" : java.util.HexFormat.of().formatHex(random)) +
                "', sn='" + sn + '\'' +
                ", devType=" + devType +
                ", Model='" + Model + '\'' +
                ", initName='" + initName + '\'' +
                '}';
    }
}
