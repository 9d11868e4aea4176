/*
 * Renames a project by sending projectId and projectName to the editProject path under the v2
 * resource URL. It returns only the first component of the call's result.
 */
package com.jaltatia.smbcloudsdk

object ProjectApi {

suspend fun editProject(projectId: String?, projectName: String?) =
    SMBCloudSDKContext.susSMBSendCloudRequest(
        SMBCloudSDKConstants.getResourceUrlV2("resource") + "editProject",
        hashMapOf("projectId" to projectId, "projectName" to projectName)
    ).first
}
