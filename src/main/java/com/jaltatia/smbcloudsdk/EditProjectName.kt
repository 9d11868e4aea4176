/*
 * Renames a project through ProjectApi and relays the outcome to the callback.
 */
package com.jaltatia.smbcloudsdk

internal suspend fun editProjectName(
    projectId: String,
    projectName: String,
    callback: (Int) -> Unit
) {
    CallbackDispatcher.dispatchResult(ProjectApi.editProject(projectId, projectName), callback)
}
