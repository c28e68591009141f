// Stand-in for the New Relic Android agent (com.newrelic.agent.android), which no reachable registry
// serves. It is an analytics service the app only starts from Application.onCreate, so start does
// nothing else here.
package com.newrelic.agent.android

import android.content.Context

class NewRelic private constructor(val token: String) {

    fun start(context: Context) {
    }

    companion object {
        @JvmStatic
        fun withApplicationToken(token: String): NewRelic = NewRelic(token)
    }
}
