/*
 * Labels each transaction filter with the string resource named like the constant, falling back to
 * the raw name.
 */
package app.transactions

import android.content.Context

enum class TransactionFilter {
    mpay_transactions_all,
    mpay_transactions_in,
    mpay_transactions_out;

    fun getLabel(context: Context): String {
        // Looks up a string resource by the constant's own name; 0 means no such resource, so the
        // name itself is returned.
        val resId = context.resources.getIdentifier(name, "string", context.packageName)
        if (resId != 0) {
            return context.resources.getString(resId)
        }
        return name
    }
}
