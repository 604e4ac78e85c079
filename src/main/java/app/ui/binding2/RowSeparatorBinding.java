package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The separator line that the start-screen, discover and transaction layouts include: a single
 * view with no children of its own.
 */
public final class RowSeparatorBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private RowSeparatorBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RowSeparatorBinding bind(@NonNull View rootView) {
        return new RowSeparatorBinding(rootView);
    }
}
