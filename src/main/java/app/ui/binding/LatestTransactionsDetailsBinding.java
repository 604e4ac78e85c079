/*
 * Holds typed references to the views of one inflated layout whose root is a NestedScrollView, so
 * callers avoid repeated findViewById lookups. The inflate overloads build the view tree from the
 * layout resource and hand its root to bind. bind looks up each required child by id, throws a
 * NullPointerException naming the first id it cannot find, and wraps an included sub-layout in its
 * own TransactionDetailsBinding. All fields are final and set once in the constructor, so a
 * binding always reflects the tree it was built from.
 */
package app.ui.binding;

import com.selrira.mpower.app.R;

import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.ViewIds;

public final class LatestTransactionsDetailsBinding implements ViewBinding {

    /**
     * Same object as scrollView, because bind passes the cast root view for both constructor
     * arguments.
     */
    @androidx.annotation.NonNull
    public final androidx.core.widget.NestedScrollView root;

    /**
     * Nested binding for the included sub-layout; its children are reached through this object,
     * not through fields here.
     */
    @androidx.annotation.NonNull
    public final TransactionDetailsBinding transactionDetail;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout latestTransactionsContainer;

    @androidx.annotation.NonNull
    public final androidx.core.widget.NestedScrollView scrollView;

    @androidx.annotation.NonNull
    public final android.widget.TextView transactionDateLabel;

    @androidx.annotation.NonNull
    public final android.widget.TextView transactionIdLabel;

    public LatestTransactionsDetailsBinding(
            @androidx.annotation.NonNull androidx.core.widget.NestedScrollView root,
            @androidx.annotation.NonNull TransactionDetailsBinding transactionDetail,
            @androidx.annotation.NonNull android.widget.LinearLayout latestTransactionsContainer,
            @androidx.annotation.NonNull androidx.core.widget.NestedScrollView scrollView,
            @androidx.annotation.NonNull android.widget.TextView transactionDateLabel,
            @androidx.annotation.NonNull android.widget.TextView transactionIdLabel
    ) {
        this.root = root;
        this.transactionDetail = transactionDetail;
        this.latestTransactionsContainer = latestTransactionsContainer;
        this.scrollView = scrollView;
        this.transactionDateLabel = transactionDateLabel;
        this.transactionIdLabel = transactionIdLabel;
    }

    @androidx.annotation.NonNull
    @Override
    public androidx.core.widget.NestedScrollView getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static LatestTransactionsDetailsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root is left detached and gets no parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static LatestTransactionsDetailsBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false makes inflate return the new root rather than the parent, which is what
        // bind needs; a non-null parent still supplies layout params for that root.
        android.view.View view = inflater.inflate(R.layout.fragment_latest_transactions_details, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, and then parent must be non-null or this
            // line throws a NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static LatestTransactionsDetailsBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Reassigned before each lookup so the exception message names the id that was just
        // searched for.
        int id;

        id = ViewIds.layout_transaction_detail;
        android.view.View viewLayoutTransactionDetail = view.findViewById(id);
        if (viewLayoutTransactionDetail == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // If the included layout lacks one of its own required views, the nested bind throws and
        // this bind does not complete.
        TransactionDetailsBinding transactionDetail = TransactionDetailsBinding.bind(viewLayoutTransactionDetail);

        id = ViewIds.linearlayout_latest_transactions_container;
        android.widget.LinearLayout latestTransactionsContainer = (android.widget.LinearLayout) view.findViewById(id);
        if (latestTransactionsContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The root itself is the scroll view; a root of any other type fails here with a
        // ClassCastException rather than a missing-id error.
        androidx.core.widget.NestedScrollView scrollView = (androidx.core.widget.NestedScrollView) view;

        id = ViewIds.textview_latest_transactions_transaction_date_label;
        android.widget.TextView transactionDateLabel = (android.widget.TextView) view.findViewById(id);
        if (transactionDateLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.textview_latest_transactions_transaction_id_label;
        android.widget.TextView transactionIdLabel = (android.widget.TextView) view.findViewById(id);
        if (transactionIdLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // scrollView is passed twice, filling both the root and scrollView fields with the same
        // view.
        return new LatestTransactionsDetailsBinding(scrollView, transactionDetail, latestTransactionsContainer, scrollView, transactionDateLabel, transactionIdLabel);
    }
}
