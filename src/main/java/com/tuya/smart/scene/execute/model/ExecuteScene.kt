/*
 * Scene-execution model with three parts. It has six action statuses, a result pairing an action
 * with its status and a delay flag, and a scene with its actions and a nullable newLocalScene
 * flag.
 */
package com.tuya.smart.scene.execute.model

import com.tuya.smart.scene.model.action.SceneAction

enum class ActionExecuteStatus {
    EXECUTE_ACTION_RESULT_LOADING,
    EXECUTE_ACTION_RESULT_SUCCESS,
    EXECUTE_ACTION_RESULT_TIME_OUT,
    EXECUTE_ACTION_RESULT_OFFLINE,
    EXECUTE_ACTION_RESULT_REMOVE,
    EXECUTE_ACTION_RESULT_DELAY
}

data class ActionExecuteResult(
    val underDelay: Boolean,
    val action: SceneAction,
    val executeStatus: ActionExecuteStatus
)

data class ExecuteScene(
    val sceneId: String,
    val actions: List<SceneAction>,
    val newLocalScene: Boolean?
)
