/*
 * Event carrying one UpdateStatus value set at construction; the value is not checked, so a null
 * prints as null in toString.
 */
package com.selrira.wrapper.events;

public class OpenInfoUrlResultEvent extends EventFrameworkEvent {

    private UpdateStatus updateStatus;

    public OpenInfoUrlResultEvent(UpdateStatus updateStatus) {
        this.updateStatus = updateStatus;
    }

    public UpdateStatus getUpdateStatus() {
        return updateStatus;
    }

    @Override
    public String toString() {
        return "OpenInfoUrlResultEvent [updateStatus=" + updateStatus + ", toString()=" + super.toString() + "]";
    }

}
