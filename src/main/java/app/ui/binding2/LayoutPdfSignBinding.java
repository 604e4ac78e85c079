/*
 * Binds the PDF signing layout, rooted in a KsRelativeLayout, to its text-and-send container, its
 * send-document image and its signing view. bind takes the root by cast, then checks three ids in
 * order and throws an exception naming the first that is missing. inflate builds the tree and
 * calls bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.selrira.ui.pdf.signature.KsPdfViewSigning;
import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsRelativeLayout;

public final class LayoutPdfSignBinding implements ViewBinding {
  /**
   * getRoot returns this view, and rootLayout2 holds the same instance.
   */
  @NonNull
  private final KsRelativeLayout rootLayout;

  /**
   * This is not a child view: bind passes the root here as well.
   */
  @NonNull
  public final KsRelativeLayout rootLayout2;

  @NonNull
  public final KsRelativeLayout textAndSendContainer;

  @NonNull
  public final KsImageView sendDocumentButton;

  @NonNull
  public final KsPdfViewSigning signingView;

  private LayoutPdfSignBinding(@NonNull KsRelativeLayout rootLayout,
      @NonNull KsRelativeLayout rootLayout2, @NonNull KsRelativeLayout textAndSendContainer,
      @NonNull KsImageView sendDocumentButton, @NonNull KsPdfViewSigning signingView) {
    this.rootLayout = rootLayout;
    this.rootLayout2 = rootLayout2;
    this.textAndSendContainer = textAndSendContainer;
    this.sendDocumentButton = sendDocumentButton;
    this.signingView = signingView;
  }

  @Override
  @NonNull
  public KsRelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutPdfSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters. The addView below attaches and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ks_layout_pdf_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfSignBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws a ClassCastException
      // before the ids are checked.
      KsRelativeLayout rootLayout2 = (KsRelativeLayout) rootView;

      id = ResourceIds.ks_id_container_text_and_send_container;
      KsRelativeLayout textAndSendContainer = rootView.findViewById(id);
      if (textAndSendContainer == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_imageview_send_document;
      KsImageView sendDocumentButton = rootView.findViewById(id);
      if (sendDocumentButton == null) {
        break missingId;
      }

      id = ResourceIds.kspdfviewsign_id;
      KsPdfViewSigning signingView = rootView.findViewById(id);
      if (signingView == null) {
        break missingId;
      }

      // Both root arguments come from the same rootView.
      return new LayoutPdfSignBinding((KsRelativeLayout) rootView, rootLayout2,
          textAndSendContainer, sendDocumentButton, signingView);
    }
    // id names the first of the three views found missing, in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
