package support.permissions

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.R
import com.selrira.uihelper.extensions.askForPermission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * askForPermission through PermissionManager, its headless fragment and PermissionResult: a
 * granted permission reaches the accepted block, a refusal the declined block, sorted into denied
 * (never ask again) or rationale (may be asked again).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionRequestTest {
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity
    private var accepted: PermissionResult? = null
    private var declined: PermissionResult? = null

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        activity = controller.setup().get()
    }

    private fun ask() {
        activity.askForPermission(Manifest.permission.CAMERA, acceptedblock = { accepted = it }, declinedBlock = { declined = it })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers the pending request as the system would, with the given rationale flag. */
    private fun refuse(showRationale: Boolean) {
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, showRationale)
        val fragment = activity.supportFragmentManager.findFragmentByTag("PERMISSION_FRAGMENT_WEEEEE") as PermissionFragment
        fragment.onRequestPermissionsResult(23, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun grantedPermissionReachesTheAcceptedBlock() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        ask()
        assertEquals(listOf(Manifest.permission.CAMERA), accepted!!.granted)
        assertNull(declined)
    }

    @Test
    fun refusalIsSortedIntoDeniedOrRationale() {
        ask()
        refuse(showRationale = false)
        assertTrue(declined!!.hasDenied())
        assertEquals(listOf(Manifest.permission.CAMERA), declined!!.denied)
        assertTrue(declined!!.rationale.isEmpty())

        declined = null
        ask()
        refuse(showRationale = true)
        assertEquals(listOf(Manifest.permission.CAMERA), declined!!.rationale)
        assertTrue(declined!!.denied.isEmpty())
        assertNull(accepted)
    }

    /** The screen is recreated under the dialog, so the answer reaches a fragment without a listener. */
    @Test
    fun answerWithoutAListenerIsNotAskedAgain() {
        ask()
        activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        refuse(showRationale = false)
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(request, shadowOf(activity).lastRequestedPermission)
        assertNull(activity.supportFragmentManager.findFragmentByTag("PERMISSION_FRAGMENT_WEEEEE"))
    }
}
