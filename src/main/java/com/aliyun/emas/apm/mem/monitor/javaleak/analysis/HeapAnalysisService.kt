/*
 * Analyzes saved Java heap dumps in the background with the Shark library and turns what it finds
 * into JSON report files for a separate sending service. enqueue packs a session id, an old-dump
 * flag and an optional size threshold into an Intent. onHandleWork picks the session directories
 * to process, and analyzeSession locates each one's hprof file. analyzeHprof runs the heap
 * analyzer, sorts the resulting traces into a leak payload and a large-allocation payload, and
 * passes each to writeReport. writeReport merges in the session's side files and writes the
 * report. The session directory is removed on every outcome, and JavaLeakService is queued when
 * report files exist.
 */
package com.aliyun.emas.apm.mem.monitor.javaleak.analysis

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.JobIntentService
import com.aliyun.emas.apm.mem.monitor.AnalysisConfig
import com.aliyun.emas.apm.mem.monitor.FileStore
import com.aliyun.emas.apm.mem.monitor.JavaLeak
import com.aliyun.emas.apm.mem.monitor.LargeObjectInspector
import com.aliyun.emas.apm.mem.monitor.LeakMonitor
import com.aliyun.emas.apm.mem.monitor.MemPayload
import com.aliyun.emas.apm.mem.monitor.ReferencePath
import com.aliyun.emas.apm.mem.monitor.javaleak.send.JavaLeakService
import com.aliyun.emas.apm.util.FileUtils
import java.io.File
import java.util.EnumSet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import shark.AndroidObjectInspectors
import shark.AndroidReferenceMatchers
import shark.FileSourceProvider
import shark.FilteringLeakingObjectFinder
import shark.HeapAnalysis
import shark.HeapAnalysisFailure
import shark.HeapAnalysisSuccess
import shark.HeapAnalyzer
import shark.HprofHeapGraph.Companion.openHeapGraph
import shark.HprofRecordTag
import shark.ObjectInspectors
import shark.OnAnalysisProgressListener
import shark.OnAnalysisProgressListener.Step
import shark.ConstantMemoryMetricsDualSourceProvider
import shark.internal.AndroidNativeSizeMapper

/**
 * Runs as a JobIntentService, so onHandleWork is called on a background worker thread, one queued
 * Intent at a time.
 */
class HeapAnalysisService : JobIntentService() {


    companion object {
        /**
         * When config is null no threshold extra is added, so onHandleWork reads -1 for the
         * large-object threshold. JobIntentService requires the same job id for every enqueue of
         * this service class, so the constant must not vary between calls.
         */
        fun enqueue(context: Context, config: AnalysisConfig?, sessionId: String, analyzeOldHprof: Boolean) {
            val intent = Intent(context, HeapAnalysisService::class.java)
            intent.putExtra(EXTRA_SESSIONID, sessionId)
            intent.putExtra(EXTRA_ANALYSIS_OLD_HPROF, analyzeOldHprof)
            if (config != null) {
                intent.putExtra(EXTRA_LARGE_OBJECT_THRESHOLD, config.threshold)
            }
            JobIntentService.enqueueWork(context, HeapAnalysisService::class.java, 6091126, intent)
        }


        private const val EXTRA_SESSIONID = "extra_sessionId"
        private const val EXTRA_ANALYSIS_OLD_HPROF = "extra_analysis_old_hprof"
        private const val EXTRA_LARGE_OBJECT_THRESHOLD = "extra_large_object_threshold"


        /**
         * Invoked by the progress listener built in analyzeHprof once per analysis step; it only
         * logs the step name.
         */
        fun onAnalysisStep(step: Step) {
            logAnalysisStep(step)
        }

        private fun logAnalysisStep(step: Step) {
            val logger = LeakMonitor.instance().logger()
            logger?.i("heap analyze step: ${step.humanReadableName}")
        }
    }

    /**
     * With the old-dump flag set, every subdirectory of the store root except the one named after
     * the current session is analyzed, so leftovers from earlier runs are processed. Without the
     * flag only the given session is analyzed, and a null id does nothing. A null sessionId with
     * the flag set excludes no directory.
     */
    override fun onHandleWork(intent: Intent) {
        val sessionId = intent.getStringExtra(EXTRA_SESSIONID)
        val analysisOldHprof = intent.getBooleanExtra(EXTRA_ANALYSIS_OLD_HPROF, false)
        val largeObjectThreshold = intent.getIntExtra(EXTRA_LARGE_OBJECT_THRESHOLD, -1)
        val fileStore = FileStore(applicationContext)
        if (analysisOldHprof) {
            val rootDir = fileStore.rootDir()
            // listFiles returns null when the root is not a readable directory, and then no
            // session is analyzed.
            val lastSessionDirs = rootDir.listFiles()
                ?.filter { it.isDirectory }
                ?.filter { it.nameWithoutExtension != sessionId }
            lastSessionDirs?.forEach {
                analyzeSession(it.nameWithoutExtension, fileStore, largeObjectThreshold)
            }
        } else {
            if (sessionId != null) {
                analyzeSession(sessionId, fileStore, largeObjectThreshold)
            }
        }
    }

    /**
     * Any Throwable from parsing or reporting, including an out-of-memory error on a large dump,
     * is caught here. The session directory is then deleted, so a dump that fails once is not
     * picked up by a later old-dump pass.
     */
    private fun analyzeSession(sessionId: String,
                               fileStore: FileStore,
                               largeObjectThreshold: Int) {
        val logger = LeakMonitor.instance().logger()
        logger?.d("analyzeSessionHeap for session=$sessionId")
        val sessionDir = fileStore.javaLeakSessionDir(sessionId)
        val hprofFile = findSessionFile(sessionDir, "hprof")
        if (hprofFile != null) {
            try {
                analyzeHprof(sessionId, hprofFile, fileStore, largeObjectThreshold)
            } catch (e: Throwable) {
                LeakMonitor.instance().logger()?.w("failed to analyze for session=$sessionId", e)
                FileUtils.delete(sessionDir)
            }
        } else {
            // A session without an hprof file cannot be analyzed, so its directory is removed
            // rather than kept.
            fun giveUpAnalysis() {
                LeakMonitor.instance().logger()?.d("give up analysis as can not find hprof for session=$sessionId")
                FileUtils.delete(sessionDir)
            }
            giveUpAnalysis()
        }
    }

    /**
     * Opens the dump as a heap graph and runs a Shark analysis with an extra large-object
     * inspector. It builds payloads from the leak traces, writes reports, clears the session
     * directory and queues the sender. Exceptions propagate to analyzeSession.
     */
    private fun analyzeHprof(sessionId: String,
                             hprofFile: File,
                             fileStore: FileStore,
                             largeObjectThreshold: Int) {
        val source = FileSourceProvider(hprofFile)
        // Wraps the file source so openHeapGraph gets the sequential and random access it needs to
        // index and then read the dump.
        val dualSourceProvider = ConstantMemoryMetricsDualSourceProvider(source)
        // Only these GC root kinds are indexed, so reference paths can only start from roots of
        // these kinds.
        val rootTags: Set<HprofRecordTag> =
            EnumSet.of(
                HprofRecordTag.ROOT_JNI_GLOBAL,
                HprofRecordTag.ROOT_JAVA_FRAME,
                HprofRecordTag.ROOT_JNI_LOCAL,
                HprofRecordTag.ROOT_MONITOR_USED,
                HprofRecordTag.ROOT_NATIVE_STACK,
                HprofRecordTag.ROOT_STICKY_CLASS,
                HprofRecordTag.ROOT_THREAD_BLOCK,
                HprofRecordTag.ROOT_THREAD_OBJECT,
                HprofRecordTag.ROOT_JNI_MONITOR
            )

        dualSourceProvider.openHeapGraph(null, rootTags).use { graph ->
            val listener = OnAnalysisProgressListener { step ->
                onAnalysisStep(step)
            }
            val heapAnalyzer = HeapAnalyzer(listener)

            // Native allocation sizes are mapped from the graph so the large-object inspector can
            // weigh objects together with their native memory against the threshold.
            val nativeSizeMapper = AndroidNativeSizeMapper(graph)
            val nativeSizes = nativeSizeMapper.mapNativeSizes()
            // large object
            val largeObjectInspector = LargeObjectInspector(nativeSizes, largeObjectThreshold)

            // The large-object inspector is listed as a leaking-object filter beside the standard
            // app filters, so objects it flags are reported as leaking objects and show up in the
            // analysis result next to ordinary leaks.
            val leakingObjectFinder = FilteringLeakingObjectFinder(
                listOf(largeObjectInspector) + AndroidObjectInspectors.appLeakingObjectFilters
            )

            val referenceMatchers = AndroidReferenceMatchers.appDefaults

            // The same inspector also labels objects along each path, placed ahead of Shark's
            // generic and Android-specific inspectors.
            val objectInspectors = listOf(largeObjectInspector) + (ObjectInspectors.values().toList() + AndroidObjectInspectors.values())

            // Retained sizes are not computed, so the retained-size values copied into JavaLeak
            // and ReferencePath below can be null.
            val analysis = heapAnalyzer.analyze(hprofFile, graph, leakingObjectFinder, referenceMatchers,
                computeRetainedHeapSize = false,
                objectInspectors = objectInspectors
            )

            when (analysis) {
                is HeapAnalysisSuccess -> {
                    // Both payloads take the dump file's last-modified time as their timestamp and
                    // differ in name and event type, which also becomes the report file extension.
                    val leakMemPayload = MemPayload("java_leak",
                        hprofFile.lastModified(),
                        eventType = "mem_leak")
                    val largeAllocMemPayload = MemPayload("java_alloc",
                        hprofFile.lastModified(),
                        eventType = "mem_alloc")

                    // Only the first trace of each leak group is used. Destructuring yields the GC
                    // root type, the reference list from root to leaking object, and the leaking
                    // object.
                    analysis.applicationLeaks
                        .forEach { leak ->

                            val (headType, leakReferences, lastLeakTraceElement) = leak.leakTraces[0]
                            // Traces with no references or with more than 1000 references are
                            // skipped entirely.
                            if (leakReferences.isNotEmpty() && leakReferences.size <= 1000) {
                                // The clue is the first suspect reference written as origin class
                                // plus reference name, for example "com.example.Foo" with
                                // "mListener" gives "com.example.Foo.mListener". When no reference
                                // is suspect, the leaking object's class name is used.
                                val clue =
                                    leak.leakTraces[0].suspectReferenceSubpath.firstOrNull()?.let {
                                        val label = it.referenceGenericName
                                        "${it.originObject.className}.${label}" ?: leak.leakTraces[0].leakingObject.className
                                    } ?: leak.leakTraces[0].leakingObject.className

                                val javaLeak = JavaLeak(headType.description,
                                    clue,
                                    lastLeakTraceElement.leakingStatusReason,
                                    lastLeakTraceElement.className,
                                    leak.totalRetainedHeapByteSize,
                                    leak.totalRetainedObjectCount,
                                    leak.signature
                                )

                                // References are added in trace order, so referencePath runs from
                                // the GC root toward the leaking object.
                                leakReferences.forEach { leakReference ->
                                    javaLeak.referencePath.add(
                                        ReferencePath(
                                            leakReference.owningClassName,
                                            leakReference.referenceDisplayName,
                                            leakReference.referenceType.toString(),
                                            leakReference.originObject.leakingStatus,
                                            leakReference.originObject.leakingStatusReason,
                                            leakReference.originObject.typeName,
                                            leakReference.originObject.retainedHeapByteSize,
                                            leakReference.originObject.retainedObjectCount
                                        )
                                    )
                                }

                                // Traces are routed by the leaking reason text: those containing
                                // "Large object used" go to the allocation payload and all others
                                // to the leak payload. Each payload holds at most 100 entries;
                                // with 150 matching traces the first 100 in iteration order are
                                // kept and the rest are dropped.
                                if (lastLeakTraceElement.leakingStatusReason.contains("Large object used")) {
                                    if (largeAllocMemPayload.leaks.size < 100) {
                                        largeAllocMemPayload.leaks.add(javaLeak)
                                    }
                                } else {
                                    if (leakMemPayload.leaks.size < 100) {
                                        leakMemPayload.leaks.add(javaLeak)
                                    }
                                }
                            }
                        }

                    // Library leaks go through the same steps and share the 100-entry caps, so
                    // application leaks, processed first, take precedence when a payload fills up.
                    analysis.libraryLeaks
                        .forEach { leak ->
                            val (headType, leakReferences, lastLeakTraceElement) = leak.leakTraces[0]
                            if (leakReferences.isNotEmpty() && leakReferences.size <= 1000) {
                                val clue =
                                    leak.leakTraces[0].suspectReferenceSubpath.firstOrNull()?.let {
                                        val label = it.referenceGenericName
                                        "${it.originObject.className}.${label}" ?: leak.leakTraces[0].leakingObject.className
                                    } ?: leak.leakTraces[0].leakingObject.className

                                val javaLeak = JavaLeak(headType.description,
                                    clue,
                                    lastLeakTraceElement.leakingStatusReason,
                                    lastLeakTraceElement.className,
                                    leak.totalRetainedHeapByteSize,
                                    leak.totalRetainedObjectCount,
                                    leak.signature
                                )

                                leakReferences.forEach { leakReference ->
                                    javaLeak.referencePath.add(
                                        ReferencePath(
                                            leakReference.owningClassName,
                                            leakReference.referenceDisplayName,
                                            leakReference.referenceType.toString(),
                                            leakReference.originObject.leakingStatus,
                                            leakReference.originObject.leakingStatusReason,
                                            leakReference.originObject.typeName,
                                            leakReference.originObject.retainedHeapByteSize,
                                            leakReference.originObject.retainedObjectCount
                                        )
                                    )
                                }

                                if (lastLeakTraceElement.leakingStatusReason.contains("Large object used")) {
                                    if (largeAllocMemPayload.leaks.size < 100) {
                                        largeAllocMemPayload.leaks.add(javaLeak)
                                    }
                                } else {
                                    if (leakMemPayload.leaks.size < 100) {
                                        leakMemPayload.leaks.add(javaLeak)
                                    }
                                }
                            }

                        }
                    val logger = LeakMonitor.instance().logger()
                    logger?.d("find ${leakMemPayload.leaks.size} leaks")
                    // writeReport does nothing for a payload with no entries, so a clean heap
                    // produces no files.
                    writeReport(fileStore, leakMemPayload, hprofFile, analysis, sessionId)


                    LeakMonitor.instance().logger()?.d("find ${largeAllocMemPayload.leaks.size} large objects")
                    writeReport(fileStore, largeAllocMemPayload, hprofFile, analysis, sessionId)

                    // Deletion must come after both writeReport calls, because writeReport reads
                    // internal keys, device, user and other side files from this directory.
                    val sessionDir = fileStore.javaLeakSessionDir(sessionId)
                    FileUtils.delete(sessionDir)

                    // The sender is queued whenever the report directory holds any file, including
                    // reports left from earlier sessions, not only ones written just now.
                    val reports = fileStore.reportDir().listFiles()
                    if (reports?.isEmpty() == false) {
                        JavaLeakService.enqueueReport(applicationContext)
                    }
                }
                is HeapAnalysisFailure -> {
                    // A failed analysis produces no report, and its session directory is removed
                    // like a successful one.
                    val logger = LeakMonitor.instance().logger()
                    logger?.d("analyze failed for session=$sessionId")
                    val sessionDir = fileStore.javaLeakSessionDir(sessionId)
                    FileUtils.delete(sessionDir)
                }
            }
        }

    }

    /**
     * Builds "<sessionId>.<eventType>" in the report directory, for example "abc.mem_leak", from
     * the payload JSON plus session metadata. A file is written only when the internal keys
     * contain both a sample rate and a started time; otherwise nothing is written, and the caller
     * still deletes the session data.
     */
    private fun writeReport(
        fileStore: FileStore,
        memPayload: MemPayload,
        hprofFile: File,
        analysis: HeapAnalysis,
        sessionId: String
    ) {
        // generate report
        if (memPayload.leaks.isNotEmpty()) {
            val reportFile = File(fileStore.reportDir(), "$sessionId.${memPayload.eventType}")
            val reportJson = MemPayload.toJson(memPayload)

            // A null result from MemPayload.toJson means no report for this payload.
            if (reportJson != null) {
                val sessionDir = fileStore.javaLeakSessionDir(sessionId)
                val internalKeysFile = findSessionFile(sessionDir, "internal-keys")
                // A missing, empty or malformed internal-keys file falls back to an empty array,
                // so the report still gets the two keys added below.
                val internalKeysArray = if (internalKeysFile != null) {
                    val content = internalKeysFile.readText()
                    if (TextUtils.isEmpty(content)) {
                        JSONArray()
                    } else {
                        try {
                            JSONArray(content)
                        } catch (e: JSONException) {
                            JSONArray()
                        }
                    }
                } else {
                    JSONArray()
                }
                // The two entries are appended to the same array that the find helpers search
                // later; their keys never match the looked-up ones, so the lookups are unaffected.
                reportJson.put("internalKeys", internalKeysArray.also { keys ->

                    val key = "hprofSize"
                    keys.put(JSONObject().also {
                        it.put("key", key)
                        it.put("value", hprofFile.length())
                    })

                    val key2 = "analysisDurationMillis"
                    keys.put(JSONObject().also {
                        it.put("key", key2)
                        it.put("value", analysis.analysisDurationMillis)
                    })

                })

                // attachSessionData adds fields to reportJson itself and returns it, so both names
                // refer to one object.
                val sessionDataJson = attachSessionData(reportJson, fileStore, sessionId)

                val reportWrapper = JSONObject()
                reportWrapper.put("payload", sessionDataJson)

                // The rate comes from the "javaMemSampleRate" entry. Its absence skips writing
                // altogether.
                val sampleRate = findSampleRate(internalKeysArray)
                if (sampleRate != null) {
                    reportWrapper.put("sampleRate", sampleRate)
                    val startedTime = findStartedTime(internalKeysArray)
                    if (startedTime != null) {
                        reportWrapper.put("eventTime", startedTime)

                        // launchTime is optional and only added when present.
                        val launchTime = findLaunchTime(internalKeysArray)
                        if (launchTime != null) {
                            reportWrapper.put("launchTime", launchTime)
                        }

                        // The sdk and app files are optional; an empty or unparsable file is left
                        // out instead of failing the report.
                        val sdkFile = findSessionFile(sessionDir, "sdk")
                        if (sdkFile != null) {
                            val content = sdkFile.readText()
                            if (!TextUtils.isEmpty(content)) {
                                try {
                                    val sdkJson = JSONObject(content)
                                    reportWrapper.put("sdk", sdkJson)
                                } catch (e: JSONException) {
                                    // ignore
                                }
                            }
                        }

                        val appFile = findSessionFile(sessionDir, "app")
                        if (appFile != null) {
                            val content = appFile.readText()
                            if (!TextUtils.isEmpty(content)) {
                                try {
                                    val appJson = JSONObject(content)
                                    reportWrapper.put("app", appJson)
                                } catch (e: JSONException) {
                                    // ignore
                                }
                            }
                        }

                        // writeText replaces any existing report with the same session id and
                        // event type.
                        reportFile.writeText(reportWrapper.toString())
                    }
                }

            }
        }
    }

    // Session files are matched by their extension.
    private fun findSessionFile(sessionDir: File, key: String): File? {
        // The walk is recursive, and extension is the text after the last dot, so
        // "x.internal-keys" matches "internal-keys". When several files match, the first in walk
        // order wins.
        return sessionDir.walkTopDown()
            .filter { it.isFile }
            .filter { it.extension == key }
            .toList()
            .let {
                if (it.isEmpty()) null else it[0]
            }
    }


    /**
     * Each of the five side files is optional; a missing, empty or unparsable file leaves its
     * field out of the report.
     */
    private fun attachSessionData(reportJson: JSONObject, fileStore: FileStore, sessionId: String): JSONObject {

        // device, custom keys, user, memory, network
        val sessionDir = fileStore.javaLeakSessionDir(sessionId)

        val deviceFile = findSessionFile(sessionDir, "device")
        if (deviceFile != null) {
            val content = deviceFile.readText()
            if (!TextUtils.isEmpty(content)) {
                try {
                    val deviceJson = JSONObject(content)
                    reportJson.put("device", deviceJson)
                } catch (e: JSONException) {
                    // ignore
                }
            }
        }


        val customAttrsFile = findSessionFile(sessionDir, "custom-keys")
        if (customAttrsFile != null) {
            val content = customAttrsFile.readText()
            if (!TextUtils.isEmpty(content)) {
                try {
                    val attrs = JSONArray(content)
                    // An empty custom attribute array is omitted rather than written as an empty
                    // field.
                    if (attrs.length() > 0) {
                        reportJson.put("customAttributes", attrs)
                    }
                } catch (e: JSONException) {
                    // ignore
                }
            }
        }

        val userFile = findSessionFile(sessionDir, "user")
        if (userFile != null) {
            val content = userFile.readText()
            if (!TextUtils.isEmpty(content)) {
                try {
                    val user = JSONObject(content)
                    reportJson.put("user", user)
                } catch (e: JSONException) {
                    // ignore
                }
            }
        }

        val memFile = findSessionFile(sessionDir, "mem")
        if (memFile != null) {
            val content = memFile.readText()
            if (!TextUtils.isEmpty(content)) {
                try {
                    val memory = JSONObject(content)
                    reportJson.put("memory", memory)
                } catch (e: JSONException) {
                    // ignore
                }
            }
        }

        val networkFile = findSessionFile(sessionDir, "network")
        if (networkFile != null) {
            val content = networkFile.readText()
            if (!TextUtils.isEmpty(content)) {
                try {
                    val network = JSONObject(content)
                    reportJson.put("network", network)
                } catch (e: JSONException) {
                    // ignore
                }
            }
        }


        return reportJson
    }

    /**
     * Returns the value of the first entry keyed "startedTime". An entry without a string "key"
     * makes getString throw a JSONException, which propagates out of writeReport to the catch in
     * analyzeSession.
     */
    private fun findStartedTime(array: JSONArray) : Long? {
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            if (item.getString("key") == "startedTime") {
                return item.getLong("value")
            }
        }
        return null
    }

    /**
     * Same lookup as findStartedTime for the "launchTime" key, with the same exception behaviour.
     */
    private fun findLaunchTime(array: JSONArray) : Long? {
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            if (item.getString("key") == "launchTime") {
                return item.getLong("value")
            }
        }
        return null
    }

    /**
     * Same lookup for "javaMemSampleRate", read as a double. A null result makes writeReport skip
     * the file.
     */
    private fun findSampleRate(array: JSONArray) : Double? {
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            if (item.getString("key") == "javaMemSampleRate") {
                return item.getDouble("value")
            }
        }
        return null
    }
}
