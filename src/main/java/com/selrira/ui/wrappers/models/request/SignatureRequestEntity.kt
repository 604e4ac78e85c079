/*
 * A signature request attachment that holds who started the request and the page rectangles to be
 * signed. Gson maps the initiator and the signatureFieldData list. Each field stores its two
 * corners, page, signee and signed flag, plus a bitmap and title kept outside the data class
 * constructor.
 */
package com.selrira.ui.wrappers.models.request

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName
import com.selrira.ui.screen.chat.adapter.MessageType
import com.selrira.ui.wrappers.models.base.BaseAttachmentEntity
import com.selrira.ui.wrappers.models.base.IUploadableEntity
import java.util.UUID

class SignatureRequestEntity : BaseAttachmentEntity(), IUploadableEntity {

    init {
        messageTypeDescriptor = MessageType.SIGNATURE_REQUEST.type
    }

    var isFormatInPercent: Boolean = false
    var isCopy: Boolean = false

    @SerializedName("initiator")
    var initiator: Initiator? = Initiator("", "")

    @SerializedName("signatureFieldData")
    var signatureFieldData: MutableList<SignatureFieldData> = mutableListOf()

    data class Initiator(
        @SerializedName("ecoId")
        val ecoId: String,

        @SerializedName("userId")
        val userId: String
    )

    data class SignatureFieldData(
        @SerializedName("bottomLeftXCoordinate")
        var bottomLeftXCoordinate: Float,

        @SerializedName("bottomLeftYCoordinate")
        var bottomLeftYCoordinate: Float,

        @SerializedName("isSigned")
        var isSigned: Boolean,

        @SerializedName("name")
        var name: String,

        @SerializedName("pageNumber")
        var pageNumber: Int,

        @SerializedName("signee")
        var signee: Signee,

        @SerializedName("topRightXCoordinate")
        var topRightXCoordinate: Float,

        @SerializedName("topRightYCoordinate")
        var topRightYCoordinate: Float
    ) {
        // Builds the name from "signatureField_" plus the first 8 characters of a random UUID,
        // which are hex digits, giving 23 characters, e.g. signatureField_3f2a9c1b.
        constructor(
            bottomLeftXCoordinate: Float,
            bottomLeftYCoordinate: Float,
            isSigned: Boolean,
            pageNumber: Int,
            signee: Signee,
            topRightXCoordinate: Float,
            topRightYCoordinate: Float
        ) : this(
            bottomLeftXCoordinate, bottomLeftYCoordinate, isSigned,
            "signatureField_" + UUID.randomUUID().toString().substring(0, 8),
            pageNumber, signee, topRightXCoordinate, topRightYCoordinate
        )

        // Because it is declared in the class body, it and title are left out of equals, hashCode,
        // toString and copy. The setter throws IllegalStateException on null, so once a bitmap is
        // assigned it cannot be cleared.
        var signatureData: Bitmap? = null
            set(bitmap) {
                field = bitmap ?: throw IllegalStateException("bitmap must not be null")
            }

        var title: String = ""

        data class Signee(
            @SerializedName("ecoId")
            val ecoId: String,

            @SerializedName("userId")
            val userId: String
        )
    }
}
