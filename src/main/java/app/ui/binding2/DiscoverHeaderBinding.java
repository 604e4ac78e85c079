/*
 * Binds the discover section header: a title label plus a separator wrapped in its own
 * RowSeparatorBinding. Both inflate overloads route through bind, which checks the title first,
 * then the separator, and throws naming whichever id was missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsLabel;

public final class DiscoverHeaderBinding implements ViewBinding {
    private final LinearLayout root;

    public final KsLabel titleLabel;

    /**
     * Nested binding created by RowSeparatorBinding.bind from the view with id row_separator.
     */
    public final RowSeparatorBinding separator;

    private DiscoverHeaderBinding(LinearLayout rootView, KsLabel titleLabel,
            RowSeparatorBinding separator) {
        this.root = rootView;
        this.titleLabel = titleLabel;
        this.separator = separator;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DiscoverHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DiscoverHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ks_item_discover_screen_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order decides which id is reported when several are absent: the title is checked
     * before the separator.
     */
    public static DiscoverHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.ks_discover_row_title;
            KsLabel titleLabel = (KsLabel) rootView.findViewById(id);
            if (titleLabel == null) {
                break missingId;
            }

            id = ResourceIds.row_separator;
            // Fetched as a plain View because it is handed to RowSeparatorBinding.bind rather than
            // cast to a widget type.
            View separator = rootView.findViewById(id);
            if (separator == null) {
                break missingId;
            }
            RowSeparatorBinding binding_separator = RowSeparatorBinding.bind(separator);

            return new DiscoverHeaderBinding((LinearLayout) rootView, titleLabel,
                    binding_separator);
        }
        // Reached when either lookup returns null; for a missing separator, id still equals
        // row_separator.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
