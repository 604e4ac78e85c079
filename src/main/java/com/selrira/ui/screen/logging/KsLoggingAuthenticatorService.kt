/*
 * Exposes an account authenticator whose operations return null, and opens EmergencyLogsActivity
 * whenever the service is bound. onCreate builds the authenticator before Android delivers onBind,
 * which is what lets onBind read the lateinit field. The binder is returned only for the
 * AccountManager authenticator action.
 */
package com.selrira.ui.screen.logging

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.selrira.ui.utils.extensions.debug

class KsLoggingAuthenticatorService : Service() {

    private lateinit var accountAuthenticator: AccountAuthenticator

    override fun onBind(intent: Intent): IBinder? {
        debug(this, "intent.action  = ${intent.action}", "onBind", "KsLoggingAuthenticatorService")
        val descriptorIntent = Intent(this, EmergencyLogsActivity::class.java).also {
            // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // The activity is launched on every bind, whatever the intent action.
        application.startActivity(descriptorIntent)
        val binder = accountAuthenticator.iBinder
        // This string is the AccountManager authenticator action; any other action gets no binder.
        return if (intent.action == "android.accounts.AccountAuthenticator")
            binder
        else null
    }

    override fun onCreate() {
        super.onCreate()
        accountAuthenticator = AccountAuthenticator(this)
    }

    /**
     * Every request method returns null without using its response object, and getAuthTokenLabel
     * returns "OK" for any token type.
     */
    inner class AccountAuthenticator(context: Context?) : AbstractAccountAuthenticator(context) {

        override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?) = null

        override fun addAccount(
            response: AccountAuthenticatorResponse,
            accountType: String,
            authTokenType: String,
            requiredFeatures: Array<String>,
            options: Bundle
        ): Nothing? {
            return null
        }

        override fun confirmCredentials(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            options: Bundle?
        ) = null

        override fun getAuthToken(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            authTokenType: String?,
            options: Bundle?
        ) = null

        override fun hasFeatures(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            features: Array<out String>?
        ) = null

        override fun updateCredentials(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            authTokenType: String?,
            options: Bundle?
        ) = null

        override fun getAuthTokenLabel(authTokenType: String?) = "OK"
    }
}
