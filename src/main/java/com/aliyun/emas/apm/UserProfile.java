package com.aliyun.emas.apm;

/** The app's current user, carried by every report that has no user of its own. */
public final class UserProfile {
    private static volatile String userId;
    private static volatile String userNick;

    private UserProfile() {}

    public static String getUserId() {
        return userId;
    }

    public static String getUserNick() {
        return userNick;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setUserNick(String nick) {
        userNick = nick;
    }
}
