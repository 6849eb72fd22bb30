/*
 * Shows one page in a WebView: the URL comes from the "url" extra, navigation goes through
 * SecureUrlClient, and WebViewConfigurator runs before loading.
 */
package com.ixrera.ambig

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.ascertaiallude.viewdiverg.R

class WebActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val url = intent.getStringExtra("url")
        val web = findViewById<WebView>(R.id.web)
        web.webViewClient = SecureUrlClient()
        WebViewConfigurator.configure(this, web, false)
        web?.let {
            // Without a url extra nothing is loaded and the WebView stays empty.
            url?.let {
                web.loadUrl(url)
            }
        }
    }
}
