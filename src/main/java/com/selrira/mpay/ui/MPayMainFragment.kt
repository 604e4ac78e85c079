/*
 * Shows the mPay main menu in portrait orientation, registers MPayManager events once the view
 * exists, and gives each of three tiles a click handler that starts the MPaySDK activity with an
 * open type. MPaySDK maps type 3 to the card list graph, 4 to transaction history and 5 to QR
 * payment. The up button stays hidden unless hasToolbar is set to true.
 */
package com.selrira.mpay.ui

import com.selrira.ui.utils.mpay.MPayManager
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.MpayMainBinding
import com.selrira.mpower.app.R
import com.selrira.mpay.ui.base.BaseViewBindingFragment

class MPayMainFragment : BaseViewBindingFragment<MpayMainBinding>() {
    val toolbarTitleResId: Int = R.string.mpay_istanbul_mpay

    override fun getTitleResId() = toolbarTitleResId

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MpayMainBinding =
        MpayMainBinding.inflate(inflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The tiles' screens are answered by the handlers registered here.
        MPayManager.registerEvents(false)
        binding.layoutWallet.setOnClickListener {
            // Nothing is opened when the fragment has no activity, so a tap after the fragment is
            // detached does nothing.
            activity?.also { MPaySDK.open(it, 3) }
        }
        binding.layoutLatestTransactions.setOnClickListener {
            activity?.also { MPaySDK.open(it, 4) }
        }
        binding.layoutQrPayment.setOnClickListener {
            activity?.also { MPaySDK.open(it, 5) }
        }
    }

    /**
     * hasToolbar defaults to false, so the up arrow stays hidden until a caller sets it.
     */
    override fun isDisplayHomeAsUpEnabled(): Boolean = hasToolbar
    var hasToolbar = false
}
