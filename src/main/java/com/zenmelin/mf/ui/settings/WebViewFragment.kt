/*
 * Builds a WebView in code and places a thin horizontal progress bar inside it, then ties the
 * WebView's pause, resume and destroy to this fragment's lifecycle. viewReady is true only between
 * onCreateView and onDestroyView, and getWebViewIfReady exposes the WebView only in that window.
 * The WebView object outlives its view and is destroyed in onDestroy or when onCreateView builds a
 * replacement. ProgressChromeClient shows and hides the bar as pages load.
 */
package com.zenmelin.mf.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.AbsoluteLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.account.settings.DialogMarker
import app.base.util.ScreenUtil
import java.lang.ref.WeakReference

class WebViewFragment : Fragment(), DialogMarker {

    companion object {
        fun newInstance(): WebViewFragment {
            val args = Bundle()
            val fragment = WebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Gives null outside the view's lifetime, even when the webView field still holds an instance.
     */
    fun getWebViewIfReady(): WebView? {
        return if (viewReady) webView else null
    }

    var webView: WebView? = null
    private var viewReady: Boolean = false
    private var progressBar: ProgressBar? = null

    /**
     * Holds the bar only through a WeakReference, so the client does not keep the bar alive;
     * updates are skipped once it is gone.
     */
    internal class ProgressChromeClient(progressBar: ProgressBar) :
            WebChromeClient() {
        private val progressBarRef: WeakReference<ProgressBar> = WeakReference(progressBar)
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            val progressBar = progressBarRef.get()
            progressBar?.run {
                // Example: at 40 the bar is made visible and set to 40; at 100 it is hidden until
                // the next load reports less than 100.
                if (newProgress >= 100) {
                    progressBar.visibility = View.GONE
                } else {
                    if (progressBar.visibility == View.GONE) {
                        progressBar.visibility = View.VISIBLE
                    }
                    progressBar.progress = newProgress
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Destroys the WebView left from an earlier view before making a new one, so only one
        // instance is alive.
        webView?.destroy()
        webView = object : WebView(context!!.applicationContext) {
            // WebView is an AbsoluteLayout, so its children sit in content coordinates. Moving the
            // bar to the scroll offset keeps it at the visible top: after scrolling to t=300, lp.y
            // becomes 300. The cast relies on the params set a few lines below.
            protected override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                super.onScrollChanged(l, t, oldl, oldt)
                if (progressBar == null) return
                val lp = progressBar!!.layoutParams as AbsoluteLayout.LayoutParams
                lp.x = l
                lp.y = t
                progressBar!!.layoutParams = lp
            }
        }
        progressBar = ProgressBar(context!!.applicationContext, null, 0, android.R.style.Widget_ProgressBar_Horizontal)
        // Full width and 10dp high, converted to pixels, starting at x=0, y=0.
        progressBar!!.layoutParams = AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(context, 10f), 0, 0)
        webView!!.addView(progressBar)
        webView!!.setWebChromeClient(ProgressChromeClient(progressBar!!))
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webView!!.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                return true
            }
        })
        viewReady = true
        return webView
    }

    override fun onDestroy() {
        if (webView != null) {
            webView!!.destroy()
            webView = null
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        viewReady = false
        super.onDestroyView()
    }

    /**
     * pauseTimers acts on all WebViews in the process, so it must stay paired with resumeTimers in
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        if (getWebViewIfReady() != null) {
            webView!!.settings.javaScriptEnabled = false
            webView!!.pauseTimers()
            webView!!.onPause()
        }
    }

    override fun onResume() {
        if (getWebViewIfReady() != null) {
            webView!!.settings.javaScriptEnabled = true
            webView!!.onResume()
            webView!!.resumeTimers()
        }
        super.onResume()
    }
}
