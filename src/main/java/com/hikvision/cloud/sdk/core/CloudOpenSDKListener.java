/*
 * Groups the callback types a player reports through. Live view, playback and two-way talk each
 * get their own success, stop and failure methods, and failures carry an error code, a module
 * code, a description and a suggested solution.
 */
package com.hikvision.cloud.sdk.core;

/**
 * CloudVideoPlayer 的回调：直播、回放和对讲。回调都在创建播放器的线程上执行。
 */
public class CloudOpenSDKListener {

    /** 直播回调 */
    public interface OnRealPlayListener {
        void onVideoSizeChanged(int width, int height);

        void onRealPlaySuccess();

        void onStopRealPlaySuccess();

        void onRealPlayFailed(int errorCode, String moduleCode, String description, String solution);
    }

    /** 回放回调；回放页面和插件以子类实现。 */
    public abstract static class OnBackPlayListener {
        /**
         * This is an abstract class rather than an interface, so an implementer must extend it and
         * override all five methods.
         */
        public abstract void onBackPlaySuccess();

        public abstract void onBackPlayFailed(int errorCode, String moduleCode, String description, String solution);

        public abstract void onBackPlayFinish();

        public abstract void onStopBackPlaySuccess();

        public abstract void onVideoSizeChanged(int width, int height);
    }

    /** 对讲回调 */
    public interface OnVoiceTalkListener {
        void onStartVoiceTalkSuccess();

        void onStopVoiceTalkSuccess();

        void onVoiceTalkFail(int errorCode, String moduleCode, String description, String solution);
    }
}
