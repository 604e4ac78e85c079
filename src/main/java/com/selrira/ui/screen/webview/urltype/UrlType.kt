/*
 * Pairs a title string resource with a web view URL and makes the pair parcelable, so it can be
 * written into a Parcel and rebuilt. The companion builds every preset from KsAppConfigManager's
 * config entity at call time. Each call therefore reads the current config instead of a cached
 * value. Several capitalised factories are plain aliases of lowercase ones.
 */
package com.selrira.ui.screen.webview.urltype

import android.os.Parcel
import android.os.Parcelable
import com.selrira.mpower.app.R
import com.selrira.ui.screen.webview.urlformatter.UrlFormatter
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.webviewproxy.WebViewUrlUtil

data class UrlType(val titleResId: Int, val url: String?) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them, int then string; changing only one
     * side would misread the data.
     */
    private constructor(parcel: Parcel): this(parcel.readInt(), parcel.readString())
    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
     * rebuild Parcelables.
     */
    companion object CREATOR : Parcelable.Creator<UrlType> {
        override fun createFromParcel(parcel: Parcel): UrlType =
            UrlType(parcel)
        override fun newArray(size: Int): Array<UrlType?> = arrayOfNulls(size)

        fun contactInfo(): UrlType =
            UrlType(
                R.string.ks_ast_005_infoscreen_view_label_contactinformation,
                KsAppConfigManager.getEntityInstance().contactUrl)

        fun ContactUs(): UrlType = contactInfo()

        fun activationCodeUrl(): UrlType =
            UrlType(
                R.string.ks_ast_001_activation_useridactivationcodeview_button_getactivationcode,
                KsAppConfigManager.getEntityInstance().anonymousActivationWebviewUrl)

        // Uses only the first tenant; an empty tenants list throws IndexOutOfBoundsException.
        fun passwordRecoveryUrl(): UrlType =
            UrlType(
                R.string.ks_ast_007_reactivation_useridactivationcodeview_title,
                KsAppConfigManager.getEntityInstance().tenants[0].passwordRecoveryWebviewUrl)

        fun helpUrl(): UrlType =
            UrlType(
                R.string.ks_ast_005_infoscreen_view_button_help,
                KsAppConfigManager.getEntityInstance().helpUrl)

        fun HelpInfo(): UrlType = helpUrl()

        fun legalUrl(): UrlType =
            UrlType(
                R.string.ks_ast_005_infoscreen_view_label_legalentity,
                KsAppConfigManager.getEntityInstance().legalUrl)

        fun LegalInformation(): UrlType = legalUrl()

        fun Licences(): UrlType = licencesUrl()

        fun licencesUrl(): UrlType =
            UrlType(
                R.string.ks_ast_005_infoscreen_view_button_licences,
                KsAppConfigManager.getEntityInstance().licencesUrl)

        // Builds an OpenID authorize URL from the identity access management settings. A null
        // settings object gives an empty login page URL, and the client id and scope stay null.
        // The response type is passed already percent-encoded.
        fun activationOpenIdUrl(): UrlType =
            UrlType(
                R.string.ks_ast_001_activation_useridactivationcodeview_titel,
                UrlFormatter(
                    KsAppConfigManager.getEntityInstance().identityAccessManagementInformation?.loginActivationWebpageUrl ?: "",
                    KsAppConfigManager.getEntityInstance().identityAccessManagementInformation?.clientId,
                    KsAppConfigManager.getEntityInstance().identityAccessManagementInformation?.scope,
                    redirectUri = WebViewUrlUtil.openIdRedirectUri,
                    responseType = "code%20token",
                    responseMode = "fragment").formattedUrl)

        // The IAM_TWV default is the activation flow, while getIamTwvUrlType gives the login flow.
        fun getIamTwvUrlTypeDefault(): UrlType = activationOpenIdUrl()

        fun getIamTwvUrlType(): UrlType = loginOpenIdUrl()

        // Produces the same URL as activationOpenIdUrl; only the title resource differs.
        fun loginOpenIdUrl(): UrlType  =
            UrlType(
                R.string.ks_ast_015_login_view_title,
                UrlFormatter(
                    KsAppConfigManager.getEntityInstance().identityAccessManagementInformation?.loginActivationWebpageUrl ?: "",
                    KsAppConfigManager.getEntityInstance().identityAccessManagementInformation?.clientId,
                    KsAppConfigManager.getEntityInstance().identityAccessManagementInformation?.scope,
                    redirectUri = WebViewUrlUtil.openIdRedirectUri,
                    responseType = "code%20token",
                    responseMode = "fragment").formattedUrl)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Example: UrlType(5, null) writes 5 and then a null string, and createFromParcel reads back
     * UrlType(5, null).
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleResId)
        dest.writeString(url)
    }

}
