/*
 * Binds the import data layout, whose LinearLayout root must contain one LinearMultiStateView. The
 * inflate overloads inflate the layout and pass its root to bind. bind performs the single lookup
 * and either wraps both views or throws, naming the ID it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class ImportDataBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearMultiStateView multiStateView;

    private ImportDataBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearMultiStateView multiStateView
    ) {
        this.rootView = rootView;
        this.multiStateView = multiStateView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImportDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImportDataBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent only supplies layout params here; attaching is done below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ks_fragment_import_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImportDataBinding bind(@NonNull View rootView) {
        int id = ResourceIds.ks_import_document_root_view;
        LinearMultiStateView multiStateView = rootView.findViewById(id);
        if (multiStateView != null) {
            // The cast requires the bound view to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new ImportDataBinding((LinearLayout) rootView, multiStateView);
        }
        // Reached only when the lookup returned null, so id still holds the one ID searched for.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
