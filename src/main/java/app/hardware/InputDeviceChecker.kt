/*
 * Reports whether the device has a touchscreen. It asks the InputManager system service for every
 * input device id and tests each device's source bits for SOURCE_TOUCHSCREEN, logging what it
 * finds. TouchEventGuard calls it to decide whether an unknown-tool event from device 0 should be
 * rejected.
 */
package app.hardware

import android.content.Context
import android.hardware.input.InputManager
import android.view.InputDevice

import app.hardening.LoggerHolder

object InputDeviceChecker {
    fun hasTouchscreen(context: Context): Boolean {
        LoggerHolder.logger.logWarning("HardwareWrapper", "HardwareWrapper [-] inputDevicesAvailible [-] Searching for input devices...")
        var touchscreenAvailible = false

        // The cast and !! make a missing input service throw instead of reporting that there is no
        // touchscreen.
        val inputManager = (context.getSystemService(Context.INPUT_SERVICE) as InputManager?)!!
        val inputDeviceIds = inputManager.inputDeviceIds

        inputDeviceIds.forEach { deviceId ->
            val device: InputDevice = inputManager.getInputDevice(deviceId)

            LoggerHolder.logger.logDebug("HardwareWrapper", "HardwareWrapper [-] inputDevicesAvailible [-] Found device <$device> virtual:${device.isVirtual} <${device.motionRanges}>")

            // The mask test requires every bit of SOURCE_TOUCHSCREEN, not just any overlap.
            if (device.sources and InputDevice.SOURCE_TOUCHSCREEN == InputDevice.SOURCE_TOUCHSCREEN) {
                LoggerHolder.logger.logWarning("HardwareWrapper", "HardwareWrapper [-] inputDevicesAvailible [-] Found touchscreen device <${device.id}>")
                // Each touchscreen found overwrites the result, so the answer follows the last one
                // in the returned order; a touchscreen with id 0 counts as absent.
                if (device.id == 0) {
                    LoggerHolder.logger.logInfo("HardwareWrapper", "HardwareWrapper [-] inputDevicesAvailible [-] touchscreen device id is 0 !!")
                    touchscreenAvailible = false
                } else {
                    touchscreenAvailible = true
                }
            }
        }

        return touchscreenAvailible
    }
}
