/*
 * Callback receiving the result event of a device information request.
 */
package com.selrira.ui.screen.base;

import com.selrira.wrapper.events.GetDeviceInformationResultEvent;

public interface DeviceInformationListener {
    void onDeviceInformation(GetDeviceInformationResultEvent event);
}
