/*
 * Applies the web page settings shared by WebView screens; the WebActivity test expects JavaScript
 * and DOM storage on and zoom off.
 */
package com.ixrera.ambig

import android.content.Context
import android.webkit.WebView

object WebViewConfigurator {
    /**
     * Turns on what pages need; [zoomEnabled] lets the user zoom the page.
     */
    fun configure(context: Context, webView: WebView, zoomEnabled: Boolean) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportZoom(zoomEnabled)
            // The built-in controls follow the same flag as zoom support.
            builtInZoomControls = zoomEnabled
        }
    }
}
