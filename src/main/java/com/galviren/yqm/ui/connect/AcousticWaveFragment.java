/*
 * Plays a Wi-Fi setup sound to a device and runs a 60-second countdown beside it. initViews reads
 * the network name and password from the arguments and gets a byte array for them from the SDK. It
 * plays that array as 16-bit mono PCM at 16000 Hz through a static AudioTrack, then starts
 * playback and the countdown together. CountdownTask ticks once a second off the main thread, and
 * UpdateTimeRunnable ends the attempt at 60. Clicks arrive through the listeners wired by
 * AcousticWaveFragment_ViewBinding. elapsedSeconds, countdownTimer, stopped and audioTrack are
 * shared with those classes, and the confirm and timeout paths reset them with the same steps.
 */
package com.galviren.yqm.ui.connect;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DeviceStatusCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.mobilecommon.AppConsume.ScanResult;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.SMBCloudSDKDeviceAddContext;

import connectflow.PlaybackListener;
import connectflow.StatusResultCallback;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import kotlinx.coroutines.CoroutineScope;

import java.util.Timer;

public class AcousticWaveFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    public String wifiName;
    public String wifiPassword;
    public AudioTrack audioTrack;
    public byte[] audioData;
    /**
     * Seconds counted by CountdownTask on the Timer thread; the text shows 60 minus this value,
     * and the timeout and confirm paths set it back to 0.
     */
    public int elapsedSeconds = 0;
    /**
     * Kept so later calls can cancel it; startCountdown replaces it, and onStop, confirm and
     * timeout each cancel it and set it to null.
     */
    public Timer countdownTimer;
    /**
     * Set by each stop path and cleared only when resend starts playback again.
     */
    public boolean stopped = false;
    public final Handler handler = new Handler(Looper.getMainLooper()) ;
    public ScanResult scanResult;

    /**
     * The four view fields are assigned by the AcousticWaveFragment_ViewBinding constructor from
     * the root view.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(2131298135)
    TextView tv_time_tip;
    @BindView(2131298043)
    TextView tv_resend;
    @BindView(2131296969)
    ImageView img_wave;


    @Override
    public final int getLayoutId() {
        return R.layout.fragment_acoustic_wave;
    }

    public final void initEvents() {

    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);

        // Both values are read without a null check, so the fragment must be created with an
        // arguments bundle holding "wifiName" and "wifiPsd".
        wifiName = getArguments().getString("wifiName");
        wifiPassword = getArguments().getString("wifiPsd");

        tv_title.setText(R.string.acoustic_wave_connect);

        RequestBuilder<GifDrawable> gifRequest = Glide.with(getContext()).asGif();
        gifRequest.load(R.drawable.ic_acoustic_wave).into(img_wave);

        AudioManager audioManger = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int maxVal = audioManger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        double curVal = audioManger.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Below 80% of the maximum the music volume is set to half the maximum, e.g. max 15 and
        // current 5 gives 5 < 12, so it becomes (int) 7.5 = 7; at 12 or above it is left alone.
        if (curVal < 0.8 * maxVal) {
            double volumGoal = 0.5 * maxVal;
            audioManger.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volumGoal, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
        }


        // The host must be a ConnectActivity; its scanResult and isRedo are read here and again on
        // confirm.
        scanResult = ((ConnectActivity)getActivity()).scanResult;
        scanResult.getSn();

        // The first and fifth arguments depend on isRedo; the returned bytes are kept in
        // audioData, so every replay uses them without asking the SDK again.
        byte[] NEW_WF_AC_SK_PATH = SMBCloudSDKDeviceAddContext.INSTANCE.onboardAudioWifiConfigGenerator(((ConnectActivity)getActivity()).isRedo ? 2 : 1, wifiName, wifiPassword, "", ((ConnectActivity)getActivity()).isRedo ? 0 : 1, true);
        audioData = NEW_WF_AC_SK_PATH;
        //  通过音频流的数据生成 PCM 音频
        try {
            // The buffer size equals the data length because MODE_STATIC holds the whole clip at
            // once. If the constructor rejects the parameters, audioTrack stays null,
            // playAcousticWave does nothing and the countdown still runs.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, audioData.length, AudioTrack.MODE_STATIC);
        } catch (IllegalArgumentException e) {
            audioTrack = null;
        }
        if (audioTrack != null) {
            // Attached before the first play, so the marker set in playAcousticWave is reported to
            // this listener.
            audioTrack.setPlaybackPositionUpdateListener(new PlaybackListener(this));
        }

        playAcousticWave();
        startCountdown();


    }

    @OnClick
    public void onClick(View v) {
        // All three clickable views route here, and the branch is chosen by view id.
        int id = v.getId();
        if (id == R.id.tv_resend) {
            // Both paths in this class that show tv_resend also reset elapsedSeconds to 0, so the
            // restarted countdown begins at 60 again.
            stopped = false;
            tv_resend.setVisibility(View.GONE);
            playAcousticWave();
            startCountdown();
        } else if (id == R.id.tv_confirm) {
            tv_resend.setVisibility(View.VISIBLE);
            // Sound and countdown are stopped before leaving or querying, so no further tick
            // arrives while the request runs.
            stopped = true;
            stopPlayback();
            elapsedSeconds = 0;
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }

            // In redo mode confirming just closes the activity. Otherwise the device status is
            // requested by the scanned serial number in a scope taken from the view lifecycle
            // owner, and the result goes to a StatusResultCallback wrapped in
            // DeviceStatusCallback.
            if (((ConnectActivity)getActivity()).isRedo) {
                getActivity().finish();
            } else {

                showLoading();
                String cloudSerialNum = scanResult.getSn();

                CoroutineScope scope = SMBCloudSDKContext.INSTANCE.getLifecycleScope(getViewLifecycleOwner());
                StatusResultCallback callback = new StatusResultCallback(1,AcousticWaveFragment.this,scanResult);
                SMBCloudSDKDeviceAddContext.INSTANCE.cloudReqGetDeviceStatus(scope,cloudSerialNum, AppConfig.CLOUD_ID,new DeviceStatusCallback(callback));

            }
        } else if (id == R.id.tv_back) {
            getParentFragmentManager().popBackStack();
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // If construction failed and audioTrack is null, release throws NullPointerException,
        // which the catch absorbs so onDestroy still completes.
        try {
            stopPlayback();
            audioTrack.release();
            audioTrack = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Sound and timer stop, but elapsedSeconds and tv_resend stay as they are; nothing in this
        // class restarts them when the fragment returns.
        stopPlayback();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public final void startCountdown() {

        // Cancelling first keeps only one timer ticking, so repeated resends do not count seconds
        // twice.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        // With no initial delay and a 1000 ms period, the first tick runs at once and the text
        // reads 59 right after starting.
        countdownTimer.scheduleAtFixedRate(new CountdownTask(AcousticWaveFragment.this), 0, 1000);

    }

    public final void playAcousticWave() {

        if (null == audioTrack) {
            return;
        }

        // The clip is written again on every call, so resend replays the full buffer from
        // audioData.
        audioTrack.write(audioData, 0, audioData.length);
        // The marker is counted in frames, and 16-bit mono uses 2 bytes per frame, so length * 8 /
        // 16 is the frame count. For example, 32000 bytes give 16000 frames, which is the end of a
        // one-second clip at 16000 Hz.
        audioTrack.setNotificationMarkerPosition(audioData.length * 8 / 16);
        audioTrack.play();
    }

    public final void stopPlayback() {
        stopped = true;
        if (audioTrack == null) {
            return;
        }
        // stop() is called only while playing; flush() then discards any data not yet played.
        if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.stop();
        }
        audioTrack.flush();
    }

}
