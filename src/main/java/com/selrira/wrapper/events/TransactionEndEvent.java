/*
 * Status event whose only state is the StatusType passed to AbstractStatusEvent; it adds no
 * fields.
 */
package com.selrira.wrapper.events;

public class TransactionEndEvent extends AbstractStatusEvent {

    public TransactionEndEvent(StatusType statusType) {
        super(statusType);
    }

    @Override
    public String toString() {
        return "TransactionEndEvent [toString()=" + super.toString() + "]";
    }

}
