/*
 * Binds the seventeen child views of the profile screen layout to typed, non-null fields: edit
 * buttons, photo and progress views, and the email and phone texts and lines. inflate creates the
 * layout and passes its root to bind, and bind can also wrap a root inflated elsewhere. bind looks
 * the views up in a fixed order and stops at the first absent one, throwing with its resource
 * name, so an instance exists only when every view was found. The fields are final and assigned
 * once, so the object is a fixed snapshot of the hierarchy it was built from.
 */
package com.selrira.mprofile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.selrira.mprofile.R;
import com.selrira.mprofile.ResourceIds;
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView;

/**
 * A view binding of the layout {@code layout/fragment_profile.xml}.
 */
public final class FragmentProfileBinding implements ViewBinding {
	/**
	 * Kept apart from profileRootLayout, which bind fills through its own id lookup rather than
	 * from the root argument.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final ImageButton emailEditButton;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final ImageButton phoneEditButton;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final ImageView profilePhotoEditButton;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final ConstraintLayout changePasswordLayout;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final View removeCardLine;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final ConstraintLayout profileRootLayout;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final KsNameInitialsImageView profilePhotoView;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final CircularProgressIndicator profilePhotoProgress;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final LinearProgressIndicator profileProgress;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final TextView emailText;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final TextView emailHeader;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final View emailLine;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final TextView emailVerifiedText;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final TextView nameSurnameText;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final View phoneLine;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final TextView phoneNumberText;

	/**
	 * A view from {@code layout/fragment_profile.xml}.
	 */
	@NonNull
	public final TextView phoneNumberHeader;

	/**
	 * Takes one argument per field, in the order bind finds the views. Adjacent parameters share
	 * types, such as the two ImageButtons and several TextViews, so a swapped argument would still
	 * compile but bind the wrong field.
	 */
	private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
			@NonNull ImageButton emailEditButton, @NonNull ImageButton phoneEditButton,
			@NonNull ImageView profilePhotoEditButton,
			@NonNull ConstraintLayout changePasswordLayout, @NonNull View removeCardLine,
			@NonNull ConstraintLayout profileRootLayout,
			@NonNull KsNameInitialsImageView profilePhotoView,
			@NonNull CircularProgressIndicator profilePhotoProgress,
			@NonNull LinearProgressIndicator profileProgress, @NonNull TextView emailText,
			@NonNull TextView emailHeader, @NonNull View emailLine,
			@NonNull TextView emailVerifiedText, @NonNull TextView nameSurnameText,
			@NonNull View phoneLine, @NonNull TextView phoneNumberText,
			@NonNull TextView phoneNumberHeader) {
		this.rootView = rootView;
		this.emailEditButton = emailEditButton;
		this.phoneEditButton = phoneEditButton;
		this.profilePhotoEditButton = profilePhotoEditButton;
		this.changePasswordLayout = changePasswordLayout;
		this.removeCardLine = removeCardLine;
		this.profileRootLayout = profileRootLayout;
		this.profilePhotoView = profilePhotoView;
		this.profilePhotoProgress = profilePhotoProgress;
		this.profileProgress = profileProgress;
		this.emailText = emailText;
		this.emailHeader = emailHeader;
		this.emailLine = emailLine;
		this.emailVerifiedText = emailVerifiedText;
		this.nameSurnameText = nameSurnameText;
		this.phoneLine = phoneLine;
		this.phoneNumberText = phoneNumberText;
		this.phoneNumberHeader = phoneNumberHeader;
	}

	/**
	 * Satisfies ViewBinding by returning the root given to bind, typed as ConstraintLayout.
	 */
	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates with no parent: the root is not attached and gets no layout params from a
	 * container.
	 */
	@NonNull
	public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed only so the inflater can create matching layout params. Attachment
		// happens in addView below, which keeps the returned view the layout root that bind
		// expects rather than the parent.
		View root = inflater.inflate(R.layout.fragment_profile, parent, false);
		// A true attachToParent with a null parent throws NullPointerException at addView, so
		// callers passing null must pass false.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentProfileBinding bind(@NonNull View rootView) {
		int id;
		// id is overwritten before every lookup, so after a break it still names the view that was
		// null. The block exits either by returning the binding or by breaking to the throw below,
		// so no partly filled binding is ever created.
		missingId: {
			id = ResourceIds.button_email_edit;
			ImageButton emailEditButton = rootView.findViewById(id);
			if (emailEditButton == null) {
				break missingId;
			}

			id = ResourceIds.button_phone_edit;
			ImageButton phoneEditButton = rootView.findViewById(id);
			if (phoneEditButton == null) {
				break missingId;
			}

			// This view is looked up and stored as ImageView, not ImageButton, so callers get only
			// ImageView methods on it.
			id = ResourceIds.button_profile_photo_edit;
			ImageView profilePhotoEditButton = rootView.findViewById(id);
			if (profilePhotoEditButton == null) {
				break missingId;
			}

			id = ResourceIds.constraintlayout_change_password;
			ConstraintLayout changePasswordLayout = rootView.findViewById(id);
			if (changePasswordLayout == null) {
				break missingId;
			}

			// Several entries, including this one and the email and phone lines, are typed as
			// plain View, so a view of any class under these ids satisfies the lookup.
			id = ResourceIds.constraintlayout_remove_card_line;
			View removeCardLine = rootView.findViewById(id);
			if (removeCardLine == null) {
				break missingId;
			}

			id = ResourceIds.fragment_profile_root;
			ConstraintLayout profileRootLayout = rootView.findViewById(id);
			if (profileRootLayout == null) {
				break missingId;
			}

			id = ResourceIds.ksnameinitialsimageview_profile_photo;
			KsNameInitialsImageView profilePhotoView = rootView.findViewById(id);
			if (profilePhotoView == null) {
				break missingId;
			}

			id = ResourceIds.profile_photo_progress_indicator;
			CircularProgressIndicator profilePhotoProgress = rootView.findViewById(id);
			if (profilePhotoProgress == null) {
				break missingId;
			}

			id = ResourceIds.profile_progress_indicator;
			LinearProgressIndicator profileProgress = rootView.findViewById(id);
			if (profileProgress == null) {
				break missingId;
			}

			id = ResourceIds.text_view_email;
			TextView emailText = rootView.findViewById(id);
			if (emailText == null) {
				break missingId;
			}

			id = ResourceIds.text_view_email_header;
			TextView emailHeader = rootView.findViewById(id);
			if (emailHeader == null) {
				break missingId;
			}

			id = ResourceIds.text_view_email_line;
			View emailLine = rootView.findViewById(id);
			if (emailLine == null) {
				break missingId;
			}

			id = ResourceIds.text_view_email_verified;
			TextView emailVerifiedText = rootView.findViewById(id);
			if (emailVerifiedText == null) {
				break missingId;
			}

			id = ResourceIds.text_view_name_surname;
			TextView nameSurnameText = rootView.findViewById(id);
			if (nameSurnameText == null) {
				break missingId;
			}

			id = ResourceIds.text_view_phone_line;
			View phoneLine = rootView.findViewById(id);
			if (phoneLine == null) {
				break missingId;
			}

			id = ResourceIds.text_view_phone_number;
			TextView phoneNumberText = rootView.findViewById(id);
			if (phoneNumberText == null) {
				break missingId;
			}

			id = ResourceIds.text_view_phone_number_header;
			TextView phoneNumberHeader = rootView.findViewById(id);
			if (phoneNumberHeader == null) {
				break missingId;
			}

			// Reached only after all seventeen lookups succeed. Casting rootView to
			// ConstraintLayout throws ClassCastException if the layout root is of another type.
			return new FragmentProfileBinding((ConstraintLayout) rootView, emailEditButton,
					phoneEditButton, profilePhotoEditButton, changePasswordLayout, removeCardLine,
					profileRootLayout, profilePhotoView, profilePhotoProgress, profileProgress,
					emailText, emailHeader, emailLine, emailVerifiedText, nameSurnameText,
					phoneLine, phoneNumberText, phoneNumberHeader);
		}
		// Converts the failed id to its full resource name for the message, so a missing phone
		// header, for example, is reported by name rather than by its integer.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
