package com.selrira.webappsdk.model

/**
 * One entry of a customer-code request's "paramaters" list, as Gson reads it from the page's JSON.
 */
typealias WAParameter = Any
