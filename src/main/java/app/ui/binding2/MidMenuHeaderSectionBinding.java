/*
 * Binds a header section whose LinearLayout root holds an icon, a LinearLayout found by ID and a
 * title label. inflate creates the layout and passes the root to bind. bind resolves icon, inner
 * layout and title in that order and throws a NullPointerException naming the first ID it cannot
 * find.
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

import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsLabel;

public final class MidMenuHeaderSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KsImageView icon;

  /**
   * Looked up by its own ID rather than taken from the root. The layout must give that ID to some
   * view in the tree, and findViewById also accepts the root itself.
   */
  @NonNull
  public final LinearLayout menuHeader;

  @NonNull
  public final KsLabel title;

  private MidMenuHeaderSectionBinding(@NonNull LinearLayout rootView,
      @NonNull KsImageView icon, @NonNull LinearLayout menuHeader, @NonNull KsLabel title) {
    this.rootView = rootView;
    this.icon = icon;
    this.menuHeader = menuHeader;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MidMenuHeaderSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ks_item_mid_menu_header_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MidMenuHeaderSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.ks_image_view_icon;
      KsImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.layout_item_mid_menue_header_section;
      LinearLayout menuHeader = rootView.findViewById(id);
      if (menuHeader == null) {
        break missingId;
      }

      // Shares the section_title ID with LogoutHeaderSectionBinding. If the icon and inner layout
      // exist but no title does, the message names section_title.
      id = ResourceIds.section_title;
      KsLabel title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another type throws ClassCastException after all
      // three lookups pass.
      return new MidMenuHeaderSectionBinding((LinearLayout) rootView, icon, menuHeader, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
