/*
 * Binds a layout with a ConstraintLayout root that holds a RecyclerView, a ProgressBar and an
 * included empty-list sub-layout, exposing each as a final field. The inflate overloads create the
 * tree from the layout resource and delegate to bind. bind checks each id in turn and throws a
 * NullPointerException naming the first one not found under the given view.
 */
package app.ui.binding;

import com.selrira.mpower.app.R;

import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.ViewIds;

public final class LatestTransactionsTabBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    /**
     * Nested binding for the included empty-list layout; its own bind runs on the include's root
     * view.
     */
    @androidx.annotation.NonNull
    public final EmptyListBinding emptyList;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView transactionsList;

    @androidx.annotation.NonNull
    public final android.widget.ProgressBar transactionsListProgressBar;

    public LatestTransactionsTabBinding(
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout root,
            @androidx.annotation.NonNull EmptyListBinding emptyList,
            @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView transactionsList,
            @androidx.annotation.NonNull android.widget.ProgressBar transactionsListProgressBar
    ) {
        this.root = root;
        this.emptyList = emptyList;
        this.transactionsList = transactionsList;
        this.transactionsListProgressBar = transactionsListProgressBar;
    }

    @androidx.annotation.NonNull
    @Override
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static LatestTransactionsTabBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach, giving a detached root
        // without parent layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static LatestTransactionsTabBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent
    ) {
        // With false, inflate returns the new root itself; the addView below is the only attach
        // step, and it throws if parent is null.
        android.view.View view = inflater.inflate(R.layout.fragment_latest_transactions_tab, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static LatestTransactionsTabBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // One variable is reused so each exception message reports the id that failed.
        int id;

        id = ViewIds.include_latest_transaction_list_empty;
        android.view.View viewIncludeLatestTransactionListEmpty = view.findViewById(id);
        if (viewIncludeLatestTransactionListEmpty == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // A missing view inside the included layout makes EmptyListBinding.bind throw, so this
        // bind does not complete.
        EmptyListBinding emptyList = EmptyListBinding.bind(viewIncludeLatestTransactionListEmpty);

        id = ViewIds.recyclerview_latest_transactions_list;
        androidx.recyclerview.widget.RecyclerView transactionsList = (androidx.recyclerview.widget.RecyclerView) view.findViewById(id);
        if (transactionsList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.recyclerview_latest_transactions_list_progressbar;
        android.widget.ProgressBar transactionsListProgressBar = (android.widget.ProgressBar) view.findViewById(id);
        if (transactionsListProgressBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The cast assumes the layout root is a ConstraintLayout; any other root type throws a
        // ClassCastException here, and only after all child lookups have succeeded.
        return new LatestTransactionsTabBinding((androidx.constraintlayout.widget.ConstraintLayout) view, emptyList, transactionsList, transactionsListProgressBar);
    }
}
