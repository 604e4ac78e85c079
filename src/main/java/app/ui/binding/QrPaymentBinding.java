/*
 * Binds the QR payment screen, whose root view is itself the multi-state container, plus a back
 * button, a barcode scanner, a loading bar and a shadow view. inflate adds the root to the parent
 * only when asked, then calls bind, which finds each child by id and throws with the resource name
 * of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.selrira.mpay.R;
import com.selrira.uihelper.widgets.multistatelayout.LinearMultiStateView;

/**
 * Binding class for {@link R.layout#fragment_qr_payment}.
 */
public final class QrPaymentBinding implements ViewBinding {

	/**
	 * Points to the same object as stateRoot, because bind passes one cast root view for both
	 * parameters.
	 */
	@NonNull
	public final LinearMultiStateView root;

	/**
	 * Back button.
	 */
	@NonNull
	public final Button backButton;

	/**
	 * Root LinearMultiStateView holding the screen states.
	 */
	@NonNull
	public final LinearMultiStateView stateRoot;

	/**
	 * CompoundBarcodeView used for scanning.
	 */
	@NonNull
	public final CompoundBarcodeView barcodeScanner;

	/**
	 * ProgressBar shown on loading state.
	 */
	@NonNull
	public final ProgressBar loadingProgress;

	/**
	 * Shadow view.
	 */
	@NonNull
	public final View shadow;

	/**
	 * Only stores its arguments; bind passes root and stateRoot as one object.
	 */
	public QrPaymentBinding(@NonNull LinearMultiStateView root,
			@NonNull Button backButton,
			@NonNull LinearMultiStateView stateRoot,
			@NonNull CompoundBarcodeView barcodeScanner,
			@NonNull ProgressBar loadingProgress,
			@NonNull View shadow) {
		this.root = root;
		this.backButton = backButton;
		this.stateRoot = stateRoot;
		this.barcodeScanner = barcodeScanner;
		this.loadingProgress = loadingProgress;
		this.shadow = shadow;
	}

	@Override
	@NonNull
	public LinearMultiStateView getRoot() {
		return root;
	}

	/**
	 * Inflates with no parent, so the root is neither attached nor given container layout params.
	 */
	@NonNull
	public static QrPaymentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static QrPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only supplies layout params here; a true attachToParent with a null parent
		// fails at addView.
		View root = inflater.inflate(R.layout.fragment_qr_payment, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Finds the back button first, casts the root, then finds the remaining three views; the first
	 * null lookup ends in the exception below.
	 */
	@NonNull
	public static QrPaymentBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.button_qr_payment_back;
			Button backButton = rootView.findViewById(id);
			if (backButton == null) {
				break missingId;
			}

			// No id lookup is needed because the root is the state view; the cast runs after the
			// back button is found, so a root of another type throws ClassCastException only when
			// the back button exists.
			LinearMultiStateView stateRoot = (LinearMultiStateView) rootView;

			id = R.id.mpay_id_barcode_scanner;
			CompoundBarcodeView barcodeScanner = rootView.findViewById(id);
			if (barcodeScanner == null) {
				break missingId;
			}

			id = R.id.progressbar_qr_payment_loading;
			ProgressBar loadingProgress = rootView.findViewById(id);
			if (loadingProgress == null) {
				break missingId;
			}

			id = R.id.view_qr_payment_shadow;
			View shadow = rootView.findViewById(id);
			if (shadow == null) {
				break missingId;
			}

			// stateRoot is passed twice, filling both root and stateRoot with the root view.
			return new QrPaymentBinding(stateRoot, backButton, stateRoot, barcodeScanner,
					loadingProgress, shadow);
		}
		// id still holds the lookup that failed; the cast above never sets id, so it cannot be the
		// one reported.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
