/*
 * Acts as a callback target for the login flow: every intent it receives, whether at creation or
 * redelivered, may be passed to the active handler's api, and the activity then finishes at once.
 */
package com.ixmelio.digitalselection.make.douyinapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import unnamed.DouyinLoginHandler

class DouYinEntryActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val handler = DouyinLoginHandler.activeHandler
        // The intent is dropped when there is no active handler or no pending result, and an
        // exception from handleIntent is swallowed by runCatching.
        if (handler?.pendingResult != null) {
            runCatching {
                handler.api?.handleIntent(intent, handler)
            }
        }
        finish()
    }
}
