/*
 * Binds the login options screen, rooted at a ScrollView. It holds a multi-state view, two
 * description labels, three linear layouts, a radio group, biometric and password radio buttons,
 * and an app-lock switch. Both inflate overloads inflate the layout and hand the root to bind.
 * bind looks up the ten children one after another and constructs the binding only once every
 * lookup has returned a view. The first null result ends the chain, and bind throws naming that
 * ID; all fields are final and never reassigned.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsLabel;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class LoginOptionsBinding implements ViewBinding {

    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearMultiStateView multiStateView;

    @NonNull
    public final KsLabel authDescriptionLabel;

    @NonNull
    public final KsLabel switchDescriptionLabel;

    @NonNull
    public final LinearLayout appLockLayout;

    @NonNull
    public final LinearLayout authDescriptionLayout;

    @NonNull
    public final LinearLayout authModesLayout;

    @NonNull
    public final RadioGroup authModesGroup;

    @NonNull
    public final RadioButton biometricButton;

    @NonNull
    public final RadioButton passwordButton;

    @NonNull
    public final SwitchCompat appLockSwitch;

    /**
     * Private, so the only way to get an instance is through bind or the inflate methods that call
     * it.
     */
    private LoginOptionsBinding(
            @NonNull ScrollView rootView,
            @NonNull LinearMultiStateView multiStateView,
            @NonNull KsLabel authDescriptionLabel,
            @NonNull KsLabel switchDescriptionLabel,
            @NonNull LinearLayout appLockLayout,
            @NonNull LinearLayout authDescriptionLayout,
            @NonNull LinearLayout authModesLayout,
            @NonNull RadioGroup authModesGroup,
            @NonNull RadioButton biometricButton,
            @NonNull RadioButton passwordButton,
            @NonNull SwitchCompat appLockSwitch) {
        this.rootView = rootView;
        this.multiStateView = multiStateView;
        this.authDescriptionLabel = authDescriptionLabel;
        this.switchDescriptionLabel = switchDescriptionLabel;
        this.appLockLayout = appLockLayout;
        this.authDescriptionLayout = authDescriptionLayout;
        this.authModesLayout = authModesLayout;
        this.authModesGroup = authModesGroup;
        this.biometricButton = biometricButton;
        this.passwordButton = passwordButton;
        this.appLockSwitch = appLockSwitch;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflated root has no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginOptionsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent only supplies layout params for the root; attaching is left to addView below.
        View root = inflater.inflate(R.layout.ks_fragment_login_options, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The parameter is named view rather than rootView, but it plays the same role as in the other
     * binding classes.
     */
    @NonNull
    public static LoginOptionsBinding bind(@NonNull View view) {
        // id tracks the lookup in progress. For example, if the biometric button is missing, id is
        // radio_button_login_options_biometric_authentication at the throw, and the password
        // button and switch are never searched.
        int id = ResourceIds.ks_id_multi_state_view;
        LinearMultiStateView multiStateView = view.findViewById(id);
        if (multiStateView != null) {
            id = ResourceIds.label_login_options_authentication_description;
            KsLabel authDescriptionLabel = view.findViewById(id);
            if (authDescriptionLabel != null) {
                id = ResourceIds.label_login_options_switch_description;
                KsLabel switchDescriptionLabel = view.findViewById(id);
                if (switchDescriptionLabel != null) {
                    id = ResourceIds.linearlayout_login_options_app_lock;
                    LinearLayout appLockLayout = view.findViewById(id);
                    if (appLockLayout != null) {
                        id = ResourceIds.linearlayout_login_options_authentication_description;
                        LinearLayout authDescriptionLayout = view.findViewById(id);
                        if (authDescriptionLayout != null) {
                            id = ResourceIds.linearlayout_login_options_authentication_modes;
                            LinearLayout authModesLayout = view.findViewById(id);
                            if (authModesLayout != null) {
                                id = ResourceIds.radio_button_group_login_options;
                                RadioGroup authModesGroup = view.findViewById(id);
                                if (authModesGroup != null) {
                                    id = ResourceIds.radio_button_login_options_biometric_authentication;
                                    RadioButton biometricButton = view.findViewById(id);
                                    if (biometricButton != null) {
                                        id = ResourceIds.radio_button_login_options_password_authentication;
                                        RadioButton passwordButton = view.findViewById(id);
                                        if (passwordButton != null) {
                                            id = ResourceIds.switch_login_options_app_lock;
                                            SwitchCompat appLockSwitch = view.findViewById(id);
                                            if (appLockSwitch != null) {
                                                // The root cast throws ClassCastException when the
                                                // bound view is not a ScrollView.
                                                return new LoginOptionsBinding(
                                                        (ScrollView) view,
                                                        multiStateView,
                                                        authDescriptionLabel,
                                                        switchDescriptionLabel,
                                                        appLockLayout,
                                                        authDescriptionLayout,
                                                        authModesLayout,
                                                        authModesGroup,
                                                        biometricButton,
                                                        passwordButton,
                                                        appLockSwitch
                                                );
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
        // getResourceName converts the numeric ID into a readable name for the message and throws
        // Resources.NotFoundException if there is none.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
