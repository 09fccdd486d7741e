package com.ixmelio.digitalselection.make.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import unnamed.WechatLoginHandler

class WXEntryActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * The intent is forwarded whenever a login handler is active; finish() still runs if handling throws.
     */
    private fun handleIntent(intent: Intent) {
        val handler = WechatLoginHandler.activeHandler
        if (handler != null) {
            runCatching {
                handler.wxApi?.handleIntent(intent, handler)
            }
        }
        finish()
    }
}
