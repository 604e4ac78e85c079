/*
 * Holds the state of one payment request flow as LiveData: the request, the chosen card, the
 * amount, the commission and a loading flag. Each setter writes with setValue, so it must run on
 * the main thread.
 */
package app.state.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.paymentrequest.PaymentRequest

class PaymentRequestViewModel : ViewModel() {

    val paymentRequest = MutableLiveData<PaymentRequest>()
    val selectedCard = MutableLiveData<CardPropertyItem>()
    val amount = MutableLiveData<Double>()
    /**
     * Kept private so only setLoading can change it; observers read it through loading.
     */
    private val isLoading = MutableLiveData<Boolean>()


    fun setPaymentRequest(paymentInfo: PaymentRequest) {
        paymentRequest.value = paymentInfo
    }


    fun setSelectedCard(selectedCard: CardPropertyItem) {
        this.selectedCard.value = selectedCard
    }



    fun setAmount(amount: Double) {
        this.amount.value = amount
    }


    /** The top-up commission in TL, as the commission service answered it. */
    val commissionAmount = MutableLiveData<Double>()

    fun setCommissionAmount(amount: Double) {
        commissionAmount.value = amount
    }

    fun setLoading(flag: Boolean) {
        isLoading.value = flag
    }

    val loading: LiveData<Boolean>
        get() = isLoading
}
