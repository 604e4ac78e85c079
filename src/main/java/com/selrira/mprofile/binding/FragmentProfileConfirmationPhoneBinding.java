/*
 * Binds the nine child views of the phone confirmation layout to typed, non-null fields: two
 * ConstraintLayout groups, an EditTextOtpInput, a progress indicator and five TextViews. inflate
 * creates the layout and forwards the root to bind, and bind may also wrap a root inflated
 * elsewhere. bind looks each view up by id in declaration order. It either constructs the binding
 * with all of them or throws, naming the first id that found nothing.
 */
package com.selrira.mprofile.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.selrira.mprofile.R;
import com.selrira.mprofile.ResourceIds;
import com.selrira.mprofile.util.widgets.EditTextOtpInput;

/**
 * A view binding of the layout {@code layout/fragment_profile_confirmation_phone.xml}.
 */
public final class FragmentProfileConfirmationPhoneBinding implements ViewBinding {
	/**
	 * Root of the layout, cast from the view given to bind and returned by getRoot.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * A view from {@code layout/fragment_profile_confirmation_phone.xml}.
	 */
	@NonNull
	public final ConstraintLayout phoneChangeLayout;

	/**
	 * A view from {@code layout/fragment_profile_confirmation_phone.xml}.
	 */
	@NonNull
	public final ConstraintLayout timerLayout;

	/**
	 * A view from {@code layout/fragment_profile_confirmation_phone.xml}.
	 */
	@NonNull
	public final EditTextOtpInput otpInput;

	/**
	 * A view from {@code layout/fragment_profile_confirmation_phone.xml}.
	 */
	@NonNull
	public final LinearProgressIndicator verifyProgress;

	/**
	 * A view from {@code layout/fragment_profile_confirmation_phone.xml}.
	 */
	@NonNull
	public final TextView resendCodeText;

	/**
	 * A view from {@code layout/fragment_profile_confirmation_phone.xml}.
	 */
	@NonNull
	public final TextView codeTimerText;

	/**
	 * A view from {@code layout/fragment_profile_confirmation_phone.xml}.
	 */
	@NonNull
	public final TextView phoneNumberText;

	/**
	 * A view from {@code layout/fragment_profile_confirmation_phone.xml}.
	 */
	@NonNull
	public final TextView changePhoneNumberText;

	/**
	 * A view from {@code layout/fragment_profile_confirmation_phone.xml}.
	 */
	@NonNull
	public final TextView enterCodeText;

	/**
	 * Five TextView parameters sit next to each other, so passing them out of bind's order would
	 * still compile but bind the wrong texts to fields such as codeTimerText and phoneNumberText.
	 */
	private FragmentProfileConfirmationPhoneBinding(@NonNull ConstraintLayout rootView,
			@NonNull ConstraintLayout phoneChangeLayout, @NonNull ConstraintLayout timerLayout,
			@NonNull EditTextOtpInput otpInput, @NonNull LinearProgressIndicator verifyProgress,
			@NonNull TextView resendCodeText, @NonNull TextView codeTimerText,
			@NonNull TextView phoneNumberText, @NonNull TextView changePhoneNumberText,
			@NonNull TextView enterCodeText) {
		this.rootView = rootView;
		this.phoneChangeLayout = phoneChangeLayout;
		this.timerLayout = timerLayout;
		this.otpInput = otpInput;
		this.verifyProgress = verifyProgress;
		this.resendCodeText = resendCodeText;
		this.codeTimerText = codeTimerText;
		this.phoneNumberText = phoneNumberText;
		this.changePhoneNumberText = changePhoneNumberText;
		this.enterCodeText = enterCodeText;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates detached, with no parent, so the root's XML layout params are dropped.
	 */
	@NonNull
	public static FragmentProfileConfirmationPhoneBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentProfileConfirmationPhoneBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing parent while not attaching lets the inflater generate layout params for that
		// parent. Because attachment happens in addView below, the value handed to bind is always
		// the layout root, never the parent.
		View root = inflater.inflate(R.layout.fragment_profile_confirmation_phone, parent, false);
		// A null parent with attachToParent true throws NullPointerException here.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentProfileConfirmationPhoneBinding bind(@NonNull View rootView) {
		int id;
		// id always holds the id of the lookup in progress, so a break leaves it naming the
		// missing view. For example, if only the timer layout is absent, the phone change layout
		// is found, the second lookup breaks, and the message reports the timer layout's name.
		missingId: {
			id = ResourceIds.constraintlayout_profile_confirmation_phone_number_change;
			ConstraintLayout phoneChangeLayout = rootView.findViewById(id);
			if (phoneChangeLayout == null) {
				break missingId;
			}

			id = ResourceIds.constraintlayout_profile_confirmation_phone_number_timer;
			ConstraintLayout timerLayout = rootView.findViewById(id);
			if (timerLayout == null) {
				break missingId;
			}

			id = ResourceIds.edittext_otp_input;
			// The result is assigned straight to EditTextOtpInput, so a view of another class
			// under this id makes the assignment fail with ClassCastException.
			EditTextOtpInput otpInput = rootView.findViewById(id);
			if (otpInput == null) {
				break missingId;
			}

			id = ResourceIds.progressindicatorProfilePhoneNumberVerifyLoading;
			LinearProgressIndicator verifyProgress = rootView.findViewById(id);
			if (verifyProgress == null) {
				break missingId;
			}

			id = ResourceIds.textview_profile_confirmation_phone_code_resend_code;
			TextView resendCodeText = rootView.findViewById(id);
			if (resendCodeText == null) {
				break missingId;
			}

			id = ResourceIds.textview_profile_confirmation_phone_code_timer;
			TextView codeTimerText = rootView.findViewById(id);
			if (codeTimerText == null) {
				break missingId;
			}

			id = ResourceIds.textview_profile_confirmation_phone_number;
			TextView phoneNumberText = rootView.findViewById(id);
			if (phoneNumberText == null) {
				break missingId;
			}

			id = ResourceIds.textview_profile_confirmation_phone_number_change;
			TextView changePhoneNumberText = rootView.findViewById(id);
			if (changePhoneNumberText == null) {
				break missingId;
			}

			id = ResourceIds.textview_profile_confirmation_phone_number_enter_code;
			TextView enterCodeText = rootView.findViewById(id);
			if (enterCodeText == null) {
				break missingId;
			}

			return new FragmentProfileConfirmationPhoneBinding((ConstraintLayout) rootView,
					phoneChangeLayout, timerLayout, otpInput, verifyProgress, resendCodeText,
					codeTimerText, phoneNumberText, changePhoneNumberText, enterCodeText);
		}
		// getResourceName turns the integer id into its full resource name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
