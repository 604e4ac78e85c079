/*
 * Binds the views of the profile photo bottom sheet layout to typed, non-null fields so callers
 * reach them without repeated lookups. Both inflate methods end in bind, and bind can also take a
 * root that was inflated elsewhere. bind fetches ten child views by id in a fixed order and builds
 * the object only if all of them are found. Otherwise it throws, naming the first missing id.
 * Every field is final and set once in the constructor.
 */
package com.selrira.mprofile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selrira.mprofile.R;
import com.selrira.mprofile.ResourceIds;

/**
 * A view binding of the layout {@code layout/bottom_sheet_menu_profile_photo.xml}.
 */
public final class BottomSheetMenuProfilePhotoBinding implements ViewBinding {
	/**
	 * Root of the inflated layout, returned by getRoot. bind fills it by casting the view it was
	 * given to ConstraintLayout.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * A view from {@code layout/bottom_sheet_menu_profile_photo.xml}.
	 */
	@NonNull
	public final ConstraintLayout chooseProfilePhotoLayout;

	/**
	 * A view from {@code layout/bottom_sheet_menu_profile_photo.xml}.
	 */
	@NonNull
	public final ConstraintLayout deletePhotoLayout;

	/**
	 * A view from {@code layout/bottom_sheet_menu_profile_photo.xml}.
	 */
	@NonNull
	public final ConstraintLayout takePhotoLayout;

	/**
	 * A view from {@code layout/bottom_sheet_menu_profile_photo.xml}.
	 */
	@NonNull
	public final View divider;

	/**
	 * A view from {@code layout/bottom_sheet_menu_profile_photo.xml}.
	 */
	@NonNull
	public final ImageView imageView;

	/**
	 * A view from {@code layout/bottom_sheet_menu_profile_photo.xml}.
	 */
	@NonNull
	public final ImageView imageView2;

	/**
	 * A view from {@code layout/bottom_sheet_menu_profile_photo.xml}.
	 */
	@NonNull
	public final ImageView photoIcon1;

	/**
	 * A view from {@code layout/bottom_sheet_menu_profile_photo.xml}.
	 */
	@NonNull
	public final TextView photoText1;

	/**
	 * A view from {@code layout/bottom_sheet_menu_profile_photo.xml}.
	 */
	@NonNull
	public final TextView photoText2;

	/**
	 * A view from {@code layout/bottom_sheet_menu_profile_photo.xml}.
	 */
	@NonNull
	public final TextView photoText3;

	/**
	 * Private, so instances come only from bind, which has already checked that every argument was
	 * found and is non-null.
	 */
	private BottomSheetMenuProfilePhotoBinding(@NonNull ConstraintLayout rootView,
			@NonNull ConstraintLayout chooseProfilePhotoLayout,
			@NonNull ConstraintLayout deletePhotoLayout, @NonNull ConstraintLayout takePhotoLayout,
			@NonNull View divider, @NonNull ImageView imageView, @NonNull ImageView imageView2,
			@NonNull ImageView photoIcon1, @NonNull TextView photoText1,
			@NonNull TextView photoText2, @NonNull TextView photoText3) {
		this.rootView = rootView;
		this.chooseProfilePhotoLayout = chooseProfilePhotoLayout;
		this.deletePhotoLayout = deletePhotoLayout;
		this.takePhotoLayout = takePhotoLayout;
		this.divider = divider;
		this.imageView = imageView;
		this.imageView2 = imageView2;
		this.photoIcon1 = photoIcon1;
		this.photoText1 = photoText1;
		this.photoText2 = photoText2;
		this.photoText3 = photoText3;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates with no parent, so the root gets no layout params from a container and is left
	 * detached.
	 */
	@NonNull
	public static BottomSheetMenuProfilePhotoBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static BottomSheetMenuProfilePhotoBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing parent while not attaching lets the inflater build layout params for the root
		// from the parent's type. Attachment is left to the explicit addView below, so bind always
		// receives the layout root; with true the inflater would return the parent instead.
		View root = inflater.inflate(R.layout.bottom_sheet_menu_profile_photo, parent, false);
		// When attachToParent is true, parent must be non-null; with a null parent, addView throws
		// NullPointerException.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static BottomSheetMenuProfilePhotoBinding bind(@NonNull View rootView) {
		int id;
		// Each lookup stores its id in id before searching. When a lookup returns null, the break
		// leaves id holding that missing view's id for the message below, and the remaining
		// lookups are skipped.
		missingId: {
			id = ResourceIds.constraintlayout_bottom_sheet_dialog_profile_choose_photo;
			ConstraintLayout chooseProfilePhotoLayout = rootView.findViewById(id);
			if (chooseProfilePhotoLayout == null) {
				break missingId;
			}

			id = ResourceIds.constraintlayout_bottom_sheet_dialog_profile_delete_photo;
			ConstraintLayout deletePhotoLayout = rootView.findViewById(id);
			if (deletePhotoLayout == null) {
				break missingId;
			}

			id = ResourceIds.constraintlayout_bottom_sheet_dialog_profile_take_photo;
			ConstraintLayout takePhotoLayout = rootView.findViewById(id);
			if (takePhotoLayout == null) {
				break missingId;
			}

			id = ResourceIds.divider_mpay_main_1;
			View divider = rootView.findViewById(id);
			if (divider == null) {
				break missingId;
			}

			id = ResourceIds.imageView;
			ImageView imageView = rootView.findViewById(id);
			if (imageView == null) {
				break missingId;
			}

			id = ResourceIds.imageView2;
			ImageView imageView2 = rootView.findViewById(id);
			if (imageView2 == null) {
				break missingId;
			}

			id = ResourceIds.imageview_bottom_sheet_dialog_profile_photo_icon1;
			ImageView photoIcon1 = rootView.findViewById(id);
			if (photoIcon1 == null) {
				break missingId;
			}

			id = ResourceIds.textview_bottom_sheet_dialog_profile_photo_text1;
			TextView photoText1 = rootView.findViewById(id);
			if (photoText1 == null) {
				break missingId;
			}

			id = ResourceIds.textview_bottom_sheet_dialog_profile_photo_text2;
			TextView photoText2 = rootView.findViewById(id);
			if (photoText2 == null) {
				break missingId;
			}

			id = ResourceIds.textview_bottom_sheet_dialog_profile_photo_text3;
			TextView photoText3 = rootView.findViewById(id);
			if (photoText3 == null) {
				break missingId;
			}

			// Reached only when all ten lookups succeeded. The cast throws ClassCastException if
			// rootView is not a ConstraintLayout.
			return new BottomSheetMenuProfilePhotoBinding((ConstraintLayout) rootView,
					chooseProfilePhotoLayout, deletePhotoLayout, takePhotoLayout, divider,
					imageView, imageView2, photoIcon1, photoText1, photoText2, photoText3);
		}
		// getResourceName turns the integer id into its full package:type/entry name, so a missing
		// delete layout, for example, is reported by name rather than by a raw number.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
