/*
 * Tests ExecuteScene.monitorResult, a flow of result lists with one entry per action not marked
 * deleted. It runs against devices and groups added to the home SDK. The monitor helper plays the
 * devices: a coroutine polls the execute service every 10 ms and answers and removes each device,
 * group or mesh listener the monitor registered, noting its key in answered. The assertions trace
 * how online, offline, unknown, delayed and push actions resolve. They also check that a device
 * already checked is not awaited again, and that releaseMonitor removes the listener of the
 * action's kind.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.scene.execute.model.ActionExecuteResult
import com.tuya.smart.scene.execute.model.ActionExecuteStatus.EXECUTE_ACTION_RESULT_DELAY as DELAY
import com.tuya.smart.scene.execute.model.ActionExecuteStatus.EXECUTE_ACTION_RESULT_LOADING as LOADING
import com.tuya.smart.scene.execute.model.ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE as OFFLINE
import com.tuya.smart.scene.execute.model.ActionExecuteStatus.EXECUTE_ACTION_RESULT_REMOVE as REMOVE
import com.tuya.smart.scene.execute.model.ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS as SUCCESS
import com.tuya.smart.scene.execute.model.ExecuteScene
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.sdk.TuyaSceneSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MonitorResultTest {
    private fun device(id: String, online: Boolean, blueMesh: Boolean = false) =
        TuyaHomeSdk.addDevice(DeviceBean(id, "node-$id", "mesh-$id", false, online, blueMesh, false))

    private fun action(entityId: String, executor: String, property: Map<String, Any> = emptyMap(), deleted: Boolean = false) =
        SceneAction(entityId, executor, property, deleted)

    /**
     * Keys of the listeners answered, in order, shared by every monitor call in a test.
     */
    private val answered = mutableListOf<Any>()

    /** Collects the results while playing the devices: each listener that the monitor registers is answered once. */
    private fun monitor(vararg actions: SceneAction) = runBlocking {
        val service = TuyaSceneSdk.executeService()
        val devices = launch {
            while (true) {
                delay(10)
                // No suspension point lies between copying the keys and removing each one, so
                // every key is still present when the !! is applied.
                service.deviceListeners.keys.toList().forEach { answered += it; service.deviceListeners.remove(it)!!(it, "done") }
                service.groupListeners.keys.toList().forEach { answered += it; service.groupListeners.remove(it)!!(it, "done") }
                // Mesh listeners are keyed by mesh id but answered with the node id, with node- in
                // place of mesh-.
                service.meshListeners.keys.toList().forEach { answered += it; service.meshListeners.remove(it)!!(it.replace("mesh-", "node-"), "done") }
            }
        }
        // toList waits for the flow to finish. The device loop never ends by itself, so it is
        // cancelled, or runBlocking would not return.
        ExecuteScene("scene", actions.toList(), null).monitorResult().toList().also { devices.cancel() }
    }

    private fun List<ActionExecuteResult>.statuses() = map { it.executeStatus }

    @Test
    fun reportsEachActionAndMarksThoseAfterADelay() {
        device("on1", true)
        device("off1", false)
        device("on2", true)
        val lists = monitor(
            action("on1", "dpIssue"), action("off1", "dpIssue"), action("gone", "dpIssue"),
            action("wait", "delay", mapOf("seconds" to 1)), action("on2", "irIssue"), action("note", "appPush"),
            action("on1", "dpIssue", deleted = true)
        )
        // Seven actions, one of them deleted, give six entries, all LOADING at first.
        assertEquals(List(6) { LOADING }, lists[0].statuses())
        // By lists[3], on1 has succeeded once its listener was answered, off1 is OFFLINE and the
        // unknown "gone" is REMOVE.
        assertEquals(listOf(SUCCESS, OFFLINE, REMOVE), lists[3].statuses().take(3))
        // In lists[4] the delay action is still LOADING, and the two actions after it are DELAY
        // with underDelay true. lists[5] has on2 done, and lists[6] has the push done too.
        assertEquals(listOf(LOADING, DELAY, DELAY), lists[4].statuses().drop(3))
        assertEquals(listOf(false, false, false, false, true, true), lists[4].map { it.underDelay })
        assertEquals(listOf(SUCCESS, DELAY), lists[5].statuses().drop(4))
        assertEquals(listOf(SUCCESS, SUCCESS), lists[6].statuses().drop(4))
        assertEquals(7, lists.size)
        // Only the online devices got listeners. off1, "gone", the delay and the push were settled
        // without one.
        assertEquals(listOf("on1", "on2"), answered)
    }

    @Test
    fun aDeviceAlreadyCheckedIsNotWaitedOnAgain() {
        device("on3", true)
        val lists = monitor(action("on3", "dpIssue"), action("on3", "irIssue"))
        // The second action on on3 reuses the first check: both succeed in the same list, and on3
        // is answered once.
        assertEquals(listOf(listOf(LOADING, LOADING), listOf(SUCCESS, SUCCESS)), lists.map { it.statuses() })
        assertEquals(listOf("on3"), answered)
    }

    @Test
    fun groupAndMeshActionsAreAwaitedAndReleaseRemovesTheListenerOfTheirKind() {
        TuyaHomeSdk.addGroup(GroupBean(42L, 2))
        TuyaHomeSdk.addGroup(GroupBean(43L, 0))
        device("mesh2", true, blueMesh = true)
        val groupAction = action("42", "deviceGroupDpIssue")
        val lists = monitor(groupAction, action("43", "deviceGroupDpIssue"), action("mesh2", "dpIssue"))
        assertEquals(listOf(SUCCESS, SUCCESS, SUCCESS), lists.last().statuses())
        // Group 43 ends SUCCESS without any listener being answered, while group 42 and the mesh
        // device are awaited.
        assertEquals(listOf<Any>(42L, "mesh-mesh2"), answered)

        val service = TuyaSceneSdk.executeService()
        service.registerGroupListener(42L) { _, _ -> }
        // releaseMonitor on a group action removes the group listener keyed by the numeric group
        // id.
        groupAction.releaseMonitor()
        assertFalse(42L in service.groupListeners)

        device("on4", true)
        service.registerDeviceListener("on4") { _, _ -> }
        action("on4", "dpIssue").releaseMonitor()
        assertFalse("on4" in service.deviceListeners)

        device("mesh1", false, blueMesh = true)
        service.registerMeshDeviceListener("mesh-mesh1") { _, _ -> }
        // For a blue-mesh device the listener is keyed by the mesh id, mesh-mesh1, not by the
        // device id.
        action("mesh1", "dpIssue").releaseMonitor()
        assertFalse("mesh-mesh1" in service.meshListeners)
    }
}
