@file:JvmName("SignatureFieldPoints")

package com.selrira.ui.utils.extensions

import com.selrira.ui.wrappers.models.request.SignatureRequestEntity.SignatureFieldData

// The corner points of a signature field under the call forms the PDF views use.

@JvmName("bottomLeftPointOf")
fun getBottomLeftPoint(field: SignatureFieldData) = field.bottomLeftPoint

@JvmName("topRightPointOf")
fun getTopRightPoint(field: SignatureFieldData) = field.topRightPoint

@JvmName("bottomLeftPoint")
fun SignatureFieldData.getBottomLeftPoint() = bottomLeftPoint

@JvmName("topRightPoint")
fun SignatureFieldData.getTopRightPoint() = topRightPoint
