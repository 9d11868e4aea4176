package com.jaltatia.smbcloudsdk

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The SDK started as the app starts it, against a fresh stand-in cloud; the main looper runs on demand. */
abstract class SdkTestBase {
    protected lateinit var scope: CoroutineScope

    @Before
    fun startSdk() {
        SMBCloudStandIn.reset()
        SMBCloudSDKContext.init(RuntimeEnvironment.getApplication())
        scope = SMBCloudSDKContext.getNewMainScope()
    }

    @After
    fun stopSdk() {
        scope.cancel()
        SMBCloudSDKContext.deInit()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until work the SDK sent to its IO threads has come back, or fails after about 5 s. */
    protected fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 1000) {
            idle()
            if (done()) return
            Thread.sleep(5)
        }
        throw AssertionError("the SDK did not answer")
    }

    protected fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    protected fun publicLogin(password: String = "Camera#2024"): Int {
        var code = Int.MIN_VALUE
        SMBCloudSDKContext.cloudReqPublicLogin(scope, false, "owner@example.com", password) { code = it.errorCode }
        idle()
        return code
    }
}
