/*
 * A progress dialog owned by an Activity that shows a logo, an optional description, a spinner and
 * a protected-by view, whose visibility the public methods toggle. The constructor inflates the
 * layout once and caches its views. show() then either loads the logo as an animated image through
 * a Coil ImageLoader or sets it as a drawable with an optional fade-in. dismiss() clears the text
 * and the fade so the next show starts clean. Text updates apply only while the dialog is showing
 * and the ConfigManager flag allows them; icon updates apply only while showing.
 */
package com.selrira.ui.utils.dialog.progress

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.selrira.ui.R
import com.selrira.ui.utils.extensions.applyStatusBarColor
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.uihelper.extensions.getResourceNameOrEmpty
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.isVisible
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible

/**
 * Progress dialog with a customized theme, showing a logo (image or GIF), an optional description text and a progress spinner
 */
class KsProgressDialog(
    private val context: Activity,
    var logoSource: Int = R.drawable.ic_ks_progress_dialog,
    var shouldAnimateLogo: Boolean = true,
    private val isGif: Boolean = false
) : Dialog(context, R.style.SelriraDialog) {
    /**
     * Assigned once in init from the inflated layout and never replaced, so every method works on
     * the same view instances.
     */
    private var descriptionTextView: TextView
    private var imageLogo: ImageView
    private var progressIndicator: ProgressBar
    private var viewprotectedBySelrira: View

    init {
        debug("Called", "init", tagSuffix = "KsProgressDialog")
        setOwner(context)
        val rootLayout = LayoutInflater.from(context)
            .inflate(R.layout.ks_dialog_animated_progress_view, null)
        descriptionTextView = rootLayout.findViewById(R.id.text_description)
        imageLogo = rootLayout.findViewById(R.id.image_logo)
        progressIndicator = rootLayout.findViewById(R.id.progress_indicator)
        viewprotectedBySelrira = rootLayout.findViewById(R.id.view_protected_by_selrira)
        setContentView(rootLayout)
        // Back presses and outside taps do nothing, so the dialog closes only when dismiss() is
        // called.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.applyStatusBarColor(context)
    }

    private fun startGifAnimation() {
        // A new ImageLoader is built on every show of a GIF dialog. On API 28 and above, the
        // platform ImageDecoder path is used; on API 26, for example, GifDecoder is used instead.
        val imageLoader = ImageLoader.Builder(context)
            .componentRegistry {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder())
                } else {
                    add(GifDecoder())
                }
            }
            .build()

        // logoSource is a drawable resource id used as the request data. Loading into imageLogo
        // happens asynchronously after enqueue, and shouldAnimateLogo has no effect on this path.
        val request = ImageRequest.Builder(imageLogo.context)
            .data(logoSource)
            .target(imageLogo)
            .build()

        imageLoader.enqueue(request)
    }

    private fun startImageAnimation() {
        imageLogo.setImageResource(logoSource)
        // The flag is read at show time, so a change made through setLogoAnimationEnabled before
        // the next show takes effect.
        if (shouldAnimateLogo) {
            imageLogo.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.ks_fade_in
                )
            )
        }
    }

    override fun dismiss() {
        debug("Called", "dismiss", tagSuffix = "KsProgressDialog")
        resetText()

        // Only image dialogs with animation enabled are reset here, restoring logoSource over any
        // icon set by updateIcon. For image dialogs, the next show() sets logoSource again anyway.
        if (!isGif && shouldAnimateLogo) {
            imageLogo.clearAnimation()
            imageLogo.setImageResource(logoSource)
        }

        super.dismiss()
    }

    fun resetText() {
        debug("Called", "resetText", tagSuffix = "KsProgressDialog")
        // Text is cleared only when the view is visible; hidden text is left as it is.
        if (descriptionTextView.isVisible()) {
            descriptionTextView.text = null
            descriptionTextView.makeGone()
        }
    }

    fun setLogoAnimationEnabled(shouldAnimateLogo: Boolean) {
        this.shouldAnimateLogo = shouldAnimateLogo
    }

    fun setOwner(activity: Activity) {
        ownerActivity = activity
    }

    override fun show() {
        super.show()
        debug("Called", "show", tagSuffix = "KsProgressDialog")
        if (isGif) {
            startGifAnimation()
        } else {
            startImageAnimation()
        }
    }

    /**
     * true shows the spinner alone. false brings back the logo and description, making the
     * description visible even when it is empty. The protected-by view is left untouched here.
     */
    fun showProgressSpinner(show: Boolean) {
        val toBeVisibleView: View
        if (show) {
            imageLogo.makeGone()
            descriptionTextView.makeGone()
            toBeVisibleView = progressIndicator
        } else {
            progressIndicator.makeGone()
            descriptionTextView.makeVisible()
            toBeVisibleView = imageLogo
        }
        toBeVisibleView.makeVisible()
    }

    /**
     * Same swap as showProgressSpinner, but the protected-by view is hidden together with the logo
     * and brought back with it.
     */
    fun showProgressSpinnerWithoutViewProtectedBySelrira(show: Boolean) {
        if(show){
            imageLogo.makeGone()
            descriptionTextView.makeGone()
            progressIndicator.makeVisible()
            viewprotectedBySelrira.makeGone()
        }else{
            progressIndicator.makeGone()
            descriptionTextView.makeVisible()
            imageLogo.makeVisible()
            viewprotectedBySelrira.makeVisible()
        }
    }

    fun updateIcon(iconRes: Int) {
        debug("Called", "updateIcon", tagSuffix = "KsProgressDialog")
        // Ignored when the dialog is not showing. A set icon lasts until dismiss() or the next
        // show() restores logoSource for image dialogs.
        if (isShowing) {
            debug(
                "Setting icon " +
                        "drawable = [$iconRes], " +
                        "isNull = [${context.getResourceNameOrEmpty(iconRes)}] to the dialog",
                "updateText",
                tagSuffix = "KsProgressDialog"
            )
            imageLogo.setImageResource(iconRes)
        }
    }

    fun updateText(textRes: Int) {
        debug("Called", "updateText", tagSuffix = "KsProgressDialog")
        // The config flag is checked first, then isShowing. Text sent to a hidden dialog is
        // dropped, not queued.
        if (ConfigManager.getInstance().isProgressDialogTextEnabled) {
            if (isShowing) {
                debug(
                    "Setting text resource Id = [$textRes] to the dialog",
                    "updateText",
                    tagSuffix = "KsProgressDialog"
                )
                descriptionTextView.makeVisible()
                descriptionTextView.setText(textRes)
            }
        } else {
            warn(
                "isProgressDialogTextEnabled was false",
                "updateText",
                tagSuffix = "KsProgressDialog"
            )
        }
    }

    fun updateText(text: String?) {
        debug(
            "Called with text = [${text.orEmpty()}]",
            "updateText",
            tagSuffix = "KsProgressDialog"
        )
        if (ConfigManager.getInstance().isProgressDialogTextEnabled) {
            if (isShowing) {
                debug(
                    "Setting text = [$text], isNull = [${text.hasContent()}] to the dialog",
                    "updateText",
                    tagSuffix = "KsProgressDialog"
                )
                // Null or empty text hides the description through resetText instead of showing a
                // blank line. Unlike the resource overload, a disabled flag is not logged here.
                if (text.hasContent()) {
                    descriptionTextView.makeVisible()
                    descriptionTextView.text = text
                } else {
                    resetText()
                }
            }
        }
    }
}
