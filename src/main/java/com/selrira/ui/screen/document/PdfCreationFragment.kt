package com.selrira.ui.screen.document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import app.di.MenuIds
import app.di.ResourceIds
import com.selrira.ui.R
import app.ui.binding2.LayoutPdfCreateBinding
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.DocumentDataHandler
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.errorhandler.codes.PdfSignErrorCode
import com.selrira.ui.pdf.signature.handwriting
import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.setToolbarTitle
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity.SignatureFieldData.Signee
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.runOnUiThread

/**
 * The DOCU_SIGN_PDF_CREATE screen: the creator of a signature request picks signers (or the own
 * signature), places one field for each on the PDF, and sends the request with a message. A new
 * field is placed or cancelled with the buttons below the pages; moving a placed field offers to
 * delete it. The result goes back as "useCaseCreationPdf" with the request in DocumentDataHandler.
 */
class PdfCreationFragment : BaseDocumentSignFragment() {

    private lateinit var binding: LayoutPdfCreateBinding

    /** The field just added and not yet placed. */
    private var newField: String? = null

    /** The placed field offered for deletion. */
    private var chosenField: String? = null

    override fun getToolbarTitle(): Int? = R.string.ks_signdoc_create_title

    override fun isOptionsMenuEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResultListener("EXTRA_FORWARD_FRAGMENT_RESULT") { _, result ->
            result.getStringArrayList("EXTRA_FORWARD_RESULT")?.forEach { conversationId ->
                when (val contact = ScpContactManager.instance.getContactByConversationId(conversationId)) {
                    is GroupContactWrapper -> contact.groupMembers.forEach { addField(it) }
                    null -> error("no contact for conversation $conversationId", "onSignersChosen", TAG)
                    else -> addField(contact)
                }
            }
        }
        setFragmentResultListener("REQUEST_USE_EXISTING_SIGN_KEY") { _, result ->
            if (result.getString("action") == "startSignYourself") addOwnField()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back from choosing signers: the view keeps the fields placed so far.
        if (::binding.isInitialized) return binding.root
        binding = LayoutPdfCreateBinding.inflate(inflater, container, false)
        val view = binding.pdfCreationView
        view.setErrorListener { e -> errorOccurred(error = e, useCase = USE_CASE, errorCode = PdfSignErrorCode.ERROR_PDF_VIEW) }
        view.currentUser = ContactDataHandler.getInstance().getLoggedInUser()?.userIdentifier
        try {
            view.setDocument(DocumentDataHandler.getInstance().signatureRequestMessage)
        } catch (e: Exception) {
            errorOccurred(exception = e, useCase = USE_CASE, errorCode = PdfSignErrorCode.ERROR_PDF_LOADING_FAILED_USE_CASE_DOC_SIGN)
        }
        view.updateBaseZoom()
        view.fieldListener = { name -> if (name != newField) choose(name) }
        binding.inputLayout.inputField.setText(arguments?.getString("EXTRA_SIGN_MESSAGE").orEmpty())
        binding.saveButton.setOnClickListener { newField = null; showButtons() }
        binding.cancelButton.setOnClickListener { newField?.let { view.removeSignatureField(it) }; newField = null; showButtons() }
        binding.deleteButton.setOnClickListener { chosenField?.let { view.removeSignatureField(it) }; chosenField = null; showButtons() }
        binding.cancelDeleteButton.setOnClickListener { chosenField = null; showButtons() }
        binding.inputLayout.sendButton.setOnClickListener { send() }
        if (arguments?.getBoolean("EXTRA_START_ADD_SIGN") == true && savedInstanceState == null) {
            arguments?.putBoolean("EXTRA_START_ADD_SIGN", false)
            chooseSigners()
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        arguments?.getString("EXTRA_TITLE_NAME")?.takeIf { it.isNotEmpty() }?.let { setToolbarTitle(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuIds.ks_pdf_creation_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ResourceIds.ks_menu_item_sign) {
            chooseSigners()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun chooseSigners() {
        navigator?.openContactSelection(ScreenType.ADD_SIGNER, true, true, arguments?.getString("currentContactInChatConversation"))
    }

    private fun addField(contact: BaseContactWrapper) {
        place(binding.pdfCreationView.addSignatureField(Signee(contact.userIdentifier.tenantId, contact.userId), contact.title, null))
    }

    /** The own field shows the stored handwriting, and is signed with it when the request is sent. */
    private fun addOwnField() {
        val user = ContactDataHandler.getInstance().getLoggedInUser() ?: return
        ContactDataRepository().getSignatureInfo { state ->
            val image = state?.handwriting() ?: return@getSignatureInfo
            runOnUiThread {
                place(binding.pdfCreationView.addSignatureField(
                    Signee(user.userIdentifier.tenantId, user.userIdentifier.userId), user.title, image))
            }
        }
    }

    private fun place(name: String?) {
        newField = name
        chosenField = null
        showButtons()
    }

    private fun choose(name: String) {
        chosenField = name
        showButtons()
    }

    private fun showButtons() {
        if (newField != null) binding.saveCancelContainer.makeVisible() else binding.saveCancelContainer.makeGone()
        if (chosenField != null && newField == null) binding.cancelDeleteContainer.makeVisible() else binding.cancelDeleteContainer.makeGone()
    }

    /** Sends the request; without fields the PDF goes out unchanged ("original"). */
    private fun send() {
        val view = binding.pdfCreationView
        val entity = view.signatureRequestWrapper?.message as? SignatureRequestEntity ?: return
        newField = null
        val original = entity.signatureFieldData.isEmpty()
        baseActivity.showProgressDialog()
        val message = view.finishRequest()
        baseActivity.hideProgressDialog()
        debug("sending request with ${entity.signatureFieldData.size} fields", "send", TAG)
        DocumentDataHandler.getInstance().signatureRequestMessage = message
        closeWithSuccess(USE_CASE, binding.inputLayout.inputField.text.toString().trim(), original)
    }

    companion object {
        private const val TAG = "PdfCreationFragment"
        private const val USE_CASE = "useCaseCreationPdf"
    }
}
