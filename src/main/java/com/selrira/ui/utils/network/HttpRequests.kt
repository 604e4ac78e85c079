package com.selrira.ui.utils.network

/** A request builder filled by [block]. */
fun httpRequest(block: CreateHttpCommonRequestBuilder.() -> Unit): CreateHttpCommonRequestBuilder =
    CreateHttpCommonRequestBuilder().apply(block)

/** The same as [httpRequest]. */
fun buildRequest(block: CreateHttpCommonRequestBuilder.() -> Unit): CreateHttpCommonRequestBuilder =
    httpRequest(block)
