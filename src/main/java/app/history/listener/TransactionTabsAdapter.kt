/*
 * Builds a ViewPager2 page for each TransactionFilter constant. Each page is a new
 * LatestTransactionsTabFragment whose arguments carry the card token (which may be null), the
 * history type shared by all pages, and the page's own position.
 */
package app.history.listener

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.transactions.TransactionFilter
import com.selrira.mpay.model.latesttransactions.TransactionHistoryType
import com.selrira.mpay.ui.screens.latesttransactions.LatestTransactionsTabFragment

internal class TransactionTabsAdapter(
    fragment: Fragment,
    val cardToken: String?,
    val transactionHistoryType: TransactionHistoryType
) : FragmentStateAdapter(fragment) {

    /**
     * The page count follows the number of TransactionFilter constants, so adding a constant adds
     * a page.
     */
    override fun getItemCount(): Int = TransactionFilter.values().size

    override fun createFragment(position: Int): Fragment {
        val fragment: Fragment = LatestTransactionsTabFragment()
        val bundle = Bundle()
        bundle.putString("cardToken", cardToken)
        bundle.putSerializable("transactionHistoryType", transactionHistoryType)
        bundle.putInt("LatestTransactionTabPosition", position)
        fragment.arguments = bundle
        return fragment
    }
}
