/*
 * Holds a slider page as a list of tiles, each with a picture URL, an open URL and an optional
 * service version node. Tiles are Parcelable, with the node written as a Java Serializable. Page
 * equality and hash follow the tile list, which compares and hashes tiles field by field.
 */
package com.selrira.ui.utils.prelogin.manager.results

import android.os.Parcel
import android.os.Parcelable
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import java.util.Objects

data class SelriraSliderViewPageModel(var tiles: MutableList<ServiceInfo> = mutableListOf()) {

    data class ServiceInfo(
        var informationPictureUrl: String?=null,
        var openUrl: String?=null,
        // Not read from a definition JSON: its tiles have no service node, which Gson leaves null.
        @Transient var serviceVersionNode: ServiceVersionNode?
    ): Parcelable {

        /**
         * Tiles are equal only when both URLs and the service node match, null matching null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                debug("this === other", "equals", "SelriraSliderViewPageEntity")
                return true
            }
            if (other !is ServiceInfo) {
                debug("other !is SelriraSliderViewPageEntity", "equals", "SelriraSliderViewPageEntity")
                return false
            }
            if (this.informationPictureUrl != other.informationPictureUrl ||
                this.openUrl != other.openUrl ||
                this.serviceVersionNode != other.serviceVersionNode) return false

            return true
        }
        /**
         * All three fields are var, so changing one while the tile is a HashSet element or HashMap
         * key changes its hash.
         */
        override fun hashCode(): Int {
            return Objects.hash(informationPictureUrl, openUrl,serviceVersionNode)
        }

        override fun toString(): String {
            return "SelriraSliderViewPageEntity(informationPictureUrl=$informationPictureUrl, openUrl=$openUrl, serviceVersionNode=$serviceVersionNode)"
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here must match the reads in createFromParcel: picture URL, open URL, then
         * the node.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(informationPictureUrl)
            out.writeString(openUrl)
            // serviceVersionNode is null for tiles of a definition JSON and is read back as null.
            out.writeSerializable(serviceVersionNode)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ServiceInfo> {
                override fun createFromParcel(parcel: Parcel): ServiceInfo {
                    return ServiceInfo(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readSerializable() as ServiceVersionNode?)
                }

                // Returns an all-null array of the requested size, which the parcel code fills
                // when unmarshalling ServiceInfo arrays.
                override fun newArray(size: Int): Array<ServiceInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            debug("this === other", "equals", "SelriraSliderViewPageModel")
            return true
        }
        if (other !is SelriraSliderViewPageModel) {
            debug("other !is SelriraSliderViewPageModel", "equals", "SelriraSliderViewPageModel")
            return false
        }
        // List equality is element by element in order, using ServiceInfo.equals, so the same
        // tiles in another order make unequal pages.
        if (this.tiles != other.tiles) return false

        return true
    }
    override fun hashCode(): Int {
        return Objects.hash(tiles)
    }
}
