/*
 * Binds a layout whose CardView root holds one ShapeableImageView. inflate creates the layout and
 * passes its root to bind. bind looks up the image by ID and throws a NullPointerException naming
 * that ID if it is absent; otherwise it returns the binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.google.android.material.imageview.ShapeableImageView;

public final class AdvertisingItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapeableImageView advertisingImage;

  private AdvertisingItemBinding(@NonNull CardView rootView,
      @NonNull ShapeableImageView advertisingImage) {
    this.rootView = rootView;
    this.advertisingImage = advertisingImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists, so callers always state a parent, which may be null, and
   * whether to attach.
   */
  @NonNull
  public static AdvertisingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_layout_advertising_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertisingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.image_advertising_image;
      ShapeableImageView advertisingImage = rootView.findViewById(id);
      if (advertisingImage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView. Any other root throws
      // ClassCastException, but only after the image lookup has passed.
      return new AdvertisingItemBinding((CardView) rootView, advertisingImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
