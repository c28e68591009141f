package br.com.pelnolio.pms.middlewares

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.pelnolio.pms.sync.models.AppState

/**
 * Reads whether the device is online. Coming back online dispatches NETWORK_ON, which sends the
 * local changes; going offline dispatches NETWORK_OFF.
 */
class NetworkMiddleware(private val context: Context) : BaseAnnotatedMiddleware<AppState>() {

    @AfterAction(action = "CHECK_NETWORK")
    fun checkNetwork(state: AppState, action: Action<*>) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val connected = manager?.getNetworkCapabilities(manager.activeNetwork)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        when {
            connected == state.hasNetwork -> DpmsApplication.redukt.dispatch(Action("NETWORK_CHECKED", connected), ActionCreator.instance.async)
            connected -> ActionCreator.instance.networkOn()
            else -> ActionCreator.instance.networkOff()
        }
    }
}
