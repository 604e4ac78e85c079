/*
 * Binds a ConstraintLayout-rooted layout that holds two guidelines, two images and a text,
 * exposing each as a final field. The inflate overloads build the tree from the layout resource
 * and pass it to bind. bind resolves the five children by id in a fixed order, throws a
 * NullPointerException that names the first missing id, then casts the root and calls the
 * constructor.
 */
package app.ui.binding;

import com.selrira.mpower.app.R;

import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.ViewIds;

public final class PaymentProcessBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    /**
     * Guidelines are Views inside the ConstraintLayout, so findViewById locates them like any
     * other child and they are required the same way.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline guideline1;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline guideline2;

    /**
     * Looked up by a mixed-case imageView_ id, unlike the lowercase imageview_ id used for logo;
     * the two ids are distinct and both must exist in the layout.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView providerLogo;

    @androidx.annotation.NonNull
    public final android.widget.ImageView logo;

    /**
     * Also looked up by a mixed-case textView_ id, which must match the layout's id exactly.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView protectedText;

    /**
     * Parameter order matches the argument order in bind; the two Guidelines and the two
     * ImageViews share types, so swapping either pair compiles but binds the wrong views.
     */
    public PaymentProcessBinding(
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout root,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline guideline1,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline guideline2,
            @androidx.annotation.NonNull android.widget.ImageView providerLogo,
            @androidx.annotation.NonNull android.widget.ImageView logo,
            @androidx.annotation.NonNull android.widget.TextView protectedText
    ) {
        this.root = root;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.providerLogo = providerLogo;
        this.logo = logo;
        this.protectedText = protectedText;
    }

    @androidx.annotation.NonNull
    @Override
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static PaymentProcessBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates with no parent and no attach, giving a detached root without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static PaymentProcessBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false makes inflate return the new root; the addView below attaches it only on
        // request and throws if parent is null.
        android.view.View view = inflater.inflate(R.layout.fragment_payment_process, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static PaymentProcessBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // One variable is reused so each exception message reports the id that failed.
        int id;

        id = ViewIds.guideline_payment_process_1;
        androidx.constraintlayout.widget.Guideline guideline1 = (androidx.constraintlayout.widget.Guideline) view.findViewById(id);
        if (guideline1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.guideline_payment_process_2;
        androidx.constraintlayout.widget.Guideline guideline2 = (androidx.constraintlayout.widget.Guideline) view.findViewById(id);
        if (guideline2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.imageView_payment_process_selrira_logo;
        android.widget.ImageView providerLogo = (android.widget.ImageView) view.findViewById(id);
        if (providerLogo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.imageview_payment_process_logo;
        android.widget.ImageView logo = (android.widget.ImageView) view.findViewById(id);
        if (logo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.textView_payment_process_protected_text;
        android.widget.TextView protectedText = (android.widget.TextView) view.findViewById(id);
        if (protectedText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The root is cast last, so a wrong root type throws a ClassCastException only after all
        // five child lookups have succeeded.
        return new PaymentProcessBinding((androidx.constraintlayout.widget.ConstraintLayout) view, guideline1, guideline2, providerLogo, logo, protectedText);
    }
}
