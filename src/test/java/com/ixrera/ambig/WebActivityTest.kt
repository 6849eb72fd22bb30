/*
 * Robolectric tests of WebActivity and SecureUrlClient. The page loads its "url" extra with the
 * shared settings, nothing loads without the extra, and the client lets only https links load in
 * the view. The shadow records the last requested url and never fetches anything.
 */
package com.ixrera.ambig

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.ascertaiallude.viewdiverg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent) =
        Robolectric.buildActivity(WebActivity::class.java, intent).setup().get().findViewById<WebView>(R.id.web)

    /**
     * A hand-built request; across calls only the url changes.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun loadsTheUrlExtraWithTheConfiguredSettings() {
        val web = open(Intent(app, WebActivity::class.java).putExtra("url", "https://localhost/policy"))
        assertEquals("https://localhost/policy", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).webViewClient is SecureUrlClient)
        assertTrue(web.settings.javaScriptEnabled)
        assertTrue(web.settings.domStorageEnabled)
        // Zoom is off, so the page opens without zoom support.
        assertFalse(web.settings.supportZoom())
    }

    @Test
    fun withoutAUrlNothingLoads() {
        assertNull(shadowOf(open(Intent(app, WebActivity::class.java))).lastLoadedUrl)
    }

    @Test
    fun onlyHttpsLinksLoadInPlace() {
        val web = WebView(app)
        // For http the client returns false and loads nothing into the view itself.
        assertFalse(SecureUrlClient().shouldOverrideUrlLoading(web, request("http://localhost/a")))
        assertNull(shadowOf(web).lastLoadedUrl)
        // For https it returns true after loading the url into the view itself.
        assertTrue(SecureUrlClient().shouldOverrideUrlLoading(web, request("https://localhost/b")))
        assertEquals("https://localhost/b", shadowOf(web).lastLoadedUrl)
    }
}
