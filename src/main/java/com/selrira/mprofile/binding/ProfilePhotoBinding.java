/*
 * Binds R.layout.fragment_profile_photo to typed fields for two guidelines, an ImageView, a
 * KsNameInitialsImageView and a linear progress indicator. Callers inflate through either overload
 * or pass an existing root to bind. bind resolves the five views in a fixed order, stops at the
 * first absent one and throws with its resource name, so a returned holder never has a null field.
 */
package com.selrira.mprofile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.selrira.mprofile.R;
import com.selrira.mprofile.ResourceIds;
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView;

public final class ProfilePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout positioning helper. It is still a View with an id, so bind
   * must find both guidelines or binding fails.
   */
  @NonNull
  public final Guideline photoGuideline1;

  @NonNull
  public final Guideline photoGuideline2;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final KsNameInitialsImageView initialsImage;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  /**
   * Private so instances come only from bind, after each argument has been checked against null.
   */
  private ProfilePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline photoGuideline1, @NonNull Guideline photoGuideline2,
      @NonNull ImageView photoImage, @NonNull KsNameInitialsImageView initialsImage,
      @NonNull LinearProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.photoGuideline1 = photoGuideline1;
    this.photoGuideline2 = photoGuideline2;
    this.photoImage = photoImage;
    this.initialsImage = initialsImage;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so root is the layout itself; adding it to
    // parent is left to the explicit addView.
    View root = inflater.inflate(R.layout.fragment_profile_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePhotoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = ResourceIds.guideline_profile_photo_1;
      // A view found under this id but of another class fails the implicit cast with
      // ClassCastException, not the missing-view path.
      Guideline photoGuideline1 = rootView.findViewById(id);
      if (photoGuideline1 == null) {
        break missingId;
      }

      id = ResourceIds.guideline_profile_photo_2;
      Guideline photoGuideline2 = rootView.findViewById(id);
      if (photoGuideline2 == null) {
        break missingId;
      }

      id = ResourceIds.imageview_profile_photo_image;
      ImageView photoImage = rootView.findViewById(id);
      if (photoImage == null) {
        break missingId;
      }

      id = ResourceIds.ksnameinitialsimageview_profile_photo_image;
      KsNameInitialsImageView initialsImage = rootView.findViewById(id);
      if (initialsImage == null) {
        break missingId;
      }

      id = ResourceIds.progressindicator_profile_photo;
      LinearProgressIndicator progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new ProfilePhotoBinding((ConstraintLayout) rootView, photoGuideline1, photoGuideline2,
          photoImage, initialsImage, progressIndicator);
    }
    // id holds the last lookup attempted. For example, if the initials view is absent, the three
    // earlier lookups pass and the message names ksnameinitialsimageview_profile_photo_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
