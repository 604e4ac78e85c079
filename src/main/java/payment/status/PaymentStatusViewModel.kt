package payment.status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selrira.mpay.model.payment3dsecure.PaymentStatusEntity.PaymentContent

/**
 * Holds the payment status and a URL as observable state for the payment status screen.
 */
class PaymentStatusViewModel  : ViewModel() {

    private val paymentStatus = MutableLiveData<PaymentContent>()
    private val url = MutableLiveData<String>()


    /**
     * Uses LiveData.setValue, so callers must be on the main thread.
     */
    fun setPaymentStatus(paymentStatus: PaymentContent) {
        this.paymentStatus.value = paymentStatus
    }

    /**
     * Returns the read-only type so observers cannot push values themselves.
     */
    fun getPaymentStatus(): LiveData<PaymentContent> {
        return paymentStatus
    }

    fun setUrl(url: String) {
       this.url.value = url
    }

    fun getUrl(): LiveData<String> {
        return url
    }


}
