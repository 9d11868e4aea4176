/*
 * Wraps an EZMediaPlayerEx for LAN live view and playback of one device channel, and turns the
 * player's callbacks into coded Handler messages that reach the registered listeners. The
 * constructor builds the stream client and player, then registers this object as the player's
 * completion, error and info listener. Start and stop run on a single worker thread. onCompletion,
 * onError and onInfo post codes through sendMessage, and the Handler callback decodes each code
 * into a real-play or playback listener call. mPlayType decides which listener and which success
 * or failure code each player event maps to.
 */
package com.hikvision.cloud.sdk.core;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.ez.player.EZMediaPlayer;
import com.ez.stream.EZStreamClientManager;
import com.ez.stream.InitParam;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.errorlayer.ErrorLayer;
import com.videogo.openapi.BaseAPI;
import com.videogo.openapi.ConfigLoader;
import com.videogo.openapi.EZMediaPlayerEx;
import com.videogo.util.LogUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封装局域网视频播放器
 */
public class LanVideoPlayer implements EZMediaPlayer.OnCompletionListener,
                                       EZMediaPlayer.OnErrorListener,
                                       EZMediaPlayer.OnInfoListener {

  public static final int TYPE_REAL_PLAY = 0x101;
  public static final int TYPE_BACK_PLAY = 0x102;

  /**
   * Single-thread executor, so queued start and stop tasks run one at a time in submit order; once
   * release shuts it down, startRealPlay and stopRealPlay return false.
   */
  private ExecutorService mCachedThreadPool;

  private EZStreamClientManager mStreamClientManager;
  private EZMediaPlayer mLanPlayer;
  private Handler mMsgHandler;
  /**
   * Initialised with the field, before the constructor body runs, so the constructor always has a
   * config to hand to the player.
   */
  private ConfigLoader.PlayConfig mPlayConfig = new ConfigLoader.PlayConfig();

  private CloudOpenSDKListener.OnLanRealPlayListener mLanRealPlayListener;
  private CloudOpenSDKListener.OnBackPlayListener mLanBackPlayListener;
  /**
   * Selects between the real-play and playback codes and listeners; written by
   * setLanBackPlayListener, startRealPlay and stopRealPlay.
   */
  private int mPlayType = TYPE_REAL_PLAY;

  /**
   * Runs on the Handler's thread and turns each known code into at most one listener call; unknown
   * codes are only logged. Returning false lets the Handler's own handleMessage run too.
   */
  private Handler.Callback mMsgCallback = new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 103: { // 实时预览失败
          ErrorInfo error = (ErrorInfo) msg.obj;
          int errorCode = error.errorCode;
          String moduleCode = error.moduleCode;
          String description = error.description;
          String solution = error.solution;
          if (mLanRealPlayListener != null) {
            mLanRealPlayListener
                .onRealPlayFailed(errorCode, moduleCode, description, solution);
          }
          break;
        }
        case 102: // 实时预览成功
          if (null != mLanRealPlayListener) {
            mLanRealPlayListener.onRealPlaySuccess();
          }
          break;
        case 133: // 停止实时预览成功
          if (mLanRealPlayListener != null) {
            mLanRealPlayListener.onStopRealPlaySuccess();
          }
          break;
        case 134: // 视频尺寸变化
          // obj is the string built in onInfo, e.g. "1920:1080" splits into width 1920 and height
          // 1080.
          String[] split = ((String) msg.obj).split(":");
          int videoWidth = Integer.parseInt(split[0]);
          int videoHeight = Integer.parseInt(split[1]);
          if (mPlayType == TYPE_REAL_PLAY && mLanRealPlayListener != null) {
            mLanRealPlayListener.onVideoSizeChanged(videoWidth, videoHeight);
          }
          if (mPlayType == TYPE_BACK_PLAY && mLanBackPlayListener != null) {
            mLanBackPlayListener.onVideoSizeChanged(videoWidth, videoHeight);
          }
          break;
        case 205: // 回放成功
          if (mLanBackPlayListener != null) {
            mLanBackPlayListener.onBackPlaySuccess();
          }
          break;
        case 206: { // 回放失败
          ErrorInfo error = (ErrorInfo) msg.obj;
          int errorCode = error.errorCode;
          String moduleCode = error.moduleCode;
          String description = error.description;
          String solution = error.solution;
          if (mLanBackPlayListener != null) {
            mLanBackPlayListener.onBackPlayFailed(errorCode, moduleCode, description,
                solution);
          }
          break;
        }
        case 201: // 回放结束
          if (mLanBackPlayListener != null) {
            mLanBackPlayListener.onBackPlayFinish();
          }
          break;

      }
      LogUtil.d("LanVideoPlayer", "msg.what=" + msg.what + ",msg.arg1=" + msg.arg1);
      return false;
    }
  };

  /**
   * The Handler created here binds to the calling thread's Looper, so this must run on a thread
   * that has one, and every listener call is then delivered on that thread.
   */
  public LanVideoPlayer(int iUserId, int iChannel, int iStreamType) {
    InitParam param = new InitParam();
    param.iNetSDKUserId = iUserId;
    param.iNetSDKChannelNumber = iChannel;
    param.iStreamType = iStreamType;
    param.iStreamTimeOut = 30000;
    mStreamClientManager =
        EZStreamClientManager.create(BaseAPI.mApplication.getApplicationContext());
    mLanPlayer = new EZMediaPlayerEx(mStreamClientManager, param);
    if (mPlayConfig != null) {
      ((EZMediaPlayerEx) mLanPlayer).setPlayConfig(mPlayConfig);
    }
    mCachedThreadPool = Executors.newSingleThreadExecutor();
    mMsgHandler = new Handler(mMsgCallback);
    mLanPlayer.setCompletionListener(LanVideoPlayer.this);
    mLanPlayer.setOnErrorListener(LanVideoPlayer.this);
    mLanPlayer.setOnInfoListener(LanVideoPlayer.this);
  }

  @Override
  public void onCompletion(EZMediaPlayer value) {
    LogUtil.d("LanVideoPlayer", "stop success");
    sendMessage(201, 0, null);
  }

  @Override
  public boolean onError(EZMediaPlayer value, EZMediaPlayer.MediaError error, int code) {
    ErrorInfo errorInfo;
    LogUtil.w("LanVideoPlayer", "mediaplayer onError. error is " + error + ", error code is " + code);
    if (EZMediaPlayer.MediaError.MEDIA_ERROR_TIMEOUT == error) { // 取流超时
      errorInfo = ErrorLayer.getErrorLayer(2, 400034);
    } else {
      errorInfo = ErrorLayer.getErrorLayer(31, code);
    }
    if (mPlayType == TYPE_REAL_PLAY) {
      sendMessage(103, errorInfo.errorCode, errorInfo);
    } else {
      sendMessage(206, errorInfo.errorCode, errorInfo);
    }
    return false;
  }

  @Override
  public boolean onInfo(EZMediaPlayer value, EZMediaPlayer.MediaInfo info, int code) {
    LogUtil.w("LanVideoPlayer", "mediaplayer onInfo. info is " + info);
    if (EZMediaPlayer.MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED == info) {
      String sWidthHeight = value.getVideoWidth() + ":" + value.getVideoHeight();
      sendMessage(134, 0, sWidthHeight);

      if (mPlayType == TYPE_REAL_PLAY) {
        sendMessage(102, 0, null);
      } else {
        sendMessage(205, 0, null);
      }
    }

    return false;
  }

  /**
   * 在播放线程中开始实时预览
   */
  public boolean startRealPlay() {
    if (mCachedThreadPool.isShutdown()) {
      return false;
    }
    if (null != mLanPlayer) {
      // A playback listener set before start makes this a playback session, so later player events
      // use the playback codes and listener.
      mPlayType = mLanBackPlayListener != null ? TYPE_BACK_PLAY : TYPE_REAL_PLAY;
      mCachedThreadPool.submit(new Runnable() {
        @Override
        public void run() {
          if (mLanPlayer != null) {
            mLanPlayer.start();
          }
        }
      });
    }
    return true;
  }

  /**
   * 在播放线程中停止实时预览
   */
  public boolean stopRealPlay() {
    if (mCachedThreadPool.isShutdown()) {
      return false;
    }
    if (null != mLanPlayer) {
      // Reset at once, before the queued stop runs, so any error reported from here on goes out as
      // a real-play failure.
      mPlayType = TYPE_REAL_PLAY;
      mCachedThreadPool.submit(new Runnable() {
        @Override
        public void run() {
          if (mLanPlayer != null) {
            mLanPlayer.stop();
            // Posted only after stop returns on the worker thread, so the listener hears of the
            // stop once the player has stopped.
            sendMessage(133, 0, null);
          }
        }
      });
    }
    return true;
  }

  /**
   * Releases the player, drops messages not yet delivered, and stops the worker; shutdownNow also
   * discards queued start or stop tasks and attempts to interrupt a running one.
   */
  public void release() {
    if (null != mLanPlayer) {
      mLanPlayer.release();
    }
    if (null != mMsgHandler) {
      mMsgHandler.removeCallbacksAndMessages(null);
    }
    if (mCachedThreadPool != null) {
      mCachedThreadPool.shutdown();
      mCachedThreadPool.shutdownNow();
    }
  }

  public EZMediaPlayer.EZOSDTime getOSDTime() {
    return mLanPlayer.getOSDTime();
  }

  public int getPlayTime() {
    return mLanPlayer.getPlayTime();
  }

  public EZMediaPlayer getLanMediaPlayer() {
    return mLanPlayer;
  }

  public void setLanPlayListener(CloudOpenSDKListener.OnLanRealPlayListener listener) {
    this.mLanRealPlayListener = listener;
  }

  /**
   * A non-null listener switches mPlayType to playback at once; passing null leaves mPlayType
   * unchanged.
   */
  public void setLanBackPlayListener(CloudOpenSDKListener.OnBackPlayListener listener) {
    this.mLanBackPlayListener = listener;
    if (listener != null) {
      mPlayType = TYPE_BACK_PLAY;
    }
  }

  public boolean startRecordingEx(String hardWarePath) {
    return mLanPlayer.startRecordingEx(hardWarePath);
  }

  public void stopRecordingEx() {
    mLanPlayer.stopRecordingEx();
  }

  public boolean isRecording() {
    return mLanPlayer.isRecording();
  }

  /**
   * Posts to whichever Handler is current, and does nothing while it is null.
   */
  public void sendMessage(int what, int arg1, Object obj) {
    if (mMsgHandler != null) {
      Message msg = Message.obtain();
      msg.what = what;
      msg.arg1 = arg1;
      msg.obj = obj;
      mMsgHandler.sendMessage(msg);
    }
  }

  /**
   * Every later message goes to the given Handler, so mMsgCallback reaches the listeners only if
   * that Handler forwards to it; null silences all messages.
   */
  public void setMsgHandler(Handler handler) {
    mMsgHandler = handler;
  }

  public void setSurfaceHolder(SurfaceHolder holder) {
    if (mLanPlayer != null) {
      mLanPlayer.setDisplay(holder);
    }
  }

  public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    if (mLanPlayer != null) {
      mLanPlayer.setDisplayEx(surfaceTexture);
    }
  }

  /**
   * Creates the parent directory when it is missing or is a plain file, then returns the player's
   * capture result unchanged.
   */
  public int capturePicture(String filePath) {
    File file = new File(filePath);
    File dir = file.getParentFile();
    if (dir != null) {
      if (!dir.exists() || dir.isFile()) {
        dir.mkdirs();
      }
    }
    return mLanPlayer.capture(filePath);
  }

  public void openSound() {
    mLanPlayer.playSound();
  }

  public void closeSound() {
    mLanPlayer.stopSound();
  }

  public long getStreamFlow() {
    return mLanPlayer.getStreamFlow();
  }

}
