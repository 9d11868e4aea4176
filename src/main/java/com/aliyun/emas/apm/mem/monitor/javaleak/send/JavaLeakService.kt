/*
 * Sends saved Java leak report files through the leak monitor's reporter in the background.
 * Callers queue work with enqueueReport; onHandleWork then lists the report directory, parses each
 * JSON file into a ReportData and reports it. When a report task completes successfully,
 * deleteSentFile removes its file, so a file stays on disk until it has been sent. A file that
 * cannot be parsed is deleted straight away.
 */
package com.aliyun.emas.apm.mem.monitor.javaleak.send

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.aliyun.emas.apm.mem.monitor.FileStore
import com.aliyun.emas.apm.mem.monitor.LeakMonitor
import com.aliyun.emas.apm.report.AppInfo
import com.aliyun.emas.apm.report.ReportData
import com.aliyun.emas.apm.report.Sdk
import com.google.android.gms.tasks.Task
import org.json.JSONException
import org.json.JSONObject

class JavaLeakService: JobIntentService() {
    companion object {
        fun enqueueReport(context: Context, sessionId: String = "",
                          sendOld: Boolean = false) {
            val intent = Intent(context, JavaLeakService::class.java)
            intent.putExtra("extra_sessionId", sessionId)
            intent.putExtra("extra_send_old", sendOld)
            // All work for this service is queued under this one fixed job id, as JobIntentService
            // expects a single id per service class.
            enqueueWork(context, JavaLeakService::class.java, 6191610,
                    intent)
        }

        /**
         * A report that is not successful leaves its file in place, so a later pass over the
         * directory picks it up again.
         */
        private fun deleteSentFile(task: Task<*>) {
            val data = task.result as ReportData
            if (data.success) {
                data.file?.delete()
            }
        }
    }

    override fun onHandleWork(intent: Intent) {
        val reporter = LeakMonitor.instance.reporter
        if (reporter == null) {
            return
        }

        val store = FileStore(applicationContext)
        val reportDir = store.javaLeakReportDir
        val mergeSessions = intent.getBooleanExtra("extra_send_old", false)
        val sessionId = intent.getStringExtra("extra_sessionId")
        // When extra_send_old is true, the file named after the given session is skipped; for
        // example, sessionId abc skips abc.json. Otherwise every file is sent. A missing directory
        // gives null, and nothing is sent.
        val fileList = reportDir.listFiles()?.filter { it.isFile }?.filter {
            !(mergeSessions && it.nameWithoutExtension == sessionId)
        }

        fileList?.forEach { file ->
            try {
                val json = JSONObject(file.readText())

                val payload = json.getJSONObject("payload")
                val eventTime = json.getLong("eventTime")
                val sampleRate = json.getDouble("sampleRate")
                val sdk = json.getJSONObject("sdk")
                val app = json.getJSONObject("app")
                // Files without launchTime reuse eventTime, so ReportData always gets a launch
                // time.
                val launchTime = if (json.has("launchTime")) {
                    json.optLong("launchTime")
                } else {
                    eventTime
                }
                val data = ReportData(file.extension, eventTime, launchTime, payload,
                        Sdk.fromJson(sdk), AppInfo.fromJson(app),
                        sampleRate.toFloat(), file.nameWithoutExtension, file)
                reporter.report(data).addOnCompleteListener {
                    deleteSentFile(it)
                }
            } catch (e: JSONException) {
                // 顺便删除脏数据
                file.delete()
            }
        }
    }
}
