package com.ixmelio.digitalselection.make.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import unnamed.WeChatAuthSession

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
        val session = WeChatAuthSession.instance
        if (session != null) {
            runCatching {
                session.api?.handleIntent(intent, session)
            }
        }
        finish()
    }
}
