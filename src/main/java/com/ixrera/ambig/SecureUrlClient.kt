/*
 * Intercepts WebView navigation: URLs starting with "https" are loaded explicitly and reported as
 * handled, anything else is left to the WebView's default loading.
 */
package com.ixrera.ambig

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class SecureUrlClient: WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val url = request.url.toString()
        return if (url.startsWith("https")) {
            view.loadUrl(url) // 显式加载
            true              // 已处理，阻止默认行为
        } else {
            false      // 未处理，交给默认逻辑
        }
    }
}
