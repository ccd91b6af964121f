// Stand-in for the Tuya home SDK, which no registry serves: the cache of the home's devices and
// groups, which a caller fills.
package com.tuya.smart.home.sdk

import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

object TuyaHomeSdk {
    private val devices = mutableMapOf<String, DeviceBean>()
    private val groups = mutableMapOf<Long, GroupBean>()

    fun addDevice(device: DeviceBean) {
        devices[device.devId] = device
    }

    fun addGroup(group: GroupBean) {
        groups[group.id] = group
    }

    fun getDeviceBean(devId: String): DeviceBean? = devices[devId]

    fun getGroupBean(groupId: Long): GroupBean? = groups[groupId]
}
