/*
 * Binds a ConstraintLayout-rooted screen with three item rows, each a ConstraintLayout with an
 * image, a title text and a description text, plus three divider views. The inflate overloads
 * build the tree from the layout resource and pass its root to bind. bind resolves fifteen child
 * views by id in a fixed order, throwing a NullPointerException that names the first id it cannot
 * find, then casts the root and passes everything to the constructor. The constructor only stores
 * its sixteen arguments, so their order in bind must match the constructor's parameter order.
 */
package app.ui.binding;

import com.selrira.mpower.app.R;

import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.ViewIds;

public final class MpayMainBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    /**
     * Row containers are typed as ConstraintLayout and bind casts to that type, so changing the
     * element type in the layout also requires changing these field types.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutLatestTransactions;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutQrPayment;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutWallet;

    /**
     * Dividers are bound as plain View because no widget-specific type is needed; they are still
     * required, and bind throws if any of the three is missing.
     */
    @androidx.annotation.NonNull
    public final android.view.View divider1;

    @androidx.annotation.NonNull
    public final android.view.View divider2;

    @androidx.annotation.NonNull
    public final android.view.View divider3;

    @androidx.annotation.NonNull
    public final android.widget.ImageView imageLatestTransactions;

    @androidx.annotation.NonNull
    public final android.widget.ImageView imageQrPayment;

    @androidx.annotation.NonNull
    public final android.widget.ImageView imageWallet;

    /**
     * Bound from the qr-payment description id, not from a latest-transactions id, despite the
     * field name.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView textLatestQrPaymentDescription;

    @androidx.annotation.NonNull
    public final android.widget.TextView textLatestTransactions;

    @androidx.annotation.NonNull
    public final android.widget.TextView textLatestTransactionsDescription;

    @androidx.annotation.NonNull
    public final android.widget.TextView textQrPayment;

    @androidx.annotation.NonNull
    public final android.widget.TextView textWallet;

    @androidx.annotation.NonNull
    public final android.widget.TextView textWalletDescription;

    /**
     * Parameters are positional and many share a type, so swapping two TextViews or two ImageViews
     * still compiles but binds the wrong view to each field.
     */
    public MpayMainBinding(
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout root,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout layoutLatestTransactions,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout layoutQrPayment,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout layoutWallet,
            @androidx.annotation.NonNull android.view.View divider1,
            @androidx.annotation.NonNull android.view.View divider2,
            @androidx.annotation.NonNull android.view.View divider3,
            @androidx.annotation.NonNull android.widget.ImageView imageLatestTransactions,
            @androidx.annotation.NonNull android.widget.ImageView imageQrPayment,
            @androidx.annotation.NonNull android.widget.ImageView imageWallet,
            @androidx.annotation.NonNull android.widget.TextView textLatestQrPaymentDescription,
            @androidx.annotation.NonNull android.widget.TextView textLatestTransactions,
            @androidx.annotation.NonNull android.widget.TextView textLatestTransactionsDescription,
            @androidx.annotation.NonNull android.widget.TextView textQrPayment,
            @androidx.annotation.NonNull android.widget.TextView textWallet,
            @androidx.annotation.NonNull android.widget.TextView textWalletDescription
    ) {
        // References are stored as given; @NonNull only informs tooling and adds no runtime null
        // check.
        this.root = root;
        this.layoutLatestTransactions = layoutLatestTransactions;
        this.layoutQrPayment = layoutQrPayment;
        this.layoutWallet = layoutWallet;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.imageLatestTransactions = imageLatestTransactions;
        this.imageQrPayment = imageQrPayment;
        this.imageWallet = imageWallet;
        this.textLatestQrPaymentDescription = textLatestQrPaymentDescription;
        this.textLatestTransactions = textLatestTransactions;
        this.textLatestTransactionsDescription = textLatestTransactionsDescription;
        this.textQrPayment = textQrPayment;
        this.textWallet = textWallet;
        this.textWalletDescription = textWalletDescription;
    }

    @androidx.annotation.NonNull
    @Override
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static MpayMainBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates with no parent and no attach, producing a detached root without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MpayMainBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false makes inflate return the new root rather than the parent; when parent is
        // non-null it still supplies layout params for that root.
        android.view.View view = inflater.inflate(R.layout.fragment_mpay_main, parent, false);
        if (attachToParent) {
            // Only reached with attachToParent true, and then parent must be non-null or this
            // throws a NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static MpayMainBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // One variable is reused for every lookup so each exception message reports the id just
        // searched for; for example, if the second divider is absent, the message is the fixed
        // prefix followed by that id's full resource name from getResourceName.
        int id;

        // findViewById searches the root and all its descendants; if two views share an id, only
        // the one it returns is bound.
        id = ViewIds.constraintlayout_mpay_main_item_latest_transactions;
        androidx.constraintlayout.widget.ConstraintLayout layoutLatestTransactions = (androidx.constraintlayout.widget.ConstraintLayout) view.findViewById(id);
        if (layoutLatestTransactions == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.constraintlayout_mpay_main_item_qr_payment;
        androidx.constraintlayout.widget.ConstraintLayout layoutQrPayment = (androidx.constraintlayout.widget.ConstraintLayout) view.findViewById(id);
        if (layoutQrPayment == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.constraintlayout_mpay_main_item_wallet;
        androidx.constraintlayout.widget.ConstraintLayout layoutWallet = (androidx.constraintlayout.widget.ConstraintLayout) view.findViewById(id);
        if (layoutWallet == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.divider_mpay_main_1;
        android.view.View divider1 = view.findViewById(id);
        if (divider1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.divider_mpay_main_2;
        android.view.View divider2 = view.findViewById(id);
        if (divider2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.divider_mpay_main_3;
        android.view.View divider3 = view.findViewById(id);
        if (divider3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // Each image lookup is cast to ImageView; if the layout declares another widget type at
        // one of these ids, the cast throws a ClassCastException instead of the missing-view
        // exception.
        id = ViewIds.imageview_mpay_main_item_latest_transactions;
        android.widget.ImageView imageLatestTransactions = (android.widget.ImageView) view.findViewById(id);
        if (imageLatestTransactions == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.imageview_mpay_main_item_qr_payment;
        android.widget.ImageView imageQrPayment = (android.widget.ImageView) view.findViewById(id);
        if (imageQrPayment == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.imageview_mpay_main_item_wallet;
        android.widget.ImageView imageWallet = (android.widget.ImageView) view.findViewById(id);
        if (imageWallet == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // Six TextView lookups follow, in the same order as the constructor's TextView parameters.
        id = ViewIds.textview_mpay_main_item_latest_qr_payment_description;
        android.widget.TextView textLatestQrPaymentDescription = (android.widget.TextView) view.findViewById(id);
        if (textLatestQrPaymentDescription == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.textview_mpay_main_item_latest_transactions;
        android.widget.TextView textLatestTransactions = (android.widget.TextView) view.findViewById(id);
        if (textLatestTransactions == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.textview_mpay_main_item_latest_transactions_description;
        android.widget.TextView textLatestTransactionsDescription = (android.widget.TextView) view.findViewById(id);
        if (textLatestTransactionsDescription == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.textview_mpay_main_item_qr_payment;
        android.widget.TextView textQrPayment = (android.widget.TextView) view.findViewById(id);
        if (textQrPayment == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.textview_mpay_main_item_wallet;
        android.widget.TextView textWallet = (android.widget.TextView) view.findViewById(id);
        if (textWallet == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.textview_mpay_main_item_wallet_description;
        android.widget.TextView textWalletDescription = (android.widget.TextView) view.findViewById(id);
        if (textWalletDescription == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The root is cast last, so a wrong root type surfaces as a ClassCastException only after
        // all fifteen child lookups have passed; arguments follow the constructor's order exactly.
        return new MpayMainBinding((androidx.constraintlayout.widget.ConstraintLayout) view, layoutLatestTransactions, layoutQrPayment, layoutWallet, divider1, divider2, divider3, imageLatestTransactions, imageQrPayment, imageWallet, textLatestQrPaymentDescription, textLatestTransactions, textLatestTransactionsDescription, textQrPayment, textWallet, textWalletDescription);
    }
}
