/*
 * Binds the PDF creation layout under a LinearMultiStateView root: an input sub-layout, four
 * action buttons, two linear containers and the PDF creation view. bind first takes the root by
 * cast. It then resolves seven ids in order, handing the input include to LayoutInputBinding.bind,
 * and throws an exception naming the first id not found. inflate creates the tree and always ends
 * in bind.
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

import com.selrira.ui.pdf.reader.KsPdfCreation;
import com.selrira.ui.views.KsButton;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class LayoutPdfCreateBinding implements ViewBinding {
  /**
   * getRoot returns this view, and it is the same object as multiStateView, since bind passes the
   * root for both.
   */
  @NonNull
  private final LinearMultiStateView rootView;

  @NonNull
  public final LinearMultiStateView multiStateView;

  /**
   * This is a nested binding for the included input layout, not a view.
   */
  @NonNull
  public final LayoutInputBinding inputLayout;

  @NonNull
  public final KsButton cancelDeleteButton;

  @NonNull
  public final KsButton cancelButton;

  @NonNull
  public final KsButton deleteButton;

  @NonNull
  public final KsButton saveButton;

  @NonNull
  public final LinearLayout cancelDeleteContainer;

  @NonNull
  public final LinearLayout saveCancelContainer;

  @NonNull
  public final KsPdfCreation pdfCreationView;

  private LayoutPdfCreateBinding(@NonNull LinearMultiStateView rootView,
      @NonNull LinearMultiStateView multiStateView, @NonNull LayoutInputBinding inputLayout,
      @NonNull KsButton cancelDeleteButton, @NonNull KsButton cancelButton,
      @NonNull KsButton deleteButton, @NonNull KsButton saveButton,
      @NonNull LinearLayout cancelDeleteContainer, @NonNull LinearLayout saveCancelContainer,
      @NonNull KsPdfCreation pdfCreationView) {
    this.rootView = rootView;
    this.multiStateView = multiStateView;
    this.inputLayout = inputLayout;
    this.cancelDeleteButton = cancelDeleteButton;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.saveButton = saveButton;
    this.cancelDeleteContainer = cancelDeleteContainer;
    this.saveCancelContainer = saveCancelContainer;
    this.pdfCreationView = pdfCreationView;
  }

  @Override
  @NonNull
  public LinearMultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only yields layout parameters. Attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ks_layout_pdf_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfCreateBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Here the root cast comes before any lookup, so a root of the wrong type fails with a
      // ClassCastException before a single id is checked.
      LinearMultiStateView multiStateView = (LinearMultiStateView) rootView;

      id = ResourceIds.input_layout;
      // The include is found as a plain View and only then handed to LayoutInputBinding.bind. A
      // missing include is therefore reported under this id.
      View inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }
      // A failure inside the nested bind throws from there, naming an id within the input layout,
      // and the buttons below are not checked.
      LayoutInputBinding binding_inputLayout = LayoutInputBinding.bind(inputLayout);

      // The buttons are checked in this order: cancel-delete, cancel, delete, save. A layout
      // missing both the delete and save buttons is therefore reported under the delete id,
      // because that one is tried first.
      id = ResourceIds.ks_id_button_cancel_delete_field;
      KsButton cancelDeleteButton = rootView.findViewById(id);
      if (cancelDeleteButton == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_button_cancel_field;
      KsButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_button_delete_field;
      KsButton deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_button_save_field;
      KsButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_container_cancel_and_delete_container;
      LinearLayout cancelDeleteContainer = rootView.findViewById(id);
      if (cancelDeleteContainer == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_container_save_and_cancel_container;
      LinearLayout saveCancelContainer = rootView.findViewById(id);
      if (saveCancelContainer == null) {
        break missingId;
      }

      id = ResourceIds.kspdfviewcreation_id;
      KsPdfCreation pdfCreationView = rootView.findViewById(id);
      if (pdfCreationView == null) {
        break missingId;
      }

      // The root is cast a second time, so the first two arguments are the same instance.
      return new LayoutPdfCreateBinding((LinearMultiStateView) rootView, multiStateView,
          binding_inputLayout, cancelDeleteButton, cancelButton, deleteButton, saveButton,
          cancelDeleteContainer, saveCancelContainer, pdfCreationView);
    }
    // Reached only by a break, with id holding the first id in lookup order whose view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
