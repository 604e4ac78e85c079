/*
 * Gives typed access to the transaction layout's views. Both inflate overloads build the tree
 * without attaching it through the inflater and then call bind. bind finds each required child by
 * id in a fixed order, wraps the separator child in its own RowSeparatorBinding, and returns the
 * binding only if every lookup succeeds. A missing id ends in a NullPointerException that names
 * it.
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
import com.selrira.ui.views.KsRelativeLayout;
import com.selrira.ui.views.KsTransactionTextView;

/**
 * Binding for R.layout.ks_layout_transaction. The separator entry is exposed as a nested
 * RowSeparatorBinding rather than a plain view.
 */
public final class TransactionLayoutBinding implements ViewBinding {
  @NonNull
  private final KsRelativeLayout rootView;

  /**
   * Taken from the bottom-button separator id, a different view from the one wrapped in
   * separatorLayout.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final KsRelativeLayout approveButton;

  @NonNull
  public final KsRelativeLayout denyButton;

  @NonNull
  public final KsTransactionTextView contentTextView;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * Built from the view found under ks_id_separator, not from separatorView.
   */
  @NonNull
  public final RowSeparatorBinding separatorLayout;

  @NonNull
  public final KsLabel approveLabel;

  @NonNull
  public final KsLabel denyLabel;

  @NonNull
  public final KsLabel titleLabel;

  private TransactionLayoutBinding(@NonNull KsRelativeLayout rootView, @NonNull View separatorView,
      @NonNull KsRelativeLayout approveButton, @NonNull KsRelativeLayout denyButton,
      @NonNull KsTransactionTextView contentTextView, @NonNull LinearLayout buttonContainer,
      @NonNull RowSeparatorBinding separatorLayout, @NonNull KsLabel approveLabel,
      @NonNull KsLabel denyLabel, @NonNull KsLabel titleLabel) {
    this.rootView = rootView;
    this.separatorView = separatorView;
    this.approveButton = approveButton;
    this.denyButton = denyButton;
    this.contentTextView = contentTextView;
    this.buttonContainer = buttonContainer;
    this.separatorLayout = separatorLayout;
    this.approveLabel = approveLabel;
    this.denyLabel = denyLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public KsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a parent and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the returned view is always this layout's root, which
    // bind expects. Attaching is done separately below, and a true flag with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.ks_layout_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was looked up last.
    int id;
    // Each failed lookup breaks out of this block to the throw below; the return runs only after
    // all nine views have been found.
    missingId: {
      // The root is not cast until the constructor call, so a root that is not a KsRelativeLayout
      // throws ClassCastException only after every lookup has succeeded.
      id = ResourceIds.ks_id_bottom_btn_hor_separator;
      View separatorView = rootView.findViewById(id);
      if (separatorView == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_btn_approve;
      KsRelativeLayout approveButton = rootView.findViewById(id);
      if (approveButton == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_btn_deny;
      KsRelativeLayout denyButton = rootView.findViewById(id);
      if (denyButton == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_label_transaction_content;
      KsTransactionTextView contentTextView = rootView.findViewById(id);
      if (contentTextView == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_linear_layout_btn_container;
      LinearLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_separator;
      View separatorLayout = rootView.findViewById(id);
      if (separatorLayout == null) {
        break missingId;
      }
      // The nested binding is created as soon as its root view is found, before the remaining
      // lookups, so it is built even when a later lookup fails.
      RowSeparatorBinding binding_separatorLayout = RowSeparatorBinding.bind(separatorLayout);

      id = ResourceIds.ks_id_tms_btn_label_approve;
      KsLabel approveLabel = rootView.findViewById(id);
      if (approveLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_tms_btn_label_deny;
      KsLabel denyLabel = rootView.findViewById(id);
      if (denyLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_is_content_title;
      KsLabel titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      // The root is cast here, after all lookups; the nested separator binding is stored in place
      // of the raw separator view.
      return new TransactionLayoutBinding((KsRelativeLayout) rootView, separatorView, approveButton,
          denyButton, contentTextView, buttonContainer, binding_separatorLayout, approveLabel,
          denyLabel, titleLabel);
    }
    // Turns the last looked-up id into its full resource name for the message. An id with no name
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
