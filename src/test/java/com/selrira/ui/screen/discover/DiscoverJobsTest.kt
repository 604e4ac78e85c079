package com.selrira.ui.screen.discover

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.di.ResourceIds
import com.selrira.mpower.app.AppHost
import com.selrira.mpower.app.AppHostRunner
import com.selrira.ui.screen.discover.search.DiscoverSearchFragment
import com.selrira.ui.screen.webview.WebJobs
import com.selrira.wrapper.NativeInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Discover after a PIN log-in: the list of suggested and all services, and the search with its suggestions and
 * results, from the core stand-in's services. The tests navigate to the discover destination of the logged-in graph.
 */
@RunWith(AppHostRunner::class)
class DiscoverJobsTest {

    private val host = AppHost()

    @Before
    fun loggedIn() {
        System.setProperty("native.core.data", "src/test/resources/web/native_core_services.json")
        NativeInterface.reset()
        NativeInterface.addUser("mpower", "alice", "12345678", "135790")
        val top = WebJobs.logIn(host) as FragmentActivity
        (top.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
            .navigate(ResourceIds.navigation_discover_fragment)
        host.settle()
    }

    @After
    fun defaultData() {
        System.clearProperty("native.core.data")
    }

    @Test
    fun suggestedAndAllServices() {
        assertTrue(AppHost.shownFragment(host.top()) is DiscoverFragment)
        val texts = AppHost.visibleTexts(host.top())
        // the operator and the partner tagged recommended (the start screen's recommended ones) are suggested and listed among all
        val suggested = texts.indexOf("Suggested services")
        val all = texts.indexOf("All services")
        assertTrue(texts.toString(), suggested >= 0 && all > suggested)
        assertEquals(texts.toString(), listOf("Taxi", "Bank"), texts.subList(suggested + 1, all))
        assertTrue(texts.toString(), listOf("Taxi", "Bank").all { it in texts.subList(all, texts.size) })
    }

    @Test
    fun searchSuggestsThenShowsResults() {
        val toolbar = host.top().findViewById<Toolbar>(ResourceIds.toolbar)
        toolbar.menu.performIdentifierAction(ResourceIds.ks_discover_menu, 0)
        host.settle()
        assertTrue(AppHost.shownFragment(host.top()) is DiscoverSearchFragment)

        val search = WebJobs.find(host.top().window.decorView, SearchView::class.java)!!
        assertTrue(search.findViewById<android.view.View>(androidx.appcompat.R.id.search_src_text).requestFocus())
        search.setQuery("tax", false)
        WebJobs.tap(host, search) // the suggestions follow the typing after half a second
        assertTrue(search.hasFocus())
        val list = host.top().findViewById<RecyclerView>(ResourceIds.ks_recyclerview_discover_search)
        assertEquals(AppHost.visibleTexts(host.top()).toString(), 1, list.adapter!!.itemCount)
        WebJobs.tap(host, list.getChildAt(0))
        assertEquals("Taxi", search.query.toString())
        assertTrue(AppHost.visibleTexts(host.top()).toString(), "Taxi" in AppHost.visibleTexts(host.top()))
    }
}
