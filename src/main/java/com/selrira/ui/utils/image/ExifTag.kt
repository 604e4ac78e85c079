package com.selrira.ui.utils.image

import org.apache.sanselan.formats.tiff.constants.ExifTagConstants
import org.apache.sanselan.formats.tiff.constants.TagInfo
import org.apache.sanselan.formats.tiff.constants.TiffTagConstants

/**
 * The EXIF tags the app reads from images, with the tag each stands for.
 */
enum class ExifTag(val tagInfo: TagInfo) {
    ORIENTATION(TiffTagConstants.TIFF_TAG_ORIENTATION),
    IMAGE_WIDTH(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH),
    IMAGE_HEIGHT(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH),
}
