/*
 * Binds a section layout whose LinearLayout root contains a LinearLayout found by ID and a title
 * label. inflate creates it and passes the root to bind. bind finds the inner layout, then the
 * title, and throws a NullPointerException naming the first ID missing.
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

import com.selrira.ui.views.KsLabel;

public final class LogoutHeaderSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID rather than taken from the root. findViewById also matches the root itself when
   * the root carries linear_layout_menu, so this may be the same view as getRoot().
   */
  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final KsLabel sectionTitle;

  private LogoutHeaderSectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout menu, @NonNull KsLabel sectionTitle) {
    this.rootView = rootView;
    this.menu = menu;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutHeaderSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ks_item_mid_menu_logout_header_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutHeaderSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.linear_layout_menu;
      LinearLayout menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      // section_title is the same ID MidMenuHeaderSectionBinding uses for its title label, so both
      // bindings need a view with that ID in their layouts.
      id = ResourceIds.section_title;
      KsLabel sectionTitle = rootView.findViewById(id);
      if (sectionTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and runs only after both children were found.
      return new LogoutHeaderSectionBinding((LinearLayout) rootView, menu, sectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
