package app.cardform

import androidx.lifecycle.LiveData
import androidx.lifecycle.b0
import androidx.lifecycle.j0

/**
 * Holds the four card form fields; each getter returns the read-only LiveData type, so writes go
 * through the setters.
 */
class CardFormViewModel : j0() {
    private val cardNumber = b0<String>()
    private val cardOwnerName = b0<String>()
    private val cardExpiryDate = b0<String>()
    private val cardCvv = b0<String>()

    fun getCardCvv(): LiveData<String> {
        return cardCvv
    }

    fun setCardCvv(cardCvvNumber: String) {
        cardCvv.o(cardCvvNumber)
    }

    fun getCardExpiryDate(): LiveData<String> {
        return cardExpiryDate
    }

    fun setCardExpiryDate(cardExpiryDate: String) {
        this.cardExpiryDate.o(cardExpiryDate)
    }

    fun getCardNumber(): LiveData<String> {
        return cardNumber
    }

    fun setCardNumber(cardNumber: String) {
        this.cardNumber.o(cardNumber)
    }

    fun getCardOwnerName(): LiveData<String> {
        return cardOwnerName
    }

    fun setCardOwnerName(cardOwnerName: String) {
        this.cardOwnerName.o(cardOwnerName)
    }

    /**
     * Resets all four fields to empty strings rather than null.
     */
    fun clearCardFields() {
        cardNumber.o("")
        cardCvv.o("")
        cardExpiryDate.o("")
        cardOwnerName.o("")
    }
}
