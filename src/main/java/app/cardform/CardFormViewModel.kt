/*
 * Keeps form input in LiveData so observers see each change. Each setter assigns value, which must
 * happen on the main thread. clearCardFields resets every field to an empty string rather than
 * null.
 */
package app.cardform

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the four card form fields, which the add card steps read and write through the setters.
 */
class CardFormViewModel : ViewModel() {
    val cardNumber = MutableLiveData<String>()
    val cardOwnerName = MutableLiveData<String>()
    val cardExpiryDate = MutableLiveData<String>()
    val cardCvv = MutableLiveData<String>()


    fun setCardCvv(cardCvvNumber: String) {
        cardCvv.value = cardCvvNumber
    }


    fun setCardExpiryDate(cardExpiryDate: String) {
        this.cardExpiryDate.value = cardExpiryDate
    }


    fun setCardNumber(cardNumber: String) {
        this.cardNumber.value = cardNumber
    }


    fun setCardOwnerName(cardOwnerName: String) {
        this.cardOwnerName.value = cardOwnerName
    }

    /**
     * Observers get four separate updates, in the order number, CVV, expiry, then owner.
     */
    fun clearCardFields() {
        cardNumber.value = ""
        cardCvv.value = ""
        cardExpiryDate.value = ""
        cardOwnerName.value = ""
    }
}
