/*
 * Shows a page in a WebView with JavaScript enabled, loading the URL passed in the intent extra
 * "web_view_data". Link navigation stays inside the same WebView through WebViewUrlClient. All
 * view lookups go through getCachedView, which remembers each findViewById result by id.
 */
package com.brabezo.vena_talk.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brabezo.vena_talk.R
import app.coroutine.CommonActivity
import app.fileutil.AppLog

class WebViewActivity : CommonActivity() {
    /**
     * Maps a view id to the view found for it. Only lookups that succeeded are stored here.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        val intent = intent
        if (intent != null) {

            // When the extra is absent, the WebView is still configured but no page is loaded.
            val data = intent.getStringExtra("web_view_data")

            val settings = getCachedView<WebView>(R.id.web_view)!!.settings
            settings.javaScriptEnabled = true

            //웹뷰에서 자바스크립트실행가능
            getCachedView<WebView>(R.id.web_view)!!.webChromeClient = WebChromeClient()
            //새창열기 없이 웹뷰 내에서 다시 열기//page 이동
            getCachedView<WebView>(R.id.web_view)!!.webViewClient = WebViewUrlClient()
            //웹뷰 페이지 요청
            if (data != null) {
                getCachedView<WebView>(R.id.web_view)!!.loadUrl(data)
            }
        }
    }

    private fun <T : View> getCachedView(id: Int): T? {
        // On a miss, findViewById runs and its result is cached only if it is non-null. A missing
        // id is therefore searched again on every call.
        var view: T? = viewCache[id] as T?

        view ?: run {
            findViewById<T>(id)?.let {
                viewCache.put(id, it)
                view = it
            }
        }

        return view
    }

    class WebViewUrlClient : WebViewClient() {

        /**
         * Holds the URL this client last loaded itself. Both overloads share it, because the
         * request variant delegates to the URL variant.
         */
        private var lastUrl: String = ""

        /**
         * A URL equal to lastUrl is neither loaded nor logged again. Exceptions from loading or
         * logging are swallowed. false is returned in every case, so the WebView also continues
         * the navigation itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                // load each new URL only once
                if (lastUrl != url) {
                    lastUrl = url
                    view.loadUrl(url)

                    AppLog.logInfo(url)
                }
            } catch (ex: Exception) {
            }

            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Handled like the URL variant, which API 24 and later call instead of it.
            return shouldOverrideUrlLoading(view, request.url.toString())
        }
    }
}
