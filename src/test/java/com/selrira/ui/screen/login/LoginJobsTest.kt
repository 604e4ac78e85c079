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
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.wrapper.NativeInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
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

    /** The texts of the dialog on top, if one shows. */
    private fun dialogTexts(): List<String> {
        val dialog: Dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return emptyList()
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view is TextView && view.isShown && view.text.isNotEmpty()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(dialog.window!!.decorView)
        return texts
    }

    private fun activate(userId: String, code: String) {
        type(ResourceIds.ksedittext_activation_user_id, userId)
        type(ResourceIds.ksedittext_activation_activation_code, code)
        click(ResourceIds.ksbutton_activation_activate)
    }

    private fun setPin(pin: String) {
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
    fun setPinAfterActivationLogsIn() {
        host.start()
        activate("alice", "12345678")
        setPin("135790")
        assertTrue("shown: " + top(), top() is ScpNavigationActivity)
    }

    @Test
    fun loginWithPin() {
        NativeInterface.addUser("demo", "alice", "12345678", "135790")
        host.start()
        assertEquals(KsNavigatorScreen.LOGIN, screen())

        type(ResourceIds.ksedittext_login_pin_field, "000000")
        click(ResourceIds.ksbutton_login_login)
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Login failed"))
        ShadowDialog.getLatestDialog().dismiss()

        type(ResourceIds.ksedittext_login_pin_field, "135790")
        click(ResourceIds.ksbutton_login_login)
        assertTrue("shown: " + top(), top() is ScpNavigationActivity)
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
        callback.barcodeResult(BarcodeResult(Result("activation\ndemo\n12345678\nalice", null, null, BarcodeFormat.QR_CODE), null))
        host.settle()
        assertEquals(KsNavigatorScreen.ACTIVATION_PIN, screen())
    }

    @Test
    fun reactivateKnownUser() {
        NativeInterface.addUser("demo", "alice", "12345678", "135790")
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
    fun addAnotherUser() {
        NativeInterface.addUser("demo", "alice", "12345678", "135790")
        NativeInterface.addUser("demo", "bob", "22334455", null)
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

}
