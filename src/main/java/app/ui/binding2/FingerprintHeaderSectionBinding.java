/*
 * Binds a fingerprint header section for a settings menu: a Switch, its label, the relative layout
 * around them and a section title, under a LinearLayout root. There is only the three-argument
 * inflate, which inflates detached, optionally adds the root to the parent, then calls bind. bind
 * checks the four ids in order and throws NullPointerException naming the first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.KsRelativeLayout;

public final class FingerprintHeaderSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch touchSwitch;

  @NonNull
  public final KsLabel touchLabel;

  @NonNull
  public final KsRelativeLayout touchLayout;

  @NonNull
  public final KsLabel sectionTitleLabel;

  private FingerprintHeaderSectionBinding(@NonNull LinearLayout rootView,
      @NonNull Switch touchSwitch, @NonNull KsLabel touchLabel,
      @NonNull KsRelativeLayout touchLayout, @NonNull KsLabel sectionTitleLabel) {
    this.rootView = rootView;
    this.touchSwitch = touchSwitch;
    this.touchLabel = touchLabel;
    this.touchLayout = touchLayout;
    this.sectionTitleLabel = sectionTitleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerprintHeaderSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value as the inflated root. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.ks_item_setting_menu_fingerprint_header_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerprintHeaderSectionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      // MultiuserHeaderSectionBinding uses the same four ids, so the ids alone do not tell the two
      // layouts apart; only the inflated layout does.
      id = ResourceIds.ks_id_switch_touch_id;
      Switch touchSwitch = rootView.findViewById(id);
      if (touchSwitch == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_switch_touch_id_label;
      KsLabel touchLabel = rootView.findViewById(id);
      if (touchLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_rel_layout_fingerprint;
      KsRelativeLayout touchLayout = rootView.findViewById(id);
      if (touchLayout == null) {
        break missingId;
      }

      id = ResourceIds.section_title;
      KsLabel sectionTitleLabel = rootView.findViewById(id);
      if (sectionTitleLabel == null) {
        break missingId;
      }

      // The root passed in is cast to LinearLayout; a view of another type throws
      // ClassCastException after all lookups succeed.
      return new FingerprintHeaderSectionBinding((LinearLayout) rootView, touchSwitch, touchLabel,
          touchLayout, sectionTitleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
