// Stand-in for the Tuya scene SDK, which no registry serves: its execute service keeps the
// listeners that wait for a device, group or mesh to report, by id.
package com.tuya.smart.scene.sdk

object TuyaSceneSdk {
    private val executeService = ExecuteService()

    fun executeService() = executeService
}

class ExecuteService {
    val deviceListeners = mutableMapOf<String, (String?, String?) -> Unit>()
    val groupListeners = mutableMapOf<Long, (Long, String?) -> Unit>()
    val meshListeners = mutableMapOf<String, (String?, String?) -> Unit>()
    val sigMeshListeners = mutableMapOf<String, (String?, String?) -> Unit>()

    fun registerDeviceListener(devId: String, listener: (String?, String?) -> Unit) {
        deviceListeners[devId] = listener
    }

    fun registerGroupListener(groupId: Long, listener: (Long, String?) -> Unit) {
        groupListeners[groupId] = listener
    }

    fun registerMeshDeviceListener(meshId: String, listener: (String?, String?) -> Unit) {
        meshListeners[meshId] = listener
    }

    fun registerSigMeshDeviceListener(meshId: String, listener: (String?, String?) -> Unit) {
        sigMeshListeners[meshId] = listener
    }

    fun unRegisterDevListener(devId: String) {
        deviceListeners.remove(devId)
    }

    fun unRegisterGroupListener(groupId: Long) {
        groupListeners.remove(groupId)
    }

    fun unRegisterMeshDevListener(meshId: String) {
        meshListeners.remove(meshId)
    }

    fun unRegisterSigMeshDevListener(meshId: String) {
        sigMeshListeners.remove(meshId)
    }
}
