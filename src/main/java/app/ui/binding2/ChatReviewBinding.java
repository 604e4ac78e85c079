/*
 * Wraps the chat review screen, rooted in a coordinator layout, in typed fields for a photo
 * preview, a progress bar, a file preview image and a file-name label. The inflate overloads
 * inflate the layout and pass its root to bind, which looks up the four children in order and
 * throws a NullPointerException naming the first one not found. The root is cast only after all
 * four are found, so a missing child is reported before a wrong root type.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;
import com.github.chrisbanes.photoview.PhotoView;
import com.selrira.ui.views.KsImageView;
import com.selrira.ui.views.KsLabel;
import com.selrira.uihelper.views.KsProgressBar;

public final class ChatReviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PhotoView photoPreview;

  @NonNull
  public final KsProgressBar progressBar;

  @NonNull
  public final KsImageView filePreviewImage;

  @NonNull
  public final KsLabel fileNameLabel;

  private ChatReviewBinding(@NonNull CoordinatorLayout rootView, @NonNull PhotoView photoPreview,
      @NonNull KsProgressBar progressBar, @NonNull KsImageView filePreviewImage,
      @NonNull KsLabel fileNameLabel) {
    this.rootView = rootView;
    this.photoPreview = photoPreview;
    this.progressBar = progressBar;
    this.filePreviewImage = filePreviewImage;
    this.fileNameLabel = fileNameLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters; attachToParent true requires a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.ks_fragment_chat_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatReviewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup; for example, if the photo view and progress bar are found
    // but the file preview image is not, id holds ks_id_iv_file_preview when the block is left.
    missingId: {
      id = ResourceIds.id_image_photo_preview;
      PhotoView photoPreview = rootView.findViewById(id);
      if (photoPreview == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_circular_progress_view;
      KsProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_iv_file_preview;
      KsImageView filePreviewImage = rootView.findViewById(id);
      if (filePreviewImage == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_label_file_name;
      KsLabel fileNameLabel = rootView.findViewById(id);
      if (fileNameLabel == null) {
        break missingId;
      }

      return new ChatReviewBinding((CoordinatorLayout) rootView, photoPreview, progressBar,
          filePreviewImage, fileNameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
