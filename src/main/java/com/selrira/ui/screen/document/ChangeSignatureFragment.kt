/*
 * Lets the user draw a handwritten signature in landscape with one of two ink colors, then reports
 * the outcome to the caller as a fragment result under "REQUEST_HANDWRITING_KEY". Each onStart
 * clears the drawing. After the first layout pass it positions the dashed baseline, then loads any
 * stored signature from ContactDataRepository and replays it onto the drawing view. updateControls
 * keeps the save item and clear label in step with the drawing after touches, restores and menu
 * creation. Saving first fetches the logged-in user identifier asynchronously, then passes the
 * drawing to saveHandwriting with this fragment as its DocumentActionListener, whose
 * onActionComplete posts result 1 and navigates up.
 */
package com.selrira.ui.screen.document

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import app.di.ColorResources
import app.di.Dimens
import com.selrira.ui.R
import app.di.MenuIds
import app.di.ResourceIds
import app.ui.binding2.ChangeSignatureFragmentBinding
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.ast.callback.InformationCallback
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.pdf.signature.CustomPath
import com.selrira.ui.pdf.signature.SignatureState
import com.selrira.ui.screen.document.actions.DocumentActionListener
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.preferences.UtilFragment
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.hideBottomNavBar
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.wrapper.events.ErrorType
import com.selrira.wrapper.events.GetInformationResultEvent

class ChangeSignatureFragment : UtilFragment(), DocumentActionListener {

    private var signatureSaved = false
    /**
     * Assigned in onCreateView, so any method reaching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ChangeSignatureFragmentBinding

    private val titleResId: Int = R.string.ks_signdoc_008_signature_view_title_setsignature

    override fun getToolbarTitle(): Int? = titleResId

    private val backEnabled = true

    /**
     * Stays null until onCreateOptionsMenu finds the OK item, and updateControls skips enabling it
     * while null.
     */
    private var saveMenuItem: MenuItem? = null
    /**
     * color1 and color2 are resolved in onCreateView, and currentColor starts as color1; until
     * then all three are 0.
     */
    private var color1: Int = 0
    private var color2: Int = 0
    private var currentColor: Int = 0

    /**
     * The result bundle is stored before navigateUp, so the listener for "REQUEST_HANDWRITING_KEY"
     * can read the code together with the "startSignYourself" action once this screen leaves.
     */
    private fun closeWithResult(resultCode: Int) {
        debug(this, "Called", "close", "ChangeSignatureFragment")
        val bundle = Bundle()
        bundle.putInt("FRAGMENT_RESULT_KEY", resultCode)
        bundle.putString("action", "startSignYourself")
        setFragmentResult("REQUEST_HANDWRITING_KEY", bundle)
        navigator?.navigateUp()
    }


    private fun initPreviewImage() {
        debug(this, "enter initPreviewImage for logged in user : $ContactDataHandler.getInstance().getLoggedInUser().userIdentifier", "initPreviewImage", "ChangeSignatureFragment")

        // A result with null data or null paths is only logged, and the drawing stays empty.
        ContactDataRepository().getSignatureInfo { signatureInfo: SignatureState? ->
            if (signatureInfo?.data == null || signatureInfo.paths == null) {
                error(this, "Retrieving the signature failed, signatureInfo was empty", "initPreviewImage", "ChangeSignatureFragment")
            } else {
                try {
                    // View updates are posted to the UI thread, so the callback may run on any
                    // thread.
                    runOnUiThread {
                        // currentColor is updated along with the paint so that updateControls
                        // selects the button matching the stored ink.
                        currentColor = signatureInfo.color
                        binding.drawingView.setPaintColor(signatureInfo.color)
                        binding.drawingView.restorePaths(signatureInfo.paths as MutableList<CustomPath>)
                        updateControls()
                    }
                } catch (e: Exception) {
                    error(this, "Retrieving the signature failed IOException, exception = " + e.message, "initPreviewImage", "ChangeSignatureFragment")
                }
            }
        }
    }

    private fun initHandwritingLine() {
        debug(this, "Called", "inithandwritingLineImageView", "ChangeSignatureFragment")
        //handwritingLineImageView
        binding.centerContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.centerContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                //custom layoutParams
                val layoutParams = binding.handwritingLine.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layoutParams.bottomMargin = resources.getDimension(Dimens.ksHandwritingDashLineBottomMargin).toInt()
                binding.handwritingLine.layoutParams = layoutParams
                binding.handwritingLine.requestLayout()
                binding.handwritingLine.invalidate()
                // Re-applies the chosen ink before the stored signature loads, which may replace
                // it with the saved color.
                binding.drawingView.setPaintColor(currentColor)
                initPreviewImage()
            }
        })
    }

    private fun updateControls() {
        if (saveMenuItem != null) {
            // Save is allowed only when isLargeEnough holds, so a tiny scribble cannot be
            // submitted.
            saveMenuItem!!.isEnabled = binding.drawingView.isLargeEnough()
            binding.clearLabel.isEnabled = binding.drawingView.isLargeEnough()
        }
        // This assignment overrides the one above, so the clear label depends only on the path
        // being non-empty. For example, a short non-empty stroke leaves save disabled but clear
        // enabled.
        binding.clearLabel.isEnabled = binding.drawingView.path != null && !binding.drawingView.path!!.isEmpty
        // Any currentColor other than color2 toggles colorOneButton.
        if (currentColor == color2) binding.colorTwoButton.toggle() else binding.colorOneButton.toggle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and saveMenuItem stays null.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuIds.ks_pdf_signature_menu, menu)
        val item: MenuItem? = menu.findItem(ResourceIds.ks_menu_item_ok)
        if (item == null) {
            error(this, "Menu was null", "onCreateOptionsMenu", "ChangeSignatureFragment")
            return
        }
        saveMenuItem = item
        // Runs once the item exists, so save starts out disabled for an empty or too-small
        // drawing.
        updateControls()
    }

    override fun isToolbarBackEnabled(): Boolean = backEnabled

    override fun isOptionsMenuEnabled(): Boolean = signatureSaved

    override fun getRequestedOrientation(): Int = SCREEN_ORIENTATION_LANDSCAPE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Uses the fragment's own inflater without attaching to container, and the returned root
        // is added by the fragment manager.
        binding = ChangeSignatureFragmentBinding.inflate(layoutInflater)
        binding.root.enableHardening()
        hideBottomNavBar(baseActivity)
        color1 = ContextCompat.getColor(baseActivity, ColorResources.ks_docusign_pdf_signature_color_1)
        color2 = ContextCompat.getColor(baseActivity, ColorResources.ks_docusign_pdf_signature_color_2)
        currentColor = color1
        // Starts with an empty canvas, and onStart clears it again.
        binding.drawingView.clearAll()
        binding.clearLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                clear()
            }
        })
        binding.colorOneButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                currentColor = color1
                binding.drawingView.setPaintColor(currentColor)
            }
        })
        binding.colorTwoButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                currentColor = color2
                binding.drawingView.setPaintColor(currentColor)
            }
        })
        // Returns false so the drawing view still handles the touch itself, and controls are
        // refreshed once per finished stroke on ACTION_UP.
        binding.drawingView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_UP) {
                    updateControls()
                }
                return false
            }
        })
        var actionBar = baseActivity.supportActionBar
        if (actionBar != null) {
            // Shows a close icon while this screen is open, and onDestroyView swaps it back to the
            // back arrow.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val actionBar = baseActivity.supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24)
    }

    /**
     * Also reachable from the clear label and onStart, and it re-evaluates the controls so save
     * and clear disable on an empty canvas.
     */
    fun clear() {
        debug(this, "Called", "clear", "ChangeSignatureFragment")
        binding.drawingView.clearAll()
        updateControls()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        debug(this, "Called", "onOptionsItemSelected", "ChangeSignatureFragment")
        // Home posts result 0 through canNavigateBack, but its return value is ignored and the
        // item still falls through to super.
        if (item.itemId == android.R.id.home) canNavigateBack()
        if (item.itemId == ResourceIds.ks_menu_item_ok) {
            // A drawing that is too small is silently ignored with no request sent.
            if (binding.drawingView.isLargeEnough()) {
                AstService.getInstance().getInformationAsync(object : InformationCallback {
                    override fun onInformationResult(information: GetInformationResultEvent) {
                        // Without a logged-in user identifier the signature is only logged as not
                        // saved.
                        information.loggedInUserIdentifier?.let {
                            binding.drawingView.saveHandwriting(this@ChangeSignatureFragment, KsUserIdentifier(it))
                        } ?: error(this, "information.getLoggedInUserIdentifier was null, signature is not saved.", "onSuccess", "ChangeSignatureFragment")
                    }

                    override fun onError(type: ErrorType?, errorDescription: String, errorCode: Int) {
                        error(this, "errorType = [$type], errorDescription = [$errorDescription], errorCode = [$errorCode]", "onFailure", "ChangeSignatureFragment")
                    }
                })
            }
        }
        // Both handled and unhandled items are passed to super, so this method's return value
        // comes from the base class.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Posts result 0, meaning no signature, and returns true without navigating itself.
     */
    override fun canNavigateBack(): Boolean {
        debug(this, "Called", "onBackPressed", "ChangeSignatureFragment")
        val bundle = Bundle()
        bundle.putInt("FRAGMENT_RESULT_KEY", 0)
        setFragmentResult("REQUEST_HANDWRITING_KEY", bundle)
        return true
    }

    /**
     * Result 1 marks a successfully saved signature.
     */
    override fun onActionComplete() {
        closeWithResult(1)
    }

    override fun onStart() {
        super.onStart()
        // Every start clears the canvas before the layout callback reloads the stored signature,
        // so an unsaved drawing does not survive a stop and restart.
        clear()
        initHandwritingLine()
        (baseActivity as? NavigationActivity)?.apply {
            setNavigationCallbackListener(this@ChangeSignatureFragment)
        }
    }
}
