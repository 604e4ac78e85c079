/*
 * Wraps the conversations screen, rooted in a frame layout, in typed fields for its content root,
 * an extended floating action button, an empty-result label, the conversation list, a multi-state
 * view and a swipe-refresh container. Both inflate overloads inflate the layout and pass the root
 * to bind. bind casts the root first, then looks up five children in a fixed order and throws,
 * naming the first one not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.selrira.mpower.app.R;
import app.di.ResourceIds;
import com.selrira.ui.views.KsFrameLayout;
import com.selrira.ui.views.KsLabel;
import com.selrira.ui.views.KsSwipeRefreshLayout;
import com.selrira.ui.views.recylerview.KsRecyclerView;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

public final class ConversationsBinding implements ViewBinding {
  @NonNull
  private final KsFrameLayout rootView;

  @NonNull
  public final KsFrameLayout contentRoot;

  @NonNull
  public final ExtendedFloatingActionButton newConversationButton;

  @NonNull
  public final KsLabel emptyLabel;

  @NonNull
  public final KsRecyclerView conversationsList;

  @NonNull
  public final LinearMultiStateView multiStateView;

  @NonNull
  public final KsSwipeRefreshLayout swipeRefreshLayout;

  private ConversationsBinding(@NonNull KsFrameLayout rootView,
      @NonNull KsFrameLayout contentRoot,
      @NonNull ExtendedFloatingActionButton newConversationButton, @NonNull KsLabel emptyLabel,
      @NonNull KsRecyclerView conversationsList,
      @NonNull LinearMultiStateView multiStateView,
      @NonNull KsSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.newConversationButton = newConversationButton;
    this.emptyLabel = emptyLabel;
    this.conversationsList = conversationsList;
    this.multiStateView = multiStateView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public KsFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters; attaching happens in the next step and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.ks_fragment_conversations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentRoot is the root itself, so it and rootView hold the same object. Because this cast
      // comes before any lookup, a root that is not a KsFrameLayout throws ClassCastException even
      // when every child is present.
      KsFrameLayout contentRoot = (KsFrameLayout) rootView;

      id = ResourceIds.extendedfab_conversations_start_new_conversation;
      ExtendedFloatingActionButton newConversationButton = rootView.findViewById(id);
      if (newConversationButton == null) {
        break missingId;
      }

      id = ResourceIds.ks_text_search_result_empty;
      KsLabel emptyLabel = rootView.findViewById(id);
      if (emptyLabel == null) {
        break missingId;
      }

      id = ResourceIds.ksrecyclerview_conversations;
      KsRecyclerView conversationsList = rootView.findViewById(id);
      if (conversationsList == null) {
        break missingId;
      }

      // The multi-state view is found by ID inside the root rather than being the root, unlike the
      // app-info and discover bindings.
      id = ResourceIds.linearmultistateview_conversations_root;
      LinearMultiStateView multiStateView = rootView.findViewById(id);
      if (multiStateView == null) {
        break missingId;
      }

      id = ResourceIds.swiperefreshlayout_conversations_container;
      KsSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new ConversationsBinding((KsFrameLayout) rootView, contentRoot,
          newConversationButton, emptyLabel,
          conversationsList, multiStateView, swipeRefreshLayout);
    }
    // id is set just before each lookup, so if the list is found but the multi-state view is not,
    // the message names linearmultistateview_conversations_root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
