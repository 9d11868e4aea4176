/*
 * Sends report records to a remote gateway, and calls registered report triggers on a timer and
 * when the app switches between foreground and background. report() queues a ReportTask on a
 * bounded thread pool, while reportSync works on the caller's thread. Both build a JSON body, gzip
 * it, sign the compressed bytes and POST them, writing the outcome back into the same ReportData.
 * Triggers are grouped by interval in reporterTriggers, guarded by triggerLock. Each positive
 * interval owns one PeriodicReportTask posted on the main handler, which hands trigger calls to a
 * single-thread executor and reposts itself while the app is in the foreground. Going to the
 * background cancels every posted runnable, and returning to the foreground notifies all triggers
 * and reposts each runnable.
 */
package com.aliyun.emas.apm

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.aliyun.emas.apm.lifecycle.AppLifecycleSubject
import com.aliyun.emas.apm.lifecycle.LifecycleObserver
import com.aliyun.emas.apm.logger.Logger
import com.aliyun.emas.apm.report.AppInfo
import com.aliyun.emas.apm.report.DeviceInfo
import com.aliyun.emas.apm.report.ReportData
import com.aliyun.emas.apm.report.ReportTrigger
import com.aliyun.emas.apm.report.Reporter
import com.aliyun.emas.apm.report.TriggerType
import com.aliyun.emas.apm.util.AppUtils
import com.aliyun.emas.apm.util.DeviceUtils
import com.aliyun.emas.apm.util.HmacUtils
import com.aliyun.emas.apm.util.NetworkUtils
import com.aliyun.emas.apm.util.UUIDUtils
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.ut.device.UTDevice
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPOutputStream

/**
 * Construction subscribes the lifecycle observer in init, so foreground and background callbacks
 * can reach this object as soon as the constructor returns.
 */
internal class ReportManager(
    context: Context,
    apmOptions: ApmOptions,
    apmSession: ApmSession,
    logger: Logger,
    startupTime: StartupTime
) : Reporter {

    private val appContext: Context = context
    private val apmOptions: ApmOptions = apmOptions
    private val apmSession: ApmSession = apmSession
    private val logger: Logger = logger
    private val startupTime: StartupTime = startupTime

    /**
     * Numbers reporter pool threads reporter-1, reporter-2 and so on, in creation order.
     */
    private val threadCounter = AtomicInteger(1)

    /**
     * Work queue of the report pool, with capacity 100. A ThreadPoolExecutor only adds threads
     * beyond the 3 core ones once this queue is full. With 5 threads busy and 100 tasks waiting,
     * execute throws RejectedExecutionException, which report() turns into a failed result.
     */
    private val taskQueue: BlockingQueue<Runnable> = ArrayBlockingQueue(100)
    /**
     * Maps an interval in ms to the triggers at that interval; key 0 holds triggers that only
     * react to lifecycle switches. This is a plain HashMap, so every access must hold triggerLock.
     * registerTrigger moves a trigger rather than copying it, so it sits under at most one key.
     */
    private val reporterTriggers = HashMap<Long, CopyOnWriteArrayList<ReportTrigger>>()
    /**
     * Holds one PeriodicReportTask per positive interval. The stored instance is the handle for
     * removeCallbacks, so the object posted must be the one stored. It is read without triggerLock
     * by lifecycle callbacks and by the trigger thread.
     */
    private val periodicRunnables = ConcurrentHashMap<Long, Runnable>()
    /**
     * A single thread named report-trigger runs every trigger callback in submission order, off
     * the main thread where the timers fire.
     */
    private val triggerExecutor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        createTriggerThread(runnable)
    }
    private val triggerLock = Any()

    /**
     * Runnables posted here run on the main looper; this handler acts as the timer for the
     * periodic ticks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val lifecycleObserver = LifecycleReportObserver()

    /**
     * 3 core threads and 5 at most; threads beyond the core end after 60 seconds idle.
     */
    private val reportExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
        3,
        5,
        60L,
        TimeUnit.SECONDS,
        taskQueue,
        ThreadFactory { runnable ->
            Thread(runnable, "reporter-${threadCounter.getAndIncrement()}")
        }
    )

    init {
        AppLifecycleSubject.getInstance().addObserver(lifecycleObserver)
    }

    /**
     * A trigger added without an interval is scheduled at the default of 60000 ms.
     */
    override fun addReportTrigger(reportTrigger: ReportTrigger) {
        registerTrigger(reportTrigger, DEFAULT_PERIODIC_INTERVAL_MS)
    }

    /**
     * Scans every interval bucket. If removing the trigger empties a bucket, the bucket and its
     * runnable are dropped and the pending main-thread post is cancelled, so that interval stops
     * firing. A trigger that was never registered leaves everything unchanged.
     */
    override fun removeReportTrigger(reportTrigger: ReportTrigger) {
        synchronized(triggerLock) {
            val iterator = reporterTriggers.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val triggers = entry.value
                if (triggers.contains(reportTrigger)) {
                    triggers.remove(reportTrigger)
                    if (triggers.isEmpty()) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while the HashMap is being walked.
                        iterator.remove()
                        periodicRunnables[entry.key]?.let {
                            mainHandler.removeCallbacks(it)
                            periodicRunnables.remove(entry.key)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns at once, and the Task completes on a reporter thread with the same ReportData
     * object. Its success, response and errorMsg fields carry the outcome, so callers check
     * success rather than a task failure.
     */
    override fun report(data: ReportData): Task<ReportData> {
        val taskCompletionSource = TaskCompletionSource<ReportData>()
        try {
            reportExecutor.execute(ReportTask(data, taskCompletionSource))
        } catch (e: RejectedExecutionException) {
            logger.d("report task encounter exception.", e)
            data.success = false
            taskCompletionSource.setResult(data)
        }
        return taskCompletionSource.task
    }

    /**
     * Blocks the calling thread for the whole build, compress and HTTP round trip, including both
     * 10 s timeouts.
     */
    override fun reportSync(data: ReportData): ReportData {
        return sendReportData(data)
    }

    /**
     * Interval cases: 0 or less registers an event-only trigger under key 0 with no timer, 1 to
     * 59999 logs a warning and uses 60000, and 60000 or more is used as given. For example, 5000
     * ends up registered at 60000.
     */
    override fun addReportTrigger(reportTrigger: ReportTrigger, interval: Long) {
        if (interval <= 0) {
            registerTrigger(reportTrigger, 0L)
            return
        }
        if (interval < MIN_PERIODIC_INTERVAL_MS) {
            logger.w(
                "report trigger periodicity too small, fallback to default. periodicity=$interval, trigger=${reportTrigger.name()}",
            )
            addReportTrigger(reportTrigger)
            return
        }
        registerTrigger(reportTrigger, interval)
    }

    /**
     * Runs on the trigger thread. The bucket is copied under triggerLock and the triggers are
     * called outside it, so a trigger may add or remove triggers during the call. A trigger that
     * throws is logged and the rest still run.
     */
    private fun runPeriodicTriggers(interval: Long) {
        try {
            if (!AppLifecycleSubject.getInstance().isBackground()) {
                val triggers = synchronized(triggerLock) {
                    reporterTriggers[interval]?.toList().orEmpty()
                }
                for (trigger in triggers) {
                    try {
                        trigger.onReportTrigger(TriggerType.PERIODIC)
                    } catch (e: Exception) {
                        logger.e("trigger report error.", e)
                    }
                }
            }
        } catch (e: Exception) {
            logger.e("trigger report error.", e)
        } finally {
            // The repost sits in finally so the cycle continues even after an error. It is skipped
            // in the background, which halts the chain until the foreground switch reposts it. If
            // the interval was removed meanwhile, the lookup gives null and the cycle ends.
            // Calling removeCallbacks first keeps at most one pending post per runnable.
            if (!AppLifecycleSubject.getInstance().isBackground()) {
                periodicRunnables[interval]?.let {
                    mainHandler.removeCallbacks(it)
                    mainHandler.postDelayed(it, interval)
                }
            }
        }
    }

    /**
     * If the trigger already sits under the same interval, it returns at once and leaves the timer
     * alone. Otherwise it leaves its old bucket, which is removed with its timer if it is now
     * empty, and joins the bucket for the new interval.
     */
    private fun registerTrigger(trigger: ReportTrigger, interval: Long) {
        synchronized(triggerLock) {
            var oldInterval: Long? = null
            for ((key, triggers) in reporterTriggers) {
                if (triggers.contains(trigger)) {
                    oldInterval = key
                    break
                }
            }
            if (oldInterval != null) {
                if (oldInterval == interval) {
                    return
                }
                val triggers = reporterTriggers[oldInterval]
                triggers?.remove(trigger)
                if (triggers == null || triggers.isEmpty()) {
                    reporterTriggers.remove(oldInterval)
                    periodicRunnables[oldInterval]?.let {
                        mainHandler.removeCallbacks(it)
                        periodicRunnables.remove(oldInterval)
                    }
                }
            }
            val triggers = reporterTriggers.getOrPut(interval) { CopyOnWriteArrayList() }
            triggers.addIfAbsent(trigger)
            logger.d("add report trigger. periodicity=$interval, trigger=${trigger.name()}")
        }

        // Runs outside the lock. putIfAbsent lets only the first registration of an interval
        // create and post a runnable, and later triggers share it. For example, two triggers at
        // 120000 ms give one post that calls both every 120 s.
        if (interval > 0) {
            val runnable = PeriodicReportTask(interval)
            if (periodicRunnables.putIfAbsent(interval, runnable) == null) {
                mainHandler.removeCallbacks(runnable)
                mainHandler.postDelayed(runnable, interval)
            }
        }
    }

    /**
     * Pool job behind report(): sends on a reporter thread and completes the caller's Task.
     */
    inner class ReportTask(
        private val reportData: ReportData,
        private val taskCompletionSource: TaskCompletionSource<ReportData>
    ) : Runnable {
        override fun run() {
            sendAndComplete(reportData, taskCompletionSource)
        }
    }

    /**
     * A fresh uuid goes into the body and also into the result log lines. If either the JSON build
     * or the gzip step returns null, the data is marked failed and no network call is made.
     */
    private fun sendReportData(data: ReportData): ReportData {
        val uuid = UUIDUtils.getUUID()
        val content = buildBody(data, uuid)
        val gzipContent = content?.let { gzipCompress(it) }
        if (gzipContent == null) {
            logger.e("report data has error when transform to json. eventId=${data.eventId}, sessionId=${data.sessionId}")
            data.success = false
            return data
        }

        // Leading slashes of the custom path collapse into a single one
        val path = data.path
        // For example, a path of "v2/x" becomes "/v2/x", and a null path uses the default upload
        // path.
        val requestPath =
            if (path != null) {
                "/" + path.trimStart('/')
            } else {
                DEFAULT_UPLOAD_PATH
            }
        // The settings apm.gateway.online and apm.gateway.pre point the two gateways elsewhere.
        val targetUrl =
            (if (apmOptions.isOnline()) System.getProperty(ONLINE_URL_SETTING, REPORT_URL_ONLINE)
            else System.getProperty(PRE_URL_SETTING, REPORT_URL_PRE)) + requestPath

        // Only URL parsing or opening failures land in error. That branch also stores the message
        // in errorMsg, which the IOException branch below does not.
        val connectionResult = runCatching {
            URL(targetUrl).openConnection() as HttpURLConnection
        }
        val error = connectionResult.exceptionOrNull()
        if (error == null) {
            val connection = connectionResult.getOrThrow()
            try {
                connection.configure(gzipContent)
                connection.writeBody(gzipContent)
                // The finally block still disconnects before this return completes.
                return connection.readResponse(data, uuid)
            } catch (e: IOException) {
                logger.e("report data fail.", e)
                data.success = false
            } finally {
                connection.disconnect()
            }
        } else {
            logger.e("report data error. errorMsg：${error.message}", error)
            data.success = false
            data.errorMsg = error.message
        }
        return data
    }

    /**
     * Read and connect timeouts are both 10000 ms. The signature is computed over the exact gzip
     * bytes that writeBody sends, so both must use the same array.
     */
    private fun HttpURLConnection.configure(bytes: ByteArray) {
        readTimeout = CONNECT_TIMEOUT_MS.toInt()
        connectTimeout = CONNECT_TIMEOUT_MS.toInt()
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", CONTENT_TYPE)
        setRequestProperty("x-apm-app-key", apmOptions.appKey)
        setRequestProperty("x-apm-signature-algorithm", APM_SIGNATURE_ALGORITHM)
        setRequestProperty("x-apm-signature", signPayload(bytes))
        setRequestProperty("x-apm-compression", APM_COMPRESSION)
    }

    private fun sendAndComplete(
        data: ReportData,
        taskCompletionSource: TaskCompletionSource<ReportData>
    ) {
        taskCompletionSource.setResult(sendReportData(data))
    }

    /**
     * use closes the output stream even when write throws, and the stream is closed before the
     * response is read.
     */
    private fun HttpURLConnection.writeBody(bytes: ByteArray) {
        outputStream.use { os ->
            os.write(bytes)
            os.flush()
        }
    }

    /**
     * Reading responseCode completes the request. Only 200 counts as success, so any other code,
     * including other 2xx codes, is a failure. On success the body is read only when needResponse
     * is set, with lines joined by "\n"; a read error leaves response null but success true. On
     * failure the error stream text goes to errorMsg, or "" when that stream is absent or
     * unreadable.
     */
    private fun HttpURLConnection.readResponse(data: ReportData, uuid: String): ReportData {
        val responseCode = responseCode
        if (responseCode == HttpURLConnection.HTTP_OK) {
            val response = if (data.needResponse) {
                runCatching {
                    inputStream?.bufferedReader()?.use { it.lineSequence().joinToString("\n") }
                }.getOrNull()
            } else null
            logger.d(
                "report data success. eventId=${data.eventId}, sessionId=${resolveSessionId(data)}, uuid=$uuid",
            )
            data.success = true
            data.response = response
        } else {
            val errorMsg = runCatching {
                errorStream?.bufferedReader()?.use { it.lineSequence().joinToString("\n") }
            }.getOrNull().orEmpty()
            logger.e(
                "report data error. eventId=${data.eventId}, sessionId=${resolveSessionId(data)}, uuid=$uuid, responseCode=$responseCode, errorMsg=$errorMsg",
            )
            data.success = false
            data.errorMsg = errorMsg
        }
        return data
    }

    /**
     * Values carried by data win, and the rest come from the device, the app, the options and
     * UserProfile. Any Throwable, including one from the utility calls, yields null, which
     * sendReportData treats as a build failure.
     */
    private fun buildBody(data: ReportData, uuid: String): String? {
        return try {
            val resultJson = JSONObject()
            resultJson.put("eventId", data.eventId)
            resultJson.put("eventTime", data.eventTime)
            // Falls back to the process startup time in epoch millis when data carries no launch
            // time.
            resultJson.put("launchTime", data.launchTime ?: startupTime.getEpochMillis())
            resultJson.put("payload", data.payload)
            resultJson.put("sdk", data.sdk.toJson())
            resultJson.put("sampleRate", data.sampleRate)
            resultJson.put("sessionId", resolveSessionId(data))
            resultJson.put("protocolVersion", "1.0")
            resultJson.put("platform", "android")
            resultJson.put("utdid", UTDevice.getUtdid(appContext))
            resultJson.put("uuid", uuid)
            // The app and device blocks are rebuilt on every call when data does not carry them.
            val appInfo = data.appInfo?.toJson() ?: run {
                AppInfo(
                    appContext.packageName,
                    AppUtils.getVersionName(appContext),
                    AppUtils.getVersionCode(appContext),
                    apmOptions.channel
                ).toJson()
            }
            resultJson.put(
                "app",
                appInfo
            )
            val deviceInfo = data.deviceInfo?.toJson() ?: run {
                // Fields behind a PrivacySwitches check are sent as "" when their switch is off
                // rather than left out of the block.
                DeviceInfo(
                    Build.BRAND,
                    if (PrivacySwitches.getInstance().isCollectDeviceModel()) Build.MODEL else "",
                    if (PrivacySwitches.getInstance().isCollectOsVersion()) Build.VERSION.RELEASE else "",
                    DeviceUtils.getLanguage(),
                    if (PrivacySwitches.getInstance().isCollectScreenResolution()) DeviceUtils.getResolution(
                        appContext
                    ) else "",
                    DeviceUtils.getDeviceArchitecture(),
                    DeviceUtils.getDeviceCores(),
                    DeviceUtils.calculateTotalRamInBytes(appContext),
                    DeviceUtils.getDiskSpace(),
                    DeviceUtils.isEmulator(appContext),
                    DeviceUtils.getDeviceState(appContext),
                    "",
                    "",
                    DeviceUtils.isRooted(appContext)
                )
            }.toJson()
            resultJson.put("device", deviceInfo)

            // Both carrier and access type depend on the same network-info switch.
            val network = JSONObject()
            network.put(
                "carrier",
                if (PrivacySwitches.getInstance().isCollectNetworkInfo()) NetworkUtils.getCarrier(
                    appContext
                ) else ""
            )
            network.put(
                "access",
                if (PrivacySwitches.getInstance().isCollectNetworkInfo()) NetworkUtils.getNetworkType(
                    appContext
                ) else ""
            )
            resultJson.put("network", network)
            // A non-empty data.user is sent as it is. An empty one leaves out the user block, even
            // when a profile is set. A null one falls back to UserProfile, sent only if the id or
            // nick is non-empty, with a missing part as "".
            val userJson = data.user
            if (userJson != null) {
                if (userJson.length() > 0) {
                    resultJson.put("user", userJson)
                }
            } else {
                if (!TextUtils.isEmpty(UserProfile.getUserId()) || !TextUtils.isEmpty(
                        UserProfile.getUserNick()
                    )
                ) {
                    val user = JSONObject()
                    user.put("id", UserProfile.getUserId() ?: "")
                    user.put("nick", UserProfile.getUserNick() ?: "")
                    resultJson.put("user", user)
                }
            }
            // Stamped when the body is serialized, separate from eventTime.
            resultJson.put("clientTime", System.currentTimeMillis())
            resultJson.toString()
        } catch (t: Throwable) {
            logger.e("report body build error. eventId=${data.eventId}, sessionId=${data.sessionId}, errorMsg=${t.message}")
            null
        }
    }

    /**
     * TextUtils.isEmpty is true for null, so the last line is reached only with a non-null,
     * non-empty sessionId. An empty one falls back to the current session.
     */
    private fun resolveSessionId(data: ReportData): String {
        if (TextUtils.isEmpty(data.sessionId)) {
            return apmSession.getSessionId()
        }
        return data.sessionId!!
    }

    /**
     * Closing the GZIPOutputStream in use writes the gzip trailer, so toByteArray must come after
     * the block or the output would be truncated. Any error returns null.
     */
    private fun gzipCompress(content: String): ByteArray? {
        try {
            val byteOutputStream = ByteArrayOutputStream()
            GZIPOutputStream(byteOutputStream).use { gzipOutputStream ->
                gzipOutputStream.write(content.toByteArray(Charsets.UTF_8))
            }
            return byteOutputStream.toByteArray()
        } catch (e: Throwable) {
            logger.e("report body zip error. errorMsg：${e.message}")
            return null
        }
    }

    /**
     * The digest string of the compressed body is appended to the app key, and the result goes
     * through HmacUtils.getHmac keyed by the app secret.
     */
    private fun signPayload(bytes: ByteArray): String {
        val s = HmacUtils.getMD5String(bytes)
        return HmacUtils.getHmac(apmOptions.appKey + s, apmOptions.appSecret)
    }

    /**
     * Runs on the trigger thread after a foreground switch. The background state is checked again
     * because it may have changed before the task ran. The finally block restarts every
     * positive-interval timer cancelled by onBackground, each waiting a full interval before its
     * first tick.
     */
    private fun reportOnForeground() {
        try {
            if (!AppLifecycleSubject.getInstance().isBackground()) {
                notifyTriggers(TriggerType.SWITCHING_FG)
            }
        } catch (e: Exception) {
            logger.e("trigger report error.", e)
        } finally {
            if (!AppLifecycleSubject.getInstance().isBackground()) {
                periodicRunnables.forEach {
                    if (it.key > 0) {
                        mainHandler.removeCallbacks(it.value)
                        mainHandler.postDelayed(it.value, it.key)
                    }
                }
            }
        }
    }

    /**
     * If execute throws, the timers are still restarted here, so periodic ticks resume even
     * without the foreground notification.
     */
    private fun submitForegroundReport() {
        try {
            triggerExecutor.execute(ReportDispatchTask {
                reportOnForeground()
            })
        } catch (e: Exception) {
            logger.e("trigger report error.", e)
            if (!AppLifecycleSubject.getInstance().isBackground()) {
                periodicRunnables.forEach {
                    if (it.key > 0) {
                        mainHandler.removeCallbacks(it.value)
                        mainHandler.postDelayed(it.value, it.key)
                    }
                }
            }
        }
    }

    /**
     * Main-thread tick that hands trigger work to the trigger thread, where runPeriodicTriggers
     * reposts it. If the handoff throws, the task reposts itself here so the cycle is not broken.
     */
    private inner class PeriodicReportTask(
        private val interval: Long
    ) : Runnable {
        override fun run() {
            if (interval > 0) {
                try {
                    triggerExecutor.execute(ReportDispatchTask {
                        runPeriodicTriggers(interval)
                    })
                } catch (e: Exception) {
                    logger.e("trigger report error.", e)
                    if (!AppLifecycleSubject.getInstance().isBackground()) {
                        periodicRunnables[interval]?.let {
                            mainHandler.removeCallbacks(it)
                            mainHandler.postDelayed(it, interval)
                        }
                    }
                }
            }
        }
    }

    /**
     * Snapshots every bucket, including interval 0, under the lock and calls the triggers outside
     * it. Because each trigger sits in one bucket, each is called once per event.
     */
    private fun notifyTriggers(type: TriggerType) {
        val triggers = synchronized(triggerLock) {
            reporterTriggers.values.flatMap { it.toList() }
        }
        for (trigger in triggers) {
            try {
                trigger.onReportTrigger(type)
            } catch (e: Exception) {
                logger.e("trigger report error.", e)
            }
        }
    }

    private fun createTriggerThread(runnable: Runnable): Thread {
        return Thread(runnable, "report-trigger")
    }

    private inner class ReportDispatchTask(
        private val operation: () -> Unit
    ) : Runnable {
        override fun run() {
            operation()
        }
    }

    /**
     * Gets its callbacks from AppLifecycleSubject; the activity argument is not used.
     */
    inner class LifecycleReportObserver : LifecycleObserver {
        override fun onForeground(activity: Activity) {
            submitForegroundReport()
        }

        /**
         * Every pending periodic post is cancelled first, so no ticks occur in the background. The
         * runnables stay in periodicRunnables for the foreground path to repost. The background
         * notification itself runs on the trigger thread.
         */
        override fun onBackground(activity: Activity) {
            periodicRunnables.forEach {
                mainHandler.removeCallbacks(it.value)
            }
            try {
                triggerExecutor.execute(ReportDispatchTask {
                    try {
                        notifyTriggers(TriggerType.SWITCHING_BG)
                    } catch (e: Exception) {
                        logger.e("trigger report error.", e)
                    }
                })
            } catch (e: Exception) {
                logger.e("trigger report error.", e)
            }
        }
    }

    companion object {
        /**
         * Serves as both the connect and the read timeout.
         */
        private const val CONNECT_TIMEOUT_MS = 10_000L
        /**
         * The minimum equals the default, so any positive interval under one minute becomes
         * exactly one minute.
         */
        private const val MIN_PERIODIC_INTERVAL_MS: Long = 60_000L
        private const val DEFAULT_PERIODIC_INTERVAL_MS: Long = 60_000L
        private const val CONTENT_TYPE = "application/octet-stream"

        private const val DEFAULT_UPLOAD_PATH = "/log/upload"
        private const val REPORT_URL_ONLINE = "https://apm-gateway.aliyuncs.com"
        private const val REPORT_URL_PRE = "https://pre-apm-gateway.aliyuncs.com"
        private const val ONLINE_URL_SETTING = "apm.gateway.online"
        private const val PRE_URL_SETTING = "apm.gateway.pre"
        private const val APM_SIGNATURE_ALGORITHM = "EMAS-HMAC-V1"
        private const val APM_COMPRESSION = "gzip"
    }
}
