package com.selrira.mprofile.ui

import com.selrira.mprofile.binding.FragmentProfileBinding
import com.selrira.mprofile.binding.FragmentProfileConfirmationPhoneBinding
import com.selrira.mprofile.binding.ProfileEmailBinding
import com.selrira.mprofile.binding.ProfilePhoneBinding
import com.selrira.mprofile.binding.ProfilePhotoBinding

/* The views of the bindings under the names the screens use for them (their ids' names). */

val FragmentProfileBinding.fragmentProfileRoot get() = profileRootLayout
val FragmentProfileBinding.profileProgressIndicator get() = profileProgress
val FragmentProfileBinding.textViewEmailVerified get() = emailVerifiedText
val FragmentProfileBinding.ksnameinitialsimageviewProfilePhoto get() = profilePhotoView
val ProfileEmailBinding.textviewVerifyEmailButton get() = verifyEmailButton
val ProfileEmailBinding.textViewEmailLine get() = emailLine
val ProfileEmailBinding.imageviewInfoIcon get() = infoIcon
val ProfileEmailBinding.textviewVerifyEmailInfoText get() = verifyEmailInfoText
val ProfilePhoneBinding.buttonChangePhone get() = changePhoneButton
internal val FragmentProfileConfirmationPhoneBinding.edittextOtpInput get() = otpInput
val FragmentProfileConfirmationPhoneBinding.textviewProfileConfirmationPhoneCodeTimer get() = codeTimerText
val FragmentProfileConfirmationPhoneBinding.textviewProfileConfirmationPhoneCodeResendCode get() = resendCodeText
val ProfilePhotoBinding.imageviewProfilePhotoImage get() = photoImage
val ProfilePhotoBinding.ksnameinitialsimageviewProfilePhotoImage get() = initialsImage
