/*
 * Binds one transaction history row to typed references for its icon, amount, two receiver texts
 * and divider. inflate creates the row layout and hands it to bind, which resolves each child by
 * ID in order and fails on the first missing one. The constructor only stores the results.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.R;
import com.selrira.mpay.ViewIds;

public final class TransactionHistoryItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView receiverDescription;

    @NonNull
    public final TextView receiverTitle;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final ImageView transferIcon;

    public TransactionHistoryItemBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ImageView transferIcon, @NonNull TextView amountText, @NonNull TextView receiverDescription,
                                         @NonNull TextView receiverTitle, @NonNull View divider) {
        this.rootView = rootView;
        this.receiverDescription = receiverDescription;
        this.receiverTitle = receiverTitle;
        this.divider = divider;
        this.amountText = amountText;
        this.transferIcon = transferIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false and then adds the view by hand, so parent must be
     * non-null when attachToParent is true or addView throws NullPointerException. Passing a
     * parent still lets inflation build matching layout parameters.
     */
    @NonNull
    public static TransactionHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_transaction_history_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransactionHistoryItemBinding bind(@NonNull View rootView) {
        // id records each ID before its lookup, so the message after the labelled block names the
        // one that was missing.
        int id;
        missingId:
        {
            id = ViewIds.imageview_row_transaction_history_item_transfer;
            ImageView transferIcon = (ImageView) rootView.findViewById(id);
            if (transferIcon == null) {
                break missingId;
            }

            id = ViewIds.textview_transaction_detail_purchase_amount;
            TextView amountText = (TextView) rootView.findViewById(id);
            if (amountText == null) {
                break missingId;
            }

            id = ViewIds.textview_transaction_detail_receiver_description;
            TextView receiverDescription = (TextView) rootView.findViewById(id);
            if (receiverDescription == null) {
                break missingId;
            }

            id = ViewIds.textview_transaction_detail_receiver_title;
            TextView receiverTitle = (TextView) rootView.findViewById(id);
            if (receiverTitle == null) {
                break missingId;
            }

            id = ViewIds.transaction_history_item_row_divider;
            // The divider is kept as a plain View, so any view type with this ID is accepted.
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException when the row root is not a
            // ConstraintLayout. The constructor's parameter order differs from the field order, so
            // arguments must follow the constructor.
            return new TransactionHistoryItemBinding((ConstraintLayout) rootView, transferIcon, amountText, receiverDescription, receiverTitle, divider);
        }
        // Reached only through a break; getResourceName turns the integer ID into a readable name
        // for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
