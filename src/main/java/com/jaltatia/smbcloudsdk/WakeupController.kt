/*
 * Wakes a device. It can first query the device's status, then runs a main-thread tick every 500
 * ms that reports progress, sends one wake request and queries status. This repeats until the
 * device reports success, the wake request fails, or the countdown from timeout runs out.
 * Coroutines use a lazily built main-dispatcher scope, and the tick is posted to a main-looper
 * handler, so the flags are only touched on the main thread. stop cancels both.
 */
package com.jaltatia.smbcloudsdk

import android.os.Handler
import android.os.Looper
import com.jaltatia.smbcloudsdk.bean.IDeviceForRequest
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class WakeupController(
    private val job: Job?,
    deviceBean: SMBCloudSDKRegionDeviceBean,
    private val timeout: Long
) {
    /**
     * 唤醒状态监听器
     */
    var listener:WakeupListener? = null
    // 当前轮询状态,剩余时间
    var remainingTime: Long = 0
        private set

    // 0-唤醒失败 1-唤醒中 2-唤醒成功
    var state: Int = -1
        /**
         * Also -1 after a reset, or when the reported status string is not numeric.
         */
        private set
    // 状态标志位
    private var running = false

    /**
     * Once true, later polls only query status and skip sending another wake request.
     */
    private var wakingUp = false

    val isRunning get() = running

    val isWakingUp get() = wakingUp

    private val request: IDeviceForRequest = DeviceRequestAdapter(deviceBean)

    private var scope: CoroutineScope? = null

    private var pollTask: Runnable? = null

    private var handler: Handler? = null


    private fun getHandler(): Handler {
        if(handler == null){
            handler = Handler(Looper.getMainLooper())
        }
        return handler!!
    }

    private fun getScope(): CoroutineScope {
        if(scope == null){
            // 使用传入的Job作为父Job
            val supervisorJob = SupervisorJob(job)
            scope = CoroutineScope(Dispatchers.Main + supervisorJob)
        }
        return scope!!
    }



    private fun resetState() {
        remainingTime = timeout
        wakingUp = false
        state = -1
    }

    /**
     * 停止轮询
     */
    fun stop(){
        // Cancelling the scope's job leaves the scope unable to launch, which is why startWakeup
        // clears scope before reuse.
        scope?.coroutineContext?.cancel()
        pollTask?.also { handler?.removeCallbacks(it) }
        // With pollTask null, a tick already running does not repost itself.
        pollTask = null
        running = false
    }

    /**
     * 开始唤醒
     * @param skipStatusCheck 为 true 时不先查询唤醒状态，直接开始唤醒轮询
     */
    fun startWakeup(skipStatusCheck: Boolean) {
        // Calls made while a wake-up is running are ignored until stop.
        if (running) return
        running = true
        scope = null // 上一次的作用域已被 stop 取消，重新创建
        resetState() // 复位倒计时
        if (skipStatusCheck) {
            // 不检查唤醒状态，直接进行唤醒操作
            startCountdownPolling()
            return
        }
        getScope().launch {
            val checkResult = DeviceDetailsRequest.getWakeupStatus(request)
            if (SMBCloudSDKContext.isRequestSuccess(checkResult.errorCode)) {
                state = checkResult.lowPower.wakeupStatus.getStatusCode()
                // With status 2 it reports success and never polls. With status 1 it polls and
                // sends no wake request. Any other status polls, and the first tick sends a wake
                // request.
                when (state) {
                    2 -> { // 设备在线
                        listener?.wakeupSuccess()
                        stop()
                    }

                    1 -> { // 唤醒中
                        wakingUp = true
                        startCountdownPolling()
                    }

                    else -> {
                        // 未唤醒状态直接进行唤醒
                        startCountdownPolling()
                    }
                }
            }else{
                // 唤醒状态查询失败，交由调用方处理
                listener?.getWakeupStatusFail(checkResult.errorCode)
                stop()
            }

        }
    }


    /**
     * 轮询获取唤醒状态
     */
    private fun pollWakeupStatus() {
        getScope().launch {
            if (!isWakingUp) {
                // 未开始唤醒时先发起唤醒
                wakingUp = true
                val wakeResult = DeviceDetailsRequest.getErrorCode(request)
                // Codes 0 and -69603 let polling go on; any other code ends the wake-up and is
                // passed to wakeupFail.
                if (wakeResult != 0 && wakeResult != -69603) {
                    state = 0
                    listener?.wakeupFail(wakeResult)
                    stop()
                    return@launch
                }

            }
            // 发起唤醒状态查询请求
            // 唤醒中时不再唤醒接口，直接查询唤醒状态
            val result = DeviceDetailsRequest.getWakeupStatus(request)
            // Only error code 0 updates state. On any other code the tick's state stays, and the
            // next tick queries again.
            if (result.errorCode == 0) {
                state = result.lowPower.wakeupStatus.getStatusCode()
                when (state) {
                    2 -> {
                        listener?.wakeupSuccess()
                        stop()
                    }
                    1 -> wakingUp = true
                }
            }
        }

    }

    /**
     * 每500ms轮询一次唤醒状态，直到超时
     */
    private fun startCountdownPolling(){
        pollTask = object : Runnable {
            override fun run() {

                // Example with timeout 3000: ticks run at 0, 500 … 2500 ms, and each reports
                // onWakeupIng. The tick at 3000 ms sees 0 and fails with -69601.
                if (remainingTime <= 0) {
                    // 倒计时结束，唤醒失败
                    state = 0
                    listener?.wakeupFail(-69601)
                    stop()
                }else{
                    // 未超时，通知唤醒中
                    state = 1
                    listener?.onWakeupIng()
                }
                // 发起唤醒状态查询
                pollWakeupStatus()
                // Time is charged only when the tick reschedules itself; after stop, pollTask is
                // null and nothing is reposted.
                pollTask?.also {
                    getHandler().postDelayed(it, 500)
                    remainingTime -= 500
                }
            }
        }
        // 直接发起请求 避免倒计时间隔
        getHandler().post(pollTask!!)
    }
}
