package com.selrira.ui.wrappers.contacts.service.payload

import android.util.Base64
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.selrira.ui.utils.extensions.getLocalizedValue
import com.selrira.ui.wrappers.contacts.service.models.types.CommunicationType
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceType
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.toStringWithFields

/**
 * Data holder class that represents json objects or get updates regarding Service instance
 * and holds data in a structure.
 */
open class ServiceDetails {

    // PROPERTIES

    @SerializedName("version")
    @Expose(serialize = true, deserialize = true)
    var version: Int = 0
        /**
         * Gson writes fields by reflection, so the private setter still lets deserialization fill
         * in the version.
         */
        private set

    /**
     * If the key is missing from the JSON, this field and the others below keep their empty
     * defaults.
     */
    @SerializedName("uuid")
    @Expose(serialize = true, deserialize = true)
    val serviceInstanceUUID: String = ""

    @SerializedName("type")
    @Expose(serialize = true, deserialize = true)
    val typeContent: String = ""

    @SerializedName("displayName")
    @Expose(serialize = true, deserialize = true)
    val displayNames: MutableMap<String, String> = mutableMapOf()

    @SerializedName("description")
    @Expose(serialize = true, deserialize = true)
    val descriptions: MutableMap<String, String> = mutableMapOf()

    @SerializedName("communicationType")
    @Expose(serialize = true, deserialize = true)
    val communicationTypeContent: String = ""

    /**
     * Either key is read. Writing always uses "informationPicture".
     */
    @SerializedName(value = "informationPicture", alternate = ["avatarPicture"])
    @Expose(serialize = true, deserialize = true)
    var displayPicture: ServicePicture? = null


    // UTILITY

    /**
     * Service picture data model
     */
    data class ServicePicture(

        @SerializedName("mimetype")
        val mimetype: String? = null,

        // May not be available all the time
        @SerializedName("data")
        var data: String? = null,

        @SerializedName("mediaId")
        var mediaId: String? = null

    ) {

        /**
         * Services avatar presented as byte array
         */
        val avatar : ByteArray?
            get() = data.let {
                // Null or empty data gives a null avatar. The Base64 text is decoded again on
                // every read, not cached, so invalid text fails on each access.
                if (it != null && it.hasContent()) {
                    val array = data!!.toByteArray()
                    Base64.decode(array, Base64.NO_WRAP)
                } else {
                    null
                }
            }

        /**
         * Only the length of the Base64 data is printed, which keeps the picture content out of
         * logs.
         */
        override fun toString(): String {
            return "mimetype = [${mimetype}], " +
                    "data = [${data?.length ?: 0}], " +
                    "mediaId = [${mediaId}]"
        }
    }

    // ACCESS

    /**
     * The communication type of the service
     */
    val communicationType : CommunicationType
        get() = CommunicationType.get(communicationTypeContent)

    /**
     * Service description that its content is according to user current locale
     */
    val description : String
        get() = descriptions.getLocalizedValue()

    /**
     * Service title string that its content is according to user current locale
     */
    val displayName : String
        get() = displayNames.getLocalizedValue()

    /**
     * Service type
     */
    val type : ServiceType
        get() = ServiceType.get(typeContent)


    // APIS

    override fun toString(): String = toStringWithFields(this, false)

}
