/*
 * Turns a scene's actions into a flow of per-action execution results by waiting, one action at a
 * time, for device, group or mesh listeners to report back. monitorResult walks the actions in
 * order, awaits the private monitor functions under an 8000 ms timeout, patches the shared results
 * list through updateEntity and emits a fresh copy after each step. Each monitor function wraps a
 * listener registration in a cancellable coroutine and unregisters that listener through the
 * matching release function when the coroutine is cancelled. releaseMonitor lets callers drop the
 * listener for a single action outside the flow.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ActionExecuteResult
import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.tuya.smart.scene.execute.model.ExecuteScene
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.constant.deviceTypeActionArray
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Suspends until the listener for this device reports. A callback resumes with success only when
 * it carries a non-null message and this device's id; any other callback resumes with time-out.
 * The isActive check makes callbacks after the first resumption do nothing.
 */
private suspend fun monitorDeviceChange(device: DeviceBean): ActionExecuteStatus =
    suspendCancellableCoroutine { continuation ->
        val monitor: (devId: String?, errorMsg: String?) -> Unit = { devId, errorMsg ->
            if (continuation.isActive) {
                if (errorMsg == null || devId != device.devId) {
                    // The lambda passed to resume unregisters the listener if the coroutine is
                    // cancelled before the result is delivered.
                    continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT) {
                        releaseDeviceMonitor(device.devId ?: "")
                    }
                } else {
                    continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
                        releaseDeviceMonitor(device.devId ?: "")
                    }
                }
            }
        }
        // Virtual devices resolve at once and offline ones fail at once; for the others a listener
        // waits for the device's report.
        if (device.isVirtual) {
            continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
        } else if (!device.isOnline) {
            continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE)
        } else {
            // A timeout from withTimeoutOrNull in monitorResult cancels this coroutine, and this
            // handler then removes the device listener.
            continuation.invokeOnCancellation { releaseDeviceMonitor(device.devId ?: "") }
            DeviceUtil.getSceneService().executeService().registerDeviceListener(device.devId, monitor)
        }
    }

/**
 * Follows the device monitor's pattern, keyed by the numeric group id.
 */
private suspend fun monitorGroupChange(groupDevice: GroupBean): ActionExecuteStatus =
    suspendCancellableCoroutine { continuation ->
        val monitor: (groupId: Long, errorMsg: String?) -> Unit = { groupId, errorMsg ->
            if (continuation.isActive) {
                if (errorMsg == null || groupId != groupDevice.id) {
                    continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT) {
                        releaseGroupMonitor(groupDevice.id)
                    }
                } else {
                    continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
                        releaseGroupMonitor(groupDevice.id)
                    }
                }
            }
        }
        // A group with no devices resolves immediately as a success.
        if (groupDevice.deviceNum <= 0) {
            continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
        } else {
            continuation.invokeOnCancellation { releaseGroupMonitor(groupDevice.id) }
            DeviceUtil.getSceneService().executeService().registerGroupListener(groupDevice.id, monitor)
        }
    }

/**
 * Callbacks are matched on the device's nodeId, while the listener is registered and released by
 * meshId. Virtual and offline devices resolve at once, as in the device monitor.
 */
private suspend fun monitorMeshChange(device: DeviceBean): ActionExecuteStatus =
    suspendCancellableCoroutine { continuation ->
        val monitor: (nodeId: String?, errorMsg: String?) -> Unit = { nodeId, errorMsg ->
            if (continuation.isActive) {
                if (errorMsg == null || nodeId != device.nodeId) {
                    continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT) {
                        releaseMeshMonitor(device.meshId ?: "")
                    }
                } else {
                    continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
                        releaseMeshMonitor(device.meshId ?: "")
                    }
                }
            }
        }
        if (device.isVirtual) {
            continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
        } else if (!device.isOnline) {
            continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE)
        } else if (device.isBlueMesh) {
            continuation.invokeOnCancellation { releaseMeshMonitor(device.meshId ?: "") }
            DeviceUtil.getSceneService().executeService().registerMeshDeviceListener(device.meshId, monitor)
        } else {
            // Any device reaching this branch that is not blue mesh gets the sig mesh listener;
            // monitorResult only calls this function for blue mesh or sig mesh devices.
            continuation.invokeOnCancellation { releaseSigMeshMonitor(device.meshId ?: "") }
            DeviceUtil.getSceneService().executeService().registerSigMeshDeviceListener(device.meshId, monitor)
        }
    }

private fun releaseDeviceMonitor(deviceId: String) {
    DeviceUtil.getSceneService().executeService().unRegisterDevListener(deviceId)
}

private fun releaseGroupMonitor(groupId: Long) {
    DeviceUtil.getSceneService().executeService().unRegisterGroupListener(groupId)
}

private fun releaseMeshMonitor(meshId: String) {
    DeviceUtil.getSceneService().executeService().unRegisterMeshDevListener(meshId)
}

private fun releaseSigMeshMonitor(meshId: String) {
    DeviceUtil.getSceneService().executeService().unRegisterSigMeshDevListener(meshId)
}

/**
 * 释放监听
 */
fun SceneAction.releaseMonitor() {
    // Device actions are released by the kind of device the entity id resolves to; an id that
    // resolves to no device releases nothing.
    if (deviceTypeActionArray.contains(actionExecutor)){
        val device = entityId?.let { DeviceUtil.getDevice(it) }
        device?.let {
            if (it.isBlueMesh) {
                releaseMeshMonitor(it.meshId)
            } else if (it.isSigMesh) {
                releaseSigMeshMonitor(it.meshId)
            } else {
                releaseDeviceMonitor(it.devId)
            }
        }
    }else if(actionExecutor == "deviceGroupDpIssue"){
        // Group entity ids are parsed as Long, so a non-numeric id throws NumberFormatException
        // here.
        releaseGroupMonitor(entityId.toLong())
    }
}

/**
 * 监听场景结果
 * 设备类支持监听
 */
fun ExecuteScene.monitorResult(): Flow<List<ActionExecuteResult>> = flow {
    // Actions marked as deleted are dropped, and results is built from this filtered list, so
    // results[i] and actions[i] refer to the same action.
    val actions = actions.filter { !it.isDevDelMark }
    val results = actions.map {
        ActionExecuteResult(false, it, ActionExecuteStatus.EXECUTE_ACTION_RESULT_LOADING)
    }.toMutableList()
    // Every action starts as loading and is emitted before any waiting. toList emits a snapshot,
    // so later writes to results don't change lists already sent.
    emit(results.toList())
    // Entity ids already monitored. A later action on the same entity is skipped, because
    // updateEntity has already set its result.
    val executeEntitySet = mutableSetOf<String>()
    // Reports the just-finished action against every current result status and asks for a device
    // list refresh when at least one result is a success. It then clears the analysis cache.
    fun analysis(action: SceneAction) {
        var needRefreshDeviceList = false
        results.forEach {
            ExecuteAnalysisUtil.analysisActionExecuteResult(sceneId, action, newLocalScene ?: false, it.executeStatus)
            if (!needRefreshDeviceList && it.executeStatus == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
                needRefreshDeviceList = true
            }
        }
        ExecuteAnalysisUtil.analysisExecuteResult(sceneId, needRefreshDeviceList, newLocalScene ?: false)
        ExecuteAnalysisUtil.clearDataCache()
    }

    // Sets the status on every result that shares the action's entity id and keeps its underDelay
    // flag. For example, two actions on one device both change when the first one finishes.
    fun updateEntity(action: SceneAction, status: ActionExecuteStatus) {
        for (index in results.indices){
            val entity = results[index]
            if (action.entityId == entity.action.entityId) {
                results[index] = ActionExecuteResult(entity.underDelay, entity.action, status)
            }
        }
    }
    actions.forEachIndexed { index, action ->
        if (deviceTypeActionArray.contains(action.actionExecutor)
            || action.actionExecutor == "deviceGroupDpIssue"
        ) {
            // 设备类动作
            if (executeEntitySet.contains(action.entityId)) {
                //执行过的设备不再重复进行通知
            } else {
                executeEntitySet.add(action.entityId)
                // The device lookup also runs for group actions; when the id resolves to a group,
                // the group branch below takes precedence.
                val device = DeviceUtil.getDevice(action.entityId)
                val groupDevice = if (action.actionExecutor == "deviceGroupDpIssue") {
                    DeviceUtil.getGroupDevice(action.entityId.toLong())
                } else {
                    null
                }
                val monitorStatus = if (groupDevice != null) {
                    // Each wait is capped at 8000 ms, and a null from withTimeoutOrNull becomes
                    // time-out. The loop suspends here, so actions are monitored one after
                    // another: three silent devices hold the flow for about 24 seconds.
                    withTimeoutOrNull(8000) { monitorGroupChange(groupDevice) }
                        ?: ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                } else if (device != null) {
                    //irvi 暂时不做监听
                    if (action.actionExecutor == "irIssueVii") {
                        ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS
                    } else if (device.isBlueMesh || device.isSigMesh) {
                        withTimeoutOrNull(8000) { monitorMeshChange(device) }
                            ?: ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                    } else {
                        withTimeoutOrNull(8000) { monitorDeviceChange(device) }
                            ?: ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                    }
                } else {
                    //设备被删除
                    ActionExecuteStatus.EXECUTE_ACTION_RESULT_REMOVE
                }
                updateEntity(action, monitorStatus)
                analysis(action)
                emit(results.toList())
            }
        } else if (action.actionExecutor == "delay") {
            // 延时动作
            val second = (action.executorProperty["minutes"]?.toString()?.toIntOrNull() ?: 0) * 60 +
                (action.executorProperty["seconds"]?.toString()?.toIntOrNull() ?: 0)
            // Every action after the delay is marked delayed with underDelay set. Its entity is
            // removed from executeEntitySet, so a device handled before the delay is monitored
            // again after it. For minutes 1 and seconds 30 the wait is 90 seconds, and missing or
            // non-numeric values count as 0.
            for (i in results.indices) {
                if (i > index) {
                    val entity = actions[i]
                    if (executeEntitySet.contains(entity.entityId)) {
                        executeEntitySet.remove(entity.entityId)
                    }
                    results[i] = ActionExecuteResult(true, results[i].action, ActionExecuteStatus.EXECUTE_ACTION_RESULT_DELAY)
                }
            }
            emit(results.toList())
            // The flow suspends for the whole delay, so later actions are not examined until it
            // ends.
            delay(second * 1000L)
        } else {
            // Actions that are not device, group or delay actions count as successful at once.
            updateEntity(action, ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
            analysis(action)
            emit(results.toList())
        }
    }
}
