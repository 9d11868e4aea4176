package com.lorreno.opensdk.base;

import android.view.View;

/**
 * What every play proxy does on its window: record, snapshot, audio and the zoom and pan gestures.
 */
public interface IBasePlayProxy {
    boolean stopRecord();

    void doTranslate(float mLastX, float mLastY);

    void doScale(float scaleFactor);

    boolean doTranslateBegin();

    boolean doTranslateEnd();

    void setOnTouchListener(LCOpenSDK_TouchListener touchListener);

    void setOnCustomTouchListener(View.OnTouchListener touchListener);

    void stopAudioEx();

    boolean stopAudio();

    boolean playAudio();

    boolean startRecord(String recordPath, int type, long time);

    boolean snapShot(String snapShotPath);

    float getScale();

    void onPlayFail(String code, String msg, int resultSource);

    void onPlayLoading();
}
