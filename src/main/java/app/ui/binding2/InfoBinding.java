/*
 * Binds the info layout: a RelativeLayout root that must contain a KsRecyclerView. Both inflate
 * overloads inflate the layout and hand its root to bind. bind does the one lookup and either
 * wraps the root and list or throws with the missing ID's name.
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

public final class InfoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final KsRecyclerView recyclerView;

    private InfoBinding(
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
    public static InfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent gives layout params only; attaching is done below with addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ks_layout_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoBinding bind(@NonNull View rootView) {
        int id = ResourceIds.recycler_view_info;
        KsRecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView != null) {
            // Throws ClassCastException if the bound view is not a RelativeLayout, even when the
            // list is found.
            return new InfoBinding((RelativeLayout) rootView, recyclerView);
        }
        // Only reached when the list lookup returned null; getResourceName throws
        // Resources.NotFoundException for an ID without a name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
