/*
 * Holds one process-wide status value, set from the init response.
 */
package com.branefen.account

/** The device's status from the server's init; a negative status hides the custom user-center button. */
object DeviceInfo {
    var status: Int = 0
}
