/*
 * Binds the activation QR layout to typed fields. inflate builds the view tree without attaching
 * it, adds it to the parent if asked, and hands the root to bind. bind resolves the barcode
 * scanner and then the warning label. It either returns a binding that holds both or throws naming
 * the first absent id. The root must be a KsLinearLayout, because bind casts it to that type.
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

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.KsLinearLayout;

public final class ActivationQrLayoutBinding implements ViewBinding {
  @NonNull
  private final KsLinearLayout rootView;

  @NonNull
  public final CompoundBarcodeView barcodeScanner;

  @NonNull
  public final KsLabel warningMessageLabel;

  private ActivationQrLayoutBinding(@NonNull KsLinearLayout rootView,
      @NonNull CompoundBarcodeView barcodeScanner, @NonNull KsLabel warningMessageLabel) {
    this.rootView = rootView;
    this.barcodeScanner = barcodeScanner;
    this.warningMessageLabel = warningMessageLabel;
  }

  @Override
  @NonNull
  public KsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationQrLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root is left unattached and gets no parent-supplied
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivationQrLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the inflated root as the return
    // value in both branches. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.ks_layout_activation_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivationQrLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // The id variable is set just before each lookup, so a break leaves it holding the view that
    // failed. For example, if the scanner is found but the label is not, the message names the
    // label's id.
    missingId: {
      id = ResourceIds.ks_id_barcode_scanner;
      CompoundBarcodeView barcodeScanner = rootView.findViewById(id);
      if (barcodeScanner == null) {
        break missingId;
      }

      id = ResourceIds.kslabel_activation_warning_message;
      KsLabel warningMessageLabel = rootView.findViewById(id);
      if (warningMessageLabel == null) {
        break missingId;
      }

      // The root is cast to KsLinearLayout only after both children were found; a root of another
      // type throws ClassCastException here.
      return new ActivationQrLayoutBinding((KsLinearLayout) rootView, barcodeScanner,
          warningMessageLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
