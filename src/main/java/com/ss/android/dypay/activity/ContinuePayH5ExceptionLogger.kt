/*
 * Reports an activity-start failure message as an exception event tagged with the continue-pay H5
 * path.
 */
package com.ss.android.dypay.activity

import unnamed.PayEventReporter

object ContinuePayH5ExceptionLogger : Function1<String, Unit> {
    override fun invoke(msg: String) {
        PayEventReporter.reportException("start_activity_exception: $msg with h5 intent by continue pay")
    }
}
