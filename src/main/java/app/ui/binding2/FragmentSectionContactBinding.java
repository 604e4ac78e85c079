/*
 * Binds the contact section layout, whose root is a LinearMultiStateView, to typed fields for two
 * separator views, a confirm image, the add-sign container and its labels, and the fast-scroll
 * contacts list. inflate builds the tree and hands it to bind, and bind can also wrap a tree
 * inflated elsewhere. bind checks eight children by id in order and throws an exception naming the
 * first that is missing. The root is not looked up but taken by a cast, and it is stored both as
 * the private root and as multiStateView.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.recylerview.fastscroll.FastScrollRecyclerView;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class FragmentSectionContactBinding implements ViewBinding {
  /**
   * getRoot returns this view, and it is the same object as multiStateView.
   */
  @NonNull
  private final LinearMultiStateView rootView;

  /**
   * bottomView and bottomSeparator are typed as plain View, so the layout may use any view class
   * for them as long as the ids exist.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final KsImageView confirmImage;

  @NonNull
  public final ConstraintLayout addSignContainer;

  @NonNull
  public final KsLabel addSignLabel;

  /**
   * This is the root itself, not a separate child, because bind casts rootView into it.
   */
  @NonNull
  public final LinearMultiStateView multiStateView;

  @NonNull
  public final FastScrollRecyclerView contactsList;

  @NonNull
  public final KsLabel addSignTitleLabel;

  @NonNull
  public final KsLabel requestSignTitleLabel;

  private FragmentSectionContactBinding(@NonNull LinearMultiStateView rootView,
      @NonNull View bottomView, @NonNull View bottomSeparator, @NonNull KsImageView confirmImage,
      @NonNull ConstraintLayout addSignContainer, @NonNull KsLabel addSignLabel,
      @NonNull LinearMultiStateView multiStateView, @NonNull FastScrollRecyclerView contactsList,
      @NonNull KsLabel addSignTitleLabel, @NonNull KsLabel requestSignTitleLabel) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.bottomSeparator = bottomSeparator;
    this.confirmImage = confirmImage;
    this.addSignContainer = addSignContainer;
    this.addSignLabel = addSignLabel;
    this.multiStateView = multiStateView;
    this.contactsList = contactsList;
    this.addSignTitleLabel = addSignTitleLabel;
    this.requestSignTitleLabel = requestSignTitleLabel;
  }

  @Override
  @NonNull
  public LinearMultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSectionContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSectionContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ks_fragment_section_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectionContactBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // An early break leaves this block and goes to the resource-name lookup and throw at the end,
    // with id holding the id that failed.
    missingId: {
      id = ResourceIds.bottom;
      View bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = ResourceIds.bottom_seperator;
      View bottomSeparator = rootView.findViewById(id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = ResourceIds.ks_btn_confirm;
      KsImageView confirmImage = rootView.findViewById(id);
      if (confirmImage == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_add_sign_container;
      ConstraintLayout addSignContainer = rootView.findViewById(id);
      if (addSignContainer == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_item_add_your_sign;
      KsLabel addSignLabel = rootView.findViewById(id);
      if (addSignLabel == null) {
        break missingId;
      }

      // The cast sits between lookups. If any of the first five lookups fails, the missing-view
      // exception is thrown first. If they all pass and the root is not a LinearMultiStateView, a
      // ClassCastException is thrown before the contacts list is checked.
      LinearMultiStateView multiStateView = (LinearMultiStateView) rootView;

      id = ResourceIds.ks_id_table_contacts;
      FastScrollRecyclerView contactsList = rootView.findViewById(id);
      if (contactsList == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_title_add_your_sign;
      KsLabel addSignTitleLabel = rootView.findViewById(id);
      if (addSignTitleLabel == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_title_request_sign;
      KsLabel requestSignTitleLabel = rootView.findViewById(id);
      if (requestSignTitleLabel == null) {
        break missingId;
      }

      // The root is cast again here, so the first argument and multiStateView are the same
      // instance.
      return new FragmentSectionContactBinding((LinearMultiStateView) rootView, bottomView,
          bottomSeparator, confirmImage, addSignContainer, addSignLabel, multiStateView,
          contactsList, addSignTitleLabel, requestSignTitleLabel);
    }
    // Reached only through a break. id then names the first view not found, in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
