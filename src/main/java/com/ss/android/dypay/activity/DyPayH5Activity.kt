package com.ss.android.dypay.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.ss.android.dypay.R

/**
 * The H5 cashier (request 3000): loads the cashier page with the pay info; the page ends the pay
 * through window.dypay.finish(code, msg, extra), which becomes this activity's result
 * {code, msg, extra}. Leaving without it is a cancel.
 */
class DyPayH5Activity : Activity() {
    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dypay_activity_h5_layout)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(PageBridge(), "dypay")
        ((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as FrameLayout).addView(
            webView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        val url = intent.getStringExtra("url") ?: return finish()
        webView.postUrl(url, ("payInfo=" + android.net.Uri.encode(intent.getStringExtra("payInfo") ?: "") +
            "&sdk_ext=" + android.net.Uri.encode(intent.getStringExtra("sdk_ext") ?: "")).toByteArray())
    }

    /** Ends the H5 pay with the page's answer: 0 success, 1 cancel, 2 fail, 3 processing, 101 continue in Douyin. */
    fun finishPay(code: Int, msg: String?, extra: String?) {
        setResult(RESULT_OK, Intent().putExtra("code", code).putExtra("msg", msg).putExtra("extra", extra))
        finish()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    inner class PageBridge {
        @JavascriptInterface
        fun finish(code: Int, msg: String?, extra: String?) {
            runOnUiThread { finishPay(code, msg, extra) }
        }
    }
}
