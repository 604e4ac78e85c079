/*
 * Carries one int, timerInformation, as an event; the value is fixed at construction and nothing
 * here checks its range or unit.
 */
package com.selrira.wrapper.events;

public class TransactionTokenRequiredRequestEvent extends EventFrameworkEvent {

    private int timerInformation;

    /**
     * Stores zero or negative values unchanged; any meaning of such values lies with the receiver.
     */
    public TransactionTokenRequiredRequestEvent(int timerInformation) {
        this.timerInformation = timerInformation;
    }

    public int getTimerInformation() {
        return timerInformation;
    }

    @Override
    public String toString() {
        return "TransactionTokenRequiredRequestEvent [timerInformation=" + timerInformation + ", toString()="
          + super.toString() + "]";
    }

}
