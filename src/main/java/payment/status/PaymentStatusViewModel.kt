package payment.status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selrira.mpay.model.payment3dsecure.PaymentStatusEntity.PaymentContent

/**
 * Holds the payment status and a URL as observable state for the payment status screen.
 */
class PaymentStatusViewModel  : ViewModel() {

    val paymentStatus = MutableLiveData<PaymentContent>()
    val url = MutableLiveData<String>()


    /**
     * Uses LiveData.postValue, so bus callbacks on any thread may call it; observers get it on the
     * main thread.
     */
    fun setPaymentStatus(paymentStatus: PaymentContent) {
        this.paymentStatus.postValue(paymentStatus)
    }

    fun setUrl(url: String) {
       this.url.value = url
    }



}
