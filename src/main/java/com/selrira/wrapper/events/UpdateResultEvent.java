/*
 * Carries one UpdateStatus as an event; the value is fixed at construction and has no setter.
 */
package com.selrira.wrapper.events;

public class UpdateResultEvent extends EventFrameworkEvent {

    private UpdateStatus updateStatus;

    public UpdateResultEvent(UpdateStatus updateStatus) {
        this.updateStatus = updateStatus;
    }

    public UpdateStatus getUpdateStatus() {
        return updateStatus;
    }

    @Override
    public String toString() {
        return "UpdateResultEvent [updateStatus=" + updateStatus + ", toString()=" + super.toString() + "]";
    }

}
