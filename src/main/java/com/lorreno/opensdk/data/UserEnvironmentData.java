/*
 * Keeps one shared, lazily created record of the host app and device environment. The private
 * constructor makes getInstance the only way to obtain it. Setters return the same instance so
 * values can be chained in, and toString renders a flat JSON object string with the event fixed to
 * "userEnvironment".
 */
package com.lorreno.opensdk.data;

public class UserEnvironmentData {


    /**
     * Volatile so the unlocked null check in getInstance never sees a partly constructed object.
     */
    private static volatile UserEnvironmentData userEnvironmentData;

    private String event = "userEnvironment";
    private String appName;
    private String appVersion;
    private String appSoloId;
    private String mobileVersion;
    private String time;

    private UserEnvironmentData(){

    }

    public static UserEnvironmentData getInstance(){
        if(userEnvironmentData == null){
            synchronized (UserEnvironmentData.class){
                // The second check stops two threads that both passed the first check from each
                // creating an instance.
                if(userEnvironmentData == null){
                    userEnvironmentData = new UserEnvironmentData();
                }
            }
        }

        return userEnvironmentData;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSoloId() {
        return appSoloId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public String getTime() {
        return time;
    }

    public UserEnvironmentData setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public UserEnvironmentData setAppSoloId(String appSoloId) {
        this.appSoloId = appSoloId;
        return this;
    }

    public UserEnvironmentData setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public UserEnvironmentData setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;
        return this;
    }

    public UserEnvironmentData setTime(String time) {
        this.time = time;
        return this;
    }

    @Override
    public String toString() {
        // Fields never set print as the quoted text "null", e.g. with only appName set, appVersion
        // renders as "appVersion":"null".
        return "{\"event\":\"" + event
                + "\", \"appName\":\"" + appName
                + "\", \"appVersion\":\"" + appVersion
                + "\", \"appSoloId\":\"" + appSoloId
                + "\", \"mobileVersion\":\"" + mobileVersion
                + "\", \"time\":\"" + time
                + "\"}";

    }
}
