package com.selrira.mpay.ui.screens.latesttransactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.transaction.adapter.TransactionDetailAdapter
import app.transaction.viewmodel.TransactionViewModel
import app.ui.binding.LatestTransactionsDetailsBinding
import com.selrira.mpower.app.R
import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow
import com.selrira.mpay.ui.base.BaseViewBindingFragment

/**
 * The details of a transaction tapped in the latest transactions list ("selectedTransaction"):
 * recipient, type, card, amount and the transaction's detail rows.
 */
class LatestTransactionsDetailFragment : BaseViewBindingFragment<LatestTransactionsDetailsBinding>() {
    private val viewModel: TransactionViewModel by viewModels()
    private val adapter = TransactionDetailAdapter()

    override fun getTitleResId(): Int = R.string.mpay_transaction_details

    override fun isDisplayHomeAsUpEnabled(): Boolean = true

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LatestTransactionsDetailsBinding.inflate(inflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getParcelable<TransactionHistoryRow.TransactionHistory>("selectedTransaction")?.let {
            viewModel.setTransactionHistory(it)
        }
        binding.transactionDetail.transactionsList.layoutManager = LinearLayoutManager(context)
        binding.transactionDetail.transactionsList.adapter = adapter
        viewModel.transactionHistory.observe(viewLifecycleOwner) { transaction ->
            binding.transactionIdLabel.text = transaction.transactionId
            binding.transactionDateLabel.text = transaction.formattedTimestamp
            with(binding.transactionDetail) {
                recipientTitle.text = transaction.recipient?.title
                transactionTypeTitle.text = transaction.paymentDetails?.paymentType
                paymentMethodTitle.text = transaction.card?.cardNumberSecondPart ?: transaction.card?.cardToken
                paidAmount.text = transaction.amountWithCurrency
            }
            adapter.setItems(transaction.paymentDetails?.paymentContent?.transactionDetails?.flatten())
        }
    }
}
