/*
 * Classifies URLs for TWVClient with regular expressions: special command prefixes, web-to-native
 * events, the OpenID redirect URI, contact schemes and a caller-supplied whitelist. It also splits
 * a special command URL into a command and its payload. Patterns are compiled once in init and
 * kept in lists, and each is* method returns true on the first pattern that finds a match.
 * commandsByName maps lowercase command names, aliases included, to SelriraSpecialCommands, and
 * parseSpecialCommand lowercases the name before the lookup, so command matching ignores case.
 * deleteRecursively is the file helper used to clear WebView storage.
 */
package com.selrira.webviewproxy

import com.selrira.proxy.logging.ConsoleLogging.LOG

import java.io.File
import java.util.regex.Pattern

object WebViewUrlUtil {
    private const val tag = "TWVClient-Util"

    /**
     * Each prefix starts with ^, so find() matches it only at the start of the URL.
     */
    private const val specialCommandPrefix = "^https://app.example/SpecialCommand/"
    private const val ksmPowerPrefix = "^ksmpower://scp/"
    private const val webToNativePrefix = "^kwebtonative://event/"
    /**
     * Has no ^, so find() matches it anywhere in the URL. It is used when matchingCode is false.
     * It is also the redirect_uri the app sends to the IAM (UrlType).
     */
    const val openIdRedirectUri = "https://app.example/OpenIdRedirectUri"
    private const val openIdRedirectRegex = "^https://app.example/OpenIdRedirectUri"

    private val specialCommandPatterns = ArrayList<Pattern>()
    private val webToNativePatterns = ArrayList<Pattern>()
    private val openIdRedirectPatterns = ArrayList<Pattern>()
    private val openIdRedirectRegexPatterns = ArrayList<Pattern>()

    /**
     * All keys are lowercase, and several aliases map to the same command. For example,
     * closebrowser and closewebbrowser both give CLOSE_WEB_BROWSER.
     */
    private val commandsByName: MutableMap<String, SelriraSpecialCommands> = mutableMapOf()

    init {
        specialCommandPatterns.add(Pattern.compile(specialCommandPrefix))
        specialCommandPatterns.add(Pattern.compile(ksmPowerPrefix))
        webToNativePatterns.add(Pattern.compile(webToNativePrefix))
        openIdRedirectPatterns.add(Pattern.compile(openIdRedirectUri))
        openIdRedirectRegexPatterns.add(Pattern.compile(openIdRedirectRegex))

        commandsByName["closewebview"] = SelriraSpecialCommands.CLOSE_WEBVIEW
        commandsByName["printwebview"] = SelriraSpecialCommands.PRINT_WEBVIEW
        commandsByName["astactivatewithactivationcode"] = SelriraSpecialCommands.AST_ACTIVATION_WITH_ACTIVATION_CODE
        commandsByName["astactivationwithactivationcode"] = SelriraSpecialCommands.AST_ACTIVATION_WITH_ACTIVATION_CODE
        commandsByName["astreactivatewithactivationcode"] = SelriraSpecialCommands.AST_REACTIVATION_WITH_ACTIVATION_CODE
        commandsByName["astactivationwithqr"] = SelriraSpecialCommands.AST_ACTIVATION_WITH_QR
        commandsByName["astactivatewithqr"] = SelriraSpecialCommands.AST_ACTIVATION_WITH_QR
        commandsByName["closebrowser"] = SelriraSpecialCommands.CLOSE_WEB_BROWSER
        commandsByName["closewebbrowser"] = SelriraSpecialCommands.CLOSE_WEB_BROWSER
        commandsByName["astlogin"] = SelriraSpecialCommands.AST_LOGIN
        commandsByName["showinfoscreen"] = SelriraSpecialCommands.SHOW_INFO_SCREEN
        commandsByName["astlogout"] = SelriraSpecialCommands.AST_LOGOUT
        commandsByName["startconversation"] = SelriraSpecialCommands.START_CONVERSATION
        commandsByName["scpstartconversation"] = SelriraSpecialCommands.START_CONVERSATION
        commandsByName["scpstartchatconversation"] = SelriraSpecialCommands.START_CONVERSATION
    }

    fun isOpenIdRedirectUrl(url: String, matchingCode: Boolean): Boolean {
        // With matchingCode true, the anchored pattern is used, so the redirect URI must begin the
        // URL. With false, it may appear anywhere in the URL.
        val regexMatches = if (matchingCode) openIdRedirectRegexPatterns else openIdRedirectPatterns
        for (pattern in regexMatches) {
            val matcher = pattern.matcher(url)
            if (matcher.find()) {
                LOG.beginTag(tag).appendLine("It is a openid redirect uri : ").appendText(url).flush()
                return true
            }
        }
        LOG.beginTag(tag).appendLine("It is not a openid redirect url, passing through : ").appendText(url).flush()
        return false
    }

    fun isSpecialCommandUrl(url: String): Boolean {
        for (pattern in specialCommandPatterns) {
            val matcher = pattern.matcher(url)
            if (matcher.find()) {
                return true
            }
        }
        LOG.beginTag(tag).appendLine("It is not a special command url, passing through : ").appendText(url).flush()
        return false
    }

    fun isWebToNativeUrl(url: String): Boolean {
        for (pattern in webToNativePatterns) {
            val matcher = pattern.matcher(url)
            if (matcher.find()) {
                LOG.beginTag(tag).appendLine("It is a webto native url call : ").appendText(url).flush()
                return true
            }
        }
        LOG.beginTag(tag).appendLine("It is not a web to native command, passing through : ").appendText(url).flush()
        return false
    }

    fun isWhitelisted(url: String, whiteList: List<String>?): Boolean {
        if (whiteList != null) {
            if (whiteList.isNotEmpty()) {
                for (whiteListUrl in whiteList) {
                    if (Pattern.compile(whiteListUrl).matcher(url).matches()) {
                        LOG.beginTag(tag).appendLine("Is a whitelisted url, allowing the url : ").appendText(url).flush()
                        return true
                    }
                }
            }
        } else {
            LOG.beginTag(tag).appendLine("Whitelist is null or empty, blocking the url : ").appendText(url).flush()
        }
        return false
    }

    public fun deleteRecursively(file: File) {
        // Children are deleted before their parent because File.delete cannot remove a non-empty
        // directory. A null result from listFiles is skipped, and the result of delete is ignored.
        if (file.isDirectory) {
            file.listFiles()?.forEach { child ->
                deleteRecursively(child)
            }
        }
        if (file.exists()) {
            file.delete()
        }
    }

    fun parseSpecialCommand(url: String): Pair<SelriraSpecialCommands?, String> {
        for (pattern in specialCommandPatterns) {
            val parts: List<String> = pattern.toRegex().split(url, 0)
            if (parts.size > 1) {
                LOG.beginTag(tag).appendLine("Special command is : ").appendText(parts[1]).flush()
                val commandContent = parts[1]
                // The whole remainder is looked up first, and on a hit it is also returned as the
                // payload, so closeWebView gives CLOSE_WEBVIEW with closeWebView.
                var cmd = commandsByName[parts[1].lowercase()]
                if (cmd != null) {
                    return Pair(cmd, commandContent)
                }
                // Otherwise the name before the first ? is looked up, and the text after it
                // becomes the payload: astLogin?x=1 gives AST_LOGIN with x=1. An unknown name
                // still returns here, with a null command.
                val commandAndParameters = commandContent.split("?")
                if (commandAndParameters.size > 1) {
                    cmd = commandsByName[commandAndParameters[0].lowercase()]
                    return Pair(cmd, commandAndParameters[1])
                }
            }
        }
        // Reached when no prefix matches, or when the remainder is neither a known name nor
        // contains a ?.
        return Pair(SelriraSpecialCommands.UNKNOWN_COMMAND, url)
    }

    fun isContactUrl(url: String) : Boolean {
        // The scheme prefixes are compared case-sensitively.
        return (url.startsWith("tel:")
                || url.startsWith("sms:")
                || url.startsWith("smsto:")
                || url.startsWith("mms:")
                || url.startsWith("mmsto:")
                || url.startsWith("mailto:"));
    }

}
