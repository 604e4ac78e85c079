/*
 * Turns an incoming link into a Bundle for the start screen, and offers two checks that sort
 * incoming URIs for the caller. The Bundle holds a deep-link flag for mini-app links, the sID
 * value, and the redirect path with a leading slash. It also holds every other query parameter,
 * rebuilt behind a question mark.
 */
package com.selrira.ui.screen.fileimport

import android.net.Uri
import android.os.Bundle
import com.selrira.uihelper.extensions.getQueryParametersExcept
import com.selrira.uihelper.extensions.hasQueryParameter
import com.selrira.uihelper.extensions.toQueryString

class DeepLinkParser {
    fun toBundle(uri: Uri): Bundle {
        val bundle = Bundle()
        if (isMiniAppLink(uri)) {
            bundle.putBoolean("IS_DEEP_LINK", true)
        }

        if(uri.hasQueryParameter("sID")) {
            val serviceUUID = uri.getQueryParameter("sID")
            bundle.putString("MINI_APP_SERVICE_UUID", serviceUUID)
        }

        if (uri.hasQueryParameter("redirectPath")) {
            // A redirectPath of home is stored as /home.
            val redirectPath = "/" + uri.getQueryParameter("redirectPath")
            bundle.putString("MINI_APP_PATH", redirectPath)
        }

        // Turning an empty remainder into null means MINI_APP_QUERY is left out, rather than
        // holding a bare question mark.
        val remainingQueryParams = uri.getQueryParametersExcept(
            "sID",
            "miniApp",
            "redirectPath"
        ).ifEmpty {
            return@ifEmpty null
        }?.toQueryString()
        if (remainingQueryParams != null) {
            bundle.putString("MINI_APP_QUERY", "?$remainingQueryParams")
        }
        return bundle
    }

    fun isMiniAppLink(uri: Uri?): Boolean {
        return uri != null && uri.isHierarchical && uri.hasQueryParameter("miniApp")
    }

    fun isOpenAppFromVerifyEmail(uri: Uri?): Boolean {
        return uri?.toString()?.contains("openAppFromVerifyEmail") == true
    }
}
