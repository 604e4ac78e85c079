/*
 * Collects the views of the login screen, rooted at a KsScrollView. These are two frame roots, two
 * guidelines, the login button, the PIN field and its layout, a fingerprint image and a forgot-PIN
 * label. It also holds two nested bindings for sub-layouts. inflate builds the tree and passes it
 * to bind, which checks the nine plain views, casts the root, then finds the slider and user
 * overview views and binds each through its own binding class. Any view not found stops the chain,
 * and bind throws with the ID it last tried.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsButton;
import com.selrira.ui.views.KsEditText;
import com.selrira.ui.views.KsFrameLayout;
import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.KsScrollView;
import com.selrira.ui.views.KsTextInputLayout;

public final class LoginBinding implements ViewBinding {

    @NonNull
    private final KsScrollView rootView;

    @NonNull
    public final KsFrameLayout pinInputRoot;

    @NonNull
    public final KsFrameLayout userOverviewRoot;

    @NonNull
    public final Guideline leftGuideline;

    @NonNull
    public final Guideline rightGuideline;

    @NonNull
    public final KsButton loginButton;

    @NonNull
    public final KsEditText pinField;

    @NonNull
    public final KsImageView fingerprintInput;

    @NonNull
    public final KsLabel forgotPinLabel;

    @NonNull
    public final KsTextInputLayout pinFieldLayout;

    /**
     * The root itself rather than a child, assigned from the cast in bind.
     */
    @NonNull
    public final KsScrollView scrollView;

    /**
     * Built by SliderViewBinding.bind from the view with ID slider, so it wraps that subtree
     * instead of lookups done here.
     */
    @NonNull
    public final SliderViewBinding sliderBinding;

    /**
     * Built by OverviewBinding.bind from the view with ID user_overview.
     */
    @NonNull
    public final OverviewBinding userOverviewBinding;

    /**
     * Private, so instances are made only by bind, once all lookups and both nested binds have
     * succeeded.
     */
    private LoginBinding(@NonNull KsScrollView rootView,
                         @NonNull KsFrameLayout pinInputRoot,
                         @NonNull KsFrameLayout userOverviewRoot,
                         @NonNull Guideline leftGuideline,
                         @NonNull Guideline rightGuideline,
                         @NonNull KsButton loginButton,
                         @NonNull KsEditText pinField,
                         @NonNull KsImageView fingerprintInput,
                         @NonNull KsLabel forgotPinLabel,
                         @NonNull KsTextInputLayout pinFieldLayout,
                         @NonNull KsScrollView scrollView,
                         @NonNull SliderViewBinding sliderBinding,
                         @NonNull OverviewBinding userOverviewBinding) {
        this.rootView = rootView;
        this.pinInputRoot = pinInputRoot;
        this.userOverviewRoot = userOverviewRoot;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.loginButton = loginButton;
        this.pinField = pinField;
        this.fingerprintInput = fingerprintInput;
        this.forgotPinLabel = forgotPinLabel;
        this.pinFieldLayout = pinFieldLayout;
        this.scrollView = scrollView;
        this.sliderBinding = sliderBinding;
        this.userOverviewBinding = userOverviewBinding;
    }

    @NonNull
    @Override
    public KsScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; addView below attaches the root and requires a
        // non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.ks_fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so at the throw it names the first view not found.
        // For example, if the login button is absent, id equals ksbutton_login_login and none of
        // the later lookups run.
        int id = ResourceIds.framelayout_login_pin_input_root;
        final KsFrameLayout pinInputRoot = rootView.findViewById(id);
        if (pinInputRoot != null) {
            id = ResourceIds.framelayout_login_user_overview_root;
            final KsFrameLayout userOverviewRoot = rootView.findViewById(id);
            if (userOverviewRoot != null) {
                id = ResourceIds.guideline_vertical_left;
                final Guideline leftGuideline = rootView.findViewById(id);
                if (leftGuideline != null) {
                    id = ResourceIds.guideline_vertical_right;
                    final Guideline rightGuideline = rootView.findViewById(id);
                    if (rightGuideline != null) {
                        id = ResourceIds.ksbutton_login_login;
                        final KsButton loginButton = rootView.findViewById(id);
                        if (loginButton != null) {
                            id = ResourceIds.ksedittext_login_pin_field;
                            final KsEditText pinField = rootView.findViewById(id);
                            if (pinField != null) {
                                id = ResourceIds.ksimageview_login_fingerprint_input;
                                final KsImageView fingerprintInput = rootView.findViewById(id);
                                if (fingerprintInput != null) {
                                    id = ResourceIds.kslabel_login_forgot_pin;
                                    final KsLabel forgotPinLabel = rootView.findViewById(id);
                                    if (forgotPinLabel != null) {
                                        id = ResourceIds.kstextinputlayout_login_pin_field;
                                        final KsTextInputLayout pinFieldLayout = rootView.findViewById(id);
                                        if (pinFieldLayout != null) {
                                            // The cast runs before the slider lookup, so a root
                                            // that is not a KsScrollView throws ClassCastException
                                            // even if the slider view is present.
                                            final KsScrollView scrollView = (KsScrollView) rootView;
                                            id = ResourceIds.slider;
                                            // Here only the presence of the slider view is
                                            // checked; the found view is then handed whole to the
                                            // nested binding.
                                            final View sliderBindingView = rootView.findViewById(id);
                                            if (sliderBindingView != null) {
                                                // The nested bind runs before the user overview
                                                // lookup, so anything it throws surfaces before that
                                                // view is searched.
                                                final SliderViewBinding sliderBinding = SliderViewBinding.bind(sliderBindingView);
                                                id = ResourceIds.user_overview;
                                                final View userOverviewBindingView = rootView.findViewById(id);
                                                if (userOverviewBindingView != null) {
                                                    final OverviewBinding userOverviewBinding = OverviewBinding.bind(userOverviewBindingView);
                                                    // scrollView is passed twice, once as the root and
                                                    // once for the scrollView field.
                                                    return new LoginBinding(
                                                            scrollView,
                                                            pinInputRoot,
                                                            userOverviewRoot,
                                                            leftGuideline,
                                                            rightGuideline,
                                                            loginButton,
                                                            pinField,
                                                            fingerprintInput,
                                                            forgotPinLabel,
                                                            pinFieldLayout,
                                                            scrollView,
                                                            sliderBinding,
                                                            userOverviewBinding);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if id has no resource name.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
