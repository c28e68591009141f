package br.com.pelnolio.pms.asyncs.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import br.com.pelnolio.pms.actions.ActionCreator

/**
 * Asks the store to check the network whenever connectivity changes.
 */
class NetworkReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        ActionCreator.instance.checkNetwork()
    }

    fun register(context: Context, intentFilter: IntentFilter) {
        context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }
}
