/*
 * Wraps two remote log requests, pull and post, as ReportData sent through a Reporter and returns
 * the server response. Both methods build a JSON payload, use the same string as event id and path
 * with needResponse set, call reportSync and wrap the response in a RemoteLogResult. Every failure
 * ends as a logged null, whether it is an unsuccessful result, a missing response or a thrown
 * exception, so callers only need a null check.
 */
package com.aliyun.emas.apm.remote.log

import com.aliyun.emas.apm.logger.Logger
import com.aliyun.emas.apm.report.ReportData
import com.aliyun.emas.apm.report.Reporter
import com.aliyun.emas.apm.report.Sdk
import org.json.JSONObject

/**
 * 远程日志客户端
 */
class RemoteLogClient(private val reporter: Reporter, private val logger: Logger) {

    /**
     * 查询远程日志
     * 
     * @param messageInfo 消息信息，包含deviceId
     * @return 远程日志结果
     */
    fun pullMsg(messageInfo: RemoteLogMessage): RemoteLogResult? {
        // The try also covers building the payload, so a JSONException from put ends as a logged
        // null too.
        try {
            val payload = JSONObject()
            payload.put("deviceId", messageInfo.deviceId)
            
            val reportData = ReportData(
                eventId = "device/tlog/pull",
                eventTime = System.currentTimeMillis(),
                payload = payload,
                sdk = Sdk("2.6.0", "tlog"),
                sampleRate = 1.0f,
                sessionId = null,
                path = "device/tlog/pull",
                needResponse = true
            )
            
            val result = reporter.reportSync(reportData)
            // Both conditions are needed: a successful call with no response still returns null.
            if (result.success && result.response != null) {
                val remoteLogResult = RemoteLogResult()
                remoteLogResult.response = result.response
                return remoteLogResult
            } else {
                logger.w("RemoteLog pullMsg failed: success=${result.success}, response=${result.response}")
                return null
            }
        } catch (e: Exception) {
            logger.w("RemoteLog pullMsg error: ${e.message}", e)
            return null
        }
    }

    /**
     * 发送远程日志
     * 
     * @param messageInfo 消息信息，包含content和deviceId
     * @return 远程日志结果
     */
    fun sendMsg(messageInfo: RemoteLogMessage): RemoteLogResult? {
        try {
            val payload = JSONObject()
            // Unlike pullMsg, this payload also carries the log content; the two payloads differ
            // only in this key.
            payload.put("content", messageInfo.content)
            payload.put("deviceId", messageInfo.deviceId)
            
            val reportData = ReportData(
                eventId = "device/tlog/post",
                eventTime = System.currentTimeMillis(),
                payload = payload,
                sdk = Sdk("2.6.0", "tlog"),
                sampleRate = 1.0f,
                sessionId = null,
                path = "device/tlog/post",
                needResponse = true
            )
            
            // This result goes through the same success and failure checks as in pullMsg.
            val result = reporter.reportSync(reportData)
            if (result.success && result.response != null) {
                val remoteLogResult = RemoteLogResult()
                remoteLogResult.response = result.response
                return remoteLogResult
            } else {
                logger.w("RemoteLog sendMsg failed: success=${result.success}, response=${result.response}")
                return null
            }
        } catch (e: Exception) {
            logger.w("RemoteLog sendMsg error: ${e.message}", e)
            return null
        }
    }
}
