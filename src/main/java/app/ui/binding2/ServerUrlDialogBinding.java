/*
 * Binds a dialog layout whose LinearLayout root holds four labels. inflate creates the layout and
 * passes the root to bind. bind resolves the labels in the order abs, mr, ps, tis and throws a
 * NullPointerException naming the first ID not found. The binding is built only when all four
 * exist.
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

public final class ServerUrlDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KsLabel absUrl;

  @NonNull
  public final KsLabel mrUrl;

  @NonNull
  public final KsLabel psUrl;

  @NonNull
  public final KsLabel tisUrl;

  private ServerUrlDialogBinding(@NonNull LinearLayout rootView, @NonNull KsLabel absUrl,
      @NonNull KsLabel mrUrl, @NonNull KsLabel psUrl, @NonNull KsLabel tisUrl) {
    this.rootView = rootView;
    this.absUrl = absUrl;
    this.mrUrl = mrUrl;
    this.psUrl = psUrl;
    this.tisUrl = tisUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerUrlDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ks_message_dialog_layout_server_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerUrlDialogBinding bind(@NonNull View rootView) {
    // id tracks the current lookup. For example, if the ps label is absent, the block exits with
    // ResourceIds.ks_id_label_ps_url in id and the message names it, even when the tis label is
    // absent too.
    int id;
    missingId: {
      id = ResourceIds.ks_id_label_abs_url;
      KsLabel absUrl = rootView.findViewById(id);
      if (absUrl == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_label_mr_url;
      KsLabel mrUrl = rootView.findViewById(id);
      if (mrUrl == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_label_ps_url;
      KsLabel psUrl = rootView.findViewById(id);
      if (psUrl == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_label_tis_url;
      KsLabel tisUrl = rootView.findViewById(id);
      if (tisUrl == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException after all
      // four lookups pass.
      return new ServerUrlDialogBinding((LinearLayout) rootView, absUrl, mrUrl, psUrl, tisUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
