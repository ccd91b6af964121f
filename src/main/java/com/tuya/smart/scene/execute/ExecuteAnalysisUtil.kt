/*
 * Callers report each action's status, then ask for the summary, then call clearDataCache. The
 * cache is one shared list, so skipping the clear lets one scene's counts leak into the next
 * summary.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.tuya.smart.scene.model.action.SceneAction

/**
 * Collects the reported status of a scene's actions and logs one summary of them.
 */
object ExecuteAnalysisUtil {
    private const val TAG = "ExecuteAnalysisUtil"
    private val cache = mutableListOf<Pair<SceneAction, ActionExecuteStatus>>()

    fun analysisActionExecuteResult(sceneId: String, action: SceneAction, isLocal: Boolean, status: ActionExecuteStatus) {
        cache.add(action to status)
    }

    fun analysisExecuteResult(sceneId: String, needRefreshDeviceList: Boolean, isLocal: Boolean) {
        // Example: two SUCCESS entries and one TIME_OUT give {EXECUTE_ACTION_RESULT_SUCCESS=2,
        // EXECUTE_ACTION_RESULT_TIME_OUT=1}.
        val counts = cache.groupingBy { it.second }.eachCount()
        L.i(TAG, "scene $sceneId: $counts, needRefreshDeviceList=$needRefreshDeviceList, isLocal=$isLocal")
    }

    fun clearDataCache() {
        cache.clear()
    }
}
