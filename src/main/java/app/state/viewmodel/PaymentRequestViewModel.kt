package app.state.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.paymentrequest.PaymentRequest

/**
 * Shared payment request state. Every setter uses LiveData.setValue, so each must run on the main
 * thread.
 */
class PaymentRequestViewModel : ViewModel() {

    private val paymentRequest = MutableLiveData<PaymentRequest>()
    private val selectedCard = MutableLiveData<CardPropertyItem>()
    /**
     * Held as a Double. No rounding or range check happens here.
     */
    private val amount = MutableLiveData<Double>()
    private val isLoading = MutableLiveData<Boolean>()


    fun setPaymentRequest(paymentInfo: PaymentRequest) {
        paymentRequest.value = paymentInfo
    }

    fun getPaymentRequest(): LiveData<PaymentRequest> {
        return paymentRequest
    }

    fun setSelectedCard(selectedCard: CardPropertyItem) {
        this.selectedCard.value = selectedCard
    }

    fun getSelectedCard(): LiveData<CardPropertyItem> {
        return selectedCard
    }


    fun setAmount(p: Double) {
        amount.value = p
    }

    fun getAmount(): LiveData<Double> {
        return amount
    }

    /**
     * Observers of getLoading see each flag change, including repeated values.
     */
    fun setLoading(flag: Boolean) {
        isLoading.value = flag
    }

    fun getLoading(): LiveData<Boolean> {
        return isLoading
    }
}
