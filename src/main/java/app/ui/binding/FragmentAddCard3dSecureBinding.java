package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.selrira.mpay.ui.views.MPayWebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.selrira.mpay.R;

/** Holds the views of R.layout.fragment_add_card_3dsecure (the 3-D Secure page). */
public final class FragmentAddCard3dSecureBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;
  @NonNull
  public final MPayWebView webView;
  @NonNull
  public final ProgressBar progressbarAddCard3dsecureLoading;

  private FragmentAddCard3dSecureBinding(@NonNull FrameLayout root, @NonNull MPayWebView webView, @NonNull ProgressBar progressbarAddCard3dsecureLoading) {
    this.root = root;
    this.webView = webView;
    this.progressbarAddCard3dsecureLoading = progressbarAddCard3dsecureLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAddCard3dSecureBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_add_card_3dsecure, null, false));
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static FragmentAddCard3dSecureBinding bind(@NonNull View rootView) {
    MPayWebView webView = rootView.findViewById(R.id.webview_add_card_3dsecure);
    if (webView == null) throw missing(rootView, R.id.webview_add_card_3dsecure);
    ProgressBar progressbarAddCard3dsecureLoading = rootView.findViewById(R.id.progressbar_add_card_3dsecure_loading);
    if (progressbarAddCard3dsecureLoading == null) throw missing(rootView, R.id.progressbar_add_card_3dsecure_loading);
    return new FragmentAddCard3dSecureBinding((FrameLayout) rootView, webView, progressbarAddCard3dsecureLoading);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
