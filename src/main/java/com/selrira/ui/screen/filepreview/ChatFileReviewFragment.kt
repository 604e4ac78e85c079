/*
 * Shows a preview of the attachment in the message held by KsUiMessageMessageHandler. On each
 * onResume the fragment registers as the navigation callback, asks for the options menu and binds
 * the data again. A photo attachment with bytes is decoded by a dedicated Coil loader, and the
 * resulting drawable is then shown in photoPreview. Other files, and photos without bytes, show
 * their name beside a generic file icon. The toolbar title is the sender's contact title when the
 * contact is found, otherwise the file name; the save and share menu items both open the export
 * warning dialog.
 */
package com.selrira.ui.screen.filepreview

import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import coil.ImageLoader
import coil.imageLoader
import coil.load
import coil.metadata
import coil.request.ImageRequest
import com.selrira.ui.data.KsUiMessageMessageHandler
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.navigation.NavigationEventHandler
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.setToolbarTitle
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.ExportManager
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.utilities.ByteArrayFetcher
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.mpower.app.R
import app.di.MenuIds
import app.di.ResourceIds
import app.ui.binding2.ChatReviewBinding

class ChatFileReviewFragment : BaseFragment(), NavigationEventHandler {
    override fun isToolbarBackEnabled(): Boolean = true

    override fun getToolbarTitle(): Any? = R.string.ks_file_review_screen_title

    private lateinit var binding: ChatReviewBinding

    private var imageLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChatReviewBinding.inflate(layoutInflater)
        // The spinner stays visible until a preview or the file-name placeholder hides it.
        binding.progressBar.makeVisible()
        return binding.root
    }

    override fun canNavigateBack(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuIds.ks_pdf_view_only_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIds.ks_menu_item_save -> {
                // Save passes false and share passes true as the dialog's second argument.
                ExportManager.exportWarningDialog(getBaseActivity(), false)
            }
            ResourceIds.ks_menu_item_share -> {
                ExportManager.exportWarningDialog(getBaseActivity(), true)
            }
        }
        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
        (getBaseActivity() as? NavigationActivity)?.setNavigationCallbackListener(this)
        // Binding runs again on every resume, so coming back to the screen starts a fresh image
        // load.
        bindData()
    }

    private fun bindData() {
        val dataHandler = KsUiMessageMessageHandler.getInstance()
        val uiMessage = dataHandler.getMessage()
        if (uiMessage != null) {
            updateToolbarTitle(uiMessage)
            val selriraMessage = uiMessage.message
            // A message that is not an attachment becomes null here and takes the warning branch
            // in showPreviewOf.
            val attachmentMessage = selriraMessage as? AttachmentMessageEntity
            showPreviewOf(attachmentMessage)
        } else {
            debug(this, "Message was null", "bindData", "ChatFileReviewFragment")
            canNavigateBack()
        }
    }

    override fun handleEvent(event: EventFrameworkEvent): Boolean {
        // This screen consumes no framework event.
        return false
    }

    private fun updateToolbarTitle(uiMessage: BaseMessage) {
        // Missing sender IDs are looked up as empty strings rather than skipping the lookup.
        val contactWrapper = ScpContactManager.getInstance().getContactByEcoIdAndUserId(
            uiMessage.fromEcoId ?: "",
            uiMessage.fromUserId ?: ""
        )
        if (contactWrapper != null) {
            debug(this, "Setting toolbar title as contact title = [${contactWrapper.title}]", "updateToolbarTitle", "ChatFileReviewFragment")
            setToolbarTitle(contactWrapper.title)
        } else {
            val attachmentMessage = uiMessage.message as? AttachmentMessageEntity
            val fileName = attachmentMessage?.uploadableFileName
            debug(this, "Setting toolbar title as filename = [$fileName]", "updateToolbarTitle", "ChatFileReviewFragment")
            setToolbarTitle(fileName)
        }
    }

    override fun getRequestedOrientation(): Int {
        // Lets the screen follow the user's rotation setting instead of a fixed orientation.
        return ActivityInfo.SCREEN_ORIENTATION_USER
    }

    override fun isOptionsMenuEnabled(): Boolean {
        return imageLoaded
    }

    private fun showPreviewOf(attachmentMessage: AttachmentMessageEntity?) {
        if (attachmentMessage != null) {
            // Only photo attachments get a preview here; other files show their name.
            if (attachmentMessage.isPhoto()) {
                val attachmentData = attachmentMessage.attachmentData
                if (attachmentData != null) {
                    // A new loader is built on each bind, with ByteArrayFetcher registered for
                    // ByteArray, so the attachment's raw bytes can be passed straight in as
                    // request data.
                    val imageLoader = ImageLoader.Builder(getBaseActivity())
                        .componentRegistry {
                            add(ByteArrayFetcher(), ByteArray::class.java)
                        }
                        .build()

                    // This request only decodes the image: its target hands the resulting Drawable
                    // to showPhotoPreview instead of setting it on a view.
                    val imageRequest = ImageRequest.Builder(getBaseActivity())
                        .data(attachmentData)
                        .placeholder(R.drawable.ic_image_big)
                        .target(
                            onStart = {},
                            onSuccess = {
                                debug(this, "Called", "progressImage | onSuccess", "KsChatFileReviewFragment")
                                showPhotoPreview(it)
                            },
                            onError = {
                                error(this, "Called", "progressImage | onCancel", "KsChatFileReviewFragment")
                                canNavigateBack()
                            }
                        )
                        .build()
                    imageLoader.enqueue(imageRequest)
                } else {
                    error(this, "attachmentData was null", "progressImage", "KsChatFileReviewFragment")
                    // A photo without bytes falls back to the same name-and-icon view as other
                    // files.
                    showFileNamePlaceholder(attachmentMessage.uploadableFileName)
                }
            } else {
                showFileNamePlaceholder(attachmentMessage.uploadableFileName)
            }
        } else {
            warn(this, "attachmentMessage was null", "showPreviewOf", "ChatFileReviewFragment")
            canNavigateBack()
        }
    }

    private fun showFileNamePlaceholder(fileName: String?) {
        binding.fileNameLabel.makeVisible()
        binding.progressBar.makeGone()
        binding.fileNameLabel.text = fileName
        // Coil's load extension sets the bundled file icon on filePreviewImage, which is a
        // separate view from photoPreview.
        binding.filePreviewImage.load(R.drawable.ic_file_big)
    }

    private fun showPhotoPreview(image: Drawable) {
        binding.fileNameLabel.makeGone()
        binding.progressBar.makeGone()

        // Define ImageRequest
        val loader = binding.photoPreview.context.imageLoader
        // A second request, through the context's shared Coil loader, puts the decoded drawable
        // into photoPreview. Using the view's current memory cache key as the placeholder keeps
        // the previous image on screen while the new one loads.
        val request = ImageRequest.Builder(binding.photoPreview.context)
            .data(image)
            .target(binding.photoPreview)
            .placeholderMemoryCacheKey(binding.photoPreview.metadata?.memoryCacheKey)
            .build()

        // Launch image loader
        loader.enqueue(request)
    }

}
