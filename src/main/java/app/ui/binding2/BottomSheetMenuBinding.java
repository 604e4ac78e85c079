/*
 * Gives typed access to a bottom sheet menu's header row, icon, title and list. inflate builds the
 * layout and hands it to bind. bind looks up the four children in order and either constructs the
 * binding or throws, naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

public final class BottomSheetMenuBinding implements ViewBinding {
    private final LinearLayout root;

    public final LinearLayout header;

    public final ImageView icon;

    public final TextView title;

    public final RecyclerView recyclerView;

    private BottomSheetMenuBinding(LinearLayout rootView, LinearLayout header, ImageView icon,
            TextView title, RecyclerView recyclerView) {
        this.root = rootView;
        this.header = header;
        this.icon = icon;
        this.title = title;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Shorthand for inflating without a parent: the view gets no layout params from a parent and
     * is not attached.
     */
    public static BottomSheetMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BottomSheetMenuBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // false is passed here regardless of attachToParent so the returned view is the inflated
        // root, not parent; attaching is done below instead.
        View root = inflater.inflate(R.layout.bottom_sheet_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Child views need not be direct children, since findViewById searches the whole subtree. Each
     * result is cast to its field type, so a view of another type raises ClassCastException.
     */
    public static BottomSheetMenuBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.ks_id_bottom_sheet_header_section;
            LinearLayout header = (LinearLayout) rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = ResourceIds.ks_id_bottom_sheet_icon;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds.ks_id_bottom_sheet_title;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = ResourceIds.ks_id_recycler_view_bottom_sheet;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            return new BottomSheetMenuBinding((LinearLayout) rootView, header, icon, title,
                    recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
