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
     * The intent is forwarded whenever a session exists; finish() still runs if handling throws.
     */
    private fun handleIntent(intent: Intent) {
        val session = WechatLoginHandler.activeHandler
        if (session != null) {
            runCatching {
                session.wxApi?.handleIntent(intent, session)
            }
        }
        finish()
    }
}
