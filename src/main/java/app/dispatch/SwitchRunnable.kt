/*
 * Holds single-object tasks behind one Runnable: the tag picks a branch, target is cast to the
 * type that branch needs, and then a method on it is called or a field is set. Most branches make
 * one call. The longer ones publish a media session's playback state and schedule player.k again,
 * send lifecycle pause and stop events, or visit surface edges. Any tag above 28 reaches the final
 * branch, which passes e of a Camera2DeviceCache to CoroutineScopeKt.b.
 */
package app.dispatch

import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.camera.camera2.pipe.compat.AudioRestrictionControllerImpl
import androidx.camera.camera2.pipe.compat.Camera2DeviceCache
import androidx.camera.core.UseCase
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.camera.video.VideoCapture
import androidx.camera.video.internal.audio.AudioSource
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.common.BasePlayer
import androidx.media3.common.Player
import androidx.media3.common.audio.AudioBecomingNoisyManager
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector

import analytics.AnalyticsListenerEvent

import com.alibaba.sdk.android.networkmonitor.a0_2
import com.aliyun.emas.apm.crash.lag.g
import com.aliyun.emas.apm.remote.log.w2
import com.ez.dclog.EZDcLogPresenter
import com.ez.ezrtc.impl.EZRtcImpl
import com.ez.statistics.PingImp
import com.lorreno.opensdk.device.LCOpenSDK_SearchDevices
import com.lorreno.opensdk.media.cloud.PlayCloudProxy
import com.lorreno.opensdk.media.dev.PlayDevProxy
import com.lorreno.opensdk.media.local.PlayLocalProxy
import com.lorreno.opensdk.media.realtime.PlayRealProxy
import com.mr.flutter.plugin.filepicker.MethodResultWrapper

import dev.steenbakker.mobile_scanner.DeviceOrientationListener
import dev.steenbakker.mobile_scanner.MobileScanner

import io.flutter.plugin.platform.PlatformViewsController

import java.util.AbstractMap

import kotlinx.coroutines.CoroutineScopeKt
import kotlinx.coroutines.Job

import uz.shs.better_player_plus.BetterPlayer

/**
 * Precondition: target must match the cast for the tag, or run throws ClassCastException; tags
 * from 29 up reach the final branch.
 */
class SwitchRunnable(
    val target: Any?,
    val tag: Int,
) : Runnable {

    /**
     * flag is ignored: this constructor always builds a tag 3 instance, whose run only checks the
     * callback's type.
     */
    constructor(callback: AudioSource.AudioSourceCallback?, flag: Boolean) : this(callback, 3)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (tag) {
            0 -> {
                val processor = target as DualSurfaceProcessor
                processor.f = true
                processor.a()
            }
            1 -> {
                // A null map d skips the loop; otherwise c runs on every SurfaceEdge value, and
                // the map's keys are not used.
                val edges: AbstractMap<*, *>? = (target as DualSurfaceProcessorNode).d
                if (edges != null) {
                    for (edge in edges.values) {
                        (edge as SurfaceEdge).c()
                    }
                }
            }
            2 -> {
                val useCase: UseCase = target as VideoCapture
                useCase.t()
            }
            // Only requires the callback to be present.
            3 -> target as AudioSource.AudioSourceCallback
            4 -> {
                val player = target as BetterPlayer
                // State 3 with the current position is chosen only when the player is non-null and
                // R() returns true; otherwise state 2 is used with the current position, or with 0
                // when there is no player. Both cases set actions 256 and speed 1.0.
                val exoPlayer: Player? = player.c_4
                // Publishes the current play/pause state and position to the media session.
                val state: PlaybackStateCompat = if (exoPlayer != null && (exoPlayer as BasePlayer).R()) {
                    PlaybackStateCompat.Builder().setActions(256L)
                        .setState(3, exoPlayer.currentPosition, 1.0f).build()
                } else {
                    PlaybackStateCompat.Builder().setActions(256L)
                        .setState(2, exoPlayer?.currentPosition ?: 0L, 1.0f).build()
                }
                val session: MediaSessionCompat? = player.n
                session?.setPlaybackState(state)
                val handler: Handler? = player.j
                // When handler j exists, k is posted again after 1000 ms, so the session state is
                // refreshed about once a second; k!! throws if k is null at that point.
                if (handler != null) {
                    handler.postDelayed(player.k!!, 1000L)
                }
            }
            // Only requires the callback to be present.
            5 -> target as ResourcesCompat.FontCallback
            6 -> (target as PlayDevProxy).onPlayLoading()
            7 -> (target as MethodResultWrapper).a.notImplemented()
            8 -> (target as a0_2).e()
            9 -> {
                val owner = target as ProcessLifecycleOwner
                val registry: LifecycleRegistry = owner.f
                // Pause comes first: when b is 0, c is set and ON_PAUSE is dispatched. Stop needs
                // a to be 0 and c to be set, whether in this run or an earlier one. For example, b
                // = 0 and a = 0 dispatch both events in one run, while b = 1, a = 0 and c false
                // dispatch neither.
                if (owner.b == 0) {
                    owner.c = true
                    registry.e(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.e(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            // A null target skips the cancel.
            10 -> (target as Job?)?.cancel(null)
            11 -> com.aliyun.emas.apm.performance.d.b(target as com.aliyun.emas.apm.performance.d)
            12 -> w2.d(target as w2)
            13 -> EZDcLogPresenter.a(target as EZDcLogPresenter)
            14 -> EZRtcImpl.d(target as EZRtcImpl)
            15 -> PingImp.a(target as PingImp)
            16 -> (target as LCOpenSDK_SearchDevices).searchByIpLoop()
            17 -> (target as PlayCloudProxy).onPlayLoading()
            18 -> (target as PlayLocalProxy).onPlayLoading()
            19 -> (target as PlayRealProxy).onPlayLoading()
            20 -> {
                val manager = target as AudioBecomingNoisyManager
                // Receiver b must still be registered with a, because unregisterReceiver throws
                // IllegalArgumentException for a receiver that is not registered.
                manager.a.unregisterReceiver(manager.b)
            }
            21 -> g.c(target as g)
            22 -> (target as com.aliyun.emas.apm.custom.event.a).a()
            23 -> (target as DeviceOrientationListener).a()
            24 -> (target as MobileScanner).n = false
            25 -> PlatformViewsController.b(target as PlatformViewsController)
            26 -> {
                val collector = target as DefaultAnalyticsCollector
                // The event goes out through s before f.d runs.
                collector.s(collector.l(), 1028, AnalyticsListenerEvent(3))
                collector.f.d()
            }
            27 -> (target as ListenerSet<Any?>).f(-1, androidx.media3.exoplayer.audio.a(1))
            28 -> CoroutineScopeKt.b((target as AudioRestrictionControllerImpl).a)
            else -> CoroutineScopeKt.b((target as Camera2DeviceCache).e)
        }
    }
}
