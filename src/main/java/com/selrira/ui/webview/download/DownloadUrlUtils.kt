package com.selrira.ui.webview.download

/**
 * Scripts that read a blob: URL in the page and hand its content to KsDownloadJavaScriptInterface.
 */
object DownloadUrlUtils {
    fun blobScript(url: String): String =
        "javascript:(function(){var x=new XMLHttpRequest();x.open('GET','$url',true);x.responseType='blob';" +
            "x.onload=function(){var r=new FileReader();r.onloadend=function(){" +
            "KsDownloadJavaScriptInterface.getBase64FromBlobData(r.result);};r.readAsDataURL(x.response);};x.send();})()"
}
