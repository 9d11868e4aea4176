/*
 * Request body for binding a monitoring device to a store. It carries the store's electronic code,
 * region numbers, device serial and codes, coordinates, a range flag and the device name. It has
 * no accessors, so each instance is fixed at construction by one of three constructors that fill
 * different subsets of fields. Only the fifteen-argument form sets the province, city and district
 * numbers, originValidCode and adCode; the shorter forms leave those null.
 */
package com.galviren.yqm.net.body;

/**
 * <p>设备绑定门店请求体</p>
 */
public class MonitorDeviceBody {
    private String locationType;
    //门店电子码
    private String shopNumber;
    //省-级数字
    private Integer addressProvince;
    //市-级数字
    private Integer addressCity;
    //区-级数字（字段名即请求中的键名）
    private Integer Integer;
    //设备序列号
    private String deviceSerial;
    //区域
    private String locationId;
    //验证码
    private String validateCode;
    //设备验证码
    private String originValidCode;
    //设备型号
    private String deviceType;
    //经度
    private String storeLng;
    //纬度
    private String storeLat;
    //监控是否在一个范围内
    private String isEnsure;

    private String deviceName;//监控设备名称

    private String adCode;
    private String operation;

    /**
     * Arguments mostly follow the field order, but originValidCode comes after storeLat rather
     * than after validateCode. The district number is the fourth argument and is stored in the
     * field named Integer.
     */
    public MonitorDeviceBody(String shopNumber, Integer addressProvince, Integer addressCity,
                             Integer integer, String deviceSerial, String locationId,
                             String validateCode, String deviceType,
                             String storeLng, String storeLat, String originValidCode, String isEnsure, String deviceName,
                             String operation, String adCode) {
        this.shopNumber = shopNumber;
        this.addressProvince = addressProvince;
        this.addressCity = addressCity;
        this.Integer = integer;
        this.deviceSerial = deviceSerial;
        this.locationId = locationId;
        this.validateCode = validateCode;
        this.deviceType = deviceType;
        this.storeLng = storeLng;
        this.storeLat = storeLat;
        this.originValidCode = originValidCode;
        this.isEnsure = isEnsure;
        this.deviceName = deviceName;
        this.operation = operation;
        this.adCode = adCode;
    }

    /**
     * Ten-argument form without region numbers, originValidCode or adCode; those fields stay null.
     */
    public MonitorDeviceBody(String shopNumber, String deviceSerial,
                             String locationId, String validateCode, String deviceType,
                             String storeLng, String storeLat, String isEnsure,
                             String deviceName, String operation) {
        this.shopNumber = shopNumber;
        this.deviceSerial = deviceSerial;
        this.locationId = locationId;
        this.validateCode = validateCode;
        this.deviceType = deviceType;
        this.storeLng = storeLng;
        this.storeLat = storeLat;
        this.isEnsure = isEnsure;
        this.deviceName = deviceName;
    }

    /**
     * Same as the ten-argument form but also stores operation. The trailing reserved argument is
     * not stored anywhere; its presence is what selects this overload over the ten-argument one.
     */
    public MonitorDeviceBody(String shopNumber, String deviceSerial,
                             String locationId, String validateCode, String deviceType,
                             String storeLng, String storeLat, String isEnsure,
                             String deviceName, String operation, String reserved) {
        this.shopNumber = shopNumber;
        this.deviceSerial = deviceSerial;
        this.locationId = locationId;
        this.validateCode = validateCode;
        this.deviceType = deviceType;
        this.storeLng = storeLng;
        this.storeLat = storeLat;
        this.isEnsure = isEnsure;
        this.deviceName = deviceName;
        this.operation = operation;
    }

}
