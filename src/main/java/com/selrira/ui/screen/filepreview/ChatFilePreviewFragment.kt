/*
 * Previews the attachment of the message held by KsUiMessageMessageHandler: images are decoded
 * with Coil, and any other content type shows a generic file icon. The result goes back as a
 * "REQUEST_PREVIEW_FILE_KEY" fragment result, or, in external import mode, the message is
 * forwarded and the activity is closed. onCreateView either binds the stored message directly or
 * first runs the camera path. That path runs startTakeImage, then the MemoryContentProvider
 * callback onImageLoaded, then compressMemoryImage, which stores a new message before the outer
 * listener calls bindData. The sign menu item builds a PDF signature request on a HandlerThread
 * created in onResume and stopped in onPause and onStop, then hands control to the main-thread
 * responseHandler.
 */
package com.selrira.ui.screen.filepreview

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import coil.ImageLoader
import coil.request.ImageRequest
import com.selrira.ui.R
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.DocumentDataHandler
import com.selrira.ui.data.KsUiMessageMessageHandler
import app.ui.binding2.ChatPhotoPreviewFragmentBinding
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.chat.base.ForwardUtils
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.navigation.NavigationEventHandler
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.addOnResumeObserver
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.runForegroundIfLoggedIn
import com.selrira.ui.utils.extensions.setToolbarTitle
import com.selrira.uihelper.extensions.toBitmap
import com.selrira.ui.utils.extensions.toBlurHash
import com.selrira.ui.utils.extensions.toPdf
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.image.ImageLoadCallback
import com.selrira.ui.utils.image.MemoryContentProvider
import com.selrira.ui.utils.image.MemoryContentProviderResult
import com.selrira.ui.utils.image.compress.ImageCompressorHelper
import com.selrira.ui.utils.managers.DeviceManager
import com.selrira.ui.utils.navigation.startup.InitialScreenManager
import com.selrira.ui.wrappers.models.base.BaseMediaContent
import com.selrira.ui.wrappers.models.base.BaseMediaSecurity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.MessageContent
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.models.message.ChatMessageEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.service.messaging.FlowableScpChatMessageManager
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.toByteArray
import com.selrira.uihelper.extensions.toDebugString
import com.selrira.uihelper.utilities.ByteArrayFetcher
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.wrapper.events.EventFrameworkEvent

/**
 * Screen to preview message files as either [SignatureRequest] or [AttachmentMessage] within the chat
 *
 * @property binding the view binding of current fragment to bind with layout
 * @property outputUri the tempUri to capture camera input
 */
class ChatFilePreviewFragment : BaseFragment(), NavigationEventHandler, ImageLoadCallback<MemoryContentProviderResult> {

    private lateinit var binding: ChatPhotoPreviewFragmentBinding
    /**
     * Assigned in bindData from the attachment's content type, and sent as EXTRA_FILE_TYPE by
     * finishPreviewWithImageOrFile.
     */
    private lateinit var fileType: String
    /**
     * Outer listener set by startTakeImage; onImageLoaded and compressMemoryImage forward success
     * or failure to it after their own handling.
     */
    private var imageListener: ImageLoadCallback<MemoryContentProviderResult>? = null
    /**
     * Created by startWorkerThread in each onResume and quit by stopWorkerThread.
     */
    private var handlerThread: HandlerThread? = null
    /**
     * Bound to handlerThread's looper; the sign action posts the PDF conversion to it.
     */
    private var workerHandler: Handler? = null
    private var outputUri: Uri? = null
    /**
     * Set on the worker thread when signing starts, sent as EXTRA_START_ADD_SIGN, and reset to
     * false after the result or on a failed conversion.
     */
    private var startAddSign = false
    /**
     * True only for image content types; onCreateOptionsMenu reads it when it shows or hides the
     * sign item.
     */
    private var signMenuVisible = false
    /**
     * Read from the arguments in onResume; it decides whether the finish methods forward and close
     * the activity or return a fragment result.
     */
    private var externalImport = false

    // Finishes the preview on the main thread once the PDF conversion is done
    private val responseHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Every message delivered here ends the preview with the PDF result, whatever its what or
        // payload; the worker sends an empty Message after it stores the request.
        override fun handleMessage(msg: Message) {
            debug { "handleMessage" }
            finishPreviewWithPdf()
        }
    }

    /**
     * Binds the attachment of the current message to the preview
     */
    private fun bindData() {
        // The screen stays in the loading state until showCompressedImage or displayFile switches
        // it to content, or a failure leaves.
        binding.multiStateView.showLoading()
        val ksMessage = KsUiMessageMessageHandler.getInstance().getMessage()
        // The cast gives null only for a null message; a message of any other type throws
        // ClassCastException here.
        val attachmentMessage = ksMessage?.message as AttachmentMessageEntity?

        if (attachmentMessage == null || TextUtils.isEmpty(attachmentMessage.mediaContent?.contentType) || attachmentMessage.attachmentData == null) {
            debug { "attachmentMessage was not valid" }
            finishWithFail()
        } else {
            // The !! cannot fail, because the check above rejected a null or empty content type.
            fileType = attachmentMessage.mediaContent?.contentType!!
            with(binding) {
                inputLayout.inputField.setText(attachmentMessage.messageText)

                // "image/png" starts with "image", so it is decoded and the sign item is offered.
                // "text/plain" and "application/pdf" both end in displayFile with the sign item
                // hidden.
                when {
                    fileType == "photo" || fileType == "image" || fileType.startsWith("image") -> {
                        signMenuVisible = true
                        handleImage()
                    }
                    fileType == "text" || fileType.startsWith("text") -> {
                        signMenuVisible = false
                        displayFile()
                    }
                    else -> {
                        signMenuVisible = false
                        displayFile()
                    }
                }
            }
        }
    }

    /**
     * Callback function to be triggered once the image is fetched from the camera
     *
     * @param memoryContentProviderResult the photo from the camera
     */
    override fun onImageLoaded(memoryContentProviderResult: MemoryContentProviderResult) {
        // Receives the MemoryContentProvider result that startTakeImage registered for; a success
        // goes on to compression.
        when (memoryContentProviderResult) {
            is MemoryContentProviderResult.Success -> {
                debug { "Got image with size of ${memoryContentProviderResult.bytes.size}" }
                compressMemoryImage(memoryContentProviderResult)
            }
            is MemoryContentProviderResult.Failure -> {
                error { memoryContentProviderResult.error.toString() }
                // The same error is wrapped again for the outer listener, and then the preview is
                // cancelled.
                imageListener?.onImageLoaded(MemoryContentProviderResult.Failure(memoryContentProviderResult.error))
                finishWithFail()
            }
        }
    }

    /**
     * Compresses the photo and stores it as a new attachment message of the logged in user
     */
    private fun compressMemoryImage(memoryContentProviderResult: MemoryContentProviderResult.Success) {
        // compress returns null when compression fails, which leads to the run branch. The !! on
        // applicationContext needs the fragment to still be attached.
        ImageCompressorHelper.compress(memoryContentProviderResult.bytes, "image/jpeg", activity?.applicationContext!!)?.let { compressedImage ->
            debug { "Image is compressed to size of ${compressedImage.size}" }
            // The new message is built and stored only when a user is logged in; the listener
            // below is notified either way.
            runForegroundIfLoggedIn { loggedInUser ->
                val message = BaseMessage()
                message.asOutbox()
                message.asNotSent()
                message.asNow()
                // The conversation id, sender ecosystem id and sender user id are filled before
                // the message is stored, with the sender fields taken from the logged in user.
                message.conversationId = "placeholder"
                message.fromEcoId = loggedInUser.userIdentifier.tenantId
                message.fromUserId = loggedInUser.userIdentifier.userId
                // The content type "photo" makes bindData take the image branch for this camera
                // picture.
                message.message = AttachmentMessageEntity().apply {
                    version = 3
                    attachmentData = compressedImage
                    mediaContent = BaseMediaContent("photo", "camera_image.jpeg", compressedImage.size.toLong(), "",
                        BaseMediaSecurity(), compressedImage.toBlurHash())
                }
                // Replaces the shared message, which bindData reads next through the listener in
                // makePhoto.
                KsUiMessageMessageHandler.getInstance().setMessage(message)
            }
            // The outer listener is told after the message is stored, so when it calls bindData it
            // sees the compressed image.
            imageListener?.onImageLoaded(MemoryContentProviderResult.Success(compressedImage))
        } ?: run {
            error { "An error occured while compressing the image array!" }
            imageListener?.onImageLoaded(MemoryContentProviderResult.Failure(Exception("An error occured while compressing the image array!")))
        }
    }

    /**
     * Function to show the image in the preview
     * by using the [ImageLoader] of the coil library
     */
    fun showCompressedImage(compressedImage: ByteArray) {
        try {
            // A new loader is built for each call, with ByteArrayFetcher registered so that Coil
            // accepts a raw ByteArray as request data.
            val imageLoader = ImageLoader.Builder(baseActivity)
                    .componentRegistry { add(ByteArrayFetcher()) }
                    .build()
            val request = ImageRequest.Builder(baseActivity)
                .data(compressedImage)
                .placeholder(R.drawable.ic_image_big)
                .target(
                    onStart = {
                        debug { "Called" }
                        binding.multiStateView.showLoading()
                    },
                    onSuccess = {
                        debug { "Called" }
                        binding.photoPreview.setImageDrawable(it)
                        binding.multiStateView.showContent()
                    },
                    onError = {
                        warn { "Called" }
                        // no proper data loaded
                        finishWithFail()
                    }
                )
                .build()
            // The load runs asynchronously; decoding errors arrive in onError, while the catch
            // only sees exceptions thrown while the loader and request are built.
            imageLoader.enqueue(request)
        } catch (e: Exception) {
            error { "decodeByteArray of the image failed ${e.message}" }
            finishWithFail()
        }
    }

    /**
     * Starts the camera to take a photo
     *
     * @param ksTakeImageListener the shared image callback instance
     */
    private fun startTakeImage(ksTakeImageListener: ImageLoadCallback<MemoryContentProviderResult>) {
        debug { "Started" }
        // This fragment receives the provider result first, and the given listener is kept for
        // forwarding.
        MemoryContentProvider.setCallback(this)
        imageListener = ksTakeImageListener

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app handles ACTION_IMAGE_CAPTURE, nothing is started and no callback ever fires.
        if (intent.resolveActivity(baseActivity.packageManager) != null) {
            // EXTRA_OUTPUT makes the camera write the photo to outputUri, so the bytes come back
            // through MemoryContentProvider rather than in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            startActivityForResult(intent, 1)
        }
    }

    /**
     * Function to make photo while preview it and then bind the resulting photo
     * to this preview
     *
     * @see handleImage to check if the image is need some special handling
     */
    private fun makePhoto() {
        debug { "Called" }
        startTakeImage(
            object : ImageLoadCallback<MemoryContentProviderResult> {
                // Runs after compressMemoryImage has stored the new message; only success leads to
                // binding, and a failure is just logged.
                override fun onImageLoaded(memoryContentProviderResult: MemoryContentProviderResult) {
                    when (memoryContentProviderResult) {
                        is MemoryContentProviderResult.Success -> {
                            debug { "Got image with size ${memoryContentProviderResult.bytes.size}" }
                            // The provider callback may arrive off the main thread, so the view
                            // work is moved to the UI thread.
                            baseActivity.runOnUiThread {
                                // Binding happens only when the activity is resumed; otherwise a
                                // one-shot resume observer removes itself and then binds.
                                if (baseActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                    debug { "Activity is ready to start preview screen" }
                                    bindData()
                                } else {
                                    debug { "Activity is NOT ready to start preview screen. Wait for OnResume" }
                                    baseActivity.addOnResumeObserver {
                                        baseActivity.lifecycle.removeObserver(it)
                                        bindData()
                                    }
                                }
                            }
                        }
                        is MemoryContentProviderResult.Failure ->
                            error { memoryContentProviderResult.error?.message }
                    }
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        debug { "requestCode = $requestCode\nresultCode = $resultCode\ndata = ${data?.toDebugString()}" }
        // A cancelled or failed capture ends the preview. RESULT_OK does nothing here, because the
        // image arrives through the provider callback.
        if (resultCode != Activity.RESULT_OK) {
            finishWithFail()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        debug { "${arguments?.getBoolean("EXTRA_SHOW_SIGNATURE_REQUEST_MENU", true)}" }
        // The menu is inflated when there are no arguments or when the flag is not false; a
        // missing key counts as true.
        if (arguments == null || arguments?.getBoolean("EXTRA_SHOW_SIGNATURE_REQUEST_MENU", true) == true) {
            inflater.inflate(R.menu.ks_chat_file_preview_menu, menu)
            menu.findItem(R.id.ks_menu_item_sign)?.let {
                // Uses signMenuVisible as set by bindData at the moment the menu is created.
                it.isVisible = signMenuVisible
                super.onCreateOptionsMenu(menu, inflater)
            } ?: warn { "Menu argument was null" }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        debug { "onCreateView is called" }
        // The binding is inflated without a parent container, and hardening is enabled on the root
        // view.
        binding = ChatPhotoPreviewFragmentBinding.inflate(layoutInflater).apply {
            root.enableHardening()
            multiStateView.showLoading()
        }

        // A background coroutine picks the path: the camera capture when
        // PREVIEW_CHAT_FILE_PREVIEW_BEFORE_EXTERNAL_IMPORT is true, otherwise binding the stored
        // message.
        launchIO {
            if (arguments?.getBoolean("PREVIEW_CHAT_FILE_PREVIEW_BEFORE_EXTERNAL_IMPORT") == true)
                makePhoto()
            else
                bindData()
        }

        outputUri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("${baseActivity.packageName}.memorycontentprovider")
            .appendPath("pic")
            .build()

        binding.inputLayout.sendButton.setOnClickListener {
            // The send button finishes with the trimmed caption text.
            finishPreviewWithImageOrFile(binding.inputLayout.inputField.getTrimmedText())
        }

        return binding.root
    }

    override fun getRequestedOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_USER
    }

    override fun onPause() {
        super.onPause()
        // Quits the worker thread; onResume starts a new one.
        stopWorkerThread()
    }

    override fun onStop() {
        super.onStop()
        // Reached after onPause has already stopped the thread, so the null check makes this call
        // do nothing.
        stopWorkerThread()
    }

    /**
     * This method is overridden to set the toolbar to be back enabled
     */
    override fun isToolbarBackEnabled(): Boolean {
        return true
    }

    /**
     * This method is overridden to set whether the [baseActivity]'s option menu is enabled
     */
    override fun isOptionsMenuEnabled(): Boolean {
        return false
    }

    /**
     * This method is overridden to set the [baseActivity]'s toolbar title
     */
    override fun getToolbarTitle(): Int? {
        return 0
    }

    /**
     * This method is overridden to set the [baseActivity]'s cancel the preview
     * when toolbar's back button is pressed
     */
    override fun canNavigateBack(): Boolean {
        // Back navigation cancels the preview itself and returns false.
        finishWithFail()
        return false
    }

    override fun onResume() {
        super.onResume()
        // Each resume creates a fresh worker thread, which onPause quits again.
        startWorkerThread()
        setupToolbar()
        val baseActivity = baseActivity
        if (baseActivity is NavigationActivity) {
            // Registers for navigation events; handleEvent returns false for every event.
            baseActivity.setNavigationCallbackListener(this)
        }
        // Null arguments give false through the Elvis operator.
        externalImport = arguments?.getBoolean(
            "CHAT_FILE_PREVIEW_EXTERNAL_IMPORT",
            false
        ) ?: false

        // Null when there are no arguments, and 0 when the key is missing from the arguments.
        val localTitleId = arguments?.getInt("EXTRA_TITLE_NAME")

        // Example: arguments without EXTRA_TITLE_NAME give 0, so a message file "scan.jpeg"
        // becomes the title, and an empty name falls back to ks_chat_document.
        if (localTitleId == 0) {
            val ksMessage = KsUiMessageMessageHandler.getInstance().getMessage()
            val attachmentMessage = ksMessage?.message as? AttachmentMessageEntity
            val fileName = attachmentMessage?.mediaContent?.fileName
            if (fileName.isNullOrEmpty()) {
                setToolbarTitle(R.string.ks_chat_document)
            } else {
                setToolbarTitle(fileName)
            }
        } else {
            setToolbarTitle(localTitleId)
        }
    }

    override fun handleEvent(event: EventFrameworkEvent): Boolean {
        return false
    }

    /**
     * Used to finish the preview session
     *
     * @param textMessage the text to attach to the message
     */
    private fun finishPreviewWithImageOrFile(textMessage: String) {
        debug { "textMessage = $textMessage" }

        // The caption is written into the shared message; content of any other type is left as it
        // is.
        val message = KsUiMessageMessageHandler.getInstance().getMessage()
        when (val content = message?.message) {
            is ChatMessageEntity -> content.messageContent = MessageContent(textMessage)
            is AttachmentMessageEntity -> content.messageContent = MessageContent(textMessage)
            is SignatureRequestEntity -> content.messageContent = MessageContent(textMessage)
        }
        // In external import the message is forwarded to the chosen contacts and the activity is
        // finished right after the call; forwarding errors are only logged.
        if (externalImport) {
            // The message is forwarded to the contacts selected in ContactDataHandler, and a
            // forwarding error is only logged through errorBlock.
            message?.let { ksMessage ->
                runForegroundIfLoggedIn { loggedInUser ->
                    ForwardUtils.forwardMessage(ksMessage, loggedInUser, ContactDataHandler.getInstance().getSelectedContacts(), messageService = FlowableScpChatMessageManager(), errorBlock = { importErrorCode ->
                        error {
                            "Forwarding message failed, reason: $importErrorCode"
                        }
                    })
                }
            }
            // Called right after forwarding is started, without waiting for it to finish.
            finishWithSuccess()
        } else {
            // Result code 1 together with the file type; the message itself stays in
            // KsUiMessageMessageHandler.
            setFragmentResult(
                "REQUEST_PREVIEW_FILE_KEY", Bundle().apply {
                    putInt("FRAGMENT_RESULT_KEY", 1)
                    putString("EXTRA_FILE_TYPE", fileType)
                }
            )
            // With a null navigator the result is set, but no navigation happens.
            navigator?.navigateUp()
        }
    }

    override fun onDestroyView() {
        // Hides the activity's progress dialog before the view is torn down.
        baseActivity.hideProgressDialog()
        super.onDestroyView()
    }

    /**
     * To collect the user's click on the material menu item
     *
     * @param item the pressed menu item by user
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        debug { item.itemId.toString() }
        return when (item.itemId) {
            R.id.ks_menu_item_sign -> {
                debug { "ks_menu_item_sign_your click" }
                // startLogin is called with the handler name before the conversion work is queued.
                baseActivity.startLogin("onOptionsItemSelected")
                // Converts the image to a PDF on the worker thread
                workerHandler!!.post {
                    // Written on the worker thread and read by finishPreviewWithPdf on the main
                    // thread after the posted message.
                    startAddSign = true
                    KsUiMessageMessageHandler.getInstance().getMessage()?.let {
                        // convertImageToPdfMessage returns null on any exception, and then the
                        // preview is cancelled.
                        val pdfMessage = convertImageToPdfMessage(it)
                        if (pdfMessage == null) {
                            startAddSign = false
                            responseHandler.post { finishWithFail() }
                            return@post
                        }
                        // Stores the PDF request for the next screen to read from
                        // DocumentDataHandler.
                        DocumentDataHandler.getInstance().signatureRequestMessage = pdfMessage
                    }
                    // Sent even when there is no current message, so the PDF result is returned
                    // without a new request being stored.
                    responseHandler.sendMessage(Message())
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns the converted PDF as fragment result and navigates back
     */
    private fun finishPreviewWithPdf() {
        debug { "Called" }
        // Besides the "pdf" type, the result carries the trimmed caption and the toolbar title; a
        // null title becomes the string "null" through toString.
        setFragmentResult(
            "REQUEST_PREVIEW_FILE_KEY", Bundle().apply {
                putInt("FRAGMENT_RESULT_KEY", 1)
                putString("EXTRA_FILE_TYPE", "pdf")
                putBoolean("EXTRA_START_ADD_SIGN", startAddSign)
                putString("EXTRA_SIGN_MESSAGE", binding.inputLayout.inputField.getTrimmedText())
                putString("EXTRA_TITLE_NAME", baseActivity.supportActionBar?.title.toString())
            }
        )

        // Reset after the result is sent, so that a later result is not marked for signing.
        startAddSign = false
        navigator?.navigateUp()
    }

    /**
     * Function to finish the external import
     * and close the activity with result [Activity.RESULT_OK]
     *
     * @see finishWithFail
     */
    private fun finishWithSuccess() {
        // The next start screen is opened before the activity returns RESULT_OK and finishes.
        InitialScreenManager.getInstance(baseActivity).startNextScreen()
        // The activity's result is set just before it finishes.
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    /**
     * Function to finish the external import,
     * or to return a cancel result to the previous screen
     *
     * @see finishWithSuccess
     */
    private fun finishWithFail() {
        debug { "Called" }
        // In external import a failure also closes through finishWithSuccess, so the caller always
        // gets RESULT_OK.
        if (externalImport) {
            finishWithSuccess()
        } else {
            setFragmentResult(
                "REQUEST_PREVIEW_FILE_KEY", Bundle().apply {
                    // Code 0 tells the previous screen the preview was cancelled, with no file
                    // type.
                    putInt("FRAGMENT_RESULT_KEY", 0)
                }
            )

            navigator?.navigateUp()
        }
    }

    /**
     * Shows the image of the current attachment message
     */
    private fun handleImage() {
        debug { "Called" }
        val ksMessage = KsUiMessageMessageHandler.getInstance().getMessage()
        // Reads the bytes again from the shared message; bindData has already checked them for
        // this message.
        val bitmapData = (ksMessage?.message as AttachmentMessageEntity).attachmentData
        if (bitmapData != null) {
            // Check whether enough memory available to show the image
            if (DeviceManager.isEnoughMemoryAvailable(bitmapData.size.toLong())) {
                debug { "isEnoughMemoryAvailable = true" }
                showCompressedImage(bitmapData)
            } else {
                MessageDialog.show(
                    MessageDialogOptions(baseActivity, R.string.ks_dialog_insufficient_storage_description)
                        .setTitle(R.string.ks_dialog_insufficient_storage_title)
                        .setCancelable(true)
                        .setOkButton(R.string.ks_ok) {
                            // Confirming the low-memory dialog cancels the preview.
                            finishWithFail()
                        }
                )
            }
        } else {
            debug { "bitmapData was null" }
            finishWithFail()
        }
    }

    /**
     * Used to show the file preview onto the current interface
     *
     */
    private fun displayFile() {
        debug { "Called" }

        // Only the generic file icon is shown, and the file content is not rendered.
        binding.filePreview.background = ContextCompat.getDrawable(baseActivity, R.drawable.ks_file)
        binding.multiStateView.showContent()
    }

    /**
     * Builds a signature request message carrying the attachment converted to a PDF
     */
    private fun convertImageToPdfMessage(attachmentMessage: BaseMessage): BaseMessage? {
        return try {
            // The cast throws for a message that is not an attachment; the catch below turns that
            // into null.
            val byteArray: ByteArray? = (attachmentMessage.message as AttachmentMessageEntity).attachmentData

            var pdf : ByteArray ?= null

            if (byteArray != null) {
                // pdf stays null when the attachment has no bytes.
                pdf = byteArray.toPdf(baseActivity.applicationContext)
            }

            var fileName = attachmentMessage.let {
                (it.message as AttachmentMessageEntity).mediaContent?.fileName.orEmpty()
            }
            // The name is cut at the first dot: "scan.v2.jpeg" becomes "scan", then "scan.pdf",
            // and an empty name becomes ".pdf".
            val index: Int = fileName.indexOf(".")
            if (index != -1) fileName = fileName.substring(0, index)
            fileName += ".pdf"

            val pdfMessage = BaseMessage().apply {
                // The conversation and process ids are copied from the attachment, while the
                // sender fields get fixed literal strings.
                conversationId = attachmentMessage.conversationId
                processId  = attachmentMessage.processId

                fromEcoId = "placehodlerFromEcoId"
                fromUserId = "placeholderFromUserId"
                asOutbox()
                asNotSent()
                asNow()

                val content = SignatureRequestEntity().apply {
                    this.version = 3
                    this.processId = (attachmentMessage.message as AttachmentMessageEntity).processId
                    this.initiator = SignatureRequestEntity.Initiator("placeholderInitUserId","placeholderInitEcoId")
                    // The request starts with an empty caption; finishPreviewWithPdf passes the
                    // typed text separately.
                    this.messageContent = MessageContent("")
                    attachmentData = pdf

                    // The size, media id, secrets and signature are copied from the original
                    // attachment, and the blur hash comes from the PDF rendered to a bitmap.
                    mediaContent = BaseMediaContent("Pdf", fileName,
                        (attachmentMessage.message as AttachmentMessageEntity).mediaContent?.fileSize ?: 0L,
                        (attachmentMessage.message as AttachmentMessageEntity).mediaId.orEmpty(),
                        BaseMediaSecurity(
                            (attachmentMessage.message as AttachmentMessageEntity).mediaContent?.mediaSecurity?.secrets.orEmpty(),
                            (attachmentMessage.message as AttachmentMessageEntity).mediaContent?.mediaSecurity?.signature.orEmpty()),
                        pdf?.toBitmap()?.toByteArray().toBlurHash())
                }

                message = content
            }
            pdfMessage
        } catch (e: Exception) {
            // Every exception is logged with the attachment message and leads to a null return,
            // which cancels the preview.
            error {
                "attachmentMessage = [$attachmentMessage], cause = $e"
            }
            null
        }
    }

    private fun startWorkerThread() {
        // A new named thread is created on each call, and the earlier reference is replaced.
        handlerThread = HandlerThread("PdfTransformation")
        handlerThread!!.start()
        // Work posted to workerHandler runs on this thread in the order it was posted.
        workerHandler = Handler(handlerThread!!.looper)
    }

    private fun stopWorkerThread() {
        if (handlerThread != null) {
            // quitSafely lets messages already due run and then stops the looper; clearing the
            // field turns a repeated call into a no-op.
            handlerThread!!.looper.quitSafely()
            handlerThread = null
        }
    }
}
