package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Gson also writes the fields inherited from IdentityModel alongside serviceType and banners.
 */
data class BannerList(
    @SerializedName("serviceType") private var key: String,
    @SerializedName("banners") private var data: List<BannerData>
) : IdentityModel()
