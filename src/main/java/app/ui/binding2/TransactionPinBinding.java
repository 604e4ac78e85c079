/*
 * Exposes the PIN entry screen's login button, PIN field, fingerprint image and warning label on a
 * KsRelativeLayout root. The inflate overloads create that layout and call bind. bind fetches the
 * four children in the fixed order button, field, image, label and throws naming the first one
 * missing. Only a complete set reaches the constructor, so every field is non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsButton;
import com.selrira.ui.views.KsEditText;
import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.KsRelativeLayout;

public final class TransactionPinBinding implements ViewBinding {
    private final KsRelativeLayout root;

    public final KsButton loginButton;

    public final KsEditText pinField;

    public final KsImageView fingerprintImage;

    public final KsLabel warningLabel;

    private TransactionPinBinding(KsRelativeLayout rootView, KsButton loginButton,
            KsEditText pinField, KsImageView fingerprintImage, KsLabel warningLabel) {
        this.root = rootView;
        this.loginButton = loginButton;
        this.pinField = pinField;
        this.fingerprintImage = fingerprintImage;
        this.warningLabel = warningLabel;
    }

    @Override
    public KsRelativeLayout getRoot() {
        return root;
    }

    public static TransactionPinBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TransactionPinBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from it
        // while returning the layout's own root for bind.
        View root = inflater.inflate(R.layout.ks_layout_transaction_pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById also matches rootView itself if it carries the id, and it searches nested
     * children. Each cast throws ClassCastException if the found view is of another type.
     */
    public static TransactionPinBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.ksbutton_login_login;
            KsButton loginButton = (KsButton) rootView.findViewById(id);
            if (loginButton == null) {
                break missingId;
            }

            id = ResourceIds.ksedittext_login_pin_field;
            KsEditText pinField = (KsEditText) rootView.findViewById(id);
            if (pinField == null) {
                break missingId;
            }

            id = ResourceIds.ksimageview_login_fingerprint_input;
            KsImageView fingerprintImage = (KsImageView) rootView.findViewById(id);
            if (fingerprintImage == null) {
                break missingId;
            }

            id = ResourceIds.kslabel_activation_warning_message;
            // Last lookup: if only this label is absent, the three earlier views are discarded and
            // the exception names kslabel_activation_warning_message.
            KsLabel warningLabel = (KsLabel) rootView.findViewById(id);
            if (warningLabel == null) {
                break missingId;
            }

            return new TransactionPinBinding((KsRelativeLayout) rootView, loginButton, pinField,
                    fingerprintImage, warningLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
