/*
 * Wraps EZOpenSDK for the app. init hands an OAuth token to EZAccountInfoTask on a single worker
 * thread. It then stores the returned appKey and accessToken, or blanks on failure, through
 * syncInitParams before calling the caller's callback. controlPTZ queues pan-tilt commands on that
 * same worker, so they run one at a time and after any init already queued. It also maps the app's
 * PTZCommand onto EZOpenSDK's command enum. Players are built per device serial and channel, and
 * device queries go straight to EZOpenSDK.
 */
package com.hikvision.cloud.sdk;

import android.app.Application;

import com.hikvision.cloud.sdk.core.AccountInfoCallback;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.EZAccountInfoTask;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.util.CallBackUtils;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 云 SDK 入口：用 OAuth token 向云平台换取萤石 appKey 与 accessToken 并初始化 EZOpenSDK
 * （EZAccountInfoTask），之后创建播放器、控制云台、查询设备信息。
 */
public class CloudOpenSDK {
    /**
     * Double-checked locking: volatile makes a fully constructed instance visible to threads that
     * skip the synchronized block.
     */
    private static volatile CloudOpenSDK sInstance;

    /** 初始化与云台控制等阻塞操作在此线程执行。 */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Application mApplication;
    private boolean mDataCacheEncrypt;
    private String mDataCacheKey;
    /**
     * Volatile because syncInitParams runs on the worker thread when called from init, while other
     * threads may read these fields.
     */
    private volatile boolean mInitialized;
    private volatile String mAppKey;
    private volatile String mAccessToken;
    private volatile String mOauthToken;

    public static CloudOpenSDK getInstance() {
        if (sInstance == null) {
            synchronized (CloudOpenSDK.class) {
                if (sInstance == null) {
                    sInstance = new CloudOpenSDK();
                }
            }
        }
        return sInstance;
    }

    public static EZOpenSDK getEZOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    /** 查询设备信息；SDK 未初始化时抛出 SDK_INIT_ERROR。 */
    public static EZDeviceInfo getEZDeviceInfo(String deviceSerial) throws BaseException {
        EZOpenSDK sdk = EZOpenSDK.getInstance();
        // A null EZOpenSDK instance becomes a BaseException with SDK_INIT_ERROR's message and
        // code, the same error controlPTZ reports in that case.
        if (sdk == null) {
            throw new BaseException(CloudErrorCode.SDK_INIT_ERROR.getMsg(),
                    CloudErrorCode.SDK_INIT_ERROR.getCode());
        }
        return sdk.getDeviceInfo(deviceSerial);
    }

    public CloudOpenSDK setLogDebugMode(boolean debug) {
        LogUtils.setDebugMode(debug);
        return this;
    }

    public CloudOpenSDK setDataCacheEncrypt(boolean encrypt, String key) {
        mDataCacheEncrypt = encrypt;
        mDataCacheKey = key;
        return this;
    }

    public Application getApplicationContext() {
        return mApplication;
    }

    /**
     * 异步初始化：在工作线程运行 EZAccountInfoTask，成功后记下参数，结果在主线程交给 callBack。
     */
    public void init(Application application, final String oauthToken, final OnCommonCallBack callBack) {
        // Stored at once on the calling thread, before the task runs, so getApplicationContext
        // returns it while init is still pending or after it fails.
        mApplication = application;
        mExecutor.execute(new EZAccountInfoTask(oauthToken, null, null, new AccountInfoCallback() {
            @Override
            public void onSuccess(String appKey, String accessToken) {
                // Only success keeps the OAuth token. A failure sets all three strings to empty
                // and marks the SDK uninitialised before the callback hears of it.
                syncInitParams(true, appKey, accessToken, oauthToken);
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onFailed(Exception e) {
                syncInitParams(false, "", "", "");
                if (callBack != null) {
                    callBack.onFailed(e);
                }
            }
        }));
    }

    /** 记下（或以空值清除）初始化所得的参数。 */
    public void syncInitParams(boolean initialized, String appKey, String accessToken, String oauthToken) {
        mInitialized = initialized;
        mAppKey = appKey;
        mAccessToken = accessToken;
        mOauthToken = oauthToken;
    }

    public CloudVideoPlayer createPlayer(String deviceSerial, int channelNo) {
        return new CloudVideoPlayer(deviceSerial, channelNo);
    }

    /** 在工作线程发送云台命令，结果在主线程交给 callBack。 */
    public void controlPTZ(final String deviceSerial, final int channelNo, final PTZCommand command,
                           final PTZAction action, final int speed, final OnCommonCallBack callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EZOpenSDK sdk = getEZOpenSDK();
                    if (sdk == null) {
                        throw new BaseException(CloudErrorCode.SDK_INIT_ERROR.getMsg(),
                                CloudErrorCode.SDK_INIT_ERROR.getCode());
                    }
                    // Any action other than START is sent as STOP. A false result from EZOpenSDK
                    // is reported as failure code -1 with a fixed message.
                    if (sdk.controlPTZ(deviceSerial, channelNo, toEZCommand(command),
                            action == PTZAction.START ? EZConstants.EZPTZAction.EZPTZActionSTART
                                    : EZConstants.EZPTZAction.EZPTZActionSTOP, speed)) {
                        CallBackUtils.onHandleCommonBackSuccess(callBack);
                    } else {
                        CallBackUtils.onHandleCommonBackFailed(-1, "PTZ control failed", callBack);
                    }
                } catch (BaseException e) {
                    // Only BaseException is caught here; its own error code and message are passed
                    // to the callback.
                    CallBackUtils.onHandleCommonBackFailed(e.getErrorCode(), e.getMessage(), callBack);
                }
            }
        });
    }

    /**
     * The four directions and ZOOMIN map by name; any other command falls to the default and is
     * sent as zoom out.
     */
    private static EZConstants.EZPTZCommand toEZCommand(PTZCommand command) {
        switch (command) {
            case UP:
                return EZConstants.EZPTZCommand.EZPTZCommandUp;
            case DOWN:
                return EZConstants.EZPTZCommand.EZPTZCommandDown;
            case LEFT:
                return EZConstants.EZPTZCommand.EZPTZCommandLeft;
            case RIGHT:
                return EZConstants.EZPTZCommand.EZPTZCommandRight;
            case ZOOMIN:
                return EZConstants.EZPTZCommand.EZPTZCommandZoomIn;
            default:
                return EZConstants.EZPTZCommand.EZPTZCommandZoomOut;
        }
    }
}
