/*
 * Binds a FrameLayout-rooted layout that holds a custom web view and a loading ProgressBar. The
 * inflate overloads build the tree and call bind, which finds both children by id, throws a
 * NullPointerException naming the first missing id, and then casts the root to FrameLayout.
 */
package app.ui.binding;

import com.selrira.mpower.app.R;

import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.ViewIds;

public final class Payment3dSecureBinding implements ViewBinding {

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout root;

    /**
     * Typed as the project's own web view subclass; bind casts to it, so the layout must declare
     * that class or a subclass at this id.
     */
    @androidx.annotation.NonNull
    public final com.selrira.mpay.ui.views.MPayWebView webView;

    @androidx.annotation.NonNull
    public final android.widget.ProgressBar progressBar;

    public Payment3dSecureBinding(
            @androidx.annotation.NonNull android.widget.FrameLayout root,
            @androidx.annotation.NonNull com.selrira.mpay.ui.views.MPayWebView webView,
            @androidx.annotation.NonNull android.widget.ProgressBar progressBar
    ) {
        this.root = root;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @androidx.annotation.NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static Payment3dSecureBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static Payment3dSecureBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates unattached so the returned view is the new root; parent, if given, only
        // supplies layout params until the addView below.
        android.view.View view = inflater.inflate(R.layout.fragment_payment_3d_secure, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException if attachToParent is true while parent is null.
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static Payment3dSecureBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Reused so the exception message names whichever of the two ids was not found.
        int id;

        id = ViewIds.payment_3d_web_view;
        com.selrira.mpay.ui.views.MPayWebView webView = (com.selrira.mpay.ui.views.MPayWebView) view.findViewById(id);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ViewIds.pb_loading_payment_3d_secure;
        android.widget.ProgressBar progressBar = (android.widget.ProgressBar) view.findViewById(id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The root cast throws a ClassCastException if the layout root is not a FrameLayout; it
        // runs after both child lookups succeed.
        return new Payment3dSecureBinding((android.widget.FrameLayout) view, webView, progressBar);
    }
}
