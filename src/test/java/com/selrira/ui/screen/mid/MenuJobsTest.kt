package com.selrira.ui.screen.mid

import android.app.Activity
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import app.di.ResourceIds
import com.google.firebase.messaging.RemoteMessage
import com.selrira.mpower.app.AppHost
import com.selrira.mpower.app.AppHostRunner
import com.selrira.mpower.app.R
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.chat.settings.ChatSettingsFragment
import com.selrira.ui.screen.info.fragment.AppInfoFragment
import com.selrira.ui.screen.info.fragment.InfoFragment
import com.selrira.ui.screen.logging.EmergencyLogsActivity
import com.selrira.ui.screen.logging.KsLoggingAuthenticatorService
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.ui.screen.pin.ChangePinFragment
import com.selrira.ui.screen.pin.PinVerifyFragment
import com.selrira.ui.screen.preferences.developer.DeveloperOptionsFragment
import com.selrira.ui.screen.settings.SettingsFragment
import com.selrira.ui.screen.transaction.activity.TransactionActivity
import com.selrira.ui.screen.transaction.fragment.TransactionPinFragment
import com.selrira.ui.screen.webview.base.BaseTrustedWebViewFragment
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.biometric.TestKeyStore
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.ui.utils.notification.KsFirebaseMessagingService
import com.selrira.wrapper.NativeInterface
import com.selrira.wrapper.events.StatusType
import java.io.File
import java.time.Duration
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.IamProfileServer

/** The logged-in menu jobs: alice logs in with her PIN on the log-in screen, then the "Me" menu of the logged-in host. */
@RunWith(AppHostRunner::class)
class MenuJobsTest {

    private val host = AppHost()

    @Before
    fun loggedInUser() {
        NativeInterface.reset()
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun shown() = AppHost.shownFragment(host.top())

    /** Starts the app and logs alice in with her PIN. */
    private fun logIn(): ScpNavigationActivity {
        host.start()
        host.top().findViewById<EditText>(ResourceIds.ksedittext_login_pin_field)!!.setText("135790")
        idle()
        host.top().findViewById<View>(ResourceIds.ksbutton_login_login)!!.performClick()
        host.settle()
        return host.top() as ScpNavigationActivity
    }

    /** Logs alice in and opens the "Me" menu. */
    private fun openMenu(): ScpNavigationActivity {
        val scp = logIn()
        scp.navigator!!.openScreen(KsNavigatorScreen.MID_FRAGMENT, null)
        host.settle()
        assertTrue(shown() is MIDFragment)
        return scp
    }

    private fun tap(text: String, root: View = host.top().window.decorView) {
        idle()
        val view = find(root, text)
        assertNotNull("no \"$text\" to tap in " + AppHost.visibleTexts(host.top()) + dialogTexts(), view)
        view!!.performClick()
        idle()
        host.settle()
    }

    /** The view that takes a tap on the shown text. */
    private fun find(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) {
            var target: View? = view
            while (target != null && !target.isClickable) target = target.parent as? View
            if (target != null) return target
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun dialogRoot() = ShadowDialog.getLatestDialog()!!.window!!.decorView

    /** The texts of the dialog on top, if one shows. */
    private fun dialogTexts(): List<String> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return emptyList()
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view is TextView && view.isShown && view.text.isNotEmpty()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(dialog.window!!.decorView)
        return texts
    }

    @Test
    fun menuLogsOutToTheLogin() {
        val scp = openMenu()
        assertTrue(AppHost.visibleTexts(scp).toString(), AppHost.visibleTexts(scp).containsAll(listOf("Settings", "Info", "Log out")))
        tap("Log out")
        tap("Log out", dialogRoot())
        val top = host.top()
        assertTrue("shown: $top", top is AstNavigationActivity)
        assertEquals(KsNavigatorScreen.LOGIN, (top as AstNavigationActivity).navigator!!.currentScreen)
    }

    @Test
    fun backAndUpLeaveTheSubScreens() {
        val scp = openMenu()
        tap("Settings")
        tap("Chat settings")
        assertTrue("shown: " + shown(), shown() is ChatSettingsFragment)
        idle()
        scp.onBackPressed()
        host.settle()
        assertTrue("shown: " + shown(), shown() is SettingsFragment)
        idle()
        shadowOf(scp).clickMenuItem(android.R.id.home)
        host.settle()
        assertTrue("shown: " + shown(), shown() is MIDFragment)
    }

    private fun savePins(root: View, current: String, new: String) {
        root.findViewById<EditText>(ResourceIds.ks_id_inputfield_current_pin)!!.setText(current)
        root.findViewById<EditText>(ResourceIds.ks_id_inputfield_new_pin)!!.setText(new)
        root.findViewById<EditText>(ResourceIds.ks_id_inputfield_new_pin_reenter)!!.setText(new)
        idle()
        root.findViewById<View>(ResourceIds.ks_id_button_save)!!.performClick()
        host.settle()
    }

    @Test
    fun changePinWithAWrongOldPinShowsTheErrorThenChangesIt() {
        openMenu()
        tap("Settings")
        assertTrue(shown() is SettingsFragment)
        tap("Change PIN")
        assertTrue("shown: " + shown(), shown() is ChangePinFragment)
        val root = shown()!!.requireView()
        savePins(root, "999999", "246801")
        val error = root.findViewById<TextView>(ResourceIds.ks_label_error)!!
        assertTrue("error: " + error.text, error.text.isNotEmpty())
        assertTrue(shown() is ChangePinFragment)

        savePins(root, "135790", "246801")
        assertEquals("Your PIN has been changed.", ShadowToast.getTextOfLatestToast())
        assertTrue("shown: " + shown(), shown() is SettingsFragment)
        // Save, focused since the wrong PIN, hands the focus to a PIN field when disabled: its keyboard stays off Settings.
        idle()
        assertFalse(host.top().findViewById<View>(ResourceIds.include_securekeyboard)!!.isShown)
    }

    private fun enterPin(pin: String, button: Int) {
        host.top().findViewById<EditText>(ResourceIds.ksedittext_login_pin_field)!!.setText(pin)
        idle()
        host.top().findViewById<View>(button)!!.performClick()
        host.settle()
    }

    @Test
    fun fingerprintOnAsksForThePinThenTheFinger() {
        // A device with a screen lock, an enrolled fingerprint and a keystore.
        TestKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        openMenu()
        tap("Settings")
        idle()
        host.top().findViewById<View>(ResourceIds.ks_id_switch_touch_id)!!.performClick()
        host.settle()
        tap("Continue", dialogRoot())
        assertTrue("shown: " + shown(), shown() is PinVerifyFragment)

        enterPin("000000", ResourceIds.ksbutton_activation_activate)
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Wrong PIN"))
        tap("OK", dialogRoot())

        // The right PIN, then the finger on the sensor: fingerprint log-in is on, and its OK goes back to Settings.
        enterPin("135790", ResourceIds.ksbutton_activation_activate)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()
        tap("OK", dialogRoot())
        assertTrue("shown: " + shown(), shown() is SettingsFragment)
        assertTrue(host.top().findViewById<CompoundButton>(ResourceIds.ks_id_switch_touch_id)!!.isChecked)

        // The next start logs in with the finger.
        (host.top() as BaseActivity).restartApp(startChat = false)
        host.settle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()
        assertTrue("shown: " + host.top(), host.top() is ScpNavigationActivity)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun developerOptionsFromTheAppVersionShowTheServerUrls() {
        openMenu()
        tap("Info")
        tap("App info")
        tap("App version")
        assertTrue("shown: " + shown(), shown() is DeveloperOptionsFragment)
        tap("Server URLs")
        assertTrue(dialogTexts().toString(), dialogTexts().contains("http://localhost:8080/token"))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun developerOptionsShowThePushTokenOrWhyNot() {
        openMenu()
        tap("Info")
        tap("App info")
        tap("App version")
        tap("Show push token")
        // The real Firebase Messaging asks Google's services for it: the row shows the token or why not, and the app goes on.
        val failed = { ShadowToast.getTextOfLatestToast()?.startsWith("Could not get the push token: ") == true }
        for (i in 0 until 100) if (!failed() && dialogTexts().isEmpty()) host.settle()
        assertTrue(ShadowToast.getTextOfLatestToast(), failed() || dialogTexts().isNotEmpty())
        assertTrue("shown: " + shown(), shown() is DeveloperOptionsFragment)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun developerOptionsDownloadTheConfiguredAssets() {
        openMenu()
        tap("Info")
        tap("App info")
        tap("App version")
        val texts = AppHost.visibleTexts(host.top())
        assertTrue(texts.toString(), texts.containsAll(listOf("Available assets", "Edit app configuration", "Show push token")))
        tap("Available assets")
        // The sheet's icon downloads the configured archive; once it is unzipped, the sheet lists its asset set.
        idle()
        dialogRoot().findViewById<View>(com.selrira.mpower.app.R.id.ks_id_bottom_sheet_icon)!!.performClick()
        for (i in 0 until 100) if (!dialogTexts().contains("assets/loopback")) host.settle()
        assertTrue(dialogTexts().toString(), dialogTexts().contains("assets/loopback"))
    }

    @Test
    fun supportOptionsFromTheAccountSettingsExportTheLogs() {
        host.start()
        // The system's account settings bind the authenticator service, which opens the emergency logs.
        val service = Robolectric.buildService(KsLoggingAuthenticatorService::class.java).create().get()
        assertNotNull(service.onBind(Intent("android.accounts.AccountAuthenticator")))
        host.settle()
        assertTrue("shown: " + host.top(), host.top() is EmergencyLogsActivity)
        tap("Export logs to storage")
        val toast = ShadowToast.getTextOfLatestToast()
        assertTrue(toast, toast.startsWith("Logs exported to "))
        // The archive is where the toast says, and holds the app's log.
        java.util.zip.ZipFile(toast.removePrefix("Logs exported to ")).use { zip ->
            val entries = zip.entries().toList()
            assertTrue(entries.toString(), entries.any { it.name.endsWith(".log") && it.size > 0 })
        }
    }

    /** Hands a push to the app's messaging service and taps the notification it shows. */
    private fun openPush(vararg data: Pair<String, String>, type: Int) {
        val message = RemoteMessage.Builder("app")
        data.forEach { message.addData(it.first, it.second) }
        Robolectric.buildService(KsFirebaseMessagingService::class.java).create().get().onMessageReceived(message.build())
        host.settle()
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.last()
        assertEquals(type, shadowOf(notification.contentIntent).savedIntent.getIntExtra("TYPE", 0))
        notification.contentIntent.send()
        host.settle()
    }

    @Test
    fun transactionPushAsksForThePinUntilItIsRight() {
        logIn()
        // A push with nothing waiting opens the screen; a later push brings it back and asks for what then waits.
        openPush("message" to "Confirm the payment", type = 1234)
        assertTrue("shown: " + host.top(), host.top() is TransactionActivity)
        val waiting = NativeInterface.requestTransaction("mpower", "alice", "Confirm the payment", true, 60)
        openPush("message" to "Confirm the payment", type = 1234)
        assertTrue("shown: " + shown(), shown() is TransactionPinFragment)

        // The core asks for the transaction PIN: a wrong one is refused with the tries left, the right one ends it.
        enterPin("000000", ResourceIds.ksbutton_login_login)
        val transaction = host.top()
        assertTrue("shown: $transaction", transaction is TransactionActivity && !transaction.isFinishing)
        assertTrue(dialogTexts().toString(), dialogTexts().contains(transaction.resources.getQuantityString(R.plurals.ks_wrong_pin_error_message, 2, 2)))
        tap("OK", dialogRoot())
        enterPin("135790", ResourceIds.ksbutton_login_login)
        assertTrue(transaction.isFinishing)
        assertEquals(StatusType.OK, waiting.end)
    }

    @Test
    fun transactionPushShowsTheConfirmationAndApprovesIt() {
        logIn()
        val waiting = NativeInterface.requestTransaction("mpower", "alice", "Pay 12.50 TRY to Transit card", false, 60)
        openPush("message" to "Confirm the payment", type = 1234)
        val transaction = host.top()
        assertTrue("shown: " + AppHost.visibleTexts(transaction), AppHost.visibleTexts(transaction).contains("Pay 12.50 TRY to Transit card"))
        // The timer starts at the transaction's full minute; its first second is taken off a second later.
        assertEquals("01:00", transaction.findViewById<TextView>(ResourceIds.ks_id_progress_timer_label).text.toString())

        tap("Approve")
        tap("Approve", dialogRoot())
        assertTrue(transaction.isFinishing)
        assertEquals(StatusType.OK, waiting.end)
    }

    @Test
    fun appToAppAuthorisationAnswersWithTheCode() {
        logIn()
        // The IAM's client credentials in the app config go with the request as its basic credentials.
        KsAppConfigManager.init(File("src/main/assets/app_config.json").readText().replace("\"identityAccessManagementInformation\": {",
            "\"identityAccessManagementInformation\": { \"clientAuthentication\": { \"username\": \"partner\", \"password\": \"s3cret\" },"))
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), "com.selrira.ui.screen.app2app.App2AppActivity")
            .putExtra("USECASE_APP2APP_KEY", "USECASE_APP2APP_DEFAULT")
            .putExtra("EXTRA_REDIRECT_URI", "partner://auth")
        val app2app = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
        // The core stand-in asks the IAM stand-in server on loopback.
        for (i in 0 until 40) if (!app2app.isFinishing) host.settle()
        assertEquals(Activity.RESULT_OK, shadowOf(app2app).resultCode)
        val location = shadowOf(app2app).resultIntent.getStringExtra("EXTRA_AUTH_RESULT")!!
        assertTrue(location, location.startsWith("partner://auth?code="))
        val authorize = IamProfileServer.start().received().last { it.path.endsWith("/authorize") }
        assertEquals("Basic " + Base64.getEncoder().encodeToString("partner:s3cret".toByteArray()), authorize.authorization)
    }

    /** Taps the row and checks that the web view it opens loads a page the app ships. */
    private fun opensAShippedPage(row: String) {
        tap(row)
        val web = (shown() as BaseTrustedWebViewFragment).ksLayoutWebviewBinding.webView
        // The device reports its network: the web view loads the page.
        val connectivity = host.top().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        for (i in 0 until 40) if (shadowOf(web).lastLoadedUrl == null) host.settle()
        val url = shadowOf(web).lastLoadedUrl
        assertTrue("$row: $url", url.startsWith("file:///android_asset/"))
        val page = host.top().assets.open(url.removePrefix("file:///android_asset/")).reader().readText()
        assertTrue(page, page.contains("<h1>"))
        (host.top() as ScpNavigationActivity).navigator!!.navigateUp()
        host.settle()
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun infoRowsOpenTheirPages() {
        openMenu()
        tap("Info")
        listOf("Legal information", "Contact", "Help").forEach { opensAShippedPage(it) }
        tap("App info")
        opensAShippedPage("Licences")
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun infoShowsTheUser() {
        openMenu()
        tap("Info")
        assertTrue(shown() is InfoFragment)
        tap("App info")
        assertTrue(shown() is AppInfoFragment)
        val texts = AppHost.visibleTexts(host.top()).toString()
        assertTrue(texts, texts.contains("alice"))
    }
}
