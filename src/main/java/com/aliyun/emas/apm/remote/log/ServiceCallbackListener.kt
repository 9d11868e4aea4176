/*
 * Serves as one task listener for two unrelated callbacks, holding four untyped values whose
 * meaning depends on which callback fires. On failure, they are cast for MobileScanner.a, and the
 * message goes to d. On success, they are forwarded with the EventRule to
 * RemoteLogInitializer.onEventRuleLoaded. A wrongly typed value makes its cast throw
 * ClassCastException.
 */
package com.aliyun.emas.apm.remote.log

import androidx.camera.core.SettableImageProxy
import com.aliyun.emas.apm.ApmOptions
import com.aliyun.emas.apm.events.Subscriber
import com.aliyun.emas.apm.logger.Logger
import com.aliyun.emas.apm.settings.EventRule
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import dev.steenbakker.mobile_scanner.MobileScanner
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class ServiceCallbackListener(
    val `fun`: Any,
    val arg: Any,
    val obj: Any,
    val receiver: Any
) : OnSuccessListener<Any?>, OnFailureListener {

    override fun onFailure(e: Exception) {
        val show = `fun` as MobileScanner
        MobileScanner.a(arg as AtomicBoolean, obj as Ref.ObjectRef<*>, receiver as SettableImageProxy)
        // The localized message can be null, so toString is the fallback.
        val message = e.localizedMessage ?: e.toString()
        show.d(message)
    }

    override fun onSuccess(eventRule: Any?) {
        RemoteLogInitializer.onEventRuleLoaded(`fun` as RemoteLogInitializer, arg as Subscriber, obj as ApmOptions, receiver as Logger, eventRule as EventRule?)
    }
}
