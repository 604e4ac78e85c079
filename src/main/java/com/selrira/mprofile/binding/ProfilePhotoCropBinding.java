/*
 * Binds R.layout.fragment_profile_photo_crop to ten typed child views: two buttons, a
 * CropImageView, four guidelines, an ImageButton, an ImageView and a circular progress indicator.
 * The inflate overloads create the root, optionally add it to a parent, and hand it to bind. bind
 * looks up each child in a fixed order; the first null result ends the search and raises a
 * NullPointerException naming that id. Only bind calls the private constructor, so a returned
 * holder has every field set.
 */
package com.selrira.mprofile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selrira.mprofile.R;
import com.selrira.mprofile.ResourceIds;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class ProfilePhotoCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button doneButton;

  /**
   * Typed as the cropper library's CropImageView, so the view under this id must be that class or
   * a subclass, or the lookup's cast fails.
   */
  @NonNull
  public final CropImageView cropImage;

  /**
   * All four guidelines must be present under their own ids for bind to succeed, even though
   * callers may only use them for layout.
   */
  @NonNull
  public final Guideline cropGuideline1;

  @NonNull
  public final Guideline cropGuideline2;

  @NonNull
  public final Guideline cropGuideline3;

  @NonNull
  public final Guideline cropGuideline4;

  @NonNull
  public final ImageButton rotateButton;

  @NonNull
  public final ImageView cropPreviewImage;

  @NonNull
  public final CircularProgressIndicator cropProgressIndicator;

  /**
   * Private so every instance comes from bind, which has null-checked each of the ten views first.
   */
  private ProfilePhotoCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Button doneButton, @NonNull CropImageView cropImage,
      @NonNull Guideline cropGuideline1, @NonNull Guideline cropGuideline2,
      @NonNull Guideline cropGuideline3, @NonNull Guideline cropGuideline4,
      @NonNull ImageButton rotateButton, @NonNull ImageView cropPreviewImage,
      @NonNull CircularProgressIndicator cropProgressIndicator) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.cropImage = cropImage;
    this.cropGuideline1 = cropGuideline1;
    this.cropGuideline2 = cropGuideline2;
    this.cropGuideline3 = cropGuideline3;
    this.cropGuideline4 = cropGuideline4;
    this.rotateButton = rotateButton;
    this.cropPreviewImage = cropPreviewImage;
    this.cropProgressIndicator = cropProgressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePhotoCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePhotoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent. The
    // parent only supplies layout params, and the optional addView below performs the attach.
    View root = inflater.inflate(R.layout.fragment_profile_photo_crop, parent, false);
    // A true flag needs a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePhotoCropBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = ResourceIds.button_profile_photo_crop_cancel;
      // findViewById returns null when neither rootView nor any descendant has the id, which sends
      // control to the throw below.
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ResourceIds.button_profile_photo_crop_done;
      Button doneButton = rootView.findViewById(id);
      if (doneButton == null) {
        break missingId;
      }

      id = ResourceIds.cropimageview_profile_photo_crop_image;
      CropImageView cropImage = rootView.findViewById(id);
      if (cropImage == null) {
        break missingId;
      }

      id = ResourceIds.guideline_profile_photo_crop_1;
      Guideline cropGuideline1 = rootView.findViewById(id);
      if (cropGuideline1 == null) {
        break missingId;
      }

      id = ResourceIds.guideline_profile_photo_crop_2;
      Guideline cropGuideline2 = rootView.findViewById(id);
      if (cropGuideline2 == null) {
        break missingId;
      }

      id = ResourceIds.guideline_profile_photo_crop_3;
      Guideline cropGuideline3 = rootView.findViewById(id);
      if (cropGuideline3 == null) {
        break missingId;
      }

      id = ResourceIds.guideline_profile_photo_crop_4;
      Guideline cropGuideline4 = rootView.findViewById(id);
      if (cropGuideline4 == null) {
        break missingId;
      }

      id = ResourceIds.imagebutton_profile_photo_crop_rotate;
      ImageButton rotateButton = rootView.findViewById(id);
      if (rotateButton == null) {
        break missingId;
      }

      id = ResourceIds.imageview_profile_photo_crop_image;
      ImageView cropPreviewImage = rootView.findViewById(id);
      if (cropPreviewImage == null) {
        break missingId;
      }

      id = ResourceIds.progressindicator_profile_photo_crop;
      CircularProgressIndicator cropProgressIndicator = rootView.findViewById(id);
      if (cropProgressIndicator == null) {
        break missingId;
      }

      // After all ten lookups succeed, the root itself must still be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new ProfilePhotoCropBinding((ConstraintLayout) rootView, cancelButton, doneButton,
          cropImage, cropGuideline1, cropGuideline2, cropGuideline3, cropGuideline4, rotateButton,
          cropPreviewImage, cropProgressIndicator);
    }
    // id was reassigned before each lookup, so it names the one that broke out. For example, if
    // the rotate button is missing, the seven earlier lookups pass and the message names
    // imagebutton_profile_photo_crop_rotate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
