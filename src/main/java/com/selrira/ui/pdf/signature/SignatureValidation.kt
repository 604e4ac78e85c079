@file:JvmName("SignatureValidation")

package com.selrira.ui.pdf.signature

/** The call forms of SignatureValidator.isValidSignature. */
internal fun isValidSignature(signatureState: SignatureState?) = SignatureValidator.isValidSignature(signatureState)

@JvmName("isValid")
internal fun SignatureState?.isValidSignature() = SignatureValidator.isValidSignature(this)
