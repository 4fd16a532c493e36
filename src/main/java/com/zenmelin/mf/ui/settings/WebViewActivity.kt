/*
 * Shows the "url" extra in a WebView that WebViewFragment creates and owns, with the "title" extra
 * in the title bar. initWidgets attaches the fragment under the tag "web", reusing a restored one
 * if there is one. The first onResume then sets up the fragment's WebView and loads the URL. Back
 * presses move back through the page history before closing the activity.
 */
package com.zenmelin.mf.ui.settings

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenmelin.mf.android.R
import com.zenmelin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity() {

    companion object {
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    // fragment is lateinit and is assigned in initWidgets, so this relies on initWidgets having
    // run.
    override fun onBackPressed() {
        // 网页可以后退时先后退，否则关闭页面
        val handled = if (fragment.webView != null && fragment.webView!!.canGoBack()) {
            fragment.webView!!.goBack()
            true
        } else {
            false
        }
        if (!handled) {
            super.onBackPressed()
        }
    }

    private lateinit var fragment: WebViewFragment
    private var webView: WebView? = null
    // Cleared after the first onResume whether or not the WebView was ready. So the setup and load
    // are attempted only once; if the fragment's view does not exist yet, no URL is loaded later.
    private var pendingLoad = true

    override fun onResume() {
        super.onResume()
        if (pendingLoad) {
            // Returns null until the fragment's onCreateView has run and after its onDestroyView.
            if (fragment.getWebViewIfReady() != null) {
                webView = fragment.getWebViewIfReady()
                webView!!.webViewClient = InAppWebViewClient()
                // A missing url extra loads an empty string.
                webView!!.loadUrl(intent.getStringExtra("url") ?: "")
                webView!!.setBackgroundColor(Color.TRANSPARENT)
                webView!!.overScrollMode = View.OVER_SCROLL_NEVER
            }
            pendingLoad = false
        }
    }

    override fun getLayoutId(): Int {
        return com.zenmelin.mf.android.R.layout.activity_web_view
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        com.gyf.immersionbar.ImmersionBar.with(this).apply { titleBar(titleBarView) }.init()
    }

    override fun initViews() {

    }

    override fun initListeners() {

    }

    override fun initData() {

    }

    // Keeps every link navigation inside this WebView and stops any page whose TLS certificate has
    // an error.
    internal class InAppWebViewClient() : WebViewClient() {
        override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * Loads the URL in the same view and returns true, so the WebView does not hand the link
         * to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        /**
         * cancel() aborts the load instead of proceeding, so a page with a certificate error is
         * never shown.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            handler.cancel()
        }

    }

    override fun initWidgets() {
        val title = intent.getStringExtra("title")
        titleBarView.setTitle(title ?: "详情")
        // Reuses the fragment the manager restored after recreation, so replace re-attaches that
        // instance instead of a new one.
        fragment = (supportFragmentManager.findFragmentByTag("web") as? WebViewFragment)
                ?: WebViewFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment, "web")
                .commitAllowingStateLoss()
    }

}
