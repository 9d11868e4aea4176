/*
 * Implements four unrelated callback interfaces in one class and forwards each callback to another
 * method, passing the three constructor arguments cast to the types that callback needs. The
 * arguments are untyped, so the callback a caller registers this object for decides what they must
 * hold. A mismatch throws ClassCastException only when that callback fires, not at construction.
 */
package com.aliyun.emas.apm.settings

import androidx.camera.core.SettableImageProxy
import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager
import dev.steenbakker.mobile_scanner.MobileScanner
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class CallbackAdapter(val arg1: Any, val arg2: Any, val arg3: Any) : OnSuccessListener<Any?>, OnCanceledListener, Consumer<MediaSourceEventListener>, TPTextureGLRenderView.SnapshotFileListener {
    override fun onSuccess(p0: Any?) {
        // Needs a SettingsController, a TaskCompletionSource and a String; a null result fails the
        // cast to Settings with a NullPointerException.
        SettingsController.handleSettingsLoaded(arg1 as SettingsController, arg2 as TaskCompletionSource<Any?>, arg3 as String, p0 as Settings)
    }

    override fun onCanceled() {
        MobileScanner.a(arg1 as AtomicBoolean, arg2 as Ref.ObjectRef<MobileScanner.Companion.VideoBytes>, arg3 as SettableImageProxy)
    }

    override fun accept(t: MediaSourceEventListener) {
        val ref0 = arg1 as MediaSourceEventListener.EventDispatcher
        val ref1 = arg2 as MediaSource.MediaPeriodId
        val ref2 = arg3 as MediaLoadData

        t.a(ref0.a, ref1, ref2)
    }

    override fun onFileOperationResult(code: Int) {
        // The result code is passed through unchanged after the manager, callback and string.
        VMSPlayerManager.presetSnapshotBridge(arg1 as VMSPlayerManager, arg2 as VMSPlayerManager.SnapShotCallback, arg3 as String, code)
    }
}
