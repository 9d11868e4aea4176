/*
 * The signed-in session and the settings the earlier-version screens share, held statically: the
 * server (SERVICE_IP_V1), the session token, who is signed in and for which company, the codes of
 * the permissions the account holds, and the player settings kept in the "data" preferences.
 */
package com.galviren.yqm.tools;

import com.galviren.yqm.net.result.SelfInfoResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AppConfig {
    /** The server the network layer calls, as SERVICE_IP_V1 stores it. */
    public static String serviceIpV1 = "https://api.example/";
    /** The session token: sent with every call, emptied on sign-out. */
    public static final StringBuilder authToken = new StringBuilder();
    /** The codes of the menus and buttons the account may use, in the order of the permission tree. */
    public static final Set<String> permissionCodes = new LinkedHashSet<>();
    /** The keys of the home page's function grid (MainMenuFragment opens a screen for each). */
    public static final List<String> MENU_KEYS = Arrays.asList("MASI0101", "MASI0102", "MASI0103", "MASI0104", "MASI0105",
            "MASI0106", "MASI0107", "MASI0201", "APP_AI_Menu_New", "APP_Store_Improve_Menu_New", "APP_Store_Tasks_Menu_New",
            "APP_Upload_Order_Menu_New", "MADM0101", "MADM0102", "MALM0000", "MASC0000", "MARD0101", "MARD0201");

    public static String account = "";
    public static String userId = "";
    public static String userName = "";
    public static String phone = "";
    public static String sex;
    public static String avatarUrl;
    public static String roleName;
    public static String companyId = "";
    public static String companyName = "";
    public static String companyCode = "";
    public static String pushToken;
    public static String deviceId;

    /** Live view: sound on, high definition (SOUND, DEFINITION in the preferences). */
    public static boolean soundEnabled;
    public static boolean highDefinition;
    /** The company's watermark on captures. */
    public static boolean watermarkEnabled;
    public static String watermarkText;
    /** The picture laid over a video that is marked on its play page (none when unset). */
    public static String watermarkImagePath;
    /** When the evaluation or inspection on screen began (a record's durationBegin, also the picture
     * editor's), and the day it belongs to (server time text). */
    public static String startTime;
    public static String currentDate;

    /** Subscription state: "2" or "5" shows the renewal notice until expiredDate. */
    public static String expiredType;
    public static String expiredDate;
    public static String expiredTipKey;
    /** The map service's key and secret, handed to the store pages that show a map. */
    public static String amapKey = "";
    public static String amapSecret = "";
    /** The TP-Link cloud account of the signed-in user, and whether the cloud SDK is signed in. */
    public static String cloudAccount;
    public static String cloudCredential;
    public static boolean cloudLoggedIn;
    /** Whether store tasks start from the store choice screen (else the task page opens). */
    public static boolean useStoreChoice;
    /** Whether the app's folders (captures) have been made; see FileUtils.ensureAppDirs. */
    public static boolean dirsReady;
    /** Whether the signed-in role writes store-task corrections (else it reviews them): a store's role
     * (role type "1"), set with the user in applyUser. */
    public static boolean roleFlag;
    /** Device connect: the EZ cloud's access token (empty: devices are looked up on the
     * server), and the TP-Link cloud project devices are looked up in. */
    public static String ysyAccessToken = "";
    public static String CLOUD_ID = "";
    /** Whether the storage was found writable, checked once before records are opened. */
    public static boolean storageChecked;
    /** How far (km) the offline pages look for stores around the phone. */
    public static int nearbyRange = 5;
    /** How far (m) from a store an on-site evaluation of a patrol task may start. */
    public static float maxStoreDistance = 500;
    /** Whether an AI alarm is rectified through the rectification notice screen (else the picture editor). */
    public static boolean rectifyNotice;

    /** Who is signed in and for which company, as silent sign-in reports it. */
    public static void applyUser(SelfInfoResult user) {
        if (user == null) {
            return;
        }
        userId = user.getUserId();
        userName = user.getUserName();
        account = user.getAccount();
        phone = user.getPhone();
        sex = user.getSex();
        avatarUrl = user.getAvatarUrl();
        roleName = user.getRoleName();
        roleFlag = "1".equals(user.getRoleType());
        companyId = user.getCompanyId();
        companyName = user.getCompanyName();
        companyCode = user.getCompanyCode();
    }

    /** The grid keys the account holds, in the order of its permission tree. */
    public static ArrayList<String> menuItems() {
        ArrayList<String> items = new ArrayList<>();
        for (String code : permissionCodes) {
            if (MENU_KEYS.contains(code)) {
                items.add(code);
            }
        }
        return items;
    }

    public static boolean hasPermission(String code) {
        return permissionCodes.contains(code);
    }

    /** True when the user holds the button code or the whole menu it sits in. */
    public static boolean hasPermission(String code, String menuCode) {
        return permissionCodes.contains(code) || permissionCodes.contains(menuCode);
    }
}
