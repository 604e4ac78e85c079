package com.selrira.mprofile.ui.base

import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.selrira.mprofile.R
import com.selrira.mprofile.error.ProfileError
import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.mprofile.model.UserProfileViewModel
import com.selrira.mprofile.phone.JwtUtils
import com.selrira.mprofile.photo.ProfileRemoteRequestUtility
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.hideKeyboard
import com.selrira.uihelper.extensions.isNetworkAvailable
import com.selrira.uihelper.widgets.dialog.KsMessageDialog
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

/**
 * this class is used to have helper methods and common methods that can be used in all the fragments in mprofile module
 */
abstract class BaseViewBindingFragment : Fragment() {

    /**
     * Shared with every fragment of the same activity, so a token cached here is reused after
     * navigating between fragments.
     */
    private val viewModel: UserProfileViewModel by activityViewModels()

    /**
     * Returns null instead of throwing, so navigate and navigateUp do nothing when no controller
     * can be found.
     */
    private fun getNavController(): NavController? {
        return try {
            findNavController()
        } catch (ise: IllegalStateException) {
            // Catching the error that sometimes occur, when a navigation was called multiple times in a short time period
            ProfileLogger.error(this, "Multiple navigation attempts handled", "getNavController", "BaseViewBindingFragment")
            // Null here makes the current navigation call a no-op rather than a crash.
            null
        }
    }

    fun showErrorDialog(
        title: String? = null,
        message: String?,
        debugMessage: String? = null,
        positiveButtonText: String? = null,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeButtonText: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        neutralButtonText: String? = null,
        isCancelable: Boolean? = null,
        cancelListener: DialogInterface.OnCancelListener? = null
    ) {
        // Logged only when a debug message is supplied; the dialog itself never shows it.
        if (debugMessage != null) {
            ProfileLogger.debug(this,"errorCode = [${message}], debugMessage = [${debugMessage}]", "showErrorDialog", "BaseViewBindingFragment")
        }
        // When the fragment is detached, activity is null and no dialog is shown.
        activity?.run {
            val errorDialogMessage = message ?: getString(R.string.mprofile_error)
            MessageDialogOptions(this, errorDialogMessage).apply {
                // Buttons given a label but no listener get this no-op listener.
                val onClickDismissListener = DialogInterface.OnClickListener { _, _ -> }
                title?.let { setTitle(it) }
                positiveButtonText?.let { setOkButton(it, positiveListener ?: onClickDismissListener) }
                negativeButtonText?.let { setCancelButton(it, negativeListener ?: onClickDismissListener) }
                neutralButtonText?.let { setNeutralButton(it, negativeListener ?: onClickDismissListener) }
                isCancelable?.let { cancelable ->
                    cancelListener?.let {
                        setCancelable(cancelable, cancelListener)
                    } ?: setCancelable(cancelable) { _ -> }
                }
                KsMessageDialog.show(this)
            }
        }
    }

    /**
     * this method is used as a shortcut to find the support action bar in the mprofile module
     *
     * @return it will return the action bar of the current activity
     */
    val supportActionBar: ActionBar?
        get() = (activity as? AppCompatActivity)?.supportActionBar

    /**
     * this method is used as shortcut to navigate up fragment using the nav controller
     *
     */
    fun navigateUp() {
        getNavController()?.navigateUp()
    }

    /**
     * this method is used to navigate to the required fragment by passing the fragment id
     *
     * @param id id of the required destination
     * @param args will be passed to the destination
     * @param navOptions to be used by navigation controller
     */
    fun navigate(@IdRes id: Int, args: Bundle? = null, navOptions: NavOptions? = null) {
        getNavController()?.navigate(id, args, navOptions)
    }

    /**
     * this method is used to show the GENERAL ERROR dialog with default strings provided by mprofile module in the strings.xml file
     *
     */
    fun showGeneralError() {
        // getString needs an attached fragment, so nothing is shown when context is null.
        context?.let {
            showErrorDialog(getString(R.string.mprofile_error), getString(R.string.mprofile_error_general_error))
        }
    }

    /**
     * this method is used to show the error message with strings passed as params
     *
     * if the context is not null :
     *
     * @param errorCode error to be shown
     * @param debugMessage debug message
     *
     */
    fun showErrorCodeDialog(errorCode: String, debugMessage: String? = null) {
        context?.let {
            // The message is the general error text, a line break, then the error label, ": " and
            // the code, e.g. "<general error>\n<error>: E42".
            showErrorDialog(message = getString(R.string.mprofile_error_general_error) + '\n' + getString(R.string.mprofile_error) + ": " + errorCode, debugMessage = debugMessage)
        }
    }

    /**
     * this method is used to show the error message in a dialog
     *
     * @param exception with the error to be shown
     *
     */
    fun showError(exception: ErrorCodeException) {
        // The short code is shown to the user; the exception message only goes to the debug log.
        showErrorCodeDialog(exception.shortErrorCode, exception.message)
    }

    /**
     * this method is used to hide the keyboard
     *
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is torn down so the keyboard does not stay open over the next
        // screen.
        hideKeyboard()
    }

    /**
     * @return String
     */
    suspend fun getProfileAccessToken(forceRefresh: Boolean = false): String?  {
        ProfileLogger.debug(this, "Called", "getProfileAccessToken", "BaseViewBindingFragment")
        // The result is awaited, so callers suspend until the token is resolved or found missing.
        return asyncIO {
            var profileApiToken = viewModel.getAccessToken().value
            // A cached token is returned as is unless it has expired or a refresh is forced.
            if (JwtUtils.isExpired(profileApiToken) || forceRefresh) {
                val accessTokenResponse = ProfileRemoteRequestUtility.getAccessToken(context = activity?.applicationContext)
                val error = accessTokenResponse.exception
                if (error == null) {
                    profileApiToken = accessTokenResponse.accessTokenResponseEntity?.accessToken
                    if (profileApiToken != null) {
                        // Only tokens carrying the required keys are cached; others are rejected
                        // and null is returned.
                        if (JwtUtils.hasRequiredProfileClaims(profileApiToken)) {
                            viewModel.setAccessToken(profileApiToken)
                        } else {
                            val text = "JWT token does not Contain Necessary Keys"
                            ProfileLogger.error(this, text, "getProfileAccessToken", "BaseViewBindingFragment")
                            showError(ErrorCodeException(ProfileError.ERROR_GET_ACCESS_TOKEN, CreateHttpCommonRequestHttpErrorCode.ERROR_RESPONSE_STATUS_NOT_OK, text))
                            profileApiToken = null
                        }
                    } else {
                        val text = "access Token From Remote return null"
                        ProfileLogger.error(this, text, "getProfileAccessToken", "BaseViewBindingFragment")
                        showError(ErrorCodeException(ProfileError.ERROR_GET_ACCESS_TOKEN, CreateHttpCommonRequestHttpErrorCode.ERROR_NULL_RESPONSE, "Access Token Response was null"))
                        profileApiToken = null
                    }
                } else {
                    ProfileLogger.error(this, "accessTokenResponse exception = [${error}]", "getProfileAccessToken", "BaseViewBindingFragment")
                    // Offline failures are only logged, so no error dialog appears when there is
                    // no network.
                    if (context.isNetworkAvailable()) {
                        showError(error)
                    } else {
                        ProfileLogger.debug(this, "No internet connection", "getProfileAccessToken", "BaseViewBindingFragment")
                    }
                    // Every failure path returns null and leaves the token cached in the view
                    // model unchanged.
                    profileApiToken = null
                }
            }
            profileApiToken
        }.await()
    }

    /** [showErrorDialog] under the names the screens call it with. */
    fun showDialog(
        title: String? = null,
        message: String,
        logMessage: String? = null,
        positiveButtonText: String? = null,
        onPositiveButtonClick: DialogInterface.OnClickListener? = null,
        negativeButtonText: String? = null,
        onNegativeButtonClick: DialogInterface.OnClickListener? = null,
        positiveText: String? = null,
        onPositive: DialogInterface.OnClickListener? = null,
        negativeText: String? = null,
        onNegative: DialogInterface.OnClickListener? = null
    ) = showErrorDialog(title, message, logMessage, positiveButtonText ?: positiveText, onPositiveButtonClick ?: onPositive,
        negativeButtonText ?: negativeText, onNegativeButtonClick ?: onNegative)

    /** A dialog with a yes and a no button; the message may hold HTML, as every dialog message may. */
    fun showAlertDialog(
        title: String,
        message: String,
        yesButtonTitle: String? = null,
        yesButtonClickListener: DialogInterface.OnClickListener? = null,
        noButtonTitle: String? = null,
        noButtonClickListener: DialogInterface.OnClickListener? = null,
        isHtml: Boolean = false
    ) = showErrorDialog(title, message, null, yesButtonTitle, yesButtonClickListener, noButtonTitle, noButtonClickListener)

    fun showMessageDialog(title: String? = null, message: String) = showErrorDialog(title, message)

    fun showConfirmationDialog(
        message: String,
        positiveText: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeText: String,
        negativeListener: DialogInterface.OnClickListener
    ) = showErrorDialog(null, message, null, positiveText, positiveListener, negativeText, negativeListener)

    fun showError(errorCode: String) = showErrorCodeDialog(errorCode)

    fun navigateTo(@IdRes id: Int, args: Bundle? = null) = navigate(id, args)

    suspend fun requestAccessToken() = getProfileAccessToken()

    suspend fun fetchValidToken() = getProfileAccessToken()

    suspend fun ensureValidToken() = getProfileAccessToken()

    suspend fun getValidAccessToken() = getProfileAccessToken()
}
