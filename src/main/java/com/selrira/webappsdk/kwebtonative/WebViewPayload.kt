/*
 * Holds the JSON that Gson decodes from a kwebtonative query: an event type that selects handlers,
 * plus the key-value map passed to them.
 */
package com.selrira.webappsdk.kwebtonative

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

data class WebViewPayload(
    @SerializedName("type")
    var type: String,
    @SerializedName("payload")
    var payload: HashMap<Any, Any>
): IdentityModel()
