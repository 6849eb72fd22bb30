/*
 * Robolectric tests of the main screen's tabs and of its luck fetch. A JDK HttpServer on a free
 * loopback port plays the luck server. Its address reaches NetworkClient through the luck.server
 * property. The fields status and body set its reply, and query keeps the last request's query
 * string. Fetch outcomes are observed only through the "main" log tag, which awaitLog polls while
 * idling the main looper.
 */
package com.ixrera.ambig

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ascertaiallude.viewdiverg.R
import com.google.android.material.tabs.TabLayout
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private var server: HttpServer? = null
    /**
     * These fields are read when each request arrives, so a test may change them after serve(), as
     * the last test does.
     */
    private var status = 200
    private var body = ""
    private var query: String? = null

    private fun serve() {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/luck") {
                query = it.requestURI.query
                // A length of 0 makes the reply chunked, so any body length works.
                it.sendResponseHeaders(status, 0)
                it.responseBody.use { out -> out.write(body.toByteArray()) }
            }
            start()
        }
        // Must be set before the activity creates its NetworkClient, which reads the property on
        // construction.
        System.setProperty("luck.server", "http://localhost:" + server!!.address.port)
    }

    @After
    fun stop() {
        // server is null in tests that never called serve().
        server?.stop(0)
        // Cleared so that later tests fall back to the default address.
        System.clearProperty("luck.server")
    }

    private fun awaitLog(start: String) {
        // Polls for up to 10 seconds, sleeping 10 ms per round and idling the main looper so work
        // posted from the background fetch can log. The assertion fails the test once the deadline
        // passes.
        val end = System.currentTimeMillis() + 10000
        while (ShadowLog.getLogsForTag("main").none { it.msg.startsWith(start) }) {
            assertTrue("no log $start", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun assertTab(tabs: TabLayout, position: Int, selected: Boolean) {
        // Each tab must carry a custom view holding tab_text and tab_icon, or the !! throws.
        val view = tabs.getTabAt(position)!!.customView!!
        val color = if (selected) R.color.main_tab_color_selected else R.color.main_tab_color_normal
        val icons = if (selected) TabConfig.selectedIcons else TabConfig.normalIcons
        assertEquals(TabConfig.titles[position], view.findViewById<TextView>(R.id.tab_text).text)
        assertEquals(tabs.context.getColor(color), view.findViewById<TextView>(R.id.tab_text).currentTextColor)
        // createdFromResId is the drawable resource the shadow recorded, so this checks which icon
        // was set, not its pixels.
        assertEquals(icons[position], shadowOf(view.findViewById<ImageView>(R.id.tab_icon).drawable).createdFromResId)
    }

    @Test
    fun tappingATabShowsItsPageAndMarksItSelected() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(4, tabs.tabCount)
        // Swiping is off, so pages change only through the tabs.
        assertFalse(pager.isUserInputEnabled)
        (0..3).forEach { assertTab(tabs, it, it == 0) }

        tabs.getTabAt(2)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        // "f2" is the tag that FragmentStateAdapter gives the fragment for item id 2.
        assertEquals("Luck", (activity.supportFragmentManager.findFragmentByTag("f2")!!.view as TextView).text)
        (0..3).forEach { assertTab(tabs, it, it == 2) }
    }

    @Test
    fun openingFetchesTheLuckOf166186() {
        // Set before serve() so the very first request already gets a body with luck.
        body = """{"luck":"7"}"""
        serve()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitLog("网络请求成功")
        // The raw query shows the activity asks for id 166186.
        assertEquals("id=166186", query)
    }

    @Test
    fun aFailedFetchIsOnlyLogged() {
        // ServerSocket(0) takes a free port and closes it at once, so connecting there fails. The
        // test then needs only the "initData: " log and an activity that stays open.
        System.setProperty("luck.server", "http://localhost:" + ServerSocket(0).use { it.localPort })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitLog("initData: ")
        assertFalse(activity.isFinishing)
    }

    @Test
    fun fetchThrowsOnAnErrorStatusOrABodyWithoutLuck() {
        serve()
        body = """{"id":"1"}"""
        // A 200 reply without "luck" fails in parsing as JSONException, not as IOException.
        assertThrows(JSONException::class.java) { runBlocking { NetworkClient().fetch("1") } }
        status = 500
        // A 500 reply throws "HTTP 500" before any body is read.
        assertThrows(IOException::class.java) { runBlocking { NetworkClient().fetch("1") } }
    }
}
