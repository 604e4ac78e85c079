/*
 * Binds the chat photo preview layout, rooted at a CoordinatorLayout. Its fields are a zoomable
 * PhotoView, a file preview image, a multi-state view and a nested binding for an included input
 * layout. inflate creates the tree detached, attaches it if asked and calls bind. bind looks up
 * four ids in order. The included input view is wrapped by LayoutInputBinding.bind as soon as it
 * is found, before the remaining two lookups run.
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
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class ChatPhotoPreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PhotoView photoPreview;

  @NonNull
  public final LayoutInputBinding inputLayout;

  @NonNull
  public final KsImageView filePreview;

  @NonNull
  public final LinearMultiStateView multiStateView;

  private ChatPhotoPreviewFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PhotoView photoPreview, @NonNull LayoutInputBinding inputLayout,
      @NonNull KsImageView filePreview, @NonNull LinearMultiStateView multiStateView) {
    this.rootView = rootView;
    this.photoPreview = photoPreview;
    this.inputLayout = inputLayout;
    this.filePreview = filePreview;
    this.multiStateView = multiStateView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatPhotoPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatPhotoPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the return value is the layout's own root. The flag is then
    // honoured by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ks_fragment_chat_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatPhotoPreviewFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = ResourceIds.id_image_photo_preview;
      PhotoView photoPreview = rootView.findViewById(id);
      if (photoPreview == null) {
        break missingId;
      }

      id = ResourceIds.input_layout;
      View inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }
      // Called between lookups, so the nested binding is built even if a later id then turns out
      // to be missing and the method throws.
      LayoutInputBinding binding_inputLayout = LayoutInputBinding.bind(inputLayout);

      id = ResourceIds.ks_id_iv_file_preview;
      KsImageView filePreview = rootView.findViewById(id);
      if (filePreview == null) {
        break missingId;
      }

      id = ResourceIds.ks_id_multi_state_view;
      LinearMultiStateView multiStateView = rootView.findViewById(id);
      if (multiStateView == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout here. A layout with another root type throws
      // ClassCastException after all four children were found.
      return new ChatPhotoPreviewFragmentBinding((CoordinatorLayout) rootView, photoPreview,
          binding_inputLayout, filePreview, multiStateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
