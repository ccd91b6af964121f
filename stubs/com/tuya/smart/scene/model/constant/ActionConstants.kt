// Stand-in for the Tuya scene SDK, which no registry serves: the action types that act on a device.
package com.tuya.smart.scene.model.constant

val deviceTypeActionArray = arrayOf("dpIssue", "irIssue", "irIssueVii")
