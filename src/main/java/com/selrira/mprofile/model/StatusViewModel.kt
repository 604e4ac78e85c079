/*
 * Gives observers a read-only view of a status pair holding a flag and a number.
 */
package com.selrira.mprofile.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.selrira.mprofile.phone.SingleLiveEvent

class StatusViewModel : ViewModel() {

    /**
     * Kept private so that only setStatus can change the value.
     */
    private val status = SingleLiveEvent<Pair<Boolean, Int>>()

    val getStatus: LiveData<Pair<Boolean, Int>> get() = status

    fun setStatus(status: Pair<Boolean, Int>) {
        this.status.setValue(status)
    }
}
