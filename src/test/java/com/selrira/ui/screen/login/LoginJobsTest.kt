package com.selrira.ui.screen.login

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import java.time.Duration
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.di.ResourceIds
import com.selrira.mpower.app.AppHost
import com.selrira.mpower.app.AppHostRunner
import com.selrira.ui.screen.chat.anonymous.AnonymousChatActivity
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.wrapper.NativeInterface
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.screen.account.SwitchAccountFragment
import com.selrira.ui.screen.account.adapter.AccountAdapter
import com.selrira.ui.screen.account.model.SwitchUserModel
import android.content.DialogInterface
import com.selrira.mpower.app.R
import java.io.File
import android.inputmethodservice.KeyboardView
import android.os.SystemClock
import android.view.MotionEvent
import android.app.KeyguardManager
import android.hardware.biometrics.BiometricManager
import android.widget.CheckBox
import android.widget.CompoundButton
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.biometric.TestKeyStore
import com.selrira.ui.screen.start.StartScreenFragment
import com.selrira.wrapper.AbstractNativeInterface
import com.selrira.wrapper.events.ErrorType
import com.selrira.wrapper.events.RestartEvent
import com.selrira.wrapper.events.RuntimeErrorEvent
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.Manifest
import android.content.pm.PackageManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import android.os.Parcel
import com.google.gson.Gson
import com.selrira.ui.utils.prelogin.SelriraSliderView
import com.selrira.ui.utils.prelogin.adapter.SelriraSliderAdapter
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import standin.IamProfileServer
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.screen.webview.base.BaseTrustedWebViewFragment
import com.selrira.ui.screen.webview.WebJobs
import com.selrira.ui.screen.webview.WebViewActivity
import com.selrira.wrapper.events.ActivationResultEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.LoginResultEvent
import com.selrira.wrapper.events.StatusType
import com.selrira.wrapper.events.UserIdentifier
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/** The log-in and activation jobs, each started from MainActivity against the native-core stand-in. */
@RunWith(AppHostRunner::class)
class LoginJobsTest {

    private val host = AppHost()

    @Before
    fun freshCore() = NativeInterface.reset()

    private fun top(): Activity = host.top()

    private fun screen() = (top() as AstNavigationActivity).navigator!!.currentScreen

    private fun type(id: Int, text: String) {
        top().findViewById<EditText>(id).setText(text)
    }

    private fun click(id: Int) {
        // The app drops taps less than half a second apart (BaseActivity.isActionAllowed): a person's taps are slower.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        top().findViewById<View>(id).performClick()
        host.settle()
    }

    /** The shown texts under a view. */
    private fun texts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view is TextView && view.isShown && view.text.isNotEmpty()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        return texts
    }

    /** The texts of the dialog on top, if one shows. */
    private fun dialogTexts(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()

    /** The accounts the account screen lists, by user id. */
    private fun accounts(): Map<String, SwitchUserModel> =
        (top().findViewById<RecyclerView>(ResourceIds.ks_id_table_view_accounts).adapter as AccountAdapter)
            .getItems().associateBy { it.contactMetaData.userIdentifier.userId }

    private fun activate(userId: String, code: String) {
        type(ResourceIds.ksedittext_activation_user_id, userId)
        type(ResourceIds.ksedittext_activation_activation_code, code)
        click(ResourceIds.ksbutton_activation_activate)
    }

    /** Sets the PIN; the fingerprint log-in the screen offers ticked is unticked first unless [fingerprint]. */
    private fun setPin(pin: String, fingerprint: Boolean = false) {
        if (!fingerprint) {
            click(ResourceIds.checkbox_activation_pin_use_fingerprint)
            assertFalse(top().findViewById<CheckBox>(ResourceIds.checkbox_activation_pin_use_fingerprint).isChecked)
        }
        type(ResourceIds.ksedittext_activation_pin_pin, pin)
        type(ResourceIds.ksedittext_activation_pin_pin_repeat, pin)
        click(ResourceIds.ksbutton_activation_pin_continue)
    }

    @Test
    fun activateWithUserIdAndCode() {
        host.start()
        assertEquals(KsNavigatorScreen.ACTIVATION, screen())

        // A code shorter than six characters keeps the button off.
        type(ResourceIds.ksedittext_activation_user_id, "alice")
        type(ResourceIds.ksedittext_activation_activation_code, "12345")
        assertFalse(top().findViewById<View>(ResourceIds.ksbutton_activation_activate).isEnabled)

        // A wrong code: the core refuses and the app shows its own error.
        activate("alice", "87654321")
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Activation failed"))
        ShadowDialog.getLatestDialog().dismiss()

        activate("alice", "12345678")
        assertEquals(KsNavigatorScreen.ACTIVATION_PIN, screen())
    }

    @Test
    fun signUpLogsInAnAnonymousUser() {
        host.start()
        // The core creates the user; the app activates it with the anonymous user's fixed PIN, logs it in and opens
        // the help desk's chat (the app config's anonymousActivationChat), whose steps answer.
        click(ResourceIds.kslabel_activation_sign_up)
        settleUntil { WebJobs.findText(top().window.decorView, "Order status") != null }
        assertTrue("shown: " + top(), top() is AnonymousChatActivity)
        WebJobs.tap(host, WebJobs.findText(top().window.decorView, "Order status"))
        settleUntil { WebJobs.findText(top().window.decorView, "Your order number?") != null }
        assertTrue(texts(top().window.decorView).toString(), texts(top().window.decorView).contains("Your order number?"))
        // The chat is the new user's own: its INIT names no previous user.
        val init = JSONObject(NativeInterface.sent("conversation-help").first())
        assertFalse(init.toString(), init.optJSONObject("environment")?.has("destinationUserId") ?: false)

        // The core keeps the new user: after a restart the login screen is for it.
        (top() as com.selrira.ui.screen.base.BaseActivity).restartApp(startChat = false)
        settleUntil { (top() as? AstNavigationActivity)?.navigator?.currentScreen == KsNavigatorScreen.LOGIN }
        assertEquals(KsNavigatorScreen.LOGIN, screen())
        assertTrue((top() as AstNavigationActivity).getCurrentUser()!!.userId.startsWith("anonymous-"))
    }

    /** Settles until [done] holds, within a minute: the chain runs on the core's and the app's worker threads. */
    private fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) host.settle()
    }

    @Test
    fun setPinAfterActivationLogsIn() {
        host.start()
        activate("alice", "12345678")
        // A PIN shorter than the core allows is refused with the configured rule's message.
        type(ResourceIds.ksedittext_activation_pin_pin, "135")
        type(ResourceIds.ksedittext_activation_pin_pin_repeat, "135")
        val rule = top().getString(com.selrira.mpower.app.R.string.ks_pin_rule_min_length)
        assertTrue(texts(top().window.decorView).toString(), texts(top().window.decorView).any { it.endsWith(rule) })
        assertFalse(top().findViewById<View>(ResourceIds.ksbutton_activation_pin_continue).isEnabled)
        setPin("135790")
        assertTrue("shown: " + top(), top() is ScpNavigationActivity)
    }

    @Test
    fun loginWithPin() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        host.start()
        assertEquals(KsNavigatorScreen.LOGIN, screen())

        type(ResourceIds.ksedittext_login_pin_field, "000000")
        click(ResourceIds.ksbutton_login_login)
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Login failed",
            top().resources.getQuantityString(com.selrira.mpower.app.R.plurals.ks_wrong_pin_error_message, 2, 2))))
        ShadowDialog.getLatestDialog().dismiss()

        type(ResourceIds.ksedittext_login_pin_field, "135790")
        click(ResourceIds.ksbutton_login_login)
        assertTrue("shown: " + top(), top() is ScpNavigationActivity)
    }

    private fun logInAfterRestart() {
        settleUntil { (top() as? AstNavigationActivity)?.navigator?.currentScreen == KsNavigatorScreen.LOGIN }
        type(ResourceIds.ksedittext_login_pin_field, "135790")
        click(ResourceIds.ksbutton_login_login)
        settleUntil { top() is ScpNavigationActivity }
        assertTrue("shown: " + AppHost.shownFragment(top()), AppHost.shownFragment(top()) is StartScreenFragment)
    }

    @Test
    fun rightPinAfterARestartLogsIn() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        host.start()
        // The core reports a runtime error while the login screen shows: its dialog's Restart restarts the core.
        AbstractNativeInterface.SendEventCallback.callback(RuntimeErrorEvent(ErrorType.OPERATION_FAILED, "failed", 4711))
        host.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        logInAfterRestart()
        // The core restarts by itself while the user is logged in.
        AbstractNativeInterface.SendEventCallback.callback(RestartEvent(null, null, null))
        logInAfterRestart()
    }

    @Test
    fun tooManyWrongPinsLock() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        host.start()
        // The last try used up, the app says it is disabled; then even the right PIN is refused for a while.
        repeat(3) {
            ShadowDialog.getLatestDialog()?.dismiss()
            type(ResourceIds.ksedittext_login_pin_field, "000000")
            click(ResourceIds.ksbutton_login_login)
        }
        assertTrue(dialogTexts().toString(), dialogTexts().contains(top().getString(R.string.ks_ast_015_login_view_alert_text_appdisabled)))
        ShadowDialog.getLatestDialog().dismiss()
        type(ResourceIds.ksedittext_login_pin_field, "135790")
        click(ResourceIds.ksbutton_login_login)
        assertTrue("shown: " + top(), top() is AstNavigationActivity)
        assertTrue(dialogTexts().toString(), dialogTexts().contains(top().getString(R.string.ks_ast_015_login_view_alert_text_lockedretries, 0, 0)))
        // A lock of an hour and more is told in whole minutes and seconds: 3700 s are 61 minutes 40 seconds.
        ShadowDialog.getLatestDialog().dismiss()
        AbstractNativeInterface.SendEventCallback.callback(LoginResultEvent(StatusType.TEMPORARY_LOCKED, UserIdentifier("mpower", "alice"), null, 0, 3700))
        host.settle()
        assertTrue(dialogTexts().toString(), dialogTexts().contains(top().getString(R.string.ks_ast_015_login_view_alert_text_lockedretrieslong, 0, 61, 40)))
    }

    @Test
    fun activateByQrCode() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        host.start()
        click(ResourceIds.kslabel_activation_scan_qr_code)
        assertEquals(KsNavigatorScreen.QR_CODE_READER, screen())

        // The camera is a device: the scanner's result is handed to the callback the screen registered.
        val barcodeView = top().findViewById<DecoratedBarcodeView>(ResourceIds.ks_id_barcode_scanner).barcodeView
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }
            .get(barcodeView) as BarcodeCallback
        callback.barcodeResult(BarcodeResult(Result("activation\nmpower\n12345678\nalice", null, null, BarcodeFormat.QR_CODE), null))
        host.settle()
        assertEquals(KsNavigatorScreen.ACTIVATION_PIN, screen())
    }

    /** A page the activation screen opens sends the activation command: no one is logged in, so its user's activation runs. */
    @Test
    fun activationCommandOfAPageActivatesItsUser() {
        host.start()
        (top() as AstNavigationActivity).navigator!!.openWebPage("http://127.0.0.1:9/index.html", showToolbar = true, isActivation = true)
        host.settle()
        val webView = (AppHost.shownFragment(top()) as BaseTrustedWebViewFragment).trustedWebView!!
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
            "https://app.example/SpecialCommand/astActivateWithActivationCode?userid=alice&activationcode=12345678&tenantid=mpower"))
        settleUntil { screen() == KsNavigatorScreen.ACTIVATION_PIN }
        assertEquals(KsNavigatorScreen.ACTIVATION_PIN, screen())
        assertEquals(KsUserIdentifier("mpower", "alice"), (top() as AstNavigationActivity).userIdentifier)
    }

    /** A trusted page's activation command while alice is logged in: after Continue (log out), its user is activated with its code. */
    @Test
    fun activationCommandWhileLoggedInActivatesItsUserAfterContinue() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        NativeInterface.addUser("mpower", "bob", "22334455", null)
        WebViewActivity.Launcher.start(WebJobs.logIn(host), "http://127.0.0.1:9/index.html", true)
        host.settle()
        val webView = (AppHost.shownFragment(top()) as BaseTrustedWebViewFragment).trustedWebView!!
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
            "https://app.example/SpecialCommand/astActivateWithActivationCode?userid=bob&activationcode=22334455&tenantid=mpower"))
        host.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleUntil { (top() as? AstNavigationActivity)?.navigator?.currentScreen == KsNavigatorScreen.ADD_NEW_USER_PIN }
        assertEquals(KsNavigatorScreen.ADD_NEW_USER_PIN, screen())
        assertEquals(KsUserIdentifier("mpower", "bob"), (top() as AstNavigationActivity).userIdentifier)
    }

    /**
     * The IAM page's log-in, with token-based activation on (the app config's switch), as the log-in host opens it: the
     * page's redirect carries an access token naming [userId] of tenant mpower. The core's answers are returned.
     */
    private fun iamRedirect(userId: String): List<EventFrameworkEvent> {
        KsAppConfigManager.init(File("src/main/assets/app_config.json").readText()
            .replace("\"tokenBasedActivation\": false", "\"tokenBasedActivation\": true"))
        (top() as AstNavigationActivity).navigator!!.openLogin()
        host.settle()
        val webView = (AppHost.shownFragment(top()) as BaseTrustedWebViewFragment).trustedWebView!!
        val events = CopyOnWriteArrayList<EventFrameworkEvent>()
        AstService.getInstance().addServiceObserver { _, event -> events += event; false }
        val claims = """{"sub":"$userId","tenantId":"mpower","preferred_username":"$userId"}"""
        val token = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + ".sig"
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://app.example/OpenIdRedirectUri#code=c1&access_token=$token"))
        settleUntil { events.any { it is LoginResultEvent || it is ActivationResultEvent && it.status != StatusType.OK } }
        return events
    }

    @Test
    fun iamLogInOfAnActivatedUserLogsThatUserIn() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        host.start()
        val events = iamRedirect("alice")
        assertTrue(events.toString(), events.none { it is ActivationResultEvent })
        val login = events.filterIsInstance<LoginResultEvent>().single()
        assertEquals(StatusType.OK, login.status)
        assertEquals(UserIdentifier("mpower", "alice"), login.userIdentifier)
    }

    @Test
    fun iamLogInOfANewUserActivatesThatUser() {
        host.start()
        val events = iamRedirect("erin")
        assertEquals(listOf(StatusType.OK), events.filterIsInstance<ActivationResultEvent>().map { it.status })
        assertEquals(UserIdentifier("mpower", "erin"), events.filterIsInstance<LoginResultEvent>().single().userIdentifier)
    }

    @Test
    fun reactivateKnownUser() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        host.start()
        click(ResourceIds.kslabel_login_forgot_pin)
        assertEquals(KsNavigatorScreen.REACTIVATION, screen())

        type(ResourceIds.ksedittext_activation_activation_code, "12345678")
        click(ResourceIds.ksbutton_activation_activate)
        assertEquals(KsNavigatorScreen.REACTIVATION_PIN, screen())
        setPin("246801")
        assertTrue("shown: " + top(), top() is ScpNavigationActivity)
    }

    @Test
    fun passwordRecoveryOpensTheHelpDeskForTheForgottenUser() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        host.start()
        click(ResourceIds.kslabel_login_forgot_pin)
        // An anonymous user is made and logged in; its service chat starts a thread for alice and her device.
        click(ResourceIds.kslabel_activation_sign_up)
        settleUntil { top() is AnonymousChatActivity && NativeInterface.sent("conversation-help").isNotEmpty() }
        assertTrue("shown: " + top(), top() is AnonymousChatActivity)
        val init = JSONObject(NativeInterface.sent("conversation-help").single())
        assertEquals("init", init.getString("messageType"))
        assertEquals("Help desk", init.getJSONObject("messageContent").getString("name"))
        assertEquals("alice", init.getJSONObject("environment").getString("destinationUserId"))
    }

    @Test
    fun signUpBesideAnActivatedUserStartsTheNewUsersOwnChat() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        host.start()
        click(ResourceIds.ks_id_img_switch_account)
        click(ResourceIds.ks_id_button_add)
        click(ResourceIds.kslabel_activation_sign_up)
        settleUntil { top() is AnonymousChatActivity && NativeInterface.sent("conversation-help").isNotEmpty() }
        val init = JSONObject(NativeInterface.sent("conversation-help").single())
        assertEquals("init", init.getString("messageType"))
        assertFalse(init.toString(), init.optJSONObject("environment")?.has("destinationUserId") ?: false)
    }

    @Test
    fun addAnotherUser() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        NativeInterface.addUser("mpower", "bob", "22334455", null)
        host.start()
        click(ResourceIds.ks_id_img_switch_account)
        assertEquals(KsNavigatorScreen.SWITCH_ACCOUNT, screen())

        click(ResourceIds.ks_id_button_add)
        assertEquals(KsNavigatorScreen.ADD_NEW_USER, screen())
        activate("bob", "22334455")
        assertEquals(KsNavigatorScreen.ADD_NEW_USER_PIN, screen())
        setPin("246801")
        assertTrue("shown: " + top(), top() is ScpNavigationActivity)
    }

    /** Deletes an account on the account list, then goes back to the log-in. */
    private fun deleteAccount(userId: String) {
        // A long press on a row starts the selection; the mode's delete action asks first, then the core deletes.
        val fragment = AppHost.shownFragment(top()) as SwitchAccountFragment
        fragment.onItemLongClick(accounts().getValue(userId), top().findViewById(ResourceIds.ks_id_table_view_accounts), 0)
        host.settle()
        val delegate = (top() as AppCompatActivity).delegate
        val mode = delegate.javaClass.getDeclaredField("mActionMode").apply { isAccessible = true }.get(delegate) as ActionMode
        mode.menu.performIdentifierAction(ResourceIds.action_remove_contact, 0)
        host.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        top().onBackPressed()
        host.settle()
    }

    @Test
    fun switchAndDeleteAccount() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        NativeInterface.addUser("mpower", "bob", "22334455", "246801")
        NativeInterface.addUser("mpower", "carol", "33445566", "112233")
        host.start()
        click(ResourceIds.ks_id_img_switch_account)
        assertEquals(setOf("alice", "bob", "carol"), accounts().keys)

        // Another account, then the current one (alice, whose log-in showed first): each stays gone from the list.
        deleteAccount("bob")
        click(ResourceIds.ks_id_img_switch_account)
        assertEquals(setOf("alice", "carol"), accounts().keys)
        deleteAccount("alice")
        click(ResourceIds.ks_id_img_switch_account)
        assertEquals(setOf("carol"), accounts().keys)

        // Back on the log-in, which is the remaining account's: its PIN logs in.
        top().onBackPressed()
        host.settle()
        type(ResourceIds.ksedittext_login_pin_field, "112233")
        click(ResourceIds.ksbutton_login_login)
        assertTrue("shown: " + top(), top() is ScpNavigationActivity)
    }

    /** The device has a screen lock, an enrolled fingerprint and a keystore. */
    private fun fingerprintDevice() {
        TestKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
    }

    @Test
    fun fingerprintKeepsThePinForTheNextLogin() {
        fingerprintDevice()
        // A user of the configured tenant, under which the app keeps the user's data.
        NativeInterface.addUser("mpower", "carol", "12345678", null)
        host.start()
        activate("carol", "12345678")
        // With a fingerprint on the device, the set-PIN screen offers it ticked.
        assertTrue(top().findViewById<CheckBox>(ResourceIds.checkbox_activation_pin_use_fingerprint).isChecked)
        setPin("135790", fingerprint = true)
        // The finger on the sensor unlocks the key the PIN is stored under; then the PIN is set.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()
        assertTrue("shown: " + top(), top() is ScpNavigationActivity)

        // After a restart the login screen of that user asks for the finger, which gives the PIN back and logs in.
        (top() as com.selrira.ui.screen.base.BaseActivity).restartApp(startChat = false)
        host.settle()
        assertEquals(KsNavigatorScreen.LOGIN, screen())
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()
        assertTrue("shown: " + top(), top() is ScpNavigationActivity)
    }

    /** Starts the app with the core stand-in offering [update], and logs alice in. */
    private fun logInWithUpdate(update: String) {
        val data = File.createTempFile("native_core", ".json").apply { deleteOnExit() }
        data.writeText("""{"update": $update}""")
        System.setProperty("native.core.data", data.path)
        try {
            NativeInterface.reset()
            NativeInterface.addUser("mpower", "alice", "12345678", "135790")
            host.start()
            type(ResourceIds.ksedittext_login_pin_field, "135790")
            click(ResourceIds.ksbutton_login_login)
        } finally {
            System.clearProperty("native.core.data")
        }
    }

    @Test
    fun updatePromptWhenTheVersionIsTooOld() {
        logInWithUpdate("""{"status": "UPDATE_NECESSARY", "updateUrl": "http://127.0.0.1:9/app"}""")
        assertTrue(dialogTexts().toString(), dialogTexts().contains(top().getString(R.string.ks_ast_015_login_view_alert_update_necessary)))
    }

    @Test
    fun updatePromptLaterGoesOnToTheLoggedInScreen() {
        logInWithUpdate("""{"status": "UPDATE_AVAILABLE", "updateUrl": "http://127.0.0.1:9/app", "infoUrl": "http://127.0.0.1:9/notes", "expiresInSeconds": 86400}""")
        val buttons = listOf(R.string.ks_ast_015_login_view_alert_button_update, R.string.ks_ast_015_login_view_alert_button_later,
            R.string.ks_ast_015_login_view_alert_details).map { top().getString(it) }
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(buttons))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        host.settle()
        assertTrue("shown: " + top(), top() is ScpNavigationActivity)
    }

    /** The slider's pages once its definition came from the configured URL (the IAM stand-in) through the core's HTTP request. */
    private fun sliderPages(): RecyclerView {
        val pager = top().findViewById<ViewGroup>(ResourceIds.selrira_slider_view).getChildAt(0) as ViewPager2
        val pages = pager.getChildAt(0) as RecyclerView
        val deadline = System.currentTimeMillis() + 60_000
        while (pages.findViewHolderForAdapterPosition(0) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        return pages
    }

    @Test
    fun preloginTileOpensInTheAppFromTheActivationAndBackReturns() {
        host.start()
        assertEquals(KsNavigatorScreen.ACTIVATION, screen())
        val pages = sliderPages()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        pages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.settle()
        // The device reports its network: the web view loads the tile's page.
        val connectivity = top().getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        host.settle()
        val web = AppHost.shownFragment(top()) as com.selrira.ui.screen.webview.base.BaseTrustedWebViewFragment
        assertEquals("http://127.0.0.1:18089/prelogin/tile/1", shadowOf(web.trustedWebView!!).lastLoadedUrl)
        top().onBackPressed()
        host.settle()
        assertEquals(KsNavigatorScreen.ACTIVATION.resId, (top() as AstNavigationActivity).navigator!!.getNavController().currentDestination!!.id)
    }

    @Test
    fun preloginSliderOpensATileOutsideTheApp() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        // The definition server's client credentials in the app config go with the request as its basic credentials.
        KsAppConfigManager.init(File("src/main/assets/app_config.json").readText().replace("\"definitionUrl\":",
            "\"clientAuthentication\": { \"username\": \"slider\", \"password\": \"s3cret\" }, \"definitionUrl\":"))
        host.start()
        val pages = sliderPages()
        assertEquals(listOf("http://127.0.0.1:18089/prelogin/tile/1", "http://127.0.0.1:18089/prelogin/tile/2"),
            (pages.adapter as SelriraSliderAdapter).getItems().map { it.openUrl })
        val definition = IamProfileServer.start().received().last { it.path == "/prelogin/definition" }
        assertEquals("Basic " + Base64.getEncoder().encodeToString("slider:s3cret".toByteArray()), definition.authorization)
        // A tile of the definition (no service node) parcelled and restored, as on a state restore.
        val tile = (pages.adapter as SelriraSliderAdapter).getItems()[0]
        val parcel = Parcel.obtain()
        tile.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(tile, SelriraSliderViewPageModel.ServiceInfo.CREATOR.createFromParcel(parcel))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        pages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://127.0.0.1:18089/prelogin/tile/1", opened.dataString)
        // The browser's load: the stand-in's page of that tile.
        assertTrue(java.net.URL(opened.dataString).readText().contains("<h1>Tile 1</h1>"))

        // A definition whose first tile's picture is no web URL: only the second tile is shown.
        val definitionWithABadPicture = """{"tiles": [{"informationPictureUrl": "tile/1.png", "openUrl": "http://127.0.0.1:18089/prelogin/tile/1"},
            {"informationPictureUrl": "http://127.0.0.1:18089/prelogin/tile/2.png", "openUrl": "http://127.0.0.1:18089/prelogin/tile/2"}]}"""
        top().findViewById<SelriraSliderView>(ResourceIds.selrira_slider_view)
            .setAdapter(Gson().fromJson(definitionWithABadPicture, SelriraSliderViewPageModel::class.java)) { _, _, _, _ -> }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("http://127.0.0.1:18089/prelogin/tile/2"), (pages.adapter as SelriraSliderAdapter).getItems().map { it.openUrl })
    }

    @Test
    fun secureKeyboardTypesThePin() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        host.start()
        val pin = top().findViewById<EditText>(ResourceIds.ksedittext_login_pin_field)
        val now0 = SystemClock.uptimeMillis()
        pin.dispatchTouchEvent(MotionEvent.obtain(now0, now0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        pin.dispatchTouchEvent(MotionEvent.obtain(now0, now0 + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val keyboard = top().findViewById<KeyboardView>(ResourceIds.keyboardview)
        assertTrue(keyboard.isShown)

        // Each key is a tap on the app's own keypad, which writes into the focused field.
        for (digit in "135790") {
            val key = keyboard.keyboard.keys.first { it.codes[0] == digit.code }
            val x = key.x + key.width / 2f
            val y = key.y + key.height / 2f
            val now = SystemClock.uptimeMillis()
            keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("135790", pin.text.toString())
        click(ResourceIds.ksbutton_login_login)
        assertTrue("shown: " + top(), top() is ScpNavigationActivity)
    }
    @Test
    fun loginOptionsKeepTheChosenModeAndLogOutOnLeavingThePassword() {
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        host.start()
        type(ResourceIds.ksedittext_login_pin_field, "135790")
        click(ResourceIds.ksbutton_login_login)
        KsAppConfigManager.init(File("src/main/assets/app_config.json").readText()
            .replace("\"tokenBasedActivation\": false", "\"tokenBasedActivation\": true"))
        val scp = top() as ScpNavigationActivity
        scp.navigator!!.openLoginOptions()
        host.settle()
        assertFalse(top().findViewById<CompoundButton>(ResourceIds.switch_login_options_app_lock).isChecked)

        // App lock on: the device's biometrics are chosen and stored for the user; the screen shows them again.
        click(ResourceIds.switch_login_options_app_lock)
        scp.navigator!!.navigateUp()
        host.settle()
        scp.navigator!!.openLoginOptions()
        host.settle()
        assertTrue(top().findViewById<CompoundButton>(ResourceIds.switch_login_options_app_lock).isChecked)
        assertTrue(top().findViewById<CompoundButton>(ResourceIds.radio_button_login_options_biometric_authentication).isChecked)

        // Leaving the biometrics asks for the finger; leaving the password asks first, then logs out: the logged-in
        // screen closes and the app starts again at the log-in host (whose token log-in follows).
        click(ResourceIds.radio_button_login_options_password_authentication)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()
        click(ResourceIds.radio_button_login_options_biometric_authentication)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        assertTrue(scp.isDestroyed)
    }
}
