/*
 * Turns press-and-hold direction gestures into pan-tilt motor commands and reports each command's
 * error code through LiveData. onActionMove and onActionCancel post numbered messages to a
 * MotorHandler, whose queue sets the timing: one command at once, a repeat loop after 500 ms, and
 * a stop on release. The handler calls back into the listener built in init, which launches
 * PtzCommands calls on the main-thread scopes and writes moveResponse and directionFlags.
 * currentDirection and directionFlags live only for one gesture and are cleared on cancel and on
 * onClear.
 */
package com.jaltatia.smbcloudsdk

import android.os.Handler
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.smbcloudsdk.bean.IPTZMotorManager
import com.jaltatia.smbcloudsdk.bean.PTZDirection
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.EnumMap

class PTZMotorManagerImpl(parentScope: CoroutineScope, private var deviceBean: SMBCloudSDKDeviceInfoBean) : IPTZMotorManager {

    override fun getDeviceBean(): SMBCloudSDKDeviceInfoBean = deviceBean

    override fun setDeviceBean(deviceBean: SMBCloudSDKDeviceInfoBean) {
        this.deviceBean = deviceBean
    }


    /**
     * Message codes: 0 starts a press, 1 ends it, 2 is the first delayed repeat and 3 each later
     * one; msg.obj carries the PTZDirection, and messages without one are dropped.
     */
    class MotorHandler(ptzMotorManager: PTZMotorManagerImpl): Handler() {

        /**
         * Held weakly, so queued delayed messages do not keep the manager alive and become no-ops
         * once it is collected.
         */
        private val ownerRef = WeakReference(ptzMotorManager)
        /**
         * Guards the repeat loop: a 2 or 3 already running when cancel arrives sees true and does
         * not reschedule.
         */
        private var stopped = false

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val ptzMotorManager = ownerRef.get() ?: return
            val direction = msg.obj as? PTZDirection ?: return

            when (msg.what) {

                // 新的点击
                0 -> {
                    // Cleared here because onActionMove posts a cancel for the old direction just
                    // before this start, and that cancel sets it true.
                    stopped = false
                    // 激活点击事件，立即执行一次
                    ptzMotorManager.listener?.onPtzHold(direction)
                    // 延迟500后，循环执行
                    sendMessageDelayed(Message.obtain(this, 2, msg.obj), 500)
                }

                // 取消
                1 -> {
                    // 两个延迟消息，如果还有，则取消掉并发送停止
                    if (hasMessages(2)) {
                        // A pending 2 means the press ended inside the first 500 ms, before any
                        // repeat ran, so the stop is sent 500 ms late through onPtzStop.
                        removeMessages(2)
                        ptzMotorManager.listener?.onPtzStop(direction)
                    }
                    if (hasMessages(3)) {
                        // A pending 3 means the repeat loop was running, so onPtzStart sends the
                        // stop at once.
                        removeMessages(3)
                        ptzMotorManager.listener?.onPtzStart(direction)
                    }

                    stopped = true
                }

                // 延迟循环，界面持续移动
                2, 3 -> {
                    // Example with PTZ support holding RIGHT: a move command at 0 ms, again at 500
                    // ms, then every 500 ms; without support the first is a relative move and
                    // repeats come every 1000 ms.
                    if (!stopped) {
                        ptzMotorManager.listener?.onPtzRelease(direction)

                        // 一定时间后再次发送
                        sendMessageDelayed(Message.obtain(this, 3, msg.obj), ptzMotorManager.getMoveDelay())
                    }
                }
            }
        }
    }

    /**
     * Set to null in onClear, after which handler messages reach no commands.
     */
    private var listener: PtzListener? = null

    private var motorHandler: MotorHandler? = null

    // 等待协程
    private val commandScope = CoroutineScope(Dispatchers.Main + SupervisorJob(parentScope.coroutineContext.job))
    /**
     * Kept apart from commandScope so cancelChildren in onPtzStop drops only pending delayed
     * stops, not move commands; both are SupervisorJobs under the parent's job, so they end with
     * the parent and one failed child does not cancel the others.
     */
    private val stopScope = CoroutineScope(Dispatchers.Main + SupervisorJob(parentScope.coroutineContext.job))

    // cur ptz direction
    private var currentDirection: PTZDirection? = null

    // live
    private val moveResponse = MutableLiveData<Pair<PTZDirection, Int>>()
    /**
     * Emits the new direction with its directionFlags value at the moment the direction changes.
     */
    private val moveRequestDirection = MutableLiveData<Pair<PTZDirection, Boolean>>()
    private val resetError = MutableLiveData<Int>()

    // 左,右,上,下四个方向的状态标记位（错误码为-64304时为true）
    private val directionFlags = EnumMap<PTZDirection, Boolean>(PTZDirection::class.java)

    init {
        resetDirectionFlags()

        listener = object: PtzListener {

            // 取消持续移动时发送停止
            override fun onPtzStart(ptzDirection: PTZDirection) {
                commandScope.launch {
                    // Also reached when switching direction mid-loop, since the cancel for the old
                    // direction removes its pending 3.
                    val response = PtzCommands.stopPtz(deviceBean, isPtzSupported())

                    // Live输出
                    moveResponse.value = Pair(ptzDirection, response.error)
                }
            }

            // 取消首次移动后延迟发送停止
            override fun onPtzStop(ptzDirection: PTZDirection) {
                // 取消之前的所有延时操作，避免多次stop
                stopScope.coroutineContext.cancelChildren()

                // Only the latest delayed stop survives: a new call cancels any earlier one still
                // waiting.
                stopScope.launch {
                    // 延迟500毫秒
                    delay(500)

                    // 发送停止
                    val response = PtzCommands.stopPtz(deviceBean, isPtzSupported())

                    // Live输出
                    moveResponse.value = Pair(ptzDirection, response.error)
                }

            }

            // 激活时只触发一次
            override fun onPtzHold(ptzDirection: PTZDirection) {

                if (isPtzSupported()) {
                    // 支持则发送连续移动
                    onPtzRelease(ptzDirection)
                } else {
                    // 不支持则发送相对移动
                    commandScope.launch {
                        // Without PTZ support the first step is a relative move of 10 units on one
                        // axis, for example LEFT gives (-10, 0).
                        val moveDirection = when (ptzDirection) {
                            PTZDirection.UP -> Pair(0, 10) // 上移10
                            PTZDirection.DOWN -> Pair(0, -10) // 下移10
                            PTZDirection.LEFT -> Pair(-10, 0) // 左移10
                            PTZDirection.RIGHT -> Pair(10, 0) // 右移10
                        }
                        val response = PtzCommands.moveToPosition(deviceBean, moveDirection.first, moveDirection.second)

                        // 记录状态
                        directionFlags[ptzDirection] = response.error == -64304

                        // 输出
                        moveResponse.value = Pair(ptzDirection, response.error)
                    }
                }
            }

            // 发送持续移动指令
            override fun onPtzRelease(ptzDirection: PTZDirection) {
                commandScope.launch {

                    // 持续移动
                    val errorDirection = when (ptzDirection) {
                        // Angles go counter-clockwise from right, matching the four directions.
                        PTZDirection.UP -> 90 // 上：90度
                        PTZDirection.DOWN -> 270 // 下：270度
                        PTZDirection.LEFT -> 180 // 左：180度
                        PTZDirection.RIGHT -> 0 // 右：0度
                    }
                    // The last argument stays at 1000 on every call.
                    val response = PtzCommands.moveContinuous(deviceBean, isPtzSupported(), errorDirection, 1000)
                    // 记录状态
                    directionFlags[ptzDirection] = response.error == -64304
                    // 输出
                    moveResponse.value = Pair(ptzDirection, response.error)
                }
            }
        }
    }

    override fun getCurPTZDirection(): PTZDirection? {
        return currentDirection
    }

    override fun getPtzMotorMoveRequestDirectionLiveData(): LiveData<Pair<PTZDirection, Boolean>> {
        return moveRequestDirection
    }

    override fun getPtzMotorMoveResponseLiveData(): LiveData<Pair<PTZDirection, Int>> {
        return moveResponse
    }

    override fun getPtzMotorResetErrorLiveData(): LiveData<Int> {
        return resetError
    }

    /**
     * True while a delayed repeat is queued, that is, from a press until its cancel is handled.
     */
    override fun isHasActionMove(): Boolean {
        return getMotorHandler().hasMessages(3) || getMotorHandler().hasMessages(2)
    }

    override fun onActionCancel() {
        // UP is a placeholder when no direction is held; the handler only issues stops when a 2 or
        // 3 is pending.
        getMotorHandler().sendMessage(Message.obtain(getMotorHandler(), 1, currentDirection ?: PTZDirection.UP))
        // 重置方向
        currentDirection = null

        // 重置真实操作标记位
        resetDirectionFlags()
    }

    override fun onActionDown() {
        // 重置方向
        currentDirection = null
    }

    /**
     * Returns true only when the direction changes; repeated calls with the same direction do
     * nothing, so the motor is driven by the handler loop, not by move events.
     */
    override fun onActionMove(direction: PTZDirection): Boolean{
        if (currentDirection != direction) {
            // 先取消之前的
            getMotorHandler().sendMessage(Message.obtain(getMotorHandler(),1, currentDirection ?: PTZDirection.UP))
            // 在发新的命令
            getMotorHandler().sendMessage(Message.obtain(getMotorHandler(), 0, direction))

            // 记录当前方向
            currentDirection = direction

            // 通知UI状态
            moveRequestDirection.value = Pair(direction, directionFlags[direction] ?: false)

            return true
        }
        return false
    }

    override fun onActionReset() {
        commandScope.launch {

            // Unlike the move commands, its error goes to resetError instead of moveResponse.
            val response = PtzCommands.stopPtzWithCallback(deviceBean, isPtzSupported())
            resetError.value = response.error
        }
    }

    override fun onClear() {
        // A held press is cancelled at once, then the dropped handler's queue is emptied.
        motorHandler?.let { handler ->
            handler.handleMessage(Message.obtain(handler, 1, currentDirection ?: PTZDirection.UP))
            // null as the token removes every pending message and callback on this handler.
            handler.removeCallbacksAndMessages(null)
        }
        // 重置方向
        currentDirection = null
        motorHandler = null
        listener = null

        // 重置标记位
        resetDirectionFlags()
    }

    /**
     * Created lazily, on first use after construction or after onClear; the no-argument Handler
     * binds to the Looper of the calling thread.
     */
    private fun getMotorHandler(): MotorHandler {
        return motorHandler ?: let{
            val handler = MotorHandler(this)
            motorHandler = handler
            handler
        }

    }

    /**
     * Interval between repeats in the loop; the first repeat is always 500 ms after a press.
     */
    private fun getMoveDelay() : Long {
        return if (isPtzSupported()) {
            500
        } else {
            1000
        }
    }

    private fun isPtzSupported(): Boolean {
        return deviceBean.moduleSpec.isSupportPtz
    }

    /**
     * Each of the four directions is set back to false rather than removed, so lookups yield false
     * instead of null.
     */
    private fun resetDirectionFlags() {
        directionFlags[PTZDirection.LEFT] = false
        directionFlags[PTZDirection.RIGHT] = false
        directionFlags[PTZDirection.UP] = false
        directionFlags[PTZDirection.DOWN] = false
    }
}
