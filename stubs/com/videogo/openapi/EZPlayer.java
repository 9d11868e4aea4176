/*
 * Stand-in (stubs/) for the absent EZ SDK player, playing a channel of the virtual cloud
 * (com.videogo.cloud.VirtualCloud). It reports through android.os.Message values sent to the
 * Handler given by setHandler, as the SDK does: live 102 success, 103 failure (obj ErrorInfo),
 * 133 stopped, 134 picture size (obj "width:height"); playback 217 started, 205 success, 206
 * failure, 201 finished (the played range is over), 221 stopped; talk 113 started, 114 failure,
 * 115 stopped. Playback time runs with SystemClock.uptimeMillis at the playback rate. It draws
 * no frames; captures and local records are written from the stream's state, and a finished
 * local record is reported to the download callback after stopLocalRecord returns.
 */
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.videogo.cloud.VirtualCloud;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceDetailPublicInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

public class EZPlayer {
    public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    public static final int MSG_REALPLAY_STOP_SUCCESS = 133;
    public static final int MSG_VIDEO_SIZE_CHANGED = 134;
    public static final int MSG_REMOTEPLAYBACK_PLAY_FINISH = 201;
    public static final int MSG_REMOTEPLAYBACK_PLAY_SUCCESS = 205;
    public static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;
    public static final int MSG_REMOTEPLAYBACK_PLAY_START = 217;
    public static final int MSG_REMOTEPLAYBACK_STOP_SUCCESS = 221;
    public static final int MSG_VOICETALK_SUCCESS = 113;
    public static final int MSG_VOICETALK_FAIL = 114;
    public static final int MSG_VOICETALK_STOP = 115;

    private static final int IDLE = 0;
    private static final int LIVE = 1;
    private static final int PLAYBACK = 2;

    private final EZOpenSDK sdk;
    private final String deviceSerial;
    private final int channelNo;
    private Handler handler;
    private Object surface;
    private String verifyCode;
    private String streamToken;
    private boolean released;
    private int state = IDLE;
    private boolean soundOn;
    private boolean speakerphoneOn;
    private boolean talking;
    private boolean talkPressed;
    private VirtualCloud.Camera camera;
    /** Playback clock: position at clockBase, running at speed unless paused, until playbackEnd. */
    private long positionBase;
    private long clockBase;
    private double speed = 1;
    private boolean paused;
    private long playbackEnd;
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            synchronized (EZPlayer.this) {
                if (state != PLAYBACK) {
                    return;
                }
                positionBase = playbackEnd;
                paused = true;
            }
            send(MSG_REMOTEPLAYBACK_PLAY_FINISH, null);
        }
    };
    private FileOutputStream record;
    private String recordPath;
    private long recordStart;
    private EZOpenSDKListener.EZStreamDownloadCallback recordCallback;

    EZPlayer(EZOpenSDK sdk, String deviceSerial, int channelNo) {
        this.sdk = sdk;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized boolean setSurfaceEx(SurfaceTexture surfaceTexture) {
        surface = surfaceTexture;
        return !released;
    }

    public synchronized boolean setSurfaceHold(SurfaceHolder surfaceHolder) {
        surface = surfaceHolder;
        return !released;
    }

    public synchronized void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public synchronized void setStreamToken(String streamToken) {
        this.streamToken = streamToken;
    }

    private void send(int what, Object obj) {
        Handler target;
        synchronized (this) {
            target = handler;
        }
        if (target != null) {
            Message message = Message.obtain(target, what, obj);
            if (obj instanceof ErrorInfo) {
                message.arg1 = ((ErrorInfo) obj).errorCode;
            }
            message.sendToTarget();
        }
    }

    /** The camera to stream from, after the checks the platform makes before streaming. */
    private VirtualCloud.Camera openStream() throws BaseException {
        VirtualCloud.Device device = sdk.ownDevice(deviceSerial);
        if (!device.online) {
            throw new BaseException("设备不在线", VirtualCloud.ERROR_DEVICE_OFFLINE);
        }
        VirtualCloud.Camera cam = device.camera(channelNo);
        if (cam == null) {
            throw new BaseException("通道不存在", VirtualCloud.ERROR_PARAM);
        }
        if (device.encrypted) {
            if (verifyCode == null || verifyCode.isEmpty()) {
                throw new BaseException("设备已加密，需要验证码", VirtualCloud.ERROR_VERIFY_CODE_NEEDED);
            }
            if (!verifyCode.equals(device.verifyCode)) {
                throw new BaseException("验证码错误", VirtualCloud.ERROR_VERIFY_CODE_WRONG);
            }
        }
        return cam;
    }

    private static ErrorInfo errorInfo(BaseException e) {
        return new ErrorInfo(e.getErrorCode(), "vcloud", e.getMessage(), "请检查设备后重试");
    }

    public boolean startRealPlay() {
        synchronized (this) {
            if (released) {
                return false;
            }
            stopStreamLocked();
        }
        try {
            VirtualCloud.Camera cam = openStream();
            synchronized (this) {
                camera = cam;
                state = LIVE;
            }
            send(MSG_REALPLAY_PLAY_SUCCESS, null);
            send(MSG_VIDEO_SIZE_CHANGED, cam.videoSize());
        } catch (BaseException e) {
            send(MSG_REALPLAY_PLAY_FAIL, errorInfo(e));
        }
        return true;
    }

    public boolean stopRealPlay() {
        synchronized (this) {
            if (released || state != LIVE) {
                return !released;
            }
            stopStreamLocked();
        }
        send(MSG_REALPLAY_STOP_SUCCESS, null);
        return true;
    }

    public boolean startPlayback(Calendar startTime, Calendar stopTime) {
        synchronized (this) {
            if (released) {
                return false;
            }
            stopStreamLocked();
        }
        try {
            VirtualCloud.Camera cam = openStream();
            List<long[]> records;
            synchronized (VirtualCloud.get()) {
                records = VirtualCloud.get().find(deviceSerial)
                        .records(startTime.getTimeInMillis(), stopTime.getTimeInMillis());
            }
            if (records.isEmpty()) {
                throw new BaseException("该时间段没有录像", VirtualCloud.ERROR_NO_RECORD);
            }
            synchronized (this) {
                camera = cam;
                state = PLAYBACK;
                positionBase = Math.max(startTime.getTimeInMillis(), records.get(0)[0]);
                playbackEnd = Math.min(stopTime.getTimeInMillis(), records.get(records.size() - 1)[1]);
                speed = 1;
                paused = false;
                clockBase = SystemClock.uptimeMillis();
            }
            send(MSG_REMOTEPLAYBACK_PLAY_START, null);
            send(MSG_REMOTEPLAYBACK_PLAY_SUCCESS, null);
            send(MSG_VIDEO_SIZE_CHANGED, cam.videoSize());
            scheduleFinish();
        } catch (BaseException e) {
            send(MSG_REMOTEPLAYBACK_PLAY_FAIL, errorInfo(e));
        }
        return true;
    }

    public boolean startPlayback(EZDeviceRecordFile recordFile) {
        return startPlayback(recordFile.getStartTime(), recordFile.getStopTime());
    }

    /** The virtual cloud keeps no cloud recordings. */
    public boolean startPlayback(EZCloudRecordFile recordFile) {
        if (released) {
            return false;
        }
        send(MSG_REMOTEPLAYBACK_PLAY_FAIL, errorInfo(new BaseException("云存储没有录像", VirtualCloud.ERROR_NO_RECORD)));
        return true;
    }

    public boolean stopPlayback() {
        synchronized (this) {
            if (released || state != PLAYBACK) {
                return !released;
            }
            stopStreamLocked();
        }
        send(MSG_REMOTEPLAYBACK_STOP_SUCCESS, null);
        return true;
    }

    private long positionLocked() {
        if (paused) {
            return positionBase;
        }
        long position = positionBase + (long) ((SystemClock.uptimeMillis() - clockBase) * speed);
        return Math.min(position, playbackEnd);
    }

    private void scheduleFinish() {
        long delay;
        synchronized (this) {
            VirtualCloud.get().cancel(finishTask);
            if (state != PLAYBACK || paused) {
                return;
            }
            delay = (long) ((playbackEnd - positionLocked()) / speed);
        }
        VirtualCloud.get().later(finishTask, Math.max(0, delay));
    }

    /** The stream restarts at the new time: 221 for the old stream, then 205 for the new one. */
    public boolean seekPlayback(Calendar time) {
        synchronized (this) {
            if (released || state != PLAYBACK) {
                return false;
            }
            long target = time.getTimeInMillis();
            List<long[]> records = VirtualCloud.get().find(deviceSerial).records(target, playbackEnd);
            if (records.isEmpty()) {
                return false;
            }
            positionBase = Math.max(target, records.get(0)[0]);
            clockBase = SystemClock.uptimeMillis();
            paused = false;
        }
        send(MSG_REMOTEPLAYBACK_STOP_SUCCESS, null);
        send(MSG_REMOTEPLAYBACK_PLAY_SUCCESS, null);
        scheduleFinish();
        return true;
    }

    public boolean pausePlayback() {
        synchronized (this) {
            if (state != PLAYBACK || paused) {
                return false;
            }
            positionBase = positionLocked();
            paused = true;
        }
        scheduleFinish();
        return true;
    }

    public boolean resumePlayback() {
        synchronized (this) {
            if (state != PLAYBACK || !paused || positionBase >= playbackEnd) {
                return false;
            }
            clockBase = SystemClock.uptimeMillis();
            paused = false;
        }
        scheduleFinish();
        return true;
    }

    public boolean setPlaybackRate(EZConstants.EZPlaybackRate rate) {
        synchronized (this) {
            if (state != PLAYBACK) {
                return false;
            }
            positionBase = positionLocked();
            clockBase = SystemClock.uptimeMillis();
            speed = rate.speed;
        }
        scheduleFinish();
        return true;
    }

    /** Where the stream is: the playback position, the current time when live, else null. */
    public synchronized Calendar getOSDTime() {
        if (state == IDLE) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(state == PLAYBACK ? positionLocked() : System.currentTimeMillis());
        return calendar;
    }

    public synchronized EZDeviceDetailPublicInfo getDeviceDetailInfo() {
        return camera == null ? null : new EZDeviceDetailPublicInfo(EZOpenSDK.qualities(camera));
    }

    /**
     * Only a flag is set here and no audio plays, whereas the SDK really turns the stream's sound
     * on or off; closeSound likewise changes nothing audible.
     */
    public synchronized boolean openSound() {
        soundOn = true;
        return !released;
    }

    public synchronized boolean closeSound() {
        soundOn = false;
        return !released;
    }

    /**
     * The value is only stored and the audio route never changes, unlike the SDK, which switches
     * output between the speaker and the earpiece.
     */
    public synchronized void setSpeakerphoneOn(boolean on) {
        speakerphoneOn = on;
    }

    public boolean startVoiceTalk() {
        if (released) {
            return false;
        }
        try {
            VirtualCloud.Device device = sdk.ownDevice(deviceSerial);
            if (!device.online) {
                throw new BaseException("设备不在线", VirtualCloud.ERROR_DEVICE_OFFLINE);
            }
            if (device.talk == VirtualCloud.Device.TALK_NONE) {
                throw new BaseException("设备不支持对讲", VirtualCloud.ERROR_NOT_SUPPORTED);
            }
            synchronized (this) {
                talking = true;
            }
            send(MSG_VOICETALK_SUCCESS, null);
        } catch (BaseException e) {
            send(MSG_VOICETALK_FAIL, errorInfo(e));
        }
        return true;
    }

    public boolean startVoiceTalk(boolean support) {
        return startVoiceTalk();
    }

    public boolean stopVoiceTalk() {
        synchronized (this) {
            if (!talking) {
                return false;
            }
            talking = false;
            talkPressed = false;
        }
        send(MSG_VOICETALK_STOP, null);
        return true;
    }

    /** Half duplex: true while the phone side speaks. */
    public synchronized void setVoiceTalkStatus(boolean status) {
        // Only the flag changes; no microphone audio is captured or sent to the device, as it
        // would be in the SDK's half-duplex talk.
        talkPressed = status;
    }

    /** A picture of the running stream, in its current size; null when nothing plays. */
    public synchronized Bitmap capturePicture() {
        if (state == IDLE || camera == null) {
            return null;
        }
        String[] size = camera.videoSize().split(":");
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                Bitmap.Config.ARGB_8888);
        // The bitmap is one flat colour, blue while live and orange in playback, not a decoded
        // video frame as the SDK returns; only its width and height follow the stream.
        bitmap.eraseColor(state == LIVE ? Color.rgb(40, 120, 200) : Color.rgb(200, 140, 40));
        return bitmap;
    }

    /** Writes a JPEG of the running stream to path: 0 on success, -1 otherwise. */
    public int capturePicture(String path) {
        Bitmap bitmap = capturePicture();
        if (bitmap == null) {
            return -1;
        }
        File target = new File(path);
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Records the running stream into file until stopLocalRecord or the stream stops. */
    public synchronized boolean startLocalRecordWithFile(String file) {
        if (released || state == IDLE || record != null) {
            return false;
        }
        try {
            File target = new File(file);
            File dir = target.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            record = new FileOutputStream(target);
            recordPath = file;
            recordStart = SystemClock.uptimeMillis();
            // The file gets this one text header line and, when finished, a duration line, not
            // encoded video as the SDK records.
            record.write(("VSTREAM " + deviceSerial + " channel=" + channelNo + " size=" + camera.videoSize()
                    + " type=" + (state == LIVE ? "live" : "playback") + "\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            record = null;
            return false;
        }
    }

    /** Told about each finished local record file. */
    public synchronized void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback callback) {
        recordCallback = callback;
    }

    public boolean stopLocalRecord() {
        String path;
        EZOpenSDKListener.EZStreamDownloadCallback callback;
        synchronized (this) {
            if (record == null) {
                return false;
            }
            path = recordPath;
            callback = recordCallback;
            if (!finishRecordLocked()) {
                return false;
            }
        }
        if (callback != null) {
            // Reported after the stop has returned, as the SDK's callback thread does.
            VirtualCloud.get().later(new RecordFinished(callback, path), 0);
        }
        return true;
    }

    /** Tells the download callback that a local record file is finished. */
    private static final class RecordFinished implements Runnable {
        private final EZOpenSDKListener.EZStreamDownloadCallback callback;
        private final String path;

        RecordFinished(EZOpenSDKListener.EZStreamDownloadCallback callback, String path) {
            this.callback = callback;
            this.path = path;
        }

        @Override
        public void run() {
            callback.onSuccess(path);
        }
    }

    private boolean finishRecordLocked() {
        try {
            record.write(("duration=" + (SystemClock.uptimeMillis() - recordStart) + "ms\n")
                    .getBytes(StandardCharsets.UTF_8));
            record.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            record = null;
        }
    }

    private void stopStreamLocked() {
        if (record != null) {
            finishRecordLocked();
        }
        VirtualCloud.get().cancel(finishTask);
        state = IDLE;
    }

    public void release() {
        synchronized (this) {
            stopStreamLocked();
            talking = false;
            handler = null;
            surface = null;
            released = true;
        }
    }
}
