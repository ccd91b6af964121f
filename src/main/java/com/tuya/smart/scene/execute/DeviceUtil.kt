/*
 * Short lookups: device and group beans by id from TuyaHomeSdk, both typed nullable, and the
 * TuyaSceneSdk object itself as the scene service.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.scene.sdk.TuyaSceneSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

object DeviceUtil {
    fun getDevice(devId: String): DeviceBean? = TuyaHomeSdk.getDeviceBean(devId)

    fun getGroupDevice(groupId: Long): GroupBean? = TuyaHomeSdk.getGroupBean(groupId)

    fun getSceneService() = TuyaSceneSdk
}
