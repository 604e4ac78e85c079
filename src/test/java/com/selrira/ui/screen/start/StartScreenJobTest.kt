package com.selrira.ui.screen.start

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.selrira.ui.screen.webview.WebAppTrustedWebViewFragment
import com.selrira.ui.screen.webview.WebJobs
import com.selrira.ui.screen.webview.WebViewActivity
import com.selrira.mpower.app.AppHost
import com.selrira.mpower.app.AppHostRunner
import com.selrira.ui.screen.navigation.ChatNavigationActivity
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.ui.screen.newactivity.ContactNewFragment
import com.selrira.wrapper.NativeInterface
import com.selrira.wrapper.events.SetServiceUsageEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The native start screen after a PIN log-in from the app's start: the recently used service (one the user opened)
 * and the recommended one show in their own sections, the information service in the slider; a tap on the slider's
 * mini app opens it in the web view, a tap on the recently used chat service opens its chat. A pull on the screen fetches
 * the lists anew; "see all" lists the whole section.
 */
@RunWith(AppHostRunner::class)
class StartScreenJobTest {

    private val host = AppHost()

    @After
    fun defaultData() {
        System.clearProperty("native.core.data")
    }

    /** The core stand-in with the test's services data file and alice activated. */
    private fun servicesDataWithAlice() {
        System.setProperty("native.core.data", "src/test/resources/web/native_core_services.json")
        NativeInterface.reset()
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
    }

    @Test
    fun recentlyUsedAndRecommendedServicesShowInTheirSections() {
        servicesDataWithAlice()
        NativeInterface.sendEvent(SetServiceUsageEvent("service-taxi"))
        val top = WebJobs.logIn(host)
        assertTrue("shown: $top", top is ScpNavigationActivity)
        assertTrue(AppHost.shownFragment(top) is StartScreenFragment)
        val texts = AppHost.visibleTexts(top)
        val recent = texts.indexOf("Recently used")
        val recommended = texts.indexOf("Recommended")
        assertTrue(texts.toString(), recent >= 0 && recommended > recent)
        assertTrue(texts.toString(), texts.subList(recent, recommended).let { "Taxi" in it && "Bank" !in it })
        assertTrue(texts.toString(), texts.subList(recommended, texts.size).let { "Bank" in it && "Taxi" in it })

        val slider = WebJobs.find(top.window.decorView, ViewPager2::class.java)!!
        assertEquals(View.VISIBLE, slider.visibility)
        assertEquals(1, slider.adapter!!.itemCount)
        WebJobs.tap(host, (slider.getChildAt(0) as RecyclerView).getChildAt(0))
        assertTrue("shown: ${host.top()}", host.top() is WebViewActivity)
        host.top().finish()
        host.settle()

        // a tap on the recently used chat service opens its chat
        var taxi: View = WebJobs.findText(top.window.decorView, "Taxi")!!
        while (taxi.parent !is RecyclerView) taxi = taxi.parent as View
        WebJobs.tap(host, taxi)
        assertTrue("shown: ${host.top()}", host.top() is ChatNavigationActivity)
    }

    @Test
    fun pullToRefreshFetchesTheListsAndSeeAllListsTheSection() {
        servicesDataWithAlice()
        val top = WebJobs.logIn(host)
        assertTrue(AppHost.shownFragment(top) is StartScreenFragment)
        assertTrue(AppHost.visibleTexts(top).toString(), "Recently used" !in AppHost.visibleTexts(top))

        // the user has used the taxi service since; a pull on the screen (the listener the widget calls) shows it
        NativeInterface.sendEvent(SetServiceUsageEvent("service-taxi"))
        val swipe = WebJobs.find(top.window.decorView, SwipeRefreshLayout::class.java)!!
        val pulled = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pulled.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        host.settle()
        val texts = AppHost.visibleTexts(top)
        val recent = texts.indexOf("Recently used")
        val recommended = texts.indexOf("Recommended")
        assertTrue(texts.toString(), recent >= 0 && "Taxi" in texts.subList(recent, if (recommended > recent) recommended else texts.size))

        // "see all" of the recently used section lists its services
        WebJobs.tap(host, WebJobs.findText(top.window.decorView, "See all")!!)
        assertTrue("shown: ${host.top()}", host.top() is ChatNavigationActivity)
        assertTrue(AppHost.shownFragment(host.top()) is ContactNewFragment)
        assertTrue(AppHost.visibleTexts(host.top()).toString(), "Taxi" in AppHost.visibleTexts(host.top()))
    }

    @Test
    fun recommendedSectionAndItsSeeAllNameTheRecommendedServicesWithTheirMiniAppInfo() {
        servicesDataWithAlice()
        val top = WebJobs.logIn(host)
        // the operator and the partner tagged recommended (Discover's suggestions), in the section and its "see all"
        val services = setOf("Taxi", "Bank", "News", "Shop")
        AppHost.visibleTexts(top).let { assertEquals(it.toString(), setOf("Taxi", "Bank"), it.drop(it.indexOf("Recommended")).filter { t -> t in services }.toSet()) }
        WebJobs.tap(host, WebJobs.findText(top.window.decorView, "See all")!!)
        assertTrue(AppHost.shownFragment(host.top()) is ContactNewFragment)
        assertEquals(setOf("Taxi", "Bank"), AppHost.visibleTexts(host.top()).filter { it in services }.toSet())

        // the recommended mini app gets its title and URL from its service
        var bank: View = WebJobs.findText(host.top().window.decorView, "Bank")!!
        while (!bank.hasOnClickListeners()) bank = bank.parent as View
        WebJobs.tap(host, bank)
        val webView = (AppHost.shownFragment(host.top()) as WebAppTrustedWebViewFragment).trustedWebView!!
        val request = "{\"type\":\"KsUiGetMiniAppInfo\",\"id\":\"info-1\",\"payload\":{}}"
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "kwebtonative://event/x?" + Uri.encode(request)))
        for (i in 0 until 20) if ("info-1" !in shadowOf(webView).lastEvaluatedJavascript.orEmpty()) host.settle()
        val script = shadowOf(webView).lastEvaluatedJavascript.orEmpty()
        assertTrue(script, "info-1" in script && "Bank" in script && "http://127.0.0.1:9/bank.html" in script)
    }
}
