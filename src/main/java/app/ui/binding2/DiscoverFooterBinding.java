/*
 * Binds the discover footer layout, whose root FrameLayout is the only view it exposes, since bind
 * checks for no child views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;

import java.util.Objects;

public final class DiscoverFooterBinding implements ViewBinding {
    private final FrameLayout root;

    private DiscoverFooterBinding(FrameLayout rootView) {
        this.root = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DiscoverFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DiscoverFooterBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ks_item_discover_screen_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DiscoverFooterBinding bind(View rootView) {
        // With no children to look up, this null check is the only validation: it throws
        // NullPointerException with the message rootView for null input, and the cast below
        // rejects a root that is not a FrameLayout.
        Objects.requireNonNull(rootView, "rootView");

        return new DiscoverFooterBinding((FrameLayout) rootView);
    }
}
