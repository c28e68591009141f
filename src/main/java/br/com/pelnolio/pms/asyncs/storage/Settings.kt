package br.com.pelnolio.pms.asyncs.storage

import android.content.Context
import android.content.SharedPreferences

import com.pelnolio.pms.sync.api.pms.api.routes.BaseRoute
import com.pelnolio.pms.sync.models.AppState

/**
 * The app's settings. The back end's address is read from the preferences, or else from the
 * "pms.endpoint" system property, and handed to the routes. history keeps the states saved
 * before, newest last, for undo.
 */
object Settings {
    private const val PREFERENCES = "pms_settings"
    private const val ENDPOINT = "endpoint"
    private const val HISTORY_SIZE = 10

    private var preferences: SharedPreferences? = null

    val history: MutableList<AppState> = mutableListOf()

    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        endpoint?.let { BaseRoute.setEndpoint(it) }
    }

    var endpoint: String?
        get() = preferences?.getString(ENDPOINT, null) ?: System.getProperty("pms.endpoint")
        set(value) {
            preferences?.edit()?.putString(ENDPOINT, value)?.apply()
            value?.let { BaseRoute.setEndpoint(it) }
        }

    @Synchronized
    fun push(state: AppState) {
        history.add(state)
        if (history.size > HISTORY_SIZE) history.removeAt(0)
    }

    @Synchronized
    fun pop(): AppState? = history.removeLastOrNull()
}
