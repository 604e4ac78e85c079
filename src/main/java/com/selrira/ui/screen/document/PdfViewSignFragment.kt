/*
 * Shows a signature request in signingView, lets the user stamp their stored handwritten signature
 * into its fields, and hands the signed message back to the caller. onCreateView inflates the
 * layout once and loads the document from the shared DocumentDataHandler. onStart loads it again
 * only if the view is empty, and listens for the handwriting screen's result. onFinished and the
 * "startSignYourself" action both run useExistingSignature. That method fetches the stored
 * signature, deserializes it through a class filter, decodes it to a bitmap and places it in the
 * current field, enabling Send once no field is missing. Send signs the views, stores the message
 * in DocumentDataHandler and closes with success. onStop writes the view's current model back to
 * DocumentDataHandler and keeps the selected field name.
 */
package com.selrira.ui.screen.document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener

import com.selrira.ui.R
import app.ui.binding2.LayoutPdfSignBinding

import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.DocumentDataHandler
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.errorhandler.codes.PdfSignErrorCode
import com.selrira.ui.pdf.error.Error
import com.selrira.ui.pdf.error.PdfErrorListener
import com.selrira.ui.pdf.listener.PdfCompletionListener
import com.selrira.ui.pdf.signature.DrawingView
import com.selrira.ui.pdf.signature.HandwritingContainer
import com.selrira.ui.pdf.signature.handwritingClasses
import com.selrira.ui.pdf.signature.isValidSignature
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.navigation.NavigationEventHandler
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.verbose
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.wrapper.events.EventFrameworkEvent

import java.io.ByteArrayInputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

class PdfViewSignFragment : BaseDocumentSignFragment(), PdfCompletionListener, NavigationEventHandler {
    override fun isOptionsMenuEnabled(): Boolean {
        return signedInline
    }

    private var signedInline: Boolean = false

    override fun getToolbarTitle(): Int? {
        return titleResId
    }

    override fun isToolbarBackEnabled(): Boolean {
        return backEnabled
    }

    /**
     * Back navigation is always allowed, whatever the signing state.
     */
    override fun canNavigateBack(): Boolean {
        return true
    }
    /**
     * Sets the document only when the view has none, so a repeated onStart keeps the model already
     * in the view, with any fields signed there.
     */
    private fun loadSignatureModelFromStaticInstance() {
        try {
            if (binding.signingView.hasDocument() == false) {
                // The current user is set before the document so it is in place when refreshUi
                // checks completeness for that user.
                binding.signingView.currentUser = ContactDataHandler.getInstance().getLoggedInUser()?.userIdentifier
                binding.signingView.setDocument(DocumentDataHandler.getInstance().signatureRequestMessage)
                refreshUi()
            } else {
                debug("document model was already set, skipping ksPdfCreation.setDocument", "loadSignatureModelFromStaticInstance", "PdfViewSignFragment")
            }
        } catch (cnse: Exception) {
            error("error while try to set the model to the ksPdfbase from the static save, CloneNotSupportedException: (${cnse.message})", "loadSignatureModelFromStaticInstance", "PdfViewSignFragment")
            // Any exception raised while loading leads to the error dialog, whose OK button closes
            // the screen with a cancel result.
            errorOccurred(exception = cnse, useCase = "useCaseSignPdf", errorCode = PdfSignErrorCode.ERROR_PDF_LOADING_FAILED_USE_CASE_DOC_SIGN)
        }
    }
    /**
     * The button update is posted through runOnUiThread so callers need not be on the UI thread.
     */
    private fun enableSendButton() {
        debug("Called", "enableSendButton", "PdfViewSignFragment")
        runOnUiThread {
            binding.sendDocumentButton.isEnabled = true
            binding.sendDocumentButton.setImageResource(R.drawable.ks_send)
        }
    }

    private fun initButtonListeners() {
        // Registers this fragment as the view's PdfCompletionListener, which is how onFinished
        // gets called.
        binding.signingView.setDocumentSignatureSetListener(this)
        binding.sendDocumentButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var signResponseMessage: BaseMessage? = null
                baseActivity.showProgressDialog()
                try {
                    // Only Fragment.InstantiationException is caught here; in that case the
                    // progress dialog is hidden and the screen stays open with nothing stored.
                    signResponseMessage = binding.signingView.signKsStickyViews()
                } catch (inste: Fragment.InstantiationException) {
                    this@PdfViewSignFragment.error("Exception occured, $inste", "initButtonListeners", "PdfViewSignFragment")
                    baseActivity.hideProgressDialog()
                    return
                }

                baseActivity.hideProgressDialog()
                // The signed message is placed in the shared handler before closing, with a null
                // result text and isOriginal false.
                DocumentDataHandler.getInstance().signatureRequestMessage = signResponseMessage
                closeWithSuccess("useCaseSignPdf", null, false)
            }
        })
    }

    private fun refreshUi() {
        debug("Called", "refreshUi", "PdfViewSignFragment")

        // Send is enabled only when a wrapper exists and every field is signed by the current
        // user; otherwise it keeps its earlier state.
        if (binding.signingView.signatureRequestWrapper != null) {

            if (binding.signingView.checkModelCompleteSignedByCurrentUser()) {

                enableSendButton()
            }
        } else {
            error("Some of those criterias did not matched.\nksPdfViewSigning.signatureRequestWrapper null = [${binding.signingView.signatureRequestWrapper == null}]", "refreshUi", "PdfViewSignFragment")
        }
    }

    private fun storeSignatureMessage() {
        // A null wrapper leaves the message already stored in DocumentDataHandler unchanged.
        val signedResponseMessage = binding.signingView.signatureRequestWrapper ?: return
        DocumentDataHandler.getInstance().signatureRequestMessage = signedResponseMessage
    }

    private fun useExistingSignature() {
        debug("Trying to use the existing signature", "useExistingSignature", "PdfViewSignFragment")

        binding.signingView.currentUser = ContactDataHandler.getInstance().getLoggedInUser()?.userIdentifier
        // When the stored signature is not valid, the user is sent to the change-signature screen
        // instead of signing.
        ContactDataRepository().getSignatureInfo { result ->
            if (isValidSignature(result)) {
                try {
                    debug("Retrieving the signature succeeded", "signatureInfoReceived", "PdfViewSignFragment")

                    val bais = ByteArrayInputStream(result!!.data)
                    val ois = object : ObjectInputStream(bais) {
                        override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                            // Only HandwritingContainer, its superclasses and the classes it holds
                            // (byte array, path list, CustomPath) may be deserialized. Any other class throws InvalidClassException before it
                            // is instantiated, and the catch below logs it.
                            if (!isHandwritingClass(desc.name)) {
                                throw InvalidClassException(desc.name, "Unexpected class in handwriting data")
                            }
                            return super.resolveClass(desc)
                        }
                    }
                    // The cast fails with ClassCastException if the root object is some other
                    // allowed class; the outer catch logs it.
                    val savedHandwriting = ois.readObject() as HandwritingContainer
                    // A null bitmap ends the attempt silently, with no log and no UI change.
                    val mBitmap = DrawingView.decodeBitmap(savedHandwriting.handwritingByte)

                    if (mBitmap != null) {
                        runOnUiThread {
                            try {
                                // The view places the bitmap in the current field and returns how
                                // many fields still lack a signature: 0 enables Send, while for
                                // example 2 is only logged.
                                val numberOfMissingSignatures =
                                        binding.signingView.transformCurrentSignatureButton(mBitmap)
                                if (numberOfMissingSignatures == 0) {
                                    debug("All fields are signed. Enable send button.", "signatureInfoReceived", "PdfViewSignFragment")

                                    binding.sendDocumentButton.isEnabled = true
                                    binding.sendDocumentButton.setImageResource(R.drawable.ks_send)
                                } else {
                                    verbose("($numberOfMissingSignatures) fields needs to be signed.", "signatureInfoReceived", "PdfViewSignFragment")
                                }
                            } catch (e: Exception) {
                                error("Updating the ui failed while signing with exception ${e.message}", "signatureInfoReceived", "PdfViewSignFragment")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Failures are only logged; the screen stays open and the Send state is
                    // unchanged.
                    error("Retrieving the signature failed with exception ${e.message}", "signatureInfoReceived", "PdfViewSignFragment")
                }
            } else {
                navigator?.openChangeSignature()
            }
        }
    }

    private fun signWithExistingSignature() {
        useExistingSignature()
    }

    /**
     * Accepts names in handwritingClasses, plus HandwritingContainer and each of its superclasses.
     * The sequence stops when superclass returns null, so the chain ends at java.lang.Object,
     * which is accepted too.
     */
    private fun isHandwritingClass(name: String): Boolean {
        if (name in handwritingClasses) {
            return true
        }
        return generateSequence<Class<*>>(HandwritingContainer::class.java) { it.superclass }
                .any { it.name == name }
    }

    /**
     * No framework event is consumed by this screen.
     */
    override fun handleEvent(event: EventFrameworkEvent): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The saved field name is restored before the cached-view return, so it is applied even
        // when the view is reused.
        savedInstanceState?.getString("savedSignatureFieldName")?.let { savedSignatureFieldName = it }

        // A view built earlier is returned as is, so listeners and the document are not set up a
        // second time and the existing binding stays in use.
        if (rootView != null) {
            return rootView
        }

        binding = LayoutPdfSignBinding.inflate(layoutInflater)
        debug("Called", "onCreateView", "PdfViewSignFragment")

        // Errors reported by the signing view go to the shared error dialog under ERROR_PDF_VIEW.
        binding.signingView.setErrorListener(object : PdfErrorListener {
            override fun onError(error: Error) {
                errorOccurred(error = error, useCase = "useCaseSignPdf", errorCode = PdfSignErrorCode.ERROR_PDF_VIEW)
            }
        })

        try {
            loadSignatureModelFromStaticInstance()
            // If loading left the view without a document, setDocument is tried once more, and a
            // failure there also shows the error dialog.
            if (!binding.signingView.hasDocument()) {
                // Inject the document into the view
                binding.signingView.setDocument(DocumentDataHandler.getInstance().signatureRequestMessage)
            }
        } catch (ex: Exception) {
            error("Could not set document. Error: [${ex.message}]", "initUi", "PdfViewSignFragment")
            errorOccurred(exception = ex, useCase = "useCaseSignPdf", errorCode = PdfSignErrorCode.ERROR_PDF_LOADING_FAILED_USE_CASE_DOC_SIGN)
        }
        // Send starts disabled and is enabled only by refreshUi or by a signature that fills every
        // field.
        binding.sendDocumentButton.isEnabled = false
        initButtonListeners()


        rootView = binding.root
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Only a NavigationActivity host receives this fragment as its navigation callback; other
        // hosts skip this step.
        val navActivity = baseActivity as? NavigationActivity
        navActivity?.setNavigationCallbackListener(this)
    }

    override fun onFinished() {
        // Called once the view reports the document is finished, and applies the stored signature.
        signWithExistingSignature()
    }

    private var rootView: View? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
      binding.let {
          // A null field name is saved as an empty string, which stands for no selected field.
          savedSignatureFieldName = it.signingView.currentSignatureFieldName ?: ""
      }
      outState.putString("savedSignatureFieldName", savedSignatureFieldName)
    }
    private lateinit var binding: LayoutPdfSignBinding
    /**
     * Holds the field to sign across state saves and returns from the handwriting screen; an empty
     * string means none.
     */
    private var savedSignatureFieldName = ""
    private val titleResId = R.string.ks_signdoc_005_signdoc_view_title_sign
    private val backEnabled = true

    override fun onStart() {
        super.onStart()
        debug("Called", "onStart", "PdfViewSignFragment")

        // Setting a listener again for the same key replaces the previous one, so repeated onStart
        // calls leave a single listener.
        loadSignatureModelFromStaticInstance()
        setFragmentResultListener("REQUEST_HANDWRITING_KEY") { _, result ->
            val action = result.getString("action")
            // Only the "startSignYourself" action restores the saved field before signing, so the
            // signature lands in the field chosen before leaving; any other action is ignored.
            if (action == "startSignYourself") {
                binding.signingView.currentSignatureFieldName = savedSignatureFieldName
                useExistingSignature()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        debug("Called", "onStop", "PdfViewSignFragment")
        // The view's model is stored first, so the shared handler holds the latest signatures
        // while the screen is stopped.
        storeSignatureMessage()

        // Remember the selected signature field so it can be restored later
        if (binding.signingView.currentSignatureFieldName != null) {
            // The previous name is kept when the view has no selected field.
            savedSignatureFieldName = binding.signingView.currentSignatureFieldName ?: ""
        }
    }
}
