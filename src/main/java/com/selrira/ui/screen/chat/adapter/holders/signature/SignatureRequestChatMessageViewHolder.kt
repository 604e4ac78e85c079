/*
 * Renders a chat bubble for a document signature request: besides the attachment preview from the
 * base holder, it lists each distinct signer with a signed, signing or empty status, and draws a
 * bouncing arrow beside a signing row that belongs to the logged-in user. On bind, bindMessage
 * shows the signer list again, lets the base class bind, and fills the preview and file info.
 * renderSignRequest then rebuilds the signer rows and renderResponseState shows the status of the
 * latest response. renderSignRequest stores signerIdentifier, the first distinct signer not yet
 * signed. The preview click listener reads it at tap time to choose between the signing flow and a
 * read-only view. Arrows are placed after layout by summing view offsets up to the bubble
 * container.
 */
package com.selrira.ui.screen.chat.adapter.holders.signature

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.res.R
import coil.ImageLoader
import coil.load
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.DocumentDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.model.LoadState
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import com.selrira.ui.screen.chat.adapter.holders.AttachmentChatMessageViewHolder
import com.selrira.ui.screen.chat.base.BaseChatFragment
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.views.KsImageView
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.KsRelativeLayout
import com.selrira.ui.wrappers.models.base.BaseMediaSecurity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity.SignatureFieldData
import com.selrira.ui.wrappers.models.response.SignatureResponseEntity
import com.selrira.ui.wrappers.service.messaging.FlowableScpChatMessageManager
import com.selrira.uihelper.extensions.getColor
import com.selrira.uihelper.extensions.getDrawable
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.utilities.testing.EspressoDetector
import com.selrira.wrapper.events.BoxInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Takes its dependencies only to hand them to AttachmentChatMessageViewHolder; its own state is
 * the signer container, the arrow sizes and the two signer identities.
 */
class SignatureRequestChatMessageViewHolder(
    context: Context,
    recyclerView: RecyclerView,
    parent: ViewGroup,
    resources: Resources,
    messageListener: ChatAdapterListener,
    viewType: Int,
    scope: CoroutineScope,
    imageLoader: ImageLoader,
    scpManager: FlowableScpChatMessageManager
) : AttachmentChatMessageViewHolder(
    context, recyclerView, parent, resources, messageListener, viewType, scope, imageLoader,
    scpManager
) {
    /**
     * Identity of the signer whose turn it is, recomputed by each renderSignRequest. It holds a
     * noOneLeft placeholder when every distinct field is signed, and keeps its previous value when
     * the request has no fields. The preview click listener reads it when tapped, so it reflects
     * the latest render.
     */
    private var signerIdentifier: KsUserIdentifier? = null
    /**
     * Read once from the listener at construction and reused for every message later bound to this
     * holder; used both to mark the current user's row and to decide whether a tap may start
     * signing.
     */
    val currentUserIdentifier: KsUserIdentifier?

    private val signerContainer: LinearLayout
    /**
     * Pixel sizes from dimension resources, truncated to Int in init; arrowPosCorrection is
     * subtracted from both the left and the top margin of each arrow.
     */
    private var arrowPosCorrection: Int = 0
    private var arrowWidth: Int = 0
    private var arrowHeight: Int = 0

    /**
     * Runs after the base constructor, so itemView already exists and findViewById can locate the
     * signer container.
     */
    init {
        arrowPosCorrection = resources.getDimension(R.dimen.ksChatBubbleSignItemArrowPosCorrections).toInt()
        arrowWidth = resources.getDimension(R.dimen.ksChatBubbleSignItemArrowWidth).toInt()
        arrowHeight = resources.getDimension(R.dimen.ksChatBubbleSignItemArrowHeight).toInt()
        signerContainer = itemView.findViewById<LinearLayout>(R.id.id_signer_container)
        currentUserIdentifier = messageListener.getLoggedInUserIdentifier()
    }

    /**
     * Navigates to a DocuSign PDF use case depending on the [useCase] argument.
     *
     * @param context [Context] used to reach the navigator
     * @param useCase [String] name of the use case
     */
    private fun handleUseCase(context: Context, useCase: String) {
        verbose(this, "Start DocuSign request = [$useCase]", "startDocuSignRequest", "SignatureRequestChatMessageViewHolder")
        // Does nothing unless the context is a NavigationActivity; a use case string that matches
        // no branch is ignored, and a null navigator skips the navigation call.
        if (context is NavigationActivity) {
            when (useCase) {
                "useCaseCreationPdf" -> context.navigator?.openCreationPdf()
                "useCaseSignPdf" -> context.navigator?.openDocuSignPdfSign()
                "useCaseDocumentReadOnly" -> {
                    // The read-only path triggers onConversationEnded before opening the document; the
                    // other two paths do not.
                    messageListener.onConversationEnded()
                    context.navigator?.openDocuSignPdfRead()
                }
            }
        }
    }

    /**
     * Adds an arrow ImageView to the bubble's KsRelativeLayout and positions it by margins next to
     * targetView, pointing right for INBOX and left otherwise. It must run after targetView has
     * been laid out, which is why renderSignRequest calls it through itemView.post. Example:
     * target offset (10, 40), drawing rect bottom 60 and arrowHeight 20 give y = 40 + 30 - 10 = 60
     * before the correction is subtracted. The arrow is then sized to arrowWidth by arrowHeight
     * and bounces unless Espresso is detected.
     */
    private fun addSignArrow(
        targetView: View,
        box: BoxInfo,
        userIndex: Int,
        name: String,
        isFirstSigner: Boolean
    ) {
        // The container sits two parents above signerContainer; arrow positions are measured
        // against it, and renderSignRequest removes old arrows from this same container.
        val container = signerContainer.parent.parent as KsRelativeLayout
        val arrowView = ImageView(context)
        // Removal in renderSignRequest finds arrows by drawable constant state, not by this tag.
        arrowView.setTag("arrow$userIndex$name")
        val arrowId =
            if (BoxInfo.INBOX == box) R.drawable.ks_sign_item_arrow_right else R.drawable.ks_sign_item_arrow_left
        arrowView.load(arrowId)
        container.addView(arrowView)
        // Top-left of targetView within the container, summed level by level through
        // getOffsetInAncestor.
        val positionXY = getOffsetInAncestor(targetView, container)
        val bounds = Rect()
        targetView.getDrawingRect(bounds)
        positionXY[1] = positionXY[1] + bounds.bottom / 2 // center arrow in the Y axis
        positionXY[1] = positionXY[1] - arrowHeight / 2
        if (BoxInfo.INBOX == box) { // place arrow in the right side of the parent view
            positionXY[0] = positionXY[0] + bounds.right
        }
        // For OUTBOX the arrow starts 65 % of its width left of the row, so with arrowWidth 40 it
        // shifts left by 26 px and sits mostly left of the row's start.
        if (BoxInfo.OUTBOX == box) { // align the view to right by start
            positionXY[0] = positionXY[0] - (arrowWidth.toDouble() * 0.65).toInt()
        }
        // The cast holds only if the container supplies RelativeLayout.LayoutParams for views
        // added without explicit params.
        val layoutParams = arrowView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = positionXY[0] - arrowPosCorrection
        // Messages that are not first in their chain add otherMessagePaddingTop to the top margin.
        layoutParams.topMargin =
                positionXY[1] - arrowPosCorrection + if (isFirstSigner) 0 else otherMessagePaddingTop
        arrowView.getLayoutParams().width = arrowWidth
        arrowView.getLayoutParams().height = arrowHeight
        // The bounce animation is skipped when Espresso is present, so the arrow stays still in UI
        // tests.
        if (!EspressoDetector.isEspressoPresent()) {
            arrowView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce_animation))
        }
    }

    /**
     * Walks upward from view, adding each view's offset within its parent, until reaching
     * ancestorView or a view with no parent. If ancestorView is not on the path, the sum runs to
     * the root, and a null view yields (0, 0). Example: offsets (8, 12), (0, 50) and (16, 30)
     * along the path sum to (24, 92).
     */
    private fun getOffsetInAncestor(view: View?, ancestorView: View?): IntArray {
        var currentView = view
        val result = intArrayOf(0, 0)
        while (true) {
            if (currentView == null) {
                break
            }
            if (currentView.parent == null) {
                break
            }
            // the drawing bounds of the current view
            val rect = Rect()
            currentView.getDrawingRect(rect)
            // translate the bounds into the coordinates of the parent
            (currentView.parent as ViewGroup).offsetDescendantRectToMyCoords(currentView, rect)
            // and finally we are getting coordinates
            result[0] += rect.left
            result[1] += rect.top
            // ascend now
            currentView = currentView.parent as View
            if (currentView == ancestorView) {
                break
            }
        }
        return result
    }

    /**
     * Keeps one field per signer, keyed by ecoId followed by userId. A later field for the same
     * signer replaces the earlier value, but the signer keeps the position of its first
     * appearance, since mutableMapOf preserves insertion order. An empty input gives an empty
     * list.
     */
    private fun distinctSignatureFields(signatureFieldsData: List<SignatureFieldData>): ArrayList<SignatureFieldData> {
        val distinctMap: MutableMap<String, SignatureFieldData> = mutableMapOf()
        val uniqueList = ArrayList<SignatureFieldData>()
        signatureFieldsData.forEach {
            val key = it.signee.ecoId + it.signee.userId
            distinctMap[key] = it
        }
        uniqueList.addAll(distinctMap.values)
        return uniqueList
    }

    /**
     * Rebuilds the signer rows for a SignatureRequestEntity message and returns early for any
     * other payload. Steps in order: pick the signer whose turn it is, build and sort SignerInfo
     * entries, remove arrows left by a previous bind, then inflate one row per signer and post an
     * arrow where needed.
     */
    private fun renderSignRequest(mail: BaseMessage, box: BoxInfo?, firstMessageInChain: Boolean) {
        val signatureMessage = mail.message as? SignatureRequestEntity ?: return
        debug(
                this,
                "enter renderItemSignRequest, SignatureRequestEntity media id: ${signatureMessage.mediaId}, firstMessageInChain: $firstMessageInChain, responses = [${mail.responses.joinToString { it.message?.messageText.orEmpty() }}]",
                "renderItemSignRequest",
                "SignatureRequestChatMessageViewHolder"
        )
        val signerInfoList = ArrayList<SignerInfo>()

        // Identify currently signing user
        val distinctSignatureFields = distinctSignatureFields(signatureMessage.signatureFieldData)
        // The third component decides the turn: the first distinct field with it false becomes
        // signerIdentifier and the loop stops. Each signed field before it sets the noOneLeft
        // placeholder, which survives only if every field is signed. Example: A signed, B
        // unsigned, C unsigned gives B.
        for ((_, _, firstSigned, _, _, signee) in distinctSignatureFields) {
            if (!firstSigned) {

                // We found a signer which has not yet signed, so now it's his turn!
                signerIdentifier = KsUserIdentifier(signee.ecoId, signee.userId) // Store for later comparison

                break
            } else {
                // This signer has already signed, so it's not his turn
                signerIdentifier = KsUserIdentifier("noOneLeft", "noOneLeft")
            }
        }
        verbose(
                this,
                "progressing signatures of length: (${distinctSignatureFields.size})",
                "renderItemSignRequest",
                "SignatureRequestChatMessageViewHolder"
        )
        for (signatureField in distinctSignatureFields) {
            verbose(
                    this,
                    "progressing signature: descreptiveName: (${signatureField.title}" +
                            ")getUserId: ${signatureField.signee.userId}) " +
                            "getEcoId: ${signatureField.signee.ecoId}) " +
                            "getSignatureFieldName: ${signatureField.name})",
                    "renderItemSignRequest",
                    "SignatureRequestChatMessageViewHolder"
            )
            val signee = signatureField.signee
            // A blank title falls back to userId@ecoId.
            var displayName = signatureField.title
            if (displayName.isEmptyValue()) {
                displayName = "${signatureField.signee.userId}@${signatureField.signee.ecoId}"
            }

            val signerInfo = SignerInfo(displayName, signatureField.isSigned, false, false)
            // The !! holds because this loop walks the same list the turn loop walked, so that
            // loop ran and assigned signerIdentifier. This match ignores case, unlike the
            // current-user check below, which uses TextUtils.equals.
            if (signee.userId.equals(
                        signerIdentifier!!.userId,
                        ignoreCase = true
                ) &&
                signee.ecoId.equals(signerIdentifier!!.tenantId, ignoreCase = true)
            ) {
                signerInfo.isTurn = true
            }
            signerInfo.isSigned = signatureField.isSigned

            // Check & mark whether signer is currently logged in user
            if (!TextUtils.isEmpty(currentUserIdentifier?.userId) &&
                !TextUtils.isEmpty(currentUserIdentifier?.tenantId)
            ) {
                signerInfo.isCurrentUser =
                        TextUtils.equals(currentUserIdentifier?.userId, signee.userId) &&
                                TextUtils.equals(currentUserIdentifier?.tenantId, signee.ecoId)
            }
            signerInfoList.add(signerInfo)
        }

        // Sort user info with signed users on top
        if (signerInfoList.size > 1) signerInfoList.sortWith(SignedFirstComparator<SignerInfo>())

        // remove existing arrows and arrow target containers
        val targetDrawableLeft = getDrawable(context, R.drawable.ks_sign_item_arrow_left)
        // The constant states of the two arrow drawables serve as fingerprints for arrow views
        // added by earlier binds, since the container keeps them when the holder is bound again.
        val targetDrawableLeftState =
            if (targetDrawableLeft != null) targetDrawableLeft.constantState else null
        val targetDrawableRight = getDrawable(context, R.drawable.ks_sign_item_arrow_right)
        val targetDrawableRightState =
            if (targetDrawableRight != null) targetDrawableRight.constantState else null
        val container = signerContainer.parent.parent as KsRelativeLayout
        // Matching children are collected first and removed after the scan, so removal does not
        // shift the indices being iterated.
        val viewsToRemove = ArrayList<View>()
        val childCount = container.childCount
        if (childCount > 0) {
            for (v in 0 until childCount) {
                val child = container.getChildAt(v)
                if (child is ImageView) {
                    if (child.drawable != null) {
                        val childDrawableConstantState = child.drawable.constantState
                        if (childDrawableConstantState != null) {
                            if (childDrawableConstantState == targetDrawableLeftState ||
                                childDrawableConstantState == targetDrawableRightState
                            ) {
                                viewsToRemove.add(child)
                            }
                        }
                    }
                }
            }
        }
        for (view in viewsToRemove) {
            // Any running bounce animation is cleared before the arrow is removed.
            if (view.animation != null) {
                verbose(this, "Arrow animation found", "renderItemSignRequest", "SignatureRequestChatMessageViewHolder")
                view.clearAnimation()
            }
            container.removeView(view)
        }
        // All signer rows are dropped and rebuilt from signerInfoList on every render.
        signerContainer.removeAllViews()
        // Tapping any signer row acts like tapping the preview, so rows reach the same download,
        // sign or read-only handling.
        val onClickListener = View.OnClickListener { imagePreview.performClick() }

        // add arrows and signing users
        for (userIndex in signerInfoList.indices) {
            val (name, isSigned, isSigning, isCurrentUser) = signerInfoList[userIndex]

            // 1. add signing user to the container
            val itemView =
                LayoutInflater.from(recyclerView.context).inflate(
                    R.layout.ks_chat_item_attach_sign_item_signer,
                    null
                )
            itemView.setOnClickListener(onClickListener)
            val statusImage = itemView.findViewById<KsImageView>(R.id.ks_id_img_status)
            val txtNameView = itemView.findViewById<KsLabel>(R.id.ks_id_label_name)
            txtNameView.text = name
            txtNameView.setTextColor(getColor(context, R.color.ksChatBubbleSignTextColorNormal))
            itemView.setBackgroundColor(getColor(context, R.color.ksChatBubbleSignBgNormal))
            // Signed takes precedence: a signed row shows the signed icon whatever the other flags
            // are, and a row that is neither signed nor signing shows no icon.
            if (isSigned) {
                // 2.1 mark as document signed by the user
                statusImage.load(R.drawable.ks_sign_status_signed)
            } else if (isSigning) {
                // 2.2 mark as pending a document signed by the user
                txtNameView.setTextColor(
                    getColor(
                        context, R.color.ksChatBubbleSignTextColorSigning
                    )
                )
                statusImage.load(R.drawable.ks_sign_status_signing)
                if (isCurrentUser) {
                    // change color of the pending user's row
                    itemView.setBackgroundColor(
                            getColor(
                                    context, R.color.ksChatBubbleSignBgSigning
                            )
                    )
                    // Posting defers the arrow until the row has been added and laid out, so
                    // getOffsetInAncestor sees real positions; box and name must be non-null here.
                    itemView.post {
                        addSignArrow(
                                itemView, box!!, userIndex, name!!, firstMessageInChain
                        )
                    }
                }
            } else {
                // 2.3 user has not signed yet (spot in the line)
                statusImage.setImageDrawable(null)
            }
            signerContainer.addView(itemView)
        }
    }

    /**
     * Shows the status of the latest response only, combining the message's own status with that
     * response's load state; with no responses nothing is changed here.
     */
    private fun renderResponseState(mail: BaseMessage) {
        if (mail.responses.isEmpty()) {
            debug(
                this,
                "SignatureRequestItem: (" + mail.messageId + ") does have no responses",
                "renderItem",
                "SignatureRequestChatMessageViewHolder"
            )
            return
        }
        // The latest response is the last entry in the list.
        val response = mail.responses[mail.responses.size - 1]
        bindStatus(mail.messageStatus, response.loadState, mail.boxInfo)
    }

    /**
     * After the base handling, this acts only when the current fragment is a BaseChatFragment. If
     * the request's load state is UploadFailed or Failed, it opens the not-sent dialog for the
     * request. Otherwise it opens the dialog for the latest response if that one failed. It
     * requires currentMessage, which bindMessage sets.
     */
    override fun handleNotSentMessage(activity: NavigationActivity) {
        super.handleNotSentMessage(activity)
        if (activity.navigator != null) {
            if (activity.navigator?.currentFragment is BaseChatFragment) {
                val fragment: BaseChatFragment =
                    activity.navigator?.currentFragment as BaseChatFragment
                val loadState = currentMessage!!.loadState
                if (loadState == LoadState.UploadFailed || loadState == LoadState.Failed) {
                    fragment.openBubbleDialogMessageNotSent(currentMessage!!)
                } else {
                    val responses = currentMessage!!.responses
                    if (responses.isEmpty()) {
                        error(
                            this,
                            "SignatureRequestItem: (" + currentMessage + ") does have no responses",
                            "startHandleNotSendMessage",
                            "SignatureRequestChatMessageViewHolder"
                        )
                        return
                    }
                    val signaturewrapper = responses[responses.size - 1]
                    if (signaturewrapper.loadState == LoadState.UploadFailed || signaturewrapper.loadState == LoadState.Failed) {
                        fragment.openBubbleDialogMessageNotSent(signaturewrapper)
                    }
                }
            }
        }
    }

    /**
     * Shows the signer list again, since showErrorMessage may have hidden it, before the base
     * bind. Margin, preview and file info are set only for SignatureRequestEntity payloads, and
     * currentMessage is stored before the signer rows and status are rendered.
     */
    override fun bindMessage(item: BaseMessage, isTopMessage: Boolean) {
        // rebind
        signerContainer.visibility = View.VISIBLE
        super.bindMessage(item, isTopMessage)
        val signatureRequest = item.message

        if (signatureRequest is SignatureRequestEntity) {
            updateBottomMargin()
            setPreviewImage(item, signatureRequest)
            setFileInfo(signatureRequest)
        }
        currentMessage = item
        renderSignRequest(item, item.boxInfo, isTopMessage)
        renderResponseState(item)
    }

    override fun showErrorMessage(errorMessage: String) {
        // On error the signer list is hidden. The next bind shows it again.
        signerContainer.visibility = View.GONE
        super.showErrorMessage(errorMessage)
    }

    /**
     * Besides the base listeners, this wires the preview tap and long press. When responses exist,
     * the latest one's media id and media security replace those in the request's mediaContent,
     * changing the request in place so later reads see the response's media. This expects a
     * SignatureRequestEntity payload and a SignatureResponseEntity latest response, both with
     * media content.
     */
    override fun setLongClickListener(item: BaseMessage) {
        super.setLongClickListener(item)
        val initialMessage = item.message
        val signatureMessage =
                if (initialMessage is SignatureRequestEntity) initialMessage else null

        if (item.responses.size > 0) {
            // This is a valid signaturewrapper
            val responses = item.responses
            debug(
                    this,
                    "signatureRequestWrapper does have responses",
                    "setClickListeners",
                    "SignatureRequestChatMessageViewHolder"
            )
            val signatureResponse =
                    responses[responses.size - 1]
            val finalSignatureResponse =
                    signatureResponse.message as? SignatureResponseEntity
            signatureMessage!!.mediaContent!!.mediaId =
                    finalSignatureResponse!!.mediaContent!!.mediaId
            signatureMessage.mediaContent!!.mediaSecurity =
                    BaseMediaSecurity(
                            finalSignatureResponse.mediaContent!!.mediaSecurity.secrets,
                            finalSignatureResponse.mediaContent!!.mediaSecurity.signature
                    )
        }
        verbose(
            this,
            "Adding listener for messageType (" + item.javaClass + ")",
            "setClickListeners",
            "SignatureRequestChatMessageViewHolder"
        )
        if (imagePreview == null) {
            error(
                this,
                "on setClickListeners mAttachPreview was null",
                "setClickListeners",
                "SignatureRequestChatMessageViewHolder"
            )
            return
        }
        // Tap order: ignore the tap while downloading, download when the attachment is not loaded
        // yet, otherwise hand the message to DocumentDataHandler and open signing or read-only.
        // signerIdentifier is read at tap time, so it reflects the most recent renderSignRequest.
        val onClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                verbose(this, "mAttachPreview was clicked", "onClick", "SignatureRequestChatMessageViewHolder")
                if (downloading) {
                    info(
                        this,
                        "attachment download: is already downloading ",
                        "onClick",
                        "SignatureRequestChatMessageViewHolder"
                    )
                    return
                }
                if (signatureMessage!!.attachmentData == null) {
                    downloadAttachment(item)
                    return
                }
                // Stored before the logged-in user check, so it is set even when the tap ends
                // there without navigating.
                DocumentDataHandler.getInstance().signatureRequestMessage = item
                val userIdentifier = ContactDataHandler.getInstance().loggedInUser
                verbose(
                    this,
                    "userIdToTurn: (" + signerIdentifier + "), userIdentifier: (" + currentUserIdentifier + "), ",
                    "onClick",
                    "SignatureRequestChatMessageViewHolder"
                )
                // A missing logged-in user in ContactDataHandler ends the tap without navigation,
                // even though the turn check below compares currentUserIdentifier instead.
                if (userIdentifier == null) {
                    error(
                        this,
                        "userIdentifier: (" + currentUserIdentifier + ")",
                        "onClick",
                        "SignatureRequestChatMessageViewHolder"
                    )
                    return
                }
                // Signing opens only when the logged-in user equals the signer in turn and
                // isAdapterReadOnly is false. Every other tap opens the document read-only.
                val mayStartDocuSigning = currentUserIdentifier?.equals(signerIdentifier) == true && !isAdapterReadOnly()

                if (mayStartDocuSigning) {
                    handleUseCase(context, "useCaseSignPdf")
                } else {
                    handleUseCase(context, "useCaseDocumentReadOnly")
                }
            }
        }
        imagePreview.setOnClickListener(onClickListener)
        // Long press forwards to the listener only when nothing is downloading and the attachment
        // is loaded. It returns false in every case, so the press is never reported as consumed.
        imagePreview.setOnLongClickListener {
            if (!downloading && signatureMessage != null) {
                if (signatureMessage.attachmentData != null) {
                    messageListener.onMessageLongClicked(item)
                    return@setOnLongClickListener false
                }
            }
            return@setOnLongClickListener false
        }
    }

    /**
     * Comparator that sorts signers who have already signed to the top of the list.
     */
    class SignedFirstComparator<T> : Comparator<T?> {
        /**
         * compareValues orders false before true, so negating hasSigned puts signers who have
         * signed first. sortWith is stable, so signers keep their order within each group.
         * Example: unsigned A, signed B, unsigned C sort to B, A, C.
         */
        override fun compare(first: T?, second: T?): Int {
            return compareValues(!(first as SignerInfo).hasSigned(), !(second as SignerInfo).hasSigned())
        }
    }
}
