/*
 * Serializable device record returned by the registration call; every field defaults to an empty
 * string, so a no-argument entity has no null fields.
 */
package com.solmezo.screen.entity

import java.io.Serializable

open class DeviceInfoEntity(
    var id: String = "",
    var equipmentNo: String = "",
    var equipmentIndex: String = "",
    var equipmentIp: String = "",
    var equipmentMac: String = "",
    var equipmentPixel: String = "",
    var equipmentVersion: String = "",
    var equipmentName: String = "",
    var storeName: String = "",
    var url: String = "",
) : Serializable
