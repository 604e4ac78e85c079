/*
 * Binds the six child views of the change password layout to typed, non-null fields: a button, a
 * progress indicator, a warning text and three TextInputLayouts. Both inflate overloads end in
 * bind. bind fetches the views in a fixed order and either constructs the binding or throws,
 * naming the first id it could not find.
 */
package com.selrira.mprofile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.mprofile.R;
import com.selrira.mprofile.ResourceIds;

/**
 * A view binding of the layout {@code layout/fragment_profile_change_password.xml}.
 */
public final class FragmentProfileChangePasswordBinding implements ViewBinding {
	/**
	 * The root view handed to bind, returned unchanged by getRoot.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * A view from {@code layout/fragment_profile_change_password.xml}.
	 */
	@NonNull
	public final Button changePasswordButton;

	/**
	 * A view from {@code layout/fragment_profile_change_password.xml}.
	 */
	@NonNull
	public final LinearProgressIndicator loadingIndicator;

	/**
	 * A view from {@code layout/fragment_profile_change_password.xml}.
	 */
	@NonNull
	public final TextView warningMessage;

	/**
	 * A view from {@code layout/fragment_profile_change_password.xml}.
	 */
	@NonNull
	public final TextInputLayout currentPasswordLayout;

	/**
	 * A view from {@code layout/fragment_profile_change_password.xml}.
	 */
	@NonNull
	public final TextInputLayout newPasswordLayout;

	/**
	 * A view from {@code layout/fragment_profile_change_password.xml}.
	 */
	@NonNull
	public final TextInputLayout verifyPasswordLayout;

	/**
	 * The three TextInputLayout parameters are adjacent and share a type, so current, new and
	 * verify must be passed in bind's order, or the fields would silently point at the wrong
	 * inputs.
	 */
	private FragmentProfileChangePasswordBinding(@NonNull ConstraintLayout rootView,
			@NonNull Button changePasswordButton, @NonNull LinearProgressIndicator loadingIndicator,
			@NonNull TextView warningMessage, @NonNull TextInputLayout currentPasswordLayout,
			@NonNull TextInputLayout newPasswordLayout,
			@NonNull TextInputLayout verifyPasswordLayout) {
		this.rootView = rootView;
		this.changePasswordButton = changePasswordButton;
		this.loadingIndicator = loadingIndicator;
		this.warningMessage = warningMessage;
		this.currentPasswordLayout = currentPasswordLayout;
		this.newPasswordLayout = newPasswordLayout;
		this.verifyPasswordLayout = verifyPasswordLayout;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * The root is inflated without a container, so its XML layout params are not applied and it
	 * stays detached.
	 */
	@NonNull
	public static FragmentProfileChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentProfileChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed only so the inflater can build matching layout params. Attachment
		// is done by addView below, which keeps the returned view the layout root that bind
		// expects.
		View root = inflater.inflate(R.layout.fragment_profile_change_password, parent, false);
		// When true, parent must be non-null; otherwise addView throws NullPointerException.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentProfileChangePasswordBinding bind(@NonNull View rootView) {
		int id;
		// The labelled block runs the lookups in order. A null result breaks out with id still set
		// to that view's id, and later lookups are skipped.
		missingId: {
			id = ResourceIds.button_profile_change_password_change_button;
			Button changePasswordButton = rootView.findViewById(id);
			if (changePasswordButton == null) {
				break missingId;
			}

			id = ResourceIds.progressindicatorProfileChangePasswordLoading;
			LinearProgressIndicator loadingIndicator = rootView.findViewById(id);
			if (loadingIndicator == null) {
				break missingId;
			}

			id = ResourceIds.textView_profile_change_password_warning_message;
			TextView warningMessage = rootView.findViewById(id);
			if (warningMessage == null) {
				break missingId;
			}

			id = ResourceIds.textinputlayout_profile_change_password_current;
			TextInputLayout currentPasswordLayout = rootView.findViewById(id);
			if (currentPasswordLayout == null) {
				break missingId;
			}

			id = ResourceIds.textinputlayout_profile_change_password_new;
			TextInputLayout newPasswordLayout = rootView.findViewById(id);
			if (newPasswordLayout == null) {
				break missingId;
			}

			id = ResourceIds.textinputlayout_profile_change_password_verify;
			TextInputLayout verifyPasswordLayout = rootView.findViewById(id);
			if (verifyPasswordLayout == null) {
				break missingId;
			}

			// Reached only when all six views exist. rootView must itself be a ConstraintLayout,
			// or the cast throws ClassCastException.
			return new FragmentProfileChangePasswordBinding((ConstraintLayout) rootView,
					changePasswordButton, loadingIndicator, warningMessage, currentPasswordLayout,
					newPasswordLayout, verifyPasswordLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
