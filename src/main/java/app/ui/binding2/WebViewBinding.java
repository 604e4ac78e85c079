/*
 * Binds the web view screen: a RelativeLayout root with close and more buttons, a circular
 * progress bar, a buttons container, a toolbar with its shadow view, the web view itself and a
 * multi-state view. inflate creates the tree and passes the root to bind. bind looks up the eight
 * children in a fixed order and constructs the binding only when all of them are present. A
 * missing child makes bind throw with the ID it was looking for.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.screen.webview.mPowerWebView;
import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsLinearLayout;
import com.selrira.ui.views.KsToolbar;
import com.selrira.uihelper.views.KsProgressBar;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class WebViewBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final KsImageView closeButton;
    @NonNull
    public final KsImageView moreButton;
    @NonNull
    public final KsProgressBar circularProgress;
    @NonNull
    public final KsLinearLayout buttonsContainer;
    @NonNull
    public final KsToolbar toolbar;
    @NonNull
    public final mPowerWebView webView;
    /**
     * Typed as a plain View, so a view of any type carrying this ID satisfies the lookup.
     */
    @NonNull
    public final View toolbarShadow;

    @NonNull
    public final LinearMultiStateView multiStateView;

    /**
     * Private, so instances are made only by bind, after all eight lookups have succeeded.
     */
    private WebViewBinding(
            @NonNull RelativeLayout rootView,
            @NonNull KsImageView closeButton,
            @NonNull KsImageView moreButton,
            @NonNull KsProgressBar circularProgress,
            @NonNull KsLinearLayout buttonsContainer,
            @NonNull KsToolbar toolbar,
            @NonNull mPowerWebView webView,
            @NonNull View toolbarShadow,
            @NonNull LinearMultiStateView multiStateView
    ) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.moreButton = moreButton;
        this.circularProgress = circularProgress;
        this.buttonsContainer = buttonsContainer;
        this.toolbar = toolbar;
        this.webView = webView;
        this.toolbarShadow = toolbarShadow;
        this.multiStateView = multiStateView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root gets no parent layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is used only for layout params; attaching is done by addView below.
        View root = inflater.inflate(R.layout.ks_layout_kswebview, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View view) {
        // id is reassigned before each lookup. For example, if the toolbar is missing, the chain
        // ends with id equal to ks_web_toolbar, and the web view, shadow and multi-state lookups
        // never run.
        int id = ResourceIds.ks_id_btn_close;
        KsImageView closeButton = view.findViewById(id);
        if (closeButton != null) {
            id = ResourceIds.ks_id_btn_more;
            KsImageView moreButton = view.findViewById(id);
            if (moreButton != null) {
                id = ResourceIds.ks_id_circular_progress_view;
                KsProgressBar circularProgress = view.findViewById(id);
                if (circularProgress != null) {
                    id = ResourceIds.ks_id_web_btns_container;
                    KsLinearLayout buttonsContainer = view.findViewById(id);
                    if (buttonsContainer != null) {
                        id = ResourceIds.ks_web_toolbar;
                        KsToolbar toolbar = view.findViewById(id);
                        if (toolbar != null) {
                            id = ResourceIds.ks_web_view;
                            // findViewById's generic result is assigned to mPowerWebView, so a
                            // view of another type under this ID throws ClassCastException here.
                            mPowerWebView webView = view.findViewById(id);
                            if (webView != null) {
                                id = ResourceIds.ks_webtoolbar_shadow;
                                View toolbarShadow = view.findViewById(id);
                                if (toolbarShadow != null) {
                                    id = ResourceIds.kslinearmultistateview_trustedwebview_root;
                                    LinearMultiStateView multiStateView = view.findViewById(id);
                                    if (multiStateView != null) {
                                        // The root cast throws ClassCastException when the bound
                                        // view is not a RelativeLayout.
                                        return new WebViewBinding(
                                                (RelativeLayout) view,
                                                closeButton,
                                                moreButton,
                                                circularProgress,
                                                buttonsContainer,
                                                toolbar,
                                                webView,
                                                toolbarShadow,
                                                multiStateView
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if id has no resource name; otherwise
        // its full name is appended to the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
