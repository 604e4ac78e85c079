/*
 * Wraps an input row that is already in a view tree: a send button, a text input field and an
 * inner layout, under a KsLinearLayout root. Only bind is offered, so the caller must supply an
 * inflated view. bind looks up the three children in order and throws, naming the first ID not
 * found. Both rootView and container end up referencing that same root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.di.ResourceIds;

import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsInputSimpleField;
import com.selrira.ui.views.KsLinearLayout;

public final class LayoutInputBinding implements ViewBinding {

    @NonNull
    private final KsLinearLayout rootView;

    @NonNull
    public final KsImageView sendButton;

    @NonNull
    public final KsInputSimpleField inputField;

    @NonNull
    public final KsLinearLayout inputLayout;

    /**
     * Not a looked-up child: bind passes the same cast root for this field and for rootView.
     */
    @NonNull
    public final KsLinearLayout container;

    private LayoutInputBinding(@NonNull KsLinearLayout rootView,
                              @NonNull KsImageView sendButton,
                              @NonNull KsInputSimpleField inputField,
                              @NonNull KsLinearLayout inputLayout,
                              @NonNull KsLinearLayout container) {
        this.rootView = rootView;
        this.sendButton = sendButton;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.container = container;
    }

    @NonNull
    @Override
    public KsLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutInputBinding bind(@NonNull View rootView) {
        // Lookups run in the order send button, input field, inner layout, and id tracks the
        // current one for the error message.
        int id = ResourceIds.id_btn_send;
        final KsImageView sendButton = rootView.findViewById(id);
        if (sendButton != null) {
            id = ResourceIds.input_text;
            final KsInputSimpleField inputField = rootView.findViewById(id);
            if (inputField != null) {
                id = ResourceIds.linear_layout_input;
                final KsLinearLayout inputLayout = rootView.findViewById(id);
                if (inputLayout != null) {
                    // Each cast of the root throws ClassCastException when the view passed in is
                    // not a KsLinearLayout.
                    return new LayoutInputBinding(
                            (KsLinearLayout) rootView,
                            sendButton,
                            inputField,
                            inputLayout,
                            (KsLinearLayout) rootView);
                }
            }
        }
        // For example, if the send button and field exist but the inner layout does not, id equals
        // linear_layout_input here.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
