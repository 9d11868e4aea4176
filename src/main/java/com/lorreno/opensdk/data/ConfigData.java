/*
 * Collects the fields of one device network-configuration event in a single shared instance from
 * getInstance, because the constructor is private. Setters return this so calls can be chained,
 * toString renders the fields as a JSON-shaped string with event fixed at deviceDistributeNetwork,
 * and resetConfigData clears the values so the same object can describe the next run. Since all
 * callers share this one object, values set by one flow stay visible to the next until a reset.
 */
package com.lorreno.opensdk.data;

/**设备配网日志埋点类*/
public class ConfigData {

    private String event = "deviceDistributeNetwork";

    public String getStep() {
        return step;
    }

    public String getDid() {
        return did;
    }

    public String getConfigMode() {
        return configMode;
    }

    public String getConsume() {
        return consume;
    }

    /**
     * Returns this so it can be chained with the other setters; resetConfigData relies on that to
     * clear every field in one expression.
     */
    public ConfigData setStep(String step) {
        this.step = step;
        return this;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCode() {
        return code;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public String getClientNetwork() {
        return clientNetwork;
    }

    /**配网步骤*/
    private String step;
    /**设备序列号*/
    private String did;
    /**配网方式*/
    private String configMode;
    /**ErrorCode*/
    private String code;
    /**开始时间*/
    private String beginTime = "0";
    /**结束时间*/
    private String endTime;
    /**消耗时间*/
    private String consume;
    /**手机操作版本*/
    private String mobileVersion;
    /**手机端网络类型*/
    private String clientNetwork;

    public ConfigData setDid(String did) {
        this.did = did;
        return this;
    }

    public ConfigData setConfigMode(String configMode) {
        this.configMode = configMode;
        return this;
    }

    public ConfigData setCode(String code) {
        this.code = code;
        return this;
    }

    public ConfigData setBeginTime(String beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public ConfigData setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public ConfigData setConsume(String consume) {
        this.consume = consume;
        return this;
    }

    public ConfigData setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;
        return this;
    }

    public ConfigData setClientNetwork(String clientNetwork) {
        this.clientNetwork = clientNetwork;
        return this;
    }

    @Override
    public String toString() {
        // Each field is written as a quoted string in a fixed key order, with step after consume;
        // a field that is still null prints as the text null inside quotes.
        return "{" +
                "\"event\":\"" + event + '\"' +
                ", \"did\":\"" + did + '\"' +
                ", \"configMode\":\"" + configMode + '\"' +
                ", \"code\":\"" + code + '\"' +
                ", \"beginTime\":\"" + beginTime + '\"' +
                ", \"endTime\":\"" + endTime + '\"' +
                ", \"consume\":\"" + consume + '\"' +
                ", \"step\":\"" + step + '\"' +
                ", \"mobileVersion\":\"" + mobileVersion + '\"' +
                ", \"clientNetwork\":\"" + clientNetwork + '\"' +
                '}';
    }

    /**重置所有字段*/
    public ConfigData resetConfigData() {
        // Clears to empty strings rather than null, except step, which goes back to null and so
        // prints "null"; beginTime becomes "" here instead of its initial "0", and event is left
        // as it is.
        this.setBeginTime("")
                .setEndTime("")
                .setConsume("")
                .setConfigMode("")
                .setCode("")
                .setDid("")
                .setMobileVersion("")
                .setClientNetwork("")
                .setStep(null);
        return this;
    }

    /**
     * volatile, so a thread that reads a non-null reference outside the lock also sees the fully
     * built object.
     */
    private static volatile ConfigData configData = null;
    private ConfigData() {};
    public static ConfigData getInstance() {
        if (configData == null) {
            synchronized(ConfigData.class) {
                if (configData == null) {
                    configData = new ConfigData();
                }
            }
        }
        return configData;
    }
}
