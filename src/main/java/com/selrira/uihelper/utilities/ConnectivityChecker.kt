/*
 * Watches network connectivity for an activity, publishes it as a Boolean LiveData and passes each
 * change to debug output. On API 21 and above, a NetworkCallback for internet-capable networks
 * tracks the available networks. It posts true when the first one appears and false when the last
 * one is lost. Below API 21, a broadcast receiver re-reads the active network on each connectivity
 * broadcast. ON_RESUME registers the listener and ON_PAUSE unregisters it, and the monitoring flag
 * keeps repeated events from doing either twice.
 */
package com.selrira.uihelper.utilities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.selrira.uihelper.extensions.debug
import java.util.Collections

@SuppressLint("MissingPermission")
class ConnectivityChecker(
  private val activity: Activity,
  private val connectivityManager: ConnectivityManager
) :
  LifecycleObserver {

  /**
   * After construction this has no value while a network is connected, until the first callback or
   * broadcast arrives.
   */
  private val connectivityLiveData: MutableLiveData<Boolean> = MutableLiveData()
  private var monitoring = false
  private var networkCallback: NetworkCallback? = null
  private var connectivityReceiver: BroadcastReceiver? = null
  /**
   * Networks currently reported as available by networkCallback, and whether true was the last
   * state it published.
   */
  private val availableNetworks: MutableSet<Network> = Collections.synchronizedSet(HashSet<Network>())
  /**
   * Unlike availableNetworks, this survives stopMonitoringConnectivity, which keeps a resumed
   * callback from publishing true again.
   */
  private var reportedConnected = false

  internal val connectivityStatus: LiveData<Boolean> = connectivityLiveData

  init {
    if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
      networkCallback = object : NetworkCallback() {
        override fun onAvailable(network: Network) {
          debug(
            this,
            "network = [$network] connectivityStatus = [${connectivityStatus.value}] connectivityCheckerInitialized = [$monitoring]",
            "onAvailable",
            "ConnectivityChecker"
          )
          // onAvailable fires once per network. Only the change from disconnected to connected is
          // reported, so several networks, or the replay after a resume, do not repeat it.
          if (availableNetworks.add(network) && availableNetworks.size == 1 && !reportedConnected) {
            // Reached only for the first network of a disconnected period. For example, Wi-Fi
            // arrives with the set empty, giving {wifi} and posting true; mobile data arriving
            // next makes the size 2 and goes to the else branch.
            debug(this, "Report connected", "onAvailable", "ConnectivityChecker")
            reportedConnected = true
            connectivityStatus(true)
            // postValue hands the value to the main thread, since this callback runs on a
            // ConnectivityManager thread.
            connectivityLiveData.postValue(true)
          } else {
            debug(this, "Already connected, nothing to do", "onAvailable", "ConnectivityChecker")
          }
        }

        // False is reported only once no available network remains.
        override fun onLost(network: Network) {
          debug(this, "network = [$network]", "onLost", "ConnectivityChecker")
          // Continuing the example, losing Wi-Fi leaves {mobile} and posts nothing; losing mobile
          // then empties the set and posts false.
          availableNetworks.remove(network)
          if (availableNetworks.isEmpty()) {
            reportedConnected = false
            connectivityStatus(false)
            connectivityLiveData.postValue(false)
          }
        }
      }
    } else {
      connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
          // Reads the injected connectivityManager and counts only fully connected networks,
          // unlike isNetworkConnected, which also accepts connecting ones.
          val activeNetwork = connectivityManager.activeNetworkInfo
          val isConnected = activeNetwork != null && activeNetwork.isConnected
          debug(
            this,
            "context = [$context], intent = [$intent], connected = [$isConnected]",
            "onReceive",
            "ConnectivityChecker"
          )
          connectivityStatus(isConnected)
          // Set directly, because a receiver registered without a handler runs onReceive on the
          // main thread.
          connectivityLiveData.value = isConnected
        }
      }
    }
    val networkConnected = isNetworkConnected()
    // When a network is connected nothing is published here; true is left to the callback or
    // receiver once monitoring starts.
    if (!networkConnected) {
      debug(this, "There is no network connection", "init", "ConnectivityChecker")
      connectivityStatus(networkConnected)
      connectivityLiveData.value = networkConnected
    }
  }

  internal fun connectivityStatus(status: Boolean) {
    debug(this, "Network connection available $status", "connectivityStatus", "ConnectivityChecker")
  }

  fun isNetworkConnected(): Boolean {
    // Uses the activity's system service rather than the constructor's connectivityManager, and
    // treats a network that is still connecting as connected.
    val activeNetworkInfo =
      (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun startMonitoringConnectivity() {
    debug(this, "Called", "startMonitoringConnectivity", "ConnectivityChecker")
    // Keeps the same callback or receiver from being registered twice when ON_RESUME repeats
    // without an ON_PAUSE.
    if (!monitoring) {
      monitoring = true
      // register monitoring for given API level
      if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
        debug(this, "API is above LOLLIPOP", "startMonitoringConnectivity", "ConnectivityChecker")
        if (networkCallback != null) {
          // Only networks with internet capability reach onAvailable and onLost.
          val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
          connectivityManager.registerNetworkCallback(request, networkCallback!!)
        }
      } else {
        debug(this, "API is below LOLLIPOP", "startMonitoringConnectivity", "ConnectivityChecker")
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        activity.registerReceiver(connectivityReceiver, filter)
      }
    } else {
      debug(
        this,
        "Connectivity checker is already registered, so not registering",
        "startMonitoringConnectivity",
        "ConnectivityChecker"
      )
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun stopMonitoringConnectivity() {
    if (monitoring) {
      monitoring = false
      debug(this, "Called", "stopMonitoringConnectivity", "ConnectivityChecker")
      // unregister monitoring for given API level
      if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
        debug(this, "API is above LOLLIPOP", "stopMonitoringConnectivity", "ConnectivityChecker")

        if (networkCallback != null) {
          connectivityManager.unregisterNetworkCallback(networkCallback!!)
          // Cleared because no onLost arrives for these networks once the callback is
          // unregistered; reportedConnected is left unchanged.
          availableNetworks.clear()
        }
      } else {
        debug(this, "API is below LOLLIPOP", "stopMonitoringConnectivity", "ConnectivityChecker")
        activity.unregisterReceiver(connectivityReceiver)
      }
    } else {
      debug(
        this,
        "Connectivity checker is not initialized, so not unregistering",
        "stopMonitoringConnectivity",
        "ConnectivityChecker"
      )
    }
  }
}
