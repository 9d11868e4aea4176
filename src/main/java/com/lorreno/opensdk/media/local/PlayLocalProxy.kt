/*
 * Plays local media files through a weakly held PlayWindow and relays the player's events to an
 * LCOpenSDK_PlayLocalListener on the main thread. Player events arrive through Observer.update,
 * are moved onto the main looper if needed, and are then matched by type to the matching listener
 * callback, tagged with winID. Control calls read the window from weakPlayWindow, update playState
 * and either call the window directly or queue the work through RunnableRest. A listener must be
 * set before events are delivered.
 */
package com.lorreno.opensdk.media.local

import com.lorreno.common.play.PlayWindow
import com.lorreno.common.play.PlayerParam
import com.lorreno.opensdk.base.BasePlayProxy
import com.lorreno.opensdk.base.event.AssistFrameInfoEvent
import com.lorreno.opensdk.base.event.ConnectInfoConfigEvent
import com.lorreno.opensdk.base.event.PlayBeganEvent
import com.lorreno.opensdk.base.event.PlayFinishedEvent
import com.lorreno.opensdk.base.event.PlayerResultEvent
import com.lorreno.opensdk.base.event.PlayerTimeEvent
import com.lorreno.opensdk.base.event.ProgressStatusEvent
import com.lorreno.opensdk.base.event.ReceiveDataEvent
import com.lorreno.opensdk.base.event.RecordStopEvent
import com.lorreno.opensdk.base.event.ResolutionChangedEvent
import com.lorreno.opensdk.base.event.StreamCallbackEvent
import com.lorreno.opensdk.base.event.StreamLogInfoEvent
import com.lorreno.opensdk.data.Call
import com.lorreno.opensdk.data.InterfaceStatisticsData
import com.lorreno.opensdk.media.RunnableRest
import com.lorreno.opensdk.media.local.listener.LCOpenSDK_PlayLocalListener

import android.os.Looper

import java.util.Observable
import java.util.Observer

/**
 * Each instance is bound to a single window id, and that id is passed as the first argument of
 * every listener callback.
 */
class PlayLocalProxy(playWindow: PlayWindow, winID: Int) : BasePlayProxy<LCOpenSDK_PlayLocalListener>(playWindow, winID), IPlayLocalProxy, Observer {
    
    
    /**
     * Observable notifications may come from any thread, so events already on the main looper are
     * handled inline and all others are posted to handler, which keeps listener callbacks on the
     * main thread.
     */
    override fun update(o: Observable, obj: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            switchMainThread(obj)
        } else {
            handler.post { switchMainThread(obj) }
        }
    }
    
    /**
     * 切换主线程
     */
    private fun switchMainThread(obj: Any) {
        // Events that arrive before setPlayListener is called are dropped, not buffered, and event
        // types not matched below are ignored.
        if (playListener == null) return
        
        when (obj) {
            is PlayerResultEvent -> {
                val eventObj = obj
                // Player results are not forwarded as they are; onPlayerResult decides whether a
                // result becomes an onPlayFail callback.
                onPlayerResult(
                    eventObj.context,
                    eventObj.code,
                    eventObj.resultSource
                )
            }
            is ResolutionChangedEvent -> {
                val eventObj = obj
                playListener?.onResolutionChanged(
                    winID,
                    eventObj.width,
                    eventObj.height
                )
            }
            is PlayBeganEvent -> {
                val eventObj = obj
                // The state is set to PLAYING before onPlayBegin runs, so the listener already
                // sees the new state from inside the callback.
                playState = "PLAYING"
                playListener?.onPlayBegin(winID, eventObj.context)
            }
            is RecordStopEvent -> {
                val eventObj = obj
                playListener?.onRecordStop(
                    winID,
                    eventObj.context,
                    eventObj.error
                )
            }
            is ReceiveDataEvent -> {
                val eventObj = obj
                playListener?.onReceiveData(
                    winID,
                    eventObj.context,
                    eventObj.len
                )
            }
            is StreamCallbackEvent -> {
                val eventObj = obj
                playListener?.onStreamCallback(
                    winID,
                    eventObj.context,
                    eventObj.data,
                    eventObj.len
                )
            }
            is ProgressStatusEvent -> {
                val eventObj = obj
                playListener?.onProgressStatus(
                    winID,
                    eventObj.context,
                    eventObj.logMessage
                )
            }
            is StreamLogInfoEvent -> {
                val eventObj = obj
                playListener?.onStreamLogInfo(
                    winID,
                    eventObj.context,
                    eventObj.logMessage
                )
            }
            is PlayFinishedEvent -> {
                playListener?.onPlayFinished(winID, obj.context)
            }
            is ConnectInfoConfigEvent -> {
                val eventObj = obj
                playListener?.onConnectInfoConfig(
                    winID,
                    eventObj.context,
                    eventObj.requestId,
                    eventObj.ip,
                    eventObj.localPort,
                    eventObj.remotePort
                )
            }
            is PlayerTimeEvent -> {
                val eventObj = obj
                playListener?.onPlayTime(
                    winID, eventObj.context,
                    eventObj.playTime
                )
            }
            is AssistFrameInfoEvent -> {
                playListener?.onAssistFrameInfo(winID, obj.assistFrameInfo)
            }
        }
    }
    
    /**
     * onPlayLoading runs first, so the listener hears about LOADING before the window starts. A
     * fresh context is then stored in mContext and written into the PlayerParam JSON, which links
     * this playback to the context the player reports in its events.
     */
    override fun playFile(filePath: String) {
        // If the window has already been collected, nothing happens, not even the loading
        // callback.
        val window = weakPlayWindow.get() ?: return
        onPlayLoading()
        mContext = generateContext()
        window.showPlayRander()
        InterfaceStatisticsData.getInstance().setCalls(Call("playFile"))
        val playerParam = PlayerParam(filePath)
        playerParam.setContext(mContext)
        window.play(playerParam.toJsonString())
    }
    
    override fun stopFilePlay(isAsync: Boolean) {
        val window = weakPlayWindow.get() ?: return
        // The state becomes STOPPED at once, even on the async path where the stop itself
        // completes later.
        playState = "STOPPED"
        if (isAsync) {
            // On the async path the render is not hidden here, while the sync path hides it
            // explicitly after stop.
            window.stopAsyncEx(true)
        } else {
            window.stop()
            window.hidePlayRander()
        }
    }
    
    override fun seek(time: Long?, isAsync: Boolean?) {
        // This nullable overload throws NullPointerException if either argument is null; otherwise
        // it delegates to the non-null seek below.
        seek(time!!, isAsync!!)
    }
    
    override fun pause(isAsync: Boolean) {
        val playWindow = weakPlayWindow.get() ?: return
        // playState changes as soon as this method is called, but the pause itself runs later as a
        // queued task.
        playState = "PAUSE"
        InterfaceStatisticsData.getInstance().setCalls(Call(if (isAsync) "pauseAsync" else "pause"))
        // Pause, resume and seek tasks for the same window share the key built from the window
        // handle followed by "PlayWindow". This call passes 5, resume passes 4 and seek passes 3.
        RunnableRest.addTask(object : Runnable {
            override fun run() {
                if (isAsync) playWindow.pauseAsync() else playWindow.pause()
            }
        }, "${playWindow.handle}PlayWindow", 5, 0)
    }
    
    override fun resume(isAsync: Boolean) {
        val playWindow = weakPlayWindow.get() ?: return
        // As with pause, the state is updated before the queued resume task has run.
        playState = "PLAYING"
        InterfaceStatisticsData.getInstance().setCalls(Call(if (isAsync) "resumeAsync" else "resume"))
        RunnableRest.addTask(object : Runnable {
            override fun run() {
                if (isAsync) playWindow.resumeAsync() else playWindow.resume()
            }
        }, "${playWindow.handle}PlayWindow", 4, 0)
    }
    
    /**
     * 拖动播放进度
     * @param time 拖动值
     */
    fun seek(time: Long, isAsync: Boolean) {
        // Unlike pause and resume, seek leaves playState unchanged.
        val playWindow = weakPlayWindow.get() ?: return
        InterfaceStatisticsData.getInstance().setCalls(Call(if (isAsync) "seekAsync" else "seek"))
        RunnableRest.addTask(object : Runnable {
            override fun run() {
                if (isAsync) playWindow.seekAsync(time) else playWindow.seek(time)
            }
        }, "${playWindow.handle}PlayWindow", 3, 0)
    }
    
    private fun onPlayerResult(context: String, code: String, resultSource: Int) {
        if (weakPlayWindow.get() == null) {
            return
        }
        // Only a result with resultSource 2 and code "-1" is treated as a failure. For example,
        // source 2 with code "-1" calls onPlayFail with the fixed message, while source 1 with
        // code "-1" does nothing.
        if (2 == resultSource && code == "-1") {
            onPlayFail(code, "文件错误", resultSource)
        }
    }
    
    override fun onPlayLoading() {
        // The LOADING state is set at once on the calling thread, and only the listener
        // notification is moved to the main thread.
        this.playState = "LOADING"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playListener?.onPlayLoading(winID)
        } else {
            handler.post { playListener?.onPlayLoading(winID) }
        }
    }
    
    override fun setPlayListener(playListener: LCOpenSDK_PlayLocalListener) {
        // Any earlier listener is replaced, and later events go only to the new one.
        this.playListener = playListener
    }
    
    override fun onPlayFail(
        code: String,
        errorMessage: String,
        resultSource: Int
    ) {
        // The STOPPED state is set on the calling thread before the failure is delivered, which
        // happens inline on the main thread or is otherwise posted to handler.
        this.playState = "STOPPED"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playListener?.onPlayFail(winID, code, errorMessage, resultSource)
        } else {
            handler.post {
                playListener?.onPlayFail(winID, code, errorMessage, resultSource)
            }
        }
    }
    
    companion object {
        private const val TAG = "LCOpenSDK_PlayLocalProxy"
    }
}
