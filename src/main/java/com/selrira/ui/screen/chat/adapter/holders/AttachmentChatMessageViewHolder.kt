/*
 * Binds a chat message that carries an attachment, showing its preview image, file name, size and
 * content-type icon, and downloading the media when its bytes are missing. bindMessage cancels any
 * earlier download, resets the progress state and calls setPreviewImage, which either renders
 * existing bytes through a Coil request or falls back to the stored thumbnail or an empty-state
 * icon, then calls downloadAttachment. downloadAttachment collects a download flow, and on success
 * stores the bytes on the entity and calls setPreviewImage again. That second pass renders the
 * bytes, and downloadAttachment returns early because the data is now present. The downloading
 * flag and downloadJob are shared between binding, the download collector and the preview's click
 * handlers.
 */
package com.selrira.ui.screen.chat.adapter.holders

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.imageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target
import com.selrira.ui.R
import com.selrira.ui.data.DocumentDataHandler
import com.selrira.ui.data.KsUiMessageMessageHandler
import com.selrira.ui.data.model.LoadState
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import com.selrira.ui.screen.chat.base.BaseChatFragment
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.utils.extensions.createThumbnail
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.formatFileSize
import com.selrira.ui.utils.extensions.runIfLoggedIn
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.views.KsAttachmentImageView
import com.selrira.ui.views.KsImageView
import com.selrira.ui.views.KsLabel
import com.selrira.ui.wrappers.models.base.BaseAttachmentEntity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.service.messaging.FlowableScpChatMessageManager
import com.selrira.ui.wrappers.service.results.DownloadState
import com.selrira.uihelper.extensions.intOrZero
import com.selrira.uihelper.extensions.isNotEmpty
import com.selrira.uihelper.extensions.isVisible
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.setVisibleOrGone
import com.selrira.uihelper.extensions.toJson
import com.selrira.uihelper.views.KsProgressBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The class is open so subclasses can override showEmptyPreview and downloadAttachment. The same
 * scope is passed to the base holder, and every preview load, download and UI update in this class
 * is launched in it.
 */
open class AttachmentChatMessageViewHolder(
    context: Context,
    recyclerView: RecyclerView,
    parent: ViewGroup,
    resources: Resources,
    messageListener: ChatAdapterListener,
    layoutId: Int,
    val scope: CoroutineScope,
    private val imageLoader: ImageLoader,
    val flowableScpChatMessageManager: FlowableScpChatMessageManager
) : ChatMessageViewHolder(
    context,
    recyclerView,
    parent,
    resources,
    messageListener,
    layoutId,
    scope
) {

    protected val imagePreview = itemView.findViewById<KsAttachmentImageView>(R.id.ks_image_attach_preview)
    protected val downloadIcon: KsImageView = itemView.findViewById(R.id.ks_image_attach_type_download)
    private val typeIcon = itemView.findViewById<KsImageView>(R.id.ks_image_attach_type)
    private val nameLabel = itemView.findViewById<KsLabel>(R.id.ks_attach_label)
    private val sizeLabel = itemView.findViewById<KsLabel>(R.id.ks_id_label_size)
    /**
     * The progress bar is shown only while a Downloading result reports isDownloading as true, and
     * it is hidden again by resetDownloadState.
     */
    internal val progressBar = itemView.findViewById<KsProgressBar>(R.id.ks_id_attach_download_infinite_progress)
    protected val rootContainer = itemView.findViewById<View>(R.id.ks_attachment_root_container)

    /**
     * The bottom margin used when neither the error container nor the message label is visible, so
     * the attachment is the last thing in the bubble.
     */
    private val additionalMargin = resources.getDimension(R.dimen.ksChatBubbleAttachmentAdditionalMarginAfterAttach).toInt()
    /**
     * The bottom margin is read once from the inflated layout, so updateBottomMargin can restore
     * the original value after it has applied additionalMargin.
     */
    private val defaultBottomMargin = (rootContainer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    /**
     * This is true only for the two image layouts. It gates the height changes made in
     * alignPreviewImage and showEmptyPreview, so file layouts keep their own height.
     */
    private val imageItem = layoutId == R.layout.ks_chat_item_attach_img_outbox || layoutId == R.layout.ks_chat_item_attach_img_inbox

    /**
     * Set from Downloading results and cleared by resetDownloadState. While it is true, taps and
     * long presses on the preview are ignored.
     */
    var downloading = false
    /**
     * Holds the collector started by the latest downloadAttachment call, so a rebind can cancel
     * it.
     */
    private var downloadJob: Job? = null

    override fun bindMessage(item: BaseMessage, isIncoming: Boolean) {
        rootContainer.makeVisible()
        // Cancelling the previous job stops a download for the previously bound message from being
        // collected into this reused holder's views.
        downloadJob?.cancel()
        resetDownloadState()
        // updateBottomMargin reads the visibility of errorMessageRootContainer and messageLabel,
        // so it is called only after super.bindMessage.
        super.bindMessage(item, isIncoming)

        // Messages without an AttachmentMessageEntity keep only the base binding and get no
        // preview, margin or file info.
        val attachmentMessage = item.message as? AttachmentMessageEntity ?: return
        // Corners are rounded only when the attachment message also has text.
        imagePreview.setCornersRounded(attachmentMessage.messageText.isNotEmpty())
        updateBottomMargin()

        setPreviewImage(item, attachmentMessage)
        setFileInfo(attachmentMessage)
    }

    /**
     * Hides the whole attachment block while an error is shown. The next bindMessage makes it
     * visible again.
     */
    override fun showErrorMessage(errorMessage: String) {
        rootContainer.makeGone()
        super.showErrorMessage(errorMessage)
    }

    /**
     * Drawables that are not BitmapDrawable leave the height unchanged. Visibility and zero
     * padding are applied immediately for every layout, without waiting for the launched block.
     */
    private fun alignPreviewImage(imageView: KsAttachmentImageView, drawable: Drawable) {
        if (imageItem) {
            scope.launch(Dispatchers.Main) {
                val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return@launch
                val maxWidth = imageView.resources.getDimension(R.dimen.ksChatBubbleAttachmentThumbnailWidth)

                // Landscape bitmaps keep their aspect ratio but never go below the minimum height.
                // For example, with maxWidth 200 and a 400x100 bitmap the proposed height is 50,
                // which becomes 80 if the minimum is 80. Portrait and square bitmaps get a height
                // equal to maxWidth.
                val height = if (bitmap.width > bitmap.height) {
                    val proposedHeight = (maxWidth * bitmap.height / bitmap.width)
                    val minHeight = imageView.resources.getDimension(R.dimen.ksChatBubbleAttachmentThumbnailMinSize)
                    if (proposedHeight < minHeight) minHeight else proposedHeight
                } else {
                    maxWidth
                }.toInt()

                imageView.layoutParams.height = height
                // Relayout is requested for both the preview and the message root container so the
                // bubble resizes to the new preview height.
                scope.launch(Dispatchers.Main) {
                    imageView.requestLayout()
                    mMessageRootContainer.requestLayout()
                }
            }
        }
        imageView.makeVisible()
        imageView.setPadding(0, 0, 0, 0)
    }

    /**
     * Uses additionalMargin only when neither the error container nor the message label is
     * visible. A null messageLabel counts as not visible.
     */
    fun updateBottomMargin() {
        if (!errorMessageRootContainer.isVisible() &&
            !(messageLabel?.isVisible() ?: false)
        ) {
            rootContainer.layoutParams = (rootContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = additionalMargin
            }
        } else {
            rootContainer.layoutParams = (rootContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = defaultBottomMargin
            }
        }
    }

    /**
     * Does not cancel downloadJob. bindMessage cancels the job separately before calling this.
     */
    fun resetDownloadState() {
        progressBar.makeGone()
        downloading = false
    }

    fun setFileInfo(attachmentMessage: BaseAttachmentEntity) {
        nameLabel?.text = attachmentMessage.uploadableFileName
        sizeLabel?.text = formatFileSize(attachmentMessage.uploadableFileSize)
    }

    /**
     * Called from bindMessage and again from the Success branch of downloadAttachment after the
     * bytes have been stored on the entity.
     */
    fun setPreviewImage(item: BaseMessage, attachmentMessageEntity: BaseAttachmentEntity) {
        val previewImage = attachmentMessageEntity.previewThumbnail

        debug(
            this,
            "Preview image will be shown for mediaId = [${attachmentMessageEntity.mediaId
                ?: ""}], attachment size = [${attachmentMessageEntity.attachmentData?.size.intOrZero()}], thumbnail = [${attachmentMessageEntity.previewThumbnail?.byteCount}], hash = [${attachmentMessageEntity.getPreviewThumbnailHash()
                    ?: ""}], isPhoto = [${attachmentMessageEntity.isPhoto}], isDocument = [${attachmentMessageEntity.isDocument}]",
            "setPreViewImage",
            "AttachmentChatMessageViewHolder"
        )

        // Runs on the scope's own dispatcher. View updates are moved to Main through nested
        // launches.
        scope.launch {
            // Photos pass their raw bytes, and documents pass a thumbnail created from the bytes.
            // Other types pass neither, yet a request is still enqueued and the thumbnail fallback
            // below is skipped.
            val disposable = attachmentMessageEntity.attachmentData?.let { bytes ->
                return@let buildPreviewRequest(
                    previewByteArray = if (attachmentMessageEntity.isPhoto) bytes else null,
                    previewNotSecureBitmap = if (attachmentMessageEntity.isDocument) bytes.createThumbnail() else null,
                    previewBitmap = previewImage,
                    attachmentEntity = attachmentMessageEntity
                )
            }

            // A null disposable means attachmentData was null, so the stored preview thumbnail or
            // the empty-state icon is shown instead.
            if (disposable == null) {
                debug(
                    this,
                    "attachmentData was null for photo for mediaId = [${attachmentMessageEntity.mediaId
                        ?: ""}]",
                    "setPreViewImage",
                    "AttachmentChatMessageViewHolder"
                )
                loadThumbnail(previewImage, attachmentMessageEntity)
            }

            // Always called. downloadAttachment returns at once when the bytes already exist or
            // there is no mediaContent, so the second pass after a successful download does not
            // start another download.
            downloadAttachment(item)

            // The type icon is set on Main after the preview logic, whatever path the preview
            // took.
            scope.launch(Dispatchers.Main) {
                setContentTypeIcon(attachmentMessageEntity)
            }
        }
    }

    /**
     * The byte array takes priority over the document bitmap as the request data. The result
     * reaches the view only through the custom Target below, which moves every view change to
     * Main.
     */
    private fun buildPreviewRequest(
        previewByteArray: ByteArray?,
        previewNotSecureBitmap: Bitmap?,
        previewBitmap: Bitmap?,
        attachmentEntity: BaseAttachmentEntity
    ): Disposable {
        debug(
            this,
            "Loading image for mediaId = [${attachmentEntity.mediaId}], attachmentPreview = [${previewByteArray?.size.intOrZero()}], attachmentPreviewBitmap = [${previewNotSecureBitmap?.byteCount.intOrZero()}], attachmentThumbnailPreview = [${previewBitmap?.byteCount.intOrZero()}]",
            "loadAttachmentPreview",
            "AttachmentChatMessageViewHolder"
        )

        return imageLoader.enqueue(
            ImageRequest.Builder(context)
                .data(previewByteArray ?: previewNotSecureBitmap)
                .placeholder(BitmapDrawable(resources, previewBitmap))
                .target(
                    object : Target {

                        // With a custom Target the placeholder arrives here. Because this does
                        // nothing, the preview keeps its current content until onSuccess or
                        // onError runs.
                        override fun onStart(placeholder: Drawable?) {
                        }

                        // A failed load shows the download-style empty-state icon for the
                        // attachment type.
                        override fun onError(error: Drawable?) {
                            debug(
                                this@AttachmentChatMessageViewHolder,
                                "onError called for mediaId = [${attachmentEntity.mediaId}]",
                                "loadAttachmentPreview",
                                "AttachmentChatMessageViewHolder"
                            )
                            scope.launch(Dispatchers.Main) {
                                showEmptyPreview(attachmentEntity)
                            }
                        }

                        // On success the download icon is hidden, then the preview is sized for
                        // the drawable and displays it.
                        override fun onSuccess(result: Drawable) {
                            debug(
                                this@AttachmentChatMessageViewHolder,
                                "onSuccess Called with bitmap height = [${result.intrinsicHeight}] for mediaId = [${attachmentEntity.mediaId}]",
                                "loadAttachmentPreview",
                                "AttachmentChatMessageViewHolder"
                            )
                            scope.launch(Dispatchers.Main) {
                                downloadIcon.makeGone()
                                alignPreviewImage(imagePreview, result)
                                imagePreview.setImageDrawable(result)
                            }
                        }
                    }
                )
                .build()
        )
    }

    /**
     * When a thumbnail exists, it is loaded straight into imagePreview through the context's
     * imageLoader rather than the injected one, with no height alignment. Without a thumbnail, the
     * empty state is shown.
     */
    private fun loadThumbnail(previewBitmap: Bitmap?, attachmentEntity: BaseAttachmentEntity) {
        val showErrorAction = {
            scope.launch(Dispatchers.Main) {
                showEmptyPreview(attachmentEntity)
            }
        }

        if (previewBitmap != null) {
            debug(
                this,
                "Loading thumbnail for mediaId = [${attachmentEntity.mediaId}], attachmentThumbnailPreview = [${previewBitmap.byteCount}]",
                "loadAttachmentThumbnail",
                "AttachmentChatMessageViewHolder"
            )
            scope.launch(Dispatchers.Main) {
                downloadIcon.makeGone()
            }
            imagePreview?.let { image ->
                image.context.imageLoader.enqueue(
                    ImageRequest.Builder(image.context)
                        .data(previewBitmap)
                        .target(image)
                        .build()
                )
            }
        } else {
            debug(
                this,
                "Empty state image will be shown for mediaId = [${attachmentEntity.mediaId}]",
                "loadAttachmentThumbnail",
                "AttachmentChatMessageViewHolder"
            )
            showErrorAction()
        }
    }

    /**
     * isPhoto is checked before isDocument, so an entity with both flags gets the image icon.
     * Entities with neither flag get the generic file icon.
     */
    private fun setContentTypeIcon(attachmentEntity: BaseAttachmentEntity) {
        debug(
            this,
            "Setting content type icon for mediaId = [${attachmentEntity.mediaId}]",
            "setContentTypeIcon",
            "AttachmentChatMessageViewHolder"
        )

        val drawableId = when {
            attachmentEntity.isPhoto -> R.drawable.ic_image_small
            attachmentEntity.isDocument -> R.drawable.ic_pdf_small
            else -> R.drawable.ic_file_small
        }
        typeIcon?.let {
            it.setImageResource(drawableId)
        }
    }

    /**
     * For image layouts the preview is forced to a square of the thumbnail width, so the empty
     * state keeps a fixed size. The download icon is then shown with a drawable chosen by type.
     */
    protected open fun showEmptyPreview(attachmentEntity: BaseAttachmentEntity) {
        debug(
            this,
            "Setting empty view for mediaId = [${attachmentEntity.mediaId}], contentType = [${attachmentEntity.uploadableContentType}], isPhoto = [${attachmentEntity.isPhoto}], isDocument = [${attachmentEntity.isDocument}]",
            "showEmptyPreview",
            "AttachmentChatMessageViewHolder"
        )

        val drawableId = when {
            attachmentEntity.isPhoto -> R.drawable.ic_download_attachment_image
            attachmentEntity.isDocument -> R.drawable.ic_download_attachment_pdf
            else -> R.drawable.ic_download_attachment_doc
        }

        if (imageItem) {
            imagePreview.layoutParams.height =
                    imagePreview.resources.getDimension(R.dimen.ksChatBubbleAttachmentThumbnailWidth).toInt()
            imagePreview.requestLayout()
        }

        downloadIcon.makeVisible()
        downloadIcon.setImageResource(drawableId)
    }

    /**
     * Adds tap and long-press handling on the preview after the base class's own listeners.
     */
    override fun setLongClickListener(message: BaseMessage) {
        super.setLongClickListener(message)

        if (imagePreview == null) {
            error(
                this,
                "on setClickListeners imageViewAttachmentPreview was null",
                "setClickListeners",
                "AttachmentChatMessageViewHolder"
            )
            return
        }

        // Taps are ignored while downloading and for messages that are not BaseAttachmentEntity.
        // Documents are routed to the read-only document screen, and everything else opens file
        // review.
        val downloadOcl = object : View.OnClickListener {
            override fun onClick(v: View) {
                verbose(this, "mAttachPreview was clicked", "setClickListeners", "AttachmentChatMessageViewHolder")
                if (downloading) {
                    verbose(
                        this,
                        "attachment download: is already downloading",
                        "setClickListeners",
                        "AttachmentChatMessageViewHolder"
                    )
                    return
                }

                val attachment = message.message as? BaseAttachmentEntity
                attachment?.let {
                    if (it.isDocument) {
                        // The message is stored on the shared DocumentDataHandler before
                        // navigation, and navigation only happens inside runIfLoggedIn.
                        DocumentDataHandler.getInstance().signatureRequestMessage = message
                        runIfLoggedIn {
                            handleUseCase(context, "useCaseDocumentReadOnly")
                        }
                    } else {
                        onAttachmentClicked(message)
                    }
                }
            }
        }
        imagePreview.setOnClickListener(downloadOcl)

        // The long press is forwarded only when no download is running and attachmentData is not
        // empty. The run branch is reached only when the message is not a BaseAttachmentEntity,
        // because apply returns its non-null receiver.
        imagePreview.setOnLongClickListener {
            if (!downloading) {
                (message.message as? BaseAttachmentEntity)?.apply {
                    if (attachmentData.isNotEmpty()) {
                        messageListener.onMessageLongClicked(message)
                    }
                } ?: run {
                    error(
                        this@AttachmentChatMessageViewHolder,
                        "attachmentData was null on $message",
                        "setClickListeners",
                        "AttachmentChatMessageViewHolder"
                    )

                    onAttachmentDataMissing()
                }
            }
            // Returning true consumes the long press, so the view does not perform its click on
            // release.
            true
        }
    }

    /**
     * The preview is disabled for 750 ms so repeated taps cannot open file review more than once.
     * The message is then placed on the shared KsUiMessageMessageHandler before navigating.
     */
    private fun onAttachmentClicked(message: BaseMessage) {

        imagePreview?.apply {
            //Temporarily disabling click event to prevent multiple clicks
            isEnabled = false
            //Re-enabling the click event for later use
            this.postDelayed({ imagePreview.isEnabled = true }, 750)
        }

        // The handler is cleared before the new message is set, so file review reads only this
        // message.
        KsUiMessageMessageHandler.getInstance().clearMessage()
        KsUiMessageMessageHandler.getInstance().setMessage(message)

        (context as? NavigationActivity)?.navigator?.openChatFileReview()
    }

    /**
     * Maps a use-case string to a navigator call. Unknown strings and contexts that are not
     * NavigationActivity do nothing. Within this class only "useCaseDocumentReadOnly" is passed.
     */
    private fun handleUseCase(context: Context, useCase: String) {
        (context as? NavigationActivity)?.let { activity ->
            when (useCase) {
                "useCaseDocumentReadOnly" -> {
                    activity.navigator?.openDocuSignPdfRead()
                }
                "useCaseSignPdf" -> {
                    activity.navigator?.openDocuSignPdfSign()
                }
                "useCaseCreationPdf" -> {
                    activity.navigator?.openDocuSignPdfCreation()
                }
            }
        }

    }

    /**
     * After the base handling, the not-sent dialog opens only when the current fragment is a
     * BaseChatFragment and a message is bound.
     */
    override fun handleNotSentMessage(context: NavigationActivity) {
        super.handleNotSentMessage(context)
        if (context.navigator != null && context.navigator!!.currentFragment is BaseChatFragment) {
            currentMessage?.let {
                (context.navigator!!.currentFragment as BaseChatFragment).openBubbleDialogMessageNotSent(it)
            }
        }
    }

    /**
     * Downloads only when bytes are absent and mediaContent exists.
     */
    open fun downloadAttachment(attachmentMessage: BaseMessage) {
        val attachmentEntity = attachmentMessage.message as? BaseAttachmentEntity ?: return
        if (attachmentEntity.attachmentData != null || attachmentEntity.mediaContent == null) {
            return
        }
        // A null mediaId becomes an empty string and is still passed to downloadMedia. Only the
        // literal "not set yet" stops the download here.
        val mediaId = attachmentEntity.mediaId ?: ""
        if (mediaId == "not set yet") return

        // The media security object is sent as JSON, or as an empty string when it is absent.
        val mediaSecurity = attachmentEntity.mediaContent?.mediaSecurity?.toJson() ?: ""

        debug(
            this,
            "Download media has started for mediaId = [$mediaId], mediaSecurity = [${mediaSecurity.length}], scope.isActive = [${scope.isActive}]",
            "downloadLogic",
            "AttachmentChatMessageViewHolder"
        )

        // The job is kept so the next bindMessage can cancel this collector.
        downloadJob = scope.launch {
            flowableScpChatMessageManager.downloadMedia(mediaId, mediaSecurity)
                .collect { result ->
                    debug(this, "downloadMediaResult = [$result]", "downloadLogic", "AttachmentChatMessageViewHolder")
                    // Each result is handled on Main because every branch changes views or the
                    // downloading flag.
                    withContext(Dispatchers.Main) {
                        when (result) {
                            is DownloadState.Downloading -> {
                                downloading = result.isDownloading
                                progressBar.setVisibleOrGone(result.isDownloading)
                            }

                            is DownloadState.Success -> {
                                // The bytes are stored on the entity itself, and setPreviewImage
                                // then renders them through buildPreviewRequest.
                                attachmentMessage.loadState = LoadState.DownloadSuccess
                                attachmentEntity.attachmentData = result.data
                                setPreviewImage(attachmentMessage, attachmentEntity)
                            }

                            is DownloadState.Failure -> {
                                error(
                                    this,
                                    "download media finished with fail at messageId '${attachmentMessage.messageId}' for conversationId '${attachmentMessage.conversationId}' error message: ${result.reason}",
                                    "downloadLogic",
                                    "AttachmentChatMessageViewHolder"
                                )
                                attachmentMessage.loadState = LoadState.DownloadFailed
                                // On failure the container height is set to WRAP_CONTENT and the
                                // progress state is cleared, so taps on the preview work again.
                                rootContainer.layoutParams = rootContainer.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                                resetDownloadState()
                            }
                        }
                    }
                }
        }
    }
}
