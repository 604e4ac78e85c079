/*
 * Binds the JSON view layout: a KsLinearLayout root that holds an editable text field and a scroll
 * container. inflate creates the tree and hands its root to bind. bind finds the text field first,
 * then the scroll view, and throws with the ID of the first one absent. The root is stored twice,
 * as rootView and as contentLayout, so both fields point to the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsEditText;
import com.selrira.ui.views.KsLinearLayout;
import com.selrira.ui.views.KsScrollView;

public final class JsonViewBinding implements ViewBinding {

    @NonNull
    private final KsLinearLayout rootView;

    @NonNull
    public final KsEditText editText;

    /**
     * Not looked up by ID: bind sets it to the root itself, the same object that getRoot returns.
     */
    @NonNull
    public final KsLinearLayout contentLayout;

    @NonNull
    public final KsScrollView scrollView;

    private JsonViewBinding(@NonNull KsLinearLayout rootView,
                            @NonNull KsEditText editText,
                            @NonNull KsLinearLayout contentLayout,
                            @NonNull KsScrollView scrollView) {
        this.rootView = rootView;
        this.editText = editText;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
    }

    @NonNull
    @Override
    public KsLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JsonViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JsonViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root; addView below attaches it and needs
        // a non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.ks_fragment_json_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JsonViewBinding bind(@NonNull View rootView) {
        int id = ResourceIds.kslabel_jsonview_json_content;
        final KsEditText editText = rootView.findViewById(id);
        if (editText != null) {
            // The cast runs after the text field is found but before the scroll view lookup. A
            // root that is not a KsLinearLayout therefore throws ClassCastException even when the
            // scroll view exists.
            final KsLinearLayout contentLayout = (KsLinearLayout) rootView;
            id = ResourceIds.ksscrollview_jsonview_json_container;
            final KsScrollView scrollView = rootView.findViewById(id);
            if (scrollView != null) {
                return new JsonViewBinding(
                        contentLayout,
                        editText,
                        contentLayout,
                        scrollView);
            }
        }
        // id is kslabel_jsonview_json_content if the text field was missing, or
        // ksscrollview_jsonview_json_container if only the scroll view was missing.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
