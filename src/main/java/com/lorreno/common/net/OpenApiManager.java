/*
 * Builds requests for an HTTP service on port 13015 and sends each one through
 * OpenHttpSend.executeIot. URLs come from templates in the nested IOT class, whose %s is filled
 * with a hotspot or device id. One method parses the reply into device info. The other two send a
 * parameter map: the cloud registration host and port, or Wi-Fi settings.
 */
package com.lorreno.common.net;

import com.google.gson.JsonObject;
import com.lorreno.opensdk.burypoint.LCOpenSDK_BuryPoint;
import com.lorreno.opensdk.data.IotDeviceInfo;

import java.util.HashMap;

/**
 * Depiction
 * 通用数据管理类
 * <p>
 */

public class OpenApiManager {
    /**
     * Timeout passed to each executeIot call in this class.
     */
    private static int TIME_OUT = 45000;
    private static int DMS_TIME_OUT = 45000;


    /**
     * 获取IOT设备信息
     */
    public static IotDeviceInfo getIotDeviceInfoByHotsPort(String hotspot) throws BusinessException {
        JsonObject jsonObject = OpenHttpSend.executeIot(null, String.format(IOT.GET_IOTDEVICEINFO_BYHOTSPORT, hotspot), TIME_OUT);
        IotDeviceInfo.Parser parser = new IotDeviceInfo.Parser();
        // parse must run before deviceInfo is read, since the parser fills that field.
        parser.parse(jsonObject);
        return parser.deviceInfo;
    }

    /**
     * 设置 设备注册到云平台的地址
     */
    public static void regserverConf(String deviceId) throws BusinessException {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("addr", IOT.IOT_REG_CLOUD_HOST);
        hashMap.put("port", IOT.IOT_REG_CLOUD_PORT);
        // The device id fills the host slot of the regserver template, and the reply is not read.
        OpenHttpSend.executeIot(hashMap, String.format(IOT.REGSERVER_CONF, deviceId), TIME_OUT);
    }

    /**
     * 连接局域网
     *
     * @param deviceId 设备的ID
     * @param ssid     局域网wifi名字
     * @param password 局域网wifi密码
     * @param wlanType 局域网wifi加密方式
     */
    public static void setIotNetworkInfo(String deviceId, String ssid, String password, String wlanType) throws BusinessException {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("SSID", ssid);
        hashMap.put("BSSID", ssid);
        hashMap.put("encryption", wlanType);
        // Each Wi-Fi request carries a request id from LCOpenSDK_BuryPoint.
        hashMap.put("requestID", LCOpenSDK_BuryPoint.getRequestid());
        hashMap.put("password", password);
        OpenHttpSend.executeIot(hashMap, String.format(IOT.WIRELESS_WIFI_SET, deviceId), TIME_OUT);
    }

    /**
     * URL templates here are built by joining the three private parts, so editing VERSION or
     * THING_HOST changes every template.
     */
    public static class IOT {

        //获取熟悉需要IOT host
        public static String IOT_REG_CLOUD_HOST = "iotaccess.easy4ipcloud.com";
        public static int IOT_REG_CLOUD_PORT = 10001;
        //绑定设备字段
        public static String BIND_DEVICE = "iot.manager.BindDevice";
        public static String GET_DEVICEINFO_FORBIND = "iot.manager.GetDeviceInfoForBind";


        private static String VERSION = "/v1";
        private static String PREFIX = "http://";
        /**
         * The single %s is the format argument that String.format replaces with the target host.
         */
        private static String THING_HOST = "%s:13015/things";

        /**
         * These must stay below PREFIX, THING_HOST and VERSION, because a forward reference to a
         * static field would not compile.
         */
        public static String GET_IOTDEVICEINFO_BYHOTSPORT = PREFIX + THING_HOST + VERSION + "/deviceinfo/get";
        public static String REGSERVER_CONF = PREFIX + THING_HOST + VERSION + "/dcs/cloud/regserver/conf";
        public static String WIRELESS_WIFI_SET = PREFIX + THING_HOST + VERSION + "/wireless/wifi/set";
        public static String KEEPALIVE = PREFIX + THING_HOST + VERSION + "/dcs/keepalive";
        public static String DEVICE_LOGIN = PREFIX + THING_HOST + VERSION + "/dcs/login";
    }

}
