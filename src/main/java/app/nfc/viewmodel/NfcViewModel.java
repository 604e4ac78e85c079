/*
 * Holds five observable values for a card-reading flow: process and transaction identifiers, a
 * card UID wrapper, an IsoDep connection to the NFC tag, and a processing type. Each value lives
 * in its own MutableLiveData. The getters expose it as read-only LiveData, and the setters write
 * it with setValue, which must run on the main thread. The fields are also public, so callers can
 * write to them directly and skip the setters.
 */
package app.nfc.viewmodel;

import android.nfc.tech.IsoDep;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selrira.mpay.model.paymentrequest.physical.CardUIDWrapper;
import com.selrira.mpay.model.paymentrequest.physical.WebSocketProcessingType;

public final class NfcViewModel extends ViewModel {
    public final MutableLiveData<String> processId = new MutableLiveData<>();
    public final MutableLiveData<String> transactionId = new MutableLiveData<>();
    public final MutableLiveData<CardUIDWrapper> cardUid = new MutableLiveData<>();
    /**
     * Because a ViewModel outlives configuration changes and LiveData keeps its last value,
     * observers that attach after a rotation still receive the last IsoDep handle.
     */
    public final MutableLiveData<IsoDep> isoDep = new MutableLiveData<>();
    public final MutableLiveData<WebSocketProcessingType> processingType = new MutableLiveData<>();

    public final LiveData<String> getProcessId() {
        return processId;
    }

    public final LiveData<String> getTransactionId() {
        return transactionId;
    }

    public final LiveData<CardUIDWrapper> getCardUid() { return cardUid; }

    public final LiveData<IsoDep> getIsoDep() { return isoDep; }

    public final LiveData<WebSocketProcessingType> getProcessingType() { return processingType; }

    public final void setProcessId(String processId) {
        this.processId.setValue(processId);
    }

    public final void setTransactionId(String transactionId) {
        this.transactionId.setValue(transactionId);
    }

    public final void setCardUid(CardUIDWrapper uid) { cardUid.setValue(uid); }

    public final void setProcessingType(WebSocketProcessingType processingType) { this.processingType.setValue(processingType); }

    public final void setIsoDep(IsoDep isoDep) { this.isoDep.setValue(isoDep); }
}
