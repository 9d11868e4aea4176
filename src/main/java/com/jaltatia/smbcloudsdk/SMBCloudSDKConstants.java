/*
 * Holds the shared values for an Android SDK that works with video devices: time, size and count
 * limits, device, stream and event codes, error codes, and the strings sent to devices or shown to
 * users, grouped in nested static classes. The methods convert between these codes and other
 * forms: bit masks to lists and back, int codes to wire strings and back, and codes to display
 * text. Only getResourceUrlV1/V2 and getSwitchTypeText read Android string resources, through the
 * context held by SMBCloudSDKContext.INSTANCE, so that context must be set before they run; every
 * other text method returns fixed strings. Several fields in DeviceAddConstants and
 * DeviceStorageConstants are public static but not final, so any code may reassign them and every
 * later reader sees the new value.
 */
package com.jaltatia.smbcloudsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so callers use SMBCloudSDKConstants.X or a nested class name such as
 * SMBCloudSDKConstants.Playback without making an instance.
 */
public class SMBCloudSDKConstants {

    /**
     * Milliseconds: 1000 × 60 × 60 × 24 × 14 = 1,209,600,000, which is 14 days. The product is
     * computed in int arithmetic and only then widened to long, so it stays in range up to 24 days
     * (2,073,600,000); 25 days (2,160,000,000) would pass Integer.MAX_VALUE and wrap before the
     * widening.
     */
    public static final long TOKEN_EXPIRED_TIME = 1000 * 60 * 60 * 24 * 14; // 登录token失效时间
    public static final int LIST_DEFAULT = 20; // 查询列表时默认单页处理量
    public static final String SMB_CLOUD_DOMAIN = "https://cloud.example";
    public static final int DEV_MAX_POSITION = 10000;
    /**
     * Both extensions include the leading dot, so they can be appended straight to a base file
     * name.
     */
    public static final String FILE_TYPE_JPG = ".jpg";
    public static final String FILE_TYPE_MP4 = ".mp4";


    public static final int ACCOUNT_CLOUD_LOGIN_STAGE_LOGIN_TOKEN = 1;//登录阶段标识，1是登录获取LoginToken
    public static final int ACCOUNT_CLOUD_LOGIN_STAGE_BIZ_TOKEN = 2;//登录阶段标识，2是登录获取BizToken
    public static final int ACCOUNT_CLOUD_LOGIN_STAGE_STUN_URL = 3;//登录阶段标识，3是登录获取STUN URL
    public static final String ACCOUNT_ENTERPRISE_CODE_FIX = "@";
    public static final String ACCOUNT_APP_TYPE_ANDROID = "SMBCloudSDK_Android";//APP类型代号

    /**
     * Builds the string by passing resourcePath as the format argument to the BASE_URL_TUMS_V1
     * string resource through Context.getString(int, Object...). The resource's own format pattern
     * decides where the path goes. The context is fetched from SMBCloudSDKContext.INSTANCE on
     * every call, so it must be set before the first call.
     */
    public static String getResourceUrlV1(String resourcePath) {
        return SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.BASE_URL_TUMS_V1, resourcePath);
    }

    /**
     * Works the same way as getResourceUrlV1; the only difference is that resourcePath is
     * formatted into the BASE_URL_TUMS_V2 resource.
     */
    public static String getResourceUrlV2(String resourcePath) {
        return SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.BASE_URL_TUMS_V2, resourcePath);
    }

    public static class DeviceAdd {
        public static final int IP_SPLIT_SIZE = 3;


        /**
         * The same three numbers, 0, 1 and 2, also appear as the TP_ACTIVATE_TYPE_* fields in
         * DeviceAddConstants. Nothing ties the two sets together, so changing one leaves the other
         * as it is.
         */
        public static class ActivateStatusType {
            //不支持激活类型
            public static final int TPActivateTypeNotSupport = 0;

            //未激活类型
            public static final int TPActivateTypeUnactivated = 1;

            //已激活类型
            public static final int TPActivateTypeActivated = 2;
        }
    }

    /**
     * Final and non-final fields are mixed here. Any field without final can be reassigned at run
     * time, and the new value is then seen by every caller in the process.
     */
    public static class DeviceAddConstants {
        public static final String DEVICE_ADD_PASSWORD = "YOUR_DEVICE_ADD_PASSWORD";
        public static final String DEVICE_ADD_USERNAME = "admin";                       // 设备用户名
        public static final int DEVICE_ADD_PORT = 80;
        public static int REQUEST_SMART_CONFIG = 100;
        public static int REQUEST_AUTO_DISCOVER_DEVICE = 200;

        public static final int QR_CODE_START_INDEX = 3;//二维码从第几个字符开始
        public static final int QR_CODE_LENGTH = 16;// 二维码长度

        /**
         * Connected (0) and connecting (1) are the only non-negative codes. Every failure reason
         * is negative (-1 general, -2 auth, -3 DHCP), so a sign test alone tells failure apart
         * from success or progress.
         */
        public static final int IPC_ONBOARD_CONNECT_STATUS_CONNECTTED = 0;
        public static final int IPC_ONBOARD_CONNECT_STATUS_CONNECTING = 1;
        public static final int IPC_ONBOARD_CONNECT_STATUS_FAIL_GENERAL = -1;
        public static final int IPC_ONBOARD_CONNECT_STATUS_FAIL_AUTH = -2;
        public static final int IPC_ONBOARD_CONNECT_STATUS_FAIL_DHCP = -3;

        /**
         * Stored as a boxed Long and not final. Any arithmetic on it unboxes the value, so it must
         * never be set to null; the limit below follows the same rule.
         */
        public static Long DEVICE_ADD_PRIVATE_SERVER_DELAY_TIME = 2000L; //调用私有云的添加延时
        public static Long DEVICE_ADD_PRIVATE_SERVER_LIMIT_TIME = 60000L; //调用私有云添加超时退出
        public static int DEVICE_ADD_PRIVATE_SERVER_RETRY_COUNT = 1;
        public static int DEVICE_ADD_PRIVATE_SERVER_RETRY_MAX_TIME = 3;
        /**
         * These five values are case-sensitive literals and are not derived from the field names.
         * For example, the GET_ADD_DEVICE_LIST_RESULT field holds getAddingDeviceListResult, not a
         * spelling built from its own name.
         */
        public static String DEVICE_ADD_PRIVATE_SERVER_START_DEVICE_DISCOVER = "startDeviceDiscover";
        public static String DEVICE_ADD_PRIVATE_SERVER_GET_DEVICE_DISCOVER_RESULT = "getDeviceDiscoverResult";
        public static String DEVICE_ADD_PRIVATE_SERVER_GET_ADD_DEVICE_LIST_RESULT = "getAddingDeviceListResult";
        public static String DEVICE_ADD_PRIVATE_SERVER_GET_ENCRYPT_KEY_FOR_LOGIN = "getEncryptKeyForLogin";
        public static String DEVICE_ADD_PRIVATE_SERVER_ADD_DEVICE_LIST = "addDeviceList";


        /*************************************************自动添加设备参数****************************/
        public static double VOLUME_PERCENT_OLD = 0.8; //播放淡入淡出声音的参数
        public static int VOICE_SEND_TIME_COUNT = 60 ;//声波发送时长
        //视频相关参数初始化
        public static int IPC_DEV_ADD_AUDIO_SAMPLE_RATE = 16000;
        /**
         * Combined with the 16000 sample rate above, 16 bits per sample and one channel give 16000
         * × 2 bytes × 1 = 32,000 bytes for each second of audio.
         */
        public static int IPC_DEV_ADD_AUDIO_BIT_NUMBER = 16;
        public static int IPC_DEV_ADD_AUDIO_CHANNEL_COUNT = 1;
        public static String ADD_DEVICE_SYS_TYPE_VMS = "vms";
        /**
         * These three fields hold the same numbers as DeviceAdd.ActivateStatusType, but they are
         * not final.
         */
        public static int TP_ACTIVATE_TYPE_NOT_SUPPORT = 0;                 //不支持激活类型
        public static int TP_ACTIVATE_TYPE_UNACTIVATED = 1;                 //未激活类型
        public static int TP_ACTIVATE_TYPE_ACTIVATED = 2;                   //已激活类型
        public static int PRIVATE_DISCOVER_BY_QR_TIME_OUT = 30;      //二维码重试发现时间
        public static int IPC_ONBOARD_DEV_BIND_BY_SELF = 1;
        public static int IPC_ONBOARD_DEV_BIND_BY_NONE = 0;
        public static int IPC_ONBOARD_DEV_BIND_BY_OTHER = -1;
        public static String DEVICE_ADD_START_DEVICE_DISCOVER_DEVICE_CATAGORY_VALUE = "video";
        public static String DEVICE_ADD_START_DEVICE_DISCOVER_DISCOVER_TYPE_VALUE = "remote";





        /**
         * Both the v1 and v2 paths start and end with a slash, so a method name can be appended
         * directly without adding a separator.
         */
        public static String TUMS_DEVICE_MANAGER_SUB_URL = "/tums/deviceManager/v1/";
        public static String TUMS_DEVICE_MANAGER_SUB_URL_V2 = "/tums/deviceManager/v2/";
        public static String AUTO_ADD_SEND_SERVER_CONFIG_FRSID = "TP-LINK";// 发送服务器信息协议号

        public static String MOVE_DEVICE_LIST_TO_PROJECT = "moveDeviceListToProject";
        public static String MOVE_DEVICE_LIST_TO_REGION = "moveDeviceListToRegion";
        public static String GET_DEVICE_ACTIVATE_STATUS = "getDeviceActivateStatus";
        public static String GET_SERVER_LIST_URL = "getServiceList";
        /**
         * At 10 per request, this is half of LIST_DEFAULT (20), which is used for other list
         * queries.
         */
        public static int GET_SERVER_LIST_LIMIT = 10;// 获取服务器列表 一次请求10个
        public static String DEVICE_ACCESS_SERVER_TYPE = "device-access";

        /***********AP 配网**************/
        public static int SOFT_AP_WIFI_PASSWORD_LENGTH_MIN = 8;     //wifi密码长度最小8位
        /**
         * Together with the minimum of 8 this gives the allowed length range. Nothing in this
         * class checks a password against these bounds.
         */
        public static int SOFT_AP_WIFI_PASSWORD_LENGTH_MAX = 63;    //wifi密码长度最大63位
    }

    public static class VideoInfo {
        public static class SmartCodeC {
            public static final int OFF = 0;
            public static final int ON = 1;
            /**
             * INVALID gives a third state next to OFF and ON, for a value that is neither.
             */
            public static final int INVALID = 2;
        }

        /**
         * The codec is kept both as a name and as an int, with the ints starting at 1. No method
         * here converts between the two forms.
         */
        public static class CodeC {
            public static final String H264_STR = "H264";
            public static final String H265_STR = "H265";
            public static final int H264 = 1;
            public static final int H265 = 2;
        }
    }

    public static class Playback {
        /**
         * Timing (1) and motion (2) are single bits, so they combine by OR into one mask: 1 | 2 =
         * 3, the same number as RecordType.TYPE_ALL.
         */
        public static final int PLAYBACK_VIDEO_TYPE_TIMING = 1;
        public static final int PLAYBACK_VIDEO_TYPE_MOTION = 2;
        public static final String TIME_ZONE_GMT8 = "GMT+8";

        /**
         * Splits a bit mask into its set bits, lowest first. For example, type 3 gives {1, 2} and
         * type 5 gives {1, 4}. A type of 0 or below never enters the loop and returns an empty
         * array.
         */
        public static int[] getEventTypeArray(int type) {
            // 按位拆分出各个类型
            List<Integer> typeList = new ArrayList<>();

            // temp walks the powers of two 1, 2, 4, 8 …; each one is tested against type as a
            // single-bit mask.
            int temp = 1;
            // The loop stops once temp exceeds type, because a positive type smaller than temp
            // cannot have that bit or any higher bit set. Tracing type 3: temp 1 is added, temp 2
            // is added, temp 4 is greater than 3, so the loop ends.
            while (temp <= type) {
                if ((temp & type) != 0) {
                    typeList.add(temp);
                }
                temp = temp << 1;
            }
            // The bits are copied into a primitive array in the same ascending order in which they
            // were found.
            int[] playBackType = new int[typeList.size()];
            for (int i = 0; i < playBackType.length; i++) {
                playBackType[i] = typeList.get(i);
            }
            return playBackType;
        }

        /**
         * The reverse of getEventTypeArray, but only for the two playback types. Each entry equal
         * to 1 or 2 adds its own value and every other entry is ignored, so {1, 2} gives 3 and {4}
         * gives 0. A null array throws NullPointerException at the for-each.
         */
        public static int getEventType(int[] playBackType) {
            // 设置过滤类型
            int eventType = 0;
            for (int aPlayBackType : playBackType) {
                switch (aPlayBackType) {
                    case PLAYBACK_VIDEO_TYPE_MOTION:
                        // The value is added, not ORed, so a repeated entry counts again: {2, 2}
                        // gives 4, not 2.
                        eventType += PLAYBACK_VIDEO_TYPE_MOTION;
                        break;
                    case PLAYBACK_VIDEO_TYPE_TIMING:
                        eventType += PLAYBACK_VIDEO_TYPE_TIMING;
                        break;
                }
            }
            return eventType;
        }
    }

    /**
     * The status values rise along the sleep, waking, awake sequence: -1 none, 0 sleep, 1 waking
     * up, 2 awake.
     */
    public static class WakeUp {
        public static final int Status_None = -1;
        public static final int Status_Sleep = 0;
        public static final int Status_WakingUp = 1;
        public static final int Status_HasWakeUp = 2;
        public static final int EXTRA_TIME = 5;
        public static final long TIMER_CHECK_INTERVAL = 500;
    }

    public static class DeviceStorageConstants {
        /**
         * The detection results 0 to 8 are a separate set from the logical storage statuses below,
         * which reuse the same numbers with other meanings. For example, 2 is
         * DISK_DETECT_STATUS_DILATANT here but STATUS_NORMAL below.
         */
        public static final int DISK_DETECT_STATUS_NORMAL = 0;
        public static final int DISK_DETECT_STATUS_DETECTING = 1;
        public static final int DISK_DETECT_STATUS_DILATANT = 2;
        public static final int DISK_DETECT_STATUS_DILATANT_SUSPECT = 3;
        public static final int DISK_DETECT_STATUS_LOW_SPEED = 4;
        public static final int DISK_DETECT_STATUS_FAILED = 5;
        public static final int DISK_DETECT_STATUS_CID_ILLEGAL = 6;
        public static final int DISK_DETECT_STATUS_BROKEN = 7;
        public static final int DISK_DETECT_STATUS_ABNORMAL = 8;

        // 存储逻辑状态定义 与底层STG_STATUS_E枚举值别混淆
        public static final int STATUS_NONE = 0;//未检测到设备返回
        public static final int STATUS_UNFORMATTED = 1;//存储未格式化
        public static final int STATUS_NORMAL = 2;//存储正常
        public static final int STATUS_INSUFFICIENT = 3; //存储空间不足
        public static final int STATUS_FORMATTING = 4;//正在格式化
        public static final int STATUS_OFFLINE = 5;//硬盘脱机
        public static final int STATUS_ABNORMAL = 6;//存储异常
        public static final int STATUS_FULL = 7;//存储满
        public static final int STATUS_MISS = 8; //未检测到硬盘
        public static final int STATUS_DATA_ERROR = 9;
        public static final int STATUE_HIBERNATION = 10; // 休眠状态
        /**
         * UNKNOWN is the only negative status and lies outside the run from 0 to 10.
         */
        public static final int STATUS_UNKNOWN = -1; //未知

        /********************读写权限***********************/
        public static final int TYPE_RW_ATTR_RW = 0; // 可读可写
        public static final int TYPE_RW_ATTR_R = 1; // 只读
        public static final int TYPE_RW_ATTR_W = 2; // 只写

        /********************硬盘格式化**********************/
        public static int IPC_MAX_HARD_DISK_NUM = 32; // 最大硬盘个数32个
        public static int TIMEOUT_RETRY_COUNT = 3; //重连次数
        public static int DEV_FORMAT_DISK_WAITING_TIMEOUT_TIME = 120;
        public static final int IPC_EC_DEV_FORMATDISK_FORMATTING = 161; //设备正在格式化
        public static final int IPC_EC_DEV_FORMATDISK_SUCCESS = 162;//格式化成功
        public static final int IPC_EC_DEV_FORMATDISK_FAILED = 163;//格式化失败
        public static int DEV_FORMAT_DISK_MAX_PROGRESS = 100;//最大进度100
        public static int DURATION_ONE_SECOND = 1000;    // 格式化一秒钟
        /**
         * Holds the same 1000 as DURATION_ONE_SECOND, but this one is final and stored as a boxed
         * Long.
         */
        public static final Long DELAY_ONE_SECOND = 1000L;

        /********************设置空间大小单位***********************/
        public static final String SETTING_TIME_UNIT_DAY = "天";
        public static final String SETTING_TIME_UNIT_HOUR = "小时";
        public static final String SETTING_TIME_UNIT_MIN = "分钟";
        /**
         * The L on the last factor makes only the final multiply long: 2 × 1024 × 1024 = 2,097,152
         * is computed in int, then × 1024L = 2,147,483,648. That result is one above
         * Integer.MAX_VALUE, so it would not fit in an int.
         */
        public static final long MIN_DISK_SPACE = 2 * 1024 * 1024 * 1024L;// 最小存储空间是2G
        /**
         * 1024 × 1024 × 1024 = 1,073,741,824 is still an int; the trailing 1024L turns the last
         * step into long math, giving 1,099,511,627,776.
         */
        public static final long TB_DISK_SPACE = 1024 * 1024 * 1024 * 1024L;
        /**
         * 1024³ = 1,073,741,824 fits in an int, so this needs no long factor. Doubling it in int
         * arithmetic would already overflow.
         */
        public static final long GB_DISK_SPACE = 1024 * 1024 * 1024;
        public static final long MB_DISK_SPACE = 1024 * 1024;
        public static final long KB_DISK_SPACE = 1024;

        /********************设置时间***********************/
        public static final int IPC_DAY_SECOND = 24 * 60 * 60;
        public static final int SECOND_IN_MINUTE = 60; // 1分钟60秒（分子）
        /**
         * With the line above, IPC_DAY_SECOND is 86,400 and IPC_HOURS_SECOND is 3,600.
         * SECOND_IN_MINUTE and IPC_MINUTE_SECOND both hold 60.
         */
        public static final int IPC_HOURS_SECOND = 60 * 60;
        public static final int IPC_MINUTE_SECOND = 60;
        public static final int DAY_IN_WEEK = 7;
        public static final int HOUR_IN_DAY = 24; // 1天24小时（分子）
        public static final int HOUR_IN_HALF_DAY = 12; //半天12小时
        public static final int MINUTE_IN_HOUR = 60; // 1小时60分钟（分子）
        public static final int TIME_IN_MILLION = 1000; // 1秒1000毫秒（分母）
        public static final int MONTH_IN_YEAR = 12; // 1年12个月
        public static final int MAX_DAY_IN_MONTH = 31; // 最大月为31天
    }

    /**
     * NoError is 0 and Canceled is 1; every other code here is negative, so a negative value alone
     * marks a failure.
     */
    public static class DefaultError {
        public static final int NoError = 0;
        public static final int Canceled = 1;
        public static final int TPWCOMM_EC_REQUEST_TIMEOUT = -20002;
        public static final int General = -1;
        public static final int IPC_EC_DEVICE_NOT_FOUND = -40110;// 设备未找到
        public static final int TPWCOMM_EC_UNAUTH = -40401;// 设备提示未认证
        public static final int TPASYNC_EC_TCP_CONNECTING_ERROR = -600107;// 发送服务器tcp连接错误
        public static final int TPASYNC_EC_TIMEOUT = -600103;// 连接服务器超时
        public static final int ERROR_CODE_DEVICE_SLEEP = -69601;// 设备处于休眠中
        public static final int ERROR_CODE_DEVICE_WAKING_UP = -69603; // 设备正在被唤醒

        public static final int TPWCOMM_EC_DEVICE_PASSWORD_INVALID = -51281; //设备密码不正确
        public static final int TPWCOMM_EC_DEVICE_NAME_ILLEGAL = -20572; // 设备名不正确
        public static final int TPWCOMM_EC_DEVICE_UNAUTH = -80390;//设备未通过认证,没有权限
        public static final int TPWCOMM_EC_MOTOR_MAX = -64304; //到了最大位置
        public static final int TPWCOMM_EC_DEV_NOT_SUPPORT = -80391; // 指令or接口不被支持

    }

    /**
     * Values 0 to 6 cover the ordinary playback states. wakeup (-1) and authFail (-2) sit below
     * zero, outside that run.
     */
    public static class PlayerStatus {

        public static final int wakeup = -1;        // 唤醒
        public static final int invalid = 0;        // 非播放状态
        public static final int loading = 1;        // 设备正在加载某状态
        public static final int playing = 2;        // 确定处于播放状态
        public static final int paused = 3;         // 暂停
        public static final int noStream = 4;       // 设备没有流在播放
        public static final int fialure = 5;        // 播放错误
        public static final int authFail = -2;      // AuthFail认证错误
        public static final int stopped = 6;        //已停止
    }

    /**
     * ZOOM_IN and ZOOM_OUT are negatives of each other, and 0 stops zooming.
     */
    public static class ZoomType {
        public static final int ZOOM_IN = 1;
        public static final int ZOOM_OUT = -1;
        public static final int ZOOM_STOP = 0;
    }

    /**
     * Value 0 is off, 1 to 3 are flips and 4 to 6 are rotations. A single int carries either a
     * flip or a rotation; getFlipTypeStr recognises only the flip range and getRotateTypeStr only
     * the rotation range.
     */
    public static class ImageSwitchType {
        public static final int SWITCH_OFF = 0;
        public static final int FLIP_UP_AND_DOWN = 2;
        public static final int FLIP_LEFT_AND_RIGHT = 1;
        public static final int FLIP_CENTER = 3;
        public static final int ROTATE_CLOCKWISE_90 = 4;
        public static final int ROTATE_ANTICLOCKWISE_90 = 5;
        public static final int ROTATE_ANTICLOCKWISE_180 = 6;

        /**
         * Returns localized text read from Android string resources through
         * SMBCloudSDKContext.INSTANCE, so the context must be set first. Each known code picks its
         * own resource.
         */
        public static String getSwitchTypeText(int switcType) {
            String rotateText;
            switch (switcType) {
                case ROTATE_ANTICLOCKWISE_90:
                    rotateText = SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_rotate_anticlockwise_90);
                    break;

                case ROTATE_ANTICLOCKWISE_180:
                    rotateText = SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_rotate_anticlockwise_180);
                    break;
                case ROTATE_CLOCKWISE_90:
                    rotateText = SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_rotate_clockwise_90);
                    break;
                case SWITCH_OFF:
                    rotateText = SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_off);
                    break;
                case FLIP_CENTER:
                    rotateText = SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_center);
                    break;
                case FLIP_LEFT_AND_RIGHT:
                    rotateText = SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_left_and_right);
                    break;
                case FLIP_UP_AND_DOWN:
                    rotateText = SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_up_and_down);
                    break;

                // Any value outside 0 to 6 falls back to the FLIP_CENTER text, so an unknown code
                // shows as a centre flip rather than as off.
                default:
                    rotateText = SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_center);
                    break;
            }
            return rotateText;
        }

        /**
         * Maps flip codes to wire strings. Rotation codes 4 to 6, SWITCH_OFF and any unknown value
         * all come back as "off".
         */
        public static String getFlipTypeStr(int flipType) {
            switch (flipType) {
                case FLIP_UP_AND_DOWN:
                    return "up_and_down";
                case FLIP_LEFT_AND_RIGHT:
                    return "left_and_right";
                case FLIP_CENTER:
                    return "center";
                default:
                    return "off";
            }
        }

        /**
         * Maps rotation codes to wire strings. Flip codes also give "off"; for example,
         * FLIP_CENTER (3) returns "off", not "center".
         */
        public static String getRotateTypeStr(int rotateType) {
            switch (rotateType) {
                case ROTATE_CLOCKWISE_90:
                    return "clockwise_90";
                case ROTATE_ANTICLOCKWISE_90:
                    return "anticlockwise_90";
                case ROTATE_ANTICLOCKWISE_180:
                    return "anticlockwise_180";
                default:
                    return "off";
            }
        }
    }

    public static class OSDInfo {
        /**
         * Returns fixed Chinese labels with no resource lookup. Any mode outside 0 to 3 gives an
         * empty string.
         */
        public static String getDisplayModeText(int displayMode) {
            String displayText;
            switch (displayMode) {
                case DisplayMode.DISPLAY_MODE_NTB:
                    displayText = "不透明，闪烁";
                    break;
                case DisplayMode.DISPLAY_MODE_NTNB:
                    displayText = "不透明，不闪烁";
                    break;
                case DisplayMode.DISPLAY_MODE_TB:
                    displayText = "透明，闪烁";
                    break;
                case DisplayMode.DISPLAY_MODE_TNB:
                    displayText = "透明，不闪烁";
                    break;
                default:
                    displayText = "";
                    break;
            }
            return displayText;
        }

        /**
         * SIZE_AUTO is 0, and codes 1 to 4 stand for sizes 16 to 64 in steps of 16. The code is
         * not the pixel size itself; for example, SIZE_32 is 2.
         */
        public static class FontSize {
            public static final int SIZE_AUTO = 0;
            public static final int SIZE_16 = 1;
            public static final int SIZE_32 = 2;
            public static final int SIZE_48 = 3;
            public static final int SIZE_64 = 4;
        }

        /**
         * Bit 0 marks transparent and bit 1 marks blinking: NTNB 0, TNB 1, NTB 2, TB 3. These are
         * compile-time constants, so getDisplayModeText can use them as case labels even though
         * this class is declared after it.
         */
        public static class DisplayMode {
            public static final int DISPLAY_MODE_NTNB = 0; // Non-Transparent & Non-Blink
            public static final int DISPLAY_MODE_TNB = 1;   // Transparent & Non-Blink
            public static final int DISPLAY_MODE_NTB = 2;   // Non-Transparent & Blink
            public static final int DISPLAY_MODE_TB = 3;   // Transparent & Blink
        }
    }

    public static class DeviceType {
        public static final int TYPE_IPC = 0;
        public static final int TYPE_NVR = 1;
        public static final int TYPE_UNKNOW = -1;
    }

    /**
     * There are two independent yes/no pairs, and both use 1 and 0. An editable flag and an owner
     * flag cannot be told apart by value alone.
     */
    public static class EnterpriseType {
        public static final int ENTERPRISE_EDITABLE_YES = 1;
        public static final int ENTERPRISE_EDITABLE_NO = 0;
        public static final int ENTERPRISE_OWNER_CREATED = 1;
        public static final int ENTERPRISE_OWNER_RELATED = 0;
    }

    /**
     * All values are upper case, and in two of them the dot is part of the literal.
     */
    public static class RegionDeviceType {
        //设备类型
        public static final String VMS_DEVICE_TYPE_IPC = "SURVEILLANCECAMERA";
        public static final String VMS_DEVICE_TYPE_NVR = "NETWORKVIDEORECORDER";
        public static final String EXTRA_DEVICE_TYPE_CHARGING_STATION = "CHARGINGSTATION";
        public static final String EXTRA_DEVICE_TYPE_NETWORK_SPEAKER = "AUDIODEVICE.SPEAKER";
        public static final String EXTRA_DEVICE_TYPE_SOLAR_CONTROLLER = "VIDEO.SOLARPOWER";
    }

    /**
     * The 32 fields take each value from 1 to 32 exactly once, listed out of numeric order. A new
     * capability needs a number that is not already used.
     */
    public static class ChannelCapabilityBit {
        public static final int Audio = 9;
        public static final int Image = 1;
        public static final int Stream = 2;
        public static final int Roi = 5;
        public static final int VideoMasking = 7;
        public static final int MotionDetectiong = 6;
        public static final int AreaCoverage = 4;
        public static final int Osd = 3;
        public static final int CloudControl = 8;
        public static final int CloudControl3dLocation = 11;
        public static final int CloudControlTrack = 10;
        public static final int AutoReboot = 13;
        public static final int ImageMirror = 14; // 图像镜像，水平垂直翻转
        public static final int ImageRotation = 15;
        public static final int WideDynamic = 12; // 宽动态设置
        public static final int Motor = 16; // 支持云台,即支持云台上下左右等调节
        public static final int SmartCodec = 23;
        public static final int CloudControlReset = 18;
        public static final int Distinguish = 19; // 音视频诊断功能
        public static final int SmartDetection = 25; // 智能检测能力
        public static final int ImageCapability = 26; // 图像相关接口
        public static final int ParkSupported = 27; //表示是否支持“停车余位检测”功能。
        public static final int FishEyeCapability = 29; //设备是否支持360全景模式
        public static final int OsdCapability = 32; // osd能力区域
        public static final int ForceIframeSupport = 30; // 强制关键帧能力
        public static final int AudioSpeaker = 31; //设备是否有扬声器硬件
        public static final int LensShelter = 17;// 是否支持镜头遮挡
        public static final int WifiCascadeConnection = 22;// 是否支持wifi级联
        public static final int WifiConnection = 24; // 表示设备是否支持“无线上网”模式。
        public static final int AiEnhanceCapability = 28; // 是否支持AI增强
        public static final int Preset = 21; // 支持预置位
        public static final int Motion = 20; // 支持运动计划
    }

    /**
     * Codes 0 to 21, 24 and 25 are used, listed out of numeric order, plus -1 for invalid.
     */
    public static class SmartDetectEventType {
        public static final int EVENT_TYPE_INVALID = -1;
        public static final int EVENT_TYPE_MD = 0; //移动检测
        public static final int EVENT_TYPE_OD = 1;  //遮挡报警
        public static final int EVENT_TYPE_VD = 18; //车辆检测
        public static final int EVENT_TYPE_PPD = 3; // 人形检测
        public static final int EVENT_TYPE_ID = 2;//区域入侵
        public static final int EVENT_TYPE_LCD = 4;//越界检测
        public static final int EVENT_TYPE_ER = 5; //进入区域
        public static final int EVENT_TYPE_LR = 6; // 离开区域
        public static final int EVENT_TYPE_WD = 7;//徘徊检测
        public static final int EVENT_TYPE_PG = 8;//人员聚集
        public static final int EVENT_TYPE_FM = 9;//快速移动
        public static final int EVENT_TYPE_PD = 10; //停车检测
        public static final int EVENT_TYPE_TL = 11; //物品遗留
        public static final int EVENT_TYPE_TT = 12;//物品拿取
        public static final int EVENT_TYPE_TLT = 13;// 物品遗留拿取
        public static final int EVENT_TYPE_WFD = 14;//虚焦检测
        public static final int EVENT_TYPE_SC = 15;//场景变更
        public static final int EVENT_TYPE_AE = 16;//音频异常
        public static final int EVENT_TYPE_FD = 17;//人脸侦测
        public static final int EVENT_TYPE_CRY = 19; // 哭声侦测
        public static final int EVENT_TYPE_PIR = 20;//PIR侦测
        public static final int EVENT_TYPE_DD = 21;
        public static final int EVENT_TYPE_ED = 24; // 电瓶车侦测
        public static final int EVENT_TYPE_FOD = 25;//高空抛物检测


        /**
         * Returns a fixed Chinese label. EVENT_TYPE_INVALID, EVENT_TYPE_PIR, EVENT_TYPE_DD and any
         * unknown code have no case, so they return the empty string set on the first line.
         */
        public static String getSmartEventTypeText(int type) {
            String eventText = "";
            switch (type) {
                case EVENT_TYPE_LCD:
                    eventText = "越界侦测";
                    break;
                case EVENT_TYPE_MD:
                    eventText = "移动侦测";
                    break;
                case EVENT_TYPE_OD:
                    eventText = "视频遮挡";
                    break;
                case EVENT_TYPE_PPD:
                    eventText = "人形检测";
                    break;
                case EVENT_TYPE_ID:
                    eventText = "区域入侵";
                    break;
                case EVENT_TYPE_ER:
                    eventText = "进入区域";
                    break;
                case EVENT_TYPE_LR:
                    eventText = "离开区域";
                    break;
                case EVENT_TYPE_WD:
                    eventText = "徘徊侦测";
                    break;
                case EVENT_TYPE_PG:
                    eventText = "人员聚集";
                    break;
                case EVENT_TYPE_FM:
                    eventText = "快速移动";
                    break;
                case EVENT_TYPE_PD:
                    eventText = "停车侦测";
                    break;
                case EVENT_TYPE_TL:
                    eventText = "物品遗留";
                    break;
                case EVENT_TYPE_TT:
                    eventText = "物品拿取";
                    break;
                case EVENT_TYPE_TLT:
                    eventText = "物品遗留拿取";
                    break;
                case EVENT_TYPE_WFD:
                    eventText = "虚焦侦测";
                    break;
                case EVENT_TYPE_SC:
                    eventText = "场景变更";
                    break;
                case EVENT_TYPE_AE:
                    eventText = "音频异常";
                    break;
                case EVENT_TYPE_FD:
                    eventText = "人脸侦测";
                    break;
                case EVENT_TYPE_VD:
                    eventText = "车辆侦测";
                    break;
                case EVENT_TYPE_CRY:
                    eventText = "哭声侦测";
                    break;
                case EVENT_TYPE_ED:
                    eventText = "电瓶车侦测";
                    break;
                case EVENT_TYPE_FOD:
                    eventText = "高空抛物";
                    break;
                default:

            }
            return eventText;
        }
    }

    /**
     * Keeps each direction twice, as an int code (0 to 2) and as the string form used on the wire.
     * The two methods below convert between the forms.
     */
    public static class LineCrossDircetion {
        public static final int DIRECTION_A_TO_B = 0;
        public static final int DIRECTION_B_TO_A = 1;
        public static final int DIRECTION_BOTH = 2;
        public static final String TPW_LINE_CROSSING_DIRECTION_ATOB = "AtoB";
        public static final String TPW_LINE_CROSSING_DIRECTION_BTOA = "BtoA";
        public static final String TPW_LINE_CROSSING_DIRECTION_BOTH = "both";

        /**
         * Matches exactly, including case. "both", any other string such as "atob", and any
         * unknown value all map to DIRECTION_BOTH. A null direction throws NullPointerException,
         * because Java's switch on a String dereferences it.
         */
        public static int getLineCrossingDirection(String direction) {
            int directionValue;
            switch (direction) {
                case TPW_LINE_CROSSING_DIRECTION_ATOB:
                    directionValue = DIRECTION_A_TO_B;
                    break;
                case TPW_LINE_CROSSING_DIRECTION_BTOA:
                    directionValue = DIRECTION_B_TO_A;
                    break;
                default:
                    directionValue = DIRECTION_BOTH;
                    break;
            }
            return directionValue;
        }

        /**
         * The reverse of getLineCrossingDirection: any int other than 0 or 1 becomes "both". The
         * round trip holds for the three defined codes; for example, 1 becomes "BtoA" and then 1
         * again.
         */
        public static String parseLineCrossingDirection(int direction) {
            String directionParam;
            switch (direction) {
                case DIRECTION_A_TO_B:
                    directionParam = TPW_LINE_CROSSING_DIRECTION_ATOB;
                    break;
                case DIRECTION_B_TO_A:
                    directionParam = TPW_LINE_CROSSING_DIRECTION_BTOA;
                    break;
                default:
                    directionParam = TPW_LINE_CROSSING_DIRECTION_BOTH;
                    break;
            }
            return directionParam;
        }
    }

    /**
     * The level codes 0 to 2 and the numbers 20, 50 and 80 are separate sets; no method here links
     * a level to its number.
     */
    public static class Sensitivity {
        public static final int LEVEL_LOW = 0;
        public static final int LEVEL_MIDDLE = 1;
        public static final int LEVEL_HIGH = 2;

        public static final int DIGITAL_NUMBER_LOW = 20;
        public static final int DIGITAL_NUMBER_MID = 50;
        public static final int DIGITAL_NUMBER_HIGH = 80;
    }

    /**
     * The invalid value -1 lies outside the 0 to 2 mode range.
     */
    public static class LowPowerMode {
        public static final int ODE_INVALIDE = -1;
        public static final int MODE_AUTO = 0;
        public static final int MODE_FULL = 1;
        public static final int MODE_LOW = 2;
    }

    /**
     * TYPE_ALL (3) equals TYPE_TIMING | TYPE_MOTION, and these match Playback's 1 and 2, so
     * Playback.getEventTypeArray(TYPE_ALL) returns {1, 2}.
     */
    public static class RecordType {
        /**
         * 定时录像
         */
        public static final int TYPE_TIMING = 1;
        /**
         * 事件录像
         */
        public static final int TYPE_MOTION = 2;
        /**
         * 定时和事件录像
         */
        public static final int TYPE_ALL = 3;
    }

    public static class RecordFinishReason {
        public static final int General = -1;
        public static final int OK = 0;
        public static final int VideoTooShort = 1;            //录像时间太短
        public static final int FullDisk = 2;                 //录像时存储空间不足
        public static final int EndWithFullDisk = 3;          //录像时存储空间不足，无法继续录制，已录片段已自动保存
        public static final int UnSupportFormat = 4;          //该视频编码方式为H.265，APP暂不支持录制H.265的视频。
        public static final int IOError = 5;                  //文件操作失败
    }

    /**
     * Returns fixed Chinese text for each RecordFinishReason code. General and any unlisted code,
     * for example 7, give the same failure text.
     */
    public static String getRecordFinishReason(int finishReason) {
        String reason;
        switch (finishReason) {

            case RecordFinishReason.General:
                reason = "录像失败";
                break;
            case RecordFinishReason.OK:
                reason = "录像成功";
                break;
            case RecordFinishReason.VideoTooShort:
                reason = "录像时间太短";
                break;
            case RecordFinishReason.FullDisk:
                reason = "手机存储空间不足，无法录像。";
                break;
            case RecordFinishReason.EndWithFullDisk:
                reason = "手机存储空间不足，无法继续录制，已录片段已自动保存。";
                break;
            case RecordFinishReason.UnSupportFormat:
                reason = "此视频编码方式为H.265，APP暂不支持录制H.265的视频。";
                break;
            case RecordFinishReason.IOError:
                reason = "文件操作失败";
                break;
            default:
                reason = "录像失败";
                break;
        }
        return reason;
    }

    /**
     * Codes 0 to 19 are contiguous, and getAlarmAudioName gives each one its own label.
     */
    public static class SystemAudioType {
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ALARM = 0;//报警音
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NOTICE = 1;//提示音
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ALERT_AREA = 2;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_DANGEROUS_AREA = 3;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_PARKING = 4;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_MONITORING_AREA = 5;//您已进入实时监控区域
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_WELCOME = 6;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_TOUCHING = 7;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_ADMITTANCE = 8;//私人领域，禁止入内
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_DEEP_WATER = 9;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_CLIMBING = 10;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_RUBBISH_CLASSIFY = 11;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_SAFETY_HELMET = 12;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR = 13;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_TEMPERATURE_ABNORMAL = 14;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_MASK = 15;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_MASK = 16;
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR_LIFT_BAN = 17;//您好，电瓶车禁止进入电梯
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR_LIFT = 18;//为了您和他人的安全，请勿将电瓶车驶入电梯
        public static final int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR_BIKE = 19;//电瓶车或自行车禁止搭乘电梯，谢谢您的配合

        /**
         * Any code outside 0 to 19, for example -1 or 20, returns the fixed unknown-type label.
         */
        public static String getAlarmAudioName(int tempAudioType) {
            String audioName;
            switch (tempAudioType) {
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NOTICE:
                    audioName = "提示音";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_PARKING:
                    audioName = "此区域禁止停车";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ALARM:
                    audioName = "报警音";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_MONITORING_AREA:
                    audioName = "您已进入实时监控区域";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ALERT_AREA:
                    audioName = "警戒区域，尽快离开";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_DANGEROUS_AREA:
                    audioName = "危险区域，请勿靠近";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_WELCOME:
                    audioName = "您好，欢迎光临";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_TOUCHING:
                    audioName = "贵重物品，请勿触摸";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_ADMITTANCE:
                    audioName = "私人领域，禁止入内";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_DEEP_WATER:
                    audioName = "水深危险，注意安全";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_CLIMBING:
                    audioName = "高处危险，请勿攀爬";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_RUBBISH_CLASSIFY:
                    audioName = "垃圾请分类投放";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_SAFETY_HELMET:
                    audioName = "进入车间请佩戴好安全帽，谢谢合作";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR:
                    audioName = "电瓶车禁止入内";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_TEMPERATURE_ABNORMAL:
                    audioName = "温度异常请复核";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_MASK:
                    audioName = "已佩戴口罩";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_MASK:
                    audioName = "请佩戴口罩";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR_LIFT_BAN:
                    audioName = "您好，电瓶车禁止进入电梯";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR_LIFT:
                    audioName = "为了您和他人的安全，请勿将电瓶车驶入电梯";
                    break;
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR_BIKE:
                    audioName = "电瓶车或自行车禁止搭乘电梯，谢谢您的配合";
                    break;
                default:
                    audioName = "未知类型";
                    break;
            }
            return audioName;
        }
    }

    public static class DeviceManagePermission {
        public static final int None = -1;
        public static final int IsReadable = 0;
        public static final int IsConfigurable = 1;
    }

    public static class StorageType {
        public static final int NotSupport = -1;// 不支持
        public static final int PTZ = 0; // 管理接口为PTZ
        public static final int NVR = 1;// nvr
        public static final int IPC = 2;// sd卡
        public static final int VCS = 4; // 硬盘
    }

    /**
     * Versions are kept as strings such as "1.1", and nothing here parses or compares them. The
     * TPW_EXSTREAMS_* ints below run from -1 to 4 and are not declared in numeric order.
     */
    public static class Versions {
        public static final String VMS_REALY_SUPPORT_VERSION_1_1 = "1.1";
        public static final String VMS_REALY_SUPPORT_VERSION_1_2 = "1.2";
        public static final String VMS_REALY_SUPPORT_VERSION_1_3 = "1.3";
        public static final String VMS_REALY_SUPPORT_VERSION_2_0 = "2.0";
        /**
         * Note:如果要录像，按这个流的优先级。
         */
        public static final int TPW_EXSTREAMS_FORTH_STREAM = 1;
        /**
         * 第三码流
         */
        public static final int TPW_EXSTREAMS_THIRD_STREAM = 0;
        /**
         * 无效流
         */
        public static final int TPW_EXSTREAMS_INVALID = -1;
        /**
         * 智能流（比如火焰输出流）
         */
        public static final int TPW_EXSTREAMS_IVE_STREAM = 3;
        /**
         * 局域网分享流
         */
        public static final int TPW_EXSTREAMS_JPEG_STREAM = 2;
        /**
         * 单码流
         */
        public static final int TPW_EXSTREAMS_SINGLE_STREAM = 4;
        /**
         * The P2P and stream version sets hold the same three strings, but they are separate
         * fields and can change independently.
         */
        public static final String VMS_P2P_SUPPORT_VERSION_1_0 = "1.0";
        public static final String VMS_P2P_SUPPORT_VERSION_1_1 = "1.1";
        public static final String VMS_P2P_SUPPORT_VERSION_2_0 = "2.0";

        public static final String VMS_STREAM_SUPPORT_VERSION_1_0 = "1.0";
        public static final String VMS_STREAM_SUPPORT_VERSION_1_1 = "1.1";
        public static final String VMS_STREAM_SUPPORT_VERSION_2_0 = "2.0";

        public static final String VMS_CLOUD_STORAGE_SUPPORT_VERSION_1_0 = "1.0";
        public static final String VMS_CLOUD_STORAGE_SUPPORT_VERSION_1_2 = "1.2";
    }

    /**
     * Each type is a single bit (1, 2, 4, 8), so several types can be ORed into one mask; for
     * example, p2p | relay = 6.
     */
    public static class VideoNetwork {
        public static final int VideoNetworkLocal = 1;
        public static final int VideoNetworkP2P = 1 << 1;
        public static final int VideoNetworkRelay = 1 << 2;
        public static final int VideoNetworkRTSPNetAdapt = 1 << 3;

        /**
         * Matches only a single flag. A combined mask such as 3 (local | p2p), or 0, returns an
         * empty string; use getVideoNetworkTypeList for masks.
         */
        public static String convertToVideoNetworkTypeStr(int videoNetwork) {
            String netWorkType;
            switch (videoNetwork) {
                case VideoNetworkP2P:
                    netWorkType = "p2p";
                    break;
                case VideoNetworkRelay:
                    netWorkType = "relay";
                    break;
                case VideoNetworkLocal:
                    netWorkType = "local";
                    break;
                case VideoNetworkRTSPNetAdapt:
                    netWorkType = "localRtspNetAdapt";
                    break;
                default:
                    netWorkType = "";
                    break;
            }
            return netWorkType;
        }

        /**
         * Splits a mask into names, always in the order local, p2p, relay, localRtspNetAdapt
         * regardless of which bits are set. For example, 6 gives ["p2p", "relay"], and 0 gives a
         * new empty list.
         */
        public static List<String> getVideoNetworkTypeList(int videoNetwork) {
            List<String> networkTypeList = new ArrayList<>();
            if ((videoNetwork & VideoNetwork.VideoNetworkLocal) != 0) {
                networkTypeList.add("local");
            }

            if ((videoNetwork & VideoNetwork.VideoNetworkP2P) != 0) {
                networkTypeList.add("p2p");
            }

            if ((videoNetwork & VideoNetwork.VideoNetworkRelay) != 0) {
                networkTypeList.add("relay");
            }
            if ((videoNetwork & VideoNetwork.VideoNetworkRTSPNetAdapt) != 0) {
                networkTypeList.add("localRtspNetAdapt");
            }
            return networkTypeList;
        }

        /**
         * An overload that takes a String and returns the int flag, despite its name. Matching is
         * exact and case-sensitive, any other string gives 0, and null throws
         * NullPointerException. A mask can be rebuilt by ORing the results for each name.
         */
        public static int convertToVideoNetworkTypeStr(String netWorkType) {
            int videoNetWork;
            switch (netWorkType) {
                case "relay":
                    videoNetWork = VideoNetwork.VideoNetworkRelay;
                    break;
                case "local":
                    videoNetWork = VideoNetwork.VideoNetworkLocal;
                    break;
                case "p2p":
                    videoNetWork = VideoNetwork.VideoNetworkP2P;
                    break;
                case "localRtspNetAdapt":
                    videoNetWork = VideoNetwork.VideoNetworkRTSPNetAdapt;
                    break;
                default:
                    videoNetWork = 0;
            }

            return videoNetWork;
        }
    }

    public static class DisplayRatio {
        /**
         * Each value is the second number in the name divided by the first: 16_9 is 9/16 = 0.5625,
         * and 9_16 is 16/9 ≈ 1.778.
         */
        public static final float PLAYER_DISPLAY_RATIO_16_9 = 9.f / 16.f;
        public static final float PLAYER_DISPLAY_RATIO_9_16 = 16.f / 9.f;
        public static final float PLAYER_DISPLAY_RATIO_1_1 = 1.0f;
    }

    /**
     * There are six single-bit flags, 1 to 32 (1 << 0 to 1 << 5), which can be ORed into one mask.
     */
    public static class DownloadType {
        public static final int DownloadTypeVideo = 1;
        public static final int DownloadTypePicture = 1 << 1;
        public static final int DownloadTypeVideoRange = 1 << 2;
        public static final int DownloadTypePictureRange = 1 << 3;
        public static final int DownloadTypeCondenseVideo = 1 << 4;
        public static final int DownloadTypeThumbnail = 1 << 5;

        /**
         * Maps an exact, case-sensitive name to its flag. Unknown names give 0, and a null name
         * throws NullPointerException from the String switch.
         */
        public static int convertToDownloadType(String downloadType) {
            int type;
            switch (downloadType) {
                case "video":
                    type = DownloadType.DownloadTypeVideo;
                    break;
                case "picture":
                    type = DownloadType.DownloadTypePicture;
                    break;
                case "videoRange":
                    type = DownloadType.DownloadTypeVideoRange;
                    break;
                case "pictureRange":
                    type = DownloadType.DownloadTypePictureRange;
                    break;
                case "condenseVideo":
                    type = DownloadType.DownloadTypeCondenseVideo;
                    break;
                case "thumbnail":
                    type = DownloadType.DownloadTypeThumbnail;
                    break;
                default:
                    type = 0;
            }
            return type;
        }

        /**
         * Only a single flag has a name here. A combined mask such as 3 returns an empty string,
         * so use getDownloadTypeList for masks.
         */
        public static String convertToDownloadTypeStr(int downloadType) {
            String type;
            switch (downloadType) {
                case DownloadTypeVideo:
                    type = "video";
                    break;
                case DownloadTypePicture:
                    type = "picture";
                    break;
                case DownloadTypeVideoRange:
                    type = "videoRange";
                    break;
                case DownloadTypePictureRange:
                    type = "pictureRange";
                    break;
                case DownloadTypeCondenseVideo:
                    type = "condenseVideo";
                    break;
                case DownloadTypeThumbnail:
                    type = "thumbnail";
                    break;
                default:
                    type = "";
            }
            return type;
        }

        /**
         * Lists the name of each set bit from lowest to highest. For example, 34 (32 | 2) gives
         * ["picture", "thumbnail"], and 0 gives an empty list.
         */
        public static List<String> getDownloadTypeList(int downloadType) {
            List<String> downTypeList = new ArrayList<>();
            if ((downloadType & DownloadType.DownloadTypeVideo) != 0) {
                downTypeList.add("video");
            }
            if ((downloadType & DownloadType.DownloadTypePicture) != 0) {
                downTypeList.add("picture");
            }
            if ((downloadType & DownloadType.DownloadTypeVideoRange) != 0) {
                downTypeList.add("videoRange");
            }
            if ((downloadType & DownloadType.DownloadTypePictureRange) != 0) {
                downTypeList.add("pictureRange");
            }
            if ((downloadType & DownloadType.DownloadTypeCondenseVideo) != 0) {
                downTypeList.add("condenseVideo");
            }
            if ((downloadType & DownloadType.DownloadTypeThumbnail) != 0) {
                downTypeList.add("thumbnail");
            }
            return downTypeList;
        }
    }

    public static class SnapshotFinishReason {
        public static final int General = -1;
        public static final int OK = 0;
        public static final int FullDisk = 1;
    }

    /**
     * Returns fixed Chinese text for each SnapshotFinishReason code. General and any unlisted
     * code, for example 2, give the same failure text.
     */
    public static String getSnapshotFinishReason(int finishReason) {
        String reason;
        switch (finishReason) {
            case SnapshotFinishReason.General:
                reason = "截图失败";
                break;
            case SnapshotFinishReason.OK:
                reason = "截图成功";
                break;
            case SnapshotFinishReason.FullDisk:
                reason = "手机存储空间不足，无法截图。";
                break;
            default:
                reason = "截图失败";
                break;
        }
        return reason;
    }
}
