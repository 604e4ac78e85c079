/*
 * Binds the mid layout: a RelativeLayout root that must contain one KsRecyclerView. The inflate
 * overloads inflate the layout and call bind. bind does the single lookup and either wraps root
 * and list or throws, naming the missing ID.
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

import com.selrira.ui.views.recylerview.KsRecyclerView;

public final class MidBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final KsRecyclerView recyclerView;

    private MidBinding(
            @NonNull RelativeLayout rootView,
            @NonNull KsRecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MidBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent supplies layout params only; addView below attaches the root and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ks_layout_mid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MidBinding bind(@NonNull View rootView) {
        int id = ResourceIds.recycler_view_mid;
        KsRecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView != null) {
            // Throws ClassCastException if the bound view is not a RelativeLayout, even when the
            // list exists.
            return new MidBinding((RelativeLayout) rootView, recyclerView);
        }
        // Reached only when the lookup returned null; id still holds recycler_view_mid.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
