/*
 * Hosts the mPay screens in one activity. open() puts an open type and an optional PaymentRequest
 * into the intent, and onCreate reads them back to choose and inflate one navigation graph. NFC
 * foreground dispatch is set up in onResume only while the current destination is the payment
 * request or NFC screen. It is torn down in onPause only when the activity is finishing. Tag
 * intents come back through the single-top PendingIntent to onNewIntent and are posted on MPayBus.
 * The lifecycle overrides read navController, which onCreate assigns only for a recognised open
 * type.
 */
package com.selrira.mpay.ui

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.nfc.NfcAdapter
import android.nfc.tech.IsoDep
import android.os.Bundle
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.state.viewmodel.PaymentRequestViewModel
import com.selrira.mpay.ColorResources
import com.selrira.mpower.app.R
import com.selrira.mpay.NavigationResources
import com.selrira.mpay.ViewIds
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.NfcIntent
import com.selrira.mpay.model.paymentrequest.PaymentRequest
import com.selrira.uihelper.extensions.applyDefaultFontScale
import com.selrira.uihelper.extensions.setSecureFlag
import com.selrira.uihelper.extensions.setStatusAndNavBarTheme
import app.mpay.MPayBackStackManager
import app.logging.Logger

class MPaySDK : AppCompatActivity() {
    companion object {
        @Keep
        fun open(activity: Activity, mPayOpenType: Int, paymentContent: PaymentRequest? = null) {
            (activity as? AppCompatActivity)?.also {
                Intent(it, MPaySDK::class.java).apply {
                    putExtra("mPayOpenType", mPayOpenType)
                    // The payment extra is added only when one is given, so onCreate's
                    // getParcelable returns null otherwise and the view model keeps its default.
                    paymentContent?.also { data ->
                        putExtra("mPayPaymentData", data)
                    }
                    it.startActivity(this)
                }
            }
        }

        @Keep
        fun terminateIfShown() {
            MPayBackStackManager.getOrCreate().finishAllActivities()
        }
    }

    private lateinit var paymentRequestViewModel: PaymentRequestViewModel
    /**
     * This is resolved on first use and is null on devices without NFC, which is why every use is
     * null-checked.
     */
    private val nfcAdapter by lazy { NfcAdapter.getDefaultAdapter(this) }
    private lateinit var navController: NavController
    private lateinit var pendingIntent: PendingIntent
    private lateinit var intentFilters: Array<IntentFilter>
    /**
     * Limits foreground dispatch to tags that expose the IsoDep technology.
     */
    private val techLists = arrayOf(arrayOf(IsoDep::class.java.name))

    private fun initNfc() {
        // The SINGLE_TOP flag makes discovered tags return to this running instance through
        // onNewIntent instead of starting a new activity. FLAG_MUTABLE lets the system fill in the
        // tag extras.
        pendingIntent = PendingIntent.getActivity(this, 0, Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE)
        val ndefToAll = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        try {
            // If the wildcard type is rejected, the error is only logged and the filter is still
            // used.
            ndefToAll.addDataType("*/*")
        } catch (e: IntentFilter.MalformedMimeTypeException) {
            Logger.log(this, "DataType adding error " + e.message, "initNfc", "MPaySDK")
        }
        intentFilters = arrayOf(ndefToAll)
    }

    private fun disableNfcDispatch() {
        // Dispatch is disabled only while finishing, so a pause for any other reason leaves it
        // enabled.
        if (isFinishing) {
            nfcAdapter?.disableForegroundDispatch(this)
        }
    }

    private fun enableNfcDispatch() {
        // Without an adapter, the method logs and returns before touching pendingIntent or
        // intentFilters.
        if (nfcAdapter == null) {
            Logger.log(this, "EnableForegroundDispatch failed. Probably device does not support NFC feature.", "nfcResume", "MPaySDK")
            return
        }

        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists)
    }

    override fun onSupportNavigateUp(): Boolean {
        val destinationId: Int? = navController.currentDestination?.id
        // These are the start destinations of the four graphs. On any of them, up closes the
        // activity through back handling instead of navigating.
        val isAtRootFragment = (
            destinationId == ViewIds.cardListFragment ||
                destinationId == ViewIds.latestTransactions ||
                destinationId == ViewIds.paymentRequestFragment ||
                destinationId == ViewIds.paymentQrFragment
            )

        if (isAtRootFragment) {
            // After the back press the method falls through and returns false.
            super.onBackPressed()
        } else if (navController.navigateUp() || super.onSupportNavigateUp()) {
            return true
        }

        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bar theme is applied before super.onCreate, and the secure flag is set on the window
        // after it.
        window?.apply { setStatusAndNavBarTheme(this, this@MPaySDK, ColorResources.colorToolbar, true) }
        super.onCreate(savedInstanceState)
        window?.apply { setSecureFlag(this) }
        setContentView(R.layout.activity_mpay)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        paymentRequestViewModel = ViewModelProvider(this).get(PaymentRequestViewModel::class.java)

        var isOpened = false

        // Parse entry payment content
        if (intent.extras != null) {
            // The request is stored in the activity-scoped view model so that fragments in the
            // graph can read it.
            intent.extras?.getParcelable<PaymentRequest>("mPayPaymentData")?.also {
                paymentRequestViewModel.setPaymentRequest(it)
            }
        }

        // Parse mPay open type
        val mPayOpenType = intent.getIntExtra("mPayOpenType", -1)
        // For example, open type 4 maps to latestTransactions, which inflates the transaction
        // history graph. Types 2 and -1 map to null, so the activity finishes.
        val mPayOpenTypeDestination = when (mPayOpenType) {
            1 -> ViewIds.paymentRequestFragment
            3 -> ViewIds.savedCardListFragment
            4 -> ViewIds.latestTransactions
            5 -> ViewIds.paymentQrFragment
            else -> null
        }

        mPayOpenTypeDestination?.apply {
            navController = Navigation.findNavController(this@MPaySDK, ViewIds.nav_host_fragment)
            val navInflater = navController.navInflater
            when (this) {
                ViewIds.paymentRequestFragment -> {
                    val navGraph = navInflater.inflate(NavigationResources.mpay_payment_request_nav_graph)
                    navGraph.setStartDestination(ViewIds.paymentRequestFragment)
                    navController.setGraph(navGraph)
                }

                // The key is savedCardListFragment, but the graph starts at cardListFragment,
                // which is the destination that onSupportNavigateUp treats as root.
                ViewIds.savedCardListFragment -> {
                    val navGraph = navInflater.inflate(NavigationResources.mpay_card_list_nav_graph)
                    val destination = ViewIds.cardListFragment
                    navGraph.setStartDestination(destination)
                    navController.setGraph(navGraph)
                }

                ViewIds.latestTransactions -> {
                    val navGraph = navInflater.inflate(NavigationResources.mpay_transaction_history_nav_graph)
                    navGraph.setStartDestination(ViewIds.latestTransactions)
                    navController.setGraph(navGraph)
                }

                ViewIds.paymentQrFragment -> {
                    val navGraph = navInflater.inflate(NavigationResources.mpay_qr_payment_nav_graph)
                    navGraph.setStartDestination(ViewIds.paymentQrFragment)
                    navController.setGraph(navGraph)
                }
            }
            // This is reached only when a destination was resolved, so it marks that navController
            // and a graph are set.
            isOpened = true
        }

        if (!isOpened) {
            Logger.log(this, "MPay SDK open type undefined, Unable to open mPay SDK", "onCreate", MPaySDK::class.java.simpleName)
            // An unknown open type closes the activity straight from onCreate.
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val destinationId: Int? = navController.currentDestination?.id

        // Tag intents are forwarded only on the NFC screen; on any other destination they are
        // dropped.
        if (destinationId == ViewIds.paymentNfcFragment && intent != null) {
            MPayBus.post(NfcIntent(intent))
        }
    }

    override fun onPause() {
        super.onPause()
        val destinationId: Int? = navController.currentDestination?.id

        if (destinationId == ViewIds.paymentRequestFragment ||
            destinationId == ViewIds.paymentNfcFragment
        ) {
            disableNfcDispatch()
        }
    }

    override fun onResume() {
        super.onResume()
        val config: Configuration = resources.configuration
        // The default font scale is reapplied on every resume.
        config.applyDefaultFontScale(baseContext)
        val destinationId: Int? = navController.currentDestination?.id

        if (destinationId == ViewIds.paymentRequestFragment ||
            destinationId == ViewIds.paymentNfcFragment
        ) {
            // The pending intent and filters are rebuilt on each qualifying resume so the lateinit
            // fields are set before enableNfcDispatch uses them.
            initNfc()
            enableNfcDispatch()
        }
    }
}
