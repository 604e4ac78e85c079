/*
 * Binds a ConstraintLayout-rooted layout that holds two images and a status text, exposing each as
 * a final field. The inflate overloads create the tree from the layout resource and pass it to
 * bind. bind resolves the three children by id in order and throws a NullPointerException naming
 * the first id not found, before it casts the root.
 */
package app.ui.binding;

import com.selrira.mpower.app.R;

import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.ViewIds;

public final class PaymentNfcBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    @androidx.annotation.NonNull
    public final android.widget.ImageView cardImage;

    @androidx.annotation.NonNull
    public final android.widget.ImageView statusImage;

    @androidx.annotation.NonNull
    public final android.widget.TextView statusText;

    public PaymentNfcBinding(
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout root,
            @androidx.annotation.NonNull android.widget.ImageView cardImage,
            @androidx.annotation.NonNull android.widget.ImageView statusImage,
            @androidx.annotation.NonNull android.widget.TextView statusText
    ) {
        this.root = root;
        this.cardImage = cardImage;
        this.statusImage = statusImage;
        this.statusText = statusText;
    }

    @androidx.annotation.NonNull
    @Override
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static PaymentNfcBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates with no parent and no attach, giving a detached root without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static PaymentNfcBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false makes inflate return the new root instead of the parent; any attach
        // happens through the addView below, which needs a non-null parent.
        android.view.View view = inflater.inflate(R.layout.fragment_payment_nfc, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static PaymentNfcBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Reused so each error message names the id that was just looked up.
        int id;

        id = ViewIds.imageview_payment_nfc_card_image;
        android.widget.ImageView cardImage = (android.widget.ImageView) view.findViewById(id);
        if (cardImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.imageview_payment_nfc_status_image;
        android.widget.ImageView statusImage = (android.widget.ImageView) view.findViewById(id);
        if (statusImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.textview_payment_nfc_status_text;
        android.widget.TextView statusText = (android.widget.TextView) view.findViewById(id);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The root cast throws a ClassCastException if the layout root is another type; it runs
        // only after all three lookups succeed.
        return new PaymentNfcBinding((androidx.constraintlayout.widget.ConstraintLayout) view,
                cardImage, statusImage, statusText);
    }
}
