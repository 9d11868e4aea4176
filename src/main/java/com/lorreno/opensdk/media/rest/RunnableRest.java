/*
 * Wraps the cloud REST calls and the peer-to-peer device access that a media player needs. It
 * fetches device status, stream and cloud-record URLs and alarm server lists through
 * LCOpenSDK_Api.request, and builds loopback play addresses from local ports that LoginManager
 * opens to a device. Device-side work (record search, PTZ moves, password change, alarm
 * subscription) follows one chain: getDeviceStatus for credentials and ports, checkServerConfig,
 * getP2PPort, getNetsdk for a handle, then the device operation, with most failures written into a
 * JSON result body. Static fields cache the server-config outcome per token for an hour and the
 * cloud-record domains for the process, while instance methods report failures through mErrorCode
 * and mErrorMsg. A nested list batches client event log lines for upload on background threads,
 * and a static initializer ties LoginManager reconnects to connectivity broadcasts.
 */
package com.lorreno.opensdk.media.rest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.company.NetSDK.USER_INFO_NEW;
import com.lorreno.common.HttpWsseClient.ClientInterface;
import com.lorreno.common.log.LCLogger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.api.LCOpenSDK_Api_Impl;
import com.lorreno.opensdk.api.bean.ControlPTZ;
import com.lorreno.opensdk.api.bean.ModifyDeviceAlarmStatus;
import com.lorreno.opensdk.api.bean.ModifyDevicePwd;
import com.lorreno.opensdk.api.bean.QueryLocalRecordNum;
import com.lorreno.opensdk.api.bean.QueryLocalRecords;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.client.ClientEnvironment;
import com.lorreno.opensdk.api.client.ProxyServerParameter;
import com.lorreno.opensdk.data.DBHelper;
import com.lorreno.opensdk.data.ErrorReplyRunnable;
import com.lorreno.opensdk.data.InterfaceStatisticsData;
import com.lorreno.opensdk.media.AlarmServerConfig;
import com.lorreno.opensdk.media.ClientEventLogReport;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.DeviceInfo;
import com.lorreno.opensdk.media.GenerateRecordUrlById;
import com.lorreno.opensdk.media.GetAlarmServerConfig;
import com.lorreno.opensdk.media.GetRtspUrl;
import com.lorreno.opensdk.media.GetServerConfig;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.media.LCOpenSDK_Strore;
import com.lorreno.opensdk.media.LoginListener;
import com.lorreno.opensdk.media.LoginStream;
import com.lorreno.opensdk.media.PTZControllerInfo;
import com.lorreno.opensdk.media.PTZInfo;
import com.lorreno.opensdk.media.QueryCloudRecordDomain;
import com.lorreno.opensdk.media.TransferStream;
import com.lorreno.opensdk.media.VerifyPasswordInner;
import com.lorreno.opensdk.utils.ErrorCodeUtils;
import com.lorreno.opensdk.utils.MD5Utils;
import com.lorreno.opensdk.utils.ProvisionCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most instance methods report failure through mErrorCode and mErrorMsg rather than by throwing.
 * Each such method resets or overwrites those fields, so their value reflects only the last call
 * made on this instance and must be read right after that call.
 */
public abstract class RunnableRest extends com.lorreno.opensdk.media.RunnableRest {
    private static final String TAG = "LCOpenSDK-RunnableRest";
    /**
     * Both cloud domain getters return this constant whenever their query fails, and they do not
     * cache it, so the next call sends the query again.
     */
    private static final String DEFAULT_CLOUD_RECORD_DOMAIN = "www.lorreno.cn";
    /**
     * An empty string means the domain has not been fetched yet. The first successful query stores
     * "host:port" here, and every later call returns that value for any token.
     */
    private static String mCloudRecordDomain = "";
    /**
     * Works the same way as mCloudRecordDomain but holds the https form built by
     * getCloudRecordEncryptDomain, and it is filled independently of that field.
     */
    private static String mCloudRecordEncryptDomain = "";
    /**
     * Passed unchanged as the period argument of subscribeDeviceAlarm in modifyDeviceAlarmStatus.
     */
    private static final int DEVICE_ALARM_PERIOD = 31536000;
    /**
     * Timeout in milliseconds for most cloud requests here. getNetsdk passes half of it, 30000 ms,
     * to LoginManager.
     */
    private static final int DMS_TIMEOUT = 60 * 1000;
    /**
     * Largest number of records asked for in one QueryRecordFile call. queryLocalRecords splits
     * longer ranges into batches of this size, and queryLocalRecordNum uses it as its fixed array
     * length.
     */
    private static final int MAX_RECORDFILE_NUM = 200;
    private static final int BUFFER_LEN = 4096;


    public static final int STRAGET_DEFAULT = 0;
    public static final int STRAGET_START = 1;
    public static final int STRAGET_STOP = 2;
    public static final int STRAGET_SEEK = 3;
    public static final int STRAGET_RESUME = 4;
    public static final int STRAGET_PAUSE = 5;

    private static List<NET_RECORDFILE_INFO> mRecordFileInfos = new ArrayList<>();

    /**
     * getDeviceStatus creates this only while it is null, copying the defaults of a freshly built
     * Device, and it does not copy the fetched response into it.
     */
    public Device m_deviceInfo;
    /**
     * Encodes the server-config cache state for mTmpToken. 0 means not fetched, a positive value
     * is the elapsedRealtime of the last success, and a negative value is minus the
     * elapsedRealtime of the last token rejection. checkServerConfig, checkServerConfigEx and
     * initP2PSeverAfterSDKEx share it.
     */
    private static long mCurrentTimeStamp = 0;
    private static int MOTION_DETECT_WAITTIME = 10 * 1000;

    /**
     * Holds "0" on success. Otherwise it holds the business code from the response, the HTTP
     * status as a string, or "-1000" when the request threw.
     */
    protected String mErrorCode;
    protected String mErrorMsg;

    public static int HTTP_OK = 200;
    public static String HTTP_DESC_SUCCESS = "success";
    /**
     * Passed as the desc of a filled response. queryLocalRecords uses HTTP_DESC_FAIL only when
     * QueryRecordFile fails or returns too few records, and every other path reports
     * HTTP_DESC_SUCCESS with the real outcome in the body code.
     */
    public static String HTTP_DESC_FAIL = "fail";

    /**
     * Local variables named streamAddr in the play-address builders shadow this static field, so
     * those methods leave it unchanged.
     */
    public static String streamAddr = null;

    /**
     * Set from the p2pAuthId of the server-config response, and only when that response contains a
     * "p2p" server entry. Otherwise it keeps its previous value.
     */
    public static boolean isSupportP2P = false;
    /**
     * Token that mCurrentTimeStamp belongs to. When a call arrives with a different token, the
     * cache is treated as empty and the server config is fetched again.
     */
    private static String mTmpToken = "";
    /**
     * Sends one block of log text on a named background thread and returns at once, with no result
     * for the caller. Client identity fields are read from ErrorReplyRunnable when the thread
     * runs, not when this method is called.
     */
    public static void uploadClientEventLog(final String content){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ClientEventLogReport clientEvent = new ClientEventLogReport();
                clientEvent.data.token = ErrorReplyRunnable.getInstance().getToken();
                clientEvent.data.clientType = ErrorReplyRunnable.getInstance().getClientType();
                clientEvent.data.clientMac = ErrorReplyRunnable.getInstance().getClientMac();
                clientEvent.data.mobileType = ErrorReplyRunnable.getInstance().getMobileType();
                clientEvent.data.sdkVersion = ErrorReplyRunnable.getInstance().getSdkVersion();
                clientEvent.data.content = content;
                try {
                    ClientEventLogReport.Response rsp = (ClientEventLogReport.Response)
                            LCOpenSDK_Api.request(clientEvent, DMS_TIMEOUT);
                    if (rsp.getCode() == HTTP_OK)
                    {
                        if (rsp.getApiRetCode().equals("0")) {
                            LCLogger.d(TAG, "(ClientEventLogReport)Success,  LogReport upload done! ");
                            // The stored log rows are marked uploaded and cleared only after
                            // business code "0". An HTTP or business failure leaves the database
                            // untouched, so that data can be sent again.
                            DBHelper.getInstance().setIsUpLoad();
                            DBHelper.getInstance().cleanLogData();
                        } else {

                            LCLogger.w(TAG, "(ClientEventLogReport)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg());
                        }
                    } else
                    {
                        LCLogger.w(TAG, "(ClientEventLogReport)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc());
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    LCLogger.d(TAG, " mErrorCode : -1000  ClientEventLogReport  Exception  : " + e.toString());
                }

            }}, "openSDK_ClientEventLogReport");
        thread.start();
    }
    /**
     * Adds 20000 to the error number LoginManager holds for the given key and formats it as "NT"
     * plus at least five digits. For example, errNo 3 gives 20003 and "NT20003". Callers pass the
     * JSON from getErrorJson as the key.
     */
    public final String formatErrorCode(String method) {
        int localErrorBase = 20000;
        int localErrNo = LoginManager.getInstance().getErrNo(method);
        int errorCode = localErrorBase + localErrNo ;
        return String.format(Locale.US, "NT%05d", errorCode);
    }


    /**
     * Returns true only when the store already holds a non-empty key for this token. Otherwise it
     * starts getPlayTokenKey for a non-empty token and still returns false on this call, so a
     * caller learns about a newly fetched key only on a later call.
     */
    public static boolean checkPlayTokenKey(String accessToken) {
        String key = LCOpenSDK_Strore.getInstance().getKey(accessToken);
        // The key is printed only when it is null or empty, and is masked otherwise. The token is
        // logged only as a null flag.
        LCLogger.d(TAG, "========> checkPlayTokenKey ========= accessToken:" + (accessToken==null) + "  ,key:" + (TextUtils.isEmpty(key) ? key : "******"));
        if (key != null && key.length() > 0) {
            return true;
        }
        if (!TextUtils.isEmpty(accessToken)) {
            LCOpenSDK_Api_Impl.getPlayTokenKey(accessToken);
        }
        return false;
    }

    /**
     * Handler-based variant that requires a non-null handler. It posts what=1 when a key is
     * already stored and what=2 when the token is empty. Otherwise the reply to the handler is
     * left to getPlayTokenKeyEx.
     */
    public static void checkPlayTokenKeyEx(String accessToken, Handler handler) {
        String key = LCOpenSDK_Strore.getInstance().getKey(accessToken);
        LCLogger.d(TAG, "========> checkPlayTokenKey ========= accessToken:" + (accessToken==null) + "  ,key:" + (TextUtils.isEmpty(key) ? key : "******"));
        if (key != null && key.length() > 0) {
            Message msg = handler.obtainMessage(1);
            msg.sendToTarget();
            return;
        }
        if (!TextUtils.isEmpty(accessToken)) {
            LCOpenSDK_Api_Impl.getPlayTokenKeyEx(accessToken, handler);
        } else {
            Message msg = handler.obtainMessage(2);
            msg.sendToTarget();
        }
    }


    /**
     * Fetches the server config at most once an hour per token and caches both success and token
     * rejection. Example: a success at elapsed 1,000,000 ms stores 1,000,000, and a call at
     * 2,000,000 with the same token sees a diff of 1,000,000, at most 3,600,000, so it returns
     * true without any request.
     */
    public static boolean checkServerConfig(String accessToken) {
        // 一个小时去获取一次
        if (TextUtils.isEmpty(mTmpToken) || !mTmpToken.equals(accessToken)) {
            // A new or empty cached token zeroes the stamp, so the request below always runs for
            // it.
            mTmpToken = accessToken;
            mCurrentTimeStamp = 0;
        } else if (mCurrentTimeStamp != 0) {
            long currentTimeStamp = SystemClock.elapsedRealtime();
            // A negative stamp stores the failure time negated, so adding it gives the time since
            // the failure. For example, a stamp of -500,000 at elapsed 900,000 gives 400,000, and
            // the method returns false without a request.
            long timeStampDiff = mCurrentTimeStamp > 0 ? currentTimeStamp - mCurrentTimeStamp : currentTimeStamp + mCurrentTimeStamp;
            if (timeStampDiff <= (60 * 60 * 1000)) {
                //一个小时之内不要重新获取
                return mCurrentTimeStamp > 0;
            }

        }

        GetServerConfig getServerConfig = new GetServerConfig();
        getServerConfig.data.token = accessToken;

        try {
            LCLogger.d(TAG, " checkServerConfig...  req:" + getServerConfig);
            GetServerConfig.Response rsp = (GetServerConfig.Response)
                    LCOpenSDK_Api.request(getServerConfig, 10 * 1000);
            LCLogger.d(TAG, " checkServerConfig...  rsp:" + rsp);
            if (rsp.getCode() == HTTP_OK) {
                if (rsp.getApiRetCode().equals("0")) {

                    LCLogger.d(TAG, "init ServerConfig...");
                    // Only entries of type "p2p" initialize LoginManager. With several such
                    // entries each one initializes again and the last wins. With none, the method
                    // still returns true and isSupportP2P keeps its old value.
                    List<GetServerConfig.ResponseData.ServersElement> severs = rsp.data.servers;
                    Iterator<GetServerConfig.ResponseData.ServersElement> it = severs.iterator();
                    while (it.hasNext()) {
                        GetServerConfig.ResponseData.ServersElement item = it.next();
                        if (item.type.equals("p2p")) {
                            boolean isRelay = rsp.data.p2pRelay;
                            LCLogger.d(TAG, "checkServerConfig  isRelay=: " + isRelay);
                            // initSDK must come before initP2PSeverAfterSDKEx, which gets the
                            // parsed port and p2pAuthId behind a fixed prefix. A port string that
                            // is not a number throws NumberFormatException, which the catch below
                            // turns into false without updating the stamp.
                            LoginManager.getInstance().initSDK(item.host);
                            LoginManager.getInstance().initP2PSeverAfterSDKEx(item.host, "",
                                    "", Integer.parseInt(item.port), "lechangeopen\\" + rsp.data.p2pAuthId, accessToken, isRelay);
                            // The listener is attached only after both initialization calls have
                            // returned.
                            LoginManager.getInstance().setListener(LoginListener.getInstance());
                            isSupportP2P = !TextUtils.isEmpty(rsp.data.p2pAuthId);
                        }
                    }
                    // The success stamp is written only after the loop, so an exception inside the
                    // loop leaves the stamp as it was and the next call retries.
                    mCurrentTimeStamp = SystemClock.elapsedRealtime();
                    LCLogger.d(TAG, "checkServerConfig  result  isSupportP2P:" + isSupportP2P);
                    return true;
                } else if (rsp.getApiRetCode().equals("OP1012") || rsp.getApiRetCode().equals("OP1013")
                        || rsp.getApiRetCode().equals("OP1014")) {
                    // token key 无效, 记录失败时间
                    mCurrentTimeStamp = -SystemClock.elapsedRealtime();
                    LCLogger.d(TAG, "checkServerConfig  rsp.getApiRetCode() : " + rsp.getApiRetCode() + " : " + ErrorCodeUtils.getErrorDescription(rsp.getApiRetCode()));
                    return false;
                }
            }
            // Reached for any non-200 status and for business codes other than "0" and the three
            // rejection codes. These failures leave mCurrentTimeStamp unchanged, so the next call
            // sends the request again.
            LCLogger.d(TAG, "checkServerConfig http  request error rsp.getCode()  : " + rsp.getCode());
            return false;
        } catch (Exception e) {
            LCLogger.d(TAG, "checkServerConfig  receive exception : " + e.toString());
        }
        return false;
    }



    /**
     * Always sends the request and returns the raw response data instead of initializing
     * LoginManager. It returns null on every failure. Only the three rejection codes touch the
     * shared stamp, and they mark a failure that checkServerConfig then honours for an hour.
     */
    public static GetServerConfig.ResponseData checkServerConfigEx(String accessToken) {
        // The stamp is not reset here. A later checkServerConfig with the same token therefore
        // uses whatever stamp is already stored instead of treating the token as new.
        mTmpToken = accessToken;

        GetServerConfig getServerConfig = new GetServerConfig();
        getServerConfig.data.token = accessToken;

        try {
            LCLogger.d(TAG, " checkServerConfig...  req:" + getServerConfig);
            GetServerConfig.Response rsp = (GetServerConfig.Response)
                    LCOpenSDK_Api.request(getServerConfig, 10 * 1000);
            LCLogger.d(TAG, " checkServerConfig...  rsp:" + rsp);
            if (rsp.getCode() == HTTP_OK) {
                if (rsp.getApiRetCode().equals("0")) {
                    return rsp.data;

                } else if (rsp.getApiRetCode().equals("OP1012") || rsp.getApiRetCode().equals("OP1013")
                        || rsp.getApiRetCode().equals("OP1014")) {
                    // token key 无效, 记录失败时间
                    mCurrentTimeStamp = -SystemClock.elapsedRealtime();
                    LCLogger.d(TAG, "checkServerConfig  rsp.getApiRetCode() : " + rsp.getApiRetCode() + " : " + ErrorCodeUtils.getErrorDescription(rsp.getApiRetCode()));
                    return null;
                }
            }
            LCLogger.d(TAG, "checkServerConfig http  request error rsp.getCode()  : " + rsp.getCode());
            return null;
        } catch (Exception e) {
            LCLogger.d(TAG, "checkServerConfig  receive exception : " + e.toString());
        }
        return null;
    }



    /**
     * Process-wide holder for pending log strings, reached through a double-checked lazy
     * getInstance on the volatile field. Every method below works on the single logCache list.
     */
    public static class ReportDataList {
        public List<String> logCache;
        public static volatile ReportDataList instance;

        public static ReportDataList getInstance() {

            if (instance == null) {
                synchronized (ReportDataList.class) {
                    if (instance == null) {
                        instance = new ReportDataList();
                    }
                }
            }
            return instance;
        }

        public ReportDataList() {
            // Single calls on a synchronized list are atomic. The compound read-then-clear steps
            // below lock the list object itself, which is the lock Collections.synchronizedList
            // uses internally.
            logCache = Collections.synchronizedList(new ArrayList<String>());
        }

        /**
         * A valid InterfaceStatisticsData is stored through convertToString and then cleaned, so
         * the same object can gather the next round. Invalid ones and other objects are stored
         * through toString.
         */
        public final void saveDataToCache(Object newData) {
            LCLogger.d(TAG, "========> saveDataToCache =========");
            if (newData instanceof InterfaceStatisticsData) {
                if (((InterfaceStatisticsData) newData).isValidity()) {
                    logCache.add(((InterfaceStatisticsData) newData).convertToString());
                    ((InterfaceStatisticsData) newData).clean();
                } else {
                    logCache.add(newData.toString());
                }
            } else {
                logCache.add(newData.toString());
            }
        }

        /**
         * Caps the cache at six entries. It returns true while room remains after adding and false
         * once the add fills the sixth slot, which tells clientEventLogReport to upload. When six
         * entries are already present, the item is dropped and false is returned.
         */
        public boolean addData(Object data) {
            if (logCache.size() < 6) {
                if (data instanceof InterfaceStatisticsData) {
                    if (((InterfaceStatisticsData) data).isValidity()) {
                        // Unlike saveDataToCache, valid statistics are stored here through
                        // toString, not convertToString, before being cleaned.
                        logCache.add(data.toString());
                        ((InterfaceStatisticsData) data).clean();
                    } else {
                        logCache.add(data.toString());
                    }
                } else {
                    logCache.add(data.toString());
                }
                if (logCache.size() >= 6) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Stops early when the configured domain contains the fixed host string checked below.
         * Otherwise it keeps up to five entries in memory and moves them into the database as a
         * single string when full.
         */
        public void saveData(Object newData) {
            String domain = ErrorReplyRunnable.getInstance().getDomain();
            if (domain != null && domain.contains("easy4ip.com")) {
                LCLogger.d(TAG, "oversea not support client event upload currently!!!");
                return;
            }
            // With five entries, the new item triggers a flush: all five go to the database, the
            // list is emptied, and the new item becomes its first entry.
            if (logCache.size() < 5) {
                saveDataToCache(newData);
            } else {
                synchronized (logCache) {
                    // A save that does not return 1 is tried once more. The second result is not
                    // checked, and the list is cleared either way.
                    if (1 != DBHelper.getInstance().saveDataToDB(logCache.toString())) {
                        DBHelper.getInstance().saveDataToDB(logCache.toString());
                    }
                    logCache.clear();
                }
                saveDataToCache(newData);
            }

            // Once the database holds at least six rows, the rows are loaded and their count is
            // logged, and no upload is started from here.
            if (DBHelper.getInstance().getDBCount() >= 6) {
                LCLogger.d(TAG, "========> count in DB satisfied upload=========");
                List logDataList = null;
                try {
                    logDataList = DBHelper.getInstance().getLogData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "JSONException: " + Log.getStackTraceString(e));
                }
                if (logDataList != null) {
                    LCLogger.d(TAG, "========> upload items count = " + logDataList.size() + " =========");
                }
            }
        }
    }

    /**
     * Adds one item through addData and returns while the cache still has room. When it fills up,
     * the whole cache is sent on a background thread. An item that arrives while the cache is
     * already full is not added, though the current contents are still sent. Unlike
     * uploadClientEventLog, it leaves the database alone.
     */
    public static void clientEventLogReport(final Object data) {

        if (ReportDataList.getInstance().addData(data)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ClientEventLogReport clientEvent = new ClientEventLogReport();
                clientEvent.data.token = ErrorReplyRunnable.getInstance().getToken();
                clientEvent.data.clientType = ErrorReplyRunnable.getInstance().getClientType();
                clientEvent.data.clientMac = ErrorReplyRunnable.getInstance().getClientMac();
                clientEvent.data.mobileType = ErrorReplyRunnable.getInstance().getMobileType();
                clientEvent.data.sdkVersion = ErrorReplyRunnable.getInstance().getSdkVersion();
                // Taking the snapshot and clearing under the list lock keeps entries added by
                // other threads between toString and clear from being lost.
                synchronized (ReportDataList.getInstance().logCache) {
                    clientEvent.data.content = ReportDataList.getInstance().logCache.toString();
                    ReportDataList.getInstance().logCache.clear();
                }
                try {
                    ClientEventLogReport.Response rsp = (ClientEventLogReport.Response)
                            LCOpenSDK_Api.request(clientEvent, DMS_TIMEOUT);
                    if (rsp.getCode() == HTTP_OK)
                    {
                        if (rsp.getApiRetCode().equals("0")) {
                            LCLogger.d(TAG, "(ClientEventLogReport)Success,  LogReport upload done! ");
                        } else {
                            LCLogger.w(TAG, "(ClientEventLogReport)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg());
                        }
                    } else
                    {
                        LCLogger.w(TAG, "(ClientEventLogReport)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc());
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    LCLogger.d(TAG, " mErrorCode : -1000  ClientEventLogReport  Exception  : " + e.toString());
                }

            }
        }
        );
        thread.start();
    }

    static {
        // 网络连接状态变化时重连或断开所有连接
        BroadcastReceiver netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO );
                // Dereferences the NetworkInfo extra directly. A connected network reconnects
                // every LoginManager connection, and any other state disconnects them all.
                if(info.isConnected()) {
                    LoginManager.getInstance().reConnectAll();
                    LCLogger.d(TAG, "Network Connected" + intent.getAction());
                } else {
                    LoginManager.getInstance().disConnectAll();
                    LCLogger.d(TAG, "Network disConnected" + intent.getAction());
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Runs once when this class is initialized, so ClientEnvironment must already hold a
        // Context at that point. The class keeps no reference to the receiver for unregistering
        // it.
        ClientEnvironment.getContext().registerReceiver(netReceiver, filter);
    }
    /**
     * 解析 host、host:port 或 protocol:host[:port] 形式的代理地址
     */
    public static ProxyServerParameter createServerParam(String proxyParam) {
        if (TextUtils.isEmpty(proxyParam)) {
            return null;
        }

        // Splits on every ':' and decides by the number of parts. More than three parts, or a
        // two-part value whose first part starts with "http" but is neither http nor https,
        // returns null. A port that is not a number throws NumberFormatException to the caller.
        String[] arr = proxyParam.split(":");
        ProxyServerParameter parameter = new ProxyServerParameter();
        // A bare host such as "h" becomes http on port 80.
        if (arr.length == 1) {
            parameter.setHost(arr[0]);
            parameter.setPort(80);
            parameter.setProtocol("http");
            LCLogger.d(TAG, "createServerParam length == 1, parameter: " + parameter.toString());
            return parameter;
        }

        if (arr.length == 2) {
            if (arr[0].startsWith("http")) {
                if (arr[1].startsWith("//")) {
                    arr[1] = arr[1].substring(2);
                }
                parameter.setHost(arr[1]);

                parameter.setProtocol(arr[0]);
                if (arr[0].equalsIgnoreCase("http")) {
                    parameter.setPort(80);
                } else if (arr[0].equalsIgnoreCase("https")) {
                    parameter.setPort(443);
                } else {
                    LCLogger.e(TAG, "invalid proto type");
                    return null;
                }
            } else {
                // "h:8443" gives http on 8443, while "h:443" gives https.
                parameter.setHost(arr[0]);
                parameter.setPort(Integer.valueOf(arr[1]));
                // Only port 443 selects https; any other port is treated as http.
                parameter.setProtocol(Integer.valueOf(arr[1]) == 443 ? "https" : "http");
            }
            LCLogger.d(TAG, "createServerParam length == 2, parameter: " + parameter.toString());
            return parameter;
        }

        if (arr.length == 3) {
            if (arr[1].startsWith("//")) {
                arr[1] = arr[1].substring(2);
            }
            parameter.setHost(arr[1]);

            parameter.setPort(Integer.valueOf(arr[2]));
            parameter.setProtocol(arr[0]);
            LCLogger.d(TAG, "createServerParam length == 3, parameter: " + parameter.toString());
            return parameter;
        }

        LCLogger.e(TAG, "the format of streamAddrs returned by pass-server is invalid");
        return null;
    }


    /**
     * Uses the same one-hour cache and the same shared stamp and token as checkServerConfig, so a
     * success in either one stops the other from requesting again within the hour for that token.
     * On success it calls only initP2PSeverAfterSDK with host, port and relay flag, without
     * initSDK or the auth id.
     */
    public static boolean initP2PSeverAfterSDKEx(String accessToken) {
        // 一个小时去获取一次
        if (TextUtils.isEmpty(mTmpToken) || !mTmpToken.equals(accessToken)) {
            mTmpToken = accessToken;
            mCurrentTimeStamp = 0;
        } else if (mCurrentTimeStamp != 0) {
            long currentTimeStamp = SystemClock.elapsedRealtime();
            long timeStampDiff = mCurrentTimeStamp > 0 ? currentTimeStamp - mCurrentTimeStamp : currentTimeStamp + mCurrentTimeStamp;
            if (timeStampDiff <= (60 * 60 * 1000)) {
                //一个小时之内不要重新获取
                return mCurrentTimeStamp > 0;
            }

        }

        GetServerConfig getServerConfig = new GetServerConfig();
        getServerConfig.data.token = accessToken;

        try {
            LCLogger.d(TAG, " checkServerConfig...  req:" + getServerConfig);
            GetServerConfig.Response rsp = (GetServerConfig.Response)
                    LCOpenSDK_Api.request(getServerConfig, 10 * 1000);
            LCLogger.d(TAG, " checkServerConfig...  rsp:" + rsp);
            if (rsp.getCode() == HTTP_OK) {
                if (rsp.getApiRetCode().equals("0")) {

                    LCLogger.d(TAG, "init ServerConfig...");
                    List<GetServerConfig.ResponseData.ServersElement> severs = rsp.data.servers;
                    Iterator<GetServerConfig.ResponseData.ServersElement> it = severs.iterator();
                    while (it.hasNext()) {
                        GetServerConfig.ResponseData.ServersElement item = it.next();
                        if (item.type.equals("p2p")) {
                            boolean isRelay = rsp.data.p2pRelay;
                            LCLogger.d(TAG, "checkServerConfig  isRelay=: " + isRelay);
                            LoginManager.getInstance().initP2PSeverAfterSDK(item.host,
                                     Integer.parseInt(item.port), "", "", isRelay);
                            LoginManager.getInstance().setListener(LoginListener.getInstance());
                            isSupportP2P = !TextUtils.isEmpty(rsp.data.p2pAuthId);
                        }
                    }
                    mCurrentTimeStamp = SystemClock.elapsedRealtime();
                    LCLogger.d(TAG, "checkServerConfig  result  isSupportP2P:" + isSupportP2P);
                    return true;
                } else if (rsp.getApiRetCode().equals("OP1012") || rsp.getApiRetCode().equals("OP1013")
                        || rsp.getApiRetCode().equals("OP1014")) {
                    mCurrentTimeStamp = -SystemClock.elapsedRealtime();
                    LCLogger.d(TAG, "checkServerConfig  rsp.getApiRetCode() : " + rsp.getApiRetCode() + " : " + ErrorCodeUtils.getErrorDescription(rsp.getApiRetCode()));
                    return false;
                }
            }
            LCLogger.d(TAG, "checkServerConfig http  request error rsp.getCode()  : " + rsp.getCode());
            return false;
        } catch (Exception e) {
            LCLogger.d(TAG, "checkServerConfig  receive exception : " + e.toString());
        }
        return false;
    }

    /**
     * Static, so it returns its code instead of setting the instance field, which the local
     * mErrorCode shadows. It returns "0" on success, the business code, the HTTP status, or
     * "-1000" when the request threw.
     */
    public static String verifyDevicePassword(String token, String deviceID, String password, String productID){
        LCLogger.d(TAG,"verifyDevicePassword: deviceID = "+deviceID);
        String mErrorCode;
        VerifyPasswordInner req = new VerifyPasswordInner();
        req.data.token = token;
        req.data.deviceId = deviceID;
        req.data.password = password;
        req.data.productId = productID;

        try {
            VerifyPasswordInner.Response rsp = (VerifyPasswordInner.Response)
                    LCOpenSDK_Api.request(req, DMS_TIMEOUT);
            if (rsp.getCode() == HTTP_OK)
            {
                if (rsp.getApiRetCode().equals("0")) {
                    LCLogger.d(TAG, "VerifyPasswordInner success");
                    mErrorCode = "0";
                } else {

                    LCLogger.w(TAG, "(VerifyPasswordInner)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg());
                    mErrorCode = rsp.getApiRetCode();
                }
            } else
            {
                LCLogger.w(TAG, "(VerifyPasswordInner)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc());
                mErrorCode = String.valueOf(rsp.getCode());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            mErrorCode = "-1000";
            LCLogger.e(TAG, " mErrorCode : -1000  verifyDevicePassword  Exception  : " + e.toString());
        }

        return mErrorCode;
    }

    /**
     * Builds a P2P playback RTSP address with the device login credentials embedded. It returns
     * null when checkServerConfig fails or no local port opens within 15 s. devInfo must not be
     * null, and start and end times are inserted exactly as given.
     */
    public String getEasy4ipP2pPlayAddress(String token, String devID, int channelId, String starttime, String endtime, Device devInfo) {
        String streamAddr = null;
        String user = "";
        String pwd = "";
        if(checkServerConfig(token)) {
            //device storage port
            int port = 37777;
            // Port priority is device port, then stream port, then 37777. For example, port 0 with
            // stream port 8000 gives 8000, and both 0 gives 37777.
            if(devInfo.getPort() != 0)
                port = devInfo.getPort();
            else if (devInfo.getStreamPort() != 0) {
                port = devInfo.getStreamPort();
            }

            JSONObject pp = new JSONObject();
            try {
                pp.put("Sn", devID);
                pp.put("Type", 0);
                pp.put("Port", port);
                user = devInfo.getDevLoginName();
                pwd = devInfo.getDevLoginPassword();
                pp.put("User", user);
                pp.put("Pwd", pwd);
                pp.put("Pid", devInfo.getProductId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A non-zero result is the local loopback port that forwards to the device, and 0
            // means the tunnel failed.
            int result = LoginManager.getInstance().getP2PPort(pp.toString(),15*1000);

            if (result != 0) {

                SimpleDateFormat sdformat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
                // channelId is zero-based here and one-based in the URL, so channelId 0 becomes
                // channel=1. The encrypt flag is appended only for encrypted devices.
                streamAddr = "rtsp://" + user + ":" + pwd + "@" + "127.0.0.1" +":" + result +
                        "/cam/playback"
                        + "?channel=" + (channelId+1)
                        + "&starttime=" + starttime
                        + "&endtime=" + endtime
                        + (devInfo.isEncrypt() ? "&encrypt=1" : "");
                // 日志中不输出登录凭据
                LCLogger.d(TAG, " easy4ip playback address : " + streamAddr.substring(streamAddr.indexOf("@127.0.0.1:") + 1));
                return streamAddr;
            }
            LCLogger.d(TAG, " easy4ip playback getPort result : " + result);
        }
        return streamAddr;
    }

    /**
     * Live-view counterpart of the playback builder above. It registers the device descriptor
     * through addDevices first, waits at most 5 s for the port, and appends subtype and
     * proto=Private3 instead of a time range.
     */
    public String getEasy4ipP2PPlayAddress(String token, String devID, int channelId, int streamType, Device devInfo) {
        String streamAddr = null;
        String user = "";
        String pwd = "";
        if(checkServerConfig(token)) {
            //device storage port
            int port = 37777;
            if(devInfo.getPort() != 0)
                port = devInfo.getPort();
            else if (devInfo.getStreamPort() != 0) {
                port = devInfo.getStreamPort();
            }

            JSONArray jArray = new JSONArray();
            JSONObject pp = new JSONObject();
            try {
                pp.put("Sn", devID);
                pp.put("Type", 0);
                pp.put("Port", port);
                user = devInfo.getDevLoginName();
                pwd = devInfo.getDevLoginPassword();
                pp.put("User", user);
                pp.put("Pwd", pwd);
                pp.put("Pid", devInfo.getProductId());
                jArray.put(pp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The same descriptor is wrapped in a one-element array for addDevices and passed
            // alone to getP2PPort. The playback builder above skips addDevices.
            LoginManager.getInstance().addDevices(jArray.toString());
            int result = LoginManager.getInstance().getP2PPort(pp.toString(),5*1000);

            if (result != 0) {
                streamAddr = "rtsp://" + user + ":" + pwd + "@" + "127.0.0.1" +":" + result +
                        "/cam/realmonitor"
                        + "?channel=" + (channelId+1)
                        + "&subtype=" + streamType
                        + (devInfo.isEncrypt() ? "&encrypt=1" : "")
                        + "&proto=Private3";
                // 日志中不输出登录凭据
                LCLogger.d(TAG, " easy4ip realplay address : " + streamAddr.substring(streamAddr.indexOf("@127.0.0.1:") + 1));
                return streamAddr;
            }
            LCLogger.d(TAG, " easy4ip getPort result : " + result);
        }
        return streamAddr;
    }

    /**
     * The outcome reaches the caller only through the error fields, with a 5 s timeout through the
     * given proxy. mErrorMsg is not cleared at the start, so after a success it can still hold an
     * earlier message, and mErrorCode is the field to check.
     */
    public void controlMovePTZ(ProxyServerParameter proxy, PTZControllerInfo ptz){
        mErrorCode = "0";
        try {
            LCLogger.d(TAG, "(controlMovePTZ)Request start!");
            PTZControllerInfo.Response rsp = (PTZControllerInfo.Response)
                    LCOpenSDK_Api.request(ptz, 5 * 1000, proxy);
            if (rsp.getCode() == HTTP_OK)
            {
                if (rsp.getApiRetCode().equals("0")) {
                    LCLogger.d(TAG, "(controlMovePTZ)Request True : 0, url = " + rsp.data);
                } else {

                    LCLogger.w(TAG, "(controlMovePTZ)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg());
                    mErrorCode = rsp.getApiRetCode();
                    mErrorMsg = rsp.getApiRetMsg();
                }
            } else
            {
                LCLogger.w(TAG, "(controlMovePTZ)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc());
                mErrorCode = String.valueOf(rsp.getCode());
                mErrorMsg = rsp.getDesc();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            mErrorCode = "-1000";
            mErrorMsg = "网络异常";
            LCLogger.d(TAG, " mErrorCode : -1000  controlMovePTZ  Exception  : " + e.toString());
        }


    }

    /**
     * Copies every stream parameter from the device's StreamInfo into a GetRtspUrl request, adds
     * the safe token and talk type, and returns tlsUrl or url depending on isTlsEnable. It returns
     * null with the error fields set on failure.
     */
    public String getAudioRtspUrl(Device deviceStatus, String token,String deviceId, ProxyServerParameter proxyServerParameter,String safeToken,String talkType) {
        mErrorCode = "0";
        String address = null;
        // Read outside the try block, so a device without stream info throws NullPointerException
        // to the caller instead of setting "-1000".
        DeviceInfo.ResponseData.StreamInfo streamInfo=deviceStatus.getStreamInfo();
        GetRtspUrl getRtspUrl = new GetRtspUrl();
        getRtspUrl.data.token = token;
        getRtspUrl.data.deviceId = deviceId;
        getRtspUrl.data.channelId = streamInfo.channelId;
        getRtspUrl.data.requestType = streamInfo.requestType;
        getRtspUrl.data.streamId = streamInfo.streamId;
        getRtspUrl.data.startTime = streamInfo.startTime;
        getRtspUrl.data.endTime = streamInfo.endTime;
        getRtspUrl.data.recordId = streamInfo.recordId;
        getRtspUrl.data.encrypt =streamInfo.encrypt;
        getRtspUrl.data.type = streamInfo.type;
        getRtspUrl.data.ownerType = streamInfo.ownerType;
        getRtspUrl.data.deviceType = streamInfo.deviceType;
        getRtspUrl.data.owner = streamInfo.owner;
        getRtspUrl.data.timeLimit = streamInfo.timeLimit;
        getRtspUrl.data.videoLimit = streamInfo.videoLimit;
        getRtspUrl.data.duration = streamInfo.duration;
        getRtspUrl.data.assistStream = streamInfo.assistStream;
        getRtspUrl.data.skipAuth= streamInfo.skipAuth;
        getRtspUrl.data.project = streamInfo.project;
        getRtspUrl.data.design = safeToken;
        getRtspUrl.data.talkType = talkType;

        try {

            LCLogger.d(TAG, "(getAudioRtspUrl)request :"+getRtspUrl.toString());
            GetRtspUrl.Response rsp = (GetRtspUrl.Response)
                    LCOpenSDK_Api.request(getRtspUrl, DMS_TIMEOUT, proxyServerParameter);
            if (rsp.getCode() == HTTP_OK)
            {
                if (rsp.getApiRetCode().equals("0")) {
                    final boolean tlsEnable = deviceStatus.isTlsEnable();
                    LCLogger.d(TAG, "(getAudioRtspUrl)Response True : 0,tlsEnable:"+tlsEnable+"  url = " + rsp.data.url+",    tlsUrl:"+rsp.data.tlsUrl);
                    if(tlsEnable){
                        address = rsp.data.tlsUrl;
                    }else{
                        address = rsp.data.url;
                    }
                } else {
                    LCLogger.w(TAG, "(getAudioRtspUrl)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg());
                    mErrorCode = rsp.getApiRetCode();
                    mErrorMsg = rsp.getApiRetMsg();
                }
            } else
            {
                // On an HTTP failure only mErrorCode is set here, and mErrorMsg keeps its previous
                // value.
                LCLogger.w(TAG, "(getAudioRtspUrl)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc());
                mErrorCode = String.valueOf(rsp.getCode());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            mErrorCode = "-1000";
            mErrorMsg = "网络异常";
            LCLogger.d(TAG, " mErrorCode : -1000  getAudioRtspUrl  Exception  : " + e.toString());
        }
        LCLogger.d(TAG," Optimize_Url :  :  "+address);
        return address;
    }


    /**
     * Opens a P2P port asynchronously (5 s) and builds a live-view address on the loopback host.
     * It returns null when the config check fails or the port is 0.
     */
    public String getP2PPlayAddress(String token, String devID, int channelId, int encrypt, int streamType, int channelValue, Device devInfo, String playbackPrefix, int imageSize) {
        String streamAddr = null;
        if(checkServerConfig(token)) {
            LCLogger.d(TAG, "getP2PPort deviceToString : " + devInfo.toString());
            final int platform = devInfo.platForm;
            // platForm 0 or 1 gives type 0, and any other value gives 1.
            int type = (platform == 1 || platform == 0) ? 0 : 1;
            final int streamPort = devInfo.getP2pPort();
            final String userName = devInfo.getDevLoginName();
            final String password = devInfo.getDevLoginPassword();
            int p2pPort = LoginManager.getInstance().getP2PPortAsync(devID, type, streamPort, userName, password, devInfo.getProductId(), 5*1000);
            LCLogger.d(TAG, " realPlay getP2PPort  : " + p2pPort);
            if (p2pPort != 0) {
                // channelValue is compared with the RTSP ordinal of ProtoType. Any other value
                // produces the scheme-less HTTP form below.
                if (channelValue == LCOpenSDK_PlayWindow.ProtoType.RTSP.ordinal()) {
                    streamAddr = "rtsp://" + "127.0.0.1:" + p2pPort
                            + "/cam/realmonitor"
                            + "?channel=" + (channelId + 1)
                            + "&subtype=" + streamType
                            + "&encrypt=" + encrypt
                            + "&proto=" + "Private3" + ((imageSize > 0) ? ("&imagesize=" + imageSize) : "");
                    LCLogger.d(TAG, " realPlay p2purl for rtsp : " + streamAddr);
                } else {
                    String httpRelPath = "/live/realmonitor.xav";
                    // playbackPrefix is dereferenced only on this branch, so it must be non-null
                    // here. "second" selects the visual talk path.
                    if (playbackPrefix.equals("second")) {
                        httpRelPath = "/live/visualtalk.xav";
                    }
                    streamAddr = "127.0.0.1:" + p2pPort + httpRelPath
                            + "?channel=" + (channelId + 1)
                            + "&subtype=" + streamType;

                    // On the HTTP form, encrypt 1 becomes 2, 3 and 4 pass through, and any other
                    // value such as 0 adds no encrypt parameter. The RTSP form instead appends
                    // encrypt exactly as given.
                    if (encrypt == 1) {
                        streamAddr += "&encrypt=" + 2;
                    } else if (encrypt == 3) {
                        streamAddr += "&encrypt=" + 3;
                    } else if (encrypt == 4) {
                        streamAddr += "&encrypt=" + 4;
                    }

                    streamAddr += "&proto=" + "Private3";
                    // Example: port 40000, channelId 1, streamType 0, encrypt 1, imageSize 0 gives
                    // the loopback host with
                    // ":40000/live/realmonitor.xav?channel=2&subtype=0&encrypt=2&proto=Private3".
                    // imagesize appears only when imageSize is positive.
                    streamAddr += ((imageSize > 0) ? "&imagesize=" + imageSize : "");
                    LCLogger.d(TAG, " realPlay p2purl for http : " + streamAddr);
                }

            }
        }
        LCLogger.d(TAG, " return p2p playAddress : " + streamAddr);
        return streamAddr;
    }

    /**
     * Builds the {"Sn","Pid"} key that formatErrorCode hands to LoginManager.getErrNo to find the
     * P2P error for this device.
     */
    public String getErrorJson(String deviceId, String pId){
        JSONObject pp = new JSONObject();
        try {
            pp.put("Sn", deviceId);
            pp.put("Pid", pId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pp.toString();
    }

    /**
     * getDeviceStatus errors are not checked here, so a failed lookup continues with a default
     * Device. The password change then logs in as the fixed user "admin" with the cloud-stored
     * password and sets the new one. productID and promptTone are not read.
     */
    public boolean modifyDevicePassword(String token, String deviceID, String productID, String password, int promptTone) {
        Device dev = getDeviceStatus(token, deviceID, "");
        if (checkServerConfig(token)) {
            int channelID = 0;
            //device storage port
            int port = 37777;
            if (dev.getPort() != 0)
                port = dev.getPort();
            else if (dev.getStreamPort() != 0) {
                port = dev.getStreamPort();
            }

            JSONObject pp = new JSONObject();
            try {
                pp.put("Sn", deviceID);
                pp.put("Type", 0);
                pp.put("Port", port);
                pp.put("User", dev.getDevLoginName());
                pp.put("Pwd", dev.getDevLoginPassword());
                pp.put("Pid", dev.getProductId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int result = LoginManager.getInstance().getP2PPort(pp.toString(), 15 * 1000);
            if (result == 0) {
                LCLogger.d("modifyDevicePassword", "getP2PPort failed");
                return false;
            }

            // getNetsdk runs checkServerConfig again, which within the hour is answered from the
            // cache without a request.
            long netSDK = getNetsdk(token, deviceID, channelID);
            if (0 == netSDK) {
                LCLogger.e("modifyDevicePassword", "getNetsdk failed");
                return false;
            }

            USER_INFO_NEW stuUserNew = new USER_INFO_NEW();
            USER_INFO_NEW stuOldUser = new USER_INFO_NEW();
            char[] name = "admin".toCharArray();
            char[] passWord = password.toCharArray();
            char[] passWord1 = "admin".toCharArray();
            // A null stored password throws NullPointerException. Either password longer than the
            // USER_INFO_NEW array makes arraycopy throw, since the copy length is the source
            // length.
            char[] oldPassWord = dev.devLoginPassword.toCharArray();
            System.arraycopy(name, 0, stuUserNew.name, 0, name.length);
            System.arraycopy(passWord, 0, stuUserNew.passWord, 0, passWord.length);

            System.arraycopy(passWord1, 0, stuOldUser.name, 0, passWord1.length);
            System.arraycopy(oldPassWord, 0, stuOldUser.passWord, 0, oldPassWord.length);

            int msgType = 6;
            boolean operate = INetSDK.OperateUserInfoNew(netSDK, msgType, stuUserNew, stuOldUser, 5 * 1000);
            if (!operate) {
                LCLogger.e("modifyDevicePassword", "OperateUserInfoNew failed," + INetSDK.GetLastError());
                return false;
            }

            return true;
        } else {
            LCLogger.e("modifyDevicePassword", "checkServerConfig failed");
            return false;
        }
    }

    /**
     * Asks LoginManager for a local port that forwards to device port 9990 (15 s timeout). It
     * returns "" on failure, and otherwise returns whatever ClientInterface.upgradeDevice returns
     * for that loopback port.
     */
    public String upgradeDevice(String token, String deviceID, String productID, int promptTone) {
        Device dev = getDeviceStatus(token, deviceID, "");
        if (checkServerConfig(token)) {
            int port = LoginManager.getInstance().getUpgradePort(deviceID, 9990, 15 * 1000);
            if (port == 0) {
                LCLogger.e("upgradeDevice", "getP2PPort failed");
                return "";
            }

            return ClientInterface.upgradeDevice("127.0.0.1", port, false, deviceID, dev.devLoginName, dev.devLoginPassword);
        } else {
            LCLogger.e("modifyDevicePassword", "checkServerConfig failed");
            return "";
        }
    }

    /**
     * Formats the INetSDK last error like formatErrorCode but without an offset, so error 7 gives
     * "NT00007".
     */
    public final String getLastErrorCode(){
        return String.format(Locale.US, "NT%05d",INetSDK.GetLastError());
    }
    /**
     * bodyMsg and code are inserted without escaping, so they must contain no quotes or
     * backslashes for the body to parse. For example, "param error" and "NT10001" produce
     * {"result":{"msg":"param error","code":"NT10001"}}. parse(0) then loads the response object
     * from that body.
     */
    public final void fillResponse(BaseResponse response, int httpCode,String httpMsg,String bodyMsg,String code)
    {
        String res = "{"
                + "\"result\":{\"msg\":\"" + bodyMsg + "\",\"code\":\""+ code + "\""+"}}";
        response.setBody(res);
        response.setCode(httpCode);
        response.setDesc(httpMsg);
        response.parse(0);
    }
    /**
     * queryRange is a one-based inclusive "start-end" pair. Records 1..end are fetched in batches
     * and records start..end are returned. Every failure comes back as HTTP 200 with the reason in
     * the body, and channelId must be a numeric string.
     */
    public BaseResponse queryLocalRecords(QueryLocalRecords req, int timeout)
    {
        //请求参数
        String token = req.data.token;
        String deviceID = req.data.deviceId;
        String channelID = req.data.channelId;
        String beginTime = req.data.beginTime;
        String endTime   = req.data.endTime;
        String queryRange   = req.data.queryRange;
        QueryLocalRecords.Response rsp = new QueryLocalRecords.Response();

        //queryRange
        int index = queryRange.indexOf("-");
        // "11-20" gives start 11 and end 20. A value without '-' throws
        // StringIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        // Neither is caught here.
        int queryRangeStart = Integer.valueOf(queryRange.substring(0, index));
        int queryRangeEnd   = Integer.valueOf(queryRange.substring(index + 1, queryRange.length()));

        //验证参数
        if ((queryRangeStart < 1)
                || queryRangeEnd < 0
                || queryRangeStart > queryRangeEnd)
        {
            //参数错误
            String mErrorCode = "NT10001";
            LCLogger.d("queryLocalRecords", "queryRange param error" );
            // This local mErrorCode shadows the field, so a parameter error leaves the instance's
            // mErrorCode untouched. The same holds for each local mErrorCode below.
            fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"param error",mErrorCode);
            return rsp;
        }

        Device device = getDeviceStatus(token, deviceID, "");
        // getDeviceStatus assigns the literal "0" at its start and replaces it only on failure,
        // and that is what this check reads.
        if (mErrorCode != "0")
        {
            //获取设备状态失败
            LCLogger.d("queryLocalRecords", "getDeviceStatus failed" );
            fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"getDeviceStatus failed",mErrorCode);
            return rsp;
        }

        if (checkServerConfig(token)) {
            //device storage port
            int port = 37777;
            if (device.getPort() != 0)
                port = device.getPort();
            else if (device.getStreamPort() != 0) {
                port = device.getStreamPort();
            }

            JSONObject pp = new JSONObject();
            try {
                pp.put("Sn", deviceID);
                pp.put("Type", 0);
                pp.put("Port", port);
                pp.put("User", device.getDevLoginName());
                pp.put("Pwd", device.getDevLoginPassword());
                pp.put("Pid", device.getProductId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int result = LoginManager.getInstance().getP2PPort(pp.toString(),15 * 1000);
            if(result == 0){
                //获取端口失败
                String mErrorCode = formatErrorCode(getErrorJson(deviceID, device.getProductId()));
                LCLogger.d("queryLocalRecords", "getP2PPort failed," + mErrorCode );
                fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"getP2PPort failed",mErrorCode);
                return rsp;
            }

            long nSDKHanler = getNetsdk( token, deviceID,0);
            if (0 == nSDKHanler)
            {
                //获取网络变量错误
                String mErrorCode = formatErrorCode(getErrorJson(deviceID, device.getProductId()));
                LCLogger.d("queryLocalRecords", "getNetsdk failed," + mErrorCode );
                fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"getNetsdk failed",mErrorCode);
                return rsp;
            }

            // The list grows to exactly queryRangeEnd records when every batch is full, so the
            // final loop can index it from start-1 to end-1.
            List<NET_RECORDFILE_INFO> earrylist = new ArrayList<NET_RECORDFILE_INFO>(queryRangeEnd);

            NET_TIME stuBeginTime = strToNetTime(beginTime);
            NET_TIME stuEndTime = strToNetTime(endTime);
            int offset = 0;
            // Starts at -1 and is read back after each call as the number of records returned.
            Integer fileCount = new Integer(-1);

            //分批查询录像，每次最多 MAX_RECORDFILE_NUM 条
            while (true)
            {
                // Batches for end 450: first 200 with offset 0, then 200 with offset 199, then 52
                // with offset 398. After the last batch offset reaches 450 and the list holds
                // 199+199+52 = 450 records.
                int onceQueryNum = MAX_RECORDFILE_NUM;
                if ((queryRangeEnd - offset) > MAX_RECORDFILE_NUM) {
                    onceQueryNum = MAX_RECORDFILE_NUM;
                } else {
                    onceQueryNum = queryRangeEnd - offset;
                }
                LCLogger.d("queryLocalRecords", "onceQueryNum:"+String.valueOf(onceQueryNum));
                LCLogger.d("queryLocalRecords", "totalQueryNum:"+String.valueOf(offset));

                // A fresh array of new entries for each batch, so records kept from the previous
                // batch are not overwritten.
                NET_RECORDFILE_INFO[] stuInfos = new NET_RECORDFILE_INFO[onceQueryNum];
                for (int i = 0; i < onceQueryNum; ++i) {
                    stuInfos[i] = new NET_RECORDFILE_INFO();
                }

                boolean ret = INetSDK.QueryRecordFile(nSDKHanler, Integer.parseInt(channelID), 0,
                        stuBeginTime, stuEndTime, null, stuInfos, fileCount, timeout, false);
                if (!ret)
                {
                    String mErrorCode = getLastErrorCode();
                    LCLogger.d("queryLocalRecords", "QueryRecordFile failed" );
                    fillResponse(rsp,HTTP_OK,HTTP_DESC_FAIL,"QueryRecordFile failed",mErrorCode);
                    return rsp;
                }

                int getCount = fileCount.intValue();
                LCLogger.d("queryLocalRecords", "count:" + getCount);
                // A batch shorter than requested fails the whole query with NT10001. A range end
                // larger than the number of recordings therefore returns no records at all instead
                // of a partial list.
                if (getCount < onceQueryNum) {
                    LCLogger.d("queryLocalRecords", "QueryRecordFile failed, onceQueryNum:"+onceQueryNum+",filecount:"+getCount);
                    fillResponse(rsp,HTTP_OK,HTTP_DESC_FAIL,"QueryRecordFile failed","NT10001");
                    return rsp;
                }

                // 查询结果添加到结果集中
                for (int i = 0; i < (onceQueryNum - 1); ++i)
                {
                    earrylist.add(stuInfos[i]);
                }

                offset += getCount;
                // Offset equals the end only when every batch returned exactly what was requested.
                if (offset == queryRangeEnd)
                {
                    earrylist.add(stuInfos[onceQueryNum - 1]);
                    rsp.data = new QueryLocalRecords.ResponseData();
                    // Slices the collected list to the one-based range. For example, "11-20" reads
                    // indexes 10 to 19, which is ten records.
                    for (int i = queryRangeStart-1; i < queryRangeEnd; i++) {
                        QueryLocalRecords.ResponseData.RecordsElement element = new QueryLocalRecords.ResponseData.RecordsElement();
                        NET_RECORDFILE_INFO stuInfo = earrylist.get(i);
                        // Both times are rendered as four-digit year and two-digit fields in
                        // "yyyy-MM-dd HH:mm:ss" order with Locale.US digits.
                        element.beginTime = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", stuInfo.starttime.dwYear, stuInfo.starttime.dwMonth, stuInfo.starttime.dwDay, stuInfo.starttime.dwHour, stuInfo.starttime.dwMinute, stuInfo.starttime.dwSecond);
                        element.endTime = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", stuInfo.endtime.dwYear, stuInfo.endtime.dwMonth, stuInfo.endtime.dwDay, stuInfo.endtime.dwHour, stuInfo.endtime.dwMinute, stuInfo.endtime.dwSecond);
                        element.channelID = String.valueOf(stuInfo.ch);
                        element.fileLength = stuInfo.size;
                        element.recordId = String.valueOf(stuInfo.filename);
                        element.type = "All";
                        rsp.data.records.add(element);

                    }

                    fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"success","0");
                    return rsp;
                } else
                {
                    // 从本批最后一条录像的结束时间继续查询
                    stuBeginTime = stuInfos[onceQueryNum - 1].endtime;
                    offset -= 1;
                }
            }

        }else{
            //校验服务器出错或者不支持P2P功能
            LCLogger.d("queryLocalRecords", "checkServerConfig failed" );
            // Built by hand in the same shape fillResponse produces, with code "-1" for a failed
            // config check.
            rsp.setBody("{\"result\":{\"msg\":\"checkServerConfig failed\",\"code\":\"-1\"}}");
            rsp.setCode(HTTP_OK);
            rsp.setDesc("success");
            rsp.parse(0);

        }
      return rsp;

    }

    /**
     * Runs the same preamble as queryLocalRecords, adds the device through addDevices, then makes
     * a single QueryRecordFile call into a fixed array of 200 entries. Success is judged only by
     * that call's boolean result.
     */
    public BaseResponse queryLocalRecordNum(QueryLocalRecordNum req, int timeout)
    {
        //请求参数
        String token = req.data.token;
        String deviceID = req.data.deviceId;
        String channel = req.data.channelId;
        String beginTime = req.data.beginTime;
        String endTime   = req.data.endTime;

        QueryLocalRecordNum.Response rsp = new QueryLocalRecordNum.Response();

        Device device = getDeviceStatus(token, deviceID, "");
        // Reads the mErrorCode that getDeviceStatus just set. No log line is written on this
        // branch.
        if (mErrorCode != "0")
        {
            //获取设备状态失败
            fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"getDeviceStatus failed",mErrorCode);
            return rsp;
        }

        if (checkServerConfig(token)) {
            //device storage port
            int port = 37777;
            if (device.getPort() != 0)
                port = device.getPort();
            else if (device.getStreamPort() != 0) {
                port = device.getStreamPort();
            }

            JSONArray jArray = new JSONArray();
            JSONObject pp = new JSONObject();
            try {
                pp.put("Sn", deviceID);
                pp.put("Type", 0);
                pp.put("Port", port);
                pp.put("User", device.getDevLoginName());
                pp.put("Pwd", device.getDevLoginPassword());
                pp.put("Pid", device.getProductId());
                jArray.put(pp);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LoginManager.getInstance().addDevices(jArray.toString());
            int result = LoginManager.getInstance().getP2PPort(pp.toString(),15 * 1000);
            LCLogger.d(TAG, "queryLocalRecordNum getP2PPort: " + result);
            if(result == 0){
                //获取端口失败
                String mErrorCode = formatErrorCode(getErrorJson(deviceID, device.getProductId()));
                LCLogger.d("queryLocalRecordNum", "getP2PPort failed," + mErrorCode);
                fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"getP2PPort failed",mErrorCode);
                return rsp;
            }

            long nSDKHanler = getNetsdk(token, deviceID,0);
            if (0 == nSDKHanler)
            {
                //获取网络变量错误
                String mErrorCode = formatErrorCode(getErrorJson(deviceID, device.getProductId()));
                LCLogger.d("queryLocalRecordNum", "getNetsdk failed," + mErrorCode);
                fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"getNetsdk failed",mErrorCode);
                return rsp;
            }

            NET_RECORDFILE_INFO[] stuInfos = new NET_RECORDFILE_INFO[MAX_RECORDFILE_NUM];
            for (int i = 0; i < MAX_RECORDFILE_NUM; ++i) {
                stuInfos[i] = new NET_RECORDFILE_INFO();
            }
            NET_TIME stuBeginTime = strToNetTime(beginTime);
            NET_TIME stuEndTime = strToNetTime(endTime);
            Integer fileCount = new Integer(-1);

            boolean ret = INetSDK.QueryRecordFile(nSDKHanler, Integer.parseInt(channel), 0,
                    stuBeginTime, stuEndTime, null, stuInfos, fileCount, timeout, false);
            if (!ret)
            {
                String mErrorCode = getLastErrorCode();
                LCLogger.d("queryLocalRecordNum", "QueryRecordFile failed");
                fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"QueryRecordFile failed",mErrorCode);
                return rsp;
            }

            // The success body is a fixed string, and parse(0) loads it into the response.
            rsp.setBody("{\"result\":{\"msg\":\"success\",\"code\":\"0\",\"data\":{\"recordNum\":-1}}}");
            rsp.setCode(HTTP_OK);
            rsp.setDesc("success");
            rsp.parse(0);
            return rsp;
        } else
        {
            //校验服务器出错或者不支持P2P功能
            LCLogger.d("queryLocalRecordNum", "checkServerConfig failed");
            fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"checkServerConfig failed","-1");
            return rsp;
        }
    }
    /**
     * Starts a PTZ command, waits info.duration ms on the calling thread, then sends the same
     * command with the stop flag set. channelId must be numeric, and the call blocks for the whole
     * wait.
     */
    public BaseResponse controlPTZ(ControlPTZ req,PTZInfo info)
    {
        //请求参数
        String token = req.data.token;
        String deviceID = req.data.deviceId;
        String channelID = req.data.channelId;

        ControlPTZ.Response rsp = new ControlPTZ.Response();

        Device device = getDeviceStatus(token, deviceID, "");

        if (mErrorCode != "0")
        {
            //获取设备状态失败
            LCLogger.d("controlPTZ", "getDeviceStatus failed");
            fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"getDeviceStatus failed",mErrorCode);
            return rsp;

        }

        if (checkServerConfig(token))
        {
            //device storage port
            int port = 37777;
            if(device.getPort() != 0)
                port = device.getPort();
            else if(device.getStreamPort() != 0){
                port = device.getStreamPort();
            }

            JSONObject pp = new JSONObject();
            try {
                pp.put("Sn", deviceID);
                pp.put("Type", 0);
                pp.put("Port", port);
                pp.put("User", device.getDevLoginName());
                pp.put("Pwd", device.getDevLoginPassword());
                pp.put("Pid", device.getProductId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int result = LoginManager.getInstance().getP2PPort(pp.toString(),15 * 1000);
            if(result == 0){
                //获取端口失败
                String mErrorCode = formatErrorCode(getErrorJson(deviceID, device.getProductId()));
                LCLogger.d("controlPTZ", "getP2PPort failed," + mErrorCode);
                fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"getP2PPort failed",mErrorCode);
                return rsp;
            }

            long nSDKHanler = getNetsdk( token, deviceID,0);
            if (0 == nSDKHanler)
            {
                //获取网络变量错误
                String mErrorCode = formatErrorCode(getErrorJson(deviceID, device.getProductId()));
                LCLogger.d("controlPTZ", "getNetsdk failed," + mErrorCode);
                fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"getNetsdk failed",mErrorCode);
                return rsp;
            }

            // Each parameter is narrowed to its low 8 bits by byteValue, so 300 becomes 44 and 200
            // becomes -56. The last argument false starts the motion.
            boolean operate = INetSDK.SDKPTZControl( nSDKHanler, Integer.parseInt(channelID), info.cmd, Integer.valueOf(info.param1).byteValue(),  Integer.valueOf(info.param2).byteValue() ,  Integer.valueOf(info.param3).byteValue() ,  false );
            if ( !operate )
            {
                String mErrorCode = getLastErrorCode();
                LCLogger.d("controlPTZ", "First SDKPTZControl failed");
                fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"First SDKPTZControl failed",mErrorCode);
                return rsp;
            }

            try {
                // Integer.MAX_VALUE is the unbounded request and is capped at 10 000 ms. The cap
                // is written back into info, so the caller sees the new value. A negative duration
                // makes Thread.sleep throw IllegalArgumentException, which this catch does not
                // handle.
                if (info.duration == Integer.MAX_VALUE)
                {
                    info.duration = 10 * 1000;
                }

                Thread.sleep(info.duration);

                // 持续时间结束后停止云台动作
                operate = INetSDK.SDKPTZControl( nSDKHanler, Integer.parseInt(channelID), info.cmd, Integer.valueOf(info.param1).byteValue(),  Integer.valueOf(info.param2).byteValue() ,  Integer.valueOf(info.param3).byteValue() ,  true );
                if ( !operate )
                {
                    String mErrorCode = getLastErrorCode();
                    LCLogger.d("controlPTZ", "Second SDKPTZControl failed");
                    fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"Second SDKPTZControl failed",mErrorCode);
                    return rsp;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"QueryRecordFile failed","0");

        } else
        {
            //校验服务器出错或者不支持P2P功能
            LCLogger.d("controlPTZ", "checkServerConfig failed");
            fillResponse(rsp,HTTP_OK,HTTP_DESC_SUCCESS,"checkServerConfig failed","-1");

            return rsp;
        }

        return rsp;
    }



    /**
     * Returns the MD5 of the password as 32 lowercase hex characters. getBytes uses the platform
     * default charset, and a null password throws NullPointerException. It returns null only when
     * MD5 is unavailable.
     */
    public String encryptHex(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] block = digest.digest(password.getBytes());
            StringBuilder buf = new StringBuilder(block.length * 2);
            for (byte b : block) {
                // Masking turns the signed byte into 0..255, and values below 16 get a leading
                // zero, so 0x0A becomes "0a" rather than "a".
                int i = ((int) b) & 0xFF;
                if (i < 0x10) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads fixed character positions of a "yyyy-MM-dd HH:mm:ss" style string and ignores whatever
     * separator characters sit between the fields. A string shorter than 19 characters throws
     * StringIndexOutOfBoundsException, and non-digit fields throw NumberFormatException.
     */
    public NET_TIME strToNetTime(String time)
    {
        NET_TIME nettime = new NET_TIME();

        nettime.dwYear = Integer.valueOf(time.substring(0, 4));
        nettime.dwMonth = Integer.valueOf(time.substring(5, 7));
        nettime.dwDay = Integer.valueOf(time.substring(8, 10));
        nettime.dwHour = Integer.valueOf(time.substring(11, 13));
        nettime.dwMinute = Integer.valueOf(time.substring(14, 16));
        nettime.dwSecond = Integer.valueOf(time.substring(17, 19));
        return nettime;
    }

    /**
     * Returns 0 when the server config check fails, and otherwise returns LoginManager's handle,
     * which is also 0 on failure. sn is placed into the JSON text verbatim. nChannelId does not
     * affect the request.
     */
    public long getNetsdk(String token, String sn, int nChannelId) {
        long      nSDKHanler = 0;
        if( checkServerConfig(token)){
            nSDKHanler  = LoginManager.getInstance().getNetSDKHandler(  "{\"Sn\":\"" + sn + "\", \"Type\":0}", DMS_TIMEOUT/2, false);
            return nSDKHanler;
        }
        return 0;
    }

    /**
     * Subscribes to or unsubscribes from device alarms depending on alarmStatus, which must not be
     * null because it is unboxed. The alarm server list is fetched before getDeviceStatus, which
     * resets mErrorCode, so only the status outcome is checked. An empty server list still goes
     * ahead.
     */
    public BaseResponse modifyDeviceAlarmStatus(ModifyDeviceAlarmStatus req, Boolean alarmStatus, int promptTone) {
        String token = req.data.token;
        String deviceID = req.data.deviceId;
        ModifyDeviceAlarmStatus.Response response = new ModifyDeviceAlarmStatus.Response();
        List<AlarmServerConfig> alarmServers = getAlarmServerConfig(token);
        Device dev = getDeviceStatus(token, deviceID, "");
        if (mErrorCode != "0") {
            LCLogger.d("modifyDeviceAlarmStatus", "getDeviceStatus failed");
            fillResponse(response, HTTP_OK, HTTP_DESC_SUCCESS, "getDeviceStatus failed", mErrorCode);
            return response;
        }
        if (checkServerConfig(token)) {
            //device storage port
            int port = 37777;
            if (dev.getPort() != 0)
                port = dev.getPort();
            else if (dev.getStreamPort() != 0) {
                port = dev.getStreamPort();
            }

            JSONObject pp = new JSONObject();
            try {
                pp.put("Sn", deviceID);
                pp.put("Type", 0);
                pp.put("Port", port);
                pp.put("User", dev.getDevLoginName());
                pp.put("Pwd", dev.getDevLoginPassword());
                pp.put("Pid", dev.getProductId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int result = LoginManager.getInstance().getP2PPort(pp.toString(),15 * 1000);
            if (result == 0)
            {
                String mErrorCode = formatErrorCode(getErrorJson(deviceID, dev.getProductId()));
                LCLogger.e("modifyDeviceAlarmStatus", "getP2PPort failed");
                fillResponse(response, HTTP_OK, HTTP_DESC_SUCCESS, "getP2PPort failed", mErrorCode);
                return response;
            }

            long netSDK = getNetsdk( token, deviceID,0);
            if (0 == netSDK)
            {
                String mErrorCode = formatErrorCode(getErrorJson(deviceID, dev.getProductId()));
                LCLogger.e("modifyDeviceAlarmStatus", "getNetsdk failed");
                fillResponse(response, HTTP_OK, HTTP_DESC_SUCCESS, "getNetsdk failed", mErrorCode);
                return response;
            }

            ProvisionCallback provisionCallback = new ProvisionCallback(netSDK);
            String pwd = null;
            try {
                // The subscription password is the MD5 of the upper-cased device ID. If MD5 is
                // unavailable, null is passed on instead.
                pwd = MD5Utils.getMD5(deviceID.toUpperCase());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            HashMap<String, LinkedList<Integer>> alarms = new HashMap<>();
            alarms.clear();
            LinkedList<Integer> indexList = new LinkedList<Integer>();

            LinkedList<Integer> indexList2 = new LinkedList<Integer>();
            LinkedList<Integer> indexList3 = new LinkedList<Integer>();
            indexList.add(0);
            indexList2.add(0);
            indexList3.add(0);
            // Three event names each map to their own list holding index 0, so a change to one
            // list does not alter the others.
            alarms.put("AlarmIPC", indexList);
            alarms.put("VideoMotion", indexList2);
            alarms.put("AlarmLocal", indexList3);

            // The device ID is passed for both of the last two arguments. The log lines below
            // treat a true status as subscribe and false as unsubscribe.
            boolean subResult = provisionCallback.subscribeDeviceAlarm(alarmServers, alarmStatus.booleanValue(), dev.devLoginName, pwd, DEVICE_ALARM_PERIOD, alarms, deviceID, deviceID);

            if (!subResult) {
                String mErrorCode = getLastErrorCode();
                if (alarmStatus) {
                    LCLogger.e(TAG, "subscribeDeviceAlarm failed");
                    fillResponse(response, HTTP_OK, HTTP_DESC_SUCCESS, "subscribeDeviceAlarm failed", mErrorCode);
                } else
                {
                    LCLogger.e(TAG, "unSubscribeDeviceAlarm failed");
                    fillResponse(response, HTTP_OK, HTTP_DESC_SUCCESS, "unSubscribeDeviceAlarm failed", mErrorCode);
                }
                return response;
            }

            fillResponse(response, HTTP_OK, HTTP_DESC_SUCCESS, "success", "0");
            return response;
        } else
        {
            LCLogger.e("modifyDeviceAlarmStatus", "checkServerConfig failed");
            fillResponse(response, HTTP_OK, HTTP_DESC_SUCCESS, "checkServerConfig failed", "-1");
            return response;
        }
    }




    /**
     * Returns the cached "host:port" once one query has succeeded. A port of 8080 on host "h", for
     * example, is cached as "h:8080". Any failure returns the default domain without caching it,
     * so the token is used only until the first success.
     */
    public String getCloudRecordDomain(String token) {
        if (mCloudRecordDomain.equals("")) {
            synchronized(mCloudRecordDomain) {
                // The second check inside the lock returns a value stored by another caller that
                // finished first.
                if (mCloudRecordDomain.equals("")) {
                    QueryCloudRecordDomain queryDomain = new QueryCloudRecordDomain();
                    queryDomain.data.token = token;
                    try {
                        QueryCloudRecordDomain.Response rsp = (QueryCloudRecordDomain.Response)
                                LCOpenSDK_Api.request(queryDomain, DMS_TIMEOUT);
                        if (rsp.getCode() != HTTP_OK)
                        {
                            LCLogger.d(TAG, "(CloudRecordDomain)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc());
                            return DEFAULT_CLOUD_RECORD_DOMAIN;
                        } else
                        {
                            if (rsp.getApiRetCode().equals("0")) {
                                LCLogger.d(TAG, "(CloudRecordDomain)Request True : 0, Domain ：" + rsp.data.host +
                                        ":" + rsp.data.port + ", encryptPort: " + rsp.data.encryptPort);
                                mCloudRecordDomain = rsp.data.host + ":" + rsp.data.port;
                                return mCloudRecordDomain;
                            } else {
                                LCLogger.d(TAG, "(CloudRecordDomain)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg());
                                return DEFAULT_CLOUD_RECORD_DOMAIN;
                            }
                        }
                    } catch (Exception e) {
                        LCLogger.e(TAG, "getCloudRecordDomain  Exception  : " + e.toString());
                        return DEFAULT_CLOUD_RECORD_DOMAIN;
                    }
                }else{
                    return mCloudRecordDomain;
                }
            }

        }
        else{
            return mCloudRecordDomain;
        }

    }

    public String getCloudRecordEncryptDomain(String token) {
        if (mCloudRecordEncryptDomain.equals("")) {
            synchronized(mCloudRecordEncryptDomain) {
                if (mCloudRecordEncryptDomain.equals("")) {
                    QueryCloudRecordDomain queryDomain = new QueryCloudRecordDomain();
                    queryDomain.data.token = token;
                    try {
                        QueryCloudRecordDomain.Response rsp = (QueryCloudRecordDomain.Response)
                                LCOpenSDK_Api.request(queryDomain, DMS_TIMEOUT);
                        if (rsp.getCode() != HTTP_OK)
                        {
                            LCLogger.d(TAG, "(CloudRecordDomain)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc());
                            return DEFAULT_CLOUD_RECORD_DOMAIN;
                        } else
                        {
                            if (rsp.getApiRetCode().equals("0")) {
                                LCLogger.d(TAG, "(CloudRecordDomain)Request True : 0, Domain host：" + rsp.data.host +
                                        ", port:" + rsp.data.port + ", encryptPort: " + rsp.data.encryptPort
                                        + ", openapiUrl:" + rsp.data.openapiUrl);
                                if (rsp.data.openapiUrl.startsWith("https://")) {
                                    mCloudRecordEncryptDomain = rsp.data.openapiUrl;
                                } else {
                                    mCloudRecordEncryptDomain = "https://" + rsp.data.host +
                                            ":" + rsp.data.encryptPort;
                                }

                                return mCloudRecordEncryptDomain;
                            } else {
                                LCLogger.d(TAG, "(CloudRecordDomain)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg());
                                return DEFAULT_CLOUD_RECORD_DOMAIN;
                            }
                        }
                    } catch (Exception e) {
                        LCLogger.e(TAG, "getCloudRecordEncryptDomain  Exception  : " + e.toString());
                        return DEFAULT_CLOUD_RECORD_DOMAIN;
                    }
                }else{
                    return mCloudRecordEncryptDomain;
                }
            }

        }
        else{
            return mCloudRecordEncryptDomain;
        }

    }

    /**
     * Always returns a Device; on failure it is a default-constructed one and mErrorCode tells the
     * caller what went wrong. ssid travels as appendUrl, and the filled Device supplies the
     * credentials, ports, product ID and stream info that the P2P and RTSP builders read.
     */
    public Device getDeviceStatus(String token, String deviceID, String ssid) {

        mErrorCode = "0";
        Device device = new Device();
        DeviceInfo req = new DeviceInfo();
        req.data.token = token;
        req.data.deviceId = deviceID;
        req.data.appendUrl = ssid;
        if( m_deviceInfo == null){
            m_deviceInfo = new Device();
            m_deviceInfo.isEncrypt = device.isEncrypt;
            m_deviceInfo.platForm = device.platForm;
            m_deviceInfo.port = device.port;
            m_deviceInfo.rtspPort = device.rtspPort;
            m_deviceInfo.httpPort = device.httpPort;
        }
        try {
            LCLogger.i(TAG, " getDeviceInfo" + req);
            DeviceInfo.Response rsp = (DeviceInfo.Response)
                    LCOpenSDK_Api.request(req, DMS_TIMEOUT);

                LCLogger.i(TAG, " getDeviceInfo" + rsp.getCode());
                if (rsp.getCode() == HTTP_OK)
                {
                    if (rsp.getApiRetCode().equals("0")) {
                        // Encryption is switched on only when the ability string contains
                        // "HSEncrypt". Null data skips this test but then throws at the next line,
                        // which ends in "-1000" and a default Device.
                        if (rsp.data != null &&
                                rsp.data.ability.contains("HSEncrypt")) {
                            device.setEncrypt(true);
                        }

                        device.setEncryptMode(rsp.data.encryptMode);

                        device.setPlatForm(rsp.data.platForm);

                        device.setSalt(rsp.data.salt);

                        device.setDevLoginName(rsp.data.devLoginName);
                        device.setDevLoginPassword(rsp.data.devLoginPassword);

                        device.setRtspPort(rsp.data.rtspPort);
                        device.setHttpPort(rsp.data.httpPort);
                        device.setPort(rsp.data.port);
                        device.setP2pPort(rsp.data.p2pPort);
                        device.setAbility(rsp.data.ability);
                        device.setStreamInfo(rsp.data.streamInfo);
                        device.setDeviceCatalog(rsp.data.deviceCatalog);
                        device.setProductId(rsp.data.productId);

                        LCLogger.d(TAG, "(DeviceEncrypt)Request True, Encrypt ：" + device.isEncrypt() + ", Mode : " + rsp.data.encryptMode);

                        return device;
                    } else
                    {
                        LCLogger.w(TAG, "(DeviceEncrypt)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg() + ", ！NO_Encrypt！");
                        mErrorCode = rsp.getApiRetCode();
                        mErrorMsg = rsp.getApiRetMsg();
                    }

                } else
                {
                    LCLogger.e(TAG, "(DeviceEncrypt)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc() + ", ！NO_Encrypt！");
                    mErrorCode = String.valueOf(rsp.getCode());
                    mErrorMsg = rsp.getApiRetMsg();
                }

        } catch (Exception e)
        {
            e.printStackTrace();
            mErrorCode = "-1000";
            mErrorMsg = "网络异常";
            LCLogger.e(TAG, " mErrorCode : -1000  getDeviceStatus  Exception  : " + e.toString());
        }

        return device;
    }
    /**
     * Builds only the path and query. Type 0 selects the RTSP path, and any other type chooses
     * visual talk for "second" and the real-monitor path otherwise. channelId is used as given, so
     * channelId 0, streamType 1, encrypt 0 and imageSize 0 give
     * "...?channel=0&subtype=1&encrypt=0&imagesize=0".
     */
    public String getOptionalP2PUri(final int type, final String stream, final int channelId, final int streamType, final int encrypt, final int imageSize){
        String playbackPrefix = type==0? "/cam/realmonitor":("second".equals(stream)?"/live/visualtalk.xav":"/live/realmonitor.xav");
        return playbackPrefix + "?channel=" + channelId
                + "&subtype=" + streamType
                + "&encrypt=" + encrypt
                + "&imagesize=" + imageSize;
    }
    /**
     * Same request building as getAudioRtspUrl but with productId instead of talkType. imageSize
     * -1 leaves the request's own default. A device without stream info throws
     * NullPointerException before the try.
     */
    public String getRtspUrl(Device device,String token, String deviceId, ProxyServerParameter proxyServerParameter,String safeToken, int imageSize) {
        mErrorCode = "0";
        String address = null;
        DeviceInfo.ResponseData.StreamInfo streamInfo=device.getStreamInfo();
        GetRtspUrl getRtspUrl = new GetRtspUrl();

        getRtspUrl.data.token = token;
        getRtspUrl.data.deviceId = deviceId;
        getRtspUrl.data.channelId = streamInfo.channelId;
        getRtspUrl.data.requestType = streamInfo.requestType;
        getRtspUrl.data.streamId = streamInfo.streamId;
        getRtspUrl.data.startTime = streamInfo.startTime;
        getRtspUrl.data.endTime = streamInfo.endTime;
        getRtspUrl.data.recordId = streamInfo.recordId;
        getRtspUrl.data.encrypt =streamInfo.encrypt;
        getRtspUrl.data.type = streamInfo.type;
        getRtspUrl.data.ownerType = streamInfo.ownerType;
        getRtspUrl.data.deviceType = streamInfo.deviceType;
        getRtspUrl.data.owner = streamInfo.owner;
        getRtspUrl.data.timeLimit = streamInfo.timeLimit;
        getRtspUrl.data.videoLimit = streamInfo.videoLimit;
        getRtspUrl.data.duration = streamInfo.duration;
        getRtspUrl.data.assistStream = streamInfo.assistStream;
        getRtspUrl.data.skipAuth= streamInfo.skipAuth;
        getRtspUrl.data.project = streamInfo.project;
        getRtspUrl.data.design = safeToken;
        getRtspUrl.data.productId = device.getProductId();

        if(imageSize != -1){
            getRtspUrl.data.imageSize = imageSize;
        }

        try {
            LCLogger.d(TAG, "(getRtspUrl)Request start!");
            GetRtspUrl.Response rsp = (GetRtspUrl.Response)
                    LCOpenSDK_Api.request(getRtspUrl, DMS_TIMEOUT, proxyServerParameter);
            if (rsp.getCode() == HTTP_OK)
            {
                if (rsp.getApiRetCode().equals("0")) {
                    final boolean tlsEnable = device.isTlsEnable();
                    LCLogger.d(TAG, "(getRtspUrl)Request True : 0,tlsEnable:"+tlsEnable+"  url = " + rsp.data.url+",    tlsUrl:"+rsp.data.tlsUrl);
                    if(tlsEnable){
                        address = rsp.data.tlsUrl;
                    }else{
                        address = rsp.data.url;
                    }
                } else {
                    LCLogger.w(TAG, "(getRtspUrl)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg());
                    mErrorCode = rsp.getApiRetCode();
                    mErrorMsg = rsp.getApiRetMsg();
                }
            } else
            {
                LCLogger.w(TAG, "(PlayAddress)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc());
                mErrorCode = String.valueOf(rsp.getCode());
                mErrorMsg = rsp.getDesc();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            mErrorCode = "-1000";
            mErrorMsg = "网络异常";
            LCLogger.d(TAG, " mErrorCode : -1000  getPlayAddress  Exception  : " + e.toString());
        }
        LCLogger.d(TAG," Optimize_Url :  :  "+address);
        return address;
    }
    /**
     * Requests a relay address through TransferStream without a proxy. ssid goes out as appendUrl
     * and isEigenValue as ahEncrypt, and imageSize -1 is left out of the request. It returns
     * tlsUrl or url, or null with the error fields set.
     */
    public String getPlayAddress(Device device,String ssid,String token, String deviceId, boolean isEigenValue,String safeToken, int imageSize, String productId) {
        LCLogger.d(TAG,"getPlayAddress appendUrl= "+ssid);
        mErrorCode = "0";
        String address = null;
        TransferStream transfer = new TransferStream();
        transfer.data.token = token;
        transfer.data.appendUrl = ssid;
        transfer.data.deviceId = deviceId;
        transfer.data.ahEncrypt = isEigenValue;
        transfer.data.design = safeToken;
        transfer.data.productId = productId;
        if(imageSize != -1){
            transfer.data.imageSize = imageSize;
        }

        try {
            LCLogger.d(TAG, " getPlayAddress TransferStream : req:" + transfer);
            TransferStream.Response rsp = (TransferStream.Response)
                    LCOpenSDK_Api.request(transfer, DMS_TIMEOUT);
            LCLogger.d(TAG, "(getRtspUrl)Request True : " + rsp.getCode());
            if (rsp.getCode() == HTTP_OK)
            {
                if (rsp.getApiRetCode().equals("0")) {
                    final boolean tlsEnable = device.isTlsEnable();
                    LCLogger.d(TAG, "(PlayAddress)Request True : 0,tlsEnable:"+tlsEnable+"  url = " + rsp.data.url+",    tlsUrl:"+rsp.data.tlsUrl);
                    if(tlsEnable){
                        address = rsp.data.tlsUrl;
                    }else{
                        address = rsp.data.url;
                    }
                } else {
                    LCLogger.w(TAG, "(PlayAddress)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg());
                    mErrorCode = rsp.getApiRetCode();
                    mErrorMsg = rsp.getApiRetMsg();
                }
            } else
            {
                LCLogger.w(TAG, "(PlayAddress)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc());
                mErrorCode = String.valueOf(rsp.getCode());
                mErrorMsg = rsp.getApiRetMsg();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            mErrorCode = "-1000";
            mErrorMsg = "网络异常";
            LCLogger.e(TAG, " mErrorCode : -1000  getPlayAddress  Exception  : " + e.toString());
        }
        LCLogger.d(TAG," Normal MTS_Url :  :  "+address);
        return address;
    }



    /**
     * Audio variant of getPlayAddress that sends talkType instead of an image size, with the same
     * tlsUrl or url choice and the same error handling.
     */
    public String getPlayAudioAddress(Device device,String ssid,String token, String deviceId, boolean isEigenValue,String safeToken,String talkType, String productId) {
        LCLogger.d(TAG,"getPlayAudioAddress appendUrl= "+ssid);
        mErrorCode = "0";
        String address = null;
        TransferStream transfer = new TransferStream();
        transfer.data.token = token;
        transfer.data.appendUrl = ssid;
        transfer.data.deviceId = deviceId;
        transfer.data.ahEncrypt = isEigenValue;
        transfer.data.design = safeToken;
        transfer.data.talkType = talkType;
        transfer.data.productId = productId;

        try {
            TransferStream.Response rsp = (TransferStream.Response)
                    LCOpenSDK_Api.request(transfer, DMS_TIMEOUT);
            if (rsp.getCode() == HTTP_OK)
            {
                if (rsp.getApiRetCode().equals("0")) {
                    final boolean tlsEnable = device.isTlsEnable();
                    LCLogger.d(TAG, "(getPlayAudioAddress)Request True : 0,tlsEnable:"+tlsEnable+"  url = " + rsp.data.url+",    tlsUrl:"+rsp.data.tlsUrl);
                    if(tlsEnable){
                        address = rsp.data.tlsUrl;
                    }else{
                        address = rsp.data.url;
                    }
                } else {
                    LCLogger.w(TAG, "(getPlayAudioAddress)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg());
                    mErrorCode = rsp.getApiRetCode();
                    mErrorMsg = rsp.getApiRetMsg();
                }
            } else
            {
                LCLogger.w(TAG, "(getPlayAudioAddress)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc());
                mErrorCode = String.valueOf(rsp.getCode());
                mErrorMsg = rsp.getApiRetMsg();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            mErrorCode = "-1000";
            mErrorMsg = "网络异常";
            LCLogger.e(TAG, " mErrorCode : -1000  getPlayAudioAddress  Exception  : " + e.toString());
        }
        LCLogger.d(TAG," Normal MTS_Url :  :  "+address);
        return address;
    }


    /**
     * Returns the record URL, or null with the error fields set. channel_id and productId are
     * turned into strings by concatenation, so a null productId is sent as the text "null".
     */
    public String getCloudPlayAddress(String token, String deviceID, int channel_id, String regionId, int recordFileType, String productId)
    {
        mErrorCode = "0";
        GenerateRecordUrlById genRecordUrlById = new GenerateRecordUrlById();
        genRecordUrlById.data.token = token;
        genRecordUrlById.data.recordRegionId = regionId;
        genRecordUrlById.data.deviceId = deviceID;
        genRecordUrlById.data.channelId = "" + channel_id;
        genRecordUrlById.data.productId = productId + "";
        genRecordUrlById.data.type = String.valueOf(recordFileType);
        try {
            GenerateRecordUrlById.Response rsp = (GenerateRecordUrlById.Response)
                    LCOpenSDK_Api.request(genRecordUrlById, DMS_TIMEOUT);
            if (rsp.getCode() == HTTP_OK)
            {
                if (rsp.getApiRetCode().equals("0")) {
                    LCLogger.d(TAG, "(CloudPlayAddress)Request True : 0, Url ：" + rsp.data.url);
                    return rsp.data.url;
                } else
                {
                    LCLogger.w(TAG, "(CloudPlayAddress)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg());
                    mErrorCode = rsp.getApiRetCode();
                    mErrorMsg = rsp.getApiRetMsg();
                    return null;
                }
            } else
            {
                LCLogger.w(TAG, "(CloudPlayAddress)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc());
                mErrorCode = String.valueOf(rsp.getCode());
                mErrorMsg = rsp.getApiRetMsg();
                return null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            mErrorCode = "-1000";
            mErrorMsg = "网络异常";
            LCLogger.e(TAG, "getCloudPlayAddress  Exception  : " + e.toString());
            return null;
        }
    }


    /**
     * The id parameter is sent as the token with a 1 s timeout through the proxy. The outcome is
     * visible only in mErrorCode and mErrorMsg.
     */
    public void loginStream(ProxyServerParameter proxy,String id){
        mErrorCode = "0";
        LoginStream login = new LoginStream();
        login.data.token = id;
        try {
            LCLogger.d(TAG, "(loginStream)Request start!");
            LoginStream.Response rsp = (LoginStream.Response)
                    LCOpenSDK_Api.request(login, 1000, proxy);
            if (rsp.getCode() == HTTP_OK)
            {
                if (rsp.getApiRetCode().equals("0")) {
                    LCLogger.d(TAG, "(loginStream)Request True : 0, url = " + rsp.data);
                } else {

                    LCLogger.w(TAG, "(loginStream)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg());
                    mErrorCode = rsp.getApiRetCode();
                    mErrorMsg = rsp.getApiRetMsg();
                }
            } else
            {
                LCLogger.w(TAG, "(loginStream)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc());
                mErrorCode = String.valueOf(rsp.getCode());
                mErrorMsg = rsp.getDesc();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            mErrorCode = "-1000";
            mErrorMsg = "网络异常";
            LCLogger.d(TAG, " mErrorCode : -1000  loginStream  Exception  : " + e.toString());
        }

    }


    /**
     * Returns the alarm servers as host, port and type, or an empty list on failure. mErrorCode is
     * not reset first, so a success keeps the previous value. A non-numeric port throws inside the
     * loop, which returns only the servers parsed before it and sets "-1000".
     */
    public List<AlarmServerConfig> getAlarmServerConfig(String token) {
        List<AlarmServerConfig> list = new ArrayList<AlarmServerConfig>();

        GetAlarmServerConfig getAlarmServersConfig = new GetAlarmServerConfig();
        getAlarmServersConfig.data.token = token;
        try {
            GetAlarmServerConfig.Response rsp = (GetAlarmServerConfig.Response)
                    LCOpenSDK_Api.request(getAlarmServersConfig, DMS_TIMEOUT);
            if (rsp.getCode() == HTTP_OK)
            {
                if (rsp.getApiRetCode().equals("0")) {
                    if(rsp.data != null  ){
                        GetAlarmServerConfig.ResponseData.ServersElement pp = new GetAlarmServerConfig.ResponseData.ServersElement();
                        for(int i =0;i<rsp.data.servers.size();i++){
                            pp = rsp.data.servers.get(i);
                            AlarmServerConfig p = new AlarmServerConfig();
                            p.host = pp.host;
                            p.port = Integer.valueOf(pp.port);
                            p.type = pp.type;
                            list.add(p);
                        }
                    }else{
                        LCLogger.e(TAG, "response data is null");
                        mErrorCode = rsp.getApiRetCode();
                        mErrorMsg = rsp.getApiRetMsg();
                    }
                } else {

                    LCLogger.w(TAG, "(DeviceEncrypt)Business Code : " + rsp.getApiRetCode() + ", Msg ：" + rsp.getApiRetMsg() + ", ！NO_Encrypt！");
                    mErrorCode = rsp.getApiRetCode();
                    mErrorMsg = rsp.getApiRetMsg();
                }
            } else
            {
                LCLogger.w(TAG, "(DeviceEncrypt)HTTP Code : " + rsp.getCode() + ", Msg ：" + rsp.getDesc() + ", ！NO_Encrypt！");
                mErrorCode = String.valueOf(rsp.getCode());
                mErrorMsg = rsp.getApiRetMsg();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            mErrorCode = "-1000";
            mErrorMsg = "网络异常";
        }

        return list;

    }


    /**
     * ModifyDevicePwd
     * 修改设备密码
     */
    public BaseResponse modifyDevicePassword(ModifyDevicePwd req,int type)
    {
        //请求参数
        String token = req.data.token;
        String deviceID = req.data.deviceId;
        String newPassword = req.data.newPwd;

        ModifyDevicePwd.Response rsp = new ModifyDevicePwd.Response();
        // Unlike the boolean overload, this one stops when getDeviceStatus fails. It then runs the
        // same P2P port, handle and "admin" user change, and every exit builds its body inline in
        // the shape fillResponse uses.
        Device device = getDeviceStatus(token, deviceID, "");
        if (mErrorCode != "0")
        {
            //获取设备状态失败
            LCLogger.d("modifyDeviceAlarmStatus", "getDeviceStatus failed" );
            String res = "{"
                    + "\"result\":{\"msg\":\"" + "getDeviceStatus failed" + "\",\"code\":\""+ mErrorCode + "\""+"}}";
            rsp.setBody(res);
            rsp.setCode(HTTP_OK);
            rsp.setDesc("success");
            rsp.parse(0);
            return rsp;
        }

        if (checkServerConfig(token)) {
            //device storage port
            int port = 37777;
            if (device.getPort() != 0)
                port = device.getPort();
            else if (device.getStreamPort() != 0) {
                port = device.getStreamPort();
            }

            JSONObject pp = new JSONObject();
            try {
                pp.put("Sn", deviceID);
                pp.put("Type", 0);
                pp.put("Port", port);
                pp.put("User", device.getDevLoginName());
                pp.put("Pwd", device.getDevLoginPassword());
                pp.put("Pid", device.getProductId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int result = LoginManager.getInstance().getP2PPort(pp.toString(),15 * 1000);
            if(result == 0){
                String mErrorCode = formatErrorCode(getErrorJson(deviceID, device.getProductId()));
                LCLogger.d("modifyDevicePassword", "getP2PPort failed" );
                String res = "{"
                        + "\"result\":{\"msg\":\"" + "getP2PPort failed" + "\",\"code\":\""+ mErrorCode + "\""+"}}";
                rsp.setBody(res);
                rsp.setCode(HTTP_OK);
                rsp.setDesc("success");
                rsp.parse(0);
                return rsp;

            }

            long nSDKHanler = getNetsdk( token, deviceID,0);
            if (0 == nSDKHanler)
            {
                String mErrorCode = formatErrorCode(getErrorJson(deviceID, device.getProductId()));
                LCLogger.d("modifyDevicePassword", "getNetsdk failed" );
                String res = "{"
                        + "\"result\":{\"msg\":\"" + "getNetsdk failed" + "\",\"code\":\""+ mErrorCode + "\""+"}}";
                rsp.setBody(res);
                rsp.setCode(HTTP_OK);
                rsp.setDesc("success");
                rsp.parse(0);
                return rsp;
            }

            USER_INFO_NEW stuUserNew = new USER_INFO_NEW();
            USER_INFO_NEW stuOldUser = new USER_INFO_NEW();
            char[] name = "admin".toCharArray();
            char[] passWord = newPassword.toCharArray();
            char[] passWord1 = "admin".toCharArray();
            // Needs a non-null stored password, and the same array length rule applies as in the
            // boolean overload.
            char[] oldPassWord = device.devLoginPassword.toCharArray();
            System.arraycopy(name, 0, stuUserNew.name, 0, name.length);
            System.arraycopy(passWord, 0, stuUserNew.passWord, 0, passWord.length);

            System.arraycopy(passWord1, 0, stuOldUser.name, 0, passWord1.length);
            System.arraycopy(oldPassWord, 0, stuOldUser.passWord, 0, oldPassWord.length);

            boolean operate = INetSDK.OperateUserInfoNew(nSDKHanler,6, stuUserNew, stuOldUser, 5 * 1000);
            if (!operate) {
                String mErrorCode = getLastErrorCode();
                LCLogger.d("modifyDevicePassword", "OperateUserInfoNew failed" );
                String res = "{"
                        + "\"result\":{\"msg\":\"" + "OperateUserInfoNew failed" + "\",\"code\":\""+ mErrorCode + "\""+"}}";
                rsp.setBody(res);
                rsp.setCode(HTTP_OK);
                rsp.setDesc("success");
                rsp.parse(0);
                return rsp;
            }

            String res = "{"
                    + "\"result\":{\"msg\":\"" + "success" + "\",\"code\":\""+ "0" + "\""+"}}";
            rsp.setBody(res);
            rsp.setCode(HTTP_OK);
            rsp.setDesc("success");
            rsp.parse(0);
            return rsp;

        } else {
            //校验服务器出错或者不支持P2P功能
            LCLogger.d("modifyDevicePassword", "checkServerConfig failed" );
            String res = "{"
                    + "\"result\":{\"msg\":\"" + "checkServerConfig failed" + "\",\"code\":\""+ "-1" + "\""+"}}";
            rsp.setBody(res);
            rsp.setCode(HTTP_OK);
            rsp.setDesc("success");
            rsp.parse(0);
            return rsp;
        }
    }

    /**
     * Builds a playback address over an asynchronous P2P port. The RTSP form picks encrypt=4 when
     * isSinglePlay is set, otherwise encrypt=1 when isEigenValue is set, and otherwise none. The
     * HTTP form ignores both flags and maps the encrypt argument.
     */
    public String getP2PPlayAddress(String token, String deviceID, int channelId, boolean isEigenValue, boolean isSinglePlay, int encrypt, int stream_type, String startTime, String endTime, int channelValue, Device r)
    {
        String playAddress = null;
        if( checkServerConfig(token)){
            final int platform = r.platForm;
            int type = (platform == 1 ||platform == 0) ? 0 : 1;
            final int streamPort = r.getP2pPort();
            final String userName = r.getDevLoginName();
            final String password = r.getDevLoginPassword();
            int p2pPort = LoginManager.getInstance().getP2PPortAsync( deviceID, type, streamPort, userName, password, r.getProductId(), 5*1000);
            LCLogger.d(TAG, " realPlay getP2PPort  : " + p2pPort );
            if(p2pPort != 0) {
                if(channelValue == LCOpenSDK_PlayWindow.ProtoType.RTSP.ordinal()) {
                    playAddress = "rtsp://" +  "127.0.0.1:" + p2pPort
                            + "/cam/playback"
                            + "?channel=" + (channelId + 1)
                            + "&subtype=" + stream_type
                            + "&starttime=" + startTime
                            + "&endtime=" + endTime
                            + (isSinglePlay ? "&encrypt=4" : (isEigenValue ?"&encrypt=1":""));
                    LCLogger.d(TAG," p2purl for rtsp playback : "+playAddress);
                }else{
                    String httpRelPath = "/vod/playback.xav";
                    playAddress = "127.0.0.1" + ":" + p2pPort + httpRelPath
                            + "?channel=" + (channelId + 1)
                            + "&subtype=" + stream_type
                            + "&starttime=" + startTime
                            + "&endtime=" + endTime;

                    // encrypt 1 becomes 2, 3 and 4 pass through, and any other value adds no
                    // encrypt parameter, the same mapping the live-view builder uses.
                    if (encrypt == 1) {
                        playAddress += "&encrypt=" + 2;
                    } else if (encrypt == 3) {
                        playAddress += "&encrypt=" + 3;
                    } else if (encrypt == 4) {
                        playAddress += "&encrypt=" + 4;
                    }

                    LCLogger.d(TAG," p2purl for http playback : "+playAddress);

                }
            }
        }
        return playAddress;
    }

    /**
     * Local playback address in which isShow is appended as a raw path segment and channelId
     * supplies the encrypt value. Port 40000, isShow "x" and channelId 1 give the loopback RTSP
     * address ending ":40000/x&encrypt=1".
     */
    public String getP2PPlayAddress(String token, String deviceID, int channelId, String isShow, int channelValue, Device r)
    {
        String playAddress = null;
        if( checkServerConfig(token)){
            final int platform = r.platForm;
            int type = (platform == 1 ||platform == 0) ? 0 : 1;
            final int streamPort = r.getP2pPort();
            final String userName = r.getDevLoginName();
            final String password = r.getDevLoginPassword();
            int p2pPort = LoginManager.getInstance().getP2PPortAsync( deviceID, type, streamPort, userName, password, r.getProductId(), 5*1000);
            LCLogger.d(TAG, " localPlayBack getP2PPort  : " + p2pPort );

            if(p2pPort != 0) {
                if(channelValue == LCOpenSDK_PlayWindow.ProtoType.RTSP.ordinal()) {
                    playAddress = "rtsp://" +  "127.0.0.1"
                            + ":" + p2pPort + "/" + isShow
                            +"&encrypt="+channelId;
                    LCLogger.d(TAG," local playback p2purl for rtsp : "+playAddress);
                }
                else{
                    String httpRelPath = "/vod/playback.xav";
                    playAddress = "127.0.0.1" + ":" + p2pPort + httpRelPath + "/" + isShow;
                    // The HTTP form maps channelId 1 to encrypt 2 and passes 3 and 4 through,
                    // starting the query with '?'. Other values leave the address without an
                    // encrypt parameter.
                    if(channelId == 1) {
                        playAddress += "?encrypt="+2;
                    }else if(channelId == 3) {
                        playAddress += "?encrypt="+3;
                    }else if(channelId == 4) {
                        playAddress += "?encrypt="+4;
                    }
                    LCLogger.d(TAG," local playback p2purl for http : "+playAddress);

                }
            }
        }
        return playAddress;
    }
}
